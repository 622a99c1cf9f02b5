/*
 * Parses the fax file list response into FaxRecordItem entries on the activity, shows the total
 * size, then attaches a new FaxFileAdapter to the files list view.
 */
package com.garsalia.ytx.v3;

import android.text.format.Formatter;

import com.garsalia.ytx.bean.FaxRecordItem;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

final class FaxFileListCallback extends BaseNetListener {
    final FaxRecordDetailsActivity activity;

    FaxFileListCallback(FaxRecordDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(NetResponse res) {
        activity.adapter = new FaxFileAdapter(activity);

        // Clearing first means a reload from FaxTabClickListener replaces the entries rather than
        // appending to them.
        activity.fileList.clear();
        try {
            JSONObject jsonAll = res.json;
            int allLength = Integer.parseInt(jsonAll.getString("allFileLength"));
            activity.tv_fileSize.setText(Formatter.formatFileSize(activity, allLength));

            JSONArray dataList = jsonAll.getJSONArray("dataList");
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject json = dataList.getJSONObject(i);

                int fileId = json.getInt("fileId");
                String fileName = json.getString("fileName");
                // Lengths arrive as strings. A non-numeric or out-of-int-range value throws, and
                // the catch ends parsing while keeping the items already added.
                int fileLength = Integer.parseInt(json.getString("fileLength"));
                String fileFlag = json.getString("fileFlag");
                String tableFlag = json.getString("tableFlag");

                String fileLengthStr = Formatter.formatFileSize(activity, fileLength);
                FaxRecordItem recordItem = new FaxRecordItem(fileId, fileName, fileLengthStr, fileFlag, tableFlag);
                activity.fileList.add(recordItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when parsing failed, so the view shows whatever entries were parsed, possibly
        // none.
        activity.lv_files.setAdapter(activity.adapter);
    }

}
