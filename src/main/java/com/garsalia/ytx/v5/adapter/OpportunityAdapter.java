/*
 * Backs a paged list of sales opportunities. loadPage picks the general or the per-customer list
 * URL depending on whether customer is set, then adds paging, the customer id and any extra
 * parameters. OpportunityLoadCallback handles the reply: it updates the paging fields, may replace
 * customer, and passes the new list to the handler. setItems swaps the list in, and getView binds
 * each SalesChance row, showing a placeholder image when the list holds one SalesChance with id 0.
 */
package com.garsalia.ytx.v5.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.common.DateUtils;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.SalesChance;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.UserPrefs;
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

public final class OpportunityAdapter extends BaseAdapter implements PageLoader {
	Handler handler;
	Context context;
	List<Serializable> items = new ArrayList<Serializable>();
	String pageSize = "50";
	int pageNum = 1;
	int pageCount = 2;

	/**
	 * Also set by the callback when a reply has a form object, which switches later loadPage calls
	 * to the per-customer URL with that id.
	 */
	CompanyInfo customer;  //进来的参数
	/**
	 * Top margin read from an inflated row's layout, kept so it can be restored on rows after the
	 * first.
	 */
	int topMargin;

	/**
	 * Status labels indexed by SalesChance status, so every status must be a valid index into this
	 * resource array.
	 */
	private String[] states = null;
	private Map<String, String> extraParams;
	private boolean limitToSubcustom = false;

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
		if (reset) {
			pageNum = 1;
		} else {
			if (pageNum > pageCount) {
				handler.sendEmptyMessage(101);
				return;
			}
		}

		String url = ApiUrls.OPPORTUNITY_LIST_URL;
		// With no customer, the id sent is 0 and the general URL is used.
		int customId = 0;
		if (customer != null) {
			customId = customer.getId();
			url = ApiUrls.CUSTOMER_OPPORTUNITY_LIST_URL;
		}

		List<NameValuePair> nvps = new ArrayList<NameValuePair>();
		NameValuePair pageSizeParam = new BasicNameValuePair("pageSize", pageSize + "");
		NameValuePair pageNumParam  = new BasicNameValuePair("pageNum", pageNum + "");
		NameValuePair customIdParam = new BasicNameValuePair("customId", customId + "");
		nvps.add(pageSizeParam);
		nvps.add(pageNumParam);
		nvps.add(customIdParam);
		// Call parameters follow the fixed three, then come the constructor's extra parameters; a
		// key present in both is sent twice.
		if (params != null) {
			for (String key: params.keySet()) {
				String value = params.get(key);
				nvps.add(new BasicNameValuePair(key, value));
			}
		}
		if (extraParams != null) {
			for (String key: extraParams.keySet()) {
				String value = extraParams.get(key);
				nvps.add(new BasicNameValuePair(key, value));
			}
		}
		NetUtils.postAsyncSilent(url, nvps, new OpportunityLoadCallback(this, reset));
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

	/**
	 * The three constructors differ only in what they set: a customer, extra parameters, or
	 * neither. All of them load the status labels and the LIMIT_TO_SUBCUSTOM user flag.
	 */
	public OpportunityAdapter(Context context, Handler handler, CompanyInfo customer) {
		this.handler = handler;
		this.context = context;
		this.customer = customer;
		states = context.getResources().getStringArray(R.array.opportunity_states);
		this.limitToSubcustom = UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM");
	}

	public OpportunityAdapter(Context context, Handler handler, Map<String, String> params) {
		this.handler = handler;
		this.context = context;
		this.extraParams = params;
		states = context.getResources().getStringArray(R.array.opportunity_states);
		this.limitToSubcustom = UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM");
	}

	public OpportunityAdapter(Context context, Handler handler) {
		this.handler = handler;
		this.context = context;
		states = context.getResources().getStringArray(R.array.opportunity_states);
		this.limitToSubcustom = UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (items.size() == 1 && (items.get(0) instanceof SalesChance) && ((SalesChance) items.get(0)).getId() == 0) {
			//当前机会条目为空列表，显示没有数据的背景图
			ImageView imageView = new ImageView(context);
			convertView = imageView;
			imageView.setClickable(true);
			imageView.setImageResource(R.drawable.icon_work_null_bg);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			imageView.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			return convertView;
		}

		// A fresh row is inflated when there is no view or when the recycled one is the
		// placeholder image.
		if (convertView == null || (convertView instanceof ImageView)) {
			convertView = View.inflate(context, R.layout.v5_item_opportunity, null);
		}

		TextView opportunityIdView = (TextView) ViewFinder.findView(convertView, R.id.tv_opportunityId);
		TextView saleStageView = (TextView) ViewFinder.findView(convertView, R.id.tv_SaleStage);
		TextView addTimeView = (TextView) ViewFinder.findView(convertView, R.id.tv_addTime);
		TextView customerNameView = (TextView) ViewFinder.findView(convertView, R.id.tv_customerName);
		TextView subContentView= (TextView) ViewFinder.findView(convertView, R.id.tv_subContent);
		View rootView = ViewFinder.findView(convertView, R.id.layout_root);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)rootView.getLayoutParams();
		// The margin is read before setMargins below, because a recycled row that last showed
		// position 0 carries a top margin of 0. If the layout margin is itself 0, it is simply
		// read again on each bind.
		if(topMargin == 0) {
			topMargin = params.topMargin;
		}

		if(position == 0) {
			params.setMargins(0, 0, 0, 0);
		} else {
			params.setMargins(0, topMargin, 0, 0);
		}
		rootView.setLayoutParams(params);

		SalesChance chance = (SalesChance) items.get(position);
		opportunityIdView.setText(chance.getChanceName());
		saleStageView.setText(states[chance.getStatus()]);
		// Statuses 4 and 5 get their own colours; every other status uses the normal colour, which
		// also resets a recycled row.
		switch (chance.getStatus()) {
			case 4:
				saleStageView.setTextColor(context.getResources().getColor(R.color.color_opp_status_success)); //已成交颜色
				break;
			case 5:
				saleStageView.setTextColor(context.getResources().getColor(R.color.color_opp_status_failed));  //失败颜色
				break;
			default:
				saleStageView.setTextColor(context.getResources().getColor(R.color.color_opp_status_normal)); //正常颜色
				break;
		}
		// When the flag is set, a missing user name is looked up by user id and stored on the
		// item, so later binds of the same item skip the database. The text is the name, then the
		// relative update time, then a suffix.
		if(limitToSubcustom) {
			if(TextUtils.isEmpty(chance.getUserName())){
				chance.setUserName(DBManager.getInstance().getUserName(chance.getUserId()));
			}
			addTimeView.setText( chance.getUserName() + DateUtils.formatRelativeTime(chance.getUpdateTime()) + "更新" );
		} else {
			// Without the flag, the time text is set only when an update time exists.
			if(!TextUtils.isEmpty(chance.getUpdateTime())) {
				addTimeView.setText( DateUtils.formatRelativeTime(chance.getUpdateTime()) + "更新" ); //不属于子客户
			}
		}

		customerNameView.setText(chance.getCustomName());
		// The predicted date and the amount, formatted with thousands separators, are joined into
		// HTML, with the amount wrapped in a font tag coloured from a colour resource.
		subContentView.setText(Html.fromHtml("预计"+chance.getPredictDateText()+"将成交<font color='"+context.getResources().getColor(R.color.color_10)+"'>￥" + WorkHelper.formatThousands(chance.getPredictMoney())+"</font>"));
		return convertView;
	}
}
