/*
 * Checks the login screen's form flow. The activity swaps the login, register and password-reset
 * forms in one container, and each test waits for the wanted fragment before touching fields.
 * Fields are looked up by id on the activity, so fill writes into whichever form is showing. The
 * tests cover registering, a wrong password, a reset, a duplicate phone, empty input refused
 * before any request, and the agreement and privacy links.
 */
package com.draletia.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draletia.gczj.activity.LoginActivity;
import com.draletia.gczj.activity.MainActivity;
import com.draletia.gczj.fragment.LoginFragment;
import com.draletia.gczj.fragment.RegisterFragment;

import hczj.net.cn.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    /**
     * Works for the login, register and reset forms alike because they share field ids. The wanted
     * form must be attached first, or the text goes to the old one.
     */
    private static void fill(LoginActivity activity, String phone, String psd) {
        ((EditText) view(activity, R.id.et_phone)).setText(phone);
        ((EditText) view(activity, R.id.et_psd)).setText(psd);
    }

    private static void waitForForm(final LoginActivity activity, final Class<?> form) throws Exception {
        // The container can still hold the old fragment right after a click, so this waits rather
        // than asserting at once. A null fragment also makes isInstance false.
        waitFor(() -> form.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container)));
    }

    private LoginActivity open() throws Exception {
        // setupActivity takes the activity through create, start and resume before the first form
        // is awaited.
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        waitForForm(activity, LoginFragment.class);
        return activity;
    }

    @Test
    public void startsOnTheLoginForm() throws Exception {
        LoginActivity activity = open();
        assertEquals("登录", ((TextView) view(activity, R.id.tv_title)).getText().toString());
        assertTrue(view(activity, R.id.b_login).isShown());
    }

    @Test
    public void registerLogInAndResetThePassword() throws Exception {
        final LoginActivity activity = open();
        click(activity, R.id.tv_register);
        waitForForm(activity, RegisterFragment.class);
        fill(activity, "13900000001", "pw1");
        click(activity, R.id.b_commit);
        // A successful register brings the activity back to the login form, where the new account
        // is then tried.
        waitForForm(activity, LoginFragment.class);

        fill(activity, "13900000001", "wrong");
        click(activity, R.id.b_login);
        waitForToast("密码错误");
        // A refused login must start no activity, and a null next intent shows MainActivity was
        // not launched.
        assertNull(shadowOf(activity).getNextStartedActivity());

        click(activity, R.id.tv_forget);
        // The reset form reuses the login form's field ids, so it is recognised by its title
        // instead of its fragment class.
        waitForText((TextView) view(activity, R.id.tv_title), "找回密码");
        fill(activity, "13900000001", "pw2");
        click(activity, R.id.b_commit);
        waitForForm(activity, LoginFragment.class);

        // The old password now fails and the new one succeeds. This shows the reset reached the
        // server, not just the form.
        fill(activity, "13900000001", "pw1");
        click(activity, R.id.b_login);
        waitForToast("密码错误");
        fill(activity, "13900000001", "pw2");
        click(activity, R.id.b_login);
        // A successful login finishes the login screen and stores the user globally before
        // MainActivity is started.
        waitFor(activity::isFinishing);
        assertEquals("13900000001", MyApplication.getGlobalUserBean().user.phone);
        MainActivity main = next(activity, MainActivity.class);
        waitFor(() -> view(main, R.id.b_publish) != null);
    }

    @Test
    public void aPhoneRegisteredTwiceIsRefused() throws Exception {
        final LoginActivity activity = open();
        // goToFragmentByType opens the register form directly instead of through the tv_register
        // link. The second register with the same phone must be refused.
        activity.goToFragmentByType(100004);
        waitFor(() -> view(activity, R.id.b_commit) != null);
        fill(activity, "13900000002", "pw");
        click(activity, R.id.b_commit);
        waitForToast("注册成功");
        activity.goToFragmentByType(100004);
        waitFor(() -> view(activity, R.id.b_commit) != null);
        fill(activity, "13900000002", "pw");
        click(activity, R.id.b_commit);
        waitForToast("该手机号已注册");
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() throws Exception {
        LoginActivity activity = open();
        fill(activity, "13900000003", "");
        click(activity, R.id.b_login);
        // The toast is read right after the click with no waiting, and server.users stays empty.
        // Together these show the empty password is rejected synchronously, before any request.
        assertEquals("请输入手机号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(server.users.isEmpty());
    }

    @Test
    public void agreementAndPrivacyOpenTheirPagesAndBackReturnsToTheForm() throws Exception {
        final LoginActivity activity = open();
        click(activity, R.id.tv_agreement);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The agreement link is handed to an outside viewer through ACTION_VIEW, with the page
        // address as the intent data.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.app-site.example/yhxy.html", intent.getDataString());
        click(activity, R.id.tv_privacy);
        assertEquals("http://www.app-site.example/yszc.html", shadowOf(activity).getNextStartedActivity().getDataString());
        // The privacy tap also changes the activity's own title. Back must restore the login title
        // and hide the back arrow again as INVISIBLE, not GONE.
        assertEquals("隐私政策", ((TextView) view(activity, R.id.tv_title)).getText().toString());

        click(activity, R.id.iv_back);
        waitForText((TextView) view(activity, R.id.tv_title), "登录");
        assertEquals(View.INVISIBLE, view(activity, R.id.iv_back).getVisibility());
    }
}
