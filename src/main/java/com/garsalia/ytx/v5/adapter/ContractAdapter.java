/*
 * Backs a contract list for one sales chance, where each contract carries its repayment plan.
 * loadPage sends pageSize, pageNum, type 1 and the chance id to the contract list URL.
 * ContractResponseHandler updates pageCount and pageNum and posts the merged rows as message 4.
 * getView draws each ContactDetail with its number, paid state and amounts, or a full-size
 * placeholder image for a lone SalesChance with id 0.
 */
package com.garsalia.ytx.v5.adapter;

import android.content.Context;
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
import com.garsalia.ytx.listener.PageLoader;
import com.garsalia.ytx.view.ViewFinder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 合同列表Adapter
 */
public final class ContractAdapter extends BaseAdapter implements PageLoader {
	/**
	 * ContractAdapter shows the same empty placeholder as AgreementAdapter; ContractResponseHandler
	 * keeps its paging fields, as AgreementResponseHandler does.
	 */
	List<Serializable> items = new ArrayList<Serializable>();

	/**
	 * Private and never written by ContractResponseHandler, so every request asks for 50 rows.
	 */
	private String pageSize = "50";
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
	public ContractAdapter(Context context, Handler handler, int chanceId) {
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

	/**
	 * 加载合同列表
	 */
	@Override
	public void loadPage(boolean refresh, HashMap<String, String> params) {
		// A refresh restarts at page 1. Otherwise, once pageNum has passed pageCount, message 101
		// is sent and no request is made; e.g. pageCount 4 and a reply with pageNum 4 leave
		// pageNum 5.
		if (refresh) {
			pageNum = 1;
		} else if (pageNum > pageCount) {
			handler.sendEmptyMessage(101);
			return;
		}

		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		NameValuePair pageKey = new BasicNameValuePair("pageSize", new StringBuilder(pageSize).toString());
		NameValuePair numKey = new BasicNameValuePair("pageNum", new StringBuilder(String.valueOf(pageNum)).toString());
		NameValuePair typeKey = new BasicNameValuePair("type", "1");
		NameValuePair chanceKey = new BasicNameValuePair("chanceId", new StringBuilder(chanceId + "").toString());
		pairs.add(pageKey);
		pairs.add(numKey);
		pairs.add(typeKey);
		pairs.add(chanceKey);

		// The handler is bound to this adapter and the refresh flag, which decides whether the
		// current rows are kept.
		NetUtils.postAsyncSilent(ApiUrls.contractList, pairs,
				new ContractResponseHandler(this, refresh));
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
				convertView = View.inflate(context, R.layout.v5_item_agreement, null);
			}

			TextView tv_agreementId = (TextView) ViewFinder.findView(convertView, R.id.tv_agreementId);
			TextView tv_totalMoney = (TextView) ViewFinder.findView(convertView, R.id.tv_totalMoney);

			TextView tv_submitTime = (TextView) ViewFinder.findView(convertView, R.id.tv_submitTime);
			// tv_type's colour is never set in this adapter, so it keeps the layout's colour in
			// every state.
			TextView tv_type = (TextView) ViewFinder.findView(convertView, R.id.tv_type);

			ContactDetail contactDetail = (ContactDetail) items.get(position);

			tv_agreementId.setText(contactDetail.getJobTitle()); //合同编号
			
			// Status compares the formatted paid and payable strings exactly. Only identical text
			// shows 已付清, so a paid amount above payable shows 未付清, and so does an empty paid
			// amount.
			if(TextUtils.isEmpty(contactDetail.getCompany())) {
				tv_type.setText("未付清");
			} else {
				if(contactDetail.getCompany().equals(contactDetail.getDepartment())) {
					tv_type.setText("已付清");
				} else {
					tv_type.setText("未付清");
				} 
			}
			// Amounts appear as WorkHelper.formatMoney produced them in the handler, without extra
			// thousands grouping.
			tv_totalMoney.setText(contactDetail.getCompany() + "元/" + contactDetail.getDepartment()
					+ "元");// 金额
			tv_submitTime.setText(contactDetail.getHomePhone());// 提交时间
		}

		return convertView;
	}

}
