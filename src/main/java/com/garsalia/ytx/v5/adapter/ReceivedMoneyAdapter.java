/*
 * Lists the planned payment installments of contracts, page by page, for one sales chance or for a
 * filter map given at construction. loadPage posts the paging numbers and filters. parsePage turns
 * a response into ContactItem rows and updates this adapter's paging fields as it goes. setItems
 * puts a list on screen. Each ContactItem field carries a payment value under an unrelated name,
 * and getView reads the values back by the same mapping to show contract number, installment,
 * amounts, plan date and whether the installment is paid in full.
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
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReceivedMoneyAdapter extends BaseAdapter implements PageLoader {

	List<Serializable> items = new ArrayList<Serializable>();
	String pageSize = "50";
	int pageNum = 1;
	int pageCount = 2;
	Handler handler;
	private Context context;
	/**
	 * Sent as chanceId only when no filter map was given.
	 */
	private int chanceId;
	/**
	 * When non-null, these pairs are sent in place of chanceId.
	 */
	private Map<String, String> extraParams;
	
	public ReceivedMoneyAdapter(Context context,Handler handler, int chanceId) {
		this.handler = handler;
		this.context = context;
		this.chanceId = chanceId;
	}

	public ReceivedMoneyAdapter(Context context,Handler handler, Map<String, String> extraParams) {
		this.handler = handler;
		this.context = context;
		this.extraParams = extraParams;
	}

	/**
	 * 解析一页回款数据，并更新分页信息
	 */
	static List<Serializable> parsePage(ReceivedMoneyAdapter adapter, JSONObject object, boolean isRefresh) throws JSONException {
		// The next page to request becomes the returned pageNum plus one, the same rule
		// ProjectListCallback uses.
		adapter.pageSize = object.getInt("pageSize") + "";
		adapter.pageCount = object.getInt("pageCount");
		adapter.pageNum = object.getInt("pageNum") + 1;
		JSONArray array = object.getJSONArray("dataList");
		List<Serializable> tempItems = new ArrayList<Serializable>();
		// On refresh the old rows are dropped; otherwise the new rows follow the ones already
		// loaded, so the result holds every page read so far.
		if (!isRefresh) {
			//没有清除原来的数据
			tempItems.addAll(adapter.items);
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			ContactItem item = new ContactItem();
			// Mapping: itemId is id, flag is eprId, count is contractId, content is contractNum,
			// type is customId, subtitle is the planned amount, url is the received amount, status
			// is returnIndex and data is planDate.
			item.setItemId(json.getInt("id"));
			item.setFlag(json.getInt("eprId"));
			item.setCount(json.getInt("contractId"));
			item.setContent(json.getString("contractNum"));
			item.setType(json.getInt("customId"));
			// getDouble fails on missing or non-numeric values.
			item.setSubtitle(WorkHelper.formatMoney(Double.valueOf(json.getDouble("planMoney"))));
			item.setUrl(WorkHelper.formatMoney(Double.valueOf(json.getDouble("getMoney"))));
			item.setStatus(json.getInt("returnIndex"));
			item.setData(json.getString("planDate"));
			tempItems.add(item);
		}
		return tempItems;
	}
	
	@Override
	public Serializable getEntry(int i) {
		return items.get(i);
	}

	@Override
	public void setItems(List<Serializable> newItems) {
		items = newItems;
		notifyDataSetChanged();
	}

	@Override
	public void loadPage(boolean isRefresh, HashMap<String, String> extraParams) {
		if (isRefresh) {
			pageNum = 1;
		} else {
			// Example: after a response with pageNum 2 and pageCount 2, pageNum is 3, so load-more
			// posts 101 without a request.
			if (pageNum > pageCount) {
				//最后一页
				handler.sendEmptyMessage(101);
				return;
			}
		}
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("pageNum", pageNum + ""));
		// Filters come from the map passed to the constructor; the map argument of this method is
		// not read.
		if (this.extraParams != null) {
			for (String key : this.extraParams.keySet()) {
				String value = this.extraParams.get(key);
				params.add(new BasicNameValuePair(key, value));
			}
		}else{
			params.add(new BasicNameValuePair("chanceId", this.chanceId + ""));
		}
		NetUtils.postAsync(ApiUrls.RECEIVED_MONEY_LIST, params, new ChoosePhotoClickListener(
				this, isRefresh));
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
			// Only a recycled placeholder image is replaced; any other recycled view is taken to
			// be a row of this layout.
			if (convertView == null || convertView instanceof ImageView) {
				convertView = View.inflate(context, R.layout.v5_item_receivedmoney, null);
			}
			//合同编号
			TextView agreementIdTv = (TextView) ViewFinder.findView(convertView, R.id.tv_agreementId);
			TextView paidMoneyTv = (TextView) ViewFinder.findView(convertView, R.id.tv_paid_inMoney); 
			TextView inMoneyTv = (TextView) ViewFinder.findView(convertView, R.id.tv_receivableMoney);
			TextView payStatusTv = (TextView) ViewFinder.findView(convertView, R.id.tv_payStatus);
			TextView backMoneyDateTv = (TextView) ViewFinder.findView(convertView, R.id.tv_backMoneyDate);
			ContactItem mContactItem = (ContactItem) items.get(position);
			
			// Example: contract number HT01 with returnIndex 2 shows "HT01(第2期)".
			agreementIdTv.setText(mContactItem.getContent()+ "(第"+mContactItem.getStatus()+"期)");
			//已收金额
			paidMoneyTv.setText("已收金额: " + WorkHelper.formatThousands(mContactItem.getUrl()));
			//应收金额
			inMoneyTv.setText("应收金额: " + WorkHelper.formatThousands(mContactItem.getSubtitle()));
			//计划日期
			backMoneyDateTv.setText("计划日期: " + mContactItem.getData());
			//判断是否付清 (未付清 in the row layout's crm_text, 已付清 in color_14)
			payStatusTv.setTextColor(context.getResources().getColor(R.color.crm_text));
			// The unpaid color is set on every row because a recycled row may still carry the paid
			// color; an empty received amount always shows as unpaid.
			if(!TextUtils.isEmpty(mContactItem.getUrl())){
				double paid = WorkHelper.parseDouble(mContactItem.getUrl());
				double planned = WorkHelper.parseDouble(mContactItem.getSubtitle());
				// Example: 500 received against 500 planned shows paid in full, while 400 against
				// 500 shows unpaid; a planned value parsed as -1.0 never counts as paid.
				if( paid >= planned && planned != -1.0){
					//已付清  已付金额不少于计划金额
					payStatusTv.setText("已付清");
					payStatusTv.setTextColor(context.getResources().getColor(R.color.color_14));
				}else{
					//未付清
					payStatusTv.setText("未付清");
				}
			}else{
				//未付清
				payStatusTv.setText("未付清");
			}
		}
		return convertView;
	}
	
}
