/*
 * Shows one OrderInfo, passed in the fragment arguments under "workbean", as a detail page: the
 * header image, names, date, linked content text, a row of thumbnails and an attachment row.
 * onCreateView fills every view once from that argument and ends by calling bindDetail, which sets
 * only the status label, its background and the members line. onWorkSelected re-runs just
 * bindDetail for a newly chosen item, and only while the fragment is attached. onCreateView reads
 * the injected view fields right after findView returns, so injection has to be done by then.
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

public class ProjectManagerDetailFragment extends JYFragment implements
		WorkSelectCallback {

	@InjectView(id = R.id.iv_headImg)
	private ImageView iv_headImg;

	@InjectMultiViews(fields = { "tv_result", "tv_userName", "tv_date",
			"tv_content", "tv_people" }, ids = { R.id.tv_result,
			R.id.tv_userName, R.id.tv_date, R.id.tv_content, R.id.tv_people }, index = 1)
	private TextView tv_userName;

	@InjectMultiViews(fields = { "tv_result", "tv_userName", "tv_date",
			"tv_content", "tv_people" }, ids = { R.id.tv_result,
			R.id.tv_userName, R.id.tv_date, R.id.tv_content, R.id.tv_people }, index = 1)
	private TextView tv_date;

	@InjectMultiViews(fields = { "tv_result", "tv_userName", "tv_date",
			"tv_content", "tv_people" }, ids = { R.id.tv_result,
			R.id.tv_userName, R.id.tv_date, R.id.tv_content, R.id.tv_people }, index = 1)
	private TextView tv_content;

	@InjectMultiViews(fields = { "tv_result", "tv_userName", "tv_date",
			"tv_content", "tv_people" }, ids = { R.id.tv_result,
			R.id.tv_userName, R.id.tv_date, R.id.tv_content, R.id.tv_people }, index = 1)
	private TextView tv_people;

	@InjectMultiViews(fields = { "tv_result", "tv_userName", "tv_date",
			"tv_content", "tv_people" }, ids = { R.id.tv_result,
			R.id.tv_userName, R.id.tv_date, R.id.tv_content, R.id.tv_people }, index = 1)
	private TextView tv_result;

	@InjectView(id = R.id.layout_file)
	private LinearLayout layout_file;

	@InjectView(id = R.id.tv_fileNum)
	private TextView tv_fileNum;

	@InjectView(id = R.id.linear_showImage)
	private LinearLayout linear_showImage;

	/**
	 * Sets the status label's background from getStock and its text from the type name looked up
	 * by getBuyerId. The members line gets a click listener bound to this same workBean, so each
	 * call replaces the listener set by the previous one.
	 */
	private void bindDetail(OrderInfo workBean) {
		WorkHelper.setStatusBackground(tv_result, workBean.getStock(),
				getActivity());
		tv_result
				.setText(WorkHelper.getWorkTypeName(workBean.getBuyerId()));
		WorkHelper.setColorAfterColon(tv_people, "项目成员可见", R.color.color_11);
		tv_people.setOnClickListener(new WorkItemClickListener(this, workBean));
	}

	@Override
	public final void onWorkSelected(OrderInfo workBean) {
		// bindDetail hands getActivity() to WorkHelper, so a callback that arrives after the
		// fragment is detached is dropped rather than run with a null context.
		if (getActivity() != null) {
			bindDetail(workBean);
		}
	}

	/**
	 * The cast throws ClassCastException if the host activity is any other type, and it returns
	 * null while the fragment is detached.
	 */
	public final ApproveDetailActivity getApproveActivity() {
		return (ApproveDetailActivity) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Filled by position from the comma-separated list, so skipped empty entries leave null slots:
	 * "a,,b" gives {"a", null, "b"}.
	 */
	String[] imageUrls;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = findView(R.layout.v5_sharedetail_frag);
		if (getArguments() != null) {
			if (getArguments().getSerializable("workbean") != null) {
				OrderInfo workBean = (OrderInfo) getArguments().getSerializable(
						"workbean");
				if (workBean != null) {
					iv_headImg.setTag(workBean.getSellerName());
					ImageLoaderHelper.displayImage2(workBean.getSellerName(),
							iv_headImg);
					// The head image and the user name each get their own listener instance, both
					// bound to the same workBean.
					iv_headImg.setOnClickListener(new ContactClickListener2(
							this, workBean));
					tv_userName.setOnClickListener(new ContactClickListener2(
							this, workBean));
					if (!TextUtils.isEmpty(workBean.getColor())) {
						// Clears earlier thumbnails so that building the view again does not stack
						// a second set.
						linear_showImage.removeAllViews();
						// String.split drops trailing empty strings, so "a,b," yields two entries
						// and "a,,b" yields three with an empty middle one.
						String[] logoId = workBean.getColor().split(",");
						imageUrls = new String[logoId.length];
						for (int i = 0; i < logoId.length; i++) {
							// An empty entry, such as the middle one in "a,,b", is skipped and
							// gets no thumbnail.
							if (!TextUtils.isEmpty(logoId[i])) {
								imageUrls[i] = logoId[i];
								View rootView = LayoutInflater.from(
										getActivity()).inflate(
										R.layout.v5_approvedetail_image, null);
								ImageView iv_showimage = (ImageView) rootView
										.findViewById(R.id.iv_showImage);
								// The check uses the split index, not the number of thumbnails
								// already added. With ",a,b" the first visible thumbnail, "a", is
								// the one that gets the side margins. setMargins takes pixels, so
								// the 8 is not scaled by screen density.
								if (i == 1) {
									LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_showimage
											.getLayoutParams();
									layoutParams.setMargins(8, 0, 8, 0);
									iv_showimage.setLayoutParams(layoutParams);
								}
								// The small_pic suffix is appended only to the URL that is loaded
								// into the thumbnail, while the click listener gets the bare URL.
								ImageLoaderHelper.displayImageDefault(
										imageUrls[i]
												+ getResources().getString(
														R.string.small_pic),
										iv_showimage);
								iv_showimage
										.setOnClickListener(new ImageClickListener2(
												this, imageUrls[i]));
								linear_showImage.addView(rootView);
							} else {
								continue;
							}
						}
						linear_showImage.setVisibility(View.VISIBLE);
					}
					// getMinCount is used as the attachment count. A count of 3 shows the row
					// labeled "附件(3)", while 0 or a negative value hides it and registers no
					// listener.
					if (workBean.getMinCount() > 0) {
						layout_file.setVisibility(View.VISIBLE);
						layout_file.setOnClickListener(new AttachmentClickListener2(
								this, workBean));
						tv_fileNum.setText("附件(" + workBean.getMinCount() + ")");
					} else {
						layout_file.setVisibility(View.GONE);
					}
					tv_date.setText(workBean.getBrand());
					tv_userName.setText(workBean.getBuyerName());
					((ApproveDetailActivity) getActivity()).setLinkedText(tv_content,
							workBean.getOrderNo(), 1);
					// Runs last, after the fields that come only from the arguments have been set.
					bindDetail(workBean);
				}
			}
		}

		return view;
	}

}
