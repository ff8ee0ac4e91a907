/*
 * Drives LoginActivity under Robolectric through its form, its server round trips and its links.
 * Results are read back from the shared preferences via Accounts.pref, from the latest toast and
 * from the activity's finishing flag. Tests that touch the network block in waitFor until a
 * condition holds, so each assertion sees the state the activity reaches after its asynchronous
 * callbacks have run. A successful login writes the session keys and then a profile fetch fills
 * the user fields, which is why the profile checks come after the finish is observed.
 */
package com.mirino.appstore.activity;

import static com.mirino.appstore.activity.Accounts.click;
import static com.mirino.appstore.activity.Accounts.pref;
import static com.mirino.appstore.activity.Accounts.text;
import static com.mirino.appstore.activity.Accounts.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.BaseApplication;
import com.mirino.appstore.R;
import com.mirino.appstore.util.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.xutils.common.util.MD5;

public class LoginActivityTest extends AppTest {
    @Test
    public void aPasswordLoginStoresTheUserThenItsProfileAndCloses() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a.findViewById(R.id.et_username_login), "gamer888");
        type(a.findViewById(R.id.et_password_login), "pass8888");
        click(a.findViewById(R.id.btn_submit_login));
        // Finishing is the signal that the login callback has run; every preference check below
        // depends on waiting for it first.
        waitFor(a::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("G1002", pref("bs_guid"));
        assertEquals("S1002c91e", pref("usersign"));
        // The stored password is the MD5 digest of the typed text, so the expected value is
        // computed with the same library call rather than written out.
        assertEquals(MD5.md5("pass8888"), pref("password"));
        assertEquals("gamer888", pref("userNameOrPhone"));
        assertTrue(BaseApplication.isReady());
        // then getUserInfo's
        assertEquals("gamer888", pref("userName"));
        assertEquals("13900139002", pref("phone"));
        // Only the shape of the point balance is checked, one or more digits, because its amount
        // is not fixed by this test.
        assertTrue(pref("point").matches("\\d+"));
        // The two group keys are read with different defaults, -1 and -2, so the values can only
        // be equal if the profile fetch stored both keys with the same value.
        assertEquals(SPUtil.Companion.get(a, "user_group_level", -1), SPUtil.Companion.get(a, "user_group_id", -2));
    }

    @Test
    public void aRefusedOrUnreachableLoginToastsAndTheScreenStays() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View submit = a.findViewById(R.id.btn_submit_login);
        type(a.findViewById(R.id.et_username_login), "gamer888");
        type(a.findViewById(R.id.et_password_login), "wrong888");
        click(submit);
        // A refused login and a network failure differ only in their toast text, so the wait
        // matches the exact text rather than any toast.
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(BaseApplication.isReady());
        // An empty guid shows that a refused login writes no session keys.
        assertEquals("", pref("bs_guid"));
        // withoutNetwork runs the block with the connection unavailable, so this second submit
        // takes the failure path instead of reaching the server.
        withoutNetwork(() -> {
            click(submit);
            waitFor(() -> "登录失败,请检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
        });
        // Neither failure closes the screen, so the form stays open for another attempt.
        assertFalse(a.isFinishing());
    }

    @Test
    public void submitWaitsForBothFieldsAndTheUserNameRuleShowsItsMessage() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View name = a.findViewById(R.id.et_username_login), password = a.findViewById(R.id.et_password_login);
        View submit = a.findViewById(R.id.btn_submit_login), nameError = a.findViewById(R.id.tv_username_error_login);
        String invalid = a.getString(R.string.error_invalid_user_name);
        type(name, "ab_12");
        // Submit stays disabled until both fields hold text, regardless of whether the name is
        // valid.
        assertFalse(submit.isEnabled());
        type(password, "x");
        assertTrue(submit.isEnabled());
        // Moving focus from the name field to the password field triggers the name check, and
        // "ab_12" fails the rule, so the error label fills in.
        name.requestFocus();
        password.requestFocus();
        assertEquals(invalid, text(nameError));
        type(name, "abcdef");
        name.requestFocus();
        password.requestFocus();
        // Six plain letters pass the rule, and leaving the field empties the error label.
        assertEquals("", text(nameError));
        type(name, "abcde");
        // Five letters are enough to enable submit, but the click runs the name check first: the
        // error reappears and no toast is shown, so no request was sent.
        click(submit);
        assertEquals(invalid, text(nameError));
        assertNull(ShadowToast.getTextOfLatestToast());
        // Clearing the name both disables submit and empties the error label.
        type(name, "");
        assertFalse(submit.isEnabled());
        assertEquals("", text(nameError));
        type(name, "abcdef");
        type(password, "");
        assertFalse(submit.isEnabled());
    }

    @Test
    public void theLinksOpenTheOtherScreensAndASmsLoginClosesThisOne() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Sign-up and forgot-password are plain activity starts, checked through the component of
        // the next started intent.
        a.findViewById(R.id.btn_sign_up_login).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btn_forget_password_login).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.btn_submit_quick_login_login).performClick();
        ShadowActivity.IntentForResult quick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(QuickLoginActivity.class.getName(), quick.intent.getComponent().getClassName());
        // A cancelled result from QuickLoginActivity leaves this screen open; only RESULT_OK
        // closes it, as the next two lines show.
        shadowOf(a).receiveResult(quick.intent, Activity.RESULT_CANCELED, null);
        assertFalse(a.isFinishing());
        shadowOf(a).receiveResult(quick.intent, Activity.RESULT_OK, null);
        assertTrue(a.isFinishing());
    }
}
