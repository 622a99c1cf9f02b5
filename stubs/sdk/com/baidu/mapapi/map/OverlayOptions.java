// Part of the map SDK's stand-in (see MapView): how an overlay is to be drawn.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay create();
}
