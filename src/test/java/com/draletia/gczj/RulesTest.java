/*
 * Covers the form's rules outside the full flow. It checks NumUtils's range formatting and
 * parsing, and how the start field names an area for each shape of address event. It also checks
 * which missing input stops a publish and with what toast, and the car picker's preselection and
 * limit of three types. Address events are posted on EventBus directly, so the main form is driven
 * without the picker activities.
 */
package com.draletia.gczj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draletia.gczj.activity.MainActivity;
import com.draletia.gczj.activity.Road4SendOutActivity;
import com.draletia.gczj.bean.AddressEvent;
import com.draletia.gczj.bean.AddressEvent.Area;
import com.draletia.gczj.bean.ContactBean;
import com.draletia.gczj.bean.ContactEvent;
import com.draletia.gczj.bean.SelectorBean;
import com.draletia.gczj.utils.NumUtils;
import com.google.gson.JsonObject;

import hczj.net.cn.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class RulesTest extends AppTest {

    @Test
    public void rangesShowWithoutTrailingZerosAndTypedValuesAreOrdered() {
        // formatToString drops a trailing .0, prints a zero bound as nothing and joins two bounds
        // with the separator. So (5.0, 10.0) gives 5-10, (4.2, 0) gives 4.2, and (0, 0) gives an
        // empty string.
        assertEquals("5-10", NumUtils.formatToString(5.0, 10.0, "-"));
        assertEquals("4.2", NumUtils.formatToString(4.2, 0, ","));
        assertEquals("7", NumUtils.formatToString(0, 7, "-"));
        assertEquals("", NumUtils.formatToString(0, 0, "-"));
        // parseRange puts the smaller value first, so 10 and 5 give {5, 10}. An empty string
        // counts as 0 and is left last rather than ordered, so empty and 3 give {3, 0}.
        assertArrayEquals(new double[]{5, 10}, NumUtils.parseRange("10", "5"), 0);
        assertArrayEquals(new double[]{3, 0}, NumUtils.parseRange("", "3"), 0);
        assertArrayEquals(new double[]{0, 0}, NumUtils.parseRange("", ""), 0);
    }

    /**
     * The field is read straight after the post, which relies on the form updating during the post
     * itself.
     */
    private static String start(Activity main, Area province, Area city, Area county) {
        EventBus.getDefault().post(new AddressEvent(200004, province, city, county));
        return ((TextView) view(main, R.id.tv_start)).getText().toString();
    }

    @Test
    public void addressesFollowTheAreaRulesAndPublishRefusesWhatIsMissing() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> view(main, R.id.b_publish) != null);
        Area bj = new Area("110000", "北京市"), bjCity = new Area("110100", "北京市"), whole = new Area("01", "全市");
        // Each line shows how one address shape is named. Beijing's equal province and city names
        // collapse into 北京市-全市. The 省直辖县 city is skipped, giving 河南省-全市. For Guangzhou the 全市 part
        // is dropped, giving 广东省-广州市.
        assertEquals("北京市-全市", start(main, bj, bjCity, whole));
        assertEquals("河南省-全市", start(main, new Area("410000", "河南省"), new Area("419000", "省直辖县"), whole));
        assertEquals("广东省-广州市", start(main, new Area("440000", "广东省"), new Area("440100", "广州市"), whole));
        // An id of -1 with 全省 or 全国 stops at the level above, and the later parts may then be
        // null.
        assertEquals("广东省", start(main, new Area("440000", "广东省"), new Area("-1", "全省"), null));
        assertEquals("全国", start(main, new Area("-1", "全国"), null, null));

        // The start still holds 全国, which publish refuses. The toast is read without waiting, so
        // this check happens before any request.
        click(main, R.id.b_publish);
        assertEquals("请按格式输入正确的起始地", ShadowToast.getTextOfLatestToast());
        // An area code the app has no coordinates for is still accepted as a start. The published
        // bill later carries an empty srcLat for it, while the Haidian destination gets a
        // longitude.
        start(main, new Area("990000", "火星"), new Area("-1", "全省"), null);
        click(main, R.id.b_publish);
        assertEquals("请按格式输入正确的目的地", ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().post(new AddressEvent(200014, bj, bjCity, new Area("110108", "海淀区")));
        click(main, R.id.b_publish);
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());

        // A ContactEvent carrying just an id and a phone is enough for the form to accept the
        // contact.
        ContactBean.Contacts contact = new ContactBean.Contacts();
        contact.id = "c9";
        contact.phone = "13600000000";
        EventBus.getDefault().post(new ContactEvent(contact));
        click(main, R.id.b_publish);
        waitForToast("发布成功.");
        JsonObject bill = server.bills.values().iterator().next();
        assertEquals("", bill.get("srcLat").getAsString());
        assertEquals("116.298056", bill.get("destLng").getAsString());
    }

    @Test
    public void theCarPickerStartsFromThePassedChoicesAndTakesAtMostThreeTypes() throws Exception {
        ArrayList<SelectorBean> types = new ArrayList<>();
        types.add(new SelectorBean());
        types.get(0).id = "4";
        Road4SendOutActivity picker = start(Road4SendOutActivity.class, new Intent().setClassName("hczj.net.cn", Road4SendOutActivity.class.getName())
                .putExtra("type", 200005).putExtra("carType", types).putExtra("carLength", new ArrayList<SelectorBean>()));
        RecyclerView rv = (RecyclerView) view(picker, R.id.rv_type);
        // Four types are expected. Waiting for the holder at position 3 makes sure every row is
        // bound before the taps.
        waitFor(() -> rv.getAdapter().getItemCount() == 4 && rv.findViewHolderForAdapterPosition(3) != null);
        tap(rv, 0);
        tap(rv, 1);
        tap(rv, 2);
        // After the three taps the limit's toast shows, and exactly three titles remain selected.
        assertEquals("最多选择3个", ShadowToast.getTextOfLatestToast());
        StringBuilder picked = new StringBuilder();
        // Selection is read from the adapter's data items rather than the views, so it does not
        // depend on which rows are on screen.
        for (Object item : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
            if (((SelectorBean) item).isSelected) picked.append(((SelectorBean) item).title);
        }
        assertEquals("平板高栏冷藏", picked.toString());
    }
}
