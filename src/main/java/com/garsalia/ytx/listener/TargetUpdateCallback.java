/*
 * Handles successful target requests by request code. Code 0 parses the year goal from the JSON
 * into targetBean and redraws. Code 3 toasts success and returns the chosen range's detail and
 * extra entries as which and goalUserId with RESULT_OK. Other codes are ignored.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.prefs.WorkHelper;

final class TargetUpdateCallback extends BaseNetListener {
    final AddTargetActivity activity;
    private final int requestCode;

    TargetUpdateCallback(AddTargetActivity activity, int requestCode) {
        super();
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public final void onSuccess(NetResponse response) {

        switch (requestCode) {
        case 0: // 获取目标员工
            activity.targetBean = WorkHelper.parseYearGoal(response.json);
            activity.showTargetData();
            break;

        case 3: // 修改目标员工
            ToastUtil.showToast(activity, "修改成功");
            Intent intent = new Intent();
            // rangeIndex must be a valid position in both comma lists; for example, detail "A,B"
            // with rangeIndex 1 returns which=B.
            intent.putExtra("which",
                    activity.targetBean.getDetail().split(",")[activity.rangeIndex]);
            intent.putExtra("goalUserId",
                    activity.targetBean.getExtra().split(",")[activity.rangeIndex]);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            break;

        default:
            break;
        }
    }
}
