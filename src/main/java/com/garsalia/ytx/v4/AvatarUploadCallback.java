package com.garsalia.ytx.v4;

import android.graphics.Bitmap;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.net.http.JsonResponseHandler;

import org.json.JSONObject;

final class AvatarUploadCallback extends JsonResponseHandler {
    final UserInfoActivity activity;

    AvatarUploadCallback(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject response) {
        String userId = JYApplication.getInstance().userInfo.getUserId();
        try {
            if (response.getInt("result") == 1) {
                Bitmap bitmap = FileUtils.createThumbnail(activity.photoFile.getAbsolutePath(), 80, 80, false);
                byte[] bytes = FileUtils.toBytes(bitmap);
                String path = response.getString("path");
                //保存头像
                DBManager.getInstance().updateContactIcon(bytes, path, userId);
                //刷新显示图片
                ImageLoaderHelper.removeCache(path);
                activity.sendContactsChangeBroadcast();
                ImageLoaderHelper.displayImage2(activity.userInfo.getUserId(), activity.iv_head);
                activity.loadingDialog.dismiss();
            } else {
                activity.loadingDialog.dismiss();
                ToastUtil.showToast(response.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(Throwable error, String content) {
        activity.loadingDialog.dismiss();
        ToastUtil.showToast(activity.getApplicationContext(), "");
    }

    @Override
    public void onFailure(Throwable e, JSONObject errorResponse) {
        activity.loadingDialog.dismiss();
        ToastUtil.showToast(activity.getApplicationContext(), "");
    }
}
