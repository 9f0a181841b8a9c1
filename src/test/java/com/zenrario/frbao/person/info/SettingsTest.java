/*
 * Checks the settings screens against the shared test state. The push switch is compared with
 * JPushInterface's stopped flag. The version check depends on the backend's seed data, which one
 * test changes and then restores. The About rows must each open CommonWebViewActivity with an
 * https URL, and a long press on the official-account QR image must write it to a file.
 */
package com.zenrario.frbao.person.info;

import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.started;
import static com.zenrario.frbao.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;

import com.google.gson.JsonObject;
import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.tools.FileSystemManager;
import com.zenrario.frbao.view.switchbn.SwitchButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Push on and off, the version check, the about pages and saving the official-account QR image. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void tearDown() {
        Steps.end();
    }

    /**
     * Reads JPushInterface's private static stopped flag through reflection: stopPush sets it and
     * resumePush clears it.
     */
    private static boolean pushStopped() throws Exception {
        java.lang.reflect.Field f = cn.jpush.android.api.JPushInterface.class.getDeclaredField("stopped");
        f.setAccessible(true);
        return f.getBoolean(null);
    }

    /**
     * Every call opens a new SystemSetActivity, so the switch shows what the screen restores on a
     * fresh visit, not the state of an old view.
     */
    private static SwitchButton push() {
        return (SwitchButton) open(SystemSetActivity.class).findViewById(R.id.person_set_push_sb);
    }

    @Test
    public void pushStaysAsLastSetAcrossVisits() throws Exception {
        SwitchButton push = push();
        // On the first visit push is on; one click stops it.
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(pushStopped());
        // A new visit must still show push as off.
        push = push();
        assertFalse(push.isChecked());
        push.performClick();
        assertFalse(pushStopped());
        // Two further fresh visits must both show it as on, so opening the screen neither flips
        // nor resets the setting.
        assertTrue(push().isChecked());
        assertTrue(push().isChecked());
    }

    @Test
    public void versionCheckSaysCurrentOrOffersTheNewerSeedVersion() {
        SystemSetActivity set = open(SystemSetActivity.class);
        tap(set, R.id.person_check_update_ll);
        // With the seed's own version, the check only reports that the app is up to date.
        Ui.toast(set.getString(R.string.update_is_newest));

        // The seed is a shared JsonObject changed in place, so the old values are saved here and
        // put back in finally, even if an assertion fails.
        JsonObject version = TestBackend.server().store.seed.getAsJsonObject("version");
        String code = version.get("iversioncode").getAsString(), name = version.get("sversionname").getAsString();
        try {
            // The test expects version code 10 to count as newer than the app's own.
            version.addProperty("iversioncode", "10");
            version.addProperty("sversionname", "1.9");
            tap(set, R.id.person_check_update_ll);
            TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog title must be the update_new_version string formatted with "1.9".
            assertEquals(set.getString(R.string.update_new_version, "1.9"),
                    String.valueOf(org.robolectric.Shadows.shadowOf(offer).getTitle()));
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // the package is downloaded from the stand-in, then its install is offered
            TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != offer
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
            // This is the install prompt. Idling the main looper runs the posted work that starts
            // the install intent.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            android.content.Intent install = org.robolectric.Shadows.shadowOf(set).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The file the intent points to must be 256 * 1024 = 262144 bytes long.
            assertEquals(256 * 1024, new File(install.getData().getPath()).length());
        } finally {
            version.addProperty("iversioncode", code);
            version.addProperty("sversionname", name);
        }
    }

    @Test
    public void aboutOpensItsPages() {
        MyInfoActivity my = open(MyInfoActivity.class);
        tap(my, R.id.person_about_ll);
        AboutActivity about = Steps.follow(my, AboutActivity.class);
        int[] rows = {R.id.person_about_us_ll, R.id.person_introduce_project_ll, R.id.person_safe_ll,
                R.id.person_explain_ll, R.id.person_connect_us_ll};
        for (int row : rows) {
            tap(about, row);
            String url = started(about, CommonWebViewActivity.class).getStringExtra(IntentCode.COMMON_WEB_VIEW_URL);
            // The URL is given as the failure message, so a row that breaks the rule shows what it
            // opened.
            assertTrue(url, url.startsWith("https://"));
        }
    }

    @Test
    public void officialAccountSavesTheQrImageToAFile() {
        // External storage is marked as mounted before the screen opens, so the save does not
        // depend on the runner's default storage state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectServiceActivity service = open(ConnectServiceActivity.class);
        tap(service, R.id.person_wx_ll);
        OfficialWinXinActivity wx = Steps.follow(service, OfficialWinXinActivity.class);
        File saved = new File(FileSystemManager.getCacheImgFilePath(wx) + "we_chat.png");
        // The old file is deleted first, so a length above zero proves that this run wrote it.
        saved.delete();
        wx.findViewById(R.id.person_wx_img).performLongClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(saved.length() > 0);
        Ui.toast(wx.getString(R.string.person_change_user_success));
    }
}
