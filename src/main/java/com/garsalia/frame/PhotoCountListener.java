/*
 * Updates the commit button label when the number of chosen photos changes, using the same "完成(n)"
 * format as ChoicePhotoActivity.onCreate and the plain label at zero.
 */
package com.garsalia.frame;

final class PhotoCountListener implements CountChangeListener {
	final ChoicePhotoActivity activity;

	PhotoCountListener(ChoicePhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCountChanged(int count) {
		if (count > 0) {
			activity.btn_commit.setText("完成(" + count + ")");
		} else {
			activity.btn_commit.setText("完成");
		}
	}
}
