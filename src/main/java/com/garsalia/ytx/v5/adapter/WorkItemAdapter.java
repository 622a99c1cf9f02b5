/*
 * Feeds a ListView with work-list rows built from OrderInfo records, using one row layout per
 * record kind. getItemViewType turns a record's buyerId into one of eleven view types, and getView
 * switches on the same value to pick the layout and holder class for that kind. Each branch
 * inflates its layout only when no row is handed in for reuse, caches the child views in a holder
 * stored on the row under the layout id, and then refills every field from the current item.
 * Helper methods build the shared pieces: the status line, the picture and file counters, the
 * copy-to line and the related-customer line. updateItems swaps in a new list and asks the list to
 * redraw.
 */
package com.garsalia.ytx.v5.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.common.DateUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.prefs.WorkHelper;

import java.util.List;

/**
 * Holds the context used for inflation and the item list that every count, item and view lookup
 * reads. The list is kept by reference and replaced as a whole by updateItems.
 */
public final class WorkItemAdapter extends BaseAdapter {
	/**
	 * items must not be null, because getCount dereferences it on the first layout pass. The list
	 * is stored by reference, so changes the caller makes to it show only after the next
	 * notifyDataSetChanged.
	 */
	public WorkItemAdapter(Context context,List<OrderInfo> items) {
		this.context=context;
		this.items=items;
	}
	
	/**
	 * Used to get the LayoutInflater, to build placeholder and empty views, and to resolve
	 * drawables and status backgrounds in getView.
	 */
	Context context;
	private List<OrderInfo> items;

    /**
     * A null or empty list is ignored. The rows already on screen stay, and no redraw is
     * requested, so this method can never clear the list.
     */
    public final void updateItems(List<OrderInfo>  data) {
    	if(data!=null&&data.size()!=0){

        this.items = data;
        // Without this call the ListView keeps its cached count and rows from the old list, and
        // may read positions past the new list's end.
        this.notifyDataSetChanged();
    	}
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when updateItems
        // replaces the list or its order changes.
        return position;
    }
	@Override
	public final int getItemViewType(int position) {
		// buyerId is expected to be 1 to 11. Subtracting 1 gives 0 to 10, which must stay below
		// getViewTypeCount. Example: buyerId 9 gives type 8, which getView handles in its case 8
		// branch.
		return items.get(position).getBuyerId()-1;
	}

	@Override
	public final int getViewTypeCount() {
		// Must match the number of values getItemViewType can return, which is 0 through 10. Any
		// buyerId above 11 would need this number raised as well.
		return 11;
	}



	/**
	 * Builds the text for the status line that getView colours after the colon. Each buyerId block
	 * assigns word on its own, and getComment supplies the text after the prefix. For some kinds
	 * getLength supplies the count that adds the 等N人 suffix. Any buyerId outside 1 to 9 matches no
	 * block and returns null. Every kind that calls this from getView is in 1 to 9.
	 */
	private static String describeStatus(OrderInfo order){
		String word = null;
		// Kinds 1, 2, 3 and 7 word the line by stock: 0 means submitted to, 1 means forwarded for
		// review to, 2 means agreed and 3 means rejected. Any other stock falls back to the
		// submitted-to wording.
		if (order.getBuyerId()==1||order.getBuyerId()==2 || order.getBuyerId()==3||order.getBuyerId()==7)
        {

            switch (order.getStock() )
            {
                case 0:
                    word = "已提交至:"+ order.getComment();
                    break;

                case 1:
                    word = "已转审至:"+ order.getComment();
                    break;

                case 2:
                    // For stock 2 and 3 the comment comes first and the verdict follows. A comment
                    // of A with stock 2 gives A已同意.
                    word = order.getComment() + "已同意";
                    break;

                case 3:
                    word = order.getComment() + "已驳回";
                    break;
                default:
                    word = "已提交至:"+ order.getComment();
                    break;
            }
        }
        if (order.getBuyerId()==4)
        {
            // One or two people are shown as the plain comment text, and from three on a count is
            // appended. A comment of A,B with length 3 gives 任务执行人: A,B等3人.
            if (order.getLength()<=2) {
                word = "任务执行人: " + order.getComment();
            }else{
                word = "任务执行人: " + order.getComment()+"等"+ order.getLength()+"人";
            }
        }
        // Kinds 5 and 6 produce identical submitted-to text. They use the same two-person
        // threshold as kind 4.
        if (order.getBuyerId()==5) {
            if (order.getLength()<=2) {
                word = "已提交至: " + order.getComment();
            }else{
                word = "已提交至: " + order.getComment()+"等"+ order.getLength()+"人";
            }
        }
        if (order.getBuyerId()==6) {
            if (order.getLength()<=2) {
                word = "已提交至: " + order.getComment();
            }else{
                word = "已提交至: " + order.getComment()+"等"+ order.getLength()+"人";
            }
        }
        // Kind 8 uses a shared-to prefix with the same two-person threshold.
        if (order.getBuyerId()==8) {
            if (order.getLength()<=2) {
                word = "分享至: " + order.getComment();
            }else{
                word = "分享至: " + order.getComment()+"等"+ order.getLength()+"人";
            }
        }
        // TextUtils.isEmpty treats null and the empty string alike, so either one gives 本人可见 for
        // kind 9. That text ignores getLength.
        if (order.getBuyerId()==9) {
            if (!TextUtils.isEmpty(order.getComment())) {
                if (order.getLength()<=2) {
                    word = "已提交至: " + order.getComment();
                }else{
                    word = "已提交至: " + order.getComment()+"等"+ order.getLength()+"人";
                }
            }else{
                word = "本人可见";
            }
        }
        return word;
	}

