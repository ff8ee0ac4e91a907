/*
 * Robolectric tests of SignUpActivity built on the Accounts helpers. The first test shows that a
 * taken user name and a taken phone number are reported by server-side checks. It then signs up a
 * new name and number, confirms that the activity finishes with the success toast, and logs in
 * through Accounts.logIn to check which phone was stored. The second test covers the local rules:
 * the agreement checkbox and the code gate submit, each field shows its own error, empty fields
 * are only caught on click, and the agreement link opens UserAgreementActivity, whose back button
 * finishes it.
 */
package com.mirino.appstore.activity;

import static com.mirino.appstore.activity.Accounts.click;
import static com.mirino.appstore.activity.Accounts.freshName;
import static com.mirino.appstore.activity.Accounts.freshPhone;
import static com.mirino.appstore.activity.Accounts.pref;
import static com.mirino.appstore.activity.Accounts.sendCode;
import static com.mirino.appstore.activity.Accounts.text;
import static com.mirino.appstore.activity.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignUpActivityTest extends AppTest {
    @Test
    public void takenNamesAndPhonesShowAsTheyLoseFocusThenANewUserSignsUp() {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        View name = a.findViewById(R.id.et_username_sign_up), password = a.findViewById(R.id.et_password_sign_up);
        View phone = a.findViewById(R.id.et_phone_sign_up), send = a.findViewById(R.id.btn_send_message_sign_up);
        View nameError = a.findViewById(R.id.tv_username_error_sign_up), phoneError = a.findViewById(R.id.tv_phone_error_sign_up);
        View submit = a.findViewById(R.id.btn_submit_sign_up);
        // "gamer888" is an existing name. Its check runs when focus leaves the name field, so
        // focus is moved onto the name field and then away to the password field.
        type(name, "gamer888");
        name.requestFocus();
        password.requestFocus();
        waitFor(() -> a.getString(R.string.error_user_name_used).equals(text(nameError)));
        // The phone check runs as the number is typed, with no change of focus. A taken number
        // leaves send disabled.
        type(phone, "13900139002");
        waitFor(() -> "该手机号已注册".equals(text(phoneError)));
        assertFalse(send.isEnabled());
        // Typing into the code field does not clear or replace the phone error.
        type(a.findViewById(R.id.et_message_sign_up), "123");
        assertEquals("该手机号已注册", text(phoneError));

        String newName = freshName(), newPhone = freshPhone();
        type(name, newName);
        type(password, "abc12345");
        type(phone, newPhone);
        // Send is enabled only after the new number passes the asynchronous check, and by then the
        // phone error has been cleared.
        waitFor(send::isEnabled);
        assertEquals("", text(phoneError));
        type(a.findViewById(R.id.et_message_sign_up), sendCode(send, newPhone));
        // The new name, password, phone and a sent code are all valid here, so the unticked
        // agreement is the only thing holding submit disabled.
        assertFalse(submit.isEnabled()); // the agreement is not ticked yet
        a.findViewById(R.id.checkbox_text_sign_up).performClick();
        click(submit);
        waitFor(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // Logging in with the new name and password shows that the account exists, and the stored
        // phone must be the one given at sign-up.
        Accounts.logIn(newName, "abc12345");
        assertEquals(newPhone, pref("phone"));
    }

    @Test
    public void theAgreementAndTheFieldRulesGateSubmit() {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        View name = a.findViewById(R.id.et_username_sign_up), password = a.findViewById(R.id.et_password_sign_up);
        View phone = a.findViewById(R.id.et_phone_sign_up), code = a.findViewById(R.id.et_message_sign_up);
        View agreement = a.findViewById(R.id.checkbox_text_sign_up), submit = a.findViewById(R.id.btn_submit_sign_up);
        // With the name, password and phone still empty, a four-digit code plus the ticked
        // agreement is enough to enable submit. Empty fields are only reported when submit is
        // clicked, as checked further down.
        type(code, "1234");
        assertFalse(submit.isEnabled());
        // Each click on the agreement toggles submit. The third click leaves it ticked for the
        // checks that follow.
        agreement.performClick();
        assertTrue(submit.isEnabled());
        agreement.performClick();
        assertFalse(submit.isEnabled());
        agreement.performClick();
        // A code containing a letter disables submit at once, but its error text only appears
        // after focus leaves the code field.
        type(code, "12a");
        assertFalse(submit.isEnabled());
        code.requestFocus();
        name.requestFocus();
        assertEquals(a.getString(R.string.error_invalid_message), text(a.findViewById(R.id.tv_message_error_sign_up)));
        type(code, "1234");
        assertTrue(submit.isEnabled());

        // Each value breaks a rule: the name is too short, the password is too weak, and the
        // eleven-digit phone is invalid. The phone error shows as it is typed, while the name and
        // password errors wait for a change of focus.
        type(name, "ab");
        type(password, "abcdef");
        type(phone, "12345678901");
        assertEquals(a.getString(R.string.error_invalid_phone), text(a.findViewById(R.id.tv_phone_error_sign_up)));
        assertFalse(a.findViewById(R.id.btn_send_message_sign_up).isEnabled());
        name.requestFocus();
        password.requestFocus();
        assertEquals(a.getString(R.string.error_invalid_user_name), text(a.findViewById(R.id.tv_username_error_sign_up)));
        name.requestFocus();
        assertEquals(a.getString(R.string.error_invalid_password), text(a.findViewById(R.id.tv_password_error_sign_up)));
        // Clearing the password and clicking submit replaces the invalid-password error with the
        // required-password error. No request toast appears and the activity stays open.
        type(password, "");
        click(submit);
        assertEquals(a.getString(R.string.error_password_required), text(a.findViewById(R.id.tv_password_error_sign_up)));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // getNextStartedActivity only returns the intent, so a separate UserAgreementActivity is
        // built to check that its back button finishes it.
        a.findViewById(R.id.user_agreement_sign_up).performClick();
        assertEquals(UserAgreementActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        UserAgreementActivity agreementScreen = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        agreementScreen.findViewById(R.id.btn_back_user_agreement).performClick();
        assertTrue(agreementScreen.isFinishing());
    }
}
