// Part of the location SDK's stand-in (see LocationClient): told of each fix.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
