/*
 * Receives the label list from the network and stores the label names in
 * AddMatterFragment.selectedNames. It opens the label dialog only if LabelClickListener requested
 * it through the hidden flag. Parsing errors are only printed.
 */
package com.garsalia.ytx.v5.fragment;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import org.json.JSONArray;
import org.json.JSONObject;

// 加载标签回调
final class LabelLoadCallback extends BaseNetListener {
    final AddMatterFragment fragment;

    LabelLoadCallback(AddMatterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(NetResponse response) {
        try {
            JSONArray array = response.json.getJSONArray("dataList");
            // Names are joined with commas and then split again. For labels A, B and C the buffer
            // is "A,B,C" and the array is {"A","B","C"}. A comma inside a name would turn it into
            // two entries.
            StringBuffer names = new StringBuffer();
            for (int i = 0; i < array.length(); i++) {
                JSONObject json = array.getJSONObject(i);
                names.append(json.getString("labelName"));
                if (i != array.length() - 1) {
                    names.append(",");
                }
            }
            fragment.selectedNames = names.toString().split(",");
            // When hidden is false, the names are only cached for the next tap on the label area.
            if (fragment.hidden) {
                fragment.hidden = false;
                fragment.hideKeyboard();
                // 显示标签选择对话框
                fragment.dialogBuilder = ToastUtil.createListDialog(
                        fragment.getActivity(), null, fragment.selectedNames,
                        new LabelDialogClickListener(fragment));
                fragment.dialogBuilder.show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
