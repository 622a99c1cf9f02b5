package com.gardanex.handapi;

import com.gardanex.utils.HttpClientHelper;

import org.json.JSONObject;

/**
 * Static wrappers for the formula handwriting service, one per transport. Both return null when
 * building or posting the request throws; the exception is only printed.
 */
public class FormulaLanguage {
	/**
	 * Formula handwriting recognition interface Http
	 * @param handData Handwriting point sets
	 * @param key      license key
	 * @param whitelist  white List
	 * @return
	 */
    public static String formulaDiscern(String handData, String key, String whitelist) {
        String result = null;
        try {
            JSONObject body = new JSONObject();
            body.put("data", handData);
            // Unlike the line and single handwriting calls, the server response is returned as
            // received, with no Base64 decoding.
            String url = "http://api.recognition.example/rt/ws/v1/formula/hand/recg?key=" + key + "&code=YOUR_FORMULA_CODE&whitelist=" + whitelist;
            result = HttpClientHelper.postData(url, body.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
	 * Formula handwriting recognition interface Https
	 * @param handData Handwriting point sets
	 * @param key      license key
	 * @param whitelist  white List
	 * @return
	 */
    public static String formulaDiscern4Https(String handData, String key, String whitelist) {
        // Same request as formulaDiscern, sent through postData4Https to the https host.
        String result = null;
        try {
            JSONObject body = new JSONObject();
            body.put("data", handData);
            String url = "https://api.recognition.example/rt/ws/v1/formula/hand/recg?key=" + key + "&code=YOUR_FORMULA_CODE&whitelist=" + whitelist;
            result = HttpClientHelper.postData4Https(url, body.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
