/*
 * Shows the detail of one approval item, read from an OrderInfo passed in the fragment arguments
 * under the key "workbean". onCreateView inflates the layout and binds the header, the thumbnail
 * row, the linked-customer line, the attachment row and the user flag. It then uses getBuyerId to
 * pick which type-specific text fields to fill. Last it calls onWorkSelected, which writes the
 * status label and the "submitted to" line. The imageUrls field is rebuilt on each bind that has
 * image entries.
 */
package com.garsalia.ytx.v5.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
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

/**
 * onWorkSelected is final and also runs at the end of onCreateView, so a first bind and a later
 * callback refresh the status views the same way.
 */
public class ApproveDetailFragment extends JYFragment implements WorkSelectCallback {
	
	@InjectView( id = R.id.layout_file )
	private LinearLayout layout_file;
	@InjectView( id = R.id.linear_showImage )
	private LinearLayout linear_showImage;
	@InjectView( id = R.id.tv_fileNum )
	private TextView tv_fileNum;
	/**
	 * Field names and ids are paired by position, so a new image view needs an entry at the same
	 * place in both arrays.
	 */
	private @InjectMultiViews(fields={"iv_headImg", "iv_userFlag"},
			ids={R.id.iv_headImg, R.id.iv_userFlag},index=2)
	ImageView iv_headImg, iv_userFlag;
	/**
	 * The thirteen names and thirteen ids pair up by position. Keep both arrays in the same order
	 * when adding or removing a view.
	 */
	private @InjectMultiViews(fields={"tv_result", "tv_userName", "tv_date", "tv_reason", "tv_content", "tv_leaveDate", "tv_countTime", "tv_people", "tv_custName", "tv_custAddress", "tv_tag","tv_customer","tv_cc_tag"},
			ids={R.id.tv_result, R.id.tv_userName, R.id.tv_date, R.id.tv_reason, R.id.tv_content, R.id.tv_leaveDate, R.id.tv_countTime, R.id.tv_people, R.id.tv_custName, R.id.tv_custAddress, R.id.tv_tag,R.id.tv_customer,R.id.tv_cc_tag},index=1)
	
	TextView tv_result, tv_userName, tv_date, tv_reason, tv_content, tv_leaveDate, tv_countTime, tv_people, tv_custName, tv_custAddress, tv_tag,tv_customer,tv_cc_tag;
	
	
	/***********************************  生命周期   *******************************************/

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Every annotated field below is used right after this call, so all of them must be bound
		// to the inflated layout by then.
		View view = findView(R.layout.v5_approvedetail_frag);
		
		// If the argument is missing, the layout comes back with its default contents. If the
		// value is not an OrderInfo, the cast throws a ClassCastException.
		if(getArguments()!=null && getArguments().getSerializable("workbean")!=null){
			OrderInfo bean = (OrderInfo) getArguments().getSerializable("workbean");
			if(bean != null){
				// 初始化头像
				iv_headImg.setTag(bean.getSellerName());
				ImageLoaderHelper.displayImage2(bean.getSellerName(),iv_headImg);
				
				iv_headImg.setOnClickListener(new ApproveContactClickListener(this, bean));
				tv_userName.setOnClickListener(new ApproveContactClickListener(this, bean));
				
				// 初始化图片
				if(!TextUtils.isEmpty(bean.getColor())){
					// Clears any thumbnails already in the row, so a second bind does not add
					// duplicates.
					linear_showImage.removeAllViews();
					
					// Example: "a,,b" gives three entries, so imageUrls has length 3, slot 1 stays
					// null and two thumbnails are added. Trailing empty entries are dropped by
					// split, so "a,b," gives length 2.
					String[] split = bean.getColor().split(",");
					imageUrls = new String[split.length];
					for(int i=0; i<split.length;i++){
						if(!TextUtils.isEmpty(split[i])){
							imageUrls[i] = split[i];
						} else {
							// An empty URL is skipped. Its slot in imageUrls stays null and the
							// remaining URLs and fields are still bound.
							continue;
						}
						View layout = LayoutInflater.from(getActivity()).inflate(R.layout.v5_approvedetail_image, null);
						ImageView iv_showImage = (ImageView) layout.findViewById(R.id.iv_showImage);
						
						// Only the entry at split index 1 gets the 8-pixel side margins. If that
						// entry is empty, no thumbnail gets them.
						if(i == 1){
							LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) iv_showImage.getLayoutParams();
							layoutParams.setMargins(8,  0, 8, 0);
							iv_showImage.setLayoutParams(layoutParams);
						}
						
						// 小图显示
						String imgUrl = imageUrls[i] + getResources().getString(R.string.small_pic);
						ImageLoaderHelper.displayImageDefault(imgUrl, iv_showImage);
						iv_showImage.setOnClickListener(new ApproveImageClickListener(this, imageUrls[i]));
						linear_showImage.addView(layout);
					}
					linear_showImage.setVisibility(View.VISIBLE);
				}
				
				// 初始化客户名称
				if(!TextUtils.isEmpty(bean.getAddress())){
					tv_customer.setVisibility(View.VISIBLE);
					// Counts the comma-separated entries. "x,y" gives 2, and "," splits to an
					// empty array, which falls back to 1.
					int length = bean.getAddress().split(",").length !=0 ? bean.getAddress().split(",").length : 1;
					tv_customer.setText("关联客户("+length+"): "+bean.getPhone());

					tv_customer.setOnClickListener(new ApproveCustomerClickListener(this, bean));
				} else {
					tv_customer.setVisibility(View.GONE);
				}
				
				// Lets long text in these two views scroll inside the view's bounds.
				tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());  
				tv_reason.setMovementMethod(ScrollingMovementMethod.getInstance());  
				
