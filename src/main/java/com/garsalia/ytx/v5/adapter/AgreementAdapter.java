/*
 * Backs a list of contracts for one sales chance, fetched page by page. loadPage posts the paging
 * fields, type 1, the chance id and any caller and constructor filters. AgreementResponseHandler
 * then writes the server's paging numbers back into this adapter and posts message 1 with the
 * merged row list to handler. The displayed rows change only when setItems is called. getView
 * draws each ContactDetail row, or a full-size placeholder image when the list holds a single
 * SalesChance with id 0.
 */
package com.garsalia.ytx.v5.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ContactDetail;
import com.garsalia.ytx.bean.SalesChance;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.listener.PageLoader;
import com.garsalia.ytx.view.ViewFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 合同列表Adapter
 */
public final class AgreementAdapter extends BaseAdapter implements PageLoader {
	/**
	 * Package-visible so AgreementResponseHandler can copy the rows already shown when it appends
	 * the next page.
	 */
	List<Serializable> items = new ArrayList<Serializable>();

	/**
	 * Kept as text because it is sent as a request parameter; the response handler overwrites it
	 * with the server's pageSize.
	 */
	String pageSize = "50";
	/**
	 * Next page to request; the response handler sets it to the returned pageNum plus one.
	 */
	int pageNum = 1;
	/**
	 * Starts at 2 so the first non-refresh load is sent before any reply has reported the real
	 * page count.
	 */
	int pageCount = 2;
	Handler handler;
	private Context context;
	private Map<String, String> extraParams;
	private int chanceId;
	/**
	 * Text colours of the type label as first inflated, used to undo the color_14 a recycled row
	 * may still carry.
	 */
	private ColorStateList typeColors;

	/**
	 * @param handler
	 *            消息处理器，用来更新界面
	 * @param extraParams
	 *            相关搜索条件
	 */
	public AgreementAdapter(Context context, Handler handler,
			Map<String, String> extraParams, int chanceId) {
		this.handler = handler;
		this.context = context;
		this.extraParams = extraParams;
		this.chanceId = chanceId;
	}

	@Override
	public Serializable getEntry(int position) {
		return items.get(position);
	}

	@Override
	public void setItems(List<Serializable> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public void loadPage(boolean refresh, HashMap<String, String> params) {
		// A refresh restarts at page 1 and skips the page-count check. Otherwise, once pageNum has
		// passed pageCount, message 101 is sent and no request is made; e.g. pageCount 3 and a
		// last reply with pageNum 3 leave pageNum 4, so the next load stops here.
		if (refresh) {
			pageNum = 1;
		} else if (pageNum > pageCount) {
			handler.sendEmptyMessage(101);
			return;
		}

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("pageSize", new StringBuilder(pageSize)
				.toString()));
		pairs.add(new BasicNameValuePair("pageNum", new StringBuilder(String.valueOf(pageNum))
				.toString()));
		pairs.add(new BasicNameValuePair("type", "1"));
		pairs.add(new BasicNameValuePair("chanceId", new StringBuilder(chanceId
				+ "").toString()));

		// Caller parameters go after the fixed ones, and constructor filters after those; a key
		// found in both maps is sent twice, once per map.
		if (params != null) {
			for (String key : params.keySet()) {
				String value = params.get(key);
				pairs.add(new BasicNameValuePair(key, value));
			}
		}
		if (extraParams != null) {
			for (String key : extraParams.keySet()) {
				String value = extraParams.get(key);
				pairs.add(new BasicNameValuePair(key, value));
			}
		}

		// The handler gets the refresh flag so it knows whether to keep the current rows in front
		// of the new page.
		NetUtils.postAsyncSilent(ApiUrls.agreementList, pairs,
				new AgreementResponseHandler(this, refresh));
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

		// A lone SalesChance with id 0 marks an empty result; it is drawn as a clickable image
		// filling the list.
		if (items.size() == 1 && items.get(0) instanceof SalesChance
				&& ((SalesChance) items.get(0)).getId() == 0) {
			ImageView emptyView = new ImageView(context);
			convertView = emptyView;
			emptyView.setClickable(true);
			emptyView.setImageResource(R.drawable.icon_work_null_bg);
			emptyView.setScaleType(ImageView.ScaleType.CENTER);
			emptyView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
		} else {
			// A placeholder ImageView can't hold the row's text views, so it is replaced by a
			// freshly inflated row rather than reused.
			if (convertView == null || convertView instanceof ImageView) {
				convertView = View.inflate(context,
						R.layout.v5_item_agreement, null);
			}

			TextView tv_agreementId = (TextView) ViewFinder.findView(convertView,
					R.id.tv_agreementId);
			TextView tv_totalMoney = (TextView) ViewFinder.findView(convertView,
					R.id.tv_totalMoney);

			TextView tv_submitTime = (TextView) ViewFinder.findView(convertView,
					R.id.tv_submitTime);
			TextView tv_type = (TextView) ViewFinder.findView(convertView, R.id.tv_type);
			if (typeColors == null) {
				typeColors = tv_type.getTextColors();
			}
			// Reset on every bind, because a recycled row may still be coloured as paid.
			tv_type.setTextColor(typeColors);

			ContactDetail contactDetail = (ContactDetail) items.get(position);

			tv_agreementId.setText(contactDetail.getJobTitle());// 合同编号
			// Company holds the amount paid and department the amount payable, as
			// AgreementResponseHandler fills them. An empty paid amount shows 未付清. Otherwise both
			// are parsed, and a payable of -1 never counts as paid. For example, 5000 paid of 5000
			// gives 已付清 in color_14, while 3000 of 5000 gives 未付清.
			if(TextUtils.isEmpty(contactDetail.getCompany())) {
				tv_type.setText("未付清");
			} else {
				double paid = WorkHelper.parseDouble(contactDetail.getCompany());
				double payable = WorkHelper.parseDouble(contactDetail.getDepartment());
				// 已付清     已付款>=应付款 
				if(paid >= payable && payable != -1) {
					tv_type.setText("已付清");
					tv_type.setTextColor(context.getResources().getColor(R.color.color_14));
				} else {
					tv_type.setText("未付清");
				}
			}
				
			// Shows paid over payable, each grouped by thousands through WorkHelper.
			tv_totalMoney.setText(WorkHelper.formatThousands(contactDetail.getCompany()) + "元/"
					+ WorkHelper.formatThousands(contactDetail.getDepartment()) + "元");// 金额
			tv_submitTime.setText(contactDetail.getHomePhone());// 提交时间
		}

		return convertView;
	}

}
