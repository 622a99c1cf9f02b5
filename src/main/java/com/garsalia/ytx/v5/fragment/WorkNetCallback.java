/*
 * Handles the server's work-list page. The JSON is parsed with the refresh flag given at
 * construction and passed to updateWorkList. On a parse error or a failed request, the list only
 * stamps its update time and leaves the loading state.
 */
package com.garsalia.ytx.v5.fragment;

import java.util.ArrayList;

import org.json.JSONException;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

final class WorkNetCallback extends BaseNetListener {
    final WorkManagerFragment fragment;
    /**
     * This is fixed per instance, so a head refresh and a next-page load each need their own
     * callback.
     */
    private final boolean refresh;

    WorkNetCallback(WorkManagerFragment workmanagerfragment, boolean flag) {
        fragment = workmanagerfragment;
        refresh = flag;
    }
    @Override
    public final void onSuccess(NetResponse netresponse) {
        try {
            ArrayList arraylist = WorkManagerFragment.parseWorkList(fragment, netresponse.json, refresh);
            WorkManagerFragment.updateWorkList(fragment, arraylist);
        } catch (JSONException jsonexception) {
            fragment.lv_record.setUpdateTime();
            fragment.lv_record.setLoading(2);
            jsonexception.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Throwable throwable, String s) {
        fragment.lv_record.setUpdateTime();
        fragment.lv_record.setLoading(2);
    }
}
