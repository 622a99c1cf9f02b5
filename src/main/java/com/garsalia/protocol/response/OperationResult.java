package com.garsalia.protocol.response;

import java.io.Serializable;

/**
 * 聊天服务对一次群操作的应答: code 1 是成功.
 */
public final class OperationResult implements Serializable {
	private final int code;

	public OperationResult(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
