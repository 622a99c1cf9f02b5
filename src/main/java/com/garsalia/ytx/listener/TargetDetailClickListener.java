/*
 * Opens the range and year pickers on the target detail screen.
 */
package com.garsalia.ytx.listener;

import android.text.TextUtils;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;

final class TargetDetailClickListener implements View.OnClickListener {

	final TargetDetailActivity activity;

	TargetDetailClickListener(TargetDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_setRange:
			// The range options are the target's detail string split on commas, the same split
			// that RangeChoiceListener uses to map the pick back.
			ToastUtil.createListDialog(activity, "选择范围", activity.targetBean.getDetail()
					.split(","), new RangeChoiceListener(this))
					.show();
			break;
		case R.id.tv_setDate:
			// With no range name yet, the year field does nothing. Otherwise it offers the year in
			// rangeName and the next one. parseInt throws if the name is not numeric.
			if (!TextUtils.isEmpty(activity.rangeName)) {
				int y = Integer.parseInt(activity.rangeName);
				String[] dates = new String[] { y + "", (y + 1) + "", };
				ToastUtil.createListDialog(activity, "选择年份", dates,
						new DateChoiceListener(this, dates)).show();
			}
			break;
		}
	}
}
