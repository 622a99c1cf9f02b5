/*
 * Offers a reply menu for a tapped reply row. Nothing is offered for null entries, buyer ids 1, 2,
 * 3 or 7, an empty summary, or a summary equal to the current user's id.
 */
package com.garsalia.ytx.listener;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.ArticleInfo;

/**
 * 回复条目监听事件
 * 
 */
final class ReplyItemClickListener implements AdapterView.OnItemClickListener {
	final ApproveDetailActivity act;

	ReplyItemClickListener(ApproveDetailActivity act) {
		this.act = act;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int position, long paramLong) {
		if (position < 2)
			return;
		// Two rows come before the replies, so position 2 reads items[0] and position 5 reads
		// items[3].
		ArticleInfo ai = act.items.get(position - 2);
		if ((ai == null)
				|| (act.workBean.getBuyerId() == 3)
				|| (act.workBean.getBuyerId() == 2)
				|| (act.workBean.getBuyerId() == 7)
				|| (act.workBean.getBuyerId() == 1)
				|| (TextUtils.isEmpty(ai.getSummary()))
				|| (act.getJYApplication().userInfo.getUserId().equals(ai.getSummary())))
			return;
		String[] menuStr = { "回复" };
		ToastUtil.createListDialog(act.getActivity(), ai.getAuthor(), menuStr,
				new ReplyDialogListener(this, ai)).show();
	}
}
