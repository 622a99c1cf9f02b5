/*
 * Turns a business card image, given as a Bitmap or a file path, into encoded image data and posts
 * it with a language-specific code to the recognition service's bcard endpoint, returning the raw
 * reply string. The path overloads first decode the file downsampled toward 960x640. Every
 * overload then passes the image through PicConvert.convertSize and BitmapUtil.encodeBitmapData
 * before postData or postData4Https builds the JSON body and URL. When encoding yields null, a
 * local JSON reply with code 4140 is returned without contacting the service, and an exception
 * leaves the result null.
 */
package com.gardanex.ocrapi;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.gardanex.HWCloudManager;
import com.gardanex.utils.BitmapUtil;
import com.gardanex.utils.HttpClientHelper;
import com.gardanex.utils.PicConvert;

import org.json.JSONException;
import org.json.JSONObject;

public class CardLanguage {
	
	/**
	 * Business card recognition interface
	 * @param lang		Recognition language type
	 * 					chns: Simplified Chinese
	 * 					chnt: Traditional Chinese
	 * 					en: 	English
	 * @param bitmap	Recognized image
	 * @param key		license key
	 * @param whitelist	white list
	 * @return
	 */
    public static String cardDiscern(String lang, Bitmap bitmap, String key, String whitelist) {
        String result = null;
        try {
            // The caller's Bitmap reference is replaced by the converted one, so the request
            // carries the converted image rather than the one passed in.
            bitmap = PicConvert.convertSize(bitmap);
            String imageData = BitmapUtil.encodeBitmapData(bitmap);
            if (imageData != null) {
                result = postData(lang, imageData, key, whitelist);
            } else {
                // Built locally so callers receive a JSON string shaped like a service reply, with
                // "code" and "result" keys, even though no request was sent.
                JSONObject object = new JSONObject();
                object.put("code", 4140);
                object.put("result", "picture data excerption");
                result = object.toString();
            }
        } catch (Exception e) {
            // Exceptions are only printed; the method then returns null, which differs from the
            // 4140 reply for images that cannot be encoded.
            e.printStackTrace();
        }
        return result;
    }

    /**
	 * Business card recognition interface
	 * @param lang		Recognition language type
	 * 					chns: Simplified Chinese
	 * 					chnt: Traditional Chinese
	 * 					en: 	English
	 * @param imagePath	Recognized image path
	 * @param key		license key
	 * @param whitelist	white list
	 * @return
	 */
    public static String cardDiscern(String lang, String imagePath, String key, String whitelist) {
        String result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass: with inJustDecodeBounds set, decodeFile only fills outWidth and
            // outHeight in options and returns no pixel data, so the image size is known without
            // loading the pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            // inSampleSize shrinks each side by that factor on the real decode; for example, if
            // the helper returns 2, a 1920x1280 photo decodes to 960x640.
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 960, 640);
            // This flag must be cleared before the second decodeFile; otherwise that call would
            // again return only bounds and no Bitmap.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            bitmap = PicConvert.convertSize(bitmap);
            String imageData = BitmapUtil.encodeBitmapData(bitmap);
            if (imageData != null) {
                result = postData(lang, imageData, key, whitelist);
            } else {
                JSONObject object = new JSONObject();
                object.put("code", 4140);
                object.put("result", "picture data excerption");
                result = object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    
    public static String cardDiscern4Https(String lang, Bitmap bitmap, String key, String whitelist) {
        String result = null;
        try {
            bitmap = PicConvert.convertSize(bitmap);
            String imageData = BitmapUtil.encodeBitmapData(bitmap);
            if (imageData != null) {
                result = postData4Https(lang, imageData, key, whitelist);
            } else {
                JSONObject object = new JSONObject();
                object.put("code", 4140);
                object.put("result", "picture data excerption");
                result = object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String cardDiscern4Https(String lang, String imagePath, String key, String whitelist) {
        String result = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            options.inSampleSize = BitmapUtil.calculateInSampleSize(options, 960, 640);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            bitmap = PicConvert.convertSize(bitmap);
            String imageData = BitmapUtil.encodeBitmapData(bitmap);
            if (imageData != null) {
                result = postData4Https(lang, imageData, key, whitelist);
            } else {
                JSONObject object = new JSONObject();
                object.put("code", 4140);
                object.put("result", "picture data excerption");
                result = object.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * A null, empty or unrecognized language keeps the Simplified Chinese card code, so an
     * unsupported lang still sends a request.
     */
    private static String getBcardCode(String lang) {
        String code = "YOUR_BCARD_CHNS_CODE";
        if (lang == null || lang.equals("")) {

        } else {
            if (lang.equals("chns")) {
                code = "YOUR_BCARD_CHNS_CODE";
            } else if (lang.equals("chnt")) {
                //Traditional Chinese
                code = "YOUR_BCARD_CHNT_CODE";
            } else if (lang.equals("en")) {
                //English
                code = "YOUR_BCARD_EN_CODE";
            }
        }
        return code;
    }

    /**
     * Public, so callers with image data that is already encoded can skip conversion; a
     * JSONException from building the body propagates to the caller.
     */
    public static String postData(String lang, String imageData, String key, String whitelist) throws JSONException {
        String result;
        JSONObject body = new JSONObject();
        body.put("uid", "");
        body.put("lang", lang);
        body.put("color", "original");
        body.put("image", imageData);
        // The HTTP base comes from HWCloudManager.serviceUrl() and the path is appended directly,
        // so that base must end with a slash; the HTTPS variant below uses a fixed host.
        String url = HWCloudManager.serviceUrl() + "rt/ws/v1/ocr/bcard/recg?key=" + key + "&code=" + getBcardCode(lang) + "&whitelist=" + whitelist;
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
        String url = "https://api.recognition.example/rt/ws/v1/ocr/bcard/recg?key=" + key + "&code=" + getBcardCode(lang) + "&whitelist=" + whitelist;
        result = HttpClientHelper.postData4Https(url, body.toString());
        return result;
    }

}
