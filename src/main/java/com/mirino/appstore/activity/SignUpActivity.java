/*
 * Drives a registration screen: clicks, focus changes and text watchers on the username, password,
 * phone and code fields trigger local checks through DownloadHelper and server queries through
 * XUtil.Get, which decide which buttons are enabled and which errors are shown. Shared boolean
 * fields carry state between these callbacks: countingDown keeps the send-code button off during
 * the resend countdown, and agreed plus messageValid decide when the submit button may be enabled.
 * The expected flow is phone check, then code request, then entry of a 4-character code and
 * agreement, then submit. Submit re-validates every field before sending the signed registration
 * request. All views are fetched through findCachedViewById.
 */
package com.mirino.appstore.activity;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirino.appstore.BaseApplication;
import com.mirino.appstore.R;
import com.mirino.appstore.inteface.MyCallBack;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.XUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.common.util.MD5;

import unnamed.DownloadHelper;

public final class SignUpActivity extends AppCompatActivity {
    /**
     * Set by tapping the agreement row; together with messageValid it is the condition
     * updateSubmitButton checks before enabling submit.
     */
    private boolean agreed;
    /**
     * True while the resend countdown is ticking; enableSendButton does nothing while it holds, so
     * the send button cannot be re-enabled early.
     */
    private boolean countingDown;
    /**
     * Created lazily in findCachedViewById and keyed by boxed view id.
     */
    private HashMap viewCache;
    /**
     * Set by the code field's watcher: true only when the text is exactly 4 characters long and
     * validateMessage accepts it; any other non-empty length sets it to false.
     */
    private boolean messageValid;
    /**
     * Current password display mode, flipped by the show-password button only after the field's
     * transformation has been swapped.
     */
    private boolean passwordVisible;
    /**
     * Holds the success flag of the last send-code response; a true value is what starts the
     * countdown.
     */
    private boolean smsSent;
    /**
     * Holds the success flag of the last username availability response; when true the name-in-use
     * error is shown.
     */
    private boolean usernameTaken;
    /**
     * One click handler is shared by every tappable view registered in onCreate and dispatches on
     * the view id, so a new button needs both a case here and a registration there.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
            switch (it.getId()) {
                case R.id.btn_back_sign_up:
                    SignUpActivity.this.onBackPressed();
                    break;
                case R.id.btn_send_message_sign_up:
                    SignUpActivity.sendSms(SignUpActivity.this);
                    break;
                case R.id.btn_submit_sign_up:
                    SignUpActivity.submit(SignUpActivity.this);
                    break;
                case R.id.user_agreement_sign_up:
                    SignUpActivity.this.startActivity(new Intent(SignUpActivity.this, UserAgreementActivity.class));
                    break;
                case R.id.btn_show_password_sign_up:
                    // With an empty password field the handler returns early, so neither the icon
                    // nor passwordVisible changes.
                    EditText passwordField = (EditText) findCachedViewById(R.id.et_password_sign_up);
                    if (passwordField.getText().toString().length() == 0) {
                        return;
                    }
                    // The flag is read before it is flipped below, so this branch acts on the old
                    // state: not visible means switch to plain text and the pressed icon.
                    if (!SignUpActivity.isPasswordVisible(SignUpActivity.this)) {
                        ((ImageView) findCachedViewById(R.id.btn_show_password_sign_up)).setImageResource(R.drawable.icon_show_password_down);
                        passwordField = (EditText) findCachedViewById(R.id.et_password_sign_up);
                        // Swapping the transformation method changes how the text is drawn; the
                        // following line puts the cursor back at the end of the text.
                        passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        ((EditText) findCachedViewById(R.id.et_password_sign_up)).setSelection(((EditText) findCachedViewById(R.id.et_password_sign_up)).getText().toString().length());
                    } else {
                        ((ImageView) findCachedViewById(R.id.btn_show_password_sign_up)).setImageResource(R.drawable.icon_show_password);
                        passwordField = (EditText) findCachedViewById(R.id.et_password_sign_up);
                        passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        ((EditText) findCachedViewById(R.id.et_password_sign_up)).setSelection(((EditText) findCachedViewById(R.id.et_password_sign_up)).getText().toString().length());
                    }

                    // Flipped only after the views change, so the branch above and the flag stay
                    // in step; two taps return both to the hidden state.
                    SignUpActivity.setPasswordVisible(SignUpActivity.this, !SignUpActivity.isPasswordVisible(SignUpActivity.this));
                    break;
                // Agreement toggle: unchecking always disables submit, while checking enables it
                // only if messageValid is also true, because updateSubmitButton requires both.
                case R.id.checkbox_text_sign_up:
                    if (SignUpActivity.isAgreed(SignUpActivity.this)) {
                        SignUpActivity.setAgreed(SignUpActivity.this, false);
                        SignUpActivity.disableSubmitButton(SignUpActivity.this);
                        ((ImageView) findCachedViewById(R.id.checkbox_sign_up)).setImageResource(R.drawable.checkbox_unchecked);
                    } else {
                        SignUpActivity.setAgreed(SignUpActivity.this, true);
                        SignUpActivity.updateSubmitButton(SignUpActivity.this);
                        ((ImageView) findCachedViewById(R.id.checkbox_sign_up)).setImageResource(R.drawable.checkbox_checked);
                    }
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Each field's check runs when focus leaves it, so errors appear as the user moves on rather
     * than on every keystroke.
     */
    private final View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            switch (view.getId()) {
                case R.id.et_password_sign_up:
                    if (!hasFocus) {
                        SignUpActivity.validatePassword(SignUpActivity.this);
                    }
                    break;
                case R.id.et_phone_sign_up:
                    if (!hasFocus) {
                        SignUpActivity.checkPhone(SignUpActivity.this);
                    }
                    break;
                case R.id.et_username_sign_up:
                    if (!hasFocus) {
                        SignUpActivity.checkUsername(SignUpActivity.this);
                    }
                    break;
                case R.id.et_message_sign_up:
                    if (!hasFocus) {
                        SignUpActivity.validateMessage(SignUpActivity.this);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * These static wrappers take the activity as an argument and forward to its private methods or
     * fields; the anonymous listeners and callbacks call them with SignUpActivity.this.
     */
    public static final void disableSendButton(SignUpActivity activity) {
        activity.disableSendButton();
    }

    public static final boolean isPasswordVisible(SignUpActivity activity) {
        return activity.passwordVisible;
    }

    public static final boolean isUsernameTaken(SignUpActivity activity) {
        return activity.usernameTaken;
    }

    public static final boolean isMessageValid(SignUpActivity activity) {
        return activity.messageValid;
    }

    public static final void updateSubmitButton(SignUpActivity activity) {
        activity.updateSubmitButton();
    }

    public static final void setMessageValid(SignUpActivity activity, boolean valid) {
        activity.messageValid = valid;
    }

    public static final void enableSendButton(SignUpActivity activity) {
        activity.enableSendButton();
    }

    public static final void setPasswordVisible(SignUpActivity activity, boolean visible) {
        activity.passwordVisible = visible;
    }

    public static final void sendSms(SignUpActivity activity) {
        activity.sendSms();
    }

    public static final void checkPhone(SignUpActivity activity) {
        activity.checkPhone();
    }

    public static final void setUsernameTaken(SignUpActivity activity, boolean taken) {
        activity.usernameTaken = taken;
    }

    public static final void setCountingDown(SignUpActivity activity, boolean counting) {
        activity.countingDown = counting;
    }

    public static final boolean isAgreed(SignUpActivity activity) {
        return activity.agreed;
    }

    public static final void setSmsSent(SignUpActivity activity, boolean sent) {
        activity.smsSent = sent;
    }

    /**
     * Returns the result of the private validateMessage, which also updates the code error text as
     * a side effect.
     */
    public static final boolean validateMessage(SignUpActivity activity) {
        return activity.validateMessage();
    }

    public static final void validatePassword(SignUpActivity activity) {
        activity.validatePassword();
    }

    public static final void submit(SignUpActivity activity) {
        activity.submit();
    }

    public static final boolean isSmsSent(SignUpActivity activity) {
        return activity.smsSent;
    }

    public static final void disableSubmitButton(SignUpActivity activity) {
        activity.disableSubmitButton();
    }

    public static final void setAgreed(SignUpActivity activity, boolean agreed) {
        activity.agreed = agreed;
    }

    public static final void checkUsername(SignUpActivity activity) {
        activity.checkUsername();
    }

    /**
     * Registers the shared click and focus listeners on every interactive view, then adds text
     * watchers to the phone and code fields; the listeners must exist before this runs, which
     * their field initializers guarantee.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_sign_up);
        ((ImageView) this.findCachedViewById(R.id.btn_back_sign_up)).setOnClickListener(this.clickListener);
        ((ImageView) this.findCachedViewById(R.id.btn_show_password_sign_up)).setOnClickListener(this.clickListener);
        ((TextView) this.findCachedViewById(R.id.btn_send_message_sign_up)).setOnClickListener(this.clickListener);
        ((TextView) this.findCachedViewById(R.id.btn_submit_sign_up)).setOnClickListener(this.clickListener);
        ((LinearLayout) this.findCachedViewById(R.id.checkbox_text_sign_up)).setOnClickListener(this.clickListener);
        ((TextView) this.findCachedViewById(R.id.user_agreement_sign_up)).setOnClickListener(this.clickListener);
        EditText editText = (EditText) this.findCachedViewById(R.id.et_username_sign_up);
        editText.setOnFocusChangeListener(this.focusListener);
        editText = (EditText) this.findCachedViewById(R.id.et_password_sign_up);
        editText.setOnFocusChangeListener(this.focusListener);
        editText = (EditText) this.findCachedViewById(R.id.et_phone_sign_up);
        editText.setOnFocusChangeListener(this.focusListener);
        editText = (EditText) this.findCachedViewById(R.id.et_message_sign_up);
        editText.setOnFocusChangeListener(this.focusListener);
        ((EditText) this.findCachedViewById(R.id.et_phone_sign_up)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A field that becomes empty is ignored here; the empty case is handled when the
                // field loses focus, where checkPhone clears the error and disables sending.
                if (!TextUtils.isEmpty(s)) {
                    // Only a full-length number is checked against the server
                    if (s.length() == 11) {
                        SignUpActivity.checkPhone(SignUpActivity.this);
                    } else {
                        // A partial number clears any old error and keeps sending disabled, e.g.
                        // deleting one digit of an 11-digit number disables the send button until
                        // the number is complete again.
                        TextView phoneError = (TextView) SignUpActivity.this.findCachedViewById(R.id.tv_phone_error_sign_up);
                        phoneError.setText("");
                        SignUpActivity.disableSendButton(SignUpActivity.this);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        ((TextView) this.findCachedViewById(R.id.et_message_sign_up)).addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    // A 4-character code is validated at once; any other non-empty length marks
                    // the code invalid, clears its error and disables submit.
                    if (s.length() == 4) {
                        // The result is stored first because updateSubmitButton reads messageValid
                        // and must see the new value.
                        SignUpActivity.setMessageValid(SignUpActivity.this, SignUpActivity.validateMessage(SignUpActivity.this));
                        if (SignUpActivity.isMessageValid(SignUpActivity.this)) {
                            SignUpActivity.updateSubmitButton(SignUpActivity.this);
                        } else {
                            SignUpActivity.disableSubmitButton(SignUpActivity.this);
                        }
                    } else {
                        SignUpActivity.setMessageValid(SignUpActivity.this, false);
                        TextView messageError = (TextView) SignUpActivity.this.findCachedViewById(R.id.tv_message_error_sign_up);
                        messageError.setText("");
                        SignUpActivity.disableSubmitButton(SignUpActivity.this);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to be shown when the window gets focus;
        // it is applied on every resume, not just on creation.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Requests a registration code for the number in the phone field without validating it here;
     * it relies on the send button having been enabled only by checkPhone for a well-formed,
     * unregistered number.
     */
    private final void sendSms() {
        EditText phoneField = (EditText) this.findCachedViewById(R.id.et_phone_sign_up);
        String phoneNumber = phoneField.getText().toString();
        // Disabled before the request so repeated taps cannot send again while it runs; on a
        // network error only a toast is shown and the button stays disabled until another phone
        // check enables it.
        this.disableSendButton();
        XUtil http = XUtil.INSTANCE;
        String url = "https://api.appstore.example/bs_api/send_sms";
        // The TreeMap keeps the parameters ordered by key; the map returned by
        // Constant.addSignatureByValues, not this one, is what gets sent.
        Map map = new TreeMap();
        TreeMap params = (TreeMap) map;
        String key = "api_identifier";
        String value = "450";
        params.put(key, value);
        key = "mobile";
        params.put(key, phoneNumber);
        key = "sms_type";
        value = "register";
        params.put(key, value);
        key = "channel_name";
        value = "bscn";
        params.put(key, value);
        key = "appid";
        value = "450";
        params.put(key, value);
        key = "partner";
        value = "30";
        params.put(key, value);
        map = (Map) Constant.INSTANCE.addSignatureByValues(params);
        http.Get(url, map, new MyCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DownloadHelper.INSTANCE.showToast(SignUpActivity.this, "发送失败,请检查网络连接");
            }

            @Override
            public void onSuccess(String result) {
                if (BaseApplication.Companion.isDebug()) {
                    LogUtil.i(" " + result);
                }

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    SignUpActivity activity = SignUpActivity.this;
                    // getBoolean throws JSONException if the key is missing or not a boolean,
                    // which lands in the catch below and leaves smsSent unchanged, so no countdown
                    // starts.
                    boolean success = jsonObject.getBoolean("success");
                    SignUpActivity.setSmsSent(activity, success);
                    if (SignUpActivity.isSmsSent(SignUpActivity.this)) {
                        TextView sendButton = (TextView) SignUpActivity.this.findCachedViewById(R.id.btn_send_message_sign_up);
                        // Shows the seconds left before another code can be requested
                        Runnable countdownTask = new Runnable() {
                            // Counts down from 60 with about 1016 ms between ticks; posted on the
                            // send button, so every tick runs on the UI thread.
                            private int countdown = 60;

                            @Override
                            public void run() {
                                TextView button = (TextView) SignUpActivity.this.findCachedViewById(R.id.btn_send_message_sign_up);
                                // Trace: the first run shows 60 and leaves 59; the run showing 1
                                // leaves 0 and still reposts; the next shows 0, drops to -1 and
                                // ends, so 0 is at once replaced by the resend text.
                                button.setText(String.valueOf(this.countdown));
                                --this.countdown;
                                if (this.countdown >= 0) {
                                    // Kept true on every tick so a phone check during the
                                    // countdown, through enableSendButton, cannot re-enable
                                    // sending early.
                                    SignUpActivity.setCountingDown(SignUpActivity.this, true);
                                    ((TextView) SignUpActivity.this.findCachedViewById(R.id.btn_send_message_sign_up)).postDelayed(this, 1016L);
                                } else {
                                    SignUpActivity.setCountingDown(SignUpActivity.this, false);
                                    // When the countdown ends the phone is checked again, so
                                    // sending is re-enabled only if the current number is still
                                    // well-formed and not registered.
                                    SignUpActivity.checkPhone(SignUpActivity.this);
                                    TextView resendButton = (TextView) SignUpActivity.this.findCachedViewById(R.id.btn_send_message_sign_up);
                                    resendButton.setText("重新发送");
                                }

                            }
                        };
                        // post schedules the first tick without delay, so 60 appears as soon as
                        // the message queue reaches it.
                        sendButton.post(countdownTask);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Returns whether the code is acceptable and sets its error text: an empty code gives false
     * with no error shown, otherwise DownloadHelper.isInvalidCode decides both the result and the
     * message.
     */
    private final boolean validateMessage() {
        TextView errorView = (TextView) this.findCachedViewById(R.id.tv_message_error_sign_up);
        String message = ((TextView) this.findCachedViewById(R.id.et_message_sign_up)).getText().toString();
        boolean valid;
        if (TextUtils.isEmpty(message)) {
            errorView = (TextView) this.findCachedViewById(R.id.tv_message_error_sign_up);
            errorView.setText("");
            valid = false;
        } else {
            boolean invalid = DownloadHelper.INSTANCE.isInvalidCode(message);
            if (invalid) {
                errorView = (TextView) this.findCachedViewById(R.id.tv_message_error_sign_up);
                errorView.setText(this.getString(R.string.error_invalid_message));
            } else {
                errorView = (TextView) this.findCachedViewById(R.id.tv_message_error_sign_up);
                errorView.setText("");
            }

            valid = !invalid;
        }

        return valid;
    }

    /**
     * Only updates the password error text; it returns nothing and does not touch the submit
     * button, since submit re-checks the password itself.
     */
    private final void validatePassword() {
        EditText passwordField = (EditText) this.findCachedViewById(R.id.et_password_sign_up);
        String password = passwordField.getText().toString();
        TextView errorView;
        if (TextUtils.isEmpty(password)) {
            errorView = (TextView) this.findCachedViewById(R.id.tv_password_error_sign_up);
            errorView.setText("");
        } else if (!DownloadHelper.INSTANCE.isValidPassword(password)) {
            errorView = (TextView) this.findCachedViewById(R.id.tv_password_error_sign_up);
            errorView.setText(this.getString(R.string.error_invalid_password));
        } else {
            errorView = (TextView) this.findCachedViewById(R.id.tv_password_error_sign_up);
            errorView.setText("");
        }

    }

    /**
     * Validates the username locally and, only if it passes, asks the server whether it is in use;
     * empty or locally invalid names never reach the server.
     */
    private final void checkUsername() {
        EditText usernameField = (EditText) this.findCachedViewById(R.id.et_username_sign_up);
        String username = usernameField.getText().toString();
        TextView errorView;
        if (TextUtils.isEmpty(username)) {
            errorView = (TextView) this.findCachedViewById(R.id.tv_username_error_sign_up);
            errorView.setText("");
        } else if (!DownloadHelper.INSTANCE.isValidUserName(username)) {
            errorView = (TextView) this.findCachedViewById(R.id.tv_username_error_sign_up);
            errorView.setText(this.getString(R.string.error_invalid_user_name));
        } else {
            errorView = (TextView) this.findCachedViewById(R.id.tv_username_error_sign_up);
            errorView.setText("");
            XUtil http = XUtil.INSTANCE;
            String url = "https://api.appstore.example/bs_api/is_has_username";
            Map map = new TreeMap();
            TreeMap params = (TreeMap) map;
            String key = "api_identifier";
            String value = "450";
            params.put(key, value);
            key = "user_name";
            params.put(key, username);
            map = (Map) Constant.INSTANCE.addSignatureByValues(params);
            http.Get(url, map, new MyCallBack<String>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    DownloadHelper.INSTANCE.showToast(SignUpActivity.this, "请检查网络连接");
                }

                @Override
                public void onSuccess(String result) {
                    if (BaseApplication.Companion.isDebug()) {
                        LogUtil.i(" result = " + result);
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        SignUpActivity activity = SignUpActivity.this;
                        // The response's success flag is taken as "name already in use"; a false
                        // value leaves the error text cleared by the branch above.
                        boolean taken = jsonObject.getBoolean("success");
                        SignUpActivity.setUsernameTaken(activity, taken);
                        if (SignUpActivity.isUsernameTaken(SignUpActivity.this)) {
                            TextView usernameError = (TextView) SignUpActivity.this.findCachedViewById(R.id.tv_username_error_sign_up);
                            CharSequence errorText = SignUpActivity.this.getString(R.string.error_user_name_used);
                            usernameError.setText(errorText);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * Local checks run first and disable sending on empty or invalid input; only a well-formed
     * number is sent to the server, whose answer decides whether sending is enabled.
     */
    private final void checkPhone() {
        EditText phoneField = (EditText) this.findCachedViewById(R.id.et_phone_sign_up);
        String phoneNumber = phoneField.getText().toString();
        TextView errorView;
        if (TextUtils.isEmpty(phoneNumber)) {
            errorView = (TextView) this.findCachedViewById(R.id.tv_phone_error_sign_up);
            errorView.setText("");
            this.disableSendButton();
        } else if (DownloadHelper.INSTANCE.isInvalidPhone(phoneNumber)) {
            errorView = (TextView) this.findCachedViewById(R.id.tv_phone_error_sign_up);
            errorView.setText(this.getString(R.string.error_invalid_phone));
            this.disableSendButton();
        } else {
            errorView = (TextView) this.findCachedViewById(R.id.tv_phone_error_sign_up);
            errorView.setText("");
            XUtil http = XUtil.INSTANCE;
            String url = "https://api.appstore.example/bs_api/is_has_mobile";
            Map map = new TreeMap();
            TreeMap params = (TreeMap) map;
            String key = "api_identifier";
            String value = "450";
            params.put(key, value);
            key = "mobile";
            params.put(key, phoneNumber);
            map = (Map) Constant.INSTANCE.addSignatureByValues(params);
            http.Get(url, map, new MyCallBack<String>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    DownloadHelper.INSTANCE.showToast(SignUpActivity.this, "请检查网络连接");
                }

                @Override
                public void onSuccess(String result) {
                    if (BaseApplication.Companion.isDebug()) {
                        LogUtil.i(" result = " + result);
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // "success" means the number is already registered
                        if (jsonObject.getBoolean("success")) {
                            TextView phoneError = (TextView) SignUpActivity.this.findCachedViewById(R.id.tv_phone_error_sign_up);
                            // The server's own message text is shown as the phone error rather
                            // than a local string.
                            String message = jsonObject.getString("message");
                            phoneError.setText(message);
                            SignUpActivity.disableSendButton(SignUpActivity.this);
                        } else {
                            // Goes through enableSendButton, so during a countdown the button
                            // stays disabled even for a free number.
                            SignUpActivity.enableSendButton(SignUpActivity.this);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    /**
     * Enables sending only when no countdown runs; otherwise it does nothing and the countdown's
     * own end triggers a fresh check.
     */
    private final void enableSendButton() {
        if (!this.countingDown) {
            TextView sendButton = (TextView) this.findCachedViewById(R.id.btn_send_message_sign_up);
            sendButton.setEnabled(true);
        }

    }

    private final void disableSendButton() {
        TextView sendButton = (TextView) this.findCachedViewById(R.id.btn_send_message_sign_up);
        sendButton.setEnabled(false);
    }

    /**
     * Only ever enables, and only when both agreement and a valid code hold; callers that lose
     * either condition call disableSubmitButton instead.
     */
    private final void updateSubmitButton() {
        if (this.agreed && this.messageValid) {
            TextView submitButton = (TextView) this.findCachedViewById(R.id.btn_submit_sign_up);
            submitButton.setEnabled(true);
        }

    }

    private final void disableSubmitButton() {
        TextView submitButton = (TextView) this.findCachedViewById(R.id.btn_submit_sign_up);
        submitButton.setEnabled(false);
    }

    /**
     * Re-validates all four fields, showing every error at once, and only if all pass sends the
     * registration request.
     */
    private final void submit() {
        View tv = null;
        TextView view = (TextView) this.findCachedViewById(R.id.btn_submit_sign_up);
        // Made unclickable for the whole check and request to block double submission; each
        // failure path below makes it clickable again.
        view.setClickable(false);
        view = (EditText) this.findCachedViewById(R.id.et_username_sign_up);
        String userName = view.getText().toString();
        view = (EditText) this.findCachedViewById(R.id.et_password_sign_up);
        String password = view.getText().toString();
        view = (EditText) this.findCachedViewById(R.id.et_phone_sign_up);
        String phoneNumber = view.getText().toString();
        view = (TextView) this.findCachedViewById(R.id.et_message_sign_up);
        String message = view.getText().toString();
        // Fields are checked in the order code, phone, password, username, and tv is overwritten
        // by each failure, so the last failing one wins: with a bad phone and an empty username,
        // focus is requested on the username error view.
        boolean valid = true;
        if (TextUtils.isEmpty(message)) {
            view = (TextView) this.findCachedViewById(R.id.tv_message_error_sign_up);
            view.setText(this.getString(R.string.error_message_required));
            tv = (TextView) this.findCachedViewById(R.id.tv_message_error_sign_up);
            valid = false;
        } else if (DownloadHelper.INSTANCE.isInvalidCode(message)) {
            view = (TextView) this.findCachedViewById(R.id.tv_message_error_sign_up);
            view.setText(this.getString(R.string.error_invalid_message));
            tv = (TextView) this.findCachedViewById(R.id.tv_message_error_sign_up);
            valid = false;
        }

        if (TextUtils.isEmpty(phoneNumber)) {
            view = (TextView) this.findCachedViewById(R.id.tv_phone_error_sign_up);
            view.setText(this.getString(R.string.error_phone_required));
            tv = (TextView) this.findCachedViewById(R.id.tv_phone_error_sign_up);
            valid = false;
        } else if (DownloadHelper.INSTANCE.isInvalidPhone(phoneNumber)) {
            view = (TextView) this.findCachedViewById(R.id.tv_phone_error_sign_up);
            view.setText(this.getString(R.string.error_invalid_phone));
            tv = (TextView) this.findCachedViewById(R.id.tv_phone_error_sign_up);
            valid = false;
        }

        if (TextUtils.isEmpty(password)) {
            view = (TextView) this.findCachedViewById(R.id.tv_password_error_sign_up);
            view.setText(this.getString(R.string.error_password_required));
            tv = (TextView) this.findCachedViewById(R.id.tv_password_error_sign_up);
            valid = false;
        } else if (!DownloadHelper.INSTANCE.isValidPassword(password)) {
            view = (TextView) this.findCachedViewById(R.id.tv_password_error_sign_up);
            view.setText(this.getString(R.string.error_invalid_password));
            tv = (TextView) this.findCachedViewById(R.id.tv_password_error_sign_up);
            valid = false;
        }

        if (TextUtils.isEmpty(userName)) {
            view = (TextView) this.findCachedViewById(R.id.tv_username_error_sign_up);
            view.setText(this.getString(R.string.error_user_name_required));
            tv = (TextView) this.findCachedViewById(R.id.tv_username_error_sign_up);
            valid = false;
        } else if (!DownloadHelper.INSTANCE.isValidUserName(userName)) {
            view = (TextView) this.findCachedViewById(R.id.tv_username_error_sign_up);
            view.setText(this.getString(R.string.error_invalid_user_name));
            tv = (TextView) this.findCachedViewById(R.id.tv_username_error_sign_up);
            valid = false;
        }

        // Whenever valid is false, tv has been set by the same branch.
        if (!valid) {
            if (tv != null) {
                tv.requestFocus();
            }

            view = (TextView) this.findCachedViewById(R.id.btn_submit_sign_up);
            view.setClickable(true);
        } else {
            XUtil http = XUtil.INSTANCE;
            String url = "https://api.appstore.example/bs_api/check_register";
            Map map = new TreeMap();
            TreeMap params = (TreeMap) map;
            String key = "api_identifier";
            String value = "450";
            params.put(key, value);
            key = "mobile";
            params.put(key, phoneNumber);
            key = "sms_yzm";
            params.put(key, message);
            key = "register_type";
            value = "1";
            params.put(key, value);
            key = "user_name";
            params.put(key, userName);
            key = "user_pwd";
            // The password is sent as an MD5 digest from xUtils, never as typed.
            value = MD5.md5(password);
            params.put(key, value);
            key = "channel_name";
            value = "bscn";
            params.put(key, value);
            key = "appid";
            value = "450";
            params.put(key, value);
            key = "partner";
            value = "30";
            params.put(key, value);
            key = "is_remeber";
            value = "1";
            params.put(key, value);
            map = (Map) Constant.INSTANCE.addSignatureByValues(params);
            http.Get(url, map, new MyCallBack<String>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    DownloadHelper.INSTANCE.showToast(SignUpActivity.this, "注册失败,请检查网络连接");
                    TextView submitButton = (TextView) SignUpActivity.this.findCachedViewById(R.id.btn_submit_sign_up);
                    submitButton.setClickable(true);
                }

                @Override
                public void onSuccess(String result) {
                    if (BaseApplication.Companion.isDebug()) {
                        LogUtil.i(" result = " + result);
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // On success a toast is shown and the screen is left through
                        // onBackPressed; the button stays unclickable so no second registration
                        // can be sent meanwhile.
                        if (jsonObject.getBoolean("success")) {
                            DownloadHelper.INSTANCE.showToast(SignUpActivity.this, "注册成功");
                            SignUpActivity.this.onBackPressed();
                            TextView submitButton = (TextView) SignUpActivity.this.findCachedViewById(R.id.btn_submit_sign_up);
                            submitButton.setClickable(false);
                        } else {
                            // On a refusal the server's message is shown as a toast and the button
                            // is made clickable, so the user can correct the fields and retry.
                            DownloadHelper helper = DownloadHelper.INSTANCE;
                            SignUpActivity activity = SignUpActivity.this;
                            String errorMessage = jsonObject.getString("message");
                            helper.showToast(activity, errorMessage);
                            TextView submitButton = (TextView) SignUpActivity.this.findCachedViewById(R.id.btn_submit_sign_up);
                            submitButton.setClickable(true);
                        }
                    } catch (JSONException e) {
                        // A malformed response also restores the button, so the user always keeps
                        // a way to retry.
                        e.printStackTrace();
                        TextView submitButton = (TextView) SignUpActivity.this.findCachedViewById(R.id.btn_submit_sign_up);
                        submitButton.setClickable(true);
                    }

                }
            });
        }

    }

    // Looks each view up once and keeps it by id
    public View findCachedViewById(int id) {
        // The map is created on the first call, so every later lookup shares it for the activity's
        // lifetime.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A view that is not found is stored as null, which reads back as absent, so its lookup is
        // repeated on every call instead of being cached.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
