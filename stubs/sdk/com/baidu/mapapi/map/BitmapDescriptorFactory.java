// Part of the map SDK's stand-in (see MapView): makes icons from views and drawable resources.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(view, 0);
	}

	public static BitmapDescriptor fromResource(int resource) {
		return new BitmapDescriptor(null, resource);
	}
}
