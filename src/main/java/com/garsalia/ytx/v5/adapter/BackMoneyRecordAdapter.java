/*
 * Backs the list of repayment records for one sales chance. loadPage requests a page with the
 * paging fields and the chance id through NetUtils.postAsync. BackMoneyResponseHandler then writes
 * the paging numbers back, fills this adapter's item list and posts message 0. getView draws each
 * ContactItem with its contract number and instalment, invoice state, amount, pay method and date.
 * When the list holds a single SalesChance with id 0, it shows a full-size placeholder image
 * instead.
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

import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ContactItem;
import com.garsalia.ytx.bean.SalesChance;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.listener.PageLoader;
import com.garsalia.ytx.view.ViewFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 合同回款Adapter
 */
public final class BackMoneyRecordAdapter extends BaseAdapter implements
		PageLoader {
	/**
	 * Package-visible because BackMoneyResponseHandler replaces or appends to this list directly.
	 */
	List<Serializable> items = new ArrayList<Serializable>();

	String pageSize = "50";
	int pageNum = 1;
	/**
	 * Starts at 2 so the first non-refresh load is sent before a reply reports the real page
	 * count.
	 */
	int pageCount = 2;
	Handler handler;
	private Context context;
	private int chanceId;

	/**
	 * @param handler
	 *            消息处理器，用来更新界面
	 */
	public BackMoneyRecordAdapter(Context context, Handler handler,
			int chanceId) {
		this.handler = handler;
		this.context = context;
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
		// A refresh restarts at page 1. Otherwise, once pageNum has passed pageCount, message 101
		// is sent and no request is made; e.g. pageCount 2 and a reply with pageNum 2 leave
		// pageNum 3, so the next load stops here.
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
		// Only pageSize, pageNum and chanceId are sent, with no type or filter pairs as in the
		// contract lists.
		pairs.add(new BasicNameValuePair("chanceId", new StringBuilder(chanceId
				+ "").toString()));

		NetUtils.postAsync(ApiUrls.backMoneyRecordList, pairs,
				new BackMoneyResponseHandler(this, refresh));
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
			// A placeholder ImageView has no row text views, so it is replaced by a freshly
			// inflated row.
			if (convertView == null || convertView instanceof ImageView) {
				convertView = View.inflate(context,
						R.layout.v5_item_backmoneyrecord, null);
			}

			TextView tv_agreementId = (TextView) ViewFinder.findView(convertView,
					R.id.tv_agreementId);

			TextView tv_payStatus = (TextView) ViewFinder.findView(convertView,
					R.id.tv_payStatus);
			TextView tv_receivableMoney = (TextView) ViewFinder.findView(convertView,
					R.id.tv_receivableMoney);

			TextView tv_payType = (TextView) ViewFinder.findView(convertView,
					R.id.tv_payType);
			TextView tv_getDate = (TextView) ViewFinder.findView(convertView,
					R.id.tv_getDate);

			// Fields are read back in the roles BackMoneyResponseHandler stored: content is the
			// contract number, status the instalment, score the invoice flag, url the amount,
			// sortOrder the pay method and label the date. For example, content HT001 with status
			// 2 shows as HT001(第2期).
			ContactItem contactItem = (ContactItem) items.get(position);
			
			tv_getDate.setText(contactItem.getLabel());
			// 合同编号
			/*
			 * 在界面上同时显示合同ID及期数
			 */
			tv_agreementId.setText(contactItem.getContent() + "(第"
					+ contactItem.getStatus() + "期)");

			// 是否开票
			/**
			 * 开票状态 0:未开票,其他:已开票
			 */
			tv_payStatus.setText(contactItem.getScore() == 0 ? "未开票" : "已开票");

			// 已开票 in color_14; 未开票 in the text colour the row layout gives (as on tv_agreementId).
			if (contactItem.getScore() != 0)
				tv_payStatus.setTextColor(context.getResources().getColor(
						R.color.color_14));
			else
				tv_payStatus.setTextColor(tv_agreementId.getTextColors());

			// url already holds the amount formatted by WorkHelper.formatMoney, and
			// formatThousands adds the grouping.
			tv_receivableMoney.setText("回款金额: "
					+ WorkHelper.formatThousands(contactItem.getUrl()) + "元");// 回款金额

			// 支付方式
			try {
				// sortOrder indexes the backmoney_payMode array, so 1 picks the second entry. Any
				// exception here, such as a negative or too-large index, falls back to entry 0.
				tv_payType
						.setText(context
								.getResources()
								.getStringArray(R.array.backmoney_payMode)[contactItem
								.getSortOrder()]);
			} catch (Exception e) {
				// 修补数组可能越界闪退
				tv_payType
						.setText(context
								.getResources()
								.getStringArray(R.array.backmoney_payMode)[0]);
				e.printStackTrace();
			}
		}

		return convertView;
	}

}
