/*
 * Runs a phone-number login screen: the user types a phone number, asks for an SMS code, types the
 * code and submits. Text watchers and focus listeners check both fields through DownloadHelper's
 * phone and code tests and turn the send and submit buttons on or off. Two flags shared by every
 * handler gate those switches: smsSent and countingDown. The send handler issues a signed request
 * and, if it succeeds, runs a countdown on the send button. The submit handler issues a signed
 * login-check request and, if it succeeds, stores the returned user fields through SPUtil and
 * marks the application ready. Every view lookup goes through a per-activity id cache.
 */
package com.mirino.appstore.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirino.appstore.BaseApplication;
import com.mirino.appstore.R;
import com.mirino.appstore.inteface.MyCallBack;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.SPUtil;
import com.mirino.appstore.util.XUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

import unnamed.DownloadHelper;
import kotlin.jvm.internal.Intrinsics;

public final class QuickLoginActivity extends AppCompatActivity {
    /**
     * Set from the SMS response's success flag. enableSubmitButton does nothing while it is false,
     * so a code can only be submitted after a send has succeeded.
     */
    private boolean smsSent;
    /**
     * True while the send-button countdown runs. enableSendButton does nothing while it is set, so
     * phone checks cannot re-enable sending in the middle of the countdown.
     */
    private boolean countingDown;
    /**
     * Map from view id to View, created lazily on the first findCachedViewById call.
     */
    private HashMap viewCache;
    /**
     * One listener shared by the back, send and submit views. It is built in the constructor and
     * dispatches on view id.
     */
    private final View.OnClickListener clickListener;
    private final View.OnFocusChangeListener focusChangeListener;

    /**
     * These static helpers let the anonymous listeners and callbacks reach private state and
     * methods. Each one only forwards to the given instance.
     */
    public static final void accessSetSmsSent(QuickLoginActivity activity, boolean sent) {
        activity.smsSent = sent;
    }

    public static final boolean accessIsMessageCodeValid(QuickLoginActivity activity) {
        return activity.isMessageCodeValid();
    }

    public static final void accessEnableSubmitButton(QuickLoginActivity activity) {
        activity.enableSubmitButton();
    }

    public static final void accessSetCountingDown(QuickLoginActivity activity, boolean counting) {
        activity.countingDown = counting;
    }

    public static final void accessDisableSendButton(QuickLoginActivity activity) {
        activity.disableSendButton();
    }

    public static final void accessCheckPhone(QuickLoginActivity activity, boolean submitCheck) {
        activity.checkPhone(submitCheck);
    }

    public static final void accessDisableSubmitButton(QuickLoginActivity activity) {
        activity.disableSubmitButton();
    }

    public static final boolean accessIsPhoneValid(QuickLoginActivity activity) {
        return activity.isPhoneValid();
    }

    public static final boolean accessGetSmsSent(QuickLoginActivity activity) {
        return activity.smsSent;
    }

    public static final void accessSendSmsCode(QuickLoginActivity activity) {
        activity.sendSmsCode();
    }

    public static final void accessSubmitLogin(QuickLoginActivity activity) {
        activity.submitLogin();
    }

