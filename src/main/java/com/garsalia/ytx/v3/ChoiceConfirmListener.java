/*
 * Confirms the photo selection by enforcing the nine-file limit, then opens the memo or fax screen
 * according to the "type" extra and closes the grid.
 */
package com.garsalia.ytx.v3;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.v3.image.BitmapUtil2;

final class ChoiceConfirmListener implements View.OnClickListener {

	final ChoicePhotoActivity activity;

	ChoiceConfirmListener(ChoicePhotoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		// Free slots are nine minus the files already attached. For example, with 7 attached,
		// selecting 3 paths shows the toast and the grid stays open.
		if ((9 - SendFaxActivity.files.size()) < BitmapUtil2.pathList.size()) {// 传真最多9个文件
			ToastUtil.show("传真最多支持选择9个文件.");
		} else {//发送连接识别字符串，="memo"时为便签功能发送
			String type = activity.getIntent().getStringExtra("type");
			if (!TextUtils.isEmpty(type) && "memo".equals(type)) {
				Intent intent = new Intent(activity, MemoAddActivity.class);
				activity.startActivity(intent);
			} else {
				Intent intent = new Intent(activity, SendFaxActivity.class);
				activity.startActivity(intent);
			}
			activity.finish();
		}
	}

}
