/*
 * Edit form for the user's contact fields and sex, filled in onCreate from the intent's UserInfo.
 * The title bar commit button gets EditUserInfoSubmitClickListener, and saveUserInfo reads the six
 * text fields and the tv_sex tag. It builds a new UserInfo and posts the same values as a form to
 * UPDATE_USER_INFO, handing both the activity and the built UserInfo to EditUserInfoSaveCallback.
 * The numeric sex lives in tv_sex's tag, so anything that changes sex, such as
 * EditUserInfoSexClickListener, must keep that tag an Integer.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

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

import org.apache.http.message.BasicNameValuePair;

public class EditUserInfoActivity extends JYActivity
{
	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_email", "tv_qq", "tv_mobile2", "tv_phone2" }, ids = { R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_email, R.id.tv_qq, R.id.tv_mobile2, R.id.tv_phone2 }, index = 2)
	EditText tv_email;
	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_email", "tv_qq", "tv_mobile2", "tv_phone2" }, ids = { R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_email, R.id.tv_qq, R.id.tv_mobile2, R.id.tv_phone2 }, index = 2)
	EditText tv_mobile1;
	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_email", "tv_qq", "tv_mobile2", "tv_phone2" }, ids = { R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_email, R.id.tv_qq, R.id.tv_mobile2, R.id.tv_phone2 }, index = 2)
	EditText tv_mobile2;
	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_email", "tv_qq", "tv_mobile2", "tv_phone2" }, ids = { R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_email, R.id.tv_qq, R.id.tv_mobile2, R.id.tv_phone2 }, index = 2)
	EditText tv_phone1;
	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_email", "tv_qq", "tv_mobile2", "tv_phone2" }, ids = { R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_email, R.id.tv_qq, R.id.tv_mobile2, R.id.tv_phone2 }, index = 2)
	EditText tv_phone2;
	@InjectMultiViews(fields = { "tv_mobile1", "tv_phone1", "tv_email", "tv_qq", "tv_mobile2", "tv_phone2" }, ids = { R.id.tv_mobile1, R.id.tv_phone1, R.id.tv_email, R.id.tv_qq, R.id.tv_mobile2, R.id.tv_phone2 }, index = 2)
	EditText tv_qq;
	@InjectView(id = R.id.tv_sex)
	TextView tv_sex;

	// 提交编辑后的个人信息
	static void saveUserInfo(EditUserInfoActivity activity)
	{
		// The sex of 1 set here is replaced a few lines later by the value from tv_sex's tag.
		UserInfo info = new UserInfo();
		info.setSex(1);
		String qq = activity.tv_qq.getText().toString();
		String email = activity.tv_email.getText().toString();
		String phone1 = activity.tv_phone1.getText().toString();
		String mobile1 = activity.tv_mobile1.getText().toString();
		String phone2 = activity.tv_phone2.getText().toString();
		String mobile2 = activity.tv_mobile2.getText().toString();
		// The tag's string form is what gets posted as "sex"; the cast below requires the tag to
		// be an Integer.
		String sex = activity.tv_sex.getTag().toString();
		info.setQq(qq);
		info.setSex(((Integer) activity.tv_sex.getTag()).intValue());
		info.setEmail(email);
		// The saved record pairs the fields as UserInfo(Contact) reads them, the way onCreate
		// filled the views: mobile holds the phone and phone the mobile.
		info.setPhone(mobile1);
		info.setMobile(phone1);
		info.setMobile2(phone2);
		info.setPhone2(mobile2);
		// Form keys follow the view names, so "mobile" comes from tv_mobile1 and "phone" from
		// tv_phone1, while "flag" is always "0".
		List list = new ArrayList<>();
		list.add(new BasicNameValuePair("qq", qq));
		list.add(new BasicNameValuePair("flag", "0"));
		list.add(new BasicNameValuePair("sex", sex));
		list.add(new BasicNameValuePair("email", email));
		list.add(new BasicNameValuePair("mobile", mobile1));
		list.add(new BasicNameValuePair("phone", phone1));
		list.add(new BasicNameValuePair("mobile2", mobile2));
		list.add(new BasicNameValuePair("phone2", phone2));
		// The request is asynchronous; the callback receives the built UserInfo along with the
		// activity.
		NetUtils.postForm(ApiUrls.UPDATE_USER_INFO, list, new EditUserInfoSaveCallback(activity, info));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_edituserinfo);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		fragment.setTitle("编辑个人信息");
		fragment.showCommitButton(new EditUserInfoSubmitClickListener(this));
		fragment.setCommitText("保存");

		// Kept in the userInfo field declared at the end of the class.
		userInfo = (UserInfo) this.getIntent().getSerializableExtra("userInfo");
		// Without a UserInfo the fields stay empty and tv_sex keeps the tag 1 that saving starts from.
		tv_sex.setTag(1);
		if (userInfo != null)
		{
			tv_mobile1.setText(userInfo.getPhone());
			tv_phone1.setText(userInfo.getMobile());
			tv_mobile2.setText(userInfo.getPhone2());
			tv_phone2.setText(userInfo.getMobile2());
			tv_email.setText(userInfo.getEmail());
			tv_qq.setText(userInfo.getQq());

			// A stored sex of 0 shows 女 (female) and any other value shows 男 (male), while the tag
			// keeps the raw number.
			tv_sex.setText(userInfo.getSex()==0? "女" : "男");
			tv_sex.setTag(userInfo.getSex());
		}
		
		tv_sex.setOnClickListener(new EditUserInfoSexClickListener(this));
	}

	UserInfo userInfo;

}
