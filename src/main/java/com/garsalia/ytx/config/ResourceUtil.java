/*
 * Looks up drawable and string resources by name at run time and fills views in an activity with
 * them. Every name lookup goes through getAppSuffix for the suffix and then through getResourceId,
 * which asks the package's resources for the id.
 */
package com.garsalia.ytx.config;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.log.Logger;
import com.garsalia.messaging.R;

/**
 * 资源的工具类
 * 
 */
public final class ResourceUtil {

  public static int getDrawableId(String name, Context context) {
    return getResourceId(name + getAppSuffix(), "drawable", context);
  }

  private static int getResourceId(String name, String type, Context context) {
    Logger.printLine("---- get resource by pkg, name = " + name + ", type = " + type);
    // getIdentifier returns 0 when no resource of that name and type exists.
    return context.getResources().getIdentifier(name, type, context.getPackageName());
  }

  // 按包名选择资源名后缀
  private static String getAppSuffix() {
    String suffix = "";
    // With these fixed strings the first test matches, so the suffix is empty and a name such as
    // "logo" is looked up unchanged.
    if ("com.garsalia.ytx".equalsIgnoreCase("com.garsalia.ytx")) {
      suffix = "";
    } else if ("com.garsalia.ytx".equalsIgnoreCase("com.garsalia.gdjxt")) {
      suffix = "_gdjxt";
    }
    return suffix;
  }

  public static String getAppString(Context context, int id) {
    // Formats the string with the app name as its first argument.
    return context.getString(id, context.getString(R.string.app_name));
  }

  public static String getStringByName(Context context, String name) {
    return context.getString(getStringResId(name, context));
  }

  public static void setTextById(Activity activity, int viewId, int stringId) {
    TextView textView = (TextView) activity.findViewById(viewId);
    textView.setText(getAppString(activity, stringId));
  }

  public static void setTextByName(Activity activity, int viewId, String name) {
    TextView textView = (TextView) activity.findViewById(viewId);
    // setText receives the resource id, so the named string is shown without the app-name
    // formatting.
    textView.setText(getStringResId(name, activity));
  }

  private static int getStringResId(String name, Context context) {
    return getResourceId(name + getAppSuffix(), "string", context);
  }

  public static void setImageByName(Activity activity, int viewId, String name) {
    ImageView imageView = (ImageView) activity.findViewById(viewId);
    imageView.setImageResource(getDrawableId(name, activity));
  }
}
