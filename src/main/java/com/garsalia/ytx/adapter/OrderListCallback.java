/*
 * Parses one page of orders from the JSON response and hands the combined list to the adapter's
 * Handler as message 8. Parse errors and network failures both send message 102. It also writes
 * the server's paging values back into the adapter, so the next loadRecords asks for the following
 * page.
 */
package com.garsalia.ytx.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.Promotion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class OrderListCallback extends BaseNetListener {
    /**
     * Holds the hasRefresh value from loadRecords. When it is false, the adapter's current rows
     * are kept and the new page is appended; when true, the list starts empty.
     */
    private final boolean loadMore;
    final OrderListAdapter adapter;

    OrderListCallback(OrderListAdapter adapter,boolean more) {
    	this.adapter=adapter;
        this.loadMore = more;
	}


    @Override
    public void onSuccess(NetResponse response) {
        try {
            JSONObject object =response.json;
            adapter.pageSize=String.valueOf(object.getInt("pageSize"));
            adapter.pageCount=object.getInt("pageCount");
            adapter.pageNum=object.getInt("pageNum")+1;
            JSONArray array=object.getJSONArray("dataList");
            List<Promotion> data = new ArrayList<Promotion>();
            if(!loadMore){
                data.addAll(adapter.orders);
            }
            for (int i = 0; i < array.length(); ++i) {
                JSONObject object2=array.getJSONObject(i);
                Promotion order = new Promotion();
                order.setPrice(object2.getString("totalMoney"));
                String date = object2.getString("payTime");
                // A payTime shaped like YYYY-MM-DD hh:mm splits into three parts. Region becomes
                // "YYYY年MM月" and city becomes "DD日 hh:mm", because every space in the third part
                // is replaced with "日 ". Any other shape leaves region and city unset.
                String[] tmp = date.split("-");
                if(tmp.length == 3){
                	order.setRegion(tmp[0]+"年"+tmp[1]+"月");
                	order.setCity(tmp[2].replaceAll(" ", "日 "));
                }
                // rpId becomes the payment type that the adapter turns into a label.
                order.setQuantity(object2.getInt("rpId"));
                data.add(order);
            }
            // The list goes through the Handler rather than straight to setRecords, so it is
            // applied on the Handler's thread.
            Message msg=new Message();
            msg.what=8;
            msg.obj=data;
            adapter.handler.sendMessage(msg);
        } catch (Exception e) {
            adapter.handler.sendEmptyMessage(102);
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(Throwable error, String content) {
        adapter.handler.sendEmptyMessage(102);
    }
}
