// Part of the map SDK's stand-in (see GeoCoder): the result of a lookup from an address, which the
// app never asks for.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
