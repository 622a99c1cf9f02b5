/*
 * Joins the words of one speech result JSON into a string, taking the first candidate for each
 * word.
 */
package com.garsalia.ytx.v5.speech;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class SpeechResultParser{
	
	public static String parseResult(String resultString) {
		StringBuffer buf = new StringBuffer();
		try {
			// Example: {"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"。"}]}]} gives "你好。"; on malformed
			// input the words read before the error are returned.
			JSONTokener tokener = new JSONTokener(resultString);
			JSONObject joResult = new JSONObject(tokener);
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				JSONObject obj = items.getJSONObject(0);
				buf.append(obj.getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buf.toString();
	}

}
