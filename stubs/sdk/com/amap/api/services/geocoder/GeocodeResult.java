// Part of AMap's geocoding stand-in (see GeocodeSearch): the result of a lookup from an address,
// which the app never asks for.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
