/*
 * Callback for the unread-count request on the main screen. It adds contactCount and eprCount, and
 * if the total is positive it shows it as a badge on the contacts tab. It then hides the dial,
 * message_yuntongxun and more badges.
 */
package com.garsalia.messaging;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONObject;

final class MessageCountCallback extends BaseNetListener {
    final MainActivity activity;

    MessageCountCallback(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public final void onSuccess(NetResponse paramResponse) {
        if (paramResponse == null) {
            return;
        }
        JSONObject localJsonObject = paramResponse.json;
        try {
            if (localJsonObject == null) {
                return;
            }
            localJsonObject = paramResponse.json;
            int i = localJsonObject.getInt("contactCount");
            i += paramResponse.json.getInt("eprCount");
            if (i > 0) {
                this.activity.showView(this.activity.message_contacts);
                String str = "";
                // Totals under 9 show as the number and larger ones as "9+"; for example, 4 gives
                // "4" and 12 gives "9+".
                if (i < 9) {
                    str = "" + i;
                } else {
                    str = "9+";
                }
                // A positive total also sets the shared isCalling flag on PhoneCallHelper.
                PhoneCallHelper.isCalling = true;
                this.activity.message_contacts.setText(str);
                this.activity.hideView(this.activity.message_dial);
                this.activity.hideView(this.activity.message_yuntongxun);
                this.activity.hideView(this.activity.message_more);
            }
        } catch (Exception localException) {

        }
    }
}
