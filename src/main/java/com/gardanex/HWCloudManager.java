package com.gardanex;

import android.content.Context;

import com.gardanex.ocrapi.CardLanguage;

/**
 * 识别服务的入口: 带着授权 key 把图片交给识别接口. 服务地址取 ocr.baseUrl 设置, 没有设置时为服务商的地址.
 */
public final class HWCloudManager {
	private final String key;

	public HWCloudManager(Context context, String key) {
		this.key = key;
	}

	/** 识别服务的地址, 以 / 结尾 */
	public static String serviceUrl() {
		return System.getProperty("ocr.baseUrl", "http://api.recognition.example/");
	}

	/** 识别名片图片, 返回服务的 JSON 结果 */
	public String cardLanguage(String lang, String imagePath) {
		return CardLanguage.cardDiscern(lang, imagePath, key, "");
	}
}
