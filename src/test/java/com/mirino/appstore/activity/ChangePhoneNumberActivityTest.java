/*
 * Walks ChangePhoneNumberActivity from a phone sign-in to a new bound number. First come local
 * format checks, then the server refusing a number that is already registered. Submit is held back
 * until a code has been sent through sendCode(), and malformed code and password fields are
 * flagged without finishing the screen. A valid submit finishes with RESULT_OK and the new number
 * as "newPhone", stores it under "phone" and makes PersonalInfoActivity show it.
 */
package com.mirino.appstore.activity;

import static com.mirino.appstore.activity.Accounts.click;
import static com.mirino.appstore.activity.Accounts.freshPhone;
import static com.mirino.appstore.activity.Accounts.pref;
import static com.mirino.appstore.activity.Accounts.sendCode;
import static com.mirino.appstore.activity.Accounts.text;
import static com.mirino.appstore.activity.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePhoneNumberActivityTest extends AppTest {
    @Test
    public void aNewNumberConfirmedByCodeIsHandedBackAndKeptByTheServer() {
        String phone = freshPhone(), newPhone = freshPhone();
        Accounts.signInByPhone(phone);
        ChangePhoneNumberActivity a = Robolectric.buildActivity(ChangePhoneNumberActivity.class).setup().get();
        View phoneField = a.findViewById(R.id.et_phone_change_phone), code = a.findViewById(R.id.et_message_change_phone);
        View send = a.findViewById(R.id.btn_send_message_change_phone), submit = a.findViewById(R.id.btn_submit_change_phone);
        View phoneError = a.findViewById(R.id.tv_phone_error_change_phone), password = a.findViewById(R.id.et_password_change_phone);
        type(phoneField, "12345678901");
        // A malformed number is flagged as typed, and the send button stays disabled.
        assertEquals(a.getString(R.string.error_invalid_phone), text(phoneError));
        assertFalse(send.isEnabled());
        type(phoneField, "13900139002");
        click(send);
        // An already-registered number passes the local check, and the refusal arrives after the
        // click in the same error field.
        waitFor(() -> "该手机号已注册".equals(text(phoneError)));

        type(phoneField, newPhone);
        // Typing a new number clears the earlier error.
        assertEquals("", text(phoneError));
        type(code, "1234");
        type(password, "abc12345");
        assertFalse(submit.isEnabled()); // no code sent yet
        // sendCode hands back the code it sent, and it is typed in below.
        String sent = sendCode(send, newPhone);
        type(code, "12a");
        type(password, "abcdef");
        click(submit);
        assertEquals(a.getString(R.string.error_invalid_message), text(a.findViewById(R.id.tv_message_error_change_phone)));
        assertEquals(a.getString(R.string.error_invalid_password), text(a.findViewById(R.id.tv_password_error_change_phone)));
        // Both field errors are shown locally, and the screen stays open.
        assertFalse(a.isFinishing());
        type(code, sent);
        type(password, "abc12345");
        click(submit);
        waitFor(a::isFinishing);
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(newPhone, shadowOf(a).getResultIntent().getStringExtra("newPhone"));
        assertEquals(newPhone, pref("phone")); // the signed-in password reset checks the bound number against it

        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        // The personal info screen loads the number itself, so waiting on it checks what the
        // server kept.
        waitFor(() -> newPhone.equals(text(info.findViewById(R.id.tv_phone_personal_info))));
    }
}
