/*
 * Updates the commit button label when the selection count changes, showing the count in
 * parentheses when it is above zero. For example, 2 gives "完成(2)".
 */
package com.garsalia.ytx.v5.photo;

// 选择图片监听
final class SelectCountListener implements SelectionListener {
    final V5_ChoicePhotoActivity activity;

    SelectCountListener(V5_ChoicePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelectionCountChanged(int count) {
        if (count > 0) {
            activity.btn_commit.setText("完成(" + count
                    + ")");
        } else {
            activity.btn_commit.setText("完成");
        }

    }
}
