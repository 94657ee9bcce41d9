/*
 * Drives the account screens end to end against the local ShipperServer. After loggedIn it opens
 * account management from MainActivity, renames the user through the edit-data screen, and changes
 * the password, first with a wrong old password. The checks cover both sides: the name stored in
 * server.users, the account screen's shown name, and logging in with the new and old passwords.
 */
package com.draletia.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.draletia.gczj.activity.MainActivity;
import com.draletia.gczj.activity.Road4AccountActivity;
import com.draletia.gczj.api.ShipperApi;

import hczj.net.cn.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends AppTest {

    @Test
    public void changeTheNameAndThePassword() throws Exception {
        loggedIn();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        click(main, R.id.tv_account);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The tap must start an activity whose code extra is 800009; the same intent is then used
        // to build that activity.
        assertEquals(800009, intent.getIntExtra("code", 0));
        // The controller is kept so the account screen can be paused and resumed later.
        ActivityController<Road4AccountActivity> controller = Robolectric.buildActivity(Road4AccountActivity.class, intent).setup();
        Road4AccountActivity account = controller.get();
        assertEquals("账号管理", ((TextView) view(account, R.id.tv_title)).getText().toString());
        assertEquals("13800000000", ((TextView) view(account, R.id.tv_phone)).getText().toString());

        click(account, R.id.tv_edit_data);
        Road4AccountActivity data = next(account, Road4AccountActivity.class);
        assertEquals("修改资料", ((TextView) view(data, R.id.tv_title)).getText().toString());
        ((EditText) view(data, R.id.et_name)).setText("张三");
        click(data, R.id.b_commit);
        // The edit screen finishes only after the server accepts the name.
        waitFor(data::isFinishing);
        assertEquals("张三", server.users.get(MyApplication.getGlobalUserBean().user.id).get("name").getAsString());
        controller.pause().resume();
        assertEquals("张三", ((TextView) view(account, R.id.tv_name)).getText().toString());

        click(account, R.id.tv_edit_psd);
        Road4AccountActivity psd = next(account, Road4AccountActivity.class);
        ((EditText) view(psd, R.id.et_old)).setText("654321");
        ((EditText) view(psd, R.id.et_new)).setText("abcdef");
        click(psd, R.id.b_commit);
        // The wrong old password must be answered with this toast, and the same screen is then
        // reused for the retry.
        waitForToast("原密码错误");
        ((EditText) view(psd, R.id.et_old)).setText("123456");
        click(psd, R.id.b_commit);
        waitForToast("修改成功");
        assertTrue(psd.isFinishing());
        // Calls the API directly, outside the UI, to confirm that the new password logs in.
        assertEquals("13800000000", ShipperApi.getInstance().login("13800000000", "abcdef").blockingFirst().user.phone);
        // The success value is mapped to "" and an error to its message, so blockingFirst returns
        // the server's error text when the old password fails.
        assertEquals("密码错误", ShipperApi.getInstance().login("13800000000", "123456")
                .map(user -> "").onErrorReturn(Throwable::getMessage).blockingFirst());
    }
}
