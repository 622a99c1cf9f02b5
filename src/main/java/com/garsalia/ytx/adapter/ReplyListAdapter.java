/*
 * Shows the replies of one work item, paging them in from the server. loadPage sends pageSize,
 * pageNum and the work id wid. ReplyLoadCallback parses the reply, writes pageSize, pageCount,
 * pageNum and recordCount back into this adapter, and posts the rows to the handler; setReplies
 * then installs a list and redraws. Each row shows the author's avatar, name and position, a
 * relative time, and a memo. The memo is built from an optional reply-to mention, an optional
 * highlighted bracket tag and expression-parsed text.
 */
package com.garsalia.ytx.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.common.DateUtils;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ArticleInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.v4.face.FaceManager;
import com.garsalia.ytx.view.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ReplyListAdapter extends BaseAdapter {
	Context context;
	ArrayList<ArticleInfo> replies;
	Handler handler;
	/**
	 * Total reply count from the last response, exposed by getRecordCount.
	 */
	int recordCount;
	String pageSize = "20";
	int pageNum = 1;
	int pageCount = 2;

	public ReplyListAdapter(Context context, ArrayList<ArticleInfo> replies, Handler handler) {
		this.context = context;
		this.replies = replies;
		this.handler = handler;
	}

	public final int getRecordCount() {
		return this.recordCount;
	}

	public final void setReplies(ArrayList<ArticleInfo> replies) {
		this.replies = replies;
		this.notifyDataSetChanged();
	}

	public final void loadPage(boolean refresh, int wid) {
		if (refresh) {
			pageNum = 1;
		} else {
			// Once pageNum passes pageCount, no request is made and the handler gets 101.
			if (pageNum > pageCount) {
				handler.sendEmptyMessage(101);
				return;
			}
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair pageSizeParam = new BasicNameValuePair("pageSize", pageSize + "");
		BasicNameValuePair pageNumParam = new BasicNameValuePair("pageNum", pageNum + "");
		BasicNameValuePair widParam = new BasicNameValuePair("wid", wid + "");
		params.add(pageSizeParam);
		params.add(pageNumParam);
		params.add(widParam);
		// wid also travels to the callback, which uses a nonzero value to mark that work item
		// read.
		NetUtils.postAsyncWithFlag(ApiUrls.WORKFLOW_REPLY_LIST_URL, refresh, params, new ReplyLoadCallback(this, refresh, wid));
	}

	@Override
	public final int getCount() {
		return replies.size();
	}

	@Override
	public final Object getItem(int arg0) {
		return replies.get(arg0);
	}

	@Override
	public final long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public final View getView(int index, View row, ViewGroup arg2) {
		// type holds each reply's server id. When the first entry's id is 0, every position
		// renders the no-reply-records placeholder instead of a reply.
		if (replies.get(0).getType() == 0) {
			row = LayoutInflater.from(context).inflate(R.layout.bottomloading, null);
			TextView tvContent = (TextView) row.findViewById(R.id.tv_content);
			tvContent.setText("暂无回复记录");
		} else {
			// A recycled row whose root is a LinearLayout is not reused; a fresh item row is
			// inflated instead.
			if (row == null || row instanceof LinearLayout) {
				row = LayoutInflater.from(context).inflate(R.layout.v5_lv_approvedetail_item, null);
			}

			final ImageView avatarView = (ImageView) ViewFinder.findView(row, R.id.iv_userImage);
			final TextView nameView = (TextView) ViewFinder.findView(row, R.id.tv_userName);
			final TextView memoView = (TextView) ViewFinder.findView(row, R.id.tv_memo);
			final TextView resultView = (TextView) ViewFinder.findView(row, R.id.tv_position);
			final TextView dateView = (TextView) ViewFinder.findView(row, R.id.tv_date);

			ArticleInfo reply = replies.get(index);

			// Listeners are rebuilt on each bind, so a recycled row opens the reply now shown in
			// it.
			nameView.setOnClickListener(new ReplyClickListener(this, reply));
			avatarView.setOnClickListener(new ReplyClickListener(this, reply));
			resultView.setText(reply.getIcon());

			ImageLoaderHelper.displayImage2(reply.getSummary(), avatarView);
			SpannableStringBuilder builder = new SpannableStringBuilder();
			// A non-empty replyName prepends a colored reply @name: mention.
			if(!TextUtils.isEmpty(reply.getCode())){
				String str = "回复<font color='"+context.getResources().getColor(R.color.color_11)+"'>@" + reply.getCode()+"</font>:";
				CharSequence faceStr = Html.fromHtml(str);
				builder.append(faceStr);
			}
			String prefix = reply.getTitle();
			int tiltleType = reply.getCount();
			if (!TextUtils.isEmpty(prefix)) {
				// highlight a leading "[...]" tag for work types that display it
				if (prefix.startsWith("[") && WorkHelper.isDisplayType(tiltleType)) {
					// Example: memo [Leave]approved gives start 6, a colored [Leave], and approved
					// left for expression parsing; a memo without ] keeps all its text.
					int start = prefix.indexOf("]");
					if (start != -1) {
						String work = prefix.substring(0, start + 1);
						CharSequence faceWrok = Html.fromHtml("<font color='"+context.getResources().getColor(R.color.color_11)+"'>"+work+"</font>");
						builder.append(faceWrok);
						if (prefix.length() >= start + 1) {
							prefix = prefix.substring(start + 1);
						}
					}
				}
			}

			CharSequence face = FaceManager.getInstance().buildStaticExpression(context, prefix);
			builder.append(face);

			memoView.setText(builder);
			dateView.setText(DateUtils.formatRelativeTime(reply.getUrl()));
			nameView.setText(reply.getAuthor());
		}
		return row;
	}
}
