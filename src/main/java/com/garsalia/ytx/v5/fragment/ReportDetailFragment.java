/*
 * Fills a report detail screen from an OrderInfo passed in the fragment arguments under
 * "workbean". onCreateView inflates the layout and binds several parts of the screen: the sender
 * avatar and name, a row of thumbnails built from the comma-separated getColor value, an
 * attachment count, linked customers, the report period and the content text. Its click listeners
 * each receive this fragment and the bean. It ends by calling onWorkSelected, which is also the
 * WorkSelectCallback entry for later updates and rebinds the status badge and the recipient line.
 * The host activity must be an ApproveDetailActivity, because it is cast to one for the content
 * links.
 */
package com.garsalia.ytx.v5.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.listener.ApproveDetailActivity;

public class ReportDetailFragment extends JYFragment implements WorkSelectCallback {

	@InjectMultiViews(ids = {R.id.iv_headImg, R.id.iv_userFlag}, fields = {"iv_headImg", "iv_userFlag"}, index = 2)
	private ImageView iv_headImg, iv_userFlag;

	@InjectMultiViews(ids = {R.id.tv_result, R.id.tv_userName, R.id.tv_date, R.id.tv_reason, R.id.tv_content,
			R.id.tv_leaveDate, R.id.tv_people, R.id.tv_customer, R.id.tv_cc_tag}, fields = {"tv_result", "tv_userName", "tv_date", "tv_reason",
			"tv_content", "tv_leaveDate", "tv_people", "tv_customer", "tv_cc_tag"}, index = 1)
	private TextView tv_customer, tv_result, tv_userName, tv_date, tv_reason, tv_content, tv_leaveDate, tv_people, tv_cc_tag;

	@InjectView(id = R.id.linear_showImage)
	private LinearLayout linear_showImage;

	@InjectView(id = R.id.layout_file)
	private LinearLayout layout_file;

