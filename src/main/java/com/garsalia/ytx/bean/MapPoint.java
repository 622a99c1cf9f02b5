/*
 * Turns a server response into a list of map points. Each point holds an address, a customer, a
 * type, coordinates and the time-of-day part of its add time. parseList is the only code that
 * fills points, and the getters expose them read-only.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MapPoint implements Serializable {


    /**
     * Reads the "dataList" array and builds points in array order; an empty array gives an empty
     * list. A missing key throws JSONException. An addTime with no space makes split(" ")[1] throw
     * ArrayIndexOutOfBoundsException. Either way, one bad entry aborts the whole list.
     */
    public static ArrayList<MapPoint> parseList(final JSONObject json)
            throws JSONException {
        final JSONArray data = json.getJSONArray("dataList");
        final ArrayList<MapPoint> amps = new ArrayList<MapPoint>();
        for (int i = 0; i < data.length(); i++) {
            final MapPoint amp = new MapPoint();
            final JSONObject pro = data.getJSONObject(i);
            amp.id = pro.getInt("id");
            amp.userName = pro.getString("userName");
            amp.address = pro.getString("address");
            String addTime = pro.getString("addTime");
            // Keeps only the second space-separated token, so a value of the form "<date> <time>"
            // stores just "<time>".
            amp.timeOfDay = addTime.split(" ")[1];
            // x_index is the latitude and y_index the longitude, as the app uploads them.
            amp.latitude = pro.getDouble("x_index");
            amp.longitude = pro.getDouble("y_index");
            amp.customer = pro.getString("customer");
            amp.type = pro.getInt("type");
            amp.imageUrl = "imagerUrl";
            amps.add(amp);
        }
        return amps;
    }

    public final String getTimeOfDay() {
        return timeOfDay;
    }

    public final int getType() {
        return type;
    }

    public final String getCustomer() {
        return customer;
    }

    public final String getAddress() {
        return address;
    }

    public final double getLongitude() {
        return longitude;
    }

    public final double getLatitude() {
        return latitude;
    }

    private int id;
    private String userName;
    private String timeOfDay;
    private String address;
    private double longitude;
    private double latitude;
    private String customer;
    private int type;
    private String imageUrl;

}
