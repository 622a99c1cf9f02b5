/*
 * Screen for adding an outgoing caller-display number. It validates the typed number and code and
 * posts them asynchronously. It also lets the user request a voice or SMS verification code, or
 * open CallChoiceDialog. Each action returns early with a toast when a needed field is empty, so
 * no request is sent.
 */
package com.garsalia.ytx.v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.view.CallChoiceDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 新增去电显号-填写号码
 *
 */
public class AddCallNumberActivity extends JYActivity {
	
	/**
	 * The number to add, also used when requesting a code.
	 */
	@InjectView(id=R.id.edt_callNumber)
	private EditText edt_callNumber;
	@InjectView(id=R.id.edt_code)
	private EditText edt_code;

	
	/**
	 * 新增号码
	 * @param view
	 */
	public void addCallNumber(View view) {
		// Both fields are trimmed, so input of only spaces counts as empty.
		String mobile = edt_callNumber.getText().toString().trim();
		String checkCode = edt_code.getText().toString().trim();
		
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.show("对不起,请先填写去电号码!");
			return;
		}
		if (TextUtils.isEmpty(checkCode)) {
			ToastUtil.show("对不起,请先填写验证码!");
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("checkCode", checkCode));
		// The response is handled by AddCallNumberCallback, which is given this activity.
		NetUtils.postAsync(ApiUrls.ADD_CALL_NUMBER, params, new AddCallNumberCallback(this));
	}
	

	/**
	 * 拨打400电话弹出对话框
	 * @param view
	 */
	public void callNumber400(View view) {
		CallChoiceDialog dialog = new CallChoiceDialog(this);
		dialog.show();
	}
	
	
	/**
	 * 获取验证码
	 * @param view
	 */
	public void getCode(View view) {
		// A code is requested only for a non-empty number; the code field is not needed here.
		String mobile = edt_callNumber.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtil.show("对不起,请先填写去电号码!");
			return;
		}
		// Type defaults to "2", so any view other than the SMS button requests a voice code.
		String type = "2";
		switch (view.getId()) {
			//点击语音验证码
			case R.id.btn_voice:
				type = "2";
				break;
			// 点击短信验证码
			case R.id.btn_sms:
				type = "1";
				break;
			default:
				break;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", mobile));
		params.add(new BasicNameValuePair("type", type));
		NetUtils.postAsync(ApiUrls.GET_VERIFY_CODE, params, new VerifyCodeCallback(this));
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must hold a TitleFragment_Login with id title_fragment, because the title is
		// set on that lookup without a null check.
		setContentView(R.layout.v2_activity_modify_callnumber);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		fragment.setTitle("新增去电显号");
	}
	
}
