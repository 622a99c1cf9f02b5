// Part of the map SDK's stand-in (see MapView): a marker's icon, a view or a drawable resource.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
	final View view;
	final int resource;

	BitmapDescriptor(View view, int resource) {
		this.view = view;
		this.resource = resource;
	}
}
