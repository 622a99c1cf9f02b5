/*
 * Loads a customer's remarks page by page from the remark endpoint and shows each as a row with a
 * pin marker, a voice or picture summary, the text and the date. loadPage sends the request, and
 * RemarkCallback passes the JSON to parseRecords. The resulting list reaches the handler in a
 * message, and the adapter shows it only once setRemarks is called. pageNum and pageCount carry
 * paging state from one response to the next loadPage, so a follow-up load needs the previous
 * response to have been parsed.
 */
package com.garsalia.ytx.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.NoticeItem;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.view.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemarkAdapter extends BaseAdapter {
	// 备注数据
	List<NoticeItem> remarks = new ArrayList<NoticeItem>();
	// 每页显示的模块大小
	String pageSize = "50";
	// 下一次请求的页数
	int pageNum = 1;
	// 总的页数（默认为两个页数）
	int pageCount = 2;

	private Context context;
	/**
	 * Receives every outcome of loadPage: message 1 with a list, 2 when no pages remain, and 0 on
	 * failure.
	 */
	Handler handler;

	public RemarkAdapter(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	// 从json数据中解析备注内容
	List<NoticeItem> parseRecords(JSONObject jo, boolean refresh)
			throws JSONException {
		// Paging state comes from each response. A reply with pageNum 1 and pageCount 1 sets
		// pageNum to 2, so the next non-refresh loadPage sends message 2 without making a request.
		this.pageSize = jo.getInt("pageSize") + "";
		this.pageCount = jo.getInt("pageCount");// 总的页数
		this.pageNum = jo.getInt("pageNum") + 1;
		JSONArray ja = jo.getJSONArray("dataList");
		List<NoticeItem> records = new ArrayList<NoticeItem>();
		// When appending, the new list starts with the remarks currently shown, so setRemarks must
		// already have received the previous page.
		if (!refresh) {
			records.addAll(this.remarks);
		}
		// 逐条解析备注内容
		for (int i = 0; i < ja.length(); i++) {
			JSONObject jt = ja.getJSONObject(i);
			NoticeItem remark = new NoticeItem();
			// NoticeItem fields carry remark data: title holds the remark id, and the read flag
			// set below means pinned, which getView shows as iv_top.
			remark.setTitle(jt.getString("id"));
			remark.setRemark(jt.getString("remark"));
			remark.setAuthor(jt.getString("customerId"));// 客户id
			remark.setLevel(jt.getInt("remarkStatus"));// 状态码
			int top = jt.getInt("isTop");
			// Only isTop equal to 1 sets the flag; any other value leaves it untouched.
			if (top == 1) {
				remark.markRead();// 是否置顶
			}
			remark.setDateTime(jt.getString("addDate"));// 添加时间
			remark.setAttachmentIds(jt.getString("imgRemark"));// 附件
			// Voice length is stored in sortOrder and shown through ToastUtil.formatDuration.
			remark.setSortOrder(jt.getInt("voiceTime"));// 录音时间
			remark.setUrl(jt.getString("voiceRemark"));// 录音路径
			records.add(remark);
		}

		return records;
	}

	// 每一项备注内容
	public NoticeItem getRemark(int index) {
		return remarks.get(index);
	}

	// 重新设置备注
	public void setRemarks(List<NoticeItem> remarks) {
		this.remarks = remarks;
		notifyDataSetChanged();
	}

	// 请求一页备注，结果通过handler返回
	public void loadPage(boolean refresh, int customerId) {
		// customerId is sent as given on each call and is not stored, so refresh and follow-up
		// loads must pass the same id.
		if (refresh) {
			this.pageNum = 1;
		} else {
			if (this.pageNum > this.pageCount) {
				handler.sendEmptyMessage(2);
				return;
			}
		}
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		BasicNameValuePair bnvp1 = new BasicNameValuePair("pageSize",
				new StringBuilder().append(this.pageSize).toString());
		BasicNameValuePair bnvp2 = new BasicNameValuePair("pageNum",
				new StringBuilder().append(this.pageNum).toString());

		BasicNameValuePair bnvp3 = new BasicNameValuePair("customerId",
				new StringBuilder().append(customerId).toString());
		params.add(bnvp1);
		params.add(bnvp2);
		params.add(bnvp3);
		NetUtils.postAsync(ApiUrls.remarkList, params, new RemarkCallback(
				this, refresh));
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.v3_remark_item, null);
		}

		ImageView iv_top = ViewFinder.findView(convertView, R.id.iv_top);
		TextView tv_status = ViewFinder.findView(convertView, R.id.tv_type);
		TextView tv_content = ViewFinder.findView(convertView, R.id.tv_content);
		TextView tv_time = ViewFinder.findView(convertView, R.id.tv_time);

		NoticeItem remark = remarks.get(position);
		boolean t = remark.isRead();
		if (t) {
			iv_top.setVisibility(View.VISIBLE);
		} else {
			iv_top.setVisibility(View.GONE);
		}

		int status = remark.getLevel();
		// Made visible first because a recycled row may have hidden it for a picture remark
		// without attachments.
		tv_status.setVisibility(View.VISIBLE);
		// Level 3 is a voice remark, shown with the voice icon and the recorded length from
		// sortOrder; every other level is treated as a picture remark.
		if (status == 3) {// 录音备注
			Drawable leftDrawable = context.getResources().getDrawable(
					R.drawable.memo_icon_voice);
			tv_status.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,
					null, null, null);
			tv_status.setText(ToastUtil.formatDuration(remark.getSortOrder()));
		} else {// 图片备注
			Drawable leftDrawable = context.getResources().getDrawable(
					R.drawable.memo_icon_pic);
			tv_status.setCompoundDrawablesWithIntrinsicBounds(leftDrawable,
					null, null, null);
			List<String> urls = remark.getAttachments();
			// A picture remark with two attachments reads "2张图片" (two images); with none, the
			// status line is hidden.
			if (urls != null && urls.size() > 0) {
				tv_status.setText(new StringBuilder().append(urls.size())
						.append("张图片").toString());
			} else {
				tv_status.setVisibility(View.GONE);
			}
		}

		// 判断内容是否为空
		if (!TextUtils.isEmpty(remark.getRemark()) && status != 3) {

			// Voice remarks never show text, even when remark text exists.
			tv_content.setVisibility(View.VISIBLE);
			tv_content.setText(remark.getRemark());
		} else {
			tv_content.setVisibility(View.GONE);
		}

		tv_time.setText(remark.getDateTime());
		return convertView;
	}
}
