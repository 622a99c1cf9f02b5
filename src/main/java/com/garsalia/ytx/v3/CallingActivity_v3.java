/*
 * Screen shown while a call is being placed: it fills two texts by putting intent extras into
 * localized templates, and broadcasts a change-count action when it is destroyed.
 */
package com.garsalia.ytx.v3;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ResourceUtil;

public class CallingActivity_v3 extends JYActivity {
	@InjectMultiViews(ids={R.id.tv_name, R.id.tv_phone, R.id.tv_hint}, fields={"tv_name","tv_phone"},index=0)
	private TextView tv_name,tv_phone;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_call_layout);
		
		ResourceUtil.setImageByName(getActivity(), R.id.iv_top, "icon_sponsor");
		ResourceUtil.setTextById(getActivity(),R.id.tv_top, R.string.String_call_from_yxb);
		
		String phoneNumber=getIntent().getStringExtra("phoneNumber");
		String answerName=getIntent().getStringExtra("answerName");
		String rawString = ResourceUtil.getAppString(getActivity(), R.string.String_call_wait);
		// Only the template's first dollar sign is replaced, using the answer name when present
		// and the phone number otherwise. Because replaceFirst treats the replacement as a regex
		// replacement string, a dollar sign or backslash in the value is interpreted rather than
		// copied.
		if(TextUtils.isEmpty(answerName))
			tv_name.setText(rawString.replaceFirst("\\$", phoneNumber));
		else
			tv_name.setText(rawString.replaceFirst("\\$", answerName));
		String exhaledPhone=getIntent().getStringExtra("exhaledPhone");
		rawString = ResourceUtil.getAppString(getActivity(), R.string.String_call_wait_yxb);
		tv_phone.setText(rawString.replaceFirst("\\$", exhaledPhone));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sent on every destroy, whatever closed the screen, so receivers of this action are
		// notified each time.
		sendBroadcast(new Intent("com.garsalia.ytx.selChangeCount"));
	}
	
	public void back(View v){
		// The animation is set after finish so that it applies to the closing transition.
		finish();
		overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
	}
}
