/*
 * Parses the per-call vote record response into Payment items, appends them to
 * activity.voteRecordItems, stops the loading animation, and installs a new VoteRecordAdapter on
 * the shared list view.
 */
package com.garsalia.ytx.v2;

import android.text.TextUtils;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.Payment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class VoteRecordListCallback extends BaseNetListener {
  VoteRecordListCallback(VoteRecordDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(NetResponse response) {
    // loadingMore is cleared before any parsing, so neither a null body nor a JSON error leaves it
    // set.
    activity.loadingMore = false;
    JSONObject json = response.json;
    if (json != null) {
      try {
        JSONArray dataList = json.getJSONArray("dataList");
        for (int i = 0; i < dataList.length(); i++) {
          JSONObject itemJson = dataList.getJSONObject(i);
          Payment item = new Payment();
          // An empty answerName falls back to the mobile number as the row label.
          String label = itemJson.getString("answerName");
          if (TextUtils.isEmpty(label)) {
            label = itemJson.getString("mobile");
          }
          // Fields map as submitStatus to state, returnKey to code, cost to amount and duration to
          // seconds; a missing key throws and ends the loop, and items already added stay in the
          // list.
          item.setLabel(label);
          item.setState(itemJson.getInt("submitStatus"));
          item.setCode(itemJson.getString("returnKey"));
          item.setAmount(itemJson.getString("cost"));
          item.setSeconds(itemJson.getString("duration"));
          activity.voteRecordItems.add(item);
        }
        if (activity.animation != null) {
          activity.animation.cancel();
        }
        activity.recordAdapter = new VoteRecordAdapter(activity);
        activity.lv_voteRecords.setAdapter(activity.recordAdapter);
        // The count text uses the current activity.page, which this callback does not change.
        activity.tv_count.setText("共" + activity.page + "人");
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Failure goes to the base listener first, then clears loadingMore.
   */
  @Override
  public final void onFailure(Throwable error, String content) {
    super.onFailure(error, content);
    activity.loadingMore = false;
  }

  private final VoteRecordDetailsActivity activity;
}
