/*
 * Turns the reply for one page of fax records into a handler message. It sends 2 carrying the
 * parsed list, or 102 when the request fails or parsing throws.
 */
package com.garsalia.ytx.adapter;

import android.os.Message;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.Promotion;

import java.util.List;

/**
 * 网络回调
 * 
 */
final class FaxRecordCallback extends BaseNetListener {
  final FaxRecordAdapter adapter;
  /**
   * Carries the isRefreshed flag into parseRecords.
   */
  private final boolean append;

  FaxRecordCallback(FaxRecordAdapter recordDataSource, boolean isRefreshed) {
    this.adapter = recordDataSource;
    this.append = isRefreshed;
  }

  @Override
  public final void onSuccess(NetResponse response) {
    try {
      List<Promotion> records = adapter.parseRecords(response.json, append);
      Message msg = adapter.handler.obtainMessage();
      msg.what = 2;
      msg.obj = records;
      adapter.handler.sendMessage(msg);
    } catch (Exception ex) {
      adapter.handler.sendEmptyMessage(102);
      ex.printStackTrace();
    }
  }

  @Override
  public final void onFailure(Throwable ex, String strMsg) {
    adapter.handler.sendEmptyMessage(102);
  }
}
