/*
 * Shows remark rows and fetches them page by page from the remark-list API. loadPage posts a
 * request handled by RemarkLoadCallback, which writes paging values back into the fields here and
 * reports through the handler. The list changes only through setRemarks. getView reads NoticeItem
 * fields that hold server values under other names: summary is the user name, the read flag is the
 * top flag, level is the remark status and sortOrder is the voice length in seconds.
 */
package com.garsalia.ytx.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.NoticeItem;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.view.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 商务通讯备注列表预览Adapter
 */
public final class RemarkListAdapter extends BaseAdapter {

	List<NoticeItem> remarks = new ArrayList<NoticeItem>();

	Context context;
	Handler handler;
	/**
	 * Sent as a string, and replaced with the server's page size after each successful load.
	 */
	String pageSize = "50";
	/**
	 * Next page to request; after a load it is the server's page number plus one.
	 */
	int pageNum = 1;
	/**
	 * The starting value lets non-reset loads pass the end check until a reply sets the real page
	 * count.
	 */
	int pageCount = 2;

	public RemarkListAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}
	
	public NoticeItem getRemark(int position) {
		return remarks.get(position);
	}

	public void setRemarks(List<NoticeItem> remarks) {
		this.remarks = remarks;
		notifyDataSetChanged();
	}
	
	public void loadPage(boolean reset) {
		// A reset restarts at page 1 and skips the end check. For example, after the server
		// reports pageNum 2 and pageCount 2, pageNum becomes 3, so loadPage(false) only sends
		// message 2.
		if (reset) pageNum = 1;
		else {
			// no more pages to load
			if (pageNum>pageCount) {
				handler.sendEmptyMessage(2);
				return;
			}
		}

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair paramPageSize = new BasicNameValuePair("pageSize",""+ pageSize);
		NameValuePair paramPageNum = new BasicNameValuePair("pageNum",""+ pageNum);

		params.add(paramPageSize);
		params.add(paramPageNum);

		NetUtils.postAsync(ApiUrls.REMARK_LIST, params,new RemarkLoadCallback(this, reset));
	}
	

	@Override
	public int getCount() {
		return remarks.size();
	}

	@Override
	public Object getItem(int position) {
		return remarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeItem remark;
		View view;
		
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.v3_memolist_item, null);
		} else {
			view = convertView;
		}
		TextView name = (TextView) ViewFinder.findView(view, R.id.tv_name);
		ImageView topIcon = (ImageView) ViewFinder.findView(view, R.id.iv_top);
		TextView type = (TextView) ViewFinder.findView(view, R.id.tv_type);
		TextView content = (TextView) ViewFinder.findView(view, R.id.tv_content);
		TextView dateTime = (TextView) ViewFinder.findView(view, R.id.tv_time);
		ImageView contactsIcon = (ImageView) ViewFinder.findView(view, R.id.iv_icon);
		ViewFinder.findView(view, R.id.tv_company);
		ViewFinder.findView(view, R.id.tv_product);
		ImageView pic = (ImageView) ViewFinder.findView(view, R.id.iv_pic);

		remark = remarks.get(position);
		String summary = remark.getSummary();
		// Rows with no user name, or with the literal "无联系人", hide the name and get no click
		// listener on the icon.
		if (!TextUtils.isEmpty(summary) && !"无联系人".equals(summary)) {
			name.setVisibility(View.VISIBLE);
			name.setText(summary);
			
			// Cleared in the else branch, so a recycled view never keeps a listener bound to an
			// earlier row's remark.
			contactsIcon.setOnClickListener(new RemarkClickListener (this,remark));
		} else {
			name.setVisibility(View.GONE);
			contactsIcon.setOnClickListener(null);
		}
		// isRead holds the server's isTop flag, so this only toggles the top marker.
		if (remark.isRead()) {
			topIcon.setVisibility(View.VISIBLE);
		} else {
			topIcon.setVisibility(View.GONE);
		}
		
		int level = remark.getLevel();
		type.setVisibility(View.VISIBLE);
		// Level 3 is a voice remark, and its length in seconds is in sortOrder. For example, 125
		// gives "2分钟5秒", 60 gives "1分钟" and 45 gives "45秒".
		if (level==3) {
			//语音
			int duration = remark.getSortOrder();
			String  sDuration;
			if (duration>60) {
				sDuration = (duration/60)+"分钟"+(duration%60)+"秒";
			} else if (duration==60) {
				sDuration = "1分钟";
			} else {
				sDuration = duration+"秒";
			}
			
			type.setText(sDuration);
		} else {
			//普通备注
			List<String> imgs = remark.getAttachments();
			// With no attachments, both the picture and the type label are hidden. The type label
			// is made visible above, so a recycled row is reset first.
			if (imgs != null && imgs.size() > 0) {
				pic.setVisibility(View.VISIBLE);
				
				type.setText(imgs.size() + "张图片");
			} else {
				pic.setVisibility(View.GONE);
				type.setVisibility(View.GONE);
			}
		}

		// Text content is shown only for remarks that are not voice remarks.
		if (TextUtils.isEmpty(remark.getRemark())==false && level!=3) {
			content.setVisibility(View.VISIBLE);
			content.setText(remark.getRemark());
		} else {
			content.setVisibility(View.GONE);
		}
		dateTime.setText(remark.getDateTime());

		return view;
	}


}
