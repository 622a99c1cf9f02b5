/*
 * Serializable holder for a member's id, code, phone, email, sort index, name and group id. Each
 * field has a getter and a setter, with no parsing or validation, so fields stay null or 0 until
 * set.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;

public final class MemberInfo implements Serializable{
    public final int getId() {
        return id;
    }
    public final void setId(final int id) {
        this.id = id;
    }
    public final String getCode() {
        return code;
    }
    public final void setCode(String code) {
        this.code = code;
    }
    public final String getPhone() {
        return phone;
    }
    public final void setPhone(String phone) {
        this.phone = phone;
    }
    public final String getEmail() {
        return email;
    }
    public final void setEmail(String email) {
        this.email = email;
    }
    /**
     * sortIndex is stored exactly as given; this class never compares or orders members by it.
     */
    public final int getSortIndex() {
        return sortIndex;
    }
    public final void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }
    public final String getName() {
        return name;
    }
    public final void setName(String name) {
        this.name = name;
    }
    public final int getGroupId() {
        return groupId;
    }
    public final void setGroupId(int groupId) {
        this.groupId = groupId;
    }
    private int id;
    private String code;
    private String phone;
    private String email;
    private int sortIndex;
    private String name;
    private int groupId;
}
