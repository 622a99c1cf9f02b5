/*
 * Starts a reply to one reply entry. Item 0 opens the answer screen with the work id from
 * getLevel, the work bean, the entry's summary as userId, and the author prefixed with @ as
 * userName.
 */
package com.garsalia.ytx.listener;

import android.content.DialogInterface;
import android.content.Intent;

import com.garsalia.ytx.bean.ArticleInfo;

/**
 * 回复消息菜单事件
 * 
 */
final class ReplyDialogListener implements DialogInterface.OnClickListener {
	final ReplyItemClickListener parent;
	private final ArticleInfo reply;

	ReplyDialogListener(ReplyItemClickListener parent, ArticleInfo reply) {
		this.parent = parent;
		this.reply = reply;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
		switch (whichButton) {
		case 0:// 回复操作
			Intent intent = new Intent(parent.act, AnswerActivity.class);
			intent.putExtra("wid", parent.act.workBean.getLevel());
			intent.putExtra("workBean", parent.act.workBean);
			intent.putExtra("userId", reply.getSummary());
			intent.putExtra("userName", "@" + reply.getAuthor());
			// Request code 1 is shared with the transfer action on the detail screen.
			parent.act.startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
}
