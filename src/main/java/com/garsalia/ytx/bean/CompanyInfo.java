/*
 * Carries a company record. fromJson fills twelve core fields from a JSON object, and setters let
 * other code change any field later. rank and the extra fields are never read from JSON, so they
 * stay null or zero until their setters are called. userName always passes through setUserName,
 * whether parsed or set directly, so once assigned it is never null and never the text "null".
 */
package com.garsalia.ytx.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class CompanyInfo implements Serializable {
    /**
     * Unlike Announcement2 and FileAttachment, this parser catches nothing. A missing or mistyped
     * key throws JSONException to the caller, and no partly filled object comes back.
     */
    public static CompanyInfo fromJson(JSONObject json) throws JSONException {
        final CompanyInfo companyInfo = new CompanyInfo();

        companyInfo.id = json.getInt("id");
        companyInfo.company = json.getString("company");
        companyInfo.address = json.getString("address");
        companyInfo.groupId = json.getInt("groupId");
        companyInfo.proStatus = json.getInt("proStatus");
        companyInfo.customType = json.getInt("customType");
        companyInfo.homePage = json.getString("homePage");
        companyInfo.userId = json.getString("userId");
        // Goes through the setter rather than a direct field write, so the empty and "null"
        // normalization also applies to parsed data.
        companyInfo.setUserName(json.getString("userName"));
        companyInfo.productId = json.getInt("productId");
        companyInfo.modifyTime = json.getString("modifyTime");
        companyInfo.addTime = json.getString("addTime");

        return companyInfo;
    }

    public final int getId() {
        return id;
    }

    public final void setId(final int id) {
        this.id = id;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(final String userId) {
        this.userId = userId;
    }

    public final String getCompany() {
        return company;
    }

    public final void setCompany(final String company) {
        this.company = company;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(final String address) {
        this.address = address;
    }

    public final int getGroupId() {
        return groupId;
    }

    public final void setGroupId(final int groupId) {
        this.groupId = groupId;
    }

    public final String getHomePage() {
        return homePage;
    }

    public final void setHomePage(final String homePage) {
        this.homePage = homePage;
    }

    public final int getCustomType() {
        return customType;
    }

    public final void setCustomType(final int customType) {
        this.customType = customType;
    }

    public final int getProStatus() {
        return proStatus;
    }

    public final void setProStatus(final int proStatus) {
        this.proStatus = proStatus;
    }

    public final int getProductId() {
        return productId;
    }

    public final void setProductId(final int productId) {
        this.productId = productId;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setUserName(final String userName) {
        // Maps null, the empty string and the literal text "null" to an empty string, so the name
        // can be shown without a guard. Any other value, including whitespace, is stored as given.
        this.userName = TextUtils.isEmpty(userName) || userName.equals("null") ? "" : userName;
    }

    public final String getAddTime() {
        return addTime;
    }

    public final void setAddTime(final String addTime) {
        this.addTime = addTime;
    }

    public final String getModifyTime() {
        return modifyTime;
    }

    public final void setModifyTime(final String modifyTime) {
        this.modifyTime = modifyTime;
    }

    /**
     * rank can be written from outside but has no getter here; fromJson leaves it at 0.
     */
    public final void setRank(final int rank) {
        this.rank = rank;
    }

    /**
     * The extra-field accessors below only store and return values; none of them derives or
     * validates anything.
     */
    public final void setExtraK(final String extraK) {
        this.extraK = extraK;
    }

    public final void setExtraO(final String extraO) {
        this.extraO = extraO;
    }

    public final void setExtraP(final String extraP) {
        this.extraP = extraP;
    }

    public final void setExtraQ(final String extraQ) {
        this.extraQ = extraQ;
    }

    public final String getExtraK() {
        return extraK;
    }

    public final String getExtraO() {
        return extraO;
    }

    public final String getExtraP() {
        return extraP;
    }

    public final String getExtraQ() {
        return extraQ;
    }

    public final void setExtraR(final String extraR) {
        this.extraR = extraR;
    }

    public final String getExtraR() {
        return extraR;
    }

    public final String getExtraS() {
        return extraS;
    }

    public final void setExtraS(final String extraS) {
        this.extraS = extraS;
    }

    /**
     * Like rank, extraT and extraU have setters only.
     */
    public final void setExtraT(final String extraT) {
        this.extraT = extraT;
    }

    public final void setExtraU(final String extraU) {
        this.extraU = extraU;
    }

    public final String getExtraV() {
        return extraV;
    }

    public final void setExtraV(final String extraV) {
        this.extraV = extraV;
    }

    /**
     * extraY and extraX are ints, so they read 0, not null, until set.
     */
    public final int getExtraY() {
        return extraY;
    }

    public final void setExtraY(final int extraY) {
        this.extraY = extraY;
    }

    public final void setExtraW(final String extraW) {
        this.extraW = extraW;
    }

    public final String getExtraW() {
        return extraW;
    }

    public final int getExtraX() {
        return extraX;
    }

    public final void setExtraX(final int extraX) {
        this.extraX = extraX;
    }

    /**
     * The fields from id through modifyTime match the JSON keys read by fromJson, except that
     * nothing is read into rank.
     */
    private int id;
    private String userId;
    private String company;
    private String address;
    private int groupId;
    private String homePage;
    private int customType;
    private int proStatus;
    private int productId;
    private String userName;
    private String addTime;
    private String modifyTime;
    private int rank;

    /**
     * fromJson fills none of the extra fields below; they hold only what later setters put in
     * them.
     */
    private String extraK;
    private String extraO;
    private String extraP;
    private String extraQ;
    private String extraR;
    private String extraS;
    private String extraT;
    private String extraU;
    private String extraV;
    private int extraY;
    private String extraW;
    private int extraX;
}
