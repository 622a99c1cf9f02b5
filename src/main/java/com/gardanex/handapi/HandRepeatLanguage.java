/*
 * Posts handwritten point data to the same hand/line endpoint that HandLineLanguage uses, but with
 * body type 2, and returns the reply decoded from Base64 as UTF-8. The HTTP and HTTPS variants
 * share the body layout and the code lookup. They differ only in scheme and in the
 * HttpClientHelper method they call.
 */
package com.gardanex.handapi;

import android.util.Base64;

import com.gardanex.utils.HttpClientHelper;

import org.json.JSONObject;

public class HandRepeatLanguage {

	/**
	 * Returns the same code constants as HandLineLanguage.getHandLineCode; a null, empty or
	 * unknown language falls back to the Simplified Chinese code.
	 */
	private static String getHandRepeatCode(String lang){
		String code = "YOUR_HAND_LINE_CHNS_CODE";
		if(lang==null||lang.equals("")){
			
		}else{
			if(lang.equals("chns")){
				code = "YOUR_HAND_LINE_CHNS_CODE";
			}else if(lang.equals("chnt")){
				//Traditional Chinese
				code = "YOUR_HAND_LINE_CHNT_CODE";
			}else if(lang.equals("en")){
				//English
				code = "YOUR_HAND_LINE_EN_CODE";
			}
		}
		return code;
	}
	
	/**
	 * Handwriting type(HandwritingHttpLanguage)
	 * @param lang  en:English
	 * 				chns:Simplified Chinese
	 *  		    chnt:Traditional Chinese
	 * @param handData
	 * @param key
	 * @param whitelist
	 * @return      code || result : data
	 */
	public static String repeatDiscern(String lang, String handData, String key, String whitelist) {
		String result = null;
        try {
            JSONObject body = new JSONObject();
            body.put("uid", "");
            body.put("lang", lang);
            // Type 2 is the only difference in the body from HandLineLanguage's request, which
            // sends type 1.
            body.put("type", 2);
            body.put("data", handData);
            String url = "http://api.recognition.example/rt/ws/v1/hand/line?key=" + key + "&code=" + getHandRepeatCode(lang) + "&whitelist=" + whitelist;
            result = HttpClientHelper.postData(url, body.toString());
            // Invalid Base64 in the reply throws and is caught below, so the caller receives null
            // rather than the raw reply.
            result = new String(Base64.decode(result, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
	}
	
	public static String repeatDiscern4Https(String lang, String handData, String key, String whitelist) {
		String result = null;
        try {
            JSONObject body = new JSONObject();
            body.put("uid", "");
            body.put("lang", lang);
            body.put("type", 2);
            body.put("data", handData);
            String url = "https://api.recognition.example/rt/ws/v1/hand/line?key=" + key + "&code=" + getHandRepeatCode(lang) + "&whitelist=" + whitelist;
            result = HttpClientHelper.postData4Https(url, body.toString());
            result = new String(Base64.decode(result, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from building, posting or decoding ends in null here as well.
            result = null;
        }
        return result;
	}
	
}
