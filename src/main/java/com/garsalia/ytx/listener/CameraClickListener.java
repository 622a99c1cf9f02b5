/*
 * Click handler for the camera screen's back, shoot, confirm and tips buttons. Whichever of
 * ib_take and ib_sure is visible tells whether the screen is shooting or previewing a taken photo.
 * Shooting asks the camera for a picture, which PictureCallbackHandler then shows. Confirming
 * returns result 99. Back either leaves the screen or drops the preview so another shot can be
 * taken.
 */
package com.garsalia.ytx.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.garsalia.frame.JYApplication;
import com.garsalia.messaging.R;

/**
 * <br>类描述:监听“拍照”和“确定”按钮点击的事件
 */
final class CameraClickListener implements View.OnClickListener {

    final CameraActivity activity;
    
    CameraClickListener(CameraActivity cameraActivity) {
        activity = cameraActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back: {
                // 如果正在拍摄界面，点击返回按钮，就返回上一个界面
                if (activity.ib_take.getVisibility() == View.VISIBLE) {
                    CameraActivity.stopCamera(activity);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    activity.overridePendingTransition(R.anim.activity_in_animation,
                            R.anim.activity_out_animation);
                }

                // 如果正在预览照片界面，点击返回按钮，就要关闭预览界面，回到拍摄界面
                else if (activity.ib_sure.getVisibility() == View.VISIBLE) {
                    // Undoes the photo view that PictureCallbackHandler set up, and clears
                    // capturing so PreviewFrameSaver saves no frames until the next shot.
                    activity.imageView.setVisibility(View.GONE);

                    activity.v_mask.setVisibility(View.VISIBLE);
                    activity.surfaceView.setVisibility(View.VISIBLE);
                    activity.ib_take.setVisibility(View.VISIBLE);
                    activity.ib_sure.setVisibility(View.GONE);
                    activity.capturing = false;
                }
                break;
            }

            // 点击拍照
            case R.id.ib_take: {

                // 判断相机是否就绪
                if (activity.camera != null) {
                    // Setting capturing first makes PreviewFrameSaver write the next preview frame
                    // to disk while the picture is being taken.
                    activity.capturing = true;
                    // Off until the picture comes back, so a second tap asks for no picture
                    // meanwhile; capturing is cleared as soon as a preview frame is saved.
                    activity.ib_take.setEnabled(false);
                    activity.camera.takePicture(null, null, new PictureCallbackHandler(activity));
                }
                break;
            }
            // 按下确定按钮，返回上一个界面
            case R.id.ib_sure: {
                // Dismisses any progress dialog the application still shows before result 99 is
                // handed back to the caller.
                JYApplication.getInstance().dismissProgressDialog();
                
                // 通知拍照成功
                activity.setResult(99);
                activity.finish();
                activity.overridePendingTransition(R.anim.activity_in_animation,
                        R.anim.activity_out_animation);
                break;
            }

            // 点击提示，进入一个拍照相片小贴士的界面
            case R.id.ib_tip: {
                Intent intent = new Intent(activity.getActivity(), CustomerCameraTipsActivity.class);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_in_animation,
                        R.anim.activity_out_animation);
                break;
            }
            default:
                break;
        }
    }
}
