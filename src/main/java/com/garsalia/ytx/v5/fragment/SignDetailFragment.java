/*
 * Shows the detail of one check-in record. onCreateView inflates the layout, reads an OrderInfo
 * passed under the "workbean" argument, binds its fields into the injected views and attaches
 * click listeners built from this fragment and the record. It ends by calling onWorkSelected,
 * which fills the status and recipients rows. Because that method is also the WorkSelectCallback
 * entry point, the same rows can be bound again later with another OrderInfo. The host activity is
 * cast to ApproveDetailActivity, so the fragment must live inside that activity.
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
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.listener.ApproveDetailActivity;

/**
 * 签到详情
 */
public class SignDetailFragment extends JYFragment implements WorkSelectCallback{

	@InjectMultiViews(fields = {"tv_result","tv_userName","tv_date","tv_customer","tv_content","tv_people","tv_cc_tag"},ids = {R.id.tv_result,R.id.tv_userName,R.id.tv_date,R.id.tv_customer,R.id.tv_content,R.id.tv_people,R.id.tv_cc_tag},index = 1)
	private TextView tv_result,tv_userName,tv_date,tv_customer,tv_content,tv_people,tv_cc_tag;
	@InjectMultiViews(fields={"iv_headImg","iv_userFlag"},ids={R.id.iv_headImg,R.id.iv_userFlag},index = 2)
	private  ImageView iv_headImg,iv_userFlag;
	@InjectView(id = R.id.tv_fileNum)
	private TextView tv_fileNum;
	@InjectView(id = R.id.layout_file)
	private LinearLayout layout_file;
	@InjectView(id = R.id.linear_showImage)
	private LinearLayout linear_showImage;
	@InjectView(id = R.id.tv_isEqual)
	private TextView tv_isEqual;
	@InjectView(id =R.id.tv_address )
	private TextView tv_address;

	/**
	 * Has one slot per comma-separated entry of getColor(); slots for empty entries stay null.
	 */
	String[] imageUrls;

