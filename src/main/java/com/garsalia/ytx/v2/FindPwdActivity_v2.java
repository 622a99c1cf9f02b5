/*
 * Runs the screen for resetting a password, or for changing it when the launching intent sets
 * "isChange". onCreate fills the phone field, sets the title and creates the countdown timer,
 * which getCode relies on. getCode starts that timer and posts a request for a verification code.
 * regPwd checks the phone, code and password fields in turn, then posts them to the reset
 * endpoint. Both requests store the typed phone number as the saved user id, and their results go
 * to callback objects that hold this activity.
 */
package com.garsalia.ytx.v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;

public class FindPwdActivity_v2 extends JYActivity {
    @InjectMultiViews(fields = {"edt_phone", "edt_code", "edt_pwd"}, ids = {R.id.edt_phone, R.id.edt_code, R.id.edt_pwd}, index = 1)
    private EditText edt_phone;
    @InjectMultiViews(fields = {"edt_phone", "edt_code", "edt_pwd"}, ids = {R.id.edt_phone, R.id.edt_code, R.id.edt_pwd}, index = 1)
    private EditText edt_code;
    @InjectMultiViews(fields = {"edt_phone", "edt_code", "edt_pwd"}, ids = {R.id.edt_phone, R.id.edt_code, R.id.edt_pwd}, index = 1)
    private EditText edt_pwd;
    @InjectView(click = "getCode", id = R.id.btn_getCode)
    Button btn_getCode;

    FindPwdCodeTimer countDownTimer;

    @InjectView(id = R.id.tv_login)
    private TextView tv_login;
    boolean changeMode;

    /**
     * 停止验证码倒计时并立即结束
     */
    static void stopCountDown(FindPwdActivity_v2 activity) {
        if (activity.countDownTimer != null) {
            activity.countDownTimer.cancel();
            activity.countDownTimer.onFinish();
        }
    }

    /**
     * 获取验证码
     */
    public void getCode(View v) {
        // With no active network the tap does nothing, and no error is shown.
        if (NetworkUtils.isActiveNetworkAvailable(this)) {
            String mobile = edt_phone.getText().toString();
            if (TextUtils.isEmpty(mobile))
                this.edt_phone.setError("请填写手机号");
            else {
                // The countdown starts before the request is sent, so it runs even if the request
                // later fails.
                this.countDownTimer.start();
                NetRequest request = new NetRequest(ApiUrls.SEND_VERIFY_CODE, "POST");
                request.useCache = false;
                request.useJsonHandler = false;
                request.params.put("mobile", mobile);
                request.params.put("flag", "getPwd");
                // The number is saved before any reply arrives, so onCreate shows it again next
                // time unless getFeEprId() is 1.
                UserPrefs.setUserId(mobile);
                request.listener = new GetCodeCallback(this);
                NetUtils.executeRequest(request);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_findpwd);
        ToastUtil.bindEditText(this, edt_phone);
        ToastUtil.bindEditText(this, edt_pwd);
        changeMode = this.getIntent().getBooleanExtra("isChange", false);
        String phoneNumberTemp = UserPrefs.getUserId();
        // The saved user id pre-fills the phone field only when getFeEprId() is not 1.
        if (!TextUtils.isEmpty(phoneNumberTemp) && UserPrefs.getFeEprId() != 1) {
            edt_phone.setText(phoneNumberTemp);
        }
        String tempPhoneNumberTemp = this.getIntent().getStringExtra("phoneNumber");
        // A "phoneNumber" intent extra runs after the saved id, so it replaces that value when
        // both are present.
        if (!TextUtils.isEmpty(tempPhoneNumberTemp)) {
            edt_phone.setText(tempPhoneNumberTemp);
        }
        final TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        if (changeMode) {
            titleFragment.setTitle("修改密码");
            // In change mode the link back to login is hidden, and its listener is still attached
            // below.
            this.hideView(tv_login);
        } else {
            titleFragment.setTitle("找回密码");
        }
        // getCode calls start on this timer, so onCreate must create it before the button can be
        // used.
        this.countDownTimer = new FindPwdCodeTimer(this);
        tv_login.setOnClickListener(new LoginLinkListener(this));
    }

    public void regPwd(View v) {
        final String mobile = edt_phone.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            edt_phone.requestFocus();
            edt_phone.setError("请填写手机号");
        } else {
            // The phone number is saved as the user id even if the code or password checks below
            // then fail.
            UserPrefs.setUserId(mobile);
            final String code = edt_code.getText().toString();
            if (TextUtils.isEmpty(code)) {
                edt_code.requestFocus();
                edt_code.setError("请填写验证码");
            } else {
                final String pwd = edt_pwd.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    edt_pwd.requestFocus();
                    edt_pwd.setError("请填写新密码");
                } else if (!(pwd.length() < 6) && !(pwd.length() > 16)) {
                    NetRequest request = new NetRequest(ApiUrls.RESET_PASSWORD, "POST");
                    request.useCache = false;
                    request.params.put("userId", mobile);
                    request.params.put("password", pwd);
                    request.params.put("vertifyCode", code);
                    // The callback receives the mobile number as well as the activity.
                    request.listener = new ResetPwdCallback(this, mobile);
                    NetUtils.executeRequest(request);
                } else {
                    edt_pwd.requestFocus();
                    edt_pwd.setError("密码为6-16位字符(字母、数字、符号)");
                }
            }
        }
    }
}
