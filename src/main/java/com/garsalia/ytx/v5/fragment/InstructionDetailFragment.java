/*
 * Shows one task read from an OrderInfo passed as the "workbean" argument: avatar, names, image
 * thumbnails, attachment count, content and deadline, plus a status header and an executor line.
 * onCreateView binds the fixed fields and then calls onWorkSelected. onWorkSelected is public
 * through WorkSelectCallback and rebinds only the status header, copy-to tag and executor line.
 * The host activity must be an ApproveDetailActivity and must hold a TitleFragment_Login at
 * R.id.title_fragment, because both are cast directly.
 */
package com.garsalia.ytx.v5.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.listener.ApproveDetailActivity;

public class InstructionDetailFragment extends JYFragment implements WorkSelectCallback{
	@InjectMultiViews(fields = {"tv_result", "tv_userName", "tv_date", "tv_reason", "tv_content", "tv_submit",
			"tv_createGroup", "tv_cc_tag"}, ids = {R.id.tv_result, R.id.tv_userName, R.id.tv_date, R.id.tv_reason,
			R.id.tv_content, R.id.tv_submit, R.id.tv_createGroup, R.id.tv_cc_tag}, index = 1)
	private TextView tv_result;
	@InjectMultiViews(fields = {"tv_result", "tv_userName", "tv_date", "tv_reason", "tv_content", "tv_submit",
			"tv_createGroup", "tv_cc_tag"}, ids = {R.id.tv_result, R.id.tv_userName, R.id.tv_date, R.id.tv_reason,
			R.id.tv_content, R.id.tv_submit, R.id.tv_createGroup, R.id.tv_cc_tag}, index = 1)
	private TextView tv_userName;
	@InjectMultiViews(fields = {"tv_result", "tv_userName", "tv_date", "tv_reason", "tv_content", "tv_submit",
			"tv_createGroup", "tv_cc_tag"}, ids = {R.id.tv_result, R.id.tv_userName, R.id.tv_date, R.id.tv_reason,
			R.id.tv_content, R.id.tv_submit, R.id.tv_createGroup, R.id.tv_cc_tag}, index = 1)
	private TextView tv_date;
	@InjectMultiViews(fields = {"tv_result", "tv_userName", "tv_date", "tv_reason", "tv_content", "tv_submit",
			"tv_createGroup", "tv_cc_tag"}, ids = {R.id.tv_result, R.id.tv_userName, R.id.tv_date, R.id.tv_reason,
			R.id.tv_content, R.id.tv_submit, R.id.tv_createGroup, R.id.tv_cc_tag}, index = 1)
	private TextView tv_reason;
	@InjectMultiViews(fields = {"tv_result", "tv_userName", "tv_date", "tv_reason", "tv_content", "tv_submit",
			"tv_createGroup", "tv_cc_tag"}, ids = {R.id.tv_result, R.id.tv_userName, R.id.tv_date, R.id.tv_reason,
			R.id.tv_content, R.id.tv_submit, R.id.tv_createGroup, R.id.tv_cc_tag}, index = 1)
	private TextView tv_content;
	@InjectMultiViews(fields = {"tv_result", "tv_userName", "tv_date", "tv_reason", "tv_content", "tv_submit",
			"tv_createGroup", "tv_cc_tag"}, ids = {R.id.tv_result, R.id.tv_userName, R.id.tv_date, R.id.tv_reason,
			R.id.tv_content, R.id.tv_submit, R.id.tv_createGroup, R.id.tv_cc_tag}, index = 1)
	private TextView tv_submit;
	@InjectMultiViews(fields = {"iv_headImg", "iv_userFlag"}, ids = {R.id.iv_headImg, R.id.iv_userFlag}, index = 2)
	private ImageView iv_headImg;
	@InjectMultiViews(fields = {"iv_headImg", "iv_userFlag"}, ids = {R.id.iv_headImg, R.id.iv_userFlag}, index = 2)
	private ImageView iv_userFlag;
	
