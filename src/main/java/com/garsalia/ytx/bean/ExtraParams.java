/*
 * Serializable holder for one string-to-string map; the setter stores the caller's map reference
 * as given.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;
import java.util.Map;

public final class ExtraParams implements Serializable {

	private Map<String, String> params;

	public final Map<String, String> getParams() {
		return params;
	}

	public final void setParams(Map<String, String> params) {
		this.params = params;
	}
}
