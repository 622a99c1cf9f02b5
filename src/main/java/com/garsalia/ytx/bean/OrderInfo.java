/*
 * Serializable order record with 48 fields covering buyer, seller, shipping, product and pricing
 * details, all stored exactly as passed to setters. Nothing computes one field from another: count
 * and quantity, unit and unitText, minCount and maxCount are set and read independently, so
 * callers must keep related pairs consistent. Every field starts at null, 0 or 0.0 except level,
 * which the int constructor sets. No serialVersionUID is declared, so Java serialization derives
 * one from the class structure and any member change alters it.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;

public final class OrderInfo implements Serializable {

	/**
	 * orderId and orderNo are separate strings; neither is derived from the other.
	 */
	private String orderId;
	private String orderNo;
	private String shipCode;
	private String shipName;

	/**
	 * Money is held as double, so a value such as 0.1 becomes the nearest binary fraction; no
	 * rounding or currency formatting happens in this class.
	 */
	private double totalPrice;
	private double freight;
	private int score;
	private String buyerName;
	private int buyerId;
	private String buyerPhone;
	private int payType;

	/**
	 * Payment time is kept as a raw string with no parsing or format check.
	 */
	private String payTime;

	/**
	 * status is a bare int with no named values or range check here; setStatus accepts any int.
	 */
	private int status;

	private String receiver;
	private String phone;
	private String address;
	/**
	 * count and quantity are distinct fields with their own setters; setting one leaves the other
	 * unchanged.
	 */
	private int count;
	private int quantity;
	private String expressNo;
	private String expressCompany;
	private String memo;
	private int grade;
	private String comment;

	private int level;
	private int sellerId;
	private String sellerName;
	private String remark;
	private int priority;

	private String category;
	private String brand;
	private String model;
	private String sku;
	private String color;
	private String specText;
	private String province;
	private String city;
	private String district;
	private int stock;

	/**
	 * minCount and maxCount are stored independently; nothing here rejects a minCount greater than
	 * maxCount.
	 */
	private int minCount;
	private int maxCount;

	/**
	 * weight, length and size are ints while volume is a String, so volume is returned exactly as
	 * set with no numeric handling.
	 */
	private int weight;
	private int length;
	private int size;
	private String volume;

	/**
	 * unit holds a number and unitText a string; setUnit does not update unitText, nor the
	 * reverse.
	 */
	private int unit;
	private String unitText;
	private String couponCode;

	/** 跟进记录的提醒时间 */
	private String warnTime;

	/**
	 * Leaves every field at its Java default: null strings, zero ints and 0.0 doubles.
	 */
	public OrderInfo() {
	}

	/**
	 * Sets only level; every other field keeps its default until its setter runs.
	 */
	public OrderInfo(int level) {
		this.level = level;
	}

	public final String getBuyerName() {
		return buyerName;
	}

	public final void setShipCode(String shipCode) {
		this.shipCode = shipCode;
	}

	public final int getBuyerId() {
		return buyerId;
	}

	public final void setShipName(String shipName) {
		this.shipName = shipName;
	}

	public final String getBuyerPhone() {
		return buyerPhone;
	}

	public final String getProvince() {
		return province;
	}

	public final String getCity() {
		return city;
	}

	public final String getDistrict() {
		return district;
	}

	public final int getStock() {
		return stock;
	}

	public final String getBrand() {
		return brand;
	}

	public final String getModel() {
		return model;
	}

	public final String getColor() {
		return color;
	}

	public final String getSku() {
		return sku;
	}

	public final String getOrderId() {
		return orderId;
	}

	public final String getOrderNo() {
		return orderNo;
	}

	public final String getShipCode() {
		return shipCode;
	}

	public final String getShipName() {
		return shipName;
	}

	/**
	 * Returns the stored double unchanged; for example, after setTotalPrice(19.9) this returns
	 * 19.9, with no freight added.
	 */
	public final double getTotalPrice() {
		return totalPrice;
	}

	public final double getFreight() {
		return freight;
	}

	/**
	 * Returns 0 when never set, so 0 cannot be told apart from an explicit minimum of zero.
	 */
	public final int getMinCount() {
		return minCount;
	}

	public final String getReceiver() {
		return receiver;
	}

	public final void setTotalPrice(double totalPrice) {
		this.totalPrice = totalPrice;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public final int getStatus() {
		return status;
	}

	/**
	 * Overwrites freight only; totalPrice is not adjusted.
	 */
	public final void setFreight(double freight) {
		this.freight = freight;
	}

	public final void setScore(int score) {
		this.score = score;
	}

	public final void setPayTime(String payTime) {
		this.payTime = payTime;
	}

	public final String getPayTime() {
		return payTime;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final void setMemo(String memo) {
		this.memo = memo;
	}

	public final int getScore() {
		return score;
	}

	public final void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	public final String getMemo() {
		return memo;
	}

	public final void setPayType(int payType) {
		this.payType = payType;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final int getPriority() {
		return priority;
	}

	public final void setGrade(int grade) {
		this.grade = grade;
	}

	public final void setExpressCompany(String expressCompany) {
		this.expressCompany = expressCompany;
	}

	public final String getAddress() {
		return address;
	}

	public final void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	/**
	 * The coupon code is stored as given; nothing here validates it or applies any discount to
	 * totalPrice.
	 */
	public final void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}

	public final int getCount() {
		return count;
	}

	public final void setUnit(int unit) {
		this.unit = unit;
	}

	public final void setUnitText(String unitText) {
		this.unitText = unitText;
	}

	public final String getExpressCompany() {
		return expressCompany;
	}

	public final void setWeight(int weight) {
		this.weight = weight;
	}

	public final void setVolume(String volume) {
		this.volume = volume;
	}

	public final String getCouponCode() {
		return couponCode;
	}

	public final void setLength(int length) {
		this.length = length;
	}

	public final void setSpecText(String specText) {
		this.specText = specText;
	}

	public final int getGrade() {
		return grade;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getExpressNo() {
		return expressNo;
	}

	public final void setSellerId(int sellerId) {
		this.sellerId = sellerId;
	}

	public final void setComment(String comment) {
		this.comment = comment;
	}

	public final String getUnitText() {
		return unitText;
	}

	public final void setBuyerId(int buyerId) {
		this.buyerId = buyerId;
	}

	public final void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}

	public final int getMaxCount() {
		return maxCount;
	}

	public final void setStock(int stock) {
		this.stock = stock;
	}

	public final void setBuyerName(String buyerName) {
		this.buyerName = buyerName;
	}

	public final int getSize() {
		return size;
	}

	public final void setMinCount(int minCount) {
		this.minCount = minCount;
	}

	public final void setBuyerPhone(String buyerPhone) {
		this.buyerPhone = buyerPhone;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final String getVolume() {
		return volume;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final int getUnit() {
		return unit;
	}

	public final int getWeight() {
		return weight;
	}

	public final void setDistrict(String district) {
		this.district = district;
	}

	public final String getCategory() {
		return category;
	}

	public final void setBrand(String brand) {
		this.brand = brand;
	}

	public final String getSpecText() {
		return specText;
	}

	public final void setModel(String model) {
		this.model = model;
	}

	public final int getLength() {
		return length;
	}

	public final void setColor(String color) {
		this.color = color;
	}

	public final String getComment() {
		return comment;
	}

	public final void setSku(String sku) {
		this.sku = sku;
	}

	/**
	 * Returns level as set by the constructor or setLevel, whichever ran last.
	 */
	public final int getLevel() {
		return level;
	}

	public final void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public final String getSellerName() {
		return sellerName;
	}

	public final void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	/**
	 * Returns warnTime as stored, null until setWarnTime runs; no parsing happens here.
	 */
	public final String getWarnTime() {
		return warnTime;
	}

	public final void setWarnTime(String warnTime) {
		this.warnTime = warnTime;
	}
}
