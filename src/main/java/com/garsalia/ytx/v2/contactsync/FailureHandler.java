/*
 * Marks the shared SyncResponse as failed, with a fixed request-failure message as its token, when
 * the request task reports an error; onError then returns null.
 */
package com.garsalia.ytx.v2.contactsync;

import com.garsalia.ytx.net.http.RequestTask;

final class FailureHandler extends RequestTask {
	private final SyncResponse result;
	final SyncRequest owner;

	FailureHandler(SyncRequest syncRequest, SyncResponse syncResponse) {
		this.owner = syncRequest;
		this.result = syncResponse;
	}

	@Override
	public final String onError() {
		result.setSuccess(false);
		result.setToken("请求失败");
		return null;
	}
}
