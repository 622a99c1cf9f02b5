/*
 * Holds static app settings: an app key and the server base URLs.
 */
package com.garsalia.ytx.config;

/** 保存app的基本属性：key、url */
public final class AppConfig {
  public static String appKey = "YOUR_APP_KEY";
  public static String baseUrl = "http://server.example/";
  public static String testUrl = "http://192.168.1.19:8084/";
}
