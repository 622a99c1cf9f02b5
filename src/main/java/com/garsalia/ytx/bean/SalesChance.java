/*
 * Serializable sales-opportunity record built by fromJson or through setters. fromJson assigns
 * most fields directly but routes chanceName and productName through their setters, which turn
 * empty or literal "null" text into "". It also formats predictMoney through
 * WorkHelper.formatMoney. getPredictDateText formats the raw predictDate through
 * WorkHelper.formatDateOnly on each call.
 */
package com.garsalia.ytx.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

import com.garsalia.ytx.prefs.WorkHelper;

public final class SalesChance implements Serializable {

	private int id;
	private int eprId;
	private String userId;
	private String userName;
	private String chanceName;
	private String customId;
	private String customName;
	private int productId;
	private String productName;
	private String predictMoney;
	private int status;
	private String predictDate;
	private String updateTime;
	private String addTime;

	/**
	 * Any exception, including a missing key or a null item, is caught and printed, and the object
	 * is still returned. Fields after the failing key keep their defaults, so a bad "status"
	 * leaves status 0 and the three date fields null. The result is non-null because the object is
	 * created before any read.
	 */
	public static SalesChance fromJson(JSONObject item) {
		SalesChance chance = null;
		try {
			chance = new SalesChance();

			chance.id = item.getInt("id");
			chance.eprId = item.getInt("eprId");
			chance.userId = item.getString("userId");
			chance.userName = item.getString("userName");
			chance.setChanceName(item.getString("chanceName"));
			chance.customId = item.getString("customId");
			chance.customName = item.getString("customName");
			chance.productId = item.getInt("productId");
			chance.setProductName(item.getString("productName"));
			// predictMoney is read as a double and stored already formatted as text;
			// setPredictMoney stores its argument without formatting.
			chance.predictMoney = WorkHelper.formatMoney(item
					.getDouble("predictMoney"));
			chance.status = item.getInt("status");
			chance.predictDate = item.getString("predictDate");
			chance.updateTime = item.getString("updateTime");
			chance.addTime = item.getString("addTime");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return chance;
	}

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setChanceName(String chanceName) {
		// Null, "" or the text "null" all store ""; any other value, even whitespace, is kept as
		// is.
		this.chanceName = TextUtils.isEmpty(chanceName)
				|| "null".equals(chanceName) ? "" : chanceName;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setCustomId(String customId) {
		this.customId = customId;
	}

	public final void setProductId(int productId) {
		this.productId = productId;
	}

	public final String getUserName() {
		return userName;
	}

	public final void setCustomName(String customName) {
		this.customName = customName;
	}

	public final String getChanceName() {
		return chanceName;
	}

	public final void setProductName(String productName) {
		// Same normalization as setChanceName.
		this.productName = TextUtils.isEmpty(productName)
				|| "null".equals(productName) ? "" : productName;
	}

	public final String getCustomId() {
		return customId;
	}

	public final void setPredictMoney(String predictMoney) {
		this.predictMoney = predictMoney;
	}

	public final String getCustomName() {
		return customName;
	}

	public final void setPredictDate(String predictDate) {
		this.predictDate = predictDate;
	}

	public final int getProductId() {
		return productId;
	}

	public final String getProductName() {
		return productName;
	}

	public final String getPredictMoney() {
		return predictMoney;
	}

	public final String getPredictDateText() {
		return WorkHelper.formatDateOnly(predictDate);
	}

	public final String getAddTime() {
		return addTime;
	}

	public final String getUpdateTime() {
		return updateTime;
	}
}
