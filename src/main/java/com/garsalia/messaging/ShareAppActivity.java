/*
 * Shows a referral screen with a picture-share label, whose bottom drawable is looked up by name,
 * and an SMS-share label. Its shareBySms button opens the SMS composer with a preset share text.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.ytx.config.ResourceUtil;
import com.garsalia.ytx.fragment.TitleFragment_Login;

public class ShareAppActivity extends  JYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		fragment.setTitle("推荐给好友");
		ResourceUtil.setTextById(getActivity(), R.id.tv_pic_share, R.string.str_pic_share);
		ResourceUtil.setTextById(getActivity(), R.id.tv_sms_share, R.string.str_sms_share);
		TextView textView=(TextView)findViewById(R.id.tv_pic_share);
		// The drawable id is resolved by name through ResourceUtil and placed below the text.
		textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, getResources().getDrawable(ResourceUtil.getDrawableId("two_code", getActivity())));
	}
	
	public void shareBySms(View v) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		// This MIME type opens the device's SMS composer, and sms_body prefills the message with
		// the "share_str" string.
		it.setType("vnd.android-dir/mms-sms");

		String str = ResourceUtil.getStringByName(getActivity(), "share_str");
		it.putExtra("sms_body", str);
		startActivity(it);
	}
	
	public void back(View v) {
		finish();
	}
}
