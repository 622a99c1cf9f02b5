/*
 * Receives the call-record response for CallRecordAdapter2, builds the row list through
 * parseRecords, and reports to the adapter's handler. On success it sends message 3 with the list
 * as obj; on a JSON parse error or a network failure it sends 102.
 */
package com.garsalia.ytx.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.Promotion;

import java.util.List;

import org.json.JSONException;

final class CallRecordCallback2 extends BaseNetListener {
    /**
     * Holds the refresh flag given to loadRecords and passes it to parseRecords as its refresh
     * argument, so true means replace rather than append.
     */
    private final boolean append;
    final CallRecordAdapter2 adapter;

    CallRecordCallback2(CallRecordAdapter2 adapter, boolean append) {
        this.append = append;
        this.adapter = adapter;
    }

    @Override
    public void onSuccess(NetResponse response) {
        try {
            List<Promotion> records = this.adapter.parseRecords(
                    response.json, this.append);
            Message msg = new Message();
            msg.what = 3;
            msg.obj = records;
            this.adapter.handler.sendMessage(msg);
        } catch (JSONException e) {
            this.adapter.handler.sendEmptyMessage(102);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        this.adapter.handler.sendEmptyMessage(102);
        super.onFailure(t, strMsg);
    }
}
