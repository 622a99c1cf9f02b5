/*
 * Confirms the photo selection by returning RESULT_OK and finishing. If more items are chosen than
 * ChooseConfig.maxCount allows, it shows the limit in a toast instead.
 */
package com.garsalia.ytx.v5.photo;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.filechoose.ChooseConfig;

// 完成按钮提交监听
final class CommitClickListener implements OnClickListener {
    final V5_ChoicePhotoActivity activity;

    CommitClickListener(V5_ChoicePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // For example, with maxCount 3, three chosen items give 0 and pass, while four give -1 and
        // are refused.
        if (ChooseConfig.maxCount - ChooseConfig.chosenItems.size() < 0) {
            ToastUtil.showToast("此次最多支持选择"
                    + ChooseConfig.maxCount + "个图片.");
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
