/*
 * Edits two phone and two mobile numbers. onCreate copies them from the serialized "userinfo"
 * extra into four text fields. The save button reads the fields and posts them with flag "3" to
 * ApiUrls.UPDATE_USER_INFO_URL, the address the base-info screen posts to with flag "2". The reply
 * is handled by EditPhoneInfoCallback, which receives this activity.
 */
package com.garsalia.ytx.v4;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 编辑电话信息界面
 */
public class EditPhoneInfoActivity extends JYActivity implements OnClickListener {
	@InjectView(id=R.id.btn_updatephone)
	private Button btn_updatephone;
	@InjectMultiViews(fields={"edit_phone1", "edit_phone2", "edit_mobile1", "edit_mobile2"}, 
			ids={R.id.edit_phone1, R.id.edit_phone2, R.id.edit_mobile1, R.id.edit_mobile2}, 
			index=1)
	private EditText edit_phone1;
	@InjectMultiViews(fields={"edit_phone1", "edit_phone2", "edit_mobile1", "edit_mobile2"}, 
			ids={R.id.edit_phone1, R.id.edit_phone2, R.id.edit_mobile1, R.id.edit_mobile2}, 
			index=1)
	private EditText edit_phone2;
	@InjectMultiViews(fields={"edit_phone1", "edit_phone2", "edit_mobile1", "edit_mobile2"}, 
			ids={R.id.edit_phone1, R.id.edit_phone2, R.id.edit_mobile1, R.id.edit_mobile2}, 
			index=1)
	private EditText edit_mobile1;
	@InjectMultiViews(fields={"edit_phone1", "edit_phone2", "edit_mobile1", "edit_mobile2"}, 
			ids={R.id.edit_phone1, R.id.edit_phone2, R.id.edit_mobile1, R.id.edit_mobile2}, 
			index=1)
	private EditText edit_mobile2;
	/**
	 * Hold the values last read from the fields; they are set only in onClick.
	 */
	String phone1;
	String phone2;
	String mobile1;
	String mobile2;
	UserInfo userInfo;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_activity_editphone);
		final TitleFragment_Login title = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment);
		title.setTitle("编辑");
		
		// getExtras() null throws here; a missing "userinfo" leaves userInfo null, and the next
		// lines then throw.
		userInfo = (UserInfo) getIntent().getExtras().getSerializable("userinfo");
		
		// Each field shows the number that the save sends back under its name: phone1 as
		// "phone", phone2 as "phone2", mobile1 as "mobile" and mobile2 as "mobile2".
		edit_mobile1.setText(userInfo.getMobile());
		edit_mobile2.setText(userInfo.getMobile2());
		edit_phone1.setText(userInfo.getPhone());
		edit_phone2.setText(userInfo.getPhone2());
		
		// This activity is the click handler; onClick switches on the view id, so only
		// btn_updatephone starts a save.
		btn_updatephone.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_updatephone:
			// Read at tap time and sent as typed with no format check; an empty field is sent as
			// an empty string.
			phone1 = edit_phone1.getText().toString();
			phone2 = edit_phone2.getText().toString();
			mobile1 = edit_mobile1.getText().toString();
			mobile2 = edit_mobile2.getText().toString();
			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// flag "3" separates this request from the base-info save, which posts "2" to the same
			// URL.
			params.add(new BasicNameValuePair("flag", "3"));
			params.add(new BasicNameValuePair("phone", phone1));
			params.add(new BasicNameValuePair("phone2", phone2));
			params.add(new BasicNameValuePair("mobile", mobile1));
			params.add(new BasicNameValuePair("mobile2", mobile2));
			// Runs asynchronously, so onClick returns at once and each further tap sends another
			// request.
			NetUtils.postAsync(ApiUrls.UPDATE_USER_INFO_URL, params,
					new EditPhoneInfoCallback(this));
			break;
		}
	}
}
