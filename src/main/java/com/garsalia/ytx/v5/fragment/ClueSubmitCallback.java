/*
 * Handles a successful clue save. For a new clue it copies the server-assigned clueId into the
 * fragment's bean. It then sends ACTION_UPDATE_CLUE as a local broadcast and switches the hosting
 * ClueActivity to fragment 0 with that bean.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.listener.ClueActivity;

import org.json.JSONException;

final class ClueSubmitCallback extends BaseNetListener {
    final AddClueFragment fragment;

    ClueSubmitCallback(AddClueFragment addcluefragment) {
        fragment = addcluefragment;
    }

    @Override
    public final void onSuccess(NetResponse netresponse) {
        // Only a new clue takes its id from the response. If clueId cannot be read, the id stays
        // as it was and navigation still goes ahead.
        if (!fragment.editing) {
            try {
                int clueId = netresponse.json.getInt("clueId");
                fragment.clueBean.setId(clueId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ClueActivity clueactivity = (ClueActivity) fragment.getActivity();
        // The fragment may be detached by the time the response arrives. getActivity then returns
        // null, and nothing is sent or switched.
        if (clueactivity != null) {
            clueactivity.sendLocalBroadcast(new Intent("ACTION_UPDATE_CLUE"));
            clueactivity.switchFragment(0, fragment.clueBean);
        }
    }
}
