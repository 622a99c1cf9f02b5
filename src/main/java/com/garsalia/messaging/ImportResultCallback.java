/*
 * Success callback for an import request. It reads successCount and msg from the JSON and posts
 * what 2, with the count in arg1 and msg in obj. A parse failure posts what 3. A null json posts
 * nothing at all.
 */
package com.garsalia.messaging;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class ImportResultCallback extends BaseNetListener {

    final ImportContactsActivity activity;

    ImportResultCallback(ImportContactsActivity importcontactsactivity) {
        activity = importcontactsactivity;
    }

    @Override
    public final void onSuccess(NetResponse netresponse) {
        if (netresponse.json != null) {
            try {
                int i = netresponse.json.getInt("successCount");
                // obtainMessage takes a Message from the handler's pool and fills what, arg1, arg2
                // and obj.
                Message message = activity.handler.obtainMessage(2, i, 0, netresponse.json.getString("msg"));
                activity.handler.sendMessage(message);
            } catch (Exception exception) {
                exception.printStackTrace();
                activity.handler.sendEmptyMessage(3);
            }
        }
    }
}
