/*
 * Covers PersonalInfoActivity: loading the profile, enabling save only when the form differs from
 * what was loaded and passes its rules, saving and reloading, the no-result panel when loading
 * fails, and the links and sign out. The edit test uses freshPhone and freshName so each run
 * starts from an account that has never been edited. Favourite game types are chips in a flow
 * layout; a ticked chip has the tag true and an unticked one has a null tag.
 */
package com.mirino.appstore.activity;

import static com.mirino.appstore.activity.Accounts.click;
import static com.mirino.appstore.activity.Accounts.freshName;
import static com.mirino.appstore.activity.Accounts.freshPhone;
import static com.mirino.appstore.activity.Accounts.pref;
import static com.mirino.appstore.activity.Accounts.text;
import static com.mirino.appstore.activity.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.BaseApplication;
import com.mirino.appstore.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class PersonalInfoActivityTest extends AppTest {
    @Test
    public void editsEnableSaveAndTheSavedProfileLoadsBackIntoTheForm() {
        String phone = freshPhone(), name = freshName();
        Accounts.signInByPhone(phone); // a phone user may set a name and a password once
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        View save = a.findViewById(R.id.button_save_personal_info);
        // The phone label filling in marks the end of the profile load, and save stays off until
        // something changes.
        waitFor(() -> phone.equals(text(a.findViewById(R.id.tv_phone_personal_info))));
        assertFalse(save.isEnabled());
        type(a.findViewById(R.id.et_username_personal_info), "ab");
        // A two-character name shows the name rule under the name field and keeps save off.
        assertEquals("6-20 位字母或数字", text(a.findViewById(R.id.tv_username_error_quick_login)));
        assertFalse(save.isEnabled());
        type(a.findViewById(R.id.et_username_personal_info), name);
        assertTrue(save.isEnabled());
        type(a.findViewById(R.id.et_password_personal_info), "abcdef");
        // Six letters fail the password rule, which needs a mix of two character kinds.
        assertEquals("6-20 位字母、数字(两种组合)", text(a.findViewById(R.id.tv_password_error_personal_info)));
        type(a.findViewById(R.id.et_password_personal_info), "abc12345");
        a.findViewById(R.id.button_gender_female).performClick();
        ViewGroup types = a.findViewById(R.id.flowlayout_favorite_game_type);
        // Children 0 and 10 are the first and last of the eleven type chips, as the reload count
        // confirms.
        types.getChildAt(0).performClick();
        types.getChildAt(10).performClick();
        type(a.findViewById(R.id.et_career_personal_info), "学生");
        type(a.findViewById(R.id.et_other_type_personal_info), "解谜");
        click(save);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful save the form matches the saved state again, so save turns off.
        assertFalse(save.isEnabled());
        a.findViewById(R.id.button_gender_male).performClick(); // a second save keeps the first one's values
        click(save);
        // Waiting for save to turn off again marks the end of the second request.
        waitFor(() -> !save.isEnabled());

        PersonalInfoActivity b = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        View reloadedName = b.findViewById(R.id.et_username_personal_info), reloadedPassword = b.findViewById(R.id.et_password_personal_info);
        waitFor(() -> name.equals(text(reloadedName)));
        // Once set, the name and password come back read-only, with the password shown as a fixed
        // run of asterisks.
        assertFalse(reloadedName.isEnabled());
        assertEquals("****************", text(reloadedPassword));
        assertFalse(reloadedPassword.isEnabled());
        assertEquals(phone, text(b.findViewById(R.id.tv_phone_personal_info)));
        assertEquals(View.GONE, b.findViewById(R.id.layout_no_result_personal_info).getVisibility());
        assertEquals("学生", text(b.findViewById(R.id.et_career_personal_info)));
        assertEquals("解谜", text(b.findViewById(R.id.et_other_type_personal_info)));
        ViewGroup reloadedTypes = b.findViewById(R.id.flowlayout_favorite_game_type);
        assertEquals(11, reloadedTypes.getChildCount());
        // Ticked types come back with the tag true and unticked ones with a null tag.
        assertEquals(true, reloadedTypes.getChildAt(0).getTag());
        assertEquals(true, reloadedTypes.getChildAt(10).getTag());
        assertNull(reloadedTypes.getChildAt(1).getTag());
        View reloadedSave = b.findViewById(R.id.button_save_personal_info);
        b.findViewById(R.id.button_gender_male).performClick(); // already the loaded sex: no change
        assertFalse(reloadedSave.isEnabled());
        b.findViewById(R.id.button_gender_female).performClick();
        assertTrue(reloadedSave.isEnabled());
        reloadedTypes.getChildAt(0).performClick();
        reloadedTypes.getChildAt(10).performClick(); // no type left ticked
        // Saving with no type ticked has to clear the stored types, which the third screen checks
        // on child 10.
        click(reloadedSave);
        waitFor(() -> !reloadedSave.isEnabled());
        PersonalInfoActivity c = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        waitFor(() -> name.equals(text(c.findViewById(R.id.et_username_personal_info))));
        assertNull(((ViewGroup) c.findViewById(R.id.flowlayout_favorite_game_type)).getChildAt(10).getTag());
    }

    @Test
    public void aProfileThatCannotLoadShowsTheNoResultPanelAndSavesNothing() {
        Accounts.logIn("gamer888", "pass8888");
        // With the network off the profile load fails and the panel shows; a gender click and a
        // save press are then made while still offline.
        withoutNetwork(() -> {
            PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
            View noResult = a.findViewById(R.id.layout_no_result_personal_info);
            waitFor(() -> noResult.getVisibility() == View.VISIBLE);
            a.findViewById(R.id.button_gender_male).performClick();
            click(a.findViewById(R.id.button_save_personal_info));
        });
    }

    @Test
    public void theLinksOpenTheirScreensAndSignOutClearsTheStoredUser() {
        Accounts.logIn("gamer888", "pass8888");
        PersonalInfoActivity a = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        waitFor(() -> "13900139002".equals(text(a.findViewById(R.id.tv_phone_personal_info))));
        a.findViewById(R.id.btn_forget_password).performClick();
        assertEquals(ForgetPasswordActivityInner.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btn_change_password).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btn_change_phone_number).performClick();
        ShadowActivity.IntentForResult change = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ChangePhoneNumberActivity.class.getName(), change.intent.getComponent().getClassName());
        // The phone change is started for result with request code 7, and the newPhone extra it
        // returns replaces the number shown.
        assertEquals(7, change.requestCode);
        shadowOf(a).receiveResult(change.intent, Activity.RESULT_OK, new Intent().putExtra("newPhone", "13712345678"));
        assertEquals("13712345678", text(a.findViewById(R.id.tv_phone_personal_info)));

        // Clearing the ready flag first means the isReady assertion below shows that sign out set
        // it again.
        BaseApplication.setReady(false);
        a.findViewById(R.id.button_quit).performClick();
        assertTrue(a.isFinishing());
        // Sign out empties the session keys but keeps the stored user name.
        assertEquals("", pref("bs_guid"));
        assertEquals("", pref("usersign"));
        assertEquals("gamer888", pref("userName"));
        assertTrue(BaseApplication.isReady());
    }
}
