/*
 * SyncHandler notifies this after a contact sync completes successfully.
 */
package com.garsalia.ytx.v2.contactsync;

public interface ImportListener {

	/**
	 * 当同步完成时触发这个方法
	 */
	void onSyncFinished();


}
