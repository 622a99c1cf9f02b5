/*
 * Shows a paged list of chat groups and fetches the pages from the chat-group list endpoint.
 * loadPage posts pageSize and pageNum without waiting, and ChatGroupResponseHandler writes the
 * paging fields back into this adapter. That handler sends the merged list to the shared Handler
 * as message 5; setItems replaces the shown list and redraws it. Message 101 tells the Handler
 * that no page is left. getView puts a header wherever the group type changes from the row above
 * and labels each row with a name and a member count.
 */
package com.garsalia.ytx.v5.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.GroupInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.listener.PageLoader;
import com.garsalia.ytx.view.ViewFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ChatGroupAdapter extends BaseAdapter implements PageLoader {
	Handler handler;
	private Context context;
	List<Serializable> items = new ArrayList<Serializable>();
	/**
	 * Kept as a string because it is sent as a request parameter; each reply overwrites it with
	 * the server's page size.
	 */
	String pageSize = "50";
	int pageNum = 1;
	/**
	 * Until the first reply arrives, pageNum 1 is at most this value, so the first non-clearing
	 * load still sends a request.
	 */
	int pageCount = 2;

	public ChatGroupAdapter(Context ctx, Handler hnd) {
		handler = hnd;
		context = ctx;
	}

	@Override
	public final Serializable getEntry(int position) {
		return items.get(position);
	}

	@Override
	public final void setItems(List<Serializable> list) {
		items = list;
		notifyDataSetChanged();
	}

	@Override
	public final void loadPage(boolean clear, HashMap<String, String> h) {
		// A clearing load restarts at page 1. Otherwise, once pageNum passes pageCount, 101 is
		// sent and no request is made. For example, a reply with pageNum 3 and pageCount 3 leaves
		// pageNum at 4, so the next call stops here.
		if (clear)
			pageNum = 1;
		else if (pageNum > pageCount) {
			handler.sendEmptyMessage(101);
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("pageNum", pageNum + ""));
		// The clear flag goes to the response handler, which uses it to decide whether the current
		// items are kept ahead of the new page.
		NetUtils.postAsyncSilent(ApiUrls.CHAT_GROUP_LIST, params,
				new ChatGroupResponseHandler(this, clear));
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.v5_item_chatgroup, null);
		// Every entry is cast to GroupInfo, so setItems must only be given GroupInfo objects.
		GroupInfo g = (GroupInfo) items.get(position);
		TextView tv_top = (TextView) ViewFinder.findView(convertView, R.id.tv_top);
		TextView textView = (TextView) ViewFinder.findView(convertView,
				R.id.tv_group);
		// Recycled rows may still show a header from an earlier position, so the header is hidden
		// first.
		tv_top.setVisibility(View.GONE);
		// The header shows only where the type differs from the previous row, so row 0 never has
		// one. Type 0 is labelled as ordinary groups and any other type as enterprise groups.
		if (position != 0
				&& g.getGroupType() != ((GroupInfo) items.get(position - 1))
						.getGroupType()) {
			tv_top.setVisibility(View.VISIBLE);
			tv_top.setText(g.getGroupType() == 0 ? "群组" : "企业群");
		}
		// Type 1 rows take their count from the local enterprise contact count, not from the
		// group's user ids.
		if (g.getGroupType() == 1) {
			textView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_group_company, 0, 0, 0);
			textView.setText(g.getGroupName()
					+ "("
					+ DBManager.getInstance().getEprContactCount() + ")");
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.icon_group_chat, 0, 0, 0);
			DBManager db = DBManager.getInstance();

			// Unnamed groups show the joined member names cut to 10 characters plus "...". The
			// count comes from the comma-split user ids, so ids "a,b,c" with a 14-character joined
			// name show its first 10 characters, "...", then "(3)".
			if (TextUtils.isEmpty(g.getGroupName())) {
				String names = DBManager.joinNames(db.getUserNameArray(g.getUserIds()));
				if (names.length() > 10) {
					String str = names.substring(0, 10);
					textView.setText(str + "...("
							+ g.getUserIds().split(",").length + ")");
				} else {
					textView.setText(names + "(" + g.getUserIds().split(",").length
							+ ")");
				}
			} else if (!TextUtils.isEmpty(g.getUserIds())
					&& g.getUserIds().split(",").length > 0) {
				textView.setText(g.getGroupName() + "("
						+ g.getUserIds().split(",").length + ")");
			} else {
				textView.setText(g.getGroupName());
			}
		}
		return convertView;
	}

}
