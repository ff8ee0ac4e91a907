/*
 * Robolectric tests drive QuickLoginActivity through its phone field, code field, send button and
 * submit button, using the Accounts helpers to type, click and get the code that was sent. The
 * first test completes an SMS login and checks the activity's result, its toast and the
 * preferences it stores. The second advances the main looper's clock to follow the send button's
 * sixty-second countdown. The third walks the rules that enable send and submit and fill the two
 * error texts. Each test builds its own activity and uses a number from freshPhone.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.R;
import com.mirino.appstore.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class QuickLoginActivityTest extends AppTest {
    @Test
    public void anSmsLoginStoresTheUserAndHandsBackOk() {
        String phone = freshPhone();
        QuickLoginActivity a = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        View send = a.findViewById(R.id.button_send_message_quick_login), submit = a.findViewById(R.id.button_submit_quick_login);
        type(a.findViewById(R.id.et_phone_quick_login), phone);
        // sendCode returns the code that is typed before submitting; right after sending, the send
        // button is disabled because its countdown has started.
        String code = sendCode(send, phone);
        assertFalse(send.isEnabled());
        type(a.findViewById(R.id.et_message_quick_login), code);
        click(submit);
        // Submitting completes asynchronously, so the result, toast and preference checks below
        // only hold once the activity is finishing.
        waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(phone, pref("bs_uname"));
        // The stored guid is checked only for its leading "G", the same form as guids such as
        // "G1002" used in the other tests.
        assertTrue(pref("bs_guid").startsWith("G"));
        assertFalse(pref("usersign").isEmpty());
        // The flag is read with a default of false, so a missing key fails this assertion just as
        // a stored false would.
        assertEquals(true, SPUtil.Companion.get(a, "isLoginByPhone", false));
        assertEquals(phone, pref("phone"));
    }

    @Test
    public void theSendButtonCountsDownSixtySecondsThenOffersToResend() {
        String phone = freshPhone();
        QuickLoginActivity a = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        View send = a.findViewById(R.id.button_send_message_quick_login);
        type(a.findViewById(R.id.et_phone_quick_login), phone);
        sendCode(send, phone);
        // After 30 of the 60 seconds the button shows a remaining count rather than text;
        // asserting more than 20 leaves slack for when the count started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(Integer.parseInt(text(send)) > 20);
        assertFalse(send.isEnabled());
        // 30 + 32 = 62 seconds is past the sixty-second countdown, so the label has changed to the
        // resend text and the button is enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertEquals("重新发送", text(send));
        assertTrue(send.isEnabled());
    }

    @Test
    public void thePhoneAndCodeRulesGateSendAndSubmit() {
        String phone = freshPhone();
        QuickLoginActivity a = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        View phoneField = a.findViewById(R.id.et_phone_quick_login), codeField = a.findViewById(R.id.et_message_quick_login);
        View send = a.findViewById(R.id.button_send_message_quick_login), submit = a.findViewById(R.id.button_submit_quick_login);
        View phoneError = a.findViewById(R.id.tv_phone_error_quick_login), codeError = a.findViewById(R.id.tv_message_error_quick_login);
        // An eleven-digit number that fails the phone rule shows the invalid-phone error and keeps
        // send disabled.
        type(phoneField, "12345678901");
        assertEquals(a.getString(R.string.error_invalid_phone), text(phoneError));
        assertFalse(send.isEnabled());
        // A ten-digit number is treated as unfinished: the error text clears rather than flagging
        // it.
        type(phoneField, "1234567890");
        assertEquals("", text(phoneError));
        type(phoneField, phone);
        assertTrue(send.isEnabled());
        // A four-digit code alone does not enable submit while no code has been sent.
        type(codeField, "1234");
        assertFalse(submit.isEnabled()); // no code sent yet
        String code = sendCode(send, phone);
        // A code containing letters is rejected when submit is clicked: the code error appears and
        // no toast is shown.
        type(codeField, "12ab");
        click(submit);
        assertEquals(a.getString(R.string.error_invalid_message), text(codeError));
        assertNull(ShadowToast.getTextOfLatestToast());
        // A two-digit code disables submit and clears the error while the user is typing; the
        // error only comes back when focus leaves the code field.
        type(codeField, "12");
        assertFalse(submit.isEnabled());
        assertEquals("", text(codeError));
        codeField.requestFocus();
        phoneField.requestFocus();
        assertEquals(a.getString(R.string.error_invalid_message), text(codeError));
        type(codeField, code);
        // A valid code is not enough: a ten-digit phone keeps submit disabled, and so does an
        // invalid eleven-digit one. Submit is enabled only when both the phone and the code pass.
        type(phoneField, phone.substring(0, 10));
        assertFalse(submit.isEnabled());
        type(codeField, "12");
        type(phoneField, "12345678901");
        type(codeField, code);
        assertFalse(submit.isEnabled());
        type(phoneField, phone);
        assertTrue(submit.isEnabled());
    }
}
