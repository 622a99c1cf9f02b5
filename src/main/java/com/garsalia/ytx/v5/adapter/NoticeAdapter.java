/*
 * Backs a paged list of notices. loadPage posts the page size, the page number and a fixed
 * customer id of 0 to the notice list URL. NoticeLoadCallback then writes the server's paging
 * values back into this adapter's package-private fields and passes the built list to the handler.
 * The list only changes through setItems, which replaces it and refreshes the view. getView binds
 * Announcement2 rows, or one full-size placeholder image when the list holds just a SalesChance
 * with id 0.
 */
package com.garsalia.ytx.v5.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.common.DateUtils;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Announcement2;
import com.garsalia.ytx.bean.SalesChance;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.listener.PageLoader;
import com.garsalia.ytx.view.ViewFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class NoticeAdapter extends BaseAdapter implements PageLoader {
	Handler handler;
	List<Serializable> items = new ArrayList<Serializable>();
	String pageSize = "50";
	/**
	 * Next page to request. The callback sets it to the server's page number plus one, so with a
	 * pageCount of 3, a reply for page 3 makes it 4, and the next non-reset loadPage stops.
	 */
	int pageNum = 1;
	int pageCount = 2;
	
	@Override
	public Serializable getEntry(int position) {
		return items.get(position);
	}
	
	@Override
	public void setItems(List<Serializable> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}
	
	@Override
	public void loadPage(boolean reset, HashMap<String, String> params) {
		// A reset always restarts at page 1. Otherwise, once pageNum exceeds pageCount, message
		// 101 is sent and no request is made.
		if (reset) {
			pageNum = 1;
		} else {
			if (pageNum > pageCount) {
				handler.sendEmptyMessage(101);
				return;
			}
		}
		
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		NameValuePair pageSizeParam = new BasicNameValuePair("pageSize", pageSize + "");
		NameValuePair pageNumParam = new BasicNameValuePair("pageNum", pageNum + "");
		NameValuePair param = new BasicNameValuePair("customId", 0 + "" );
		nvps.add(pageSizeParam);
		nvps.add(pageNumParam);
		nvps.add(param);
		
		NetUtils.postAsyncSilent(ApiUrls.NOTICE_LIST_URL, nvps, new NoticeLoadCallback(this, reset));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public NoticeAdapter(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
	}

	private Context context;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 当前列表为空
		if (items.size() == 1 && (items.get(0) instanceof SalesChance) && ((SalesChance) items.get(0)).getId() == 0) {
			ImageView imageView = new ImageView(context);
			convertView = imageView;
			imageView.setClickable(true);
			imageView.setImageResource(R.drawable.icon_work_null_bg);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			return convertView;
		}

		// 列表加载成员对象
		if (convertView == null || convertView instanceof ImageView) {
			convertView = View.inflate(context, R.layout.v5_item_notice, null);
		}

		// Every item outside the placeholder case is cast to Announcement2, so the list must hold
		// only that type.
		Announcement2 item = (Announcement2) items.get(position);
		TextView timeTv = (TextView) ViewFinder.findView(convertView, R.id.tv_time);
		TextView titleTv = (TextView) ViewFinder.findView(convertView, R.id.tv_title);
		ViewFinder.findView(convertView, R.id.tv_click);
		TextView contentTv = (TextView) ViewFinder.findView(convertView, R.id.tv_content);

		// 格式化时间
		timeTv.setText(DateUtils.formatRelativeTime(item.getAddTime()));

		contentTv.setText(item.getContent().trim());
		titleTv.setText(item.getTitle().trim());
		
		return convertView;
	}

}
