/*
 * Login screen: onCreate closes the database, prefills the last user id, sets the title and shows
 * any "hintContent" extra as a toast after a short vibration. login checks for a network and for
 * non-empty fields, saves the user id, encodes the password and posts it, and LoginCallback
 * handles the reply with the plain password. The forgot-password link opens FindPwdActivity_v2.
 */
package com.garsalia.ytx.v2;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileNameUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;

/** 登陆页面 */
public class LoginActivity_v2 extends JYActivity {

	@InjectMultiViews(fields = { "edt_phone", "edt_pwd" }, ids = {
			R.id.edt_phone, R.id.edt_pwd }, index = 1)
	private EditText edt_phone, edt_pwd;

	@InjectView(id = R.id.tv_register)
	private TextView tv_register;

	@InjectView(id = R.id.tv_forgetPwd, click = "findPwd")
	private TextView tv_forgetPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_login);
		
		ToastUtil.setupEditText(this,edt_phone);
		ToastUtil.setupEditText(this, edt_pwd);

		// 关闭数据库
		DBManager.getInstance().close();

		// 获取上次登陆用户的号码
		String userId = UserPrefs.getUserId();
		// The last user id is filled in only when one is stored and getFeEprId() is not 1.
		if (!TextUtils.isEmpty(userId) && UserPrefs.getFeEprId()!= 1)
			edt_phone.setText(userId);

		FragmentManager fm = getSupportFragmentManager();

		TitleFragment_Login tf = (TitleFragment_Login) fm
				.findFragmentById(R.id.title_fragment);
		tf.setTitle("登录");

		// 跳转到 注册页面
		tv_register.setOnClickListener(new LoginRegisterClickListener(this));
		
		String hintContent = getIntent().getStringExtra("hintContent");
		if(!TextUtils.isEmpty(hintContent)){
			//震动效果
			Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);  
			// Wait 0 ms, vibrate 100, pause 300, vibrate 100; -1 plays the pattern once.
			long[] pattern = {0,100,300,100 }; // OFF/ON/OFF/ON...  
			vibrator.vibrate(pattern,-1);			
			
			ToastUtil.showToast(LoginActivity_v2.this, hintContent);
		}
	}

	/** 点击登陆按钮后的事件 */
	public void login(View v) {
		// 检查网络
		if (NetworkUtils.isActiveNetworkAvailable(this)) {
			// The phone number is trimmed but the password is used as typed, since its spaces may
			// be part of it.
			String userId = edt_phone.getText().toString().trim();
			String pwd = edt_pwd.getText().toString();
			if (TextUtils.isEmpty(userId)) {
				edt_phone.requestFocus();
				edt_phone.setError("请填写手机号");
				return;
			} else if (TextUtils.isEmpty(pwd)) {
				edt_pwd.requestFocus();
				edt_pwd.setError("请填写密码");
				return;
			} else {
				// The id is saved before the server replies, so a failed login still prefills it
				// next time.
				UserPrefs.setUserId(userId);
				// 加密
				String password = FileNameUtils.encode(pwd);
				// 发起登录请求
				NetRequest request = new NetRequest(ApiUrls.loginUrl, "POST");
				// A plain-text response handler is used, nothing is cached, and a "登录中...." dialog
				// with no title shows during the request.
				request.useJsonHandler = false;
				request.useCache = false;
				request.dialogTitle = null;
				request.dialogMessage = "登录中....";
				request.params.put("userId", userId);
				request.params.put("password", password);
				// Every request sends "sdk" as the device value.
				request.params.put("device","sdk");
				request.listener = new LoginCallback(this,pwd);
				NetUtils.executeRequest(request);
			}
		}
	}

	/** 点击 忘记密码按钮后的事件 */
	public void findPwd(View v) {

		// Opens the forgot-password screen and leaves this one on the back stack.
		startActivity(new Intent(this, FindPwdActivity_v2.class));

	}
}
