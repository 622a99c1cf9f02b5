package com.garsalia.ytx.v4;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.garsalia.frame.ChoicePhotoAlbumActivity;

final class AvatarPickListener implements android.content.DialogInterface.OnClickListener {
    final UserInfoActivity activity;

    AvatarPickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:// 拍照
                try {
                    dialog.dismiss();
                    activity.getJYApplication().currentActivity = activity;
                    activity.getJYApplication().currentContext = activity;
                    Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    it.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.getHeadImageFile()));
                    activity.startActivityForResult(it, 101);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1://选择头像
                dialog.dismiss();
                Intent it = new Intent(activity, ChoicePhotoAlbumActivity.class);
                activity.startActivityForResult(it, 102);
                break;
            default:
                break;
        }
    }
}
