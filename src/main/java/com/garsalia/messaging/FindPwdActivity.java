/*
 * Drives password recovery: a phone number, an SMS code and a new password are collected and sent
 * to the server in two steps. checkCode, bound to the show_code button, starts codeTimer and posts
 * the phone number to the verify-code endpoint with VerifyCodeCallback as listener. findPwd then
 * checks all three fields and posts them to the reset endpoint with ResetPasswordCallback.
 * onCreate must run first: it creates inputMethodManager and codeTimer, which both methods use,
 * fills in the phone number from the intent and attaches LogoToggleListener to keyboard changes.
 */
package com.garsalia.messaging;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.config.ResourceUtil;
import com.garsalia.ytx.view.InputMethodRelativeLayout;

/**
 * 找回密码界面控制类
 *
 */
public class FindPwdActivity extends JYActivity {
	
	@InjectView(id = R.id.layout_login)
	private InputMethodRelativeLayout layout_login;
	
	@InjectView(id = R.id.logo)
	ImageView logo;
	
	@InjectView(id = R.id.logo_small)
	ImageView logo_small;
	
	@InjectView(id = R.id.edt_phoneNumber)
	private EditText edt_phoneNumber;

	@InjectView(id = R.id.edt_code)
	private EditText edt_code;

	@InjectView(id = R.id.password)
	private EditText edt_password;
	
	private InputMethodManager inputMethodManager;

	@InjectView(id = R.id.show_code, click = "checkCode")
	Button show_code;
	
	/**
	 * 验证码倒计时类
	 */
	VerifyCodeCountDownTimer codeTimer;
	
	/**
	 * 是否处于修改密码状态
	 */
	boolean changingPassword;
	
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd);
		
		//初始化应用主题设置logo
		ResourceUtil.setImageByName(getActivity(), R.id.logo, "login_logo");
		ResourceUtil.setImageByName(getActivity(), R.id.logo_small, "login_logo_small");
		
		ToastUtil.setupEditText(this, edt_phoneNumber);
		ToastUtil.setupEditText(this, edt_password);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Must exist before any checkCode tap, since checkCode starts it without a null check.
		codeTimer = new VerifyCodeCountDownTimer(FindPwdActivity.this);
		
		//是否处于修改密码状态
		changingPassword = getIntent().getBooleanExtra("isChange", false);
		String phoneNumber = getIntent().getStringExtra("phoneNumber");
		// An empty or absent phoneNumber extra leaves the field as the layout set it.
		if (!TextUtils.isEmpty(phoneNumber))
			edt_phoneNumber.setText(phoneNumber);
		
		//监听键盘显示状态
		layout_login.setKeyboardListener(new LogoToggleListener(FindPwdActivity.this));
	}

	/**
	 * 网络可用且已填写手机号时发送验证码请求
	 */
	public void checkCode(View v) {
		// With no active network the tap does nothing: no error shown, no timer, no request.
		if (NetworkUtils.isActiveNetworkAvailable(FindPwdActivity.this)) {
			String userId = edt_phoneNumber.getText().toString();
			if (TextUtils.isEmpty(userId)) {
				edt_phoneNumber.setError("请填写手机号");
				showSystemKeyboard(inputMethodManager, edt_phoneNumber);
				return;
			}
			//启动倒计时
			codeTimer.start();
			// 设置验证码信息参数
			NetRequest request = new NetRequest(ApiUrls.verifyCode, "POST");
			request.useCache = false;
			// findPwd's request leaves useJsonHandler as it was and turns off only useCache.
			request.useJsonHandler = false;
			request.params.put("mobile", userId);
			request.params.put("key", "API_KEY_PLACEHOLDER");
			request.params.put("flag", "getPwd");
			request.listener = new VerifyCodeCallback(FindPwdActivity.this);
			NetUtils.executeRequest(request);
		}
	}
	
	/**
	 * 应用找回密码
	 */
	public void findPwd(View v) {
		// Checks run in the order phone, code, password, then length. The first failure sets an
		// error on that field, opens the keyboard on it and returns before any request.
		String phone = edt_phoneNumber.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			edt_phoneNumber.setError("请填写手机号");
			showSystemKeyboard(inputMethodManager, edt_phoneNumber);
			return;
		}

		String code = edt_code.getText().toString();
		if (TextUtils.isEmpty(code)) {
			edt_code.setError("请填写验证码");
			showSystemKeyboard(inputMethodManager, edt_code);
			return;
		}

		String password = edt_password.getText().toString();
		if (TextUtils.isEmpty(password)) {
			edt_password.setError("请填写新密码");
			showSystemKeyboard(inputMethodManager, edt_password);
			return;
		}
		
		// Both bounds are inclusive: 6 and 16 characters pass, while 5 or 17 are rejected.
		if (password.length() < 6 || password.length() > 16) {
			edt_password.setError("密码为6-16位字符(字母、数字、符号)");
			showSystemKeyboard(inputMethodManager, edt_password);
			return;
		}

		//设置重置密码参数
		NetRequest request = new NetRequest(ApiUrls.resetPassword, "POST");
		request.useCache = false;
		// The phone number goes out as userId, and the code goes under the key vertifyCode,
		// spelled exactly so.
		request.params.put("userId", phone);
		request.params.put("password", password);
		request.params.put("vertifyCode", code);
		// The callback also receives the phone number that was submitted.
		request.listener = new ResetPasswordCallback(FindPwdActivity.this ,phone );
		NetUtils.executeRequest(request);
	}
	
	
}
