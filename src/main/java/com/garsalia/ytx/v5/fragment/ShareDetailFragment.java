/*
 * Fills a share detail screen from the OrderInfo stored under "workbean" in the fragment
 * arguments. onCreateView inflates the layout and binds the sender avatar and name, thumbnails
 * from the comma-separated getColor value, the attachment count, the date and the linked content.
 * It then hands the bean to bindShareInfo, which sets the status badge and the share-recipient
 * line. onWorkSelected reruns only bindShareInfo, so a later selection updates those two views and
 * leaves the rest as first bound. The host must be an ApproveDetailActivity, since onCreateView
 * casts to it.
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
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.listener.ApproveDetailActivity;

public class ShareDetailFragment extends JYFragment implements  WorkSelectCallback {

	@InjectView(id = R.id.iv_headImg)
	private ImageView iv_headImg;

	@InjectMultiViews(ids = {R.id.tv_result, R.id.tv_userName,
			R.id.tv_date, R.id.tv_content, R.id.tv_people}, fields = {
			"tv_result", "tv_userName", "tv_date", "tv_content", "tv_people"}, index = 1 )
	private TextView tv_result, tv_userName, tv_date, tv_content, tv_people;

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
	 * The cast is unchecked, so it throws ClassCastException under any other host activity type
	 * and returns null while the fragment is detached.
	 */
	public final ApproveDetailActivity getApproveActivity(){
		return (ApproveDetailActivity) getActivity();
	}

	/**
	 * Holds URLs from the most recent bind, one slot per split entry; slots at and after an empty
	 * entry stay null because the loop stops there.
	 */
	String[] imageUrls;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = findView(R.layout.v5_sharedetail_frag);
		if (getArguments() != null) {
			if (getArguments().getSerializable("workbean") != null) {
				final OrderInfo bean = (OrderInfo) getArguments()
						.getSerializable("workbean");
				if (bean != null) {
					iv_headImg.setTag(bean.getSellerName());
					ImageLoaderHelper.displayImage2(
							bean.getSellerName(), iv_headImg);
					iv_headImg.setOnClickListener(new ShareContactClickListener(ShareDetailFragment.this, bean));
					tv_userName.setOnClickListener(new ShareContactClickListener(ShareDetailFragment.this, bean));
					if (!TextUtils.isEmpty(bean.getColor())) {
						linear_showImage.removeAllViews();
						String[] showImageStr = bean.getColor().split(",");
						imageUrls = new String[showImageStr.length];
						// The row is made visible before the loop, so it stays visible only if the
						// loop reaches no empty entry.
						linear_showImage.setVisibility(View.VISIBLE);
						for (int i = 0; i < showImageStr.length; i++) {
							if (!TextUtils.isEmpty(showImageStr[i])) {
								imageUrls[i] = showImageStr[i];
								View view_showImage = LayoutInflater.from(
										getActivity()).inflate(
										R.layout.v5_approvedetail_image, null);
								ImageView imageView = (ImageView) view_showImage
										.findViewById(R.id.iv_showImage);
								// Only the second split entry gets 8-pixel left and right margins.
								if (i == 1) {
									LayoutParams lp = (LayoutParams) imageView
											.getLayoutParams();
									lp.setMargins(8, 0, 8, 0);
									imageView.setLayoutParams(lp);
								}

								// The thumbnail loads the entry with the small_pic suffix
								// appended; the click listener gets the URL without the suffix.
								ImageLoaderHelper.displayImageDefault(
										new StringBuilder()
												.append(imageUrls[i])
												.append(getResources()
														.getString(
																R.string.small_pic))
												.toString(),imageView
										);

								imageView.setOnClickListener(new ShareImageClickListener(ShareDetailFragment.this, imageUrls[i]));
								linear_showImage.addView(view_showImage);
							} else {
								// an empty entry hides the image row and ends the image loop here
								linear_showImage.setVisibility(View.GONE);
								// Attachments, date, user name, content and share info are still
								// bound below.
								break;
							}
						}
					}

					// A positive getMinCount shows the attachment row with its count, for example
					// "附件(2)"; zero or a negative count hides the row.
					if (bean.getMinCount() > 0) {
						layout_file.setVisibility(View.VISIBLE);
						layout_file.setOnClickListener(new ShareAttachmentClickListener(ShareDetailFragment.this, bean));
						tv_fileNum.setText("附件(" + bean.getMinCount()
								+ ")");
					} else {
						layout_file.setVisibility(View.GONE);
					}

					tv_date.setText(bean.getBrand());
					tv_userName.setText(bean.getBuyerName());
					((ApproveDetailActivity) getActivity()).setLinkedText(tv_content, bean.getOrderNo(), 1);

					bindShareInfo(bean);
				}
			}
		}
		return view;
	}

	/**
	 * Sets the status badge background from getStock and its text from getBuyerId, then builds the
	 * share line. Up to two recipients show getComment alone; more recipients add "等" and the
	 * count, so a length of 4 ends in "等4人". The click listener is replaced on every call.
	 */
	private void bindShareInfo(OrderInfo bean){
		WorkHelper.setStatusBackground(tv_result, bean.getStock(), getActivity());
		tv_result.setText(WorkHelper.getWorkTypeName(bean.getBuyerId()));
		String str = "";
		if (bean.getLength() <= 2) {
			str = "分享至: " + bean.getComment();
		} else {
			str = "分享至: " + bean.getComment() + "等"
					+ bean.getLength() + "人";
		}
		WorkHelper.setColorAfterColon(tv_people, str, R.color.color_11);
		tv_people.setOnClickListener(new ShareWorkClickListener(this, bean));
	}

	@Override
	public final void onWorkSelected(OrderInfo orderInfo) {
		// Callbacks are ignored while detached, because bindShareInfo passes getActivity to the
		// status helper.
		if(getActivity() != null){
			bindShareInfo(orderInfo);
		}
	}
}
