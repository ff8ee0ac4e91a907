/*
 * Tests the reset screen for a signed-out user. The first test signs up an account and fills the
 * phone, the code from sendCode and both passwords. The submit button stays disabled until the
 * repeat field is filled, and after the reset a login with the new password works. The second test
 * uses an unregistered phone and invalid entries to check each error view. It also checks that a
 * mismatch raises no toast, that clearing a field disables submit again, and that the password
 * error is empty after focus moves away.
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

import android.view.View;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForgetPasswordActivityTest extends AppTest {
    @Test
    public void aSignedOutUserResetsThePasswordByCodeAndSignsInWithTheNewOne() {
        String name = freshName(), phone = freshPhone();
        Accounts.signUp(name, phone, "abc12345");
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        View submit = a.findViewById(R.id.btn_submit_forget_password);
        type(a.findViewById(R.id.et_phone_forget_password), phone);
        type(a.findViewById(R.id.et_message_forget_password), sendCode(a.findViewById(R.id.btn_send_message_forget_password), phone));
        type(a.findViewById(R.id.et_password_forget_password), "xyz98765");
        // With the repeat field still empty, submit stays disabled.
        assertFalse(submit.isEnabled());
        type(a.findViewById(R.id.et_password_again_forget_password), "xyz98765");
        click(submit);
        // The screen finishes only after the reset request answers, so the toast is read after the
        // wait.
        waitFor(a::isFinishing);
        assertEquals("密码重置成功，请使用新密码登录", ShadowToast.getTextOfLatestToast());
        Accounts.logIn(name, "xyz98765");
        assertEquals(name, pref("userName"));
    }

    @Test
    public void anUnknownPhoneAndBadPasswordsAreRefused() {
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        View phone = a.findViewById(R.id.et_phone_forget_password), code = a.findViewById(R.id.et_message_forget_password);
        View password = a.findViewById(R.id.et_password_forget_password), again = a.findViewById(R.id.et_password_again_forget_password);
        View send = a.findViewById(R.id.btn_send_message_forget_password), submit = a.findViewById(R.id.btn_submit_forget_password);
        View phoneError = a.findViewById(R.id.tv_phone_error_forget_password), againError = a.findViewById(R.id.tv_password_error_again_forget_password);
        // A fresh phone has no account yet, which is what the unregistered check needs.
        type(phone, freshPhone());
        click(send);
        // The unregistered check answers asynchronously, so the test waits for the error text; the
        // send button stays enabled so another phone can be tried.
        waitFor(() -> "该手机号未注册".equals(text(phoneError)));
        assertTrue(send.isEnabled());

        // A code containing a letter and a letters-only password are each refused with their own
        // error text.
        type(code, "12a4");
        type(password, "abcdef");
        type(again, "abcdef");
        click(submit);
        assertEquals(a.getString(R.string.error_invalid_message), text(a.findViewById(R.id.tv_message_error_forget_password)));
        assertEquals(a.getString(R.string.error_invalid_password), text(a.findViewById(R.id.tv_password_error_forget_password)));
        assertEquals(a.getString(R.string.error_invalid_password), text(againError));
        type(password, "abc12345");
        // The passwords now differ only in the last digit, so only the repeat field shows a
        // mismatch error.
        type(again, "abc12346");
        click(submit);
        assertEquals("两次密码输入不一致", text(againError));
        // The refusal is local: no toast has been shown by any request.
        assertNull(ShadowToast.getTextOfLatestToast());
        type(again, "");
        // Emptying the repeat field disables submit again.
        assertFalse(submit.isEnabled());
        password.requestFocus();
        // Moving focus from the password field to the code field leaves the password error view
        // empty.
        code.requestFocus();
        assertEquals("", text(a.findViewById(R.id.tv_password_error_forget_password)));
    }
}
