/*
 * Registration screen with two steps. getCode requests an SMS verification code for the entered
 * phone and starts countDownTimer first. regPwd validates the form and posts the registration to
 * ApiUrls.register. isCompany starts false and is switched on by setCompanyType; it chooses
 * account type "2" over "1", adds company and contact checks, and sends extra fields.
 * stopCountDown cancels the timer that onCreate creates. A register ID and mobile saved in
 * UserPrefs are prefilled.
 */
package com.garsalia.ytx.v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.DateUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.regex.Pattern;

public class RegisterActivity_v2 extends JYActivity {
	@InjectMultiViews(fields = { "layout_page_one", "layout_page_two" }, 
			ids = { R.id.layout_page_one, R.id.layout_page_two }, index = 2)
	LinearLayout layout_page_one, layout_page_two;
	/**
	 * Both multi-view annotations carry the same eight field names and ids. The two declarations
	 * differ only in access, so each field is filled by name from the shared list.
	 */
	@InjectMultiViews(fields = { "edt_userId", "edt_phone", "edt_code",
			"edt_pwd", "edt_eprName", "edt_userName", "edt_userNumber","edt_inviteCode" }, 
			ids = {R.id.edt_userId, R.id.edt_phone, R.id.edt_code, R.id.edt_pwd,
			R.id.edt_eprName, R.id.edt_userName, R.id.edt_userNumber, R.id.edt_inviteCode}, 
			index = 1)
	EditText edt_userId, edt_phone, edt_userNumber, edt_inviteCode;
	@InjectMultiViews(fields = { "edt_userId", "edt_phone", "edt_code",
			"edt_pwd", "edt_eprName", "edt_userName", "edt_userNumber","edt_inviteCode" }, 
			ids = {R.id.edt_userId, R.id.edt_phone, R.id.edt_code, R.id.edt_pwd,
			R.id.edt_eprName, R.id.edt_userName, R.id.edt_userNumber, R.id.edt_inviteCode}, 
			index = 1)
	private EditText edt_code, edt_pwd, edt_eprName, edt_userName;
	@InjectView(id = R.id.tv_login)
	private TextView tv_login;
	@InjectView(id = R.id.btn_getCode, click = "getCode")
	Button btn_getCode;
	@InjectView(id = R.id.btn_reg)
	Button btn_reg;

	/**
	 * Assigned in onCreate. getCode calls start() on it without a null check, so getCode depends
	 * on onCreate having run.
	 */
	RegisterCountDownTimer countDownTimer;
	boolean isCompany;

	/** 切换为企业用户注册 */
	static void setCompanyType(RegisterActivity_v2 activity) {
		activity.isCompany = true;
	}

	/** 停止验证码倒计时 */
	static void stopCountDown(RegisterActivity_v2 activity) {
		// The null check covers a call made before onCreate has assigned the timer.
		if (activity.countDownTimer != null) {
			activity.countDownTimer.cancel();
			// onFinish is invoked directly after cancel so the timer's end-of-countdown handling
			// runs now, even though the countdown was cut short.
			activity.countDownTimer.onFinish();
		}
	}

