/*
 * Serializable detail record for one contact: profile text fields, three phone values and a list
 * of ContactItem entries. The phone values are stored as given and passed through
 * WorkHelper.formatDateOnly each time a getter reads them, so the stored form is never returned
 * directly; setEncryptedHomePhone also turns missing input into an empty string first.
 */
package com.garsalia.ytx.bean;

import android.text.TextUtils;

import com.garsalia.ytx.prefs.WorkHelper;

import java.io.Serializable;
import java.util.List;

public final class ContactDetail implements Serializable
{
	public final List<ContactItem> getItems()
	{
		// Returns the list object set by setItems, not a copy, and null until setItems is called.
		return items;
	}

	public final void setUserType(int userType)
	{
		this.userType = userType;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final void setItems(List<ContactItem> items)
	{
		this.items = items;
	}

	public final int getUserType()
	{
		return userType;
	}

	/**
	 * name, status, fax and extra are write-only in this class: they have setters but no getters.
	 */
	public final void setStatus(int status)
	{
		this.status = status;
	}

	public final void setJobTitle(String jobTitle)
	{
		this.jobTitle = jobTitle;
	}

	public final String getJobTitle()
	{
		return jobTitle;
	}

	public final void setDepartment(String department)
	{
		this.department = department;
	}

	public final String getDepartment()
	{
		return department;
	}

	public final void setCompany(String company)
	{
		this.company = company;
	}

	public final String getCompany()
	{
		return company;
	}

	public final void setEncryptedPhone(String encryptedPhone)
	{
		this.encryptedPhone = encryptedPhone;
	}

	/**
	 * Runs the stored value through WorkHelper.formatDateOnly on every call, so the result depends
	 * on that helper; getWorkPhone and getHomePhone work the same way on their own fields.
	 */
	public final String getPhone()
	{
		return WorkHelper.formatDateOnly(encryptedPhone);
	}

	public final void setEncryptedWorkPhone(String encryptedWorkPhone)
	{
		this.encryptedWorkPhone = encryptedWorkPhone;
	}

	public final String getWorkPhone()
	{
		return WorkHelper.formatDateOnly(encryptedWorkPhone);
	}

	public final void setFax(String fax)
	{
		this.fax = fax;
	}

	public final String getHomePhone()
	{
		return WorkHelper.formatDateOnly(encryptedHomePhone);
	}

	public final void setEncryptedHomePhone(String encryptedHomePhone)
	{
		// null, "" and the literal text "null" all become "", e.g. an input of "null" is stored as
		// "" rather than passed on to formatDateOnly as text; the other two phone setters store
		// their input unchanged.
		if (TextUtils.isEmpty(encryptedHomePhone) || encryptedHomePhone.equals("null"))
			encryptedHomePhone = "";

		this.encryptedHomePhone = encryptedHomePhone;
	}

	public final String getWebsite()
	{
		return website;
	}

	public final void setWebsite(String website)
	{
		this.website = website;
	}

	public final String getAddress()
	{
		return address;
	}

	public final void setAddress(String address)
	{
		this.address = address;
	}

	public final String getZipCode()
	{
		return zipCode;
	}

	public final void setZipCode(String zipCode)
	{
		this.zipCode = zipCode;
	}

	public final String getNote()
	{
		return note;
	}

	public final void setNote(String note)
	{
		this.note = note;
	}

	public final String getBirthday()
	{
		return birthday;
	}

	public final void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}

	public final void setExtra(String extra)
	{
		this.extra = extra;
	}

	private int userType;      // 用户类别
	private int status;        // 状态
	private String name;       // 名字
	private String jobTitle;   // 职务
	private String department; // 部门
	private String company;    // 公司
	private String website;   // 网址
	private String fax;        // 传真
	private String zipCode;    // 邮编
	private String address;    // 地址
	private String note;       // 备注
	private String birthday;   // 生日
	private String extra;      // 额外信息

	private String encryptedPhone;
	private String encryptedWorkPhone;
	private String encryptedHomePhone;

	private List<ContactItem> items;
}
