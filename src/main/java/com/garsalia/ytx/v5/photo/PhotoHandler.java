/*
 * Builds V5_PhotoActivity's pager on the UI thread after LoadBitmapRunnable finishes, and every
 * message first closes the loading dialog. Message 0 finishes the activity with a failure toast.
 * Message 1 wraps each decoded bitmap in a full-screen ImageView, gives the views to a
 * PhotoPagerAdapter, and opens the page whose path equals the intent's selectPath.
 */
package com.garsalia.ytx.v5.photo;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;

import java.util.ArrayList;

final class PhotoHandler extends Handler {
    final V5_PhotoActivity activity;

    PhotoHandler(V5_PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        switch (message.what) {
        case 0:
            activity.finish();
            ToastUtil.showToast(activity.getApplicationContext(), "加载图片失败!");
            break;

        case 1:
            activity.viewPager = (ViewPager) activity.findViewById(R.id.viewpager);
            for (int j = 0; j < activity.bitmaps.size(); j++) {
                // viewList is created inside the loop, so with no bitmaps it stays null and the
                // adapter reports zero pages.
                if (activity.viewList == null) {
                    activity.viewList = new ArrayList<View>();
                }
                ImageView imageView = new ImageView(activity);
                imageView.setBackgroundColor(activity.getResources().getColor(R.color.black));
                imageView.setImageBitmap(activity.bitmaps.get(j));
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                activity.viewList.add(imageView);
            }
            activity.pagerAdapter = new PhotoPagerAdapter(activity, activity.viewList);
            activity.viewPager.setAdapter(activity.pagerAdapter);
            String selectPath = activity.getIntent().getStringExtra("selectPath");
            int mCurrent = 0;
            // The loop stops at the matching index or runs to paths.length. For example, with
            // three paths and selectPath equal to the second, it stops at 1. equals is called on
            // selectPath, so the intent must carry it.
            for (mCurrent = 0; mCurrent < activity.paths.length; ++mCurrent) {
                if (selectPath.equals(activity.paths[mCurrent])) {
                    break;
                }
            }
            // 未找到选中的图片时显示第一张
            if (mCurrent >= activity.paths.length) {
                mCurrent = 0;
            }
            activity.viewPager.setCurrentItem(mCurrent);
            break;
        }
    }
}