	@InjectView(id = R.id.linear_showImage)
	private LinearLayout linear_showImage;
	@InjectView(id = R.id.Linear_1)
	private LinearLayout Linear_1;
	
	@InjectMultiViews(fields = {"tv_result", "tv_userName", "tv_date", "tv_reason", "tv_content", "tv_submit",
			"tv_createGroup", "tv_cc_tag"}, ids = {R.id.tv_result, R.id.tv_userName, R.id.tv_date, R.id.tv_reason,
			R.id.tv_content, R.id.tv_submit, R.id.tv_createGroup, R.id.tv_cc_tag}, index = 1)
	private TextView tv_createGroup;
	
	@InjectView(id = R.id.layout_file)
	private LinearLayout layout_file;
	@InjectView(id = R.id.tv_fileNum)
	private TextView tv_fileNum;
	@InjectMultiViews(fields = {"tv_result", "tv_userName", "tv_date", "tv_reason", "tv_content", "tv_submit",
			"tv_createGroup", "tv_cc_tag"}, ids = {R.id.tv_result, R.id.tv_userName, R.id.tv_date, R.id.tv_reason,
			R.id.tv_content, R.id.tv_submit, R.id.tv_createGroup, R.id.tv_cc_tag}, index = 1)
	private TextView tv_cc_tag;
	
	//图片地址集合
	String[] workTypes;

	
	@InjectView(id=R.id.btn_click)
	private Button btn_click;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = findView(R.layout.v5_instructiondetail_frag);
		btn_click.setOnClickListener(new NoOpClickListener(this));

