/*
 * Drives the registration and password screen, built from a phone field, a verification-code field
 * and a password field. checkCode requests an SMS code with the "register" flag, starts a
 * countdown timer and stores the phone as the user id. findPwd checks each field in turn and posts
 * phone, new password and code to the registration URL. Server replies go to dedicated response
 * callbacks, and toLogin saves the typed phone and closes the screen.
 */
package com.garsalia.messaging;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.config.ResourceUtil;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.view.InputMethodRelativeLayout;

/**
 * 注册/密码找回
 */
public class RegPwdActivity extends JYActivity {
    Handler handler = new Handler();
    @InjectView(id = R.id.edt_phoneNumber)
    private EditText edt_phoneNumber;
    @InjectView(id = R.id.password)
    private EditText edt_password;
    @InjectView(id = R.id.edt_code)
    private EditText edt_code;
    @InjectView(click = "toLogin", id = R.id.tv_login)
    private TextView tv_login;
    private InputMethodManager inputMethodManager;
    /**
     * Created once in onCreate and started again on each accepted code request.
     */
    CodeCountDownTimer codeTimer;

    @InjectView(id = R.id.logo)
    ImageView logo;
    @InjectView(id = R.id.logo_small)
    ImageView logo_small;
    @InjectView(click = "checkCode", id = R.id.show_code)
    Button show_code;
    @InjectView(id = R.id.layout_login)
    private InputMethodRelativeLayout layout_login;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_changepwd);
        ResourceUtil.setImageByName(getActivity(), R.id.logo, "login_logo");
        ResourceUtil.setImageByName(getActivity(), R.id.logo_small, "login_logo_small");
        ToastUtil.setupEditText(this, edt_phoneNumber);
        ToastUtil.setupEditText(this, edt_password);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        codeTimer = new CodeCountDownTimer(this);
        // A phone number passed in by the caller prefills the field; an empty or missing extra
        // leaves the field as it is.
        String phone = getIntent().getStringExtra("phoneNumber");
        if (!TextUtils.isEmpty(phone)) {
            edt_phoneNumber.setText(phone);
        }
        layout_login.setKeyboardListener(new RegPwdLogoToggleListener(this));
    }

    public void checkCode(View view) {
        // Without a network the tap is ignored silently, with no error shown.
        if (NetworkUtils.isActiveNetworkAvailable(this)) {
            String phoneNumber = edt_phoneNumber.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                edt_phoneNumber.setError("请填写手机号");
                showSystemKeyboard(inputMethodManager, edt_phoneNumber);
            } else {
                // The countdown starts before the request is sent and does not wait for the
                // server's answer.
                codeTimer.start();
                NetRequest request = new NetRequest(ApiUrls.SEND_CODE_URL, "POST");
                request.useCache = false;
                request.useJsonHandler = false;
                request.params.put("mobile", phoneNumber);
                request.params.put("flag", "register");
                // The typed phone is stored as the user id as soon as a code is requested, before
                // any reply.
                UserPrefs.setUserId(phoneNumber);
                request.listener = new SmsCodeResponseCallback(this);
                NetUtils.executeRequest(request);
            }
        }
    }

    /**
     * Checks fields in a fixed order: phone, code, password, then password length. The first
     * failure puts an error on that field, opens the keyboard on it and stops.
     */
    public void findPwd(View view) {
        String phoneNumber = edt_phoneNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNumber)) {
            edt_phoneNumber.setError("请填写手机号");
            showSystemKeyboard(inputMethodManager, edt_phoneNumber);
        } else {
            String code = edt_code.getText().toString();
            if (TextUtils.isEmpty(code)) {
                edt_code.setError("请填写验证码");
                showSystemKeyboard(inputMethodManager, edt_code);
            } else {
                String password = edt_password.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    edt_password.setError("请填写新密码");
                    showSystemKeyboard(inputMethodManager, edt_password);
                } else {
                    // Bounds are inclusive and count UTF-16 chars: 5 characters are rejected,
                    // while 6 and 16 are accepted.
                    if (password.length() < 6 || password.length() > 16) {
                        edt_password.setError("密码为6-16位字符(字母、数字、符号)");
                        showSystemKeyboard(inputMethodManager, edt_password);
                    } else {
                        NetRequest request = new NetRequest(ApiUrls.REG_PWD_URL, "POST");
                        request.useCache = false;
                        request.useJsonHandler = false;
                        request.params.put("mobile", phoneNumber);
                        request.params.put("loginPwd", password);
                        request.params.put("mobileCode", code);
                        // "from" is always sent as the fixed value "1".
                        request.params.put("from", "1");
                        request.listener = new RegisterResponseCallback(this);
                        NetUtils.executeRequest(request);
                    }
                }
            }
        }
    }

    /**
     * Saves whatever the phone field holds, even when it is empty, before finishing.
     */
    public void toLogin(View view) {
        UserPrefs.setUserId(edt_phoneNumber.getText().toString());
        finish();
    }
}
