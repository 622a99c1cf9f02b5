/*
 * Lists customers with company name, type, follow-up stage and update time, or in checkable mode
 * with a check box in place of stage and time. checkedMap, keyed by customer id, is only read here
 * to decide which boxes show as ticked. mode chooses how the modify time is turned into text. A
 * list holding a single customer with id 0 stands for "no data" and is shown as a full-size
 * placeholder image.
 */
package com.garsalia.ytx.v5.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.common.DateUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.view.ViewFinder;

import java.util.HashMap;
import java.util.List;

public final class CustomerAdapter extends BaseAdapter {
	private Context context;
	// 客户列表
	private List<CompanyInfo> customers;
	// 客户跟进阶段.
	private String[] stateNames;
	// 客户类别.
	private String[] typeNames;
	private int mode;
	/**
	 * A customer counts as checked when its id is a key in this map.
	 */
	private HashMap<Integer, CompanyInfo> checkedMap;
	private boolean checkable;

	/** 构造函数 */
	public CustomerAdapter(Context context, List<CompanyInfo> cuss,
			HashMap<Integer, CompanyInfo> map, boolean can) {
		this.context = context;
		customers = cuss;
		// 获取跟进阶段名称
		stateNames = context.getResources()
				.getStringArray(R.array.customer_states);
		// 获取客户类别名称.
		typeNames = context.getResources().getStringArray(
				R.array.customer_types);
		checkedMap = map;
		checkable = can;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	/** 设置新的客户列表，并且更新UI */
	public void setCustomers(List<CompanyInfo> customers) {
		// A null or empty list is ignored, so the previous customers stay on screen.
		if (customers != null && customers.size() > 0) {
			this.customers = customers;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return customers == null ? 0 : customers.size();
	}

	@Override
	public Object getItem(int position) {
		return customers == null || customers.isEmpty() ? null : customers
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (customers.size() == 1 && customers.get(0).getId() == 0) {
			ImageView view = new ImageView(context);
			view.setClickable(true);
			view.setImageResource(R.drawable.icon_work_null_bg);
			view.setScaleType(ImageView.ScaleType.CENTER);
			view.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.FILL_PARENT));
			return view;
		}
		// A recycled placeholder ImageView lacks the row's children, so a row layout is inflated
		// in its place.
		if (convertView == null || convertView instanceof ImageView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.v5_lv_item_customer, null);
		}
		TextView tvCompanyName = (TextView) ViewFinder.findView(convertView,
				R.id.tv_companyName);
		TextView tvState = (TextView) ViewFinder.findView(convertView,
				R.id.tv_state);
		TextView tvType = (TextView) ViewFinder.findView(convertView,
				R.id.tv_type);
		TextView tvAddTime = (TextView) ViewFinder.findView(convertView,
				R.id.tv_addTime);

		final ImageView checkBox = (ImageView) ViewFinder.findView(convertView,
				R.id.ibtn_checkBtn);
		// Checkable mode shows the box and hides the stage and update time; the type line then
		// carries the raw modify time instead.
		if (checkable) {
			checkBox.setVisibility(View.VISIBLE);
			tvState.setVisibility(View.GONE);
			tvAddTime.setVisibility(View.GONE);
		} else {
			checkBox.setVisibility(View.GONE);
			tvState.setVisibility(View.VISIBLE);
			tvAddTime.setVisibility(View.VISIBLE);
		}

		CompanyInfo customer = customers.get(position);

		tvCompanyName.setText(customer.getCompany());
		// A type beyond the customer_types array falls back to the first type name.
		int type = customer.getCustomType() < typeNames.length ? customer.getCustomType() : 0;
		if (checkable) {
			tvType.setText(typeNames[type] + "   "
					+ customer.getModifyTime());
		} else {
			tvType.setText(typeNames[type]);
		}
		// Ticked rows use the checked image; all others use the unchecked-disabled image.
		if (checkBox.getVisibility() == View.VISIBLE) {
			if (checkedMap.get(customer.getId()) != null) {
				checkBox.setImageResource(R.drawable.cb_checked);
			} else {
				checkBox.setImageResource(R.drawable.cb_unchecked_disable);
			}
		}
		// Modes 0 and 1 show the whole modify time as relative time. Mode 2 expects "prefix_time":
		// the text before the last "_" is kept and the part after it is made relative, so "A_t"
		// shows "A", then t as relative time, then "更新". Any other mode leaves the text from a
		// recycled row.
		if (mode == 0 || mode == 1) {
			String relTime = DateUtils.formatRelativeTime(customers
					.get(position).getModifyTime());
			tvAddTime.setText(relTime + "更新");
		} else if (mode == 2) {
			int last = customer.getModifyTime().lastIndexOf("_");
			String relative = DateUtils.formatRelativeTime(customer
					.getModifyTime().substring(last + 1));
			tvAddTime.setText(customer.getModifyTime().substring(0, last)
					+ relative + "更新");
		}
		// Stages of 5 or more show the first stage name. Stages 1 and 2 are green, 3 yellow, 4
		// red, and any other value blue.
		int status = customer.getProStatus();
		tvState.setText(stateNames[status >= 5 ? 0 : status]);
		if (status == 1) {
			tvState.setBackgroundResource(R.drawable.icon_green);
		} else if (status == 2) {
			tvState.setBackgroundResource(R.drawable.icon_green);
		} else if (status == 3) {
			tvState.setBackgroundResource(R.drawable.icon_yellow);
		} else if (status == 4) {
			tvState.setBackgroundResource(R.drawable.icon_red);
		} else {
			tvState.setBackgroundResource(R.drawable.icon_blue);
		}

		return convertView;
	}
}
