/*
 * Posts a text image, given as a Bitmap or a file path, to the recognition service's general text
 * endpoint and returns the raw reply string. The path overloads first decode the file for bounds
 * only, then decode it downsampled toward 960x640. Every overload encodes the image with
 * BitmapUtil.encodeBitmapData and hands it to postData or postData4Https, which build the JSON
 * body and URL. When encoding yields null, a local JSON reply with code 4140 is returned; only
 * JSONException is caught, so other exceptions reach the caller.
 */
package com.gardanex.ocrapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardanex.utils.BitmapUtil;
import com.gardanex.utils.HttpClientHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class TextLanguage {
	// Every language uses the same code
	private static String getTextCode(String lang){
		// The lang argument therefore affects the request only through the body's "lang" field,
		// never through the URL code.
		String code = "YOUR_TEXT_CODE";
		if(lang==null || lang.equals("")){
			
		}else{
			if(lang.equals("chns")){
				//chinese
				code = "YOUR_TEXT_CODE";
			}else if(lang.equals("chnt")){
				//Traditional Chinese
				code = "YOUR_TEXT_CODE";
			}else if(lang.equals("en")){
				//English
				code = "YOUR_TEXT_CODE";
			}
		}
		return code;
	}

	 /**
	  * Public and throws JSONException, so callers with data that is already encoded can post
	  * directly and must handle errors from building the body themselves.
	  */
	 public static String postData(String lang, String imageData, String key, String whitelist) throws JSONException {
	        String result;
	        JSONObject body = new JSONObject();
	        body.put("uid", "");
	        body.put("lang", lang);
	        body.put("color", "original");
	        body.put("image", imageData);
	        // Unlike CardLanguage.postData, the HTTP host here is fixed in the string rather than
	        // taken from HWCloudManager.serviceUrl().
	        String url = "http://api.recognition.example/rt/ws/v1/ocr/text/recg?key=" + key + "&code=" + getTextCode(lang) + "&whitelist=" + whitelist;
	        result = HttpClientHelper.postData(url, body.toString());
	        return result;
	    }
	    
	 public static String postData4Https(String lang, String imageData, String key, String whitelist) throws JSONException {
	        String result;
	        JSONObject body = new JSONObject();
	        body.put("uid", "");
	        body.put("lang", lang);
	        body.put("color", "original");
	        body.put("image", imageData);
	        String url = "https://api.recognition.example/rt/ws/v1/ocr/text/recg?key=" + key + "&code=" + getTextCode(lang) + "&whitelist=" + whitelist;
	        result = HttpClientHelper.postData4Https(url, body.toString());
	        return result;
	    }
	
    /**
	 * general text recognition interface(Http)
	 * @param lang		Recognition language type
	 * 					chns: Simplified Chinese
	 * 					chnt: Traditional Chinese
	 * 					en: 	English
	 * @param bitmap		Text picture
	 * @param key			license key
	 * @param whitelist		white list
	 * @return
	 */
	public static String textDiscern(String lang, Bitmap bitmap, String key, String whitelist) {
        String result = null;
        try {
            // There is no PicConvert.convertSize step here, unlike CardLanguage; the Bitmap is
            // encoded as passed.
            String imageData = BitmapUtil.encodeBitmapData(bitmap);
            if (imageData != null) {
                result = postData(lang, imageData, key, whitelist);
            } else {
                // Returned without any request, shaped like a service reply with "code" and
                // "result" keys, so callers can parse both the same way.
                JSONObject object = new JSONObject();
                object.put("code", 4140);
                object.put("result", "picture data excerption");
                result = object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
   	 * general text recognition interface(Http)
   	 * @param lang		Recognition language type
   	 * 					chns: Simplified Chinese
   	 * 					chnt: Traditional Chinese
   	 * 					en: 	English
   	 * @param imagePath	Text image path
   	 * @param key			license key
   	 * @param whitelist		white list
   	 * @return
   	 */
    public static String textDiscern(String lang, String imagePath, String key,
                                     String whitelist) {
        String result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // Bounds-only pass: decodeFile returns no Bitmap here but fills options.outWidth and
            // outHeight for the sample-size calculation.
            BitmapFactory.decodeFile(imagePath, options);
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 960, 640);
            // Cleared so the next decodeFile produces pixels; if it were left true, that call
            // would also return null, and null would reach encodeBitmapData.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            String imageData = BitmapUtil.encodeBitmapData(bitmap);
            if (imageData != null) {
                result = postData(lang, imageData, key, whitelist);
            } else {
                JSONObject object = new JSONObject();
                object.put("code", 4140);
                object.put("result", "picture data excerption");
                result = object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static String textDiscern4Https(String lang, Bitmap bitmap, String key, String whitelist) {
        String result = null;
        try {
            String imageData = BitmapUtil.encodeBitmapData(bitmap);
            // Same null check and fallback as the HTTP overload; only the post method differs.
            if (imageData != null) {
                result = postData4Https(lang, imageData, key, whitelist);
            } else {
                JSONObject object = new JSONObject();
                object.put("code", 4140);
                object.put("result", "picture data excerption");
                result = object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String textDiscern4Https(String lang, String imagePath, String key,
                                     String whitelist) {
        String result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 960, 640);
            options.inJustDecodeBounds = false;
            // Decoded at 1/inSampleSize per side; a sample size of 4, for example, turns 3840x2560
            // into 960x640.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            String imageData = BitmapUtil.encodeBitmapData(bitmap);
            if (imageData != null) {
                result = postData4Https(lang, imageData, key, whitelist);
            } else {
                JSONObject object = new JSONObject();
                object.put("code", 4140);
                object.put("result", "picture data excerption");
                result = object.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
	
}
