package com.garsalia.ytx.v2;

import com.garsalia.frame.common.ToastUtil;

/**
 * 新增去电号码成功: 返回结果码1(号码列表据此重新加载)并关闭页面.
 */
final class AddCallNumberSuccessTask implements Runnable {

	final AddCallNumberCallback callback;

	AddCallNumberSuccessTask(AddCallNumberCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		ToastUtil.show(callback.activity, "新增去电显号成功!");
		callback.activity.setResult(1);
		callback.activity.finish();
	}
}
