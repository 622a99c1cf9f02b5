/*
 * Closes the attachment screen with the slide animations. When type is 0, the add fragment
 * confirms its selection before finish is called.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.messaging.R;

/**
 * 附件关闭监听事件
 * 
 */
final class AttachmentCloseListener implements View.OnClickListener {

	final AttachmentActivity act;

	AttachmentCloseListener(AttachmentActivity act) {
		this.act = act;
	}

	@Override
	public final void onClick(View arg0) {
		if (act.type == 0) {
			act.addFragment.confirmSelection();
		}
		act.finish();
		act.overridePendingTransition(R.anim.activity_in_animation,
				R.anim.activity_out_animation);
	}
}
