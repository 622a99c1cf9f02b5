/*
 * Builds an announcement record from one JSON object and exposes its id, title, content and add
 * time. There are no setters, so fromJson is the only place the fields get values.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;

import org.json.JSONObject;

public final class Announcement2 implements Serializable {
    /**
     * Reads six required keys, with "eprId" going into relatedId. A missing or mistyped key, or a
     * null json, is caught, its stack trace printed, and null returned, so callers must null-check
     * the result.
     */
    public static Announcement2 fromJson(JSONObject json) {
        Announcement2 announcement;
        try {
            announcement = new Announcement2();

            announcement.id = json.getInt("id");
            announcement.relatedId = json.getInt("eprId");
            announcement.addTime = json.getString("addTime");
            announcement.userId = json.getString("userId");
            announcement.title = json.getString("title");
            announcement.content = json.getString("content");
        } catch (Exception e) {
            e.printStackTrace();
            announcement = null;
        }
        return announcement;
    }

    public final int getId() {
        return id;
    }

    public final String getContent() {
        return content;
    }

    public final String getAddTime() {
        return addTime;
    }

    public final String getTitle() {
        return title;
    }

    private int id;
    private int relatedId;
    private String userId;
    private String addTime;
    private String title;
    private String content;
}
