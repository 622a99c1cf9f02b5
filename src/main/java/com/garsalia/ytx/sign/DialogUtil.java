package com.garsalia.ytx.sign;

import android.app.AlertDialog;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class DialogUtil
{

	/**
	 * 把"key1=value1;key2=value2"形式的串(以separator分隔)转为JSON,只按第一个'='拆分
	 */
	public static JSONObject parseJson(String str, String separator) throws JSONException
	{
		JSONObject json = new JSONObject();
		for (String item : str.split(separator))
		{
			int index = item.indexOf("=");
			if (index > 0)
				json.put(item.substring(0, index), item.substring(index + 1));
		}
		return json;
	}

	/** 只有确定按钮的提示框 */
	public static void showAlert(Context context, String title, String message, int icon)
	{
		new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
