/*
 * Handles the commit button on the photo grid: it finishes with RESULT_OK unless more images are
 * chosen than ChooseConfig.maxCount allows. With a limit of 9, choosing 9 leaves 0 and commits,
 * while 10 leaves -1 and only shows a toast.
 */
package com.garsalia.frame;

import android.app.Activity;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.filechoose.ChooseConfig;

final class ChoicePhotoCommitListener implements View.OnClickListener {
	final ChoicePhotoActivity activity;

	ChoicePhotoCommitListener(ChoicePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		int remianSize = ChooseConfig.maxCount - ChooseConfig.chosenItems.size();

		if (remianSize < 0) {
			ToastUtil.showToast("此次最多支持选择" + ChooseConfig.maxCount + "个图片.");
		} else {
			activity.setResult(Activity.RESULT_OK);
			// 保存完成
			activity.finish();
		}
	}
}
