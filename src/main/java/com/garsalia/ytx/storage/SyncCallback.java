/*
 * Hook that SyncHandler calls once the whole sync has finished.
 */
package com.garsalia.ytx.storage;

public interface SyncCallback {

	/**
	 * 同步完成，执行回调
	 */
	void onFinished();
}
