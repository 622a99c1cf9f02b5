/*
 * Binds ShortcutItem rows for TabCommunicationFragment, each showing its title with its own icon
 * on the left and an arrow on the right, and adds a section header above fixed positions.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garsalia.frame.common.CommonAdapter;
import com.garsalia.frame.common.ViewHolder;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ShortcutItem;

import java.util.List;

final class CommunicationListAdapter extends CommonAdapter {
	CommunicationListAdapter(TabCommunicationFragment fragment, Context context,
			List items) {
		super(context, items);
		this.fragment = fragment;
	}

	@Override
	public void convert(ViewHolder holder, Object obj, int position) {
		ShortcutItem item = (ShortcutItem) obj;
		// Hidden first so that a header shows only at positions 0, 4 and 6; otherwise a row view
		// would keep the visibility it last had.
		holder.getView(R.id.tv_sub_tittle).setVisibility(View.GONE);
		// Headers split the list by position: 0 to 3 fall under 通讯应用, 4 and 5 under 记录, and 6
		// onward under 系统, so item order decides the grouping.
		if (position == 0) {
			holder.setText(R.id.tv_sub_tittle, "通讯应用");
			holder.getView(R.id.tv_sub_tittle).setVisibility(View.VISIBLE);
		} else if (position == 4) {
			holder.setText(R.id.tv_sub_tittle, "记录");
			holder.getView(R.id.tv_sub_tittle).setVisibility(View.VISIBLE);
		} else if (position == 6) {
			holder.setText(R.id.tv_sub_tittle, "系统");
			holder.getView(R.id.tv_sub_tittle).setVisibility(View.VISIBLE);
		}
		// The item's getId() is used as the left drawable's resource id.
		holder.setText(R.id.tv_item, item.getTitle());
		((TextView) holder.getView(R.id.tv_item)).setCompoundDrawablesWithIntrinsicBounds(
				item.getId(), 0, R.drawable.right_arrow, 0);
		((TextView) holder.getView(R.id.tv_item)).setCompoundDrawablePadding(8);
	}

	final TabCommunicationFragment fragment;
}
