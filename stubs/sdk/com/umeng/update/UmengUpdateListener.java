// Stand-in for the update SDK, which can't be had here: the listener that an update check answers.
package com.umeng.update;

public interface UmengUpdateListener {
	/** status: 0 an update is there, 1 none, 2 no Wi-Fi, 3 timed out. */
	void onUpdateReturned(int status, UpdateResponse response);
}
