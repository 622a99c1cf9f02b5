/*
 * Payment record whose text getters append a unit suffix to the stored amount and seconds strings,
 * and whose success check compares state with one fixed value.
 */
package com.garsalia.ytx.bean;

public final class Payment {

	private String code;
	private String name;
	private String label;
	private String amount;
	private int state;
	private String seconds;
	private int count;

	public Payment() {
	}

	public Payment(String name, int count) {
		this.name = name;
		this.count = count;
	}

	public final String getName() {
		// Yields "" rather than null when no name was set.
		return name == null ? "" : name;
	}

	public final void setState(int state) {
		this.state = state;
	}

	public final void setSeconds(String seconds) {
		this.seconds = seconds;
	}

	public final int getCount() {
		return count;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Appends 秒 to seconds, so "30" gives "30秒"; a null seconds gives "null秒" through
	 * String.valueOf.
	 */
	public final String getSecondsText() {
		return new StringBuilder(String.valueOf(seconds)).append("秒")
				.toString();
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final String getLabel() {
		return label;
	}

	public final void setAmount(String amount) {
		this.amount = amount;
	}

	public final String getCode() {
		return code;
	}

	public final int getState() {
		return state;
	}

	/**
	 * Only state 3 counts as success; any other value, including the default 0, returns false.
	 */
	public final boolean isSuccess() {
		return state == 3;
	}

	public final String getAmountText() {
		return new StringBuilder(String.valueOf(amount)).append("元")
				.toString();
	}
}