		((TitleFragment_Login) getActivity().getSupportFragmentManager().findFragmentById(R.id.title_fragment)).setTitle("任务");
		// Without arguments or a "workbean" value, the view is returned with only the title set
		// and nothing else bound.
		if(getArguments()==null || getArguments().getSerializable("workbean")==null){
			return view;
		}
		final OrderInfo bean =  (OrderInfo)getArguments().getSerializable("workbean");
		if(bean==null){
			return view;
		}
		// The avatar is loaded from the seller name, and the view's tag is set to the same value.
		iv_headImg.setTag(bean.getSellerName());
		ImageLoaderHelper.displayImage2(bean.getSellerName(), iv_headImg);
		iv_headImg.setOnClickListener(new ContactClickListener(this, bean));
		tv_userName.setOnClickListener(new ContactClickListener(this, bean));
		tv_userName.setText(bean.getBuyerName());
		tv_date.setText(bean.getBrand());
		// This header is provisional; onWorkSelected, called at the end, rewrites it.
		tv_result.setText(WorkHelper.getWorkTypeName(bean.getBuyerId()));
		// This text is replaced further down by the formatted deadline built from the same value.
		tv_content.setText("结束时间:"+bean.getCity());
		if(!TextUtils.isEmpty(bean.getColor())){
			linear_showImage.removeAllViews();
			// split drops trailing empty strings, so "a,b," yields two entries. The array is sized
			// to the split result so its positions match the loop index.
			String[] imgUrls = bean.getColor().split(",");
			workTypes = new String[imgUrls.length];
			for (int i = 0; i < imgUrls.length;i++)  {
				// An empty entry, for example from "a,,b", is skipped; the attachment, flag,
				// status and executor binding below still run.
				if(TextUtils.isEmpty(imgUrls[i])){
					continue;
				}
				workTypes[i] = imgUrls[i];
				View imageView = LayoutInflater.from(getActivity()).inflate(R.layout.v5_approvedetail_image, null);
				ImageView iv_showImage = (ImageView)imageView.findViewById(R.id.iv_showImage);
			
				// Only the thumbnail at index 1 gets 8 pixel left and right margins, which space
				// it from its neighbours. If entry 1 is empty, no margins are applied.
				if(i==1){
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)iv_showImage.getLayoutParams();
					lp.setMargins(8, 0, 8, 0);
					iv_showImage.setLayoutParams(lp);
				}
				// The thumbnail is loaded from the URL with the small_pic string resource
				// appended, while the click handler receives the plain URL.
				ImageLoaderHelper.displayImageDefault(workTypes[i]+getResources().getString(R.string.small_pic), iv_showImage);
				iv_showImage.setOnClickListener(new ImageClickListener(this,workTypes[i]));
				linear_showImage.addView(imageView);
			}
			linear_showImage.setVisibility(View.VISIBLE);
		}
		
		// A positive count shows the attachment row labelled with it, so 3 gives "附件(3)"; zero or
		// less hides the row.
		if(bean.getMinCount()>0){
			layout_file.setVisibility(View.VISIBLE);
			layout_file.setOnClickListener(new AttachmentClickListener(this, bean));
			layout_file.setVisibility(View.VISIBLE);
			layout_file.setOnClickListener(new AttachmentClickListener(this, bean));
			tv_fileNum.setText("附件("+bean.getMinCount()+")");
		}else{
			layout_file.setVisibility(View.GONE);
		}
		// The user flag is shown only when getSize() is exactly 1.
		if(bean.getSize()==1) {
			iv_userFlag.setVisibility(View.VISIBLE);
		}else{
			iv_userFlag.setVisibility(View.GONE);
		}
		// The text after the colon is coloured first, then the activity turns the order number
		// inside it into linked text.
		WorkHelper.setColorAfterColon(tv_reason, "任务内容:"+"  "+bean.getOrderNo(), R.color.color_1);
		((ApproveDetailActivity)getActivity()).setLinkedText(tv_reason, bean.getOrderNo(), 2);
		WorkHelper.setColorAfterColon(tv_content, "截止时间: "+WorkHelper.formatDateTimeMinute(bean.getCity()), R.color.color_1);
		tv_createGroup.setOnClickListener(new CreateGroupClickListener(this));
		// The status header, copy-to tag and executor line go through the same path that later
		// updates use.
		onWorkSelected(bean);
		return view;
	}

	@Override
	public final void onWorkSelected(OrderInfo workBean) {
		// Returns when the fragment is detached, since resources and drawables are taken from the
		// activity.
		if (getActivity()==null) {
			return;
		}
		
		//头部按钮状态
		String showText =WorkHelper.getWorkTypeName(workBean.getBuyerId());
		//过期
		if(workBean.getMaxCount() == 1 && workBean.getStock() !=5
				&& workBean.getStock() != 7){
			// A task counts as expired when maxCount is 1 and stock is neither 5 nor 7. For
			// example, maxCount 1 with stock 3 shows "任务-过期" on a yellow background.
			tv_result.setText("任务-过期");
			tv_result.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.icon_yellow));
		}else if(TextUtils.isEmpty(WorkHelper.getHandleStatusName(workBean.getStock()))){
			// An empty status name leaves the work type name alone; otherwise the header reads
			// type, hyphen, status.
			tv_result.setText(showText);
		}else{
			tv_result.setText(showText+"-"+WorkHelper.getHandleStatusName(workBean.getStock()));
		}
		//抄送
		WorkHelper.bindCcText(tv_cc_tag, workBean);
		// The click listener is attached only if bindCcText left the tag visible.
		if (tv_cc_tag.getVisibility() == View.VISIBLE) {
			tv_cc_tag.setOnClickListener(new WorkStatusClickListener(this, workBean));
		}
		// Runs after every branch above, including the expired one.
		WorkHelper.setStatusBackground(tv_result, workBean.getStock(), getActivity());
		//执行人
		String executorText;
		// Up to two executors show only the comment text; more add the total, so comment "A" with
		// length 5 gives "执行人: A等5人".
		if(workBean.getLength()<=2){
			executorText = "执行人: "+ workBean.getComment();
		}else{
			executorText = "执行人: "+ workBean.getComment()+"等"+workBean.getLength()+"人"; 
		}
		tv_submit.setText(executorText);
		// The plain text is set first, then the part after the colon is coloured with color_11.
		WorkHelper.setColorAfterColon(tv_submit, executorText, R.color.color_11);
		tv_submit.setOnClickListener(new WorkStatusClickListener(this, workBean));
	}

}
