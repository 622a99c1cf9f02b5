/*
 * Holds one call number row's number and whether it is the user's current choice.
 */
package com.garsalia.ytx.v2;

final class CallNumberItem {

	/**
	 * 是否选中
	 */
	boolean selected;

	/**
	 * 去电号码
	 */
	String number;
	
	final ShowCallNumbersActivity activity; 
	

	CallNumberItem(ShowCallNumbersActivity activity) {
		this.activity=activity;
	}
}
