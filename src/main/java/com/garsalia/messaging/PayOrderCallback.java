/*
 * Listener for an order creation request; it reads orderNum and stores it on PayActivity. If
 * activity.payType is 3, the number goes to the handler as message 12, which PayResultHandler
 * passes to payByOrder. Otherwise it opens WapAlipayActivity with the order, card type, amount,
 * and a label chosen from this callback's own payType string.
 */
package com.garsalia.messaging;

import android.content.Intent;
import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class PayOrderCallback extends BaseNetListener {
    final PayActivity activity;
    private final String payType;
    
    PayOrderCallback(PayActivity activity, String payType) {
        this.activity = activity;
        this.payType = payType;
    }
    
    @Override
    public final void onSuccess(NetResponse response) {
        JSONObject data = response.json;
        // Stays empty if orderNum is missing, and the empty value is still sent on below.
        String orderNum = "";
        try {
            orderNum = data.getString("orderNum");
            activity.orderNumber = data.getString("orderNum");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This branch reads the activity's int payType, not the string given to this callback.
        if (activity.payType == 3) {
            Message message = activity.handler.obtainMessage(12, orderNum);
            activity.handler.sendMessage(message);
        }else{
            Intent intent = new Intent(activity, WapAlipayActivity.class);
            intent.putExtra("orderNum", orderNum);
            intent.putExtra("cardType", activity.cardType);
            intent.putExtra("str_money", activity.payMoney);
            // For example, payType "4" gives 信用卡支付; any string other than 6, 4, 2 or 5 gets the
            // generic label.
            intent.putExtra("str_type",
                    "6".equals(this.payType) ? "储蓄卡支付" :
                    "4".equals(this.payType) ? "信用卡支付" :
                    "2".equals(this.payType) ? "支付宝网页支付" :
                    "5".equals(this.payType) ? "支付宝客户端支付" : "客户端支付");
            activity.startActivity(intent);
        }
    }
}