				tv_userName.setText(bean.getBuyerName());
				tv_date.setText(bean.getBrand());
				// 判断是否有附件显示
				if(bean.getMinCount()>0){
					layout_file.setVisibility(View.VISIBLE);
					layout_file.setOnClickListener(new ApproveAttachmentClickListener(this, bean));
					layout_file.setVisibility(View.VISIBLE);
					layout_file.setOnClickListener(new ApproveAttachmentClickListener(this, bean));
					tv_fileNum.setText("附件("+bean.getMinCount()+")");
				} else {
					layout_file.setVisibility(View.GONE);
				}
				
				// 判断是否显示用户标识
				if(bean.getSize()==1){
					iv_userFlag.setVisibility(View.VISIBLE);
				}else{
					iv_userFlag.setVisibility(View.GONE);
				}
				
				// Any id other than 1, 2, 3 or 7 leaves the type-specific fields as the layout
				// defines them. The same id also names the work type in onWorkSelected.
				switch (bean.getBuyerId()) {
				case 2:
					// 报销申请
					tv_reason.setVisibility(View.VISIBLE);
					String reason = "报销事由: "+bean.getOrderNo();
					WorkHelper.setColorAfterColon(tv_reason, reason, R.color.color_1);
					String content = "报销金额: ￥"+bean.getOrderId()+"";
					WorkHelper.setColorAfterColon(tv_content, content, R.color.color_10);
					break;
				case 3 :
					String display = "审批事项: " + bean.getOrderNo();
					WorkHelper.setColorAfterColon(tv_content, display, R.color.color_1);
					if(!TextUtils.isEmpty(bean.getBuyerPhone())){
						String value = bean.getBuyerPhone();
						tv_tag.setVisibility(View.VISIBLE);
						tv_tag.setText(value);
					}
					break;
				case 1:
					// 请假申请
					WorkHelper.setColorAfterColon(tv_reason, "类型: "+bean.getBuyerPhone(), R.color.color_1);
					String cause = "事由: "+bean.getShipCode();
					WorkHelper.setColorAfterColon(tv_content, cause, R.color.color_1);
					String leaveTime = "请假时间: "+WorkHelper.formatDateTimeMinute(bean.getProvince())+"至"+WorkHelper.formatDateTimeMinute(bean.getCity());
					String hours = "";
					// Example: category "2" and shipName "3" give both days and hours. Category
					// "2" with shipName "0" gives days only. An empty category or "0" gives hours
					// only.
					if(!TextUtils.isEmpty(bean.getCategory()) && !bean.getCategory().equals("0")){
						if(!TextUtils.isEmpty(bean.getShipName()) && !bean.getShipName().equals("0")){
							hours = "时长: "+bean.getCategory()+"天"+bean.getShipName()+"小时";
						} else {
							hours = "时长: "+bean.getCategory()+"天";
						}
					} else {
						hours = "时长: "+bean.getShipName()+"小时";
					}
					WorkHelper.setColorAfterColon(tv_countTime, hours, R.color.color_1);
					WorkHelper.setColorAfterColon(tv_leaveDate, leaveTime, R.color.color_1);
					tv_countTime.setVisibility(View.VISIBLE);
					tv_reason.setVisibility(View.VISIBLE);
					tv_leaveDate.setVisibility(View.VISIBLE);
					break;
				case 7:
					// 外出申请
					tv_custName.setVisibility(View.VISIBLE);
					tv_custAddress.setVisibility(View.VISIBLE);
					tv_leaveDate.setVisibility(View.VISIBLE);
					WorkHelper.setColorAfterColon(tv_content, "外出事由: "+bean.getOrderNo(), R.color.color_1);
					tv_custName.setVisibility(View.GONE);
					tv_custAddress.setVisibility(View.GONE);
					tv_custName.setVisibility(View.GONE);
					tv_custName.setVisibility(View.GONE);
					
					String outTime = "外出时间: "+WorkHelper.formatDateTimeMinute(bean.getProvince())+"至"+WorkHelper.formatDateTimeMinute(bean.getCity());
					WorkHelper.setColorAfterColon(tv_leaveDate, outTime, R.color.color_1);
					 
					break;
				}
				
				// Runs last, so the status views are filled only after the type-specific fields.
				onWorkSelected(bean);
			}
		}
		return view;
	}
	
	

	@Override
	public final void onWorkSelected(OrderInfo bean) {
		// When the fragment has no activity, none of the status views are updated, since
		// setStatusBackground takes the activity as an argument.
		if(getActivity()!=null){
			WorkHelper.bindSenderLink(tv_cc_tag, bean);
			
			
			String status = WorkHelper.getApprovalStatusName(bean.getStock());
			// The label is the work type name for getBuyerId, a hyphen, then the status name for
			// getStock.
			String finalStatus = WorkHelper.getWorkTypeName(bean.getBuyerId())+"-" + status;
			tv_result.setText(finalStatus);
			WorkHelper.setStatusBackground(tv_result, bean.getStock(), getActivity());
			
			String showStr = "已提交至: " + bean.getComment();
			WorkHelper.setColorAfterColon(tv_people, showStr, R.color.color_11);
			WorkHelper.bindClickOpen(tv_people, bean);
		}
	}
	/**
	 * Stays null until a bind with a non-empty getColor. Each slot holds that entry's URL, or null
	 * for an empty entry.
	 */
	String[] imageUrls;
	
	
}
