/*
 * Handles the per-key vote count response: it totals the counts into activity.page, appends a
 * Payment for each key to activity.voteItems, stops the loading animation, and installs a new
 * VoteBarAdapter on the shared list view.
 */
package com.garsalia.ytx.v2;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.bean.Payment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class VoteCountCallback extends BaseNetListener {
  VoteCountCallback(VoteRecordDetailsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(NetResponse response) {
    // loadingMore is cleared before parsing, so it is false even if the JSON turns out to be
    // malformed.
    activity.loadingMore = false;
    JSONObject json = response.json;
    if (json != null) {
      try {
        // page is reset and then summed, e.g. entries with counts 5 and 7 give 12, shown as
        // "共12人".
        activity.page = 0;
        JSONArray dataList = json.getJSONArray("dataList");
        int i = 0;
        while (i < dataList.length()) {
          JSONObject itemJson = dataList.getJSONObject(i);
          int count = itemJson.getInt("count");
          String name = itemJson.getString("key");
          activity.page += count;
          activity.voteItems.add(new Payment(name, count));
          i++;
        }
        // The animation may be null, so it is cancelled only when set.
        if (activity.animation != null) {
          activity.animation.cancel();
        }
        activity.itemAdapter = new VoteBarAdapter(activity);
        activity.lv_voteRecords.setAdapter(activity.itemAdapter);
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
