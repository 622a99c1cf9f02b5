/*
 * Upload callback that forwards a successful response's body to the voice recorder's handler as
 * message 5. The handler is reached through the send listener's owner, and only success is
 * overridden here.
 */
package com.garsalia.ytx.view;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class SendResponseCallback extends BaseNetListener{
    final SendClickListener owner;

    SendResponseCallback(SendClickListener sendClickListener) {
        super();
        this.owner = sendClickListener;
    }

    @Override
    public final void onSuccess(NetResponse response) {
        Message msg = new Message();
        msg.what = 5;
        msg.obj = response.body;
        owner.owner.handler.sendMessage(msg);
    }
}
