/*
 * Updates the commit button label on each selection change. It reads "完成(3)" for three selected
 * photos and plain "完成" for zero or a negative count.
 */
package com.garsalia.ytx.v3;

import com.garsalia.ytx.adapter.SelectionListener;

/**
 * 图片选中的数量标识修改
 */
final class SelectionCountListener implements SelectionListener {
	
	final ChoicePhotoActivity activity;

	SelectionCountListener(ChoicePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(int count) {
		if (count > 0) {//选中的图片数大于0则提交按钮显示对应的数量
			activity.btn_commit.setText("完成(" + count + ")");
		} else {//否则显示完成字样
			activity.btn_commit.setText("完成");
		}
	}

}
