/*
 * Edits a user's QQ number, e-mail, fax and sex. onCreate fills the fields from the serialized
 * "userinfo" extra and checks a radio button from the stored sex. The save button posts the values
 * with flag "2" to ApiUrls.UPDATE_USER_INFO_URL, and the reply goes to EditBaseInfoCallback. The
 * sex field is sent as stored; GenderCheckListener is given this activity.
 */
package com.garsalia.ytx.v4;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
 * 编辑基本信息界面，支持修改qq号码，性别，email，传真
 */
public class EditBaseInfoActivity extends JYActivity implements OnClickListener {
	@InjectView(id = R.id.btn_updateBaseInfo)
	private Button btn_updateBaseInfo;
	private String qq;
	@InjectMultiViews(fields = { "edit_qq", "edit_Email", "edit_fax" }, 
			ids = { R.id.edit_qq, R.id.edit_Email, R.id.edit_fax }, 
			index = 1)
	private EditText edit_qq;
	@InjectMultiViews(fields = { "edit_qq", "edit_Email", "edit_fax" }, 
			ids = { R.id.edit_qq, R.id.edit_Email, R.id.edit_fax }, 
			index = 1)
	private EditText edit_Email;
	@InjectMultiViews(fields = { "edit_qq", "edit_Email", "edit_fax" }, 
			ids = { R.id.edit_qq, R.id.edit_Email, R.id.edit_fax }, 
			index = 1)
	private EditText edit_fax;
	private String email;
	private String fax;
	@InjectView(id=R.id.rdg)
	private RadioGroup rdg;
	@InjectView(id = R.id.rdo_man)
	RadioButton rdo_man;
	@InjectView(id = R.id.rdo_woman)
	RadioButton rdo_woman;
	/**
	 * 0 checks the woman button and any other value checks the man button; the value is posted as
	 * is, so a changed choice is sent only if something writes this field.
	 */
	int sex;
	
	private UserInfo userInfo;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_activity_editbaseinf);
		final TitleFragment_Login title = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment);
		title.setTitle("编辑");
		// getExtras() null throws here, and the "userinfo" entry must hold a UserInfo for the next
		// line to work.
		userInfo = (UserInfo) getIntent().getExtras().getSerializable("userinfo");
		edit_qq.setText(userInfo.getQq());
		sex = userInfo.getSex();
		if (sex == 0){
			rdo_woman.setChecked(true);
		}else {
			rdo_man.setChecked(true);
		}
		edit_Email.setText(userInfo.getEmail());
		edit_fax.setText(userInfo.getFax());
		btn_updateBaseInfo.setOnClickListener(this);
		rdg.setOnCheckedChangeListener(new GenderCheckListener(this));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_updateBaseInfo:
			// Values are read at tap time and sent as typed; an empty field is sent as an empty
			// string.
			qq = edit_qq.getText().toString();
			email = edit_Email.getText().toString();
			fax = edit_fax.getText().toString();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("qq", qq));
			// flag "2" is what sets this request apart from the phone screen's save, which posts
			// flag "3" to the same URL.
			params.add(new BasicNameValuePair("flag", "2"));
			params.add(new BasicNameValuePair("sex", String.valueOf(sex)));
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("fax", fax));
			// Runs asynchronously, so onClick returns at once and a second tap sends another
			// request; EditBaseInfoCallback receives this activity.
			NetUtils.postAsync(ApiUrls.UPDATE_USER_INFO_URL, params,
					new EditBaseInfoCallback(this));
			break;
		}
	}
}
