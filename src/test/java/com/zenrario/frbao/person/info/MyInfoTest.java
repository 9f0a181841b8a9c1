/*
 * Tests the profile screens through Robolectric against the test backend. The test opens
 * MyInfoActivity and goes on to SetUserInfoActivity. It edits the user name, email, location and
 * delivery address in turn, each on its own screen or in the city dialog, and after each save
 * waits for the backend or SharePref to hold the value. It then clears MyInfoSaveBean's cache and
 * refreshes a new SetUserInfoActivity, so the values shown must come from the backend. pickCity
 * serves any screen that opens the wheel city dialog.
 */
package com.zenrario.frbao.person.info;

import static com.zenrario.frbao.Steps.follow;
import static com.zenrario.frbao.Steps.open;
import static com.zenrario.frbao.Steps.tap;
import static com.zenrario.frbao.Steps.textOf;
import static com.zenrario.frbao.Steps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.view.View;

import com.zenrario.frbao.R;
import com.zenrario.frbao.Steps;
import com.zenrario.frbao.TestBackend;
import com.zenrario.frbao.bean.person.MyInfoSaveBean;
import com.zenrario.frbao.server.Store;
import com.zenrario.frbao.tools.SharePref;
import com.zenrario.frbao.view.PullToRefreshView;
import com.zenrario.frbao.view.wheel.WheelUtils;
import com.zenrario.frbao.view.wheel.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My info shows the backend's data; each profile field is edited, saved and shown again after a reload. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoTest {

    @After
    public void tearDown() {
        Steps.end();
    }

    /** Picks the province and city on the wheels of the city dialog the screen just opened, then confirms. */
    static void pickCity(String province, String city) {
        // Takes the latest dialog, so it must be called right after the tap that opens the city
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<WheelView> wheels = new ArrayList<>();
        // Wheel views are collected in view order: the first is the province wheel and the second
        // is the city wheel.
        Ui.all(dialog.getWindow().getDecorView(), WheelView.class, wheels::add);
        wheels.get(0).setCurrentItem(Arrays.asList(WheelUtils.mProvinceDatas).indexOf(province));
        // The city index is looked up in the chosen province's own list, so both names must match
        // WheelUtils' data exactly.
        wheels.get(1).setCurrentItem(Arrays.asList(WheelUtils.mCitisDatasMap.get(province)).indexOf(city));
        View confirm = dialog.findViewById(R.id.location_comfirm_tv);
        assertNotNull("the city dialog's confirm has no id location_comfirm_tv, which the screens' onClick matches", confirm);
        confirm.performClick();
    }

    @Test
    public void showsProfileAndSavesEachEditedField() {
        Store.User u = Ui.loggedIn("abc12345");
        u.realNamed = true;
        u.realName = "王小明";
        MyInfoActivity my = open(MyInfoActivity.class);
        // Keeps the first three characters and everything from the eighth on, with four stars
        // between them. For an eleven-digit phone this leaves the last four digits.
        String masked = u.phone.substring(0, 3) + "****" + u.phone.substring(7);
        TestBackend.waitFor(() -> masked.equals(textOf(my, R.id.person_mobile_tv)));
        // The real name is shown masked down to its last character.
        assertEquals("**明", textOf(my, R.id.person_authenticate_tv));
        // The user has no bound card, so the card count shows zero.
        assertEquals("0张", textOf(my, R.id.person_bank_state_tv));

        tap(my, R.id.person_info_rl);
        SetUserInfoActivity set = follow(my, SetUserInfoActivity.class);
        assertEquals(masked, textOf(set, R.id.person_user_name_tv));

        tap(set, R.id.person_userName_rl);
        ModifyUserNameActivity name = follow(set, ModifyUserNameActivity.class);
        tap(name, R.id.head_view_right_tv);
        type(name, R.id.person_email_cet, "wangxm2016");
        tap(name, R.id.person_comfirm_bn);
        // The name screen closes once the backend accepts the name.
        TestBackend.waitFor(name::isFinishing);

        // Steps.back returns to the profile editing screen before the next field is edited.
        Steps.back(set);
        tap(set, R.id.person_email_rl);
        MailSetActivity mail = follow(set, MailSetActivity.class);
        type(mail, R.id.person_mail_cet, "wangxm@mail");
        // An address with no dot after the @ leaves the submit button disabled.
        assertFalse(mail.findViewById(R.id.money_comfirmRedemption_bn).isEnabled());
        type(mail, R.id.person_mail_cet, "wangxm@mail.com");
        tap(mail, R.id.money_comfirmRedemption_bn);
        // (its success handler then hides the keyboard of getCurrentFocus(), which is null under Robolectric, so it stays open)
        TestBackend.waitFor(() -> "wangxm@mail.com".equals(SharePref.getString(MyInfoSaveBean.EMAIL, "")));

        Steps.back(set);
        tap(set, R.id.person_location_rl);
        pickCity("广东省", "深圳市");
        // Waits until the backend's personal.city holds the picked city.
        TestBackend.waitFor(() -> "深圳市".equals(u.data.get("personal.city")));

        tap(set, R.id.person_receive_location_rl);
        LocationSetActivity location = follow(set, LocationSetActivity.class);
        type(location, R.id.person_receive_name_cet, "李四");
        type(location, R.id.person_receive_phone_cet, "13911112222");
        type(location, R.id.person_location_detail_et, "朝阳路88号");
        tap(location, R.id.person_location_rl);
        pickCity("北京市", "北京市");
        // The picked place shows on the address screen before it is saved.
        assertEquals("北京市", textOf(location, R.id.person_address_tv));
        tap(location, R.id.money_confirm_bn);
        TestBackend.waitFor(location::isFinishing);
        // the profile screen behind reloads on the change: its reply comes in before the cache is cleared
        TestBackend.waitFor(() -> my.findViewById(R.id.pull_to_refresh_progress_fl).getVisibility() != View.VISIBLE);

        // A reload shows what the backend kept, not the screen's own cache.
        MyInfoSaveBean.clearInvestResultBean();
        SetUserInfoActivity again = open(SetUserInfoActivity.class);
        // An empty user name proves the cache was cleared and nothing has been loaded from the
        // backend yet.
        assertEquals("", textOf(again, R.id.person_user_name_tv));
        // The refresh is what fetches the profile from the backend.
        again.onHeaderRefresh((PullToRefreshView) again.findViewById(R.id.list_pull_refresh_view));
        TestBackend.waitFor(() -> "wangxm2016".equals(textOf(again, R.id.person_user_name_tv)));
        // The email is shown masked at its start.
        assertEquals("***gxm@mail.com", textOf(again, R.id.person_mail_tv));
        assertEquals("广东省 深圳市", textOf(again, R.id.person_location_tv));
        // The delivery address is cut after its first characters and ends in three dots.
        assertEquals("北京市 朝阳路...", textOf(again, R.id.person_receive_address));

        tap(again, R.id.person_phone_rl);
        // The phone screen shows the same masked number.
        assertEquals(masked, textOf(follow(again, PhoneNumSetActivity.class), R.id.person_phone_num_tv));
    }
}
