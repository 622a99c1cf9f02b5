// Stand-in for the map SDK's initializer, which can't be had here: the map engine is not rebuilt,
// so initialising it does nothing and the app's start runs on.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
