/*
 * Test steps for the account screens. They make fresh phone numbers and names and read sent SMS
 * codes from the test server's log. They also fill in and submit the quick-login, sign-up and
 * login screens. Each flow builds its activity, types into its fields, and waits until the
 * activity finishes as the sign that it succeeded.
 */
package com.mirino.appstore.activity;

import static com.mirino.appstore.AppTest.waitFor;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mirino.appstore.R;
import com.mirino.appstore.util.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The account screens' test steps: fresh users of the stand-in, its SMS codes, and the sign-ins a user goes through. */
final class Accounts {
    private static final Random RANDOM = new Random();

    private Accounts() {
    }

    /** A mobile number no seeded user has (the seeded ones start 138, 139 and 150). */
    static String freshPhone() {
        // "137" plus eight zero-padded digits: nextInt returning 42 gives 13700000042.
        return String.format("137%08d", RANDOM.nextInt(100_000_000));
    }

    static String freshName() {
        // "acc" followed by the first eight characters of a random long written in base 36.
        return "acc" + Long.toString(Math.abs(RANDOM.nextLong()), 36).substring(0, 8);
    }

    /** The newest code the stand-in sent to this phone, read from its log as the user reads an SMS. */
    static String smsCode(String phone) {
        try {
            // The log is read fresh on each call, so it includes codes sent moments before.
            List<String> lines = Files.readAllLines(Path.of("target/stub/log"));
            Pattern p = Pattern.compile("send_sms \\S+ to " + phone + ": code (\\d{4})");
            // Scanning from the end returns the newest code sent to this phone. It returns null if
            // the log has none.
            for (int i = lines.size() - 1; i >= 0; i--) {
                Matcher m = p.matcher(lines.get(i));
                if (m.find()) return m.group(1);
            }
            return null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static String pref(String key) {
        // Missing keys come back as an empty string, not null.
        return (String) SPUtil.Companion.get(RuntimeEnvironment.getApplication(), key, "");
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    static void click(View v) {
        // A disabled view would ignore the click silently. The assertion makes that fail the test
        // instead.
        assertTrue("enabled", v.isEnabled());
        v.performClick();
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Sends a code from a screen's send button and waits until the countdown starts; returns the code. */
    static String sendCode(View sendButton, String phone) {
        click(sendButton);
        // Button text made only of digits means the countdown has started, which happens after the
        // code is sent.
        waitFor(() -> text(sendButton).matches("\\d+"));
        return smsCode(phone);
    }

    /** Signs in by SMS through the quick-login screen (the stand-in makes a phone-only user for a new number). */
    static void signInByPhone(String phone) {
        QuickLoginActivity a = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        type(a.findViewById(R.id.et_phone_quick_login), phone);
        type(a.findViewById(R.id.et_message_quick_login), sendCode(a.findViewById(R.id.button_send_message_quick_login), phone));
        click(a.findViewById(R.id.button_submit_quick_login));
        // The activity finishes only after a successful submit. A failed one leaves waitFor to
        // time out.
        waitFor(a::isFinishing);
    }

    /** Signs a new user up through the sign-up screen. */
    static void signUp(String name, String phone, String password) {
        SignUpActivity a = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(a.findViewById(R.id.et_username_sign_up), name);
        type(a.findViewById(R.id.et_password_sign_up), password);
        type(a.findViewById(R.id.et_phone_sign_up), phone);
        View send = a.findViewById(R.id.btn_send_message_sign_up);
        // The send button becomes enabled only after the fields above are filled, so the test
        // waits before clicking it.
        waitFor(send::isEnabled);
        // This is a plain performClick, with no enabled check, unlike click.
        a.findViewById(R.id.checkbox_text_sign_up).performClick();
        type(a.findViewById(R.id.et_message_sign_up), sendCode(send, phone));
        click(a.findViewById(R.id.btn_submit_sign_up));
        waitFor(a::isFinishing);
    }

    /** Signs in with a user name (or phone) and password through the login screen. */
    static void logIn(String name, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a.findViewById(R.id.et_username_login), name);
        type(a.findViewById(R.id.et_password_login), password);
        click(a.findViewById(R.id.btn_submit_login));
        waitFor(a::isFinishing);
    }
}
