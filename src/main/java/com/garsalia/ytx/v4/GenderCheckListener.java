/*
 * Keeps the two gender radio buttons and the activity's sex field in step. The woman button gives
 * sex 0, and any other checked id, including -1 when the group is cleared, gives the man button
 * and sex 1.
 */
package com.garsalia.ytx.v4;

import android.widget.RadioGroup;

import com.garsalia.messaging.R;

final class GenderCheckListener implements RadioGroup.OnCheckedChangeListener {

	final EditBaseInfoActivity activity;

	GenderCheckListener(EditBaseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.rdo_woman) {
			activity.rdo_woman.setChecked(true);
			activity.rdo_man.setChecked(false);
			activity.sex = 0;
		} else {
			activity.rdo_man.setChecked(true);
			activity.rdo_woman.setChecked(false);
			activity.sex = 1;
		}
	}
}
