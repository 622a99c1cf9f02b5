/*
 * Runs the login screen. login checks that a network is available and that both fields are filled,
 * saves the phone number as the stored user id, and sends a POST to the login endpoint with the
 * password passed through FileNameUtils.encode. LoginResponseHandler handles the reply. onCreate
 * prefills the phone number from UserPrefs, loads both logos by resource name, and attaches a
 * keyboard listener to the layout. The find-password and register links save the typed number and
 * forward it in the Intent.
 */
package com.garsalia.messaging;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileNameUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.config.ResourceUtil;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.view.InputMethodRelativeLayout;

/**
 * 登入界面
 */
public class LoginActivity extends JYActivity
{
	@InjectView(id = R.id.edt_phoneNumber)
	private EditText edt_phoneNumber;
	@InjectView(id = R.id.password)
	private EditText password;
	@InjectView(id = R.id.layout_login)
	private InputMethodRelativeLayout layout_login;
	@InjectView(id = R.id.logo)
	ImageView logo;

	@InjectView(id = R.id.logo_small)
	ImageView logo_small;

	@InjectView(click = "toFindpwd", id = R.id.tv_findpwd)
	private TextView tv_findpwd;

	@InjectView(click = "toReg", id = R.id.tv_register)
	private TextView tv_register;

	/**
	 * Obtained in onCreate. login uses it to open the keyboard on whichever field failed
	 * validation.
	 */
	private InputMethodManager inputMethodManager;

	/**
	 * Returns silently with no message when the network is unavailable. Only the first empty field
	 * is flagged: if both are empty, only the phone field gets the error and focus. The phone
	 * number is trimmed, but the password is used exactly as typed.
	 */
	public void login(View view)
	{
		boolean isNetworkConnected = NetworkUtils.isActiveNetworkAvailable(this);
		if (!isNetworkConnected)
		{
			return;
		}
		String phoneNumber = edt_phoneNumber.getText().toString().trim();
		String pwd = password.getText().toString();
		boolean canLogin = true;
		if (TextUtils.isEmpty(phoneNumber))
		{
			canLogin = false;
			edt_phoneNumber.setError("请填写手机号");
			showSystemKeyboard(inputMethodManager, edt_phoneNumber);
		} else if (TextUtils.isEmpty(pwd))
		{
			canLogin = false;
			password.setError("请填写密码");
			showSystemKeyboard(inputMethodManager, password);
		}
		if (canLogin)
		{
			// 记录当前用户id
			UserPrefs.setUserId(phoneNumber);
			// The user id was already saved above, before the request is sent, so it stays stored
			// even if this login attempt fails.
			String encodePwd = FileNameUtils.encode(pwd);
			// The request is built with no JSON handler and no cache, and with a progress dialog
			// that shows a message but no title.
			NetRequest request = new NetRequest(ApiUrls.LOGIN, "POST");
			request.useJsonHandler = false;
			request.useCache = false;
			request.dialogTitle = null;
			request.dialogMessage = "登录中....";
			request.params.put("userId", phoneNumber);
			request.params.put("password", encodePwd);
			request.params.put("device", "sdk");
			request.listener = new LoginResponseHandler(this);
			NetUtils.executeRequest(request);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ResourceUtil.setImageByName(getActivity(), R.id.logo, "login_logo");
		ResourceUtil.setImageByName(getActivity(), R.id.logo_small, "login_logo_small");

		ToastUtil.setupEditText(this, edt_phoneNumber);
		ToastUtil.setupEditText(this, password);
		// A saved user id from an earlier login, registration or password-recovery visit is placed
		// in the phone field.
		String userId = UserPrefs.getUserId();
		if (!TextUtils.isEmpty(userId))
		{
			edt_phoneNumber.setText(userId);
		}
		// LogoVisibilityListener is given the keyboard show and hide events from this layout.
		layout_login.setKeyboardListener(new LogoVisibilityListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back never closes the screen directly. It opens a confirmation dialog, and
		// LoginExitListener and LoginCancelListener handle the two choices.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("是否退出?");
			builder.setPositiveButton(getResources().getString(R.string.btn_positive), new LoginExitListener(this));
			builder.setNegativeButton(getResources().getString(R.string.btn_negative), new LoginCancelListener(this));
			builder.show();
			return true;
		}
		// Only Back is consumed; other keys go to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The untrimmed field text is saved and forwarded, unlike login, which trims it first.
	 */
	public void toFindpwd(View view)
	{
		// 保存手机号
		String phoneNumber = edt_phoneNumber.getText().toString();
		UserPrefs.setUserId(phoneNumber);
		Intent intent = new Intent(this, FindPwdActivity.class);
		intent.putExtra("phoneNumber", phoneNumber);
		startActivity(intent);
	}

	/**
	 * Like toFindpwd, the raw text is saved as the user id before the registration screen opens.
	 */
	public void toReg(View view)
	{
		// 保存手机号
		String phoneNumber = edt_phoneNumber.getText().toString();
		UserPrefs.setUserId(phoneNumber);
		Intent intent = new Intent(this, RegPwdActivity.class);
		intent.putExtra("phoneNumber", phoneNumber);
		startActivity(intent);
	}

}
