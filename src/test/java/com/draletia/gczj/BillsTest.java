/*
 * Drives the bill lists end to end. A bill published from the main form shows up in the often-used
 * and open tabs. Closing it moves it to the closed tab, and deleting removes it from the server.
 * Each row's buttons reopen the publish form or open the detail and map screens. Every list
 * assertion runs only after the adapter has the expected count and a bound first row. The second
 * test builds a bill by hand and checks how the detail screen formats it.
 */
package com.draletia.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.draletia.gczj.activity.LineActivity;
import com.draletia.gczj.activity.MainActivity;
import com.draletia.gczj.activity.Road4ForBillActivity;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.bean.AddressEvent;
import com.draletia.gczj.bean.AddressEvent.Area;
import com.draletia.gczj.bean.BillBean;

import hczj.net.cn.R;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

public class BillsTest extends AppTest {

    /**
     * Reads only the row at position 0. It throws a NullPointerException if that row has no bound
     * view holder, so callers first go through tab or a waitFor.
     */
    private static String text(RecyclerView rv, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }

    /** Shows the tab and waits for its list to hold count rows. */
    private static RecyclerView tab(Activity main, int tabId, int count) throws Exception {
        click(main, tabId);
        RecyclerView rv = (RecyclerView) view(main, R.id.rv_bill);
        // Waiting on the count alone is not enough. The adapter can report a row before the
        // RecyclerView has laid it out, and findViewHolderForAdapterPosition then returns null.
        // With count 0 there is no row to wait for.
        waitFor(() -> rv.getAdapter().getItemCount() == count && (count == 0 || rv.findViewHolderForAdapterPosition(0) != null));
        return rv;
    }

    /**
     * Consumes the next started intent, so it must follow the tap that launched the form, with no
     * other launch in between. The form is expected to receive type 300001 and a serialized bill.
     */
    private static void assertOpensTheForm(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(300001, intent.getIntExtra("type", 0));
        assertNotNull(intent.getSerializableExtra("bill"));
    }

    @Test
    public void listsFollowPublishCloseAndDeleteAndRowsOpenTheFormDetailsAndMap() throws Exception {
        loggedIn();
        Map<String, String> contact = new HashMap<>();
        contact.put("userId", MyApplication.getGlobalUserBean().user.id);
        contact.put("contactor", "李四");
        contact.put("phone", "13700000000");
        contact.put("isDefault", "1");
        // The contact is added straight through the API and blocked on, so it exists before
        // MainActivity starts. Being marked isDefault 1, it is expected to fill the contact field,
        // which the next step waits for.
        ShipperApi.getInstance().addContact(contact).blockingFirst();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> ((TextView) view(main, R.id.tv_concat)).getText().toString().contains("13700000000"));
        // The two address events fill the route without the picker. The row title checked below
        // joins the city and county of each end.
        EventBus.getDefault().post(new AddressEvent(200004, new Area("440000", "广东省"), new Area("440300", "深圳市"), new Area("440304", "福田区")));
        EventBus.getDefault().post(new AddressEvent(200014, new Area("310000", "上海市"), new Area("310100", "上海市"), new Area("310115", "浦东新区")));
        ((CheckBox) view(main, R.id.tv_save)).setChecked(true);
        // tv_save is checked before publishing, and the often tab is then expected to hold this
        // bill as its single row.
        click(main, R.id.b_publish);
        waitForToast("发布成功.");

        RecyclerView often = tab(main, R.id.tv_tab_often, 1);
        assertEquals("深圳市-福田区aoa上海市-浦东新区", text(often, R.id.tv_start));
        tapIn(often, 0, R.id.tv_publish);
        assertOpensTheForm(main);

        RecyclerView open = tab(main, R.id.tv_tab_open, 1);
        assertEquals("暂无人联系", text(open, R.id.tv_0));
        assertEquals("关闭货源", text(open, R.id.tv_1));
        tapIn(open, 0, R.id.tv_2);
        assertOpensTheForm(main);
        tap(open, 0);
        // Unlike the list row, the detail route keeps the province. The phone shown is the one
        // from the published bill's contact.
        Road4ForBillActivity detail = next(main, Road4ForBillActivity.class);
        assertEquals("货源详情", ((TextView) view(detail, R.id.tv_title)).getText().toString());
        assertEquals("广东省-深圳市-福田区 → 上海市-浦东新区", ((TextView) view(detail, R.id.tv_route)).getText().toString());
        assertEquals("13700000000", ((TextView) view(detail, R.id.tv_phone)).getText().toString());
        click(detail, R.id.b_line);
        LineActivity line = next(detail, LineActivity.class);
        assertTrue(view(line, R.id.map).isShown());
        // Back finishes only the map screen. The open list still belongs to MainActivity and is
        // used again below.
        click(line, R.id.iv_back);
        assertTrue(line.isFinishing());

        // In the open tab tv_1 is the close button. Closing empties that list and makes the bill
        // the only row of the closed tab, where tv_1 resends and tv_2 deletes.
        tapIn(open, 0, R.id.tv_1);
        waitFor(() -> open.getAdapter().getItemCount() == 0);
        RecyclerView closed = tab(main, R.id.tv_tab_closed, 1);
        assertEquals("重发", text(closed, R.id.tv_1));
        tapIn(closed, 0, R.id.tv_1);
        assertOpensTheForm(main);
        tapIn(closed, 0, R.id.tv_2);
        waitFor(() -> closed.getAdapter().getItemCount() == 0);
        // Deleting from the closed tab removes the bill from the server. The often-used entry
        // stays until it is deleted from its own tab below.
        assertTrue(server.bills.isEmpty());

        tapIn(tab(main, R.id.tv_tab_often, 1), 0, R.id.tv_del);
        waitFor(() -> server.often.isEmpty());
    }

    @Test
    public void theSupplyDetailShowsTheBillAsTheBillDetailDoes() throws Exception {
        // Only the fields the detail reads are set. The route joins srcAddress and destAddress
        // with an arrow. The detail line joins goodsType, minWeight with its ton unit, and
        // modelTitle1 with slashes. minWeight 5 prints as 5, not 5.0.
        BillBean.Bill bill = new BillBean.Bill();
        bill.srcAddress = "河南省-郑州市-金水区";
        bill.destAddress = "北京市";
        bill.goodsType = "设备";
        bill.minWeight = 5;
        bill.modelTitle1 = "厢式";
        Road4ForBillActivity activity = start(Road4ForBillActivity.class,
                new Intent().setClassName("hczj.net.cn", Road4ForBillActivity.class.getName()).putExtra("type", 300003).putExtra("bill", bill));
        assertEquals("河南省-郑州市-金水区 → 北京市", ((TextView) view(activity, R.id.tv_route)).getText().toString());
        assertEquals("设备 / 5吨 / 厢式", ((TextView) view(activity, R.id.tv_detail)).getText().toString());
    }
}