	/** 获取验证码 */
	public void getCode(View view) {
		// With no active network the method does nothing and shows no message.
		if (NetworkUtils.isActiveNetworkAvailable(RegisterActivity_v2.this)) {
			String phoneStr = edt_phone.getText().toString();
			if (TextUtils.isEmpty(phoneStr)) {
				edt_phone.requestFocus();
				edt_phone.setError("请填写绑定手机号");
			} else if (!DateUtils.matchesPattern(phoneStr)) {
				edt_phone.requestFocus();
				edt_phone.setError("请填写正确的手机号");
			} else {
				// The countdown starts before the request is sent, so it runs whatever the
				// request's outcome.
				countDownTimer.start();
				NetRequest request = new NetRequest(ApiUrls.sendCode, "POST");
				// Caching is off so every tap sends a new code request instead of reusing a stored
				// reply.
				request.useCache = false;
				request.useJsonHandler = false;
				request.params.put("mobile", phoneStr);
				request.params.put("flag", "register");
				request.listener = new RegisterCodeCallback(this);
				NetUtils.executeRequest(request);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_reg);
		// Only the user ID, phone and password fields get clear icons.
		ToastUtil.setClearIcon(this, edt_userId);
		ToastUtil.setClearIcon(this, edt_phone);
		ToastUtil.setClearIcon(this, edt_pwd);
		((TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment)).setTitle("注册");
		countDownTimer = new RegisterCountDownTimer(this);

		tv_login.setOnClickListener(new RegisterCloseClickListener(this));

		// The mobile is copied only when a register ID is stored, so the two prefill together.
		if (!TextUtils.isEmpty(UserPrefs.getRegisterId())) {
			edt_userId.setText(UserPrefs.getRegisterId());
			edt_phone.setText(UserPrefs.getMobile());
		}
		edt_userId.setOnFocusChangeListener(new RegisterFocusListener(this));
	}
	/** 注册  */
	public void regPwd(View view) {
		String userIdStr = edt_userId.getText().toString();
		// Each check focuses the failing field, sets its error and stops, so only the first
		// problem is shown.
		if (TextUtils.isEmpty(userIdStr)) {
			edt_userId.requestFocus();
			edt_userId.setError("请填写用户名");
			return;
		} else if (!DateUtils.matchesPattern(userIdStr)) {
			Pattern pattern = Pattern
					.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
			if (userIdStr == null || userIdStr.trim().length() == 0
					|| !pattern.matcher(userIdStr).matches()) {
				edt_userId.requestFocus();
				edt_userId.setError("用户名格式不正确(邮箱/手机号)");
				return;
			}
		}
		String phoneStr = edt_phone.getText().toString();
		// Unlike getCode, this step only checks that the phone is non-empty and does not apply the
		// format test.
		if (TextUtils.isEmpty(phoneStr)) {
			edt_phone.requestFocus();
			edt_phone.setError("请填写绑定手机号");
		} else {
			String codeStr = edt_code.getText().toString();
			if (TextUtils.isEmpty(codeStr)) {
				edt_code.requestFocus();
				edt_code.setError("请填写验证码");
			} else {
				String pwdStr = edt_pwd.getText().toString();
				if (TextUtils.isEmpty(pwdStr)) {
					edt_pwd.requestFocus();
					edt_pwd.setError("请填写密码");
				} else if (pwdStr.length() < 6 || pwdStr.length() > 16) {
					edt_pwd.requestFocus();
					edt_pwd.setError("密码为6-16位字符(字母、数字、符号)");
				} else {
					// Company fields are trimmed before the check, so spaces alone count as empty.
					if (isCompany) {
						if (TextUtils.isEmpty(edt_eprName.getText().toString()
								.trim())) {
							edt_eprName.requestFocus();
							edt_eprName.setError("请填写公司名称");
							return;
						}
						if (TextUtils.isEmpty(edt_userName.getText().toString()
								.trim())) {
							edt_userName.requestFocus();
							edt_userName.setError("请填写联系人名称");
							return;
						}
					}
					// The user ID is saved before the request is sent, so it is stored even when
					// registration then fails.
					UserPrefs.setUserId(userIdStr);// 设置登陆用户名
					NetRequest request = new NetRequest(ApiUrls.register, "POST");// 注册
					request.useCache = false;
					request.useJsonHandler = false;
					request.params.put("userId", userIdStr);// 用户名
					request.params.put("mobile", phoneStr);// 手机号
					request.params.put("type", isCompany ? "2" : "1");// 注册用户的类型
					request.params.put("loginPwd", pwdStr);// 登陆密码
					request.params.put("mobileCode", codeStr);// 手机动态验证码
					// The invite code is sent untrimmed and only when the field is non-empty.
					if (!TextUtils.isEmpty(edt_inviteCode.getText().toString())) {
						request.params.put("recommendedCode", edt_inviteCode.getText().toString());
					}
					request.params.put("from", "1");// 用户来源
					if (isCompany) {
						request.params.put("contact", edt_userName.getText().toString().trim());// 联系人名称
						request.params.put("contactMobile", edt_userNumber.getText().toString().trim());// 联系人手机
						request.params.put("company", edt_eprName.getText().toString().trim());// 公司名称
					}
					request.listener = 	new RegisterCallback(this, phoneStr, pwdStr);
					NetUtils.executeRequest(request);
				}
			}
		}

	}

}
