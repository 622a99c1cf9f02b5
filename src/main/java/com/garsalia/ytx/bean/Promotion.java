/*
 * Serializable promotion record whose getters mostly return stored values. Three getters build
 * display text: getDisplayName appends a head count to the name, getPriceText passes price plus
 * the 元 suffix to PhoneCallHelper.highlightUnit, and getSuccessRateText builds a styled
 * success/total ratio with Android span classes.
 */
package com.garsalia.ytx.bean;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import java.io.Serializable;

import com.garsalia.frame.PhoneCallHelper;

public final class Promotion implements Serializable {

	private int id;
	private String code;
	private String name;
	private String title;
	private String detail;
	private String price;
	private int quantity;
	private String city;
	private String region;
	/**
	 * peopleCount only affects getDisplayName; it defaults to zero, which shows the bare name.
	 */
	private int peopleCount;
	private String startTime;
	private String endTime;
	private int priority;
	private int rank;
	private String remark;
	private int total;
	private int success;
	private int rate;

	public final String getTitle() {
		return title;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getRegion() {
		return region;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setRank(int rank) {
		this.rank = rank;
	}

	public final String getCity() {
		return city;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public final String getName() {
		return name;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * Names a group only when peopleCount exceeds 2: name "A" with peopleCount 5 gives "A等5人".
	 * With 2 or fewer the bare name is returned, which may be null.
	 */
	public final String getDisplayName() {
		return peopleCount > 2 ? new StringBuilder(String.valueOf(name))
				.append("等").append(peopleCount).append("人").toString()
				: name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final void setTotal(int total) {
		this.total = total;
	}

	public final String getStartTime() {
		return startTime;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final void setSuccess(int success) {
		this.success = success;
	}

	public final String getEndTime() {
		return endTime;
	}

	public final void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public final void setPeopleCount(int peopleCount) {
		this.peopleCount = peopleCount;
	}

	public final String getDetail() {
		return detail;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final void setRate(int rate) {
		this.rate = rate;
	}

	public final int getQuantity() {
		return quantity;
	}

	public final void setPrice(String price) {
		this.price = price;
	}

	/**
	 * A null price still yields "null元", because String.valueOf turns null into "null".
	 */
	public final CharSequence getPriceText() {
		return PhoneCallHelper.highlightUnit(new StringBuilder(String
				.valueOf(price)).append("元").toString());
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final int getId() {
		return id;
	}

	public final String getCode() {
		return code;
	}

	public final int getRate() {
		return rate;
	}

	/**
	 * For success 3 and total 10 the text is "3/10", length 4, so the red span covers 0 to 4. The
	 * prefix is inserted afterwards at index 0; because the span's start is exclusive, the prefix
	 * stays outside it and the span shifts to cover only the ratio.
	 */
	public final CharSequence getSuccessRateText() {
		String text = new StringBuilder(String.valueOf(success)).append("/")
				.append(total).toString();
		int length = text.length();
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		builder.setSpan(span, 0, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder.insert(0, "成功率: ");
	}
}
