/*
 * Reads the emoji list assets, one entry per line, for FaceManager to parse. Both methods decode
 * the file as GBK and return every line in order, the header line included. An IO error is printed
 * and gives null instead of a partial list, and parseEmojiList skips a null list.
 */
package com.garsalia.ytx.v4.face;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class EmojiAssets{
	
	public static List<String> loadStaticEmojis(Context context){
		List<String> emojis = null;
		AssetManager am = null;
		InputStream inputStream;
		try {
			String line;
			emojis = new ArrayList<String>();
			am = context.getResources().getAssets();
			// An asset file with no lines gives an empty list, not null.
			inputStream = am.open("emoji");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "GBK"));
			while ((line = reader.readLine()) != null) {
				emojis.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			emojis = null;
		}
		return emojis;
	}
	
	public static List<String> loadDynamicEmojis(Context context){
		List<String> emojis = null;
		AssetManager am = null;
		InputStream inputStream;
		try {
			String line;
			emojis = new ArrayList<String>();
			am = context.getResources().getAssets();
			inputStream = am.open("dynamicEmoji");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream, "GBK"));
			while ((line = reader.readLine()) != null) {
				emojis.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			emojis = null;
		}
		return emojis;
		
	}
	
}
