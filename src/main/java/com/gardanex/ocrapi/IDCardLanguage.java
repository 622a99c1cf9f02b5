/*
 * Sends an identity card image, given as a Bitmap or a file path, to the recognition service's
 * idcard endpoint and returns the raw reply string. The path overloads decode the file twice: once
 * for bounds only, then downsampled toward 960x640. Every overload then encodes the Bitmap with
 * BitmapUtil.encodeBitmapData and posts a JSON body, with a fixed code in the URL. Unlike the card
 * and text classes, there is no image conversion step and no local reply when encoding yields
 * null.
 */
package com.gardanex.ocrapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardanex.utils.BitmapUtil;
import com.gardanex.utils.HttpClientHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class IDCardLanguage {
	
    /**
	 * identity card recognition interface
	 * @param bitmap		Identity card picture
	 * @param key			license key
	 * @param whitelist		white list
	 * @return
	 */
    public static String idCardDiscern(Bitmap bitmap, String key, String whitelist) {
        String result = null;
        try {
            // The encoded data goes into the body unchecked; with org.json, a null value for
            // "image" removes that key rather than storing null.
            String imageData = BitmapUtil.encodeBitmapData(bitmap);
            JSONObject body = new JSONObject();
            body.put("uid", "");
            // The HTTP overloads send lang and color as empty strings, while the HTTPS overloads
            // send only uid and image.
            body.put("lang", "");
            body.put("color", "");
            body.put("image", imageData);
            String url = "http://api.recognition.example/rt/ws/v1/ocr/idcard/recg?key=" + key + "&code=YOUR_IDCARD_CODE&whitelist=" + whitelist;
            result = HttpClientHelper.postData(url, body.toString());
        } catch (Exception e) {
            // Every exception is caught here, so any failure returns null; the HTTPS overloads
            // catch only JSONException.
            e.printStackTrace();
        }
        return result;

    }

    /**
	 * identity card recognition interface
	 * @param imagePath		Identity card image path
	 * @param key			license key
	 * @param whitelist		white list
	 * @return
	 */
    public static String idCardDiscern(String imagePath, String key, String whitelist) {
        String result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // Downsamples the second decode; an inSampleSize of 2 halves width and height, so for
            // example 1920x1280 becomes 960x640.
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 960, 640);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            String imageData = BitmapUtil.encodeBitmapData(bitmap);
            JSONObject body = new JSONObject();
            body.put("uid", "");
            body.put("lang", "");
            body.put("color", "");
            body.put("image", imageData);
            String url = "http://api.recognition.example/rt/ws/v1/ocr/idcard/recg?key=" + key + "&code=YOUR_IDCARD_CODE&whitelist=" + whitelist;
            result = HttpClientHelper.postData(url, body.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;

    }
    
    /**
	 * identity card recognition interface
	 * @param bitmap		Identity card picture
	 * @param key			license key
	 * @param whitelist		white list
	 * @return
	 */
    public static String idCardDiscern4Https(Bitmap bitmap, String key, String whitelist) {
    	String result = null;
        try {
            String imageData = BitmapUtil.encodeBitmapData(bitmap);
            JSONObject body = new JSONObject();
            body.put("uid", "");
            body.put("image", imageData);
            String urlStr = "https://api.recognition.example/rt/ws/v1/ocr/idcard/recg?key=" + key + "&code=YOUR_IDCARD_CODE&whitelist=" + whitelist;
            result = HttpClientHelper.postData4Https(urlStr, body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
	 * identity card recognition interface
	 * @param imagePath		Identity card image path
	 * @param key			license key
	 * @param whitelist		white list
	 * @return
	 */
    public static String idCardDiscern4Https(String imagePath, String key, String whitelist) {
        String result = null;
        try {
        	BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 960, 640);
            options.inJustDecodeBounds = false;
            // decodeFile returns null when the file cannot be decoded, and that null is then
            // handed to encodeBitmapData.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            String imageData = BitmapUtil.encodeBitmapData(bitmap);
            JSONObject body = new JSONObject();
            body.put("uid", "");
            body.put("image", imageData);
            String urlStr = "https://api.recognition.example/rt/ws/v1/ocr/idcard/recg?key=" + key + "&code=YOUR_IDCARD_CODE&whitelist=" + whitelist;
            result = HttpClientHelper.postData4Https(urlStr, body.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
