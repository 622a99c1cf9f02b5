/*
 * Drives a phone-number verification login into a demo system in two screens of this same
 * activity. With the default type 10 the field takes a mobile number and the button sends a code.
 * Any other type shows code entry with a resend button and a 60-second countdown. submitClick
 * dispatches on the view id and the button text. The countdown is anchored on the time stored in
 * UserPrefs, so a relaunch resumes the remaining seconds, and stopCountDown clears that time.
 * Server replies go to FastExperienceCodeCallback and FastExperienceLoginCallback.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;

public class FastExperienceActivity extends JYActivity
{
	@InjectView(id = R.id.tv_content)
	private TextView tv_content;
	@InjectView(id = R.id.submit)
	private Button submit;
	@InjectView(id = R.id.btn_getCode)
	Button btn_getCode;
	@InjectView(id = R.id.ed_mobileOrCode)
	EditText ed_mobileOrCode;

	String mobile;
	VerifyCodeCountDownTimer countDownTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_fastexperience);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		fragment.setTitle("快速体验");
		int type = getIntent().getIntExtra("type", 10);
		if (type == 10)
		{
			tv_content.setText("输入手机号获取验证码，即可进入全真的演示系统中体验各种功能");
			submit.setText("获取验证码");
		}
		else
		{
			// On the code screen the number comes from the "mobile" extra, and later requests use
			// it instead of the field.
			mobile = getIntent().getStringExtra("mobile");
			ed_mobileOrCode.setHint("请输入验证码");
			tv_content.setText("验证码已经发送到" + mobile + ",请查收");
			btn_getCode.setVisibility(View.VISIBLE);
			startCountDown();
			submit.setText("提交");
		}
	}

	private void sendVerifyCode(boolean refresh)
	{
		NetRequest request = new NetRequest(ApiUrls.EXPERIENCE_SEND_CODE, "POST");
		request.useJsonHandler = false;
		// When no mobile was passed in, the field's text is the number, as on the type 10 screen.
		request.params.put("mobile", TextUtils.isEmpty(mobile) ? ed_mobileOrCode.getText().toString() : mobile);
		// The refresh flag is passed through to the callback unchanged.
		request.listener = new FastExperienceCodeCallback(this, refresh);
		NetUtils.executeRequest(request);
	}

	// 停止倒计时并清除验证码发送时间
	static void stopCountDown(FastExperienceActivity activity)
	{
		if (activity.countDownTimer != null)
		{
			activity.countDownTimer.cancel();
			// onFinish is called by hand after cancel so the timer's end handling runs at once;
			// clearing the stored time makes the next countdown a full 60 s.
			activity.countDownTimer.onFinish();
		}
		UserPrefs.setCaptchaSuccessTime(0L);
	}

	public final void startCountDown()
	{
		long caperture = UserPrefs.getCaptchaSuccessTime();
		// Elapsed time since the last code was sent; for example 15000 ms elapsed gives a 45000 ms
		// countdown, and more than 60 s or a stored 0 gives the full 60000 ms.
		long leftTime = Math.abs(System.currentTimeMillis() - caperture);
		if (leftTime > 60000 || caperture == 0)
			countDownTimer = new VerifyCodeCountDownTimer(this, 60000);
		else
			countDownTimer = new VerifyCodeCountDownTimer(this, 60000 - leftTime);
		countDownTimer.start();
	}

	@Override
	public void requestLogin()
	{
		NetRequest request = new NetRequest(ApiUrls.EXPERIENCE_LOGIN, "POST");
		request.useJsonHandler = false;
		request.params.put("mobile", mobile);
		request.params.put("code", ed_mobileOrCode.getText().toString());
		request.params.put("key", "YOUR_APP_KEY");
		request.listener = new FastExperienceLoginCallback(this);
		NetUtils.executeRequest(request);
	}

	public void submitClick(View view)
	{
		// The resend button sends again without the refresh flag.
		if (view.getId() == R.id.btn_getCode)
			sendVerifyCode(false);
		else if ("提交".equals(((Button) view).getText().toString()))
		{
			if (TextUtils.isEmpty(ed_mobileOrCode.getText().toString()))
				ToastUtil.showContextToast(this, "请输入验证码");
			else
				requestLogin();
		}
		else
		{
			// Entries shorter than 11 characters are rejected as a phone number.
			if (TextUtils.isEmpty(ed_mobileOrCode.getText().toString()) || ed_mobileOrCode.getText().toString().length() < 11)
			{
				ToastUtil.showContextToast(this, "请输入正确的手机号");
				return;
			}
			long caperture = UserPrefs.getCaptchaSuccessTime();
			long leftTime = Math.abs(System.currentTimeMillis() - caperture);
			// When the same number already got a code within the last 60 s, the code screen opens
			// with type 11 without sending again; otherwise a new code is requested with refresh
			// true.
			if (UserPrefs.getMobile().equals(ed_mobileOrCode.getText().toString()) && leftTime <= 60000 && caperture != 0)
			{
				Intent intent = new Intent(this, FastExperienceActivity.class);
				intent.putExtra("mobile", TextUtils.isEmpty(mobile) ? ed_mobileOrCode.getText().toString() : mobile);
				intent.putExtra("type", 11);
				startActivity(intent);
			}
			else
				sendVerifyCode(true);
		}
	}
}
