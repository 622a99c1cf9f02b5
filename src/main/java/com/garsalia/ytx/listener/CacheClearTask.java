/*
 * Runnable that ends cache clearing by dismissing the application-wide progress dialog and showing
 * a completion toast.
 */
package com.garsalia.ytx.listener;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;

final class CacheClearTask implements Runnable {

	CacheClearTask(MoreActivity_v5 activity) {
		this.activity = activity;
	}

	final MoreActivity_v5 activity;

	@Override
	public final void run() {
		JYApplication.getInstance().dismissProgressDialog();
		ToastUtil.showToast("缓存清理完成!");
	}

}
