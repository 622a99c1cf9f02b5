/*
 * List adapter for a payment's received records, with rows read from the activity's recordList.
 * loadRecords posts the payment's rmId to the record-list URL. RecordLoadCallback then fills
 * recordList and signals RecordHandler, which calls notifyDataSetChanged. A list whose only item
 * has item id 0 is treated as empty and drawn as a placeholder image.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ContactItem;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.view.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class RecordListAdapter extends BaseAdapter {

    final BackMoneyRecordActivity activity;

	RecordListAdapter(BackMoneyRecordActivity activity) {
		super();
		this.activity = activity;
	}

	public final void loadRecords(boolean refresh) {
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("rmId", activity.backMoneyBean.getItemId()+""));
    	NetUtils.postAsync(ApiUrls.BACK_MONEY_RECORD_LIST, params, new RecordLoadCallback(this, refresh));
	}
	
	@Override
	public final int getCount() {
		return activity.recordList.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.recordList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// 没有记录时显示空白提示图
		if (activity.recordList.size() == 1 && activity.recordList.get(0).getItemId() == 0)
		{
			ImageView iv_content = new ImageView(activity);
			iv_content.setClickable(true);
			iv_content.setImageResource(R.drawable.icon_work_null_bg);
			iv_content.setScaleType(ImageView.ScaleType.CENTER);
			iv_content.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.FILL_PARENT));
			view = iv_content;
			
		}
		else {

			// A recycled placeholder ImageView has none of the row's text views, so it is replaced
			// with a freshly inflated row instead of being reused.
			if (view == null || view instanceof ImageView) {
				view = View.inflate(activity, R.layout.v5_item_backmoneyrecord, null);
			}
			TextView tv_agreementId = ViewFinder.findView(view, R.id.tv_agreementId);
			TextView tv_payStatus = ViewFinder.findView(view, R.id.tv_payStatus);
			TextView tv_receivableMoney = ViewFinder.findView(view, R.id.tv_receivableMoney);
			TextView tv_payType = ViewFinder.findView(view, R.id.tv_payType);

			ContactItem item = activity.recordList.get(position);
			// The label holds the record's date, followed by its period number from status; for
			// example, status 3 appends "(第3期)".
			tv_agreementId.setText(item.getLabel()
					+ "(第" + item.getStatus() + "期)");
			// An isInvoice value of 0 shows as not invoiced; any other value shows as invoiced.
			tv_payStatus.setText(item.getScore() == 0 ? "未开票" : "已开票");
			// 已开票 in color_14; 未开票 in the text colour the row layout gives (as on tv_agreementId).
			if (item.getScore() != 0)
				tv_payStatus.setTextColor(activity.getResources().getColor(R.color.color_14));
			else
				tv_payStatus.setTextColor(tv_agreementId.getTextColors());
			
			tv_receivableMoney.setText("已收: "
					+item.getUrl());
			// payType is used as a position in the backmoney_payMode array, so it must be within
			// that array's length.
			tv_payType.setText(activity.getResources().getStringArray(R.array.backmoney_payMode)[item.getSortOrder()]);
		}
		return view;

	}

}
