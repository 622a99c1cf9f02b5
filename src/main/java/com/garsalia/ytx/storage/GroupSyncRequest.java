/*
 * Fetches the full group list and returns it as ScoreEntry items inside a SyncResponse; syncGroups
 * sends an empty last-sync time, so every call asks for all groups.
 */
package com.garsalia.ytx.storage;

import com.garsalia.ytx.bean.ScoreEntry;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupSyncRequest extends ApiRequest {

    @Override
    public final ApiResponse parseResponse(JSONObject json) {
        SyncResponse resp = new SyncResponse();
        try {
            resp.parseJson(json);
            List dataList = new ArrayList();
            // Items are read only for result 1; otherwise the list stays empty.
            if (json.getInt("result") == 1) {
                JSONArray gs = json.getJSONArray("dataList");
                for (int i = 0; i < gs.length(); i++) {
                    ScoreEntry group = new ScoreEntry();
                    JSONObject g = gs.getJSONObject(i);
                    group.setPosition(g.getInt("id"));
                    group.setLabel(g.getString("groupName"));
                    group.setVersion(g.getInt("childCount"));
                    dataList.add(group);
                }
            }
            // If a record fails to parse, this line is skipped and the reply comes back with items
            // null, unlike ContactSyncRequest, which returns null.
            resp.setItems(dataList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    public final SyncResponse syncGroups() {
        SyncResponse resp = null;
        try {
            setCommand("synchroGroup"); // 设置命令字
            addParam("lastSynchDateTime", "");
            resp = (SyncResponse) execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resp;
    }
}
