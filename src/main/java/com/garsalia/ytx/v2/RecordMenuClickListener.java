/*
 * Handles the choice made in a record item's menu dialog, using the host listener's activity and
 * promotion. The first two choices open AddCustomerActivity prefilled with the promotion's name
 * and with its code as the mobile number; they differ only in dealType, 14 or 10. The third choice
 * copies the code to the clipboard. The dialog is dismissed after every choice, including
 * unhandled indexes.
 */
package com.garsalia.ytx.v2;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.listener.AddCustomerActivity;

/**
 * 记录条目菜单的点击监听器
 */
final class RecordMenuClickListener implements DialogInterface.OnClickListener {
	final RecordItemClickListener host;
	
	RecordMenuClickListener(RecordItemClickListener listener) {
		host = listener;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which is the index of the tapped item, so these cases must follow the order of the
		// dialog's item list.
		switch (which) {
		case 0: {
			Intent intent = new Intent(host.activity,
					AddCustomerActivity.class);
			Contact contact = new Contact();
			contact.setName(host.promotion.getName());
			contact.setMobile(host.promotion.getCode());
			intent.putExtra("contacts", contact);
			intent.putExtra("dealType", 14);
			host.activity.startActivity(intent);
			// Applies the custom enter and exit animations; it must come after startActivity to
			// affect this transition.
			host.activity.overridePendingTransition(
					R.anim.activity_in_animation,
					R.anim.activity_out_animation);
			break;
		}
		case 1: {
			Intent intent = new Intent(host.activity,
					AddCustomerActivity.class);
			Contact contact = new Contact();
			contact.setName(host.promotion.getName());
			contact.setMobile(host.promotion.getCode());
			intent.putExtra("contacts", contact);
			intent.putExtra("dealType", 10);
			host.activity.startActivity(intent);
			host.activity.overridePendingTransition(
					R.anim.activity_in_animation,
					R.anim.activity_out_animation);
			break;
		}
		case 2: {// 复制
			ClipboardManager clip = (ClipboardManager) host.activity
					.getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(host.promotion.getCode());
			ToastUtil.show("号码复制成功!", 1);
			break;
		}
		}
		dialog.dismiss();
	}
}
