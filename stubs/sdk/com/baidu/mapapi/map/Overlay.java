// Part of the map SDK's stand-in (see MapView): something drawn on the map.
package com.baidu.mapapi.map;

public class Overlay {
}
