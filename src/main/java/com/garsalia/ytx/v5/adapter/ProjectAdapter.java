/*
 * Lists invitation topics page by page, either as a single-choice picker that marks one
 * preselected invitation or as a feed that shows each topic's latest message. loadPage posts a
 * page request with the current paging numbers. ProjectListCallback then writes the server's
 * paging back into this adapter's package-private fields and posts the merged list to the handler.
 * Rows change only when setItems is called with a list. A list holding one SalesChance with id 0
 * is drawn as a full-size empty-state image.
 */
package com.garsalia.ytx.v5.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Invitation;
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

public final class ProjectAdapter extends BaseAdapter implements PageLoader {
	List<Serializable> items = new ArrayList<Serializable>();
	/**
	 * Sent as the page size; the callback replaces it with the server's value after each
	 * successful response.
	 */
	String pageSize = "50";
	/**
	 * Next page to request, starting at 1; the callback sets it to the returned pageNum plus one.
	 */
	int pageNum = 1;
	/**
	 * Starts at 2 so the first load-more after construction passes the last-page check before the
	 * server has reported a real count.
	 */
	int pageCount = 2;
	Handler handler;
	private Context context;
	private boolean singleSelect;// 单选
	private Invitation selectedProject;// 已选中的方案
	
	/**
	 * Single-select picker: the row whose id equals selectedProject's id shows a checked box, and
	 * a null selectedProject leaves every row unchecked.
	 */
	public ProjectAdapter(Context context,Handler handler,Invitation selectedProject) {
		this.handler = handler;
		this.context = context;
		this.singleSelect = true;
		this.selectedProject = selectedProject;
	}

	/**
	 * 构造器
	 * 
	 * @param context
	 * @param handler
	 */
	public ProjectAdapter(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
		// Feed mode: rows show the latest message line instead of a checkbox.
		this.singleSelect = false;
	}

	@Override
	public Serializable getEntry(int i) {
		return items.get(i);
	}

	@Override
	public void setItems(List<Serializable> newItems) {
		// The given list becomes the data as is; when appending, the callback has already put the
		// earlier pages into it.
		items = newItems;
		notifyDataSetChanged();
	}

	@Override
	public void loadPage(boolean isRefresh, HashMap<String, String> extraParams) {
		if (isRefresh) {
			pageNum = 1;
		} else {
			// Example: after the server reports pageNum 3 and pageCount 3, pageNum is 4, so the
			// next load-more posts 101 and sends no request.
			if (pageNum > pageCount) {
				//最后一页
				handler.sendEmptyMessage(101);
				return;
			}
		}
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("pageNum", pageNum + ""));
		if (extraParams != null) {
			// Extra pairs are added after the paging pairs, so a key named pageSize or pageNum is
			// sent twice rather than replacing them.
			for (String key : extraParams.keySet()) {
				String value = extraParams.get(key);
				params.add(new BasicNameValuePair(key, value));
			}
		}
		NetUtils.postAsyncSilent(ApiUrls.PROJECT_LIST, params,
				new ProjectListCallback(this,isRefresh));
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items.size() == 1
				&& items.get(0) instanceof SalesChance
				&& ((SalesChance) (items.get(0))).getId() == 0) {
			//id为0表示空页占位
			convertView = new ImageView(context);
			((ImageView)convertView).setClickable(true);
		    ((ImageView)convertView).setImageResource(R.drawable.icon_work_null_bg);
		    ((ImageView)convertView).setScaleType(ScaleType.CENTER);
		    ((ImageView)convertView).setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
		}else{
			// A recycled view is reused only if it holds the project-name view; the placeholder
			// ImageView does not, so a fresh row is inflated in its place.
			if (convertView == null || (ViewFinder.findView(convertView, R.id.tv_projectName)==null)) {
				convertView = View.inflate(context, R.layout.v5_lv_item_adapter_projectmanger, null);
			}
			TextView projectNameTv = (TextView) ViewFinder.findView(convertView, R.id.tv_projectName);
			ImageView selectStateIv = (ImageView) ViewFinder.findView(convertView, R.id.iv_checked); 
			TextView contentTv = (TextView) ViewFinder.findView(convertView, R.id.tv_content);
			TextView addTimeTv = (TextView) ViewFinder.findView(convertView, R.id.tv_addTime);
			// Any entry other than the placeholder is cast to Invitation, so the list must hold
			// only Invitation objects.
			Invitation mInvitation = (Invitation) items.get(position);
			//默认不显示选中标识
			selectStateIv.setVisibility(View.GONE);
			if(singleSelect){
				//单选选择状态 
				selectStateIv.setVisibility(View.VISIBLE); 
				//单选不需要content
				contentTv.setVisibility(View.GONE);
				projectNameTv.setText(mInvitation.getTitle());
				addTimeTv.setText(mInvitation.getAddTime());
				selectStateIv.setVisibility(View.VISIBLE);
				//判断是否是已经选择状态
				if(null != selectedProject && selectedProject.getId() == mInvitation.getId()){
					selectStateIv.setImageResource(R.drawable.cb_checked);
				}else{
					selectStateIv.setImageResource(R.drawable.cb_unchecked_disable);
				}
			}else{
				//非单选  显示最新内容
				projectNameTv.setText(mInvitation.getTitle());
				// Empty content means the topic has no message yet, so the creator and add time
				// are shown; otherwise the last sender, the content and the update time are shown.
				if(TextUtils.isEmpty(mInvitation.getContent())){
					contentTv.setText(mInvitation.getUserName() + "创建了该主题");
					addTimeTv.setText(mInvitation.getAddTime());
				}else{
					contentTv.setText(mInvitation.getSendName() + ":" + mInvitation.getContent());
					addTimeTv.setText(mInvitation.getUpdateTime());
				}
			}
		}
		return convertView;
	}
}
