/*
 * Drives the login screen: two text watchers keep the submit button enabled only while both the
 * username and the password fields hold text, and a focus listener checks the username when its
 * field loses focus. A shared click listener handles back, showing and hiding the password,
 * opening other screens and submitting. On submit, the inputs are checked, the password is hashed
 * with MD5, and a GET request is sent through XUtil. A successful reply is saved with SPUtil and
 * marks BaseApplication as ready. Every view is reached through findCachedViewById, so layout
 * lookups happen once per id.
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
import android.widget.TextView;

import com.mirino.appstore.BaseApplication;
import com.mirino.appstore.R;
import com.mirino.appstore.inteface.MyCallBack;
import com.mirino.appstore.util.Constant;
import com.mirino.appstore.util.SPUtil;
import com.mirino.appstore.util.XUtil;

import java.util.HashMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.MD5;

import unnamed.DownloadHelper;

/**
 * 登录
 */
public final class LoginActivity extends AppCompatActivity {
    /**
     * These flags record whether each field is non-empty, so each watcher can tell whether the
     * other field is also filled before it enables the submit button.
     */
    private boolean usernameFilled;
    private boolean passwordFilled;
    /**
     * This starts false because the password field begins masked, and the show-password click
     * flips it after each toggle.
     */
    private boolean passwordVisible;
    /**
     * This map is created lazily by findCachedViewById and maps view ids to views.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * The button is enabled only when both flags are true. For example, typing a username while
     * the password is empty leaves it disabled, and typing a password afterwards enables it.
     * Clearing the field disables the button and blanks the username error label.
     */
    private final TextWatcher usernameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                usernameFilled = false;
                findCachedViewById(R.id.btn_submit_login).setEnabled(false);
                ((TextView) findCachedViewById(R.id.tv_username_error_login)).setText("");
            } else {
                usernameFilled = true;
                if (passwordFilled) {
                    findCachedViewById(R.id.btn_submit_login).setEnabled(true);
                }
            }
        }
    };
    /**
     * This mirrors usernameWatcher for the password field: clearing it disables submit and blanks
     * the password error label, and filling it enables submit only if the username is also filled.
     */
    private final TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                passwordFilled = false;
                findCachedViewById(R.id.btn_submit_login).setEnabled(false);
                ((TextView) findCachedViewById(R.id.tv_password_error_login)).setText("");
            } else {
                passwordFilled = true;
                if (usernameFilled) {
                    findCachedViewById(R.id.btn_submit_login).setEnabled(true);
                }
            }
        }
    };

    /**
     * Only the username is checked when its field loses focus; focus changes on the password field
     * do nothing.
     */
    private final View.OnFocusChangeListener focusListener = (view, hasFocus) -> {
        switch (view.getId()) {
            case R.id.et_username_login: {
                if (!hasFocus) {
                    validateUsername();
                }
            }
            break;
            case R.id.et_password_login:
                break;
        }
    };

    private final View.OnClickListener clickListener = v -> {
        switch (v.getId()) {
            case R.id.btn_back_login:
                onBackPressed();
                break;
            case R.id.btn_show_password_login:
                // After the transformation method is swapped, the cursor is put back at the end of
                // the current text. The icon shows the state the field is switching to.
                if (!passwordVisible) {
                    ((ImageView) findCachedViewById(R.id.btn_show_password_login)).setImageResource(R.drawable.icon_show_password_down);
                    ((EditText) findCachedViewById(R.id.et_password_login)).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ((EditText) findCachedViewById(R.id.et_password_login)).setSelection(((EditText) findCachedViewById(R.id.et_password_login)).getText().toString().length());
                } else {
                    ((ImageView) findCachedViewById(R.id.btn_show_password_login)).setImageResource(R.drawable.icon_show_password);
                    ((EditText) findCachedViewById(R.id.et_password_login)).setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ((EditText) findCachedViewById(R.id.et_password_login)).setSelection(((EditText) findCachedViewById(R.id.et_password_login)).getText().toString().length());
                }
                // The flag is flipped after the branch, so the branch reads the state from before
                // this click.
                passwordVisible = !passwordVisible;
                break;
            case R.id.btn_submit_login:
                submitLogin();
                break;
            case R.id.btn_forget_password_login:
                Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_sign_up_login: {
                Intent signUpIntent = new Intent(LoginActivity.this, SignUpActivity.class);
                startActivity(signUpIntent);
            }
            break;
            case R.id.btn_submit_quick_login_login: {
                Intent quickLoginIntent = new Intent(LoginActivity.this, QuickLoginActivity.class);
                // The request code 333 is what onActivityResult matches to close this screen after
                // a successful quick login.
                startActivityForResult(quickLoginIntent, 333);
            }

            break;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Listeners are attached after setContentView, because findCachedViewById relies on the
        // inflated layout.
        findCachedViewById(R.id.btn_back_login).setOnClickListener(clickListener);
        findCachedViewById(R.id.btn_show_password_login).setOnClickListener(clickListener);
        findCachedViewById(R.id.btn_submit_login).setOnClickListener(clickListener);
        findCachedViewById(R.id.btn_submit_quick_login_login).setOnClickListener(clickListener);
        findCachedViewById(R.id.btn_sign_up_login).setOnClickListener(clickListener);
        findCachedViewById(R.id.btn_forget_password_login).setOnClickListener(clickListener);
        ((EditText) findCachedViewById(R.id.et_username_login)).addTextChangedListener(usernameWatcher);
        ((EditText) findCachedViewById(R.id.et_password_login)).addTextChangedListener(passwordWatcher);
        findCachedViewById(R.id.et_username_login).setOnFocusChangeListener(focusListener);
        findCachedViewById(R.id.et_password_login).setOnFocusChangeListener(focusListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This asks for the soft keyboard to be shown each time the screen resumes.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * An empty username clears the error rather than showing one, because the missing-username
     * message is left to submitLogin.
     */
    private void validateUsername() {
        String username = ((EditText) findCachedViewById(R.id.et_username_login)).getText().toString();
        if (TextUtils.isEmpty(username)) {
            ((TextView) findCachedViewById(R.id.tv_username_error_login)).setText("");
        } else if (!DownloadHelper.instance.isValidUserName(username)) {
            ((TextView) findCachedViewById(R.id.tv_username_error_login)).setText(getString(R.string.error_invalid_user_name));
        } else {
            ((TextView) findCachedViewById(R.id.tv_username_error_login)).setText("");
        }
    }

    private void submitLogin() {
        // The button is made unclickable first so repeated taps cannot start a second request.
        // Every failure path below makes it clickable again.
        findCachedViewById(R.id.btn_submit_login).setClickable(false);
        String username = ((EditText) findCachedViewById(R.id.et_username_login)).getText().toString();
        String password = ((EditText) findCachedViewById(R.id.et_password_login)).getText().toString();
        View focusView = null;
        boolean isError = false;
        // The password is checked before the username, so if both are wrong the username label
        // wins focusView. For example, with both fields empty, both labels show messages and focus
        // goes to the username label.
        if (TextUtils.isEmpty(password)) {
            ((TextView) findCachedViewById(R.id.tv_password_error_login)).setText(getString(R.string.error_password_required));
            focusView = findCachedViewById(R.id.tv_password_error_login);
            isError = true;
        }
        if (TextUtils.isEmpty(username)) {
            ((TextView) findCachedViewById(R.id.tv_username_error_login)).setText(getString(R.string.error_user_name_required));
            focusView = findCachedViewById(R.id.tv_username_error_login);
            isError = true;
        } else if (!DownloadHelper.instance.isValidUserName(username)) {
            ((TextView) findCachedViewById(R.id.tv_username_error_login)).setText(getString(R.string.error_invalid_user_name));
            focusView = findCachedViewById(R.id.tv_username_error_login);
            isError = true;
        }

        if (isError) {
            // There was an error; don't attempt login and focus the error label.
            if (focusView != null) {
                focusView.requestFocus();
            }
            findCachedViewById(R.id.btn_submit_login).setClickable(true);
        } else {
            // The hash is kept in a local so the same value is sent and later stored under
            // "password" on success.
            String md5Password = MD5.md5(password);
            // A TreeMap keeps the parameters ordered by key before they go to
            // Constant.Companion.addSignatureByValues.
            TreeMap<String, String> map = new TreeMap<>();
            map.put("api_identifier", "450");
            map.put("login_type", "1");
            map.put("user_name", username);
            map.put("user_pwd", md5Password);
            map.put("channel_name", "bscn");
            map.put("appid", "450");
            map.put("partner", "30");
            map.put("is_remeber", "1");
            XUtil.INSTANCE.Get("https://api.example/bs_api/check_login", Constant.Companion.addSignatureByValues(map), new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String message = jsonObject.getString("message");
                        boolean success = jsonObject.getBoolean("success");
                        // "message" and "success" are read before this branch, so a reply missing
                        // either key goes to the JSONException handler, even on failure.
                        if (success) {
                            DownloadHelper.instance.showToast(LoginActivity.this, "登录成功");
                            JSONObject resultJson = jsonObject.getJSONObject("result");
                            String usersign = resultJson.getString("usersign");
                            String bs_guid = resultJson.getString("bs_guid");
                            int user_group_level = resultJson.getInt("user_group_level");
                            // The session fields are written to preferences before setReady and
                            // fetchUserInfo run, so those later steps see the new values.
                            SPUtil.Companion.put(LoginActivity.this, "bs_guid", bs_guid);
                            SPUtil.Companion.put(LoginActivity.this, "user_group_level", user_group_level);
                            SPUtil.Companion.put(LoginActivity.this, "password", md5Password);
                            SPUtil.Companion.put(LoginActivity.this, "userNameOrPhone", username);
                            SPUtil.Companion.put(LoginActivity.this, "usersign", usersign);
                            BaseApplication.Companion.setReady(true);
                            DownloadHelper.instance.fetchUserInfo(false, LoginActivity.this, false);
                            // After a successful login the button stays unclickable so the login
                            // cannot be resubmitted.
                            findCachedViewById(R.id.btn_submit_login).setClickable(false);
                        } else {
                            // On a server-side failure the server's own message is shown, and the
                            // button is re-armed.
                            DownloadHelper.instance.showToast(LoginActivity.this, message);
                            BaseApplication.Companion.setReady(false);
                            findCachedViewById(R.id.btn_submit_login).setClickable(true);
                        }
                    } catch (JSONException e) {
                        // A malformed reply is treated like a failed login: not ready, and the
                        // button can be tapped again.
                        BaseApplication.Companion.setReady(false);
                        e.printStackTrace();
                        findCachedViewById(R.id.btn_submit_login).setClickable(true);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // On a transport error the button is re-armed, but the ready flag is left as
                    // it was.
                    DownloadHelper.instance.showToast(LoginActivity.this, "登录失败,请检查网络连接");
                    findCachedViewById(R.id.btn_submit_login).setClickable(true);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful quick login closes this screen; a cancelled one leaves the user on the
        // login form.
        if (requestCode == 333 && resultCode == RESULT_OK) {
            finish();
        }
    }

    // Looks a view up once and caches it by id.
    public View findCachedViewById(int id) {
        // The map is created on first use, so the cache works even when the first lookup happens
        // in onCreate.
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null found in the map is treated as a miss, so a view that findViewById did not find
        // is searched for again on each call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
