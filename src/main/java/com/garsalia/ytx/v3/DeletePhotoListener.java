/*
 * Deletes the page currently shown in the photo viewer, then refreshes the adapter. The viewer
 * closes with RESULT_OK once no page remains.
 */
package com.garsalia.ytx.v3;

import android.app.Activity;
import android.view.View;

final class DeletePhotoListener implements View.OnClickListener {
	
	final PhotoActivity activity;
	
	DeletePhotoListener(PhotoActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		if (activity.viewPager != null) {
			int selectPosition = activity.viewPager.getCurrentItem();
			
			String filePath = activity.pathList.get(selectPosition);//获取当前选中图片的路径
			// Stays -1 when the path is not among the attached fax files, so both shared lists are
			// left alone.
			int index = -1;
			for (int i = 0; i < SendFaxActivity.files.size(); i++) {
				if (SendFaxActivity.files.get(i).getPath().equals(filePath)) {
					index = i;
					break;
				}
			}
			if (index != -1) {//如果该图片已经选中，移除已选中图片
				activity.pathList.remove(index);
				SendFaxActivity.files.remove(index);
			}
			activity.viewPager.removeAllViews();
			activity.views.remove(selectPosition);
			// setViews refreshes the adapter's cached count; without it the pager would still
			// report the old page count.
			activity.pagerAdapter.setViews(activity.views);
			activity.pagerAdapter.notifyDataSetChanged();
			if (activity.views.size() == 0) {
				activity.setResult(Activity.RESULT_OK);// 重设结果码
				activity.finish();
			}
		}
	}
}
