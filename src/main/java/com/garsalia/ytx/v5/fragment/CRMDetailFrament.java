/*
 * Shows one CRM record passed in the fragment arguments under "workbean" as an OrderInfo: avatar
 * and name, a strip of thumbnail images, record content, reminder time, linked customers, date,
 * status and the submit-to line. onCreateView fills every view once from the arguments and then
 * hands the same object to bindWork. bindWork also runs again whenever the host calls
 * onWorkSelected with a record. The avatar, name, images, customers and recipients get click
 * listener objects built with this fragment and the record, so taps on them are handled by those
 * listener classes.
 */
package com.garsalia.ytx.v5.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.ApproveDetailActivity;
import com.garsalia.ytx.prefs.WorkHelper;

/** 
 * <b>功能：</b>CRM内容
 */
public class CRMDetailFrament extends JYFragment implements WorkSelectCallback {
	@InjectView(id = R.id.tv_fileNum)
	private TextView tv_fileNum;

	
	@InjectMultiViews(fields = {"tv_result", "tv_userName", "tv_date", "tv_content", "tv_people", "tv_warnTime", "tv_customer"}
	, ids = {R.id.tv_result, R.id.tv_userName, R.id.tv_date, R.id.tv_content, R.id.tv_people, R.id.tv_warnTime, R.id.tv_customer}
	, index = 1)
	private TextView tv_result, tv_userName, tv_date, tv_content, tv_people, tv_warnTime, tv_customer;
	@InjectView(id = R.id.iv_headImg)
	private ImageView iv_headImg;
	@InjectView(id = R.id.layout_file)
	private LinearLayout layout_file;
	@InjectView(id = R.id.linear_showImage)
	private LinearLayout linear_showImage;
	/**
	 * Holds the URLs of the images built in onCreateView, one slot per comma-separated entry;
	 * slots after an empty entry stay null.
	 */
	String[] imageUrls;

	/**
	 * Refreshes the status label and the recipients line from a record, both on first display and
	 * from onWorkSelected. getLength() picks the recipients text: with a comment of "A" and length
	 * 2 it reads "提交至: A", and with length 3 it reads "提交至: A等3人".
	 */
	private void bindWork(OrderInfo work) {
		// 状态
		WorkHelper.setStatusBackground(tv_result, work.getStock(),
				getActivity());
		tv_result.setText(WorkHelper.getWorkTypeName(work.getBuyerId()));
		if (!TextUtils.isEmpty(work.getComment())) {
			// 提交至

			String modelRefName = work.getComment();
			String text;
			if (work.getLength() <= 2) {
				text = "提交至: " + modelRefName;
			} else {
				text = "提交至: " + modelRefName + "等" + work.getLength() + "人";
			}

			// The recipients line gets a click listener only when the comment has text; an empty
			// comment shows 本人可见 in color_1 instead.
			tv_people.setOnClickListener(new CrmWorkClickListener(this, work));
			WorkHelper.setColorAfterColon(tv_people, text,
					R.color.color_11);
		} else {
			WorkHelper.setColorAfterColon(tv_people, "本人可见",
					R.color.color_1);
		}
	}

	@Override
	public final void onWorkSelected(OrderInfo work) {
		// Skips binding while the fragment is detached, because bindWork needs getActivity() for
		// the status background.
		if (this.getActivity() != null)
			bindWork(work);
	}

	/**
	 * Precondition: the host activity must be an ApproveDetailActivity, or the cast throws
	 * ClassCastException.
	 */
	public final ApproveDetailActivity getApproveActivity() {
		return (ApproveDetailActivity) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = findView(R.layout.v5_crm_frg);
		// Without arguments or a "workbean" entry, the inflated layout is returned with no data
		// filled in.
		if (getArguments() == null
				|| getArguments().getSerializable("workbean") == null)
			return v;
		OrderInfo info = (OrderInfo) getArguments().getSerializable("workbean");
		if (info != null) {
			iv_headImg.setTag(info.getSellerName());
			ImageLoaderHelper.displayImage2(info.getSellerName(), iv_headImg);
			iv_headImg
					.setOnClickListener(new CrmContactClickListener(this, info));
			tv_userName
					.setOnClickListener(new CrmContactClickListener(this, info));
			if (!TextUtils.isEmpty(info.getColor())) {
				linear_showImage.removeAllViews();
				linear_showImage.setVisibility(View.VISIBLE);
				// String.split drops trailing empty strings, so "a,b," yields two images, while
				// "a,,b" has an empty middle entry that triggers the early stop below.
				String[] s = info.getColor().split(",");
				imageUrls = new String[s.length];
				for (int i = 0; i < s.length; i++) {
					// An empty entry hides the whole image strip and stops adding images. Content,
					// reminder, customer, date, name and bindWork are still filled in below.
					if (TextUtils.isEmpty(s[i])) {
						linear_showImage.setVisibility(View.GONE);
						break;
					}
					imageUrls[i] = s[i];
					View view = LayoutInflater.from(getActivity()).inflate(
							R.layout.v5_approvedetail_image, null);
					ImageView imageView = (ImageView) view
							.findViewById(R.id.iv_showImage);
					// Only the second thumbnail gets 8-pixel left and right margins, which spaces
					// it from its neighbours in the row.
					if (i == 1) {
						LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) imageView
								.getLayoutParams();
						param.setMargins(8, 0, 8, 0);
						imageView.setLayoutParams(param);
					}
					// The displayed image uses the URL plus the small_pic string suffix, while the
					// click listener keeps the plain URL.
					ImageLoaderHelper.displayImageDefault(imageUrls[i]
							+ getResources().getString(R.string.small_pic),
							imageView);
					imageView
							.setOnClickListener(new CrmImageClickListener(this,
									imageUrls[i]));
					linear_showImage.addView(view);
				}
			}
			String rawCollection = info.getOrderNo();
			WorkHelper.setColorAfterColon(tv_content, "记录内容: " + rawCollection,
					R.color.color_1);
			// The reminder row is shown only when getExpressCompany() has text.
			if (TextUtils.isEmpty(info.getExpressCompany())) {
				tv_warnTime.setVisibility(View.GONE);
			} else {
				tv_warnTime.setVisibility(View.VISIBLE);
				WorkHelper.setColorAfterColon(tv_warnTime,
						"提醒时间: " + info.getExpressCompany(), R.color.color_1);
			}

			if (!TextUtils.isEmpty(info.getCouponCode())) {
				tv_customer.setVisibility(View.VISIBLE);
				// The count starts at 1 and is replaced by the number of comma-separated entries,
				// so "c1,c2" gives "关联客户(2): c1,c2"; a value made only of commas splits to zero
				// entries and keeps 1.
				int number = 1;
				if (info.getCouponCode().split(",").length != 0)
					number = info.getCouponCode().split(",").length;
				tv_customer.setText("关联客户(" + number + "): "
						+ info.getCouponCode());
				tv_customer.setOnClickListener(new CrmCustomerClickListener(
						this, info));
			} else {
				tv_customer.setVisibility(View.GONE);
			}
			tv_date.setText(info.getBrand());
			tv_userName.setText(info.getBuyerName());

			// bindWork runs last, so the status and recipients views use the same record as the
			// rest of the page.
			bindWork(info);
		}
		return v;
	}

}