	@InjectView(id = R.id.tv_fileNum)
	private TextView tv_fileNum;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Holds the image URLs of the most recent bind; it is rebuilt only when getColor is non-empty
	 * and otherwise keeps its earlier value.
	 */
	String[] imageUrls;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The annotated view fields are used right after this call, so they must already be bound
		// when it returns.
		View view = findView(R.layout.v5_reportdetail_frag);
		if (getArguments() != null) {
			if (getArguments().getSerializable("workbean") != null) {
				OrderInfo bean = (OrderInfo) getArguments().getSerializable("workbean");
				if (bean != null) {
					// For any weight other than 6, the three user-scoped "报告" preference entries
					// are reset to empty strings before binding; weight 6 leaves them as they are.
					if (bean.getWeight() != 6) {
						UserPrefs.putUserString("报告0", "");
						UserPrefs.putUserString("报告1", "");
						UserPrefs.putUserString("报告3", "");
					}
					iv_headImg.setTag(bean.getSellerName());
					ImageLoaderHelper.displayImage2(bean.getSellerName(), iv_headImg);
					iv_headImg.setOnClickListener(new ReportContactClickListener(ReportDetailFragment.this, bean));
					tv_userName.setOnClickListener(new ReportContactClickListener(ReportDetailFragment.this, bean));
					tv_userName.setText(bean.getBuyerName());
					tv_date.setText(bean.getBrand());
					WorkHelper.setColorAfterColon(tv_reason, "报告类型:  " + bean.getBuyerPhone(),R.color.color_1);
					tv_leaveDate.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(bean.getColor())) {
						// Clearing first keeps a repeated bind from stacking a second set of
						// thumbnails.
						linear_showImage.removeAllViews();
						String[] showImageStr = bean.getColor().split(",");
						// Sized to every split entry, so slots of skipped empty entries stay null.
						imageUrls = new String[showImageStr.length];
						for (int i = 0; i < showImageStr.length; i++) {
							if (!TextUtils.isEmpty(showImageStr[i])) {
								imageUrls[i] = showImageStr[i];
								View view_showImage = LayoutInflater.from(getActivity()).inflate(
										R.layout.v5_approvedetail_image, null);
								ImageView imageView = (ImageView) view_showImage.findViewById(R.id.iv_showImage);
								// Only the entry at index 1 gets 8-pixel left and right margins.
								// The index counts split entries, so this is the second entry even
								// when the first one was empty.
								if (i == 1) {
									LayoutParams lp = (LayoutParams) imageView.getLayoutParams();
									lp.setMargins(8, 0, 8, 0);
									imageView.setLayoutParams(lp);
								}
								// The thumbnail loads the entry with the small_pic string resource
								// appended, while the click listener gets the bare entry.
								ImageLoaderHelper.displayImageDefault(new StringBuilder().append(imageUrls[i])
										.append(getResources().getString(R.string.small_pic)).toString(), imageView);
								imageView.setOnClickListener(new ReportImageClickListener(ReportDetailFragment.this, imageUrls[i]));
								linear_showImage.addView(view_showImage);
							} else {
								// an empty entry is skipped; the image row is shown again after the loop
								linear_showImage.setVisibility(View.GONE);
								continue;
							}
						}
						linear_showImage.setVisibility(View.VISIBLE);
					}

					// The user flag shows only when getSize is exactly 1.
					if (bean.getSize() == 1) {
						iv_userFlag.setVisibility(View.VISIBLE);
					} else {
						iv_userFlag.setVisibility(View.GONE);
					}
					// The attachment label uses getMinCount, so 3 shows "附件(3)"; zero or a
					// negative count hides the row.
					if (bean.getMinCount() > 0) {
						layout_file.setVisibility(View.VISIBLE);
						layout_file.setOnClickListener(new ReportAttachmentClickListener(ReportDetailFragment.this, bean));
						layout_file.setVisibility(View.VISIBLE);
						layout_file.setOnClickListener(new ReportAttachmentClickListener(ReportDetailFragment.this, bean));
						tv_fileNum.setText("附件(" + bean.getMinCount() + ")");
					} else {
						layout_file.setVisibility(View.GONE);
					}
					if (!TextUtils.isEmpty(bean.getAddress())) {
						tv_customer.setVisibility(View.VISIBLE);
						int num = 1;
						// num is the number of comma-separated entries in getAddress, so "a,b"
						// gives 2. A value like "," splits to an empty array because trailing
						// empty strings are dropped, and then num keeps its default of 1. The
						// label itself shows getPhone, not the address.
						if (bean.getAddress().split(",").length != 0) {
							num = bean.getAddress().split(",").length;
						}
						tv_customer.setText("关联客户(" + num + "): " + bean.getPhone());
						tv_customer.setOnClickListener(new ReportCustomerClickListener(ReportDetailFragment.this, bean));
					} else {
						tv_customer.setVisibility(View.GONE);
					}

					String temp = bean.getBuyerPhone(), temp1 = bean.getProvince(), temp2 = bean.getCity();

					// getBuyerPhone serves as the report type here, as on the type line above.
					// Only "日报" shows a single date taken from getProvince; every other non-empty
					// type shows the range getProvince 至 getCity.
					String timestr = "时间:  " + (TextUtils.isEmpty(temp) ? null : temp.equals("日报") ? WorkHelper.formatDateOnly(temp1) :
							temp.equals("月报") ? WorkHelper.formatDateOnly(temp1) + "至" + WorkHelper.formatDateOnly(temp2) :
									temp.equals("周报") ? WorkHelper.formatDateOnly(temp1) + "至" + WorkHelper.formatDateOnly(temp2) :
											WorkHelper.formatDateOnly(temp1) + "至" + WorkHelper.formatDateOnly(temp2));
					WorkHelper.setColorAfterColon(tv_leaveDate, timestr,R.color.color_1);
					WorkHelper.setColorAfterColon(tv_content, "报告内容: " + bean.getOrderNo(),R.color.color_1);
					((ApproveDetailActivity) getActivity()).setLinkedText(tv_content, bean.getOrderNo(), 2);
					// Binds the status badge and the recipient line through the same path that a
					// later callback uses.
					onWorkSelected(bean);
				}
			}
		}
		return view;
	}

	@Override
	public final void onWorkSelected(OrderInfo orderInfo) {
		// The status background needs the activity context, so with no attached activity the call
		// changes nothing.
		if (getActivity() != null) {
			tv_result.setText(WorkHelper.getWorkTypeName(orderInfo.getBuyerId()));
			WorkHelper.setStatusBackground(tv_result, orderInfo.getStock(), getActivity());
			String sending = "";
			// Up to two recipients show getComment alone; a length of 5 gives getComment followed
			// by "等5人".
			if (orderInfo.getLength() <= 2) {
				sending = "已提交至: " + orderInfo.getComment();
			} else {
				sending = "已提交至: " + orderInfo.getComment() + "等" + orderInfo.getLength() + "人";
			}
			WorkHelper.bindSenderLink(tv_cc_tag, orderInfo);
			WorkHelper.setColorAfterColon(tv_people, sending, R.color.color_11);
			WorkHelper.bindClickOpen(tv_people, orderInfo);
		}
	}
}
