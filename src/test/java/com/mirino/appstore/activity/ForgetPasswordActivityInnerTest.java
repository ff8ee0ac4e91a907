/*
 * Checks the reset screen for a signed-in user. A fresh account is signed up and logged in through
 * Accounts, and a code is sent only when the typed phone is the one bound to the account. The code
 * from sendCode is typed in, a repeat password that differs is refused, and a matching one
 * finishes the screen. Logging in with the new password then stores the user name in the
 * preferences.
 */
package com.mirino.appstore.activity;

import static com.mirino.appstore.activity.Accounts.click;
import static com.mirino.appstore.activity.Accounts.freshName;
import static com.mirino.appstore.activity.Accounts.freshPhone;
import static com.mirino.appstore.activity.Accounts.pref;
import static com.mirino.appstore.activity.Accounts.sendCode;
import static com.mirino.appstore.activity.Accounts.smsCode;
import static com.mirino.appstore.activity.Accounts.text;
import static com.mirino.appstore.activity.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgetPasswordActivityInnerTest extends AppTest {
    @Test
    public void aSignedInUserResetsThePasswordOnlyWithTheBoundPhone() {
        String name = freshName(), phone = freshPhone(), other = freshPhone();
        Accounts.signUp(name, phone, "abc12345");
        Accounts.logIn(name, "abc12345");
        ForgetPasswordActivityInner a = Robolectric.buildActivity(ForgetPasswordActivityInner.class).setup().get();
        View phoneField = a.findViewById(R.id.et_phone_forget_password_inner), send = a.findViewById(R.id.btn_send_message_forget_password_inner);
        View again = a.findViewById(R.id.et_password_again_forget_password_inner), submit = a.findViewById(R.id.btn_submit_forget_password_inner);
        type(phoneField, other);
        click(send);
        assertEquals("请使用账号绑定的手机号", text(a.findViewById(R.id.tv_phone_error_forget_password_inner)));
        // smsCode gives null for the other phone, so no code was sent to it.
        assertNull(smsCode(other));

        type(phoneField, phone);
        // sendCode clicks the send button for the bound phone and returns the code, which goes
        // straight into the code field.
        type(a.findViewById(R.id.et_message_forget_password_inner), sendCode(send, phone));
        type(a.findViewById(R.id.et_password_forget_password_inner), "xyz98765");
        // The repeat differs only in its last digit, 98766 against 98765, so only the repeat field
        // shows an error.
        type(again, "xyz98766");
        click(submit);
        assertEquals(a.getString(R.string.error_different_password), text(a.findViewById(R.id.tv_password_error_again_forget_password_inner)));
        assertFalse(a.isFinishing());
        type(again, "xyz98765");
        click(submit);
        // The reset request answers asynchronously, so the test waits for the screen to finish
        // before reading the toast.
        waitFor(a::isFinishing);
        assertEquals("密码重置成功，请使用新密码登录", ShadowToast.getTextOfLatestToast());

        // Logging in with the new password must succeed, which proves the reset took effect.
        Accounts.logIn(name, "xyz98765");
        assertEquals(name, pref("userName"));
    }
}
