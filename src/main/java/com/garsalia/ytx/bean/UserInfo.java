/*
 * Serializable account record filled by setters, by setBalanceInfo or setAccountDetails in one
 * call, or by copying a Contact through the Contact constructor. Several getters substitute "" for
 * null (userName, office, position, callNumber, and eprTotalMoney through its own getter), while
 * the rest return fields as stored. The fixed serialVersionUID keeps previously serialized
 * instances readable across edits as long as field types stay compatible.
 */
package com.garsalia.ytx.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Date;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 2417278720257864032L;
	private int result;
	private String sessionId;
	private String userName;
	private String userId;
	private int id;
	private String password;
	private String passwordmd5;
	private int eprId;
	/**
	 * eprTotalMoney and totalMoney are public, so other code can read or write them directly as
	 * well as through setEprTotalMoney and getEprTotalMoneyOrEmpty.
	 */
	public String eprTotalMoney;
	public String totalMoney;
	private int checkType;
	/**
	 * checkMoney and balance are floats, so amounts are stored as binary fractions rather than
	 * exact decimals.
	 */
	private float checkMoney;
	private int sex;
	private int roleId;
	private float balance;
	private String mobile;
	private String mobile2;
	private String mobile3;

	private String phone;
	private String phone2;
	private String phone3;

	private String email;
	private String fax;
	/**
	 * Photo bytes are stored by reference; getIconData returns that same array, so changes to it
	 * show in this object.
	 */
	private byte[] iconData;
	private String iconPath;

	private String companyName;

	private String position;
	private String mySuperior;

	private String office;

	private String qq;
	private String msn;

	private String birthday;

	private String lastLoginIP;
	private Date lastLoginTime;
	private int isOnline;

	private String callNumber;
	private String terminal;

	private Date addTime;
	private int isValid;

	private String memo;

	private String pinyin;
	private String initial;

	public UserInfo() {
	}

	/**
	 * Copies fields from a Contact one getter at a time. The pairing is fixed here and not by
	 * matching names: office takes getLastName, position takes getFirstName and companyName takes
	 * getIdCard, so check both classes before changing either side. Fields without a source here,
	 * such as sessionId, id and roleId, keep their defaults.
	 */
	public UserInfo(Contact contact) {
		userId = contact.getUserId();
		userName = contact.getName();
		mobile = contact.getOfficePhoneKey();
		mobile2 = contact.getBackupPhone2Key();
		mobile3 = contact.getHomePhoneKey();
		phone = contact.getMobile();
		phone2 = contact.getBackupPhone1();
		phone3 = contact.getHomeMobile();
		iconData = contact.getPhoto();
		iconPath = contact.getNameIndex();
		sex = contact.getGender();
		office = contact.getLastName();
		position = contact.getFirstName();
		qq = contact.getNickname();
		msn = contact.getPostcode();
		birthday = contact.getBirthday();
		email = contact.getEmail();
		fax = contact.getFax();
		companyName = contact.getIdCard();
	}

	public final String getSessionId() {
		return sessionId;
	}

	public final int getResult() {
		return result;
	}

	/**
	 * Resets the six phone and mobile fields and terminal to "" rather than null, so their getters
	 * return "" afterwards; every other field, including email and fax, is unchanged.
	 */
	public final void clearContacts() {
		terminal = "";
		mobile = "";
		mobile2 = "";
		mobile3 = "";
		phone = "";
		phone2 = "";
		phone3 = "";
	}

	/**
	 * Returns "" for both null and empty eprTotalMoney, otherwise the stored string.
	 */
	public final String getEprTotalMoneyOrEmpty() {
		return TextUtils.isEmpty(eprTotalMoney) ? "" : eprTotalMoney;
	}

	public final byte[] getIconData() {
		return iconData;
	}

	public final String getIconPath() {
		return iconPath;
	}

	public final String getCompanyName() {
		return companyName;
	}

	public final void setBalance(float balance) {
		this.balance = balance;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * Sets four account fields together; setAccountDetails does the same and also sets mySuperior
	 * and terminal. Neither touches checkMoney.
	 */
	public final void setBalanceInfo(String eprTotalMoney, int checkType,
			float balance, int roleId) {
		this.eprTotalMoney = eprTotalMoney;
		this.checkType = checkType;
		this.balance = balance;
		this.roleId = roleId;
	}

	public final void setAccountDetails(String eprTotalMoney, int checkType,
			float balance, int roleId, String mySuperior, String terminal) {
		this.eprTotalMoney = eprTotalMoney;
		this.checkType = checkType;
		this.balance = balance;
		this.roleId = roleId;
		this.mySuperior = mySuperior;
		this.terminal = terminal;
	}

	public final String getMySuperior() {
		return mySuperior;
	}

	public final void setCheckMoney(float checkMoney) {
		this.checkMoney = checkMoney;
	}

	public final void setEprId(int eprId) {
		this.eprId = eprId;
	}

	public final void setMySuperior(String mySuperior) {
		this.mySuperior = mySuperior;
	}

	public final int getId() {
		return id;
	}

	public final void setSex(int sex) {
		this.sex = sex;
	}

	public final void setUserId(String userId) {
		this.userId = userId;
	}

	public final int getEprId() {
		return eprId;
	}

	public final void setCheckType(int checkType) {
		this.checkType = checkType;
	}

	public final void setUserName(String userName) {
		this.userName = userName;
	}

	public final String getUserId() {
		return userId;
	}

	public final void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Returns "" for null; getOffice, getPosition and getCallNumber follow the same rule, while
	 * getPhone, getMobile and the other getters may return null.
	 */
	public final String getUserName() {
		return userName == null ? "" : userName;
	}

	public final void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Returns the stored plain password field; passwordmd5 is a separate field and is not derived
	 * from it here.
	 */
	public final String getPassword() {
		return password;
	}

	public final void setMobile2(String mobile2) {
		this.mobile2 = mobile2;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setMobile3(String mobile3) {
		this.mobile3 = mobile3;
	}

	public final String getMobile() {
		return mobile;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getMobile2() {
		return mobile2;
	}

	public final void setOffice(String office) {
		this.office = office;
	}

	public final String getMobile3() {
		return mobile3;
	}

	public final void setPosition(String position) {
		this.position = position;
	}

	public final String getEmail() {
		return email;
	}

	public final void setQq(String qq) {
		this.qq = qq;
	}

	public final String getFax() {
		return fax;
	}

	public final void setCallNumber(String callNumber) {
		this.callNumber = callNumber;
	}

	public final String getOffice() {
		return office == null ? "" : office;
	}

	public final void setTerminal(String terminal) {
		this.terminal = terminal;
	}

	public final String getPosition() {
		return position == null ? "" : position;
	}

	public final void setPhone2(String phone2) {
		this.phone2 = phone2;
	}

	public final int getSex() {
		return sex;
	}

	public final void setPhone3(String phone3) {
		this.phone3 = phone3;
	}

	public final String getQq() {
		return qq;
	}

	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public final String getCallNumber() {
		return callNumber == null ? "" : callNumber;
	}

	public final void setEprTotalMoney(String eprTotalMoney) {
		this.eprTotalMoney = eprTotalMoney;
	}

	public final String getTerminal() {
		return terminal;
	}

	public final float getBalance() {
		return balance;
	}

	public final int getCheckType() {
		return checkType;
	}

	public final float getCheckMoney() {
		return checkMoney;
	}

	public final int getRoleId() {
		return roleId;
	}

	/**
	 * Only roleId 1 counts as admin; the default 0 and every other value return false.
	 */
	public final boolean isAdmin() {
		return roleId == 1;
	}

	public final String getPhone2() {
		return phone2;
	}

	public final String getPhone3() {
		return phone3;
	}
}