	/**
	 * Casts without a check, so calling it from any other host activity throws ClassCastException.
	 */
	public final ApproveDetailActivity getApproveActivity() {
		return (ApproveDetailActivity) getActivity();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=findView(R.layout.v5_signdetail_frg);
		// When the "workbean" argument is absent nothing is bound, and the bare inflated layout is
		// returned.
		if(getArguments()!=null&&getArguments().getSerializable("workbean")!=null){
        final OrderInfo workInfo=(OrderInfo) getArguments().getSerializable("workbean");
        if(workInfo!=null){
			//设置头像
			iv_headImg.setTag(workInfo.getSellerName());
			ImageLoaderHelper.displayImage2(workInfo.getSellerName(), iv_headImg);
			// The avatar and the name each get their own SignContactClickListener, built from the
			// same record.
			iv_headImg.setOnClickListener(new SignContactClickListener(this, workInfo));
			tv_userName.setOnClickListener(new SignContactClickListener(this,workInfo));
			//关联客户
			if (!TextUtils.isEmpty(workInfo.getAddress())) {
				tv_customer.setVisibility(View.VISIBLE);
				// The count is the number of comma-separated entries, never less than one: "a,b"
				// gives 2, while "," splits to an empty array because trailing empty strings are
				// dropped, and so gives 1.
				int size = workInfo.getAddress().split(",").length == 0 ? 1
						: workInfo.getAddress().split(",").length;
				tv_customer.setText("关联客户(" + size + "): " + workInfo.getPhone());
				tv_customer.setOnClickListener(new SignCustomerClickListener(this,workInfo.getAddress()+""));
			} else {
				tv_customer.setVisibility(View.GONE);
			}
			//设置图片
			if (!TextUtils.isEmpty(workInfo.getColor())) {
				// Cleared first so that binding again does not add thumbnails after earlier ones.
				linear_showImage.removeAllViews();
				String url = workInfo.getColor();
				String[] s = url.split(",");
				imageUrls = new String[s.length];
				for (int i = 0; i < s.length; i++) {
					// An empty entry such as the middle one in "a,,b" is skipped; the remaining
					// images and the later bindings still run.
					if(TextUtils.isEmpty(s[i])){
						linear_showImage.setVisibility(View.GONE);
						continue;
					}
					imageUrls[i]=s[i];
					View imageView = LayoutInflater.from(getActivity()).inflate(
							R.layout.v5_approvedetail_image, null);
					ImageView image = (ImageView) imageView.findViewById(R.id.iv_showImage);
					// Only the view at index 1 gets 8-pixel side margins, which space it from its
					// neighbours.
					if (i == 1) {
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) image
								.getLayoutParams();
						params.setMargins(8, 0, 8, 0);
						image.setLayoutParams(params);
					}
					// The loaded URL is the entry with the small_pic string resource appended,
					// while the click listener receives the bare entry.
					ImageLoaderHelper.displayImageDefault(imageUrls[i]+getResources().getString(R.string.small_pic), image);
					image.setOnClickListener(new SignImageClickListener(this, imageUrls[i]));
					linear_showImage.addView(imageView);
				}
				// Shown after the loop even if an empty entry hid the row inside it.
				linear_showImage.setVisibility(View.VISIBLE);
			}
			if (workInfo.getSize() == 1) {
				iv_userFlag.setVisibility(View.VISIBLE);
			} else {
				iv_userFlag.setVisibility(View.GONE);
			}
			//设置附件
			if (workInfo.getMinCount()>0) {
				layout_file.setVisibility(View.VISIBLE);
				layout_file.setOnClickListener(new SignAttachmentClickListener(this,workInfo));
				layout_file.setVisibility(View.VISIBLE);
				layout_file.setOnClickListener(new SignAttachmentClickListener(this,workInfo));
				tv_fileNum.setText("附件(" + workInfo.getMinCount() + ")");
			} else {
				layout_file.setVisibility(View.GONE);
			}
			//设置签到人名称
			tv_userName.setText(workInfo.getBuyerName());
			tv_date.setText(workInfo.getBrand());
			//设置地址
			tv_address.setText(workInfo.getSpecText());
			tv_address.setOnClickListener(new SignMapClickListener(this));
			//是否准时
			if(workInfo.getPriority()==1){
				tv_isEqual.setVisibility(View.VISIBLE);
			}else{
				tv_isEqual.setVisibility(View.GONE);
			}
			if (TextUtils.isEmpty(workInfo.getOrderNo())) {
				tv_content.setVisibility(View.GONE);
			}else{
				// An empty value hides the row; otherwise the text after the colon is coloured
				// with color_1.
				WorkHelper.setColorAfterColon(tv_content, "说明: "+workInfo.getOrderNo(), R.color.color_1);
				tv_content.setVisibility(View.VISIBLE);
			}
			((ApproveDetailActivity) getActivity()).setLinkedText(tv_content, workInfo.getOrderNo(),
					2);
			// Fills the status and recipient rows from the same record, through the same path the
			// callback uses.
			onWorkSelected(workInfo);

		}
	}
	  return view;
	}
	
	@Override
	public final void onWorkSelected(OrderInfo order) {
		// Returns early when detached, since the status background needs the activity.
		if (getActivity() == null) {
			return;
		}
		tv_result.setText(WorkHelper.getWorkTypeName(order.getBuyerId()));
		WorkHelper.setStatusBackground(tv_result, order.getStock(), getActivity());

		String comments = "";
		// Up to two recipients show only the comment text; more add the total, so comment "A" with
		// length 5 gives "已提交至: A等5人".
		if (order.getLength() <= 2) {
			comments = "已提交至: " + order.getComment();
		} else {
			comments = "已提交至: " + order.getComment() + "等" + order.getLength() + "人";
		}

		// 抄送标签
		WorkHelper.bindSenderLink(tv_cc_tag, order);

		// The recipients text is coloured after its colon and made clickable with the same order.
		WorkHelper.setColorAfterColon(tv_people, comments, R.color.color_11);
		WorkHelper.bindClickOpen(tv_people, order);
	}

}