	/**
	 * getColor holds a comma-separated picture list. The number of parts becomes the 张 counter,
	 * and the parts are handed to the click listener. String.split drops trailing empty parts, so
	 * a,b, counts 2 and a,b,c counts 3.
	 */
	private void bindPictures ( RelativeLayout layout, TextView textView,OrderInfo order){
        if(!TextUtils.isEmpty(order.getColor())){
            String[] str=order.getColor().split(",");
            // Visibility is set in both branches because the layout may come from a recycled row
            // that showed the opposite state.
            layout.setVisibility(View.VISIBLE);
            int len=str.length;
            textView.setText(""+len+"张");
            // A new listener built from this item's parts is attached on every bind. It replaces
            // the one left by the row's previous item.
            layout.setOnClickListener(new PicClickListener(this,str));
        }else{
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the copy-to line, with getRemark as the text and getPayTime as the recipient count.
     * The line is hidden when either value is empty or the count is exactly 0.
     */
    private static void  bindCopyTo ( TextView textView,OrderInfo order)
    {
        if(TextUtils.isEmpty(order.getRemark()) || TextUtils.isEmpty(order.getPayTime()) || "0".equals(order.getPayTime())){
            textView.setVisibility(View.GONE);
        }else{
            try{
                // Only counts above 2 get the 等N人 suffix. A count of 5 gives 抄送给：X等5人, while a
                // count of 2 gives just 抄送给：X.
                if(Integer.parseInt(order.getPayTime())> 2){
                    textView.setText("抄送给："+order.getRemark () +"等"+ order.getPayTime()+"人");
                }else{
                    textView.setText("抄送给："+order.getRemark ());
                }
            }catch (Exception e){
                e.printStackTrace();
                textView.setText("抄送给："+order.getRemark () +"等"+ order.getPayTime()+"人");
            }
            textView.setVisibility(View.VISIBLE);
            // The colour is reapplied on every bind because the same TextView is reused for other
            // items.
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_2));
        }
    }
    /**
     * getMinCount is the file count shown with 个, and zero or a negative value hides the block.
     * The listener receives getLevel, the same value getView checks to decide whether a row is a
     * placeholder.
     */
    private void bindFiles(RelativeLayout layout, TextView textView, OrderInfo order){

		if(order.getMinCount() > 0){
			layout.setVisibility(View.VISIBLE);
			textView.setText(order.getMinCount()+"个");
			layout.setOnClickListener(new FileClickListener(this,order.getLevel()));
		}else{
			layout.setVisibility(View.GONE);
		}
	}
    /**
     * The count in brackets comes from splitting getAddress on commas, while the text after the
     * colon comes from getPhone. An address made only of commas, such as a single comma, splits
     * into an empty array, so len is 0 and the line shows 1.
     */
    private static void  bindRelatedCustomers (TextView textView,OrderInfo order) {
        if (TextUtils.isEmpty(order.getAddress())){
            textView.setVisibility(View.GONE);
        }else{
            int len = order.getAddress().split(",").length;
            WorkHelper.setColorAfterColon(textView, "关联客户("+((len != 0)?len:1)+"):"+order.getPhone(), R.color.color_1);
            textView.setVisibility(View.VISIBLE);
        }
    }