    public static final void accessCheckMessageCode(QuickLoginActivity activity) {
        activity.checkMessageCode();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the lookups below, since findViewById searches the layout inflated
        // here.
        this.setContentView(R.layout.activity_quick_login);
        ((ImageView)this.findCachedViewById(R.id.btn_back_quick_login)).setOnClickListener(this.clickListener);
        ((TextView)this.findCachedViewById(R.id.button_send_message_quick_login)).setOnClickListener(this.clickListener);
        ((TextView)this.findCachedViewById(R.id.button_submit_quick_login)).setOnClickListener(this.clickListener);
        EditText input = (EditText)this.findCachedViewById(R.id.et_phone_quick_login);
        Intrinsics.checkNotNullExpressionValue(input, "et_phone_quick_login");
        // When either field loses focus, its validator runs; see focusChangeListener.
        input.setOnFocusChangeListener(this.focusChangeListener);
        input = (EditText)this.findCachedViewById(R.id.et_message_quick_login);
        Intrinsics.checkNotNullExpressionValue(input, "et_message_quick_login");
        input.setOnFocusChangeListener(this.focusChangeListener);
        ((EditText)this.findCachedViewById(R.id.et_phone_quick_login)).addTextChangedListener((TextWatcher)(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
                // An emptied field changes nothing here, so the buttons keep their last state.
                if(!TextUtils.isEmpty(s)) {
                    TextView errorView;
                    // Exactly 11 characters triggers full validation. checkPhone sets the send
                    // button and the error text, and submit is enabled only if the code is already
                    // valid (smsSent is also checked inside enableSubmitButton). Any other length,
                    // for example 10 digits, clears the phone error and disables both buttons
                    // without showing an error.
                    if(s.length() == 11) {
                        QuickLoginActivity.this.checkPhone(true);
                        if(QuickLoginActivity.accessIsMessageCodeValid(QuickLoginActivity.this)) {
                            QuickLoginActivity.accessEnableSubmitButton(QuickLoginActivity.this);
                        }
                    } else {
                        errorView = (TextView)QuickLoginActivity.this.findCachedViewById(R.id.tv_phone_error_quick_login);
                        Intrinsics.checkNotNullExpressionValue(errorView, "tv_phone_error_quick_login");
                        errorView.setText("");
                        QuickLoginActivity.accessDisableSendButton(QuickLoginActivity.this);
                        QuickLoginActivity.accessDisableSubmitButton(QuickLoginActivity.this);
                    }
                }

            }
        }));
        ((EditText)this.findCachedViewById(R.id.et_message_quick_login)).addTextChangedListener((TextWatcher)(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(s, "s");
            }

            @Override
            public void afterTextChanged(Editable s) {
                Intrinsics.checkNotNullParameter(s, "s");
                if(!TextUtils.isEmpty(s)) {
                    // A 4-character code enables submit only if the phone also passes; any other
                    // length clears the code error and disables submit. Example: with a valid
                    // phone and smsSent true, typing the fourth digit enables submit and typing a
                    // fifth disables it again.
                    if(s.length() == 4) {
                        if(QuickLoginActivity.accessIsPhoneValid(QuickLoginActivity.this)) {
                            QuickLoginActivity.accessEnableSubmitButton(QuickLoginActivity.this);
                        }
                    } else {
                        TextView errorView = (TextView)QuickLoginActivity.this.findCachedViewById(R.id.tv_message_error_quick_login);
                        Intrinsics.checkNotNullExpressionValue(errorView, "tv_message_error_quick_login");
                        errorView.setText("");
                        QuickLoginActivity.accessDisableSubmitButton(QuickLoginActivity.this);
                    }
                }

            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        // show the soft keyboard
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * Reads the phone text and disables the send button at once, so it cannot be tapped again
     * while the request runs, then issues a signed GET. The callback either starts the countdown
     * or re-runs checkPhone, which returns the button to a state that matches the phone field.
     */
    private final void sendSmsCode() {
        EditText phoneInput = (EditText)this.findCachedViewById(R.id.et_phone_quick_login);
        Intrinsics.checkNotNullExpressionValue(phoneInput, "et_phone_quick_login");
        String phoneNumberStr = phoneInput.getText().toString();
        this.disableSendButton();
        XUtil xUtil = XUtil.INSTANCE;
        String url = "https://api.appstore.example/api/send_sms";
        // signSource and params name the same TreeMap, so its keys stay in sorted order. The
        // filled map is passed to addSignatureByValues to build the request parameters.
        TreeMap map = new TreeMap();
        TreeMap signSource = map;
        Map params = (Map)map;
        params.put("api_identifier", "450");
        params.put("mobile", phoneNumberStr);
        params.put("sms_type", "fastlogin");
        params.put("channel_name", "bscn");
        params.put("appid", "450");
        params.put("partner", "30");
        xUtil.Get(url, Constant.INSTANCE.addSignatureByValues(signSource), (org.xutils.common.Callback.CommonCallback)(new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                Intrinsics.checkNotNullParameter(result, "result");
                if(BaseApplication.Companion.isDebug()) {
                    LogUtil.i(" " + result);
                }

                try {
                    JSONObject json = new JSONObject(result);
                    // smsSent follows the server's success flag, so a failed send also takes away
                    // permission to submit. getBoolean throws JSONException if the key is missing,
                    // which lands in the catch below.
                    QuickLoginActivity.accessSetSmsSent(QuickLoginActivity.this, json.getBoolean("success"));
                    if(QuickLoginActivity.accessGetSmsSent(QuickLoginActivity.this)) {
                        ((TextView)QuickLoginActivity.this.findCachedViewById(R.id.button_send_message_quick_login)).post((Runnable)(new Runnable() {
                            // Trace: the first run shows 60, leaves 59 and reposts itself. The run
                            // that shows 1 leaves 0 and still reposts. The next run shows 0,
                            // leaves -1 and takes the else branch, which overwrites the text at
                            // once, so the visible numbers are 60 down to 1.
                            private int countdown = 60;

                            @Override
                            public void run() {
                                TextView sendButton = (TextView)QuickLoginActivity.this.findCachedViewById(R.id.button_send_message_quick_login);
                                Intrinsics.checkNotNullExpressionValue(sendButton, "button_send_message_quick_login");
                                sendButton.setText(String.valueOf(this.countdown));
                                --this.countdown;
                                if(this.countdown >= 0) {
                                    // Setting countingDown on every tick keeps enableSendButton
                                    // inert while the button shows numbers.
                                    QuickLoginActivity.accessSetCountingDown(QuickLoginActivity.this, true);
                                    ((TextView)QuickLoginActivity.this.findCachedViewById(R.id.button_send_message_quick_login)).postDelayed((Runnable)this, 1016L);
                                } else {
                                    // The flag is cleared before checkPhone so that checkPhone can
                                    // re-enable the send button, which it does only if the phone
                                    // field is still valid.
                                    QuickLoginActivity.accessSetCountingDown(QuickLoginActivity.this, false);
                                    QuickLoginActivity.this.checkPhone(true);
                                    TextView resendButton = (TextView)QuickLoginActivity.this.findCachedViewById(R.id.button_send_message_quick_login);
                                    Intrinsics.checkNotNullExpressionValue(resendButton, "button_send_message_quick_login");
                                    resendButton.setText("重新发送");
                                }

                            }
                        }));
                    } else {
                        // Failed send: the server's message is shown under the phone field.
                        // checkPhone(false) then re-enables sending without clearing that message.
                        String messageSms = json.getString("message");
                        TextView errorView = (TextView)QuickLoginActivity.this.findCachedViewById(R.id.tv_phone_error_quick_login);
                        Intrinsics.checkNotNullExpressionValue(errorView, "tv_phone_error_quick_login");
                        errorView.setText(messageSms);
                        QuickLoginActivity.accessCheckPhone(QuickLoginActivity.this, false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable response: the phone is re-checked so that the send button
                    // disabled earlier comes back when the phone is valid.
                    QuickLoginActivity.this.checkPhone(true);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Intrinsics.checkNotNullParameter(ex, "ex");
                DownloadHelper.instance.showToast(QuickLoginActivity.this, "发送失败,请检查网络连接");
                // Network error: same re-check, so the user can try sending again.
                QuickLoginActivity.this.checkPhone(true);
            }
        }));
    }

    /**
     * Checks the code and phone locally, then sends a signed login-check request. The submit view
     * is made unclickable on entry and clickable again on every path that does not log in, so only
     * one request runs at a time and a successful login leaves it locked.
     */
    private final void submitLogin() {
        TextView view = (TextView)this.findCachedViewById(R.id.button_submit_quick_login);
        Intrinsics.checkNotNullExpressionValue(view, "button_submit_quick_login");
        view.setClickable(false);
        view = (EditText)this.findCachedViewById(R.id.et_phone_quick_login);
        Intrinsics.checkNotNullExpressionValue(view, "et_phone_quick_login");
        String phoneNumberStr = view.getText().toString();
        view = (EditText)this.findCachedViewById(R.id.et_message_quick_login);
        Intrinsics.checkNotNullExpressionValue(view, "et_message_quick_login");
        String messageStr = view.getText().toString();
        Object focusView = null;
        boolean cancel = false;
        // The code is checked before the phone, and each failure overwrites focusView, so when
        // both fail the phone field gets focus. Example: an empty code and an invalid phone show
        // both errors and focus the phone field.
        if(TextUtils.isEmpty(messageStr)) {
            TextView errorView = (TextView)this.findCachedViewById(R.id.tv_message_error_quick_login);
            Intrinsics.checkNotNullExpressionValue(errorView, "tv_message_error_quick_login");
            errorView.setText(this.getString(R.string.error_message_required));
            focusView = (EditText)this.findCachedViewById(R.id.et_message_quick_login);
            cancel = true;
        } else if(DownloadHelper.instance.isInvalidCode(messageStr)) {
            view = (TextView)this.findCachedViewById(R.id.tv_message_error_quick_login);
            Intrinsics.checkNotNullExpressionValue(view, "tv_message_error_quick_login");
            view.setText(this.getString(R.string.error_invalid_message));
            focusView = (EditText)this.findCachedViewById(R.id.et_message_quick_login);
            cancel = true;
        }

        if(TextUtils.isEmpty(phoneNumberStr)) {
            TextView errorView = (TextView)this.findCachedViewById(R.id.tv_phone_error_quick_login);
            Intrinsics.checkNotNullExpressionValue(errorView, "tv_phone_error_quick_login");
            errorView.setText(this.getString(R.string.error_phone_required));
            focusView = (EditText)this.findCachedViewById(R.id.et_phone_quick_login);
            cancel = true;
        } else if(DownloadHelper.instance.isInvalidPhone(phoneNumberStr)) {
            TextView errorView = (TextView)this.findCachedViewById(R.id.tv_phone_error_quick_login);
            Intrinsics.checkNotNullExpressionValue(errorView, "tv_phone_error_quick_login");
            errorView.setText(this.getString(R.string.error_invalid_phone));
            focusView = (EditText)this.findCachedViewById(R.id.et_phone_quick_login);
            cancel = true;
        }

        // When a local check fails, no request is sent and the button is made clickable again for
        // another try.
        if(cancel) {
            if((View)focusView!=null)
                ((View)focusView).requestFocus();

            view = (TextView)this.findCachedViewById(R.id.button_submit_quick_login);
            Intrinsics.checkNotNullExpressionValue(view, "button_submit_quick_login");
            view.setClickable(true);
        } else {
            XUtil xUtil = XUtil.INSTANCE;
            String url = "https://api.appstore.example/api/check_login";
            TreeMap map = new TreeMap();
            TreeMap signSource = map;
            Map params = (Map)map;
            params.put("api_identifier", "450");
            params.put("login_type", "2");
            params.put("mobile", phoneNumberStr);
            params.put("sms_yzm", messageStr);
            params.put("channel_name", "bscn");
            params.put("appid", "450");
            params.put("partner", "30");
            params.put("is_remeber", "1");
            // Every callback path other than a successful login makes the submit view clickable
            // again.
            xUtil.Get(url, Constant.INSTANCE.addSignatureByValues(signSource), (org.xutils.common.Callback.CommonCallback)(new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    Intrinsics.checkNotNullParameter(result, "result");
                    if(BaseApplication.Companion.isDebug()) {
                        LogUtil.i(" result = " + result);
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        // The getString call below throws JSONException when message is missing,
                        // which sends even a successful response to the catch.
                        boolean success = json.getBoolean("success");
                        String messageJ = json.getString("message");
                        if(success) {
                            DownloadHelper.instance.showToast(QuickLoginActivity.this, "登录成功");
                            // Every field is read before any SPUtil put, so a missing one throws
                            // into the catch with nothing stored. On success the name, guid, group
                            // level and sign are stored together with a login-by-phone flag, then
                            // the application is marked ready and user info is fetched.
                            JSONObject jsonObjectRes = json.getJSONObject("result");
                            String userName = jsonObjectRes.getString("bs_uname");
                            String userSign = jsonObjectRes.getString("usersign");
                            String guid = jsonObjectRes.getString("bs_guid");
                            int user_group_level = jsonObjectRes.getInt("user_group_level");
                            SPUtil.Companion prefs = SPUtil.Companion;
                            Context context = QuickLoginActivity.this;
                            Intrinsics.checkNotNullExpressionValue(userName, "bs_uname");
                            prefs.put(context, "bs_uname", userName);
                            prefs = SPUtil.Companion;
                            context = QuickLoginActivity.this;
                            Intrinsics.checkNotNullExpressionValue(guid, "bs_guid");
                            prefs.put(context, "bs_guid", guid);
                            SPUtil.Companion.put(QuickLoginActivity.this, "user_group_level", Integer.valueOf(user_group_level));
                            SPUtil.Companion.put(QuickLoginActivity.this, "isLoginByPhone", Boolean.valueOf(true));
                            prefs = SPUtil.Companion;
                            context = QuickLoginActivity.this;
                            Intrinsics.checkNotNullExpressionValue(userSign, "usersign");
                            prefs.put(context, "usersign", userSign);
                            BaseApplication.Companion.setReady(true);
                            DownloadHelper.instance.fetchUserInfo(true, QuickLoginActivity.this, false);
                            TextView submitButton = (TextView)QuickLoginActivity.this.findCachedViewById(R.id.button_submit_quick_login);
                            Intrinsics.checkNotNullExpressionValue(submitButton, "button_submit_quick_login");
                            // Submit stays unclickable after success, so a second login cannot
                            // start from this screen.
                            submitButton.setClickable(false);
                        } else {
                            // Server refusal: ready is cleared, the server's message is shown and
                            // submit can be tapped again.
                            BaseApplication.Companion.setReady(false);
                            DownloadHelper helper = DownloadHelper.instance;
                            Context context = QuickLoginActivity.this;
                            Intrinsics.checkNotNullExpressionValue(messageJ, "messageJ");
                            helper.showToast(context, messageJ);
                            TextView submitButton = (TextView)QuickLoginActivity.this.findCachedViewById(R.id.button_submit_quick_login);
                            Intrinsics.checkNotNullExpressionValue(submitButton, "button_submit_quick_login");
                            submitButton.setClickable(true);
                        }
                    } catch (JSONException e) {
                        // A parse failure is handled like a refusal but shows no toast.
                        BaseApplication.Companion.setReady(false);
                        e.printStackTrace();
                        TextView submitButton = (TextView)QuickLoginActivity.this.findCachedViewById(R.id.button_submit_quick_login);
                        Intrinsics.checkNotNullExpressionValue(submitButton, "button_submit_quick_login");
                        submitButton.setClickable(true);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    Intrinsics.checkNotNullParameter(ex, "ex");
                    // Network failure: a toast is shown and submit can be tapped again.
                    DownloadHelper.instance.showToast(QuickLoginActivity.this, "登录失败,请检查网络连接");
                    TextView submitButton = (TextView)QuickLoginActivity.this.findCachedViewById(R.id.button_submit_quick_login);
                    Intrinsics.checkNotNullExpressionValue(submitButton, "button_submit_quick_login");
                    submitButton.setClickable(true);
                }
            }));
        }

    }

    /**
     * Sets the phone error text and the send button from the phone field. Empty clears the error
     * and disables sending. Invalid shows the invalid-phone error and disables sending. Valid
     * enables sending (subject to countingDown) and clears the error only when submitCheck is
     * true, so a server message set just before survives a call with false.
     */
    private final void checkPhone(boolean submitCheck) {
        TextView view = (EditText)this.findCachedViewById(R.id.et_phone_quick_login);
        Intrinsics.checkNotNullExpressionValue(view, "et_phone_quick_login");
        String phoneNumberStr = view.getText().toString();
        if(TextUtils.isEmpty(phoneNumberStr)) {
            view = (TextView)this.findCachedViewById(R.id.tv_phone_error_quick_login);
            Intrinsics.checkNotNullExpressionValue(view, "tv_phone_error_quick_login");
            view.setText("");
            this.disableSendButton();
        } else if(DownloadHelper.instance.isInvalidPhone(phoneNumberStr)) {
            view = (TextView)this.findCachedViewById(R.id.tv_phone_error_quick_login);
            Intrinsics.checkNotNullExpressionValue(view, "tv_phone_error_quick_login");
            view.setText(this.getString(R.string.error_invalid_phone));
            this.disableSendButton();
        } else {
            if(submitCheck) {
                view = (TextView)this.findCachedViewById(R.id.tv_phone_error_quick_login);
                Intrinsics.checkNotNullExpressionValue(view, "tv_phone_error_quick_login");
                view.setText("");
            }

            this.enableSendButton();
        }

    }

    /**
     * The same test as checkPhone's valid branch, but it does not touch the UI.
     */
    private final boolean isPhoneValid() {
        EditText phoneInput = (EditText)this.findCachedViewById(R.id.et_phone_quick_login);
        Intrinsics.checkNotNullExpressionValue(phoneInput, "et_phone_quick_login");
        String phoneNumberStr = phoneInput.getText().toString();
        return !TextUtils.isEmpty(phoneNumberStr) && !DownloadHelper.instance.isInvalidPhone(phoneNumberStr);
    }

    /**
     * Runs when the code field loses focus. It updates only the code error text and never the
     * buttons.
     */
    private final void checkMessageCode() {
        TextView view = (EditText)this.findCachedViewById(R.id.et_message_quick_login);
        Intrinsics.checkNotNullExpressionValue(view, "et_message_quick_login");
        String codeStr = view.getText().toString();
        // Empty text is set to empty again. This fires the code watcher, but that watcher ignores
        // empty input.
        if(TextUtils.isEmpty(codeStr)) {
            ((EditText)this.findCachedViewById(R.id.et_message_quick_login)).setText("");
        } else if(DownloadHelper.instance.isInvalidCode(codeStr)) {
            TextView errorView = (TextView)this.findCachedViewById(R.id.tv_message_error_quick_login);
            Intrinsics.checkNotNullExpressionValue(errorView, "tv_message_error_quick_login");
            errorView.setText(this.getString(R.string.error_invalid_message));
        } else {
            view = (TextView)this.findCachedViewById(R.id.tv_message_error_quick_login);
            Intrinsics.checkNotNullExpressionValue(view, "tv_message_error_quick_login");
            view.setText("");
        }

    }

    /**
     * The same test as isPhoneValid, applied to the code field.
     */
    private final boolean isMessageCodeValid() {
        EditText codeInput = (EditText)this.findCachedViewById(R.id.et_message_quick_login);
        Intrinsics.checkNotNullExpressionValue(codeInput, "et_message_quick_login");
        String codeStr = codeInput.getText().toString();
        return !TextUtils.isEmpty(codeStr) && !DownloadHelper.instance.isInvalidCode(codeStr);
    }

    /**
     * Does nothing while the countdown runs, so the button stays disabled while it shows numbers.
     */
    private final void enableSendButton() {
        if(!this.countingDown) {
            TextView sendButton = (TextView)this.findCachedViewById(R.id.button_send_message_quick_login);
            Intrinsics.checkNotNullExpressionValue(sendButton, "button_send_message_quick_login");
            sendButton.setEnabled(true);
        }

    }

    private final void disableSendButton() {
        TextView sendButton = (TextView)this.findCachedViewById(R.id.button_send_message_quick_login);
        Intrinsics.checkNotNullExpressionValue(sendButton, "button_send_message_quick_login");
        sendButton.setEnabled(false);
    }

    /**
     * Does nothing until a send has succeeded; the watchers call it freely and rely on this check.
     */
    private final void enableSubmitButton() {
        if(this.smsSent) {
            TextView submitButton = (TextView)this.findCachedViewById(R.id.button_submit_quick_login);
            Intrinsics.checkNotNullExpressionValue(submitButton, "button_submit_quick_login");
            submitButton.setEnabled(true);
        }

    }

    private final void disableSubmitButton() {
        TextView submitButton = (TextView)this.findCachedViewById(R.id.button_submit_quick_login);
        Intrinsics.checkNotNullExpressionValue(submitButton, "button_submit_quick_login");
        submitButton.setEnabled(false);
    }

    /**
     * Looks up each view once per id and reuses it afterwards. A lookup that returns null is
     * stored, but it is retried on the next call because get cannot tell a stored null from a
     * missing key.
     */
    public View findCachedViewById(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) viewCache.get(viewId);
        if(view == null) {
            view = this.findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Both listeners are built here so the final fields exist before onCreate attaches them.
     */
    public QuickLoginActivity() {
        this.clickListener = (View.OnClickListener)(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intrinsics.checkNotNullExpressionValue(it, "it");
                switch(it.getId()) {
                    case R.id.btn_back_quick_login:
                        // 0 equals Activity.RESULT_CANCELED, so the caller gets a cancelled result
                        // before the screen closes.
                        QuickLoginActivity.this.setResult(0);
                        QuickLoginActivity.this.onBackPressed();
                        break;
                    case R.id.button_send_message_quick_login:
                        QuickLoginActivity.accessSendSmsCode(QuickLoginActivity.this);
                        break;
                    case R.id.button_submit_quick_login:
                        QuickLoginActivity.accessSubmitLogin(QuickLoginActivity.this);
                        break;
                    default:
                        break;
                }

            }
        });
        // One listener shared by both input fields: losing focus validates the field that lost it,
        // and gaining focus does nothing.
        this.focusChangeListener = (View.OnFocusChangeListener)(new View.OnFocusChangeListener() {
            @Override
            public final void onFocusChange(View view, boolean hasFocus) {
                Intrinsics.checkNotNullParameter(view, "view");
                switch(view.getId()) {
                    case R.id.et_phone_quick_login:
                        if(!hasFocus) {
                            QuickLoginActivity.this.checkPhone(true);
                        }
                        break;
                    case R.id.et_message_quick_login:
                        if(!hasFocus) {
                            QuickLoginActivity.accessCheckMessageCode(QuickLoginActivity.this);
                        }
                        break;
                    default:
                        break;
                }

            }
        });
    }

}
