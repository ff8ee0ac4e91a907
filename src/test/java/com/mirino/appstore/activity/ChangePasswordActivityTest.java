/*
 * Covers ChangePasswordActivity's three fields: old password, new password and its repeat. The
 * first test signs up and logs in through the shared Accounts helpers. It then shows the server
 * rejecting a wrong old password, accepting the right one, and the new password logging in
 * afterwards. The second test needs no account. It shows local checks that run when a field loses
 * focus or on submit, and that submit is enabled only while all three fields hold text.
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
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mirino.appstore.AppTest;
import com.mirino.appstore.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ChangePasswordActivityTest extends AppTest {
    @Test
    public void theServerChecksTheOldPasswordThenTheNewOneSignsIn() {
        String name = freshName();
        Accounts.signUp(name, freshPhone(), "abc12345");
        Accounts.logIn(name, "abc12345");
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        View old = a.findViewById(R.id.et_password_old_change_password), submit = a.findViewById(R.id.btn_submit_change_password);
        type(old, "wrong1234");
        type(a.findViewById(R.id.et_password_change_password), "xyz98765");
        // Submit stays disabled until the third field has text.
        assertFalse(submit.isEnabled());
        type(a.findViewById(R.id.et_password_again_change_password), "xyz98765");
        click(submit);
        waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected old password leaves the screen open so it can be corrected and sent again.
        assertFalse(a.isFinishing());
        type(old, "abc12345");
        click(submit);
        waitFor(a::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        Accounts.logIn(name, "xyz98765");
        // The later login saves the account name under "userName".
        assertEquals(name, pref("userName"));
    }

    @Test
    public void theFieldsShowTheirRulesAndClearingOneDisablesSubmit() {
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        View old = a.findViewById(R.id.et_password_old_change_password), fresh = a.findViewById(R.id.et_password_change_password);
        View again = a.findViewById(R.id.et_password_again_change_password), submit = a.findViewById(R.id.btn_submit_change_password);
        View oldError = a.findViewById(R.id.tv_password_error_old_change_password);
        String invalid = a.getString(R.string.error_invalid_password);
        type(old, "abcdef");
        // Moving focus from the old field to the new one is what runs the old field's check.
        old.requestFocus();
        fresh.requestFocus();
        assertEquals(invalid, text(oldError));
        type(fresh, "123456");
        type(again, "abcdefg");
        // Submit is enabled once all three fields hold text, whatever their content. The content
        // is checked only on the click.
        assertTrue(submit.isEnabled());
        click(submit);
        assertEquals(invalid, text(a.findViewById(R.id.tv_password_error_change_password)));
        assertEquals(invalid, text(a.findViewById(R.id.tv_password_error_again_change_password)));
        type(fresh, "abc12345");
        type(again, "abc12345");
        click(submit);
        assertTrue(submit.isClickable()); // the old password's error alone keeps the request back
        // Emptying the old field clears its error and disables submit again.
        type(old, "");
        assertEquals("", text(oldError));
        assertFalse(submit.isEnabled());
        // The new field is emptied while focused and then left, and leaving it with no text clears
        // its error too.
        fresh.requestFocus();
        type(fresh, "");
        again.requestFocus();
        assertEquals("", text(a.findViewById(R.id.tv_password_error_change_password)));
    }
}
