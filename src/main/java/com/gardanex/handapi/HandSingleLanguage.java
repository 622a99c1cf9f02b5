package com.gardanex.handapi;

import android.util.Base64;

import com.gardanex.utils.HttpClientHelper;

import org.json.JSONObject;

public class HandSingleLanguage {

	/**
	 * A null, empty or unrecognised lang falls back to the Simplified Chinese single-character
	 * code.
	 */
	private static String getHandSingleCode(String lang){
		String code = "YOUR_HAND_SINGLE_CHNS_CODE";
		if(lang==null||lang.equals("")){
			
		}else{
			if(lang.equals("chns")){
				code = "YOUR_HAND_SINGLE_CHNS_CODE";
			}else if(lang.equals("chnt")){
				//Traditional Chinese
				code = "YOUR_HAND_SINGLE_CHNT_CODE";
			}else if(lang.equals("en")){
				//English
				code = "YOUR_HAND_SINGLE_EN_CODE";
			}
		}
		return code;
	}
	
	/**
	 * Handwriting type(HandwritingHttpLanguage)
	 * @param type  cn: 10 characters (Chinese characters and symbols)
	 * 				cc: 3000 characters (Chinese characters and symbols)
	 * 				dg: 0-9
	 * 				an: 0-9, a-z, A-Z
	 * 				sp: Special symbols (such as ,  !...)
	 * 				all: cn , cc , dg , an , sp
	 * @param lang  en: English
	 * 				chns: Simplified Chinese
	 *  		    chnt: Traditional Chinese
	 * @param handData
	 * @param key
	 * @param whitelist
	 * @return      code || result : data
	 */
	public static String singleDiscern(String type, String lang, String handData, String key, String whitelist) {
		String result = null;
        try {
            JSONObject body = new JSONObject();
            body.put("uid", "");
            // Unlike the line calls, lang is not sent in the body; it only selects the code in the
            // URL. type carries one of the character-set values listed above (cn, cc, dg, an, sp,
            // all).
            body.put("type", type);
            body.put("data", handData);
            String url = "http://api.recognition.example/rt/ws/v1/hand/single?key=" + key + "&code=" + getHandSingleCode(lang) + "&whitelist=" + whitelist;
            result = HttpClientHelper.postData(url, body.toString());
            // The response is Base64 text decoded as UTF-8. Any exception along the way makes the
            // method return null.
            result = new String(Base64.decode(result, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
	}
	
	/**
	 * Same request as singleDiscern, sent through postData4Https.
	 */
	public static String singleDiscern4Https(String type, String lang, String handData, String key, String whitelist) {
		String result = null;
        try {
            JSONObject body = new JSONObject();
            body.put("uid", "");
            body.put("type", type);
            body.put("data", handData);
            String url = "https://api.recognition.example/rt/ws/v1/hand/single?key=" + key + "&code=" + getHandSingleCode(lang) + "&whitelist=" + whitelist;
            result = HttpClientHelper.postData4Https(url, body.toString());
            result = new String(Base64.decode(result, Base64.DEFAULT), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
	}
	
}
