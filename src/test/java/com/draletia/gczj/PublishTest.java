/*
 * Walks the whole publish form. A contact is created from the contact picker and chosen, and both
 * addresses go through the area picker. Car types, lengths, goods type and weight are then picked,
 * and the bill the server receives is compared field by field. Every picker is a
 * Road4SendOutActivity started by a tap on the main form, and it hands back its choice as it
 * finishes. The same bill is then reopened through Road4ForBillActivity, which must overwrite it
 * under its own id and keep its contact.
 */
package com.draletia.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draletia.gczj.activity.MainActivity;
import com.draletia.gczj.activity.Road4ForBillActivity;
import com.draletia.gczj.activity.Road4SendOutActivity;
import com.draletia.gczj.api.ShipperApi;
import com.draletia.gczj.bean.BillBean;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import hczj.net.cn.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PublishTest extends AppTest {

    private static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Taps the form's field and starts the picker it asks for. */
    private static Road4SendOutActivity picker(Activity main, int id) throws Exception {
        click(main, id);
        return next(main, Road4SendOutActivity.class);
    }

    /**
     * Three choices go down one level each: province, city, then county. Picking the county closes
     * the picker, so it must be finishing afterwards.
     */
    private static void chooseAddress(Activity main, int id, String province, String city, String county) throws Exception {
        Road4SendOutActivity picker = picker(main, id);
        RecyclerView rv = (RecyclerView) view(picker, R.id.rv_list);
        choose(rv, "全国", province);
        choose(rv, "全省", city);
        choose(rv, "全市", county);
        assertTrue(picker.isFinishing());
    }

    @Test
    public void publishANewBillThroughThePickersThenUpdateIt() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> view(main, R.id.b_publish) != null);
        View auto = view(main, R.id.tv_auto);
        // Scrolling brings tv_auto into view. Both positions are then read in window coordinates,
        // after the scroll.
        view(main, R.id.scroll_view).scrollTo(0, auto.getBottom());
        int[] autoAt = new int[2], publishAt = new int[2];
        auto.getLocationInWindow(autoAt);
        view(main, R.id.b_publish).getLocationInWindow(publishAt);
        // The auto-resend option must end at or above the top of the publish button. For example,
        // auto at y 900 with height 60 and publish at 960 passes, since 900 + 60 <= 960, while any
        // overlap fails.
        assertTrue("自动重发 above 发 布", autoAt[1] + auto.getHeight() <= publishAt[1]);

        // a contact added on the spot and made default, then picked
        click(main, R.id.tv_concat);
        // The contact list is built through a controller rather than next, so the test can later
        // cycle it through pause and resume.
        ActivityController<Road4SendOutActivity> contacts = Robolectric.buildActivity(Road4SendOutActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        assertEquals(View.VISIBLE, view(contacts.get(), R.id.tv_manage).getVisibility());
        click(contacts.get(), R.id.b_add);
        Road4SendOutActivity add = next(contacts.get(), Road4SendOutActivity.class);
        ((EditText) view(add, R.id.et_name)).setText("李四");
        ((EditText) view(add, R.id.et_phone)).setText("13700000000");
        ((CheckBox) view(add, R.id.cb_default)).setChecked(true);
        click(add, R.id.b_commit);
        waitFor(add::isFinishing);
        // The list is expected to reload on resume, so the screen is paused and resumed after the
        // add screen finishes. The new contact must then appear with its default mark.
        contacts.pause().resume();
        RecyclerView rv = (RecyclerView) view(contacts.get(), R.id.rv_list);
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_default).getVisibility());
        // Tapping a contact hands it back to the main form, which shows 联系人 followed by the phone.
        tap(rv, 0);
        assertEquals("联系人 13700000000", text(main, R.id.tv_concat));

        chooseAddress(main, R.id.tv_start, "广东省", "广州市", "天河区");
        assertEquals("广东省-广州市-天河区", text(main, R.id.tv_start));
        chooseAddress(main, R.id.tv_end, "北京市", "北京市", "朝阳区");
        // For Beijing the province and city names are equal, so the field shows only 北京市-朝阳区,
        // while Guangdong keeps all three levels.
        assertEquals("北京市-朝阳区", text(main, R.id.tv_end));

        Road4SendOutActivity car = picker(main, R.id.tv_type_length);
        // Two types are picked, and the bill later stores them as modelId1 1 and modelId2 2, with
        // modelId3 left empty.
        choose((RecyclerView) view(car, R.id.rv_type), "平板", "平板");
        choose((RecyclerView) view(car, R.id.rv_type), "平板", "高栏");
        choose((RecyclerView) view(car, R.id.rv_length), "4.2", "9.6");
        // Lengths are tapped 9.6 first and 4.2 second, yet the field reads 4.2,9.6. The bill
        // stores minLen 4.2 and maxLen 9.6, so lengths are ordered, not kept in tap order.
        choose((RecyclerView) view(car, R.id.rv_length), "4.2", "4.2");
        click(car, R.id.b_sure);
        assertEquals("平板,高栏;4.2,9.6", text(main, R.id.tv_type_length));

        choose((RecyclerView) view(picker(main, R.id.tv_goods_type), R.id.rv_list), "钢材", "钢材");
        assertEquals("钢材", text(main, R.id.tv_goods_type));

        click(main, R.id.tv_weight);
        // The weight dialog's views are reached through the root view of the latest dialog.
        View dialog = ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).getRootView();
        ((EditText) dialog.findViewById(R.id.et_1)).setText("10");
        ((EditText) dialog.findViewById(R.id.et_2)).setText("5");
        dialog.findViewById(R.id.tv_sure).performClick();
        // Entering 10 then 5 gives 5-10, so the smaller value becomes the minimum. The bill later
        // stores minWeight 5.0 and maxWeight 10.0.
        assertEquals("5-10", text(main, R.id.tv_weight));

        ((EditText) view(main, R.id.tv_cost)).setText("3000");
        ((CheckBox) view(main, R.id.tv_save)).setChecked(true);
        view(main, R.id.b_publish).performClick();
        // Checked right after the click: the success toast must not be there yet, so the publish
        // runs off the main thread and is awaited next.
        assertNotEquals("published off the main thread", "发布成功.", ShadowToast.getTextOfLatestToast());
        waitForToast("发布成功.");
        // A successful publish clears the form, which shows as the start field becoming empty.
        waitFor(() -> text(main, R.id.tv_start).isEmpty());

        assertEquals(1, server.bills.size());
        JsonObject bill = server.bills.values().iterator().next();
        // srcAddress2 drops the province, giving 广州市-天河区. destAddress2 equals destAddress, because
        // Beijing's province already equals its city. Coordinates are sent with six decimals, and
        // the cost, weights and contact phone come from the picks above.
        String[][] expected = {{"srcProvinceId", "440000"}, {"srcCityId", "440100"}, {"srcDistrictId", "440106"},
                {"srcAddress", "广东省-广州市-天河区"}, {"srcAddress2", "广州市-天河区"}, {"srcLng", "113.361200"}, {"srcLat", "23.124680"},
                {"destProvinceId", "110000"}, {"destDistrictId", "110105"}, {"destAddress", "北京市-朝阳区"}, {"destAddress2", "北京市-朝阳区"},
                {"destLng", "116.443108"}, {"destLat", "39.921470"}, {"modelId1", "1"}, {"modelId2", "2"}, {"modelId3", ""},
                {"minLen", "4.2"}, {"maxLen", "9.6"}, {"minWeight", "5.0"}, {"maxWeight", "10.0"}, {"goodsType", "钢材"},
                {"amount", "3000"}, {"state", "1"}, {"phone", "13700000000"}, {"ownerId", MyApplication.getGlobalUserBean().user.id}};
        for (String[] pair : expected) assertEquals(pair[0], pair[1], bill.get(pair[0]).getAsString());
        // With tv_save checked, the bill's id must also be a key in the server's often-used map.
        assertTrue(server.often.containsKey(bill.get("id").getAsString()));

        // update: the form filled from the bill, saved under the same id
        // with another contact made default, the update keeps the bill's own
        server.contacts.values().iterator().next().addProperty("isDefault", 0);
        server.contacts.put("c0", JsonParser.parseString("{id:c0,phone:'13600000000',isDefault:1,userId:" + bill.get("ownerId") + "}").getAsJsonObject());
        // The bill is read back through the API, so the form receives it as listed by the server,
        // with its id.
        BillBean.Bill saved = ShipperApi.getInstance().getBills(bill.get("ownerId").getAsString(), "open").blockingFirst().list.get(0);
        Road4ForBillActivity edit = start(Road4ForBillActivity.class, new Intent(RuntimeEnvironment.getApplication(), Road4ForBillActivity.class)
                .putExtra("type", 300001).putExtra("bill", saved));
        Thread.sleep(500); // the form's own requests answered
        waitFor(() -> view(edit, R.id.b_publish) != null);
        // Opened with a bill and type 300001, the form relabels its button 更 新 and refills the
        // weight range from the stored minWeight and maxWeight.
        assertEquals("更 新", text(edit, R.id.b_publish));
        assertEquals("5-10", text(edit, R.id.tv_weight));
        ((EditText) view(edit, R.id.tv_cost)).setText("3500");
        click(edit, R.id.b_publish);
        waitForToast("更新成功.");
        // The count is still one, stored under saved.id, so the update replaced the bill instead
        // of adding one. The state now reads 0, where the first publish stored 1. The district,
        // coordinates and other fields survive although only the cost was typed.
        assertEquals(1, server.bills.size());
        JsonObject updated = server.bills.get(saved.id);
        assertEquals("3500", updated.get("amount").getAsString());
        assertEquals("0", updated.get("state").getAsString());
        assertEquals("440106", updated.get("srcDistrictId").getAsString());
        assertFalse(updated.get("srcLat").getAsString().isEmpty());
        for (String[] pair : new String[][]{{"goodsType", "钢材"}, {"srcAddress2", "广州市-天河区"}, {"destAddress2", "北京市-朝阳区"}, {"phone", "13700000000"}})
            assertEquals(pair[0], pair[1], updated.get(pair[0]).getAsString());
    }
}
