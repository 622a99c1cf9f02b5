/*
 * Receives the server reply for one fax-detail page and reports to the adapter's handler. It sends
 * message 101 with the parsed list on success, and 103 when the request fails or parsing throws.
 */
package com.garsalia.ytx.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import java.util.List;

/**
 * 传真详细列表异步回调
 * 
 */
final class FaxDetailCallback extends BaseNetListener {
  final FaxDetailAdapter adapter;
  /**
   * Holds the isRefreshed flag and passes it to parseRecords unchanged.
   */
  private final boolean append;

  FaxDetailCallback(FaxDetailAdapter recordDataSource, boolean isRefreshed) {
    this.adapter = recordDataSource;
    this.append = isRefreshed;
  }

  @Override
  public final void onSuccess(NetResponse response) {
    try {
      List records = adapter.parseRecords(response.json, append);
      Message msg = adapter.handler.obtainMessage();
      msg.what = 101;
      msg.obj = records;
      adapter.handler.sendMessage(msg);
    } catch (Exception ex) {
      adapter.handler.sendEmptyMessage(103);
      ex.printStackTrace();
    }
  }

  @Override
  public final void onFailure(Throwable ex, String strMsg) {
    adapter.handler.sendEmptyMessage(103);
  }
}
