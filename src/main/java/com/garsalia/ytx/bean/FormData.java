/*
 * Plain serializable record of 28 form fields, each held exactly as set with no validation or
 * conversion; strings stay null, numbers zero and enabled false until a setter runs. Values go in
 * only through setters and come out through getters, and no method reads one field to compute
 * another. No serialVersionUID is declared, so Java serialization derives one from the class
 * structure and any change to fields or methods alters it.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;

public final class FormData implements Serializable {

	private int id;
	private String address;
	private String phone;
	private String email;
	private String city;
	private String province;
	private String zipCode;
	private String type;
	private String status;
	private String createTime;
	private String updateTime;
	private String remark;

	private String owner;
	private String label;
	private String tag;
	private String source;
	private String category;
	private String group;
	private String region;
	private String code;
	private String title;
	private String summary;

	private String detail;
	private String note;
	private boolean enabled;
	private String name;
	private int level;
	private String extra;

	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * Setters overwrite the field unconditionally; passing null to a String setter clears it,
	 * since no setter substitutes a default.
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * enabled defaults to false, so a FormData that never had setEnabled(true) reads as disabled
	 * through isEnabled.
	 */
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	/**
	 * Returns name as stored, null when never set; callers that display it must handle null
	 * themselves.
	 */
	public final String getName() {
		return name;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	/**
	 * extra is a single free-form string; nothing in this class parses or checks its content.
	 */
	public final void setExtra(String extra) {
		this.extra = extra;
	}

	public final String getExtra() {
		return extra;
	}

	public final void setDetail(String detail) {
		this.detail = detail;
	}

	public final String getDetail() {
		return detail;
	}

	public final void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Returns 0 when setId was never called, which cannot be told apart from a real id of 0.
	 */
	public final int getId() {
		return id;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getEmail() {
		return email;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getCity() {
		return city;
	}

	public final void setProvince(String province) {
		this.province = province;
	}

	public final String getProvince() {
		return province;
	}

	/**
	 * zipCode is a String, so leading zeros are kept exactly as given.
	 */
	public final void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public final String getZipCode() {
		return zipCode;
	}

	public final void setType(String type) {
		this.type = type;
	}

	public final String getType() {
		return type;
	}

	public final void setStatus(String status) {
		this.status = status;
	}

	public final String getStatus() {
		return status;
	}

	/**
	 * Times are stored as given strings; no parsing, format check or ordering against updateTime
	 * happens here.
	 */
	public final void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public final String getCreateTime() {
		return createTime;
	}

	public final void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public final String getUpdateTime() {
		return updateTime;
	}

	public final void setRemark(String remark) {
		this.remark = remark;
	}

	public final String getRemark() {
		return remark;
	}

	public final void setOwner(String owner) {
		this.owner = owner;
	}

	public final String getOwner() {
		return owner;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getLabel() {
		return label;
	}

	public final void setTag(String tag) {
		this.tag = tag;
	}

	public final String getTag() {
		return tag;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final String getSource() {
		return source;
	}

	public final void setCategory(String category) {
		this.category = category;
	}

	public final String getCategory() {
		return category;
	}

	public final void setGroup(String group) {
		this.group = group;
	}

	public final String getGroup() {
		return group;
	}

	public final void setRegion(String region) {
		this.region = region;
	}

	public final String getRegion() {
		return region;
	}

	public final void setCode(String code) {
		this.code = code;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setNote(String note) {
		this.note = note;
	}
}
