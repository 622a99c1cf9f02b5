/*
 * Backs a paged list of order records. loadRecords posts pageSize and pageNum to the order list
 * API, and OrderListCallback parses the page, updates the paging fields and sends the resulting
 * list to the Handler. setRecords replaces the rows and redraws them. Rows are grouped by month:
 * getView shows a header bar on a row only when its region text differs from the row above.
 */
package com.garsalia.ytx.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Promotion;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.frame.net.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class OrderListAdapter extends BaseAdapter implements RecordDataSource {
    /**
     * Rows on display; setRecords replaces them as a whole, and OrderListCallback reads them to
     * build the next list.
     */
    List<Promotion> orders = new ArrayList<Promotion>();
    /**
     * Page size, sent as text and overwritten from each response.
     */
    String pageSize = "50";
    /**
     * Next page to request; each response sets it to the response's page number plus one.
     */
    int pageNum = 1;
    /**
     * Starts at 2 so that the first load-more, with pageNum 1, is not blocked before any response
     * has set the real count.
     */
    int pageCount = 2;
    private Context context;
    Handler handler;
    private String lastDate;

    public OrderListAdapter(final Context c,Handler handler){
        context =c;
        this.handler = handler;
    }


    @Override
    public void setRecords(List<Promotion> data) {
    	orders = data;
    	notifyDataSetChanged();
    }
    @Override
    public void loadRecords(boolean hasRefresh){

    	// A refresh restarts at page 1. Otherwise, once every page has been fetched, message 101
    	// goes to the handler and no request is sent. For example, pageCount 3 after loading page
    	// 3 leaves pageNum at 4, which is greater than 3.
    	if(hasRefresh)
    		pageNum = 1;
    	else if(pageNum > pageCount)
    	{
    		handler.sendEmptyMessage(101);
        	return;
    	}

   	 	List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
	    BasicNameValuePair value = new BasicNameValuePair("pageSize", pageSize+"");
	    BasicNameValuePair value_userid = new BasicNameValuePair("pageNum", pageNum+"");
	    params.add(value);
	    params.add(value_userid);
	    // hasRefresh is passed to the callback, which uses it to decide whether the current rows
	    // are kept.
	    NetUtils.postAsync(ApiUrls.ORDER_LIST,params, new OrderListCallback(this, hasRefresh));
	}
	@Override
	public Promotion getRecord(int id) {
		// Like getItem, this throws IndexOutOfBoundsException for an index outside the rows.
		return orders.get(id);
	}
    @Override
	public int getCount() {
		return orders.size();
	}
	
	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View contentView, ViewGroup parent) {
		// A month header shows only when this row's region differs from the previous row's.
		// The previous row's region is read from the list, so rows may be bound in any order.
		boolean next=false;
        // next becomes true when this row has the same region as the previous one, which hides the
        // header. Row 0 always shows its header.
        if(position==0){
        	lastDate = orders.get(position).getRegion();
        }else{
	        final String date=orders.get(position).getRegion();
	        if (!orders.get(position-1).getRegion().equals(date)) {
	            lastDate=date;
	        }else{
	        	next = true;
	        }
        }
        OrderViewHolder viewHolder;
		// A new row view is inflated and its child views are cached in an OrderViewHolder set as
		// its tag; a recycled row reuses that holder.
		if(contentView == null){
			contentView = LayoutInflater.from(context).inflate(R.layout.lv_orderlist_item, null);
			viewHolder = new OrderViewHolder(this);
			viewHolder.time = (TextView) contentView.findViewById(R.id.tv_time);
			viewHolder.money = (TextView) contentView.findViewById(R.id.tv_money);
			viewHolder.type = (TextView) contentView.findViewById(R.id.tv_type);
			viewHolder.titleBar = (LinearLayout) contentView.findViewById(R.id.ll_title);
			viewHolder.title = (TextView) contentView.findViewById(R.id.tv_title);
			contentView.setTag(viewHolder);
		}else{
			viewHolder = (OrderViewHolder) contentView.getTag();
		}
		
		
		Promotion promo = orders.get(position);
		viewHolder.time.setText(promo.getCity());
		viewHolder.money.setText(promo.getPriceText());
		String type = "未知";
		// Maps the numeric payment type to a label; values other than 1 to 6 show the unknown
		// label.
		switch(promo.getQuantity()){
		case 1:	type = "网上银行";break;
		case 2:	type = "支付宝";break;
		case 3:	type = "转账汇款";break;
		case 4:	type = "信用卡支付";break;
		case 5:	type = "支付宝客户端";break;
		case 6:	type = "储蓄卡支付";break;
		}
		viewHolder.type.setText(type);
		// Both branches set visibility because a recycled row keeps the previous row's state.
		if(next){
			viewHolder.titleBar.setVisibility(View.GONE);
		}else{
			viewHolder.titleBar.setVisibility(View.VISIBLE);
			viewHolder.title.setText(promo.getRegion());
		}
		
		return contentView;
	}

}
