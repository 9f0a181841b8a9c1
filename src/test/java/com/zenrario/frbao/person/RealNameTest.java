/*
 * Checks real-name verification through Robolectric. CheckIdActivity sends a name and ID number,
 * and on success the user becomes real-named both in the backend and in Global. When the number
 * already belongs to another user, the backend refuses it and a dialog leads to
 * UpLoadIdPicActivity. There, photo() feeds both ID sides through the album and crop results so
 * the upload can be submitted. loggedIn() gives each test a fresh user who is not yet real-named.
 */
package com.zenrario.frbao.person;

import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.started;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The real-name check from CheckIdActivity, the card check screen and the ID photo upload. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Before
    public void setUp() {
        Steps.fresh();
    }

    @After
    public void tearDown() {
        Steps.end();
    }

    private static Store.User loggedIn() {
        Store.User u = TestBackend.user(TestBackend.newPhone(), "abc12345");
        TestBackend.login(u, "abc12345");
        Steps.closeAll();
        return u;
    }

    @Test
    public void checksNameAndIdNumberThenTheUserIsRealNamed() {
        Store.User u = loggedIn();
        CheckIdActivity check = open(CheckIdActivity.class);
        // Request count taken before the first try. It is compared afterwards to show the
        // malformed number was stopped on the screen.
        int sent = Steps.requests("api/v1/hy/docardcerapply.do");

        // IdcardUtils turns a malformed number away before anything is sent
        type(check, R.id.check_id_name_et, "李晓华");
        // A fourteen-character number, which the screen turns away before any request is sent.
        type(check, R.id.check_id_card_et, "11010119900307");
        tap(check, R.id.check_id_submit_bt);
        assertEquals(Steps.text(R.string.check_id_self_card_right), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Steps.requests("api/v1/hy/docardcerapply.do"));

        // Only the number is retyped; the name typed above stays in its field.
        type(check, R.id.check_id_card_et, "31010419920101456X");
        tap(check, R.id.check_id_submit_bt);
        // Success starts SetPayPasswordActivity and finishes the check screen.
        Intent next = started(check, SetPayPasswordActivity.class);
        assertTrue(next != null && check.isFinishing());
        assertTrue(u.realNamed);
        assertEquals("李晓华", u.realName);
        assertEquals("31010419920101456X", u.idNo);
        // The app's cached real-name state follows the backend in all three parts: the flag, the
        // name and the number.
        assertEquals("1", Global.getIfRealName());
        assertEquals("李晓华", Global.getRealName());
        assertEquals("31010419920101456X", Global.getRealIdCard());
    }

    @Test
    public void anIdNumberTakenElsewhereGoesToThePhotoUploadAndItsReview() {
        // This user is created first and holds the ID number, but the login that follows is as u.
        Store.User other = TestBackend.user(TestBackend.newPhone(), "abc12345");
        other.realNamed = true;
        other.realName = "赵一";
        other.idNo = "440305198808087898";
        Store.User u = loggedIn();

        CheckIdActivity check = open(CheckIdActivity.class);
        type(check, R.id.check_id_name_et, "赵一");
        type(check, R.id.check_id_card_et, "440305198808087898");
        tap(check, R.id.check_id_submit_bt);
        // The backend refuses the taken number asynchronously. The test waits for that toast
        // before checking that the user is still not real-named.
        TestBackend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("人工审核"));
        assertFalse(u.realNamed);
        assertTrue(Screens.dialogText().contains(Steps.text(R.string.dialog_upload_pics_confirm_content)));
        // Confirming the dialog is what starts the upload screen.
        Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);
        UpLoadIdPicActivity upload = open(UpLoadIdPicActivity.class, started(check, UpLoadIdPicActivity.class));

        // Both sides of the ID get a cropped photo before the submit is tapped.
        photo(upload, R.id.person_idCardFront_iv);
        photo(upload, R.id.person_idCardBack_iv);
        type(upload, R.id.person_name_tv, "赵一");
        type(upload, R.id.person_idCard_tv, "440305198808087898");
        tap(upload, R.id.check_card_submit_bt);
        started(upload, UpLoadidPicSuccessActivity.class);

        // After the upload, the user counts as real-named with the taken number, and two photos
        // are kept with the account.
        assertTrue(u.realNamed);
        assertEquals("440305198808087898", u.idNo);
        assertEquals("2", u.data.get("account.bisauthenticate"));
        List<?> photos = (List<?>) u.data.get("account.idPhotos");
        assertEquals(2, photos.size());
        assertEquals("1", Global.getIfRealName());
        assertTrue(upload.isFinishing());
    }

    @Test
    public void theCardCheckScreenLeadsToTheUpload() {
        loggedIn();
        CheckCardWithPicsActivity card = open(CheckCardWithPicsActivity.class);
        type(card, R.id.check_card_self_card_et, "110101199003071233");
        tap(card, R.id.check_card_submit_bt);
        // Nothing starts until the dialog is confirmed. This call also empties the started queue,
        // so the next check sees only the start caused by the dialog button.
        assertFalse(Screens.anyStarted(card, UpLoadIdPicActivity.class));
        Screens.dialogButton(AlertDialog.BUTTON_POSITIVE);
        started(card, UpLoadIdPicActivity.class);
        // Going on to the upload finishes the card check screen.
        assertTrue(card.isFinishing());
    }

    /** Picks a photo from the album for one side and crops it, as the system screens answer. */
    private static void photo(UpLoadIdPicActivity upload, int side) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        upload.findViewById(side).performClick();
        Screens.dialogButton(AlertDialog.BUTTON_NEGATIVE); // the album
        // The album request is taken from the queue of starts that await a result. It is answered
        // with a content address, as a system picker would answer.
        Intent album = shadowOf(upload).getNextStartedActivityForResult().intent;
        shadowOf(upload).receiveResult(album, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // The album answer makes the screen start a crop request, which must use the camera crop
        // action.
        Intent crop = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop is answered with a 435 by 280 bitmap under the data extra.
        Bitmap cropped = Bitmap.createBitmap(435, 280, Bitmap.Config.ARGB_8888);
        shadowOf(upload).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
    }
}
