/*
 * Opens the contact details screen for a reply's author. It passes the reply's summary, which
 * ReplyLoadCallback fills from the server's userId, as the userid extra.
 */
package com.garsalia.ytx.adapter;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.bean.ArticleInfo;
import com.garsalia.ytx.v4.ContactsDetailsActivity;

final class ReplyClickListener implements View.OnClickListener {
	final ReplyListAdapter adapter;
	private ArticleInfo reply;

	public ReplyClickListener(ReplyListAdapter adapter, ArticleInfo reply) {
		this.adapter = adapter;
		this.reply = reply;
	}

	@Override
	public final void onClick(View v) {
		// 跳转到通讯录联系人详情页面
		Intent intent = new Intent(adapter.context, ContactsDetailsActivity.class);
		intent.putExtra("userid", reply.getSummary());
		adapter.context.startActivity(intent);
	}
}
