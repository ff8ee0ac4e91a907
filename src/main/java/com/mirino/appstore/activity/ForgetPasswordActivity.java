/*
 * Runs a password-reset screen. The user enters a phone number, requests an SMS code, then enters
 * the code and a new password twice and submits. Four text watchers keep per-field filled flags,
 * so the submit button is enabled only while all four inputs are non-empty. Focus-loss listeners
 * show per-field error text. The send-code button is enabled only for a phone number that passes
 * validation, and never while a countdown runs; a successful send starts a countdown of about one
 * minute on that button. Submitting checks every field, then sends a signed request with
 * MD5-hashed passwords and closes the screen on success.
 */
package com.mirino.appstore.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.appstore.BaseApplication;
import com.mirino.appstore.R;
import com.mirino.appstore.inteface.MyCallBack;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.XUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.common.util.MD5;

import unnamed.DownloadHelper;

public final class ForgetPasswordActivity extends AppCompatActivity {
    /**
     * True while the first password is shown as plain text; its show button flips it after
     * changing the icon and the transformation.
     */
    private boolean passwordVisible;
    private boolean passwordAgainVisible;
    /**
     * Set by the countdown runnable while it keeps rescheduling itself and cleared when it
     * finishes; enableSendButton refuses to enable the send button while it is true.
     */
    private boolean countingDown;
    /**
     * The four filled flags mirror whether each input is non-empty. Each watcher enables submit
     * only when its own field is filled and the other three flags are true, and any field becoming
     * empty disables it.
     */
    private boolean phoneFilled;
    private boolean messageFilled;
    private boolean passwordFilled;
    private boolean passwordAgainFilled;
    /**
     * Id-to-view cache filled by findViewCached; it is created on first use rather than here.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        
        // Every clickable control shares one listener that dispatches on view id. setContentView
        // must run first, since findViewCached looks views up in this layout and caches what it
        // finds.
        for (View clickView : Arrays.asList(
                findViewCached(R.id.back_btn_forget_password),
                findViewCached(R.id.btn_send_message_forget_password),
                findViewCached(R.id.btn_show_password_forget_password),
                findViewCached(R.id.btn_show_password_again_forget_password),
                findViewCached(R.id.btn_submit_forget_password))) {
            // The text fields then get both a watcher and the shared focus listener.
            clickView.setOnClickListener(clickListener);
        }
        ((EditText) findViewCached(R.id.et_phone_forget_password)).addTextChangedListener(phoneWatcher);
        ((EditText) findViewCached(R.id.et_message_forget_password)).addTextChangedListener(messageWatcher);
        ((EditText) findViewCached(R.id.et_password_forget_password)).addTextChangedListener(passwordWatcher);
        ((EditText) findViewCached(R.id.et_password_again_forget_password)).addTextChangedListener(passwordAgainWatcher);
        ((EditText) findViewCached(R.id.et_password_forget_password)).setOnFocusChangeListener(focusListener);
        ((EditText) findViewCached(R.id.et_phone_forget_password)).setOnFocusChangeListener(focusListener);
        ((EditText) findViewCached(R.id.et_message_forget_password)).setOnFocusChangeListener(focusListener);
        ((EditText) findViewCached(R.id.et_password_again_forget_password)).setOnFocusChangeListener(focusListener);
    }
    
    /**
     * Single click handler keyed on view id; ids not listed fall through to the empty default.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        public final void onClick(View it) {
            switch (it.getId()) {
                case R.id.back_btn_forget_password: {
                    onBackPressed();
                    return;
                }
                case R.id.btn_send_message_forget_password: {
                    sendSmsCode();
                    return;
                }
                case R.id.btn_show_password_forget_password: {
                    // An empty password field makes the toggle do nothing, so the icon and the
                    // flag stay unchanged.
                    if (((EditText) findViewCached(R.id.et_password_forget_password)).getText().toString().length() == 0) {
                        return;
                    }
                    // When the password is visible, switch back to masked text and the normal
                    // icon; otherwise show plain text with the pressed icon. Either way the cursor
                    // is moved to the end of the text after the transformation changes.
                    if (passwordVisible) {
                        ((ImageView) findViewCached(R.id.btn_show_password_forget_password)).setImageResource(R.drawable.icon_show_password);
                        ((EditText) findViewCached(R.id.et_password_forget_password)).setTransformationMethod(PasswordTransformationMethod.getInstance());
                        ((EditText) findViewCached(R.id.et_password_forget_password)).setSelection(((EditText) findViewCached(R.id.et_password_forget_password)).getText().toString().length());
                    } else {
                        ((ImageView) findViewCached(R.id.btn_show_password_forget_password)).setImageResource(R.drawable.icon_show_password_down);
                        ((EditText) findViewCached(R.id.et_password_forget_password)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        ((EditText) findViewCached(R.id.et_password_forget_password)).setSelection(((EditText) findViewCached(R.id.et_password_forget_password)).getText().toString().length());
                    }
                    // The flag flips only after the views are updated, so it records the state
                    // just applied.
                    passwordVisible = !passwordVisible;
                    return;
                }
                case R.id.btn_show_password_again_forget_password: {
                    // Same toggle for the confirmation field, with its own flag and icon.
                    if (((EditText) findViewCached(R.id.et_password_again_forget_password)).getText().toString().length() == 0) {
                        return;
                    }
                    if (passwordAgainVisible) {
                        ((ImageView) findViewCached(R.id.btn_show_password_again_forget_password)).setImageResource(R.drawable.icon_show_password);
                        ((EditText) findViewCached(R.id.et_password_again_forget_password)).setTransformationMethod(PasswordTransformationMethod.getInstance());
                        ((EditText) findViewCached(R.id.et_password_again_forget_password)).setSelection(((EditText) findViewCached(R.id.et_password_again_forget_password)).getText().toString().length());
                    } else {
                        ((ImageView) findViewCached(R.id.btn_show_password_again_forget_password)).setImageResource(R.drawable.icon_show_password_down);
                        ((EditText) findViewCached(R.id.et_password_again_forget_password)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        ((EditText) findViewCached(R.id.et_password_again_forget_password)).setSelection(((EditText) findViewCached(R.id.et_password_again_forget_password)).getText().toString().length());
                    }
                    passwordAgainVisible = !passwordAgainVisible;
                    return;
                }
                case R.id.btn_submit_forget_password: {
                    submitReset();
                    return;
                }
                default: {
                }
            }
        }
    };

    /**
     * Validation runs only when a field loses focus, so errors do not appear while the user is
     * still typing; gaining focus does nothing.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        public final void onFocusChange(View view, boolean hasFocus) {
            switch (view.getId()) {
                case R.id.et_phone_forget_password: {
                    // Passing true clears any phone error text when the number is valid.
                    if (!hasFocus) validatePhone(true);
                    return;
                }
                case R.id.et_message_forget_password: {
                    if (!hasFocus) checkMessage();
                    return;
                }
                case R.id.et_password_forget_password: {
                    if (!hasFocus) checkPassword();
                    return;
                }
                case R.id.et_password_again_forget_password: {
                    if (!hasFocus) checkPasswordAgain();
                    return;
                }
                default: {
                }
            }
        }
    };

    private final TextWatcher phoneWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Empty input clears the flag and disables submit. Non-empty input sets the flag and
        // enables submit only if the other three fields are filled.
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                phoneFilled = false;
                ((TextView) findViewCached(R.id.btn_submit_forget_password)).setEnabled(false);
            } else {
                phoneFilled = true;
                if (messageFilled && passwordFilled && passwordAgainFilled) {
                    ((TextView) findViewCached(R.id.btn_submit_forget_password)).setEnabled(true);
                }
                // At exactly 11 characters the number is validated, which may enable the send
                // button. Any other length clears the phone error and disables sending, so typing
                // a twelfth digit disables it again.
                if (s.length() == 11) {
                    validatePhone(true);
                } else {
                    ((TextView) findViewCached(R.id.tv_phone_error_forget_password)).setText("");
                    disableSendButton();
                }
            }
        }
    };

    private final TextWatcher messageWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Same filled-flag rule as the phone watcher, without any format check.
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                messageFilled = false;
                ((TextView) findViewCached(R.id.btn_submit_forget_password)).setEnabled(false);
            } else {
                messageFilled = true;
                if (phoneFilled && passwordFilled && passwordAgainFilled) {
                    ((TextView) findViewCached(R.id.btn_submit_forget_password)).setEnabled(true);
                }
            }
        }
    };

    private final TextWatcher passwordWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Same filled-flag rule for the new password.
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                passwordFilled = false;
                ((TextView) findViewCached(R.id.btn_submit_forget_password)).setEnabled(false);
            } else {
                passwordFilled = true;
                if (phoneFilled && messageFilled && passwordAgainFilled) {
                    ((TextView) findViewCached(R.id.btn_submit_forget_password)).setEnabled(true);
                }
            }
        }
    };

    private final TextWatcher passwordAgainWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Same filled-flag rule for the confirmation; whether it matches the first password is
        // only checked on submit.
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                passwordAgainFilled = false;
                ((TextView) findViewCached(R.id.btn_submit_forget_password)).setEnabled(false);
            } else {
                passwordAgainFilled = true;
                if (phoneFilled && messageFilled && passwordFilled) {
                    ((TextView) findViewCached(R.id.btn_submit_forget_password)).setEnabled(true);
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the soft keyboard to be shown each time the screen resumes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Reads the phone number without validating it here; the send button is only enabled by
     * validatePhone for a valid number.
     */
    private void sendSmsCode() {
        String phone = ((EditText) findViewCached(R.id.et_phone_forget_password)).getText().toString();
        // Disables the button before the request so repeated taps cannot send again. Every
        // callback path then either starts the countdown or calls validatePhone to re-enable it.
        disableSendButton();

        // TreeMap keeps the parameters ordered by key when they are passed to
        // addSignatureByValues, whose result is sent as the GET parameters.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("api_identifier", "450");
        params.put("mobile", phone);
        params.put("sms_type", "find_pwd");
        params.put("channel_name", "bscn");
        params.put("appid", "450");
        params.put("partner", "30");
        XUtil.INSTANCE.Get("https://api.appstore.example/store_api/send_sms",
                Constant.INSTANCE.addSignatureByValues(params),
                new MyCallBack<String>() {
                    public void onSuccess(String result) {
                        // Logs the raw response only in debug builds.
                        if (BaseApplication.Companion.isDebug()) LogUtil.i(" " + result);
                        try {
                            JSONObject resultJson = new JSONObject(result);
                            // A false success flag shows the server's message under the phone
                            // field instead of starting the countdown.
                            if (resultJson.getBoolean("success")) {
                                // Counts down on the send button before a new code may be requested.
                                ((TextView) findViewCached(R.id.btn_send_message_forget_password)).post(new Runnable() {
                                    // Trace: the first run shows 60 and leaves 59, so it reposts;
                                    // the run showing 1 leaves 0 and still reposts; the run
                                    // showing 0 leaves -1 and stops. That is 61 runs spaced 1016
                                    // ms apart, roughly 61 seconds, and the 0 is immediately
                                    // replaced by the final label text.
                                    int seconds = 60;

                                    public void run() {
                                        ((TextView) findViewCached(R.id.btn_send_message_forget_password)).setText(String.valueOf(seconds));
                                        seconds--;
                                        if (seconds >= 0) {
                                            // Set on every rescheduling run, so validatePhone
                                            // calls during the countdown, such as from typing or
                                            // focus changes, cannot re-enable the button.
                                            countingDown = true;
                                            ((TextView) findViewCached(R.id.btn_send_message_forget_password)).postDelayed(this, 1016);
                                        } else {
                                            // Cleared before validatePhone so enableSendButton may
                                            // turn the button back on for a number that is still
                                            // valid.
                                            countingDown = false;
                                            validatePhone(true);
                                            ((TextView) findViewCached(R.id.btn_send_message_forget_password)).setText("重新发送");
                                        }
                                    }
                                });
                            } else {
                                ((TextView) findViewCached(R.id.tv_phone_error_forget_password)).setText(
                                        resultJson.getString("message"));
                                // Passing false keeps the server message just written: for a valid
                                // number validatePhone skips clearing the error text but still
                                // enables sending.
                                validatePhone(false);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // An unparsable response starts no countdown, so the button is
                            // restored through validation.
                            validatePhone(true);
                        }
                    }

                    // A network failure shows a toast and restores the send button the same way.
                    public void onError(Throwable ex, boolean isOnCallback) {
                        DownloadHelper.INSTANCE.showToast(ForgetPasswordActivity.this,
                                "发送失败,请检查网络连接");
                        validatePhone(true);
                    }
                });
    }

    /**
     * Clickability, not the enabled state that the watchers manage, guards against double
     * submission. It is turned off first and restored on every failure path.
     */
    private void submitReset() {
        ((TextView) findViewCached(R.id.btn_submit_forget_password)).setClickable(false);
        String phone = ((EditText) findViewCached(R.id.et_phone_forget_password)).getText().toString();
        String message = ((EditText) findViewCached(R.id.et_message_forget_password)).getText().toString();
        String password = ((EditText) findViewCached(R.id.et_password_forget_password)).getText().toString();
        String passwordAgain = ((EditText) findViewCached(R.id.et_password_again_forget_password)).getText().toString();

        // Checks run from the last field up to the phone, each overwriting focusView, so focus
        // lands on the earliest field in form order that failed. Example: a bad code and a
        // mismatched password set focusView to the confirmation field, then to the code field,
        // which is the one focused.
        View focusView = null;
        boolean cancel = false;

        if (TextUtils.isEmpty(passwordAgain)) {
            ((TextView) findViewCached(R.id.tv_password_error_again_forget_password)).setText(getString(R.string.error_password_required));
            focusView = findViewCached(R.id.et_password_again_forget_password);
            cancel = true;
        } else if (!DownloadHelper.INSTANCE.isValidPassword(passwordAgain)) {
            ((TextView) findViewCached(R.id.tv_password_error_again_forget_password)).setText(getString(R.string.error_invalid_password));
            focusView = findViewCached(R.id.et_password_again_forget_password);
            cancel = true;
        }
        if (TextUtils.isEmpty(password)) {
            ((TextView) findViewCached(R.id.tv_password_error_forget_password)).setText(getString(R.string.error_password_required));
            focusView = findViewCached(R.id.et_password_forget_password);
            cancel = true;
        } else if (!DownloadHelper.INSTANCE.isValidPassword(password)) {
            ((TextView) findViewCached(R.id.tv_password_error_forget_password)).setText(getString(R.string.error_invalid_password));
            focusView = findViewCached(R.id.et_password_forget_password);
            cancel = true;
        }
        // This runs after the confirmation's own checks, so its text replaces any earlier
        // confirmation error. It is not chained with else and also fires when only one of the two
        // fields is empty.
        if (!password.equals(passwordAgain)) {
            ((TextView) findViewCached(R.id.tv_password_error_again_forget_password)).setText("两次密码输入不一致");
            focusView = findViewCached(R.id.et_password_again_forget_password);
            cancel = true;
        }
        if (TextUtils.isEmpty(message)) {
            ((TextView) findViewCached(R.id.tv_message_error_forget_password)).setText(getString(R.string.error_message_required));
            focusView = findViewCached(R.id.et_message_forget_password);
            cancel = true;
        } else if (DownloadHelper.INSTANCE.isInvalidCode(message)) {
            ((TextView) findViewCached(R.id.tv_message_error_forget_password)).setText(getString(R.string.error_invalid_message));
            focusView = findViewCached(R.id.et_message_forget_password);
            cancel = true;
        }
        if (TextUtils.isEmpty(phone)) {
            ((TextView) findViewCached(R.id.tv_phone_error_forget_password)).setText(getString(R.string.error_phone_required));
            focusView = findViewCached(R.id.et_phone_forget_password);
            cancel = true;
        } else if (DownloadHelper.INSTANCE.isInvalidPhone(phone)) {
            ((TextView) findViewCached(R.id.tv_phone_error_forget_password)).setText(getString(R.string.error_invalid_phone));
            focusView = findViewCached(R.id.et_phone_forget_password);
            cancel = true;
        }

        // On any failure the request is skipped and the button becomes clickable again; the error
        // texts stay until later validation rewrites them.
        if (cancel) {
            if (focusView != null) {
                focusView.requestFocus();
            }
            ((TextView) findViewCached(R.id.btn_submit_forget_password)).setClickable(true);
        } else {
            TreeMap<String, String> params = new TreeMap<>();
            params.put("api_identifier", "450");
            params.put("login_type", "2");
            params.put("mobile", phone);
            params.put("sms_yzm", message);
            // Both passwords are sent as MD5 digests; the typed text is never put into the
            // parameters.
            params.put("user_pwd", MD5.md5(password));
            params.put("again_user_pwd", MD5.md5(passwordAgain));
            params.put("channel_name", "bscn");
            params.put("appid", "450");
            params.put("partner", "30");
            params.put("is_remeber", "1");
            XUtil.INSTANCE.Get("https://api.appstore.example/store_api/find_pwd", Constant.INSTANCE.addSignatureByValues(params), new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    if (BaseApplication.Companion.isDebug()) LogUtil.i(" result = " + result);
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        boolean isSuccess = resultJson.getBoolean("success");
                        if (isSuccess) {
                            DownloadHelper.INSTANCE.showToast(ForgetPasswordActivity.this, "密码重置成功，请使用新密码登录");
                            // Leaves the screen on success; the button stays non-clickable so no
                            // second reset can start while the screen closes.
                            onBackPressed();
                            ((TextView) findViewCached(R.id.btn_submit_forget_password)).setClickable(false);
                        } else {
                            // A server rejection shows its message as a toast and allows another
                            // attempt.
                            String msg = resultJson.getString("message");
                            DownloadHelper.INSTANCE.showToast(ForgetPasswordActivity.this, msg);
                            ((TextView) findViewCached(R.id.btn_submit_forget_password)).setClickable(true);
                        }
                    } catch (JSONException e) {
                        // An unparsable response shows nothing to the user and only restores
                        // clickability.
                        e.printStackTrace();
                        ((TextView) findViewCached(R.id.btn_submit_forget_password)).setClickable(true);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network failure shows a toast and allows a retry.
                    DownloadHelper.INSTANCE.showToast(ForgetPasswordActivity.this, "密码重置失败,请检查网络连接");
                    ((TextView) findViewCached(R.id.btn_submit_forget_password)).setClickable(true);
                }
            });
        }
    }

    /**
     * Empty or invalid numbers disable sending, with error text shown only for invalid ones. A
     * valid number enables sending unless a countdown is running. The flag only matters for valid
     * numbers: true clears the error line, false leaves whatever text is already there.
     */
    private void validatePhone(boolean showError) {
        String phone = ((EditText) findViewCached(R.id.et_phone_forget_password)).getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ((TextView) findViewCached(R.id.tv_phone_error_forget_password)).setText("");
            disableSendButton();
        } else if (DownloadHelper.INSTANCE.isInvalidPhone(phone)) {
            ((TextView) findViewCached(R.id.tv_phone_error_forget_password)).setText(getString(R.string.error_invalid_phone));
            disableSendButton();
        } else {
            if (showError) {
                ((TextView) findViewCached(R.id.tv_phone_error_forget_password)).setText("");
            }
            enableSendButton();
        }
    }

    /**
     * Runs on focus loss. An empty field clears the error rather than showing a required message,
     * which only submitReset shows.
     */
    private void checkMessage() {
        String message = ((EditText) findViewCached(R.id.et_message_forget_password)).getText().toString();
        if (TextUtils.isEmpty(message)) {
            ((TextView) findViewCached(R.id.tv_message_error_forget_password)).setText("");
        } else if (DownloadHelper.INSTANCE.isInvalidCode(message)) {
            ((TextView) findViewCached(R.id.tv_message_error_forget_password)).setText(getString(R.string.error_invalid_message));
        } else {
            ((TextView) findViewCached(R.id.tv_message_error_forget_password)).setText("");
        }
    }

    /**
     * Same pattern for the new password, using the positive isValidPassword check.
     */
    private void checkPassword() {
        String password = ((EditText) findViewCached(R.id.et_password_forget_password)).getText().toString();
        if (TextUtils.isEmpty(password)) {
            ((TextView) findViewCached(R.id.tv_password_error_forget_password)).setText("");
        } else if (DownloadHelper.INSTANCE.isValidPassword(password)) {
            ((TextView) findViewCached(R.id.tv_password_error_forget_password)).setText("");
        } else {
            ((TextView) findViewCached(R.id.tv_password_error_forget_password)).setText(getString(R.string.error_invalid_password));
        }
    }

    /**
     * Checks only the confirmation's own format; whether it matches the first password is checked
     * only in submitReset.
     */
    private void checkPasswordAgain() {
        String passwordAgain = ((EditText) findViewCached(R.id.et_password_again_forget_password)).getText().toString();
        if (TextUtils.isEmpty(passwordAgain)) {
            ((TextView) findViewCached(R.id.tv_password_error_again_forget_password)).setText("");
        } else if (DownloadHelper.INSTANCE.isValidPassword(passwordAgain)) {
            ((TextView) findViewCached(R.id.tv_password_error_again_forget_password)).setText("");
        } else {
            ((TextView) findViewCached(R.id.tv_password_error_again_forget_password)).setText(getString(R.string.error_invalid_password));
        }
    }

    /**
     * The countdown flag wins over validity, so the button stays disabled until the countdown
     * ends.
     */
    private void enableSendButton() {
        if (!countingDown) ((TextView) findViewCached(R.id.btn_send_message_forget_password)).setEnabled(true);
    }

    private void disableSendButton() {
        ((TextView) findViewCached(R.id.btn_send_message_forget_password)).setEnabled(false);
    }

    /**
     * Looks up a view once and reuses it. A null lookup result is stored but reads back as absent,
     * so a missing id is looked up again on each call. Callers cast the result to the type they
     * expect.
     */
    public View findViewCached(int id) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
