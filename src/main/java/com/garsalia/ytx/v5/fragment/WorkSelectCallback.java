/*
 * Callback interface that receives a single OrderInfo through one method.
 */
package com.garsalia.ytx.v5.fragment;

import com.garsalia.ytx.bean.OrderInfo;

public abstract interface WorkSelectCallback
{
	public abstract void onWorkSelected(OrderInfo paramOrderInfo);
}
