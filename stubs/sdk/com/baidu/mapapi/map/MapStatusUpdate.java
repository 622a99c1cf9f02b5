// Part of the map SDK's stand-in (see MapView): a change of the map's centre and zoom.
package com.baidu.mapapi.map;

public class MapStatusUpdate {
}