	/**
	 * Level 0 items get a placeholder image. Every other item dispatches on buyerId minus one, the
	 * same value getItemViewType returns for that position.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
        final OrderInfo item=items.get(position);
        if(item.getLevel()==0){
            // placeholder shown for an empty list entry
            ImageView nullIV=new ImageView(context);
            // convertView is replaced rather than reused, so each placeholder call creates a new
            // ImageView.
            convertView=nullIV;
            nullIV.setImageResource(R.drawable.icon_work_null_bg);
            nullIV.setScaleType(ImageView.ScaleType.CENTER);
            // A clickable child takes the touch itself, so taps on the placeholder do not reach
            // the list's item click handling.
            nullIV.setClickable(true);
            // AbsListView.LayoutParams is the params class AbsListView uses for its row views.
            nullIV.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));
        }
        else {
            // Each case number is buyerId minus one, so case 8 is buyerId 9 and case 10 is buyerId
            // 11. No case covers 9, which is buyerId 10, so it falls to default.
            switch (items.get(position).getBuyerId()-1)  {
                // This case builds the customer-record row: it shows record content, an optional
                // reminder time and a related-customer line built from getCouponCode.
                case 8:
                    CrmHolder crmh=null;
                    // Children are looked up only when a row is created. A recycled row of this
                    // type already carries its holder under the layout id.
                    if (convertView == null) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        crmh = new CrmHolder(this);


                        // Inflating with a null parent means the root's layout_ attributes in the
                        // XML are not applied, and the ListView gives the row default params when
                        // it adds it.
                        convertView = inflater.inflate(R.layout.v5_lv_item_crm, null);
                        crmh.headImg = (ImageView) convertView.findViewById(R.id.iv_headImg);
                        crmh.userName = (TextView) convertView.findViewById(R.id.tv_userName);
                        crmh.result = (TextView) convertView.findViewById(R.id.tv_result);
                        crmh.ccTag = (TextView)convertView.findViewById(R.id.tv_cc_tag);
                        crmh.date = (TextView) convertView.findViewById(R.id.tv_date);
                        crmh.submit = (TextView) convertView.findViewById(R.id.tv_submit);
                        crmh.replyCount = (TextView) convertView.findViewById(R.id.tv_replyCount);
                        crmh.content = (TextView) convertView.findViewById(R.id.tv_content);
                        crmh.picNum = (TextView) convertView.findViewById(R.id.tv_picNum);
                        crmh.picLayout = (RelativeLayout) convertView.findViewById(R.id.relative_pic);
                        crmh.fileNum= (TextView) convertView.findViewById(R.id.tv_fileNum);
                        crmh.fileLayout=(RelativeLayout) convertView.findViewById(R.id.relative_file);
                        crmh.warnTime = (TextView) convertView.findViewById(R.id.tv_warnTime);
                        crmh.reCustomer = (TextView) convertView.findViewById(R.id.tv_reCustomer);
                        // The holder is stored under the layout id, and the recycled branch reads
                        // the same key. setTag(int, Object) needs an id resource as the key, and a
                        // layout id is one.
                        convertView.setTag(R.layout.v5_lv_item_crm, crmh);
                    } else {
                        crmh = (CrmHolder) convertView.getTag(R.layout.v5_lv_item_crm);
                    }
                    // The image view is tagged with the same key handed to the image loader on
                    // each bind, so a recycled view carries the current item's key.
                    crmh.headImg.setTag(item.getSellerName());
                    ImageLoaderHelper.displayImage2(item.getSellerName(),crmh.headImg);
                    crmh.result.setText(WorkHelper.getWorkTypeName(item.getBuyerId ()));
                    WorkHelper.setColorAfterColon(crmh.content,"记录内容: "+item.getOrderNo() ,R.color.color_1);
                    // Both branches set visibility because a recycled row may have shown the
                    // opposite state.
                    if(TextUtils.isEmpty(item.getWarnTime())){
                        crmh.warnTime.setVisibility(View.GONE);
                    }else{
                        crmh.warnTime.setVisibility(View.VISIBLE);
                        WorkHelper.setColorAfterColon(crmh.warnTime, "提醒时间: " + item.getWarnTime(),R.color.color_1);
                    }
                    crmh.userName.setText(item.getBuyerName());
                    crmh.replyCount.setText(item.getModel ());
                    crmh.date.setText(DateUtils.formatRelativeTime (item.getBrand ()));
                    WorkHelper.setColorAfterColon(crmh.submit, describeStatus(item), R.color.color_1);
                    // The label background follows getStock through WorkHelper, while the label
                    // text is only the type name.
                    WorkHelper.setStatusBackground(crmh.result, item.getStock(), context);
                    bindPictures(crmh.picLayout, crmh.picNum, item);
                    bindFiles(crmh.fileLayout, crmh.fileNum, item);

                    if(TextUtils.isEmpty(item.getCouponCode())){
                        crmh.reCustomer.setVisibility(View.GONE);
                    }else{
                        // Uses the same count rule as bindRelatedCustomers: a value made only of
                        // commas splits into zero parts and shows 1. Here the text after the colon
                        // is the raw comma list itself.
                        int relate = (item.getCouponCode().split(",").length == 0) ? 1 : item.getCouponCode().split(",").length;
                        WorkHelper.setColorAfterColon(crmh.reCustomer, "关联客户(" + relate + "):" + item.getCouponCode(), R.color.color_1);
                        crmh.reCustomer.setVisibility(View.VISIBLE);
                    }
                    break;
                // This case builds the share row. It has no copy-to line, related customers or
                // user flag, and its content goes through setColoredFaceText instead of colon
                // colouring.
                case 7:
                    ShareHolder shareh=null;
                    if (convertView == null) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        shareh = new ShareHolder(this);


                        convertView = inflater.inflate(R.layout.v5_lv_item_share, null);
                        shareh.headImg = (ImageView) convertView.findViewById(R.id.iv_headImg);
                        shareh.ccTag = (TextView)convertView.findViewById(R.id.tv_cc_tag);
                        shareh.userName = (TextView) convertView.findViewById(R.id.tv_userName);
                        shareh.result= (TextView) convertView.findViewById(R.id.tv_result);
                        shareh.date= (TextView) convertView.findViewById(R.id.tv_date);
                        shareh.submit= (TextView) convertView.findViewById(R.id.tv_submit);
                        shareh.replyCount= (TextView) convertView.findViewById(R.id.tv_replyCount);
                        shareh.content= (TextView) convertView.findViewById(R.id.tv_contetnt);
                        shareh.picNum=(TextView)convertView.findViewById(R.id.tv_picNum);
                        shareh.picLayout=(RelativeLayout)convertView.findViewById(R.id.relative_pic);
                        shareh.fileNum= (TextView) convertView.findViewById(R.id.tv_fileNum);
                        shareh.fileLayout=(RelativeLayout)convertView.findViewById(R.id.relative_file);

                        convertView.setTag(R.layout.v5_lv_item_share, shareh);
                    } else {
                        shareh = (ShareHolder) convertView.getTag(R.layout.v5_lv_item_share);
                    }
                    shareh.headImg.setTag(item.getSellerName());
                    ImageLoaderHelper.displayImage2(item.getSellerName(),shareh.headImg);
                    shareh.result.setText(WorkHelper.getWorkTypeName(item.getBuyerId ()));
                    WorkHelper.setStatusBackground(shareh.result, item.getStock (), context);
                    shareh.userName.setText(item.getBuyerName());
                    shareh.date.setText(DateUtils.formatRelativeTime (item.getBrand ()));
                    shareh.replyCount.setText(item.getModel ());
                    WorkHelper.setColoredFaceText(shareh.content, item.getOrderNo());
                    WorkHelper.setColorAfterColon(shareh.submit, describeStatus(item), R.color.color_1);

                    bindPictures(shareh.picLayout, shareh.picNum, item);
                    bindFiles(shareh.fileLayout, shareh.fileNum, item);
                    break;
                // This case builds the go-out row: a header with the approval status, the reason,
                // a time range, related customers, a user flag and a copy-to line.
                case 6:
                    GoOutHolder goouth=null;
                    if (convertView==null) {
                        LayoutInflater inflater=LayoutInflater.from(context);
                        goouth=new GoOutHolder(this);


                        convertView=inflater.inflate(R.layout.v5_lv_item_goout, null);
                        goouth.headImg=(ImageView)convertView.findViewById(R.id.iv_headImg);
                        goouth.result=(TextView)convertView.findViewById(R.id.tv_result);
                        goouth.ccTag = (TextView)convertView.findViewById(R.id.tv_cc_tag);
                        goouth.userFlag=(ImageView)convertView.findViewById(R.id.iv_userFlag);
                        goouth.userName=(TextView)convertView.findViewById(R.id.tv_userName);
                        goouth.date=(TextView)convertView.findViewById(R.id.tv_date);
                        goouth.submit=(TextView)convertView.findViewById(R.id.tv_submit);
                        goouth.replyCount=(TextView)convertView.findViewById(R.id.tv_replyCount);
                        goouth.leaveDate=(TextView)convertView.findViewById(R.id.tv_leaveDate);
                        goouth.content=(TextView)convertView.findViewById(R.id.tv_content);
                        goouth.custName=(TextView)convertView.findViewById(R.id.tv_custName);
                        goouth.custAddress=(TextView)convertView.findViewById(R.id.tv_custAddress );
                        goouth.picLayout=(RelativeLayout)convertView.findViewById(R.id.relative_pic);
                        goouth.picNum=(TextView)convertView.findViewById(R.id.tv_picNum);
                        goouth.fileNum= (TextView) convertView.findViewById(R.id.tv_fileNum);
                        goouth.reCustomer= (TextView) convertView.findViewById(R.id.tv_reCustomer);
                        goouth.fileLayout=(RelativeLayout)convertView.findViewById(R.id.relative_file);
                        convertView.setTag(R.layout.v5_lv_item_goout, goouth);
                    } else {
                        goouth=(GoOutHolder)convertView.getTag(R.layout.v5_lv_item_goout);
                    }
                    goouth.headImg.setTag(item.getSellerName());
                    ImageLoaderHelper.displayImage2(item.getSellerName(),goouth.headImg);
                    // The header reads as the type name, a dash, and the approval status name for
                    // getStock.
                    goouth.result.setText(WorkHelper.getWorkTypeName(item.getBuyerId()) + "-" + WorkHelper.getApprovalStatusName(item.getStock()));
                    goouth.userName.setText(item.getBuyerName());
                    goouth.date.setText(DateUtils.formatRelativeTime (item.getBrand()));
                    goouth.replyCount.setText(item.getModel ());
                    // This text is only a starting value: bindCopyTo below either hides this view
                    // or writes the full copy-to text into it.
                    goouth.ccTag.setText(item.getRemark());

                    // The time range runs from getProvince to getCity, each formatted to the
                    // minute and joined by 至.
                    String goouttime = "外出时间: "+WorkHelper.formatDateTimeMinute(item.getProvince())+"至"+WorkHelper.formatDateTimeMinute(item.getCity());
                    WorkHelper.setStatusBackground(goouth.result, item.getStock (), context);
                    // The customer name and address views are hidden on every bind for this kind.
                    goouth.custName.setVisibility(View.GONE);
                    goouth.custAddress.setVisibility(View.GONE);
                    WorkHelper.setColorAfterColon(goouth.content, "外出事由: "+item.getOrderNo(),R.color.color_1);
                    WorkHelper.setColorAfterColon(goouth.leaveDate, goouttime,R.color.color_1);
                    WorkHelper.setColorAfterColon(goouth.submit, describeStatus(item), R.color.color_1);
                    bindPictures(goouth.picLayout, goouth.picNum,item);
                    bindFiles(goouth.fileLayout, goouth.fileNum, item);
                    bindRelatedCustomers(goouth.reCustomer, item);
                    // A size of exactly 1 shows the user flag, and any other value hides it.
                    if(item.getSize()==1){
                        goouth.userFlag.setVisibility(View.VISIBLE);
                    }else{
                        goouth.userFlag.setVisibility(View.GONE);
                    }
                    bindCopyTo(goouth.ccTag, item);
                    break;
                // This case builds the report row: report type, content, a time line, related
                // customers, a user flag and a copy-to line.
                case 5:
                    ReportHolder reporth=null;
                    if (convertView == null) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        reporth = new ReportHolder(this);


                        convertView = inflater.inflate(R.layout.v5_lv_item_report, null);
                        reporth.headImg = (ImageView) convertView.findViewById(R.id.iv_headImg);
                        reporth.result = (TextView) convertView.findViewById(R.id.tv_result);
                        reporth.ccTag = (TextView)convertView.findViewById(R.id.tv_cc_tag);
                        reporth.userFlag = (ImageView) convertView.findViewById(R.id.iv_userFlag);
                        reporth.userName = (TextView) convertView.findViewById(R.id.tv_userName);
                        reporth.date = (TextView) convertView.findViewById(R.id.tv_date);
                        reporth.submit = (TextView) convertView.findViewById(R.id.tv_submit);
                        reporth.replyCount = (TextView) convertView.findViewById(R.id.tv_replyCount);
                        reporth.reportType = (TextView) convertView.findViewById(R.id.tv_reportType);
                        reporth.content = (TextView) convertView.findViewById(R.id.tv_content);
                        reporth.reportTime = (TextView) convertView.findViewById(R.id.tv_reportTime);
                        reporth.picNum = (TextView) convertView.findViewById(R.id.tv_picNum);
                        reporth.picLayout = (RelativeLayout) convertView.findViewById(R.id.relative_pic);
                        reporth.fileNum = (TextView) convertView.findViewById(R.id.tv_fileNum);
                        reporth.fileLayout = (RelativeLayout) convertView.findViewById(R.id.relative_file);
                        reporth.reCustomer = (TextView) convertView.findViewById(R.id.tv_reCustomer);
                        convertView.setTag(R.layout.v5_lv_item_report, reporth);
                    } else {
                        reporth= (ReportHolder) convertView.getTag(R.layout.v5_lv_item_report);
                    }
                    reporth.headImg.setTag(item.getSellerName());
                    ImageLoaderHelper.displayImage2(item.getSellerName(),reporth.headImg);
                    reporth.result.setText(WorkHelper.getWorkTypeName(item.getBuyerId()));
                    WorkHelper.setStatusBackground(reporth.result, item.getStock (), context);
                    reporth.userName.setText(item.getBuyerName ());
                    reporth.date.setText(DateUtils.formatRelativeTime(item.getBrand()));
                    reporth.replyCount.setText(item.getModel());


                    StringBuilder reportTime=new StringBuilder("时间:  ");
                    // getBuyerPhone carries the report type. It is compared with the daily,
                    // monthly and weekly labels and is also shown on the report-type line.
                    String category=item.getBuyerPhone();
                    String begin=item.getProvince();
                    // The monthly, weekly and fallback branches all produce the same begin至end
                    // text, so only the daily label changes the result.
                    String end=item.getCity();
                    // a daily report shows only its date, every other type shows a date range
                    reportTime.append(
                            TextUtils.isEmpty(category) ? null :
                                    category.equals("日报") ? WorkHelper.formatDateOnly(begin) :
                                            category.equals("月报") ? WorkHelper.formatDateOnly(begin) + "至" + WorkHelper.formatDateOnly(end) :
                                                    category.equals("周报") ? WorkHelper.formatDateOnly(begin) + "至" + WorkHelper.formatDateOnly(end) :
                                                            WorkHelper.formatDateOnly(begin) + "至" + WorkHelper.formatDateOnly(end)
                    );
                    WorkHelper.setColorAfterColon(reporth.submit, describeStatus(item), R.color.color_1);
                    WorkHelper.setColorAfterColon(reporth.content, "报告内容: "+item.getOrderNo() ,R.color.color_1);
                    WorkHelper.setColorAfterColon(reporth.reportType, "报告类型:  "+ item.getBuyerPhone (),R.color.color_1);
                    WorkHelper.setColorAfterColon(reporth.reportTime, reportTime.toString(),R.color.color_1);
                    bindPictures(reporth.picLayout, reporth.picNum, item);
                    bindFiles(reporth.fileLayout, reporth.fileNum, item);
                    bindRelatedCustomers(reporth.reCustomer, item);
                    if(item.getSize ()==1)
                    {
                        reporth.userFlag.setVisibility(View.VISIBLE);
                    }else {
                        reporth.userFlag.setVisibility(View.GONE);
                    }
                    bindCopyTo(reporth.ccTag, item);
                    break;
                // This case builds the sign-in row, which shows a location line, an isEqual
                // marker, related customers, a user flag and a copy-to line.
                case 4:
                    SignInHolder estateh=null;
                    if (convertView==null) {
                        LayoutInflater inflater=LayoutInflater.from(context);
                        estateh=new SignInHolder(this);


                        convertView=inflater.inflate(R.layout.v5_lv_item_signin, null);
                        estateh.headImg=(ImageView)convertView.findViewById(R.id.iv_headImg);
                        estateh.ccTag = (TextView)convertView.findViewById(R.id.tv_cc_tag);
                        estateh.result=(TextView)convertView.findViewById(R.id.tv_result);
                        estateh.userFlag=(ImageView)convertView.findViewById(R.id.iv_userFlag);
                        estateh.userName=(TextView)convertView.findViewById(R.id.tv_userName);
                        estateh.date=(TextView)convertView.findViewById(R.id.tv_date);
                        estateh.submit=(TextView)convertView.findViewById(R.id.tv_submit);
                        estateh.replyCount=(TextView)convertView.findViewById(R.id.tv_replyCount);
                        estateh.positionName=(TextView)convertView.findViewById(R.id.tv_positionName);
                        estateh.picNum=(TextView)convertView.findViewById(R.id.tv_picNum);
                        estateh.isEqual=(TextView)convertView.findViewById(R.id.tv_isEqual);
                        estateh.picLayout=(RelativeLayout)convertView.findViewById(R.id.relative_pic);
                        estateh.fileNum= (TextView) convertView.findViewById(R.id.tv_fileNum);
                        estateh.fileLayout=(RelativeLayout)convertView.findViewById(R.id.relative_file);
                        estateh.reCustomer= (TextView) convertView.findViewById(R.id.tv_reCustomer);
                        convertView.setTag(R.layout.v5_lv_item_signin, estateh);
                    } else {
                        estateh=(SignInHolder)convertView.getTag(R.layout.v5_lv_item_signin);
                    }
                    estateh.headImg.setTag(item.getSellerName());
                    ImageLoaderHelper.displayImage2(item.getSellerName(),estateh.headImg);
                    estateh.result.setText(WorkHelper.getWorkTypeName(item.getBuyerId()));
                    // Sign-in labels always use a fixed blue drawable instead of a stock-based
                    // background.
                    estateh.result.setBackgroundResource(R.drawable.icon_blue);
                    estateh.userName.setText(item.getBuyerName());
                    estateh.date.setText(DateUtils.formatRelativeTime(item.getBrand ()));
                    // getSpecText supplies the text after 我的位置.
                    WorkHelper.setColorAfterColon(estateh.positionName, "我的位置: "+ item.getSpecText(), R.color.color_1);
                    WorkHelper.setColorAfterColon(estateh.submit, describeStatus(item), R.color.color_1);
                    estateh.replyCount.setText(item.getModel());
                    bindPictures(estateh.picLayout, estateh.picNum, item);
                    bindFiles(estateh.fileLayout, estateh.fileNum,item);
                    bindRelatedCustomers(estateh.reCustomer, item);
                    // A priority of exactly 1 shows the isEqual marker, and any other value hides
                    // it.
                    if(item.getPriority()==1){
                        estateh.isEqual.setVisibility(View.VISIBLE);
                    }else{
                        estateh.isEqual.setVisibility(View.GONE);
                    }

                    if(item.getSize ()==1)
                    {
                        estateh.userFlag.setVisibility(View.VISIBLE);
                    }else {
                        estateh.userFlag.setVisibility(View.GONE);
                    }
                    bindCopyTo(estateh.ccTag, item);
                    break;
                // This case builds the task row. Its header depends on an expiry flag as well as
                // the handle status, and it shows content, a deadline, a user flag and a copy-to
                // line.
                case 3:
                    InstructionHolder instructionh=null;
                    if (convertView==null) {
                        LayoutInflater inflater=LayoutInflater.from(context);
                        instructionh=new InstructionHolder(this);


                        convertView=inflater.inflate(R.layout.v5_lv_item_instruction, null);
                        instructionh.headImg=(ImageView)convertView.findViewById(R.id.iv_headImg);
                        instructionh.ccTag = (TextView)convertView.findViewById(R.id.tv_cc_tag);
                        instructionh.userFlag = (ImageView)convertView.findViewById (R.id.iv_userFlag);
                        instructionh.result=(TextView)convertView.findViewById(R.id.tv_result);
                        instructionh.userName=(TextView)convertView.findViewById(R.id.tv_userName);
                        instructionh.submit=(TextView)convertView.findViewById(R.id.tv_submit);
                        instructionh.replyCount=(TextView)convertView.findViewById(R.id.tv_replyCount);
                        instructionh.date=(TextView)convertView.findViewById(R.id.tv_date);
                        instructionh.content=(TextView)convertView.findViewById(R.id.tv_content);
                        instructionh.endTime=(TextView)convertView.findViewById(R.id.tv_endTime);
                        instructionh.picNum=(TextView)convertView.findViewById(R.id.tv_picNum);
                        instructionh.picLayout=(RelativeLayout)convertView.findViewById(R.id.relative_pic);
                        instructionh.fileNum= (TextView) convertView.findViewById(R.id.tv_fileNum);
                        instructionh.fileLayout=(RelativeLayout)convertView.findViewById(R.id.relative_file);
                        convertView.setTag(R.layout.v5_lv_item_instruction, instructionh);
                    } else {
                        instructionh=(InstructionHolder)convertView.getTag(R.layout.v5_lv_item_instruction);
                    }
                    // The type name is computed first because the non-expired path may add a
                    // handle-status suffix to it.
                    String status = WorkHelper.getWorkTypeName(item.getBuyerId());
                    // an overdue task is marked unless its status is 5 or 7
                    if(item.getMaxCount() == 1 && (item.getStock() != 5 && item.getStock() != 7))
                    {
                        instructionh.result.setText("任务-过期");
                        // The expired badge uses a fixed yellow drawable instead of
                        // setStatusBackground.
                        instructionh.result.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.icon_yellow));
                    }else{
                        // When getHandleStatusName gives no text for the stock, only the type name
                        // is shown, and setStatusBackground is not called on this bind.
                        if(TextUtils.isEmpty(WorkHelper.getHandleStatusName(item.getStock())))
                            instructionh.result.setText(status);
                        else{
                            // A type name T with handle status name S gives the label T-S.
                            status += "-" + WorkHelper.getHandleStatusName(item.getStock());
                            instructionh.result.setText(status);
                            WorkHelper.setStatusBackground(instructionh.result, item.getStock (), context);
                        }
                    }

                    if (item.getSize()==1)
                    {
                        instructionh.userFlag.setVisibility(View.VISIBLE);
                    }else
                    {
                        instructionh.userFlag.setVisibility(View.GONE);
                    }
                    instructionh.headImg.setTag(item.getSellerName());
                    ImageLoaderHelper.displayImage2(item.getSellerName(), instructionh.headImg);
                    instructionh.userName.setText(item.getBuyerName ());
                    instructionh.date.setText(DateUtils.formatRelativeTime(item.getBrand ()));
                    instructionh.replyCount.setText(item.getModel ());
                    bindPictures(instructionh.picLayout, instructionh.picNum,item);
                    bindFiles(instructionh.fileLayout, instructionh.fileNum, item);
                    WorkHelper.setColorAfterColon(instructionh.submit, describeStatus(item), R.color.color_1);
                    WorkHelper.setColorAfterColon(instructionh.content, "任务内容: " + item.getOrderNo (), R.color.color_1);
                    // The deadline is getCity formatted to the minute. getProvince is not used for
                    // this kind.
                    WorkHelper.setColorAfterColon(instructionh.endTime, "截止时间: " + WorkHelper.formatDateTimeMinute(item.getCity()),R.color.color_1);
                    bindCopyTo(instructionh.ccTag, item);

                    break;

                // This case builds the approval-matter row: a header with the approval status, the
                // matter text, an optional tag, a user flag and a copy-to line.
                case 2:
                    MatterHolder matterh=null;
                    if (convertView==null) {
                        LayoutInflater inflater=LayoutInflater.from(context);
                        matterh=new MatterHolder(this);


                        convertView=inflater.inflate(R.layout.v5_lv_item_matter, null);
                        matterh.headImg=(ImageView)convertView.findViewById(R.id.iv_headImg);
                        matterh.ccTag = (TextView)convertView.findViewById(R.id.tv_cc_tag);
                        matterh.result=(TextView)convertView.findViewById(R.id.tv_result);
                        matterh.userFlag=(ImageView)convertView.findViewById(R.id.iv_userFlag);
                        matterh.userName=(TextView)convertView.findViewById(R.id.tv_userName);
                        matterh.submit=(TextView)convertView.findViewById(R.id.tv_submit);
                        matterh.replyCount=(TextView)convertView.findViewById(R.id.tv_replyCount);
                        matterh.date=(TextView)convertView.findViewById(R.id.tv_date);
                        matterh.reason=(TextView)convertView.findViewById(R.id.tv_reason);
                        matterh.tag=(TextView)convertView.findViewById(R.id.tv_tag);
                        matterh.picNum=(TextView)convertView.findViewById(R.id.tv_picNum);
                        matterh.picLayout=(RelativeLayout)convertView.findViewById(R.id.relative_pic);
                        matterh.fileNum= (TextView) convertView.findViewById(R.id.tv_fileNum);
                        matterh.fileLayout=(RelativeLayout)convertView.findViewById(R.id.relative_file);
                        convertView.setTag(R.layout.v5_lv_item_matter, matterh);
                    } else {
                        matterh=(MatterHolder)convertView.getTag(R.layout.v5_lv_item_matter);
                    }
                    matterh.headImg.setTag(item.getSellerName());
                    ImageLoaderHelper.displayImage2(item.getSellerName(), matterh.headImg);
                    matterh.result.setText(WorkHelper.getWorkTypeName(item.getBuyerId()) + "-" + WorkHelper.getApprovalStatusName(item.getStock()));
                    WorkHelper.setStatusBackground(matterh.result, item.getStock (), context);
                    matterh.userName.setText(item.getBuyerName());
                    matterh.date.setText(DateUtils.formatRelativeTime (item.getBrand ()));
                    WorkHelper.setColorAfterColon(matterh.submit, describeStatus(item), R.color.color_1);
                    matterh.replyCount.setText(item.getModel());
                    WorkHelper.setColorAfterColon(matterh.reason, "审批事项: " + item.getOrderNo(),R.color.color_1);
                    // getBuyerPhone is shown in the tag view when it has text. Otherwise the tag
                    // is hidden, so a recycled row does not keep the old text.
                    if(!TextUtils.isEmpty(item.getBuyerPhone())){
                        matterh.tag.setVisibility(View.VISIBLE);
                        matterh.tag.setText(item.getBuyerPhone());
                    }else{
                        matterh.tag.setVisibility(View.GONE);
                    }
                    bindPictures(matterh.picLayout, matterh.picNum, item);
                    bindFiles(matterh.fileLayout, matterh.fileNum, item);

                    if (item.getSize()==1)
                    {
                        matterh.userFlag.setVisibility(View.VISIBLE);
                    }else {
                        matterh.userFlag.setVisibility(View.GONE);
                    }
                    bindCopyTo(matterh.ccTag, item);
                    break;

                // This case builds the leave row: type, reason, a time range with its duration, a
                // user flag and a copy-to line.
                case 0:
                    AskLeaveHolder leaveh=null;
                    if (convertView==null) {
                        LayoutInflater inflater=LayoutInflater.from(context);
                        leaveh=new AskLeaveHolder(this);


                        convertView=inflater.inflate(R.layout.v5_lv_item_askleave, null);
                        leaveh.headImg=(ImageView)convertView.findViewById(R.id.iv_headImg);
                        leaveh.ccTag = (TextView)convertView.findViewById(R.id.tv_cc_tag);
                        leaveh.result=(TextView)convertView.findViewById(R.id.tv_result);
                        leaveh.userFlag=(ImageView)convertView.findViewById(R.id.iv_userFlag);
                        leaveh.userName=(TextView)convertView.findViewById(R.id.tv_userName);
                        leaveh.date=(TextView)convertView.findViewById(R.id.tv_date);
                        leaveh.remark = (TextView)convertView.findViewById(R.id.tv_remark);
                        leaveh.reason=(TextView)convertView.findViewById(R.id.tv_reason);
                        leaveh.submit=(TextView)convertView.findViewById(R.id.tv_submit);
                        leaveh.replyCount=(TextView)convertView.findViewById(R.id.tv_replyCount);
                        leaveh.leaveDate=(TextView)convertView.findViewById(R.id.tv_leaveDate);
                        leaveh.picNum=(TextView)convertView.findViewById(R.id.tv_picNum);
                        leaveh.picLayout=(RelativeLayout)convertView.findViewById(R.id.relative_pic);
                        leaveh.fileNum= (TextView) convertView.findViewById(R.id.tv_fileNum);
                        leaveh.fileLayout=(RelativeLayout)convertView.findViewById(R.id.relative_file);
                        convertView.setTag(R.layout.v5_lv_item_askleave, leaveh);
                    } else {
                        leaveh=(AskLeaveHolder)convertView.getTag(R.layout.v5_lv_item_askleave);
                    }
                    leaveh.headImg.setTag(item.getSellerName());
                    ImageLoaderHelper.displayImage2(item.getSellerName(), leaveh.headImg);

                    // status is declared in the task case above. Java lets later cases of the same
                    // switch use it, but it has no value on this path until this assignment.
                    status = WorkHelper.getWorkTypeName(item.getBuyerId()) + "-" + WorkHelper.getApprovalStatusName(item.getStock());
                    leaveh.result.setText(status);
                    WorkHelper.setStatusBackground(leaveh.result, item.getStock (), context);

                    leaveh.userName.setText(item.getBuyerName());
                    leaveh.date.setText(DateUtils.formatRelativeTime(item.getBrand ()));
                    // The leave type comes from getBuyerPhone and the reason from getShipCode.
                    WorkHelper.setColorAfterColon(leaveh.reason, "类型: "+item.getBuyerPhone(),R.color.color_1);
                    WorkHelper.setColorAfterColon(leaveh.remark, "事由: "+item.getShipCode(),R.color.color_1);
                    WorkHelper.setColorAfterColon(leaveh.submit, describeStatus(item), R.color.color_1);
                    leaveh.replyCount.setText(item.getModel());




                    // Builds the range from getProvince to getCity followed by 共计, and the code
                    // below appends the duration.
                    StringBuilder leaveTime=new StringBuilder("请假时间: "+ WorkHelper.formatDateTimeMinute(item.getProvince())+"至"+WorkHelper.formatDateTimeMinute(item.getCity())+"共计");
                    // getCategory is the day count and getShipName the hour count, and an empty
                    // value or 0 counts as absent. Days 2 with hours 4 give 2天4小时, days 1 with
                    // hours 0 give 1天, and days 0 with hours 3 give 3小时.
                    if(!TextUtils.isEmpty(item.getCategory()) && !item.getCategory().equals("0")){
                        if(!TextUtils.isEmpty(item.getShipName()) && !item.getShipName().equals("0")){
                            leaveTime.append(item.getCategory() + "天" + item.getShipName() + "小时");
                        }else
                            leaveTime.append(item.getCategory() + "天");
                    }else
                        leaveTime.append(item.getShipName() + "小时");
                    WorkHelper.setColorAfterColon(leaveh.leaveDate, leaveTime.toString(), R.color.color_1);
                    bindFiles(leaveh.fileLayout, leaveh.fileNum, item);
                    bindPictures(leaveh.picLayout, leaveh.picNum,item);
                    if(item.getSize() == 1){
                        leaveh.userFlag.setVisibility(View.VISIBLE);
                    }else {
                        leaveh.userFlag.setVisibility(View.GONE);
                    }
                    bindCopyTo(leaveh.ccTag, item);
                    break;

                // This case builds the reimbursement row: a header with the approval status, the
                // reason, the amount, a user flag and a copy-to line.
                case 1:
                    ReimbursementHolder moneyh=null;
                    if (convertView==null) {
                        LayoutInflater inflater=LayoutInflater.from(context);
                        moneyh=new ReimbursementHolder(this);


                        convertView=inflater.inflate(R.layout.v5_lv_item_reimbursement, null);
                        moneyh.headImg=(ImageView)convertView.findViewById(R.id.iv_headImg);
                        moneyh.ccTag = (TextView)convertView.findViewById(R.id.tv_cc_tag);
                        moneyh.result=(TextView)convertView.findViewById(R.id.tv_result);
                        moneyh.userFlag=(ImageView)convertView.findViewById(R.id.iv_userFlag);
                        moneyh.userName=(TextView)convertView.findViewById(R.id.tv_userName);
                        moneyh.date=(TextView)convertView.findViewById(R.id.tv_date);
                        moneyh.submit=(TextView)convertView.findViewById(R.id.tv_submit);
                        moneyh.replyCount=(TextView)convertView.findViewById(R.id.tv_replyCount);
                        moneyh.reason=(TextView)convertView.findViewById(R.id.tv_reason);
                        moneyh.money=(TextView)convertView.findViewById(R.id.tv_money);
                        moneyh.picNum=(TextView)convertView.findViewById(R.id.tv_picNum);
                        moneyh.picLayout=(RelativeLayout)convertView.findViewById(R.id.relative_pic);
                        moneyh.fileNum= (TextView) convertView.findViewById(R.id.tv_fileNum);
                        moneyh.fileLayout=(RelativeLayout)convertView.findViewById(R.id.relative_file);
                        convertView.setTag(R.layout.v5_lv_item_reimbursement, moneyh);
                    } else {
                        moneyh=(ReimbursementHolder)convertView.getTag(R.layout.v5_lv_item_reimbursement);
                    }
                    moneyh.headImg.setTag(item.getSellerName());
                    ImageLoaderHelper.displayImage2(item.getSellerName(), moneyh.headImg);
                    moneyh.result.setText(WorkHelper.getWorkTypeName(item.getBuyerId()) + "-" + WorkHelper.getApprovalStatusName(item.getStock()));
                    WorkHelper.setStatusBackground(moneyh.result, item.getStock (), context);
                    moneyh.userName.setText(item.getBuyerName());
                    moneyh.date.setText(DateUtils.formatRelativeTime(item.getBrand ()));
                    moneyh.replyCount.setText(item.getModel());
                    WorkHelper.setColorAfterColon(moneyh.submit, describeStatus(item), R.color.color_1);
                    // The reason is coloured with v5_text_color and the amount with color_10,
                    // unlike the color_1 used in the other rows.
                    WorkHelper.setColorAfterColon(moneyh.reason, "报销事由: " + item.getOrderNo(), R.color.v5_text_color);
                    // getOrderId is shown as the amount after the ￥ sign, with no number
                    // formatting.
                    WorkHelper.setColorAfterColon(moneyh.money, "报销金额: ￥" + item.getOrderId(), R.color.color_10);
                    bindFiles(moneyh.fileLayout, moneyh.fileNum, item);
                    bindPictures(moneyh.picLayout, moneyh.picNum, item);
                    if(item.getSize() == 1){
                        moneyh.userFlag.setVisibility(View.VISIBLE);
                    }else {
                        moneyh.userFlag.setVisibility(View.GONE);
                    }
                    bindCopyTo(moneyh.ccTag, item);
                    break;

                // This case builds the project row. It has a tappable project title and a fixed
                // visibility note, and no copy-to line or user flag.
                case 10:
                    ProjectManagerHolder pmHolder=null;
                    if(convertView == null){
                        LayoutInflater inflater = LayoutInflater.from(context);

                        pmHolder = new ProjectManagerHolder(this);

                        convertView = inflater.inflate(R.layout.v5_lv_item_projectmanger,null);
                        pmHolder.ccTag = (TextView)convertView.findViewById (R.id.tv_cc_tag);
                        pmHolder.headImg = (ImageView)convertView.findViewById(R.id.iv_headImg);
                        pmHolder.projectTitle = (TextView)convertView.findViewById(R.id.tv_projectTitle);
                        pmHolder.result = (TextView)convertView.findViewById(R.id.tv_result);
                        pmHolder.userName = (TextView)convertView.findViewById(R.id.tv_userName);
                        pmHolder.date = (TextView)convertView.findViewById(R.id.tv_date);
                        pmHolder.submit = (TextView)convertView.findViewById(R.id.tv_submit);
                        pmHolder.replyCount = (TextView)convertView.findViewById(R.id.tv_replyCount);
                        pmHolder.content = (TextView)convertView.findViewById(R.id.tv_content);
                        pmHolder.picNum = (TextView)convertView.findViewById(R.id.tv_picNum);
                        pmHolder.picLayout = (RelativeLayout)convertView.findViewById(R.id.relative_pic);
                        pmHolder.fileNum = (TextView)convertView.findViewById(R.id.tv_fileNum);
                        pmHolder.fileLayout = (RelativeLayout)convertView.findViewById(R.id.relative_file);
                        convertView.setTag(R.layout.v5_lv_item_projectmanger,pmHolder);
                    }else
                        pmHolder = (ProjectManagerHolder)convertView.getTag(R.layout.v5_lv_item_projectmanger);

                   pmHolder.headImg.setTag(item.getSellerName());
                    ImageLoaderHelper.displayImage2(item.getSellerName (), pmHolder.headImg);

                    pmHolder.result.setText(WorkHelper.getWorkTypeName(item.getBuyerId()));
                    WorkHelper.setStatusBackground(pmHolder.result, item.getStock (), context);
                    pmHolder.userName.setText(item.getBuyerName());
                    pmHolder.date.setText(DateUtils.formatRelativeTime (item.getBrand ()));
                    pmHolder.replyCount.setText(item.getModel());
                    // getMemo is shown as the project title. A new ProjectClickListener for this
                    // item replaces the old listener on every bind.
                    pmHolder.projectTitle.setText(item.getMemo());
                    pmHolder.projectTitle.setOnClickListener(new ProjectClickListener(this,item));
                    bindFiles(pmHolder.fileLayout, pmHolder.fileNum, item);
                    bindPictures(pmHolder.picLayout, pmHolder.picNum, item);

                    // This fixed note takes the place of describeStatus, which has no wording for
                    // this kind.
                    pmHolder.submit.setText("项目成员可见");
                    WorkHelper.setColoredFaceText(pmHolder.content, item.getOrderNo());
                    break;
                // A type with no case leaves a recycled convertView as it was passed in. A fresh
                // row gets an empty view.
                default:
                    if (convertView == null) {
                        convertView = new View(context);
                    }
                    break;
            }

        }
		// Returns the placeholder, the bound row, or, for a kind with no case, either the incoming
		// view or the new empty one.
		return convertView;
	}

}
