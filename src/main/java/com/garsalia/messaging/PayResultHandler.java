/*
 * Main message handler for PayActivity. Message 0 redraws the balance line from
 * userInfo.totalMoney. Message 1 checks an Alipay result string and then either reports a
 * signature failure, opens PaySuccessActivity and finishes, or shows the failure status. Message
 * 12 passes an order number to payByOrder. Any other what value only reaches the base handler.
 */
package com.garsalia.messaging;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garsalia.ytx.sign.AlipayResult;
import com.garsalia.ytx.sign.DialogUtil;

final class PayResultHandler extends Handler {
    final PayActivity activity;
    
    PayResultHandler(PayActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void handleMessage(Message msg) {
        String str_money;
        switch (msg.what) {
            case 0:
                str_money = "企业余额:  " + this.activity.userInfo.totalMoney + " 元";
                // The colour index starts just after the colon; "企业余额:  50 元" has its colon at 4,
                // so 5 is passed.
                activity.tv_balance.setText(PayActivity.getTextColor(str_money, str_money.indexOf(":") + 1));
                break;
            case 1:
                this.activity.dismissLoading();
                // Loading is dismissed before parsing, so it closes whatever the outcome.
                final String resultInfo = (String) msg.obj;
                try {
                    // Takes the text between "resultStatus={" and "};memo=", so
                    // "resultStatus={9000};memo=..." yields "9000". If "};memo=" is absent, its
                    // index is -1 and substring throws, which the catch handles.
                    String tradeStatus = resultInfo.substring(resultInfo.indexOf("resultStatus=") + "resultStatus={".length(), resultInfo.indexOf("};memo="));
                    AlipayResult alipayResult = new AlipayResult(resultInfo);
                    // The signature check comes before the status, so a failed check raises the
                    // alert even when the status is 9000.
                    if (alipayResult.verifySignature() == 1) {
                        DialogUtil.showAlert(activity, "提示", this.activity.getResources().getString(R.string.check_sign_failed), android.R.drawable.ic_dialog_alert);
                    } else if (tradeStatus.equals("9000")) {
                        Intent intent = new Intent();
                        intent.setClass(activity, PaySuccessActivity.class);
                        intent.putExtra("orderNumber", this.activity.orderNumber);
                        intent.putExtra("str_money", this.activity.payMoney);
                        intent.putExtra("str_type", "支付宝客户端支付");
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        DialogInterface.OnClickListener okListener = this.activity.okListener;
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setIcon(R.drawable.infoicon);
                        builder.setTitle("提示");
                        builder.setMessage("支付失败。交易状态码:" + tradeStatus);
                        builder.setPositiveButton(R.string.Ensure, okListener);
                        builder.show();
                    }
                } catch (Exception e) {
                    // On any exception, including a null obj, the raw result string is shown as
                    // the alert text.
                    e.printStackTrace();
                    DialogUtil.showAlert(activity, "提示", resultInfo, R.drawable.infoicon);
                }
                break;
            case 12:
                final String orderNum = (String) msg.obj;
                activity.payByOrder(orderNum);
                break;
        }
        // super.handleMessage runs after every message, whether handled or not.
        super.handleMessage(msg);
    }
}
