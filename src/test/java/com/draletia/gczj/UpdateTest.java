/*
 * Checks the version check that LoginActivity runs on start. When the server offers a newer
 * version, a dialog shows its number and notes. Accepting downloads the package, which fails the
 * signature check and is removed. When the server reports the same version, no dialog may appear.
 */
package com.draletia.gczj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;

import com.draletia.gczj.activity.LoginActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class UpdateTest extends AppTest {

    @Test
    public void aNewerVersionIsOfferedDownloadedAndRefusedByTheSignatureCheck() throws Exception {
        Robolectric.setupActivity(LoginActivity.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("版本号：1.1.0\n优化发布货源流程", shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("安装包校验失败");
        // The progress dialog reached 100 before the file was refused, and it is dismissed
        // afterwards.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "zybOwner/shipper-1.1.0.apk").exists());
    }

    @Test
    public void theSameVersionShowsNoDialog() throws Exception {
        // The served versionOwner is set to 1.0.0, which this test treats as the app's own
        // version.
        server.data.getAsJsonObject("version").addProperty("versionOwner", "1.0.0");
        Robolectric.setupActivity(LoginActivity.class);
        // With no dialog expected there is nothing to wait for. Instead the main looper is idled
        // 50 times, 20 ms apart, before the absence is asserted.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
