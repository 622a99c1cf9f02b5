/*
 * Reports result code 1 to the caller, closes the add-number screen and shows a success toast on
 * the application context, which outlives the finishing activity.
 */
package com.garsalia.ytx.v2;

import com.garsalia.frame.common.ToastUtil;

final class SetResultRunnable implements Runnable {

	final AddCallNumberCallback owner;

	SetResultRunnable(AddCallNumberCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.activity.setResult(1);
		owner.activity.finish();
		ToastUtil
				.show(owner.activity.getApplicationContext(), "添加去电显示号码成功!");
	}

}
