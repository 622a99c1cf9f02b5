package com.garsalia.ytx.v2;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;

import org.json.JSONException;

/**
 * Receives the call-record request result for the dial screen and updates the record list, the
 * adapter and the loading overlay.
 */
final class DialRecordCallback extends BaseNetListener {
  DialRecordCallback(DialActivity activity, boolean isRefresh) {
    this.activity = activity;
    this.isRefresh = isRefresh;
  }

  @Override
  public final void onSuccess(NetResponse response) {
    // Success and failure both stamp the update time and call setLoading(2) first, so the list's
    // pull state ends whatever the outcome.
    activity.lv_record.setUpdateTime();
    activity.lv_record.setLoading(2);
    try {
      // parseRecords gets the isRefresh flag, and its result replaces activity.records, which the
      // adapter reads directly.
      activity.records = activity.parseRecords(response.json, isRefresh);
      // An empty result shows the "no call records yet" view instead of the list.
      if (activity.records.size() == 0) {
        activity.fl_loading.showEmptyView("暂无通话记录");
      } else {
        activity.fl_loading.hideLoading();
        activity.recordAdapter.refresh();
      }
    } catch (JSONException e) {
      ToastUtil.showToast(activity, R.string.request_error);
      activity.fl_loading.showEmptyView("暂无通话记录");
      e.printStackTrace();
    }
  }

  @Override
  public final void onFailure(Throwable error, String content) {
    activity.lv_record.setUpdateTime();
    activity.lv_record.setLoading(2);
    ToastUtil.showToast(activity, R.string.request_error);
    activity.fl_loading.showEmptyView("暂无通话记录");
  }

  private final boolean isRefresh;
  final DialActivity activity;
}
