/*
 * Serializable, cloneable address-book entry holding names, phone numbers, account ids and sort
 * keys. setName derives the pinyin spelling and initials, which getInitials upper-cases for
 * IndexComparator to order by. getLabeledFields exposes the contact fields as an ordered
 * label-to-value map, and the three phone-key getters rewrite their stored number into a # form.
 * Several getters turn null into an empty string; the rest return fields as stored.
 */
package com.garsalia.ytx.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;

public final class Contact implements Serializable, Cloneable
{

	public final int getGender()
	{
		return gender;
	}

	public final void setPinyin(String pinyin)
	{
		this.pinyin = pinyin;
	}

	public final String getNickname()
	{
		return nickname;
	}

	public final void setUserId(String userId)
	{
		this.userId = userId;
	}

	public final String getTitle()
	{
		return title;
	}

	public final void setAlias(String alias)
	{
		this.alias = alias;
	}

	public final String getDepartment()
	{
		return department;
	}

	public final void setNameIndex(String nameIndex)
	{
		this.nameIndex = nameIndex;
	}

	public final String getWebsite()
	{
		return website;
	}

	public final void setSortName(String sortName)
	{
		this.sortName = sortName;
	}

	public final String getRemark()
	{
		return remark;
	}

	public final void setFirstLetter(String firstLetter)
	{
		this.firstLetter = firstLetter;
	}

	public final String getPinyin()
	{
		return pinyin;
	}

	public final boolean isStarred()
	{
		return starred;
	}

	public final int getPageSize()
	{
		return pageSize;
	}

	public final int getLevel()
	{
		return level;
	}

	public final int getPriority()
	{
		return priority;
	}

	public final String getUserId()
	{
		return userId;
	}
	
	public final String getAlias()
	{
		return alias == null ? "" : alias;
	}
	
	/**
	 * 获得显示标签字段对应表
	 * */
	public final LinkedHashMap<String, String> getLabeledFields()
	{
		// LinkedHashMap keeps the insertion order below, so the labels always come out in this
		// fixed order; values come from the raw fields, not the getters, so an unset number maps
		// to null rather than "".
		LinkedHashMap<String, String> fields = new LinkedHashMap<String, String>();
		
		fields.put("常用手机", mobile);
		fields.put("家庭手机", homeMobile);
		fields.put("常用座机", officePhone);
		fields.put("备用电话1", backupPhone1);
		fields.put("备用电话2", backupPhone2);
		fields.put("家庭座机", homePhone);
		fields.put("分组", group);
		fields.put("地址", address);
		fields.put("传真", fax);
		fields.put("邮箱", email);
		fields.put("出生日期", birthday);
		
		return fields;
	}
	
	/**
	 * Object.clone makes a field-by-field shallow copy, so the photo array, extras and other
	 * references are shared with the original; since the class implements Cloneable the declared
	 * exception is not raised by clone here.
	 */
	public final Contact copy() throws CloneNotSupportedException
	{
		return (Contact)this.clone();
	}

	public final byte[] getPhoto()
	{
		return photo;
	}

	public final String getNameIndex()
	{
		return nameIndex;
	}

	public final void setExtras(OptionItem extras)
	{
		this.extras = extras;
	}

	/**
	 * Builds last name, three spaces, then first name, skipping an empty part: last "Li" and first
	 * "Wei" give "Li   Wei", last only gives "Li   " with the trailing spaces, first only gives
	 * "Wei", neither gives "".
	 */
	public final String getFullName()
	{
		StringBuilder builder = new StringBuilder();
		
		if (!TextUtils.isEmpty(lastName))
		{
			builder.append(lastName);
			builder.append("   ");
		}
		
		if (!TextUtils.isEmpty(firstName))
			builder.append(firstName);
		
		return builder.toString();
	}

	public final String getSortName()
	{
		return sortName;
	}

	public final String getFirstLetter()
	{
		return firstLetter;
	}

	public final OptionItem getExtras()
	{
		return extras;
	}

	public final void setRating(int rating)
	{
		this.rating = rating;
	}

	public final int getSyncState()
	{
		return syncState;
	}

	public final void setInitials(String initials)
	{
		this.initials = initials;
	}

	public final int getId()
	{
		return id;
	}
	
	public final void setId(int id)
	{
		this.id = id;
	}
	
	public final void setFullPinyin(String fullPinyin)
	{
		this.fullPinyin = fullPinyin;
	}

	public final void setRank(int rank)
	{
		this.rank = rank;
	}

	public final int getRank()
	{
		return rank;
	}

	/**
	 * Pinyin and initials are recomputed only for a non-empty name; null or "" is stored as the
	 * name but leaves the earlier fullPinyin and initials in place.
	 */
	public final void setName(String name)
	{
		this.name = name;
		
		if (!TextUtils.isEmpty(name))
		{
			fullPinyin = com.garsalia.frame.common.PinyinUtil.toPinyin(name);
			initials = com.garsalia.frame.common.PinyinUtil.toInitials(name);
		}
	}

	public final String getName()
	{
		return name == null ? "" : name;
	}

	public final String getFullPinyin()
	{
		return fullPinyin;
	}
	
	public final void setGroup(String group)
	{
		this.group = group;
	}
	
	public final String getGroup()
	{
		return group;
	}

	public final void setSyncState(int syncState)
	{
		this.syncState = syncState;
	}

	public final void setIdCard(String idCard)
	{
		this.idCard = idCard;
	}

	public final void setAge(int age)
	{
		this.age = age;
	}

	public final int getAge()
	{
		return age;
	}

	public final void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public final String getFirstName()
	{
		return firstName;
	}

	public final void setGender(int gender)
	{
		this.gender = gender;
	}

	/**
	 * Null or empty initials come back as "", otherwise upper-cased, e.g. "zs" becomes "ZS";
	 * IndexComparator orders contacts by this value and puts "#" last.
	 */
	public final String getInitials()
	{
		return !TextUtils.isEmpty(initials) ? initials.toUpperCase() : "";
	}

	public final void setLevel(int level)
	{
		this.level = level;
	}

	public final void setPriority(int priority)
	{
		this.priority = priority;
	}

	public final String getIdCard()
	{
		return idCard == null ? "" : idCard;
	}

	public final void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public final void setBirthday(String birthday)
	{
		this.birthday = birthday;
	}

	public final String getBirthday()
	{
		return birthday;
	}

	public final void setMobile(String mobile)
	{
		this.mobile = mobile;
	}

	/**
	 * getMobile, getHomeMobile and getBackupPhone1 map null and "" to ""; officePhone,
	 * backupPhone2 and homePhone have no plain getter, only their key form.
	 */
	public final String getMobile()
	{
		return TextUtils.isEmpty(mobile) ? "" : mobile;
	}

	public final void setBackupPhone1(String backupPhone1)
	{
		this.backupPhone1 = backupPhone1;
	}

	public final String getBackupPhone1()
	{
		return TextUtils.isEmpty(backupPhone1) ? "" : backupPhone1;
	}

	public final void setHomeMobile(String homeMobile)
	{
		this.homeMobile = homeMobile;
	}

	public final String getHomeMobile()
	{
		return TextUtils.isEmpty(homeMobile) ? "" : homeMobile;
	}
	
	public final void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public final String getLastName()
	{
		return this.lastName;
	}
	
	public final void setStarred(boolean starred)
	{
		this.starred = starred;
	}

	public final void setPhoto(byte[] photo)
	{
		this.photo = photo;
	}

	public final void setOfficePhone(String officePhone)
	{
		this.officePhone = officePhone;
	}
	
	// 将号码中的"-"和"a"替换为"#"，并保存替换后的结果
	public final String getOfficePhoneKey()
	{
		// Each "-" and each lower-case "a" becomes "#", e.g. "010-12a3" becomes "010#12#3"; the
		// field is overwritten, so after the first call getLabeledFields and clones show the #
		// form too. Null or empty gives "".
		String key = "";
		
		if (TextUtils.isEmpty(officePhone))
			key = "";
		else
		{
			officePhone = officePhone.replace("-", "#");
			officePhone = officePhone.replace("a", "#");
			key = officePhone;
		}
		
		return key;
	}

	public final void setBackupPhone2(String backupPhone2)
	{
		this.backupPhone2 = backupPhone2;
	}
	
	/**
	 * Same rewrite as getOfficePhoneKey, applied to backupPhone2 and stored back into the field.
	 */
	public final String getBackupPhone2Key()
	{
		String key = "";
		
		if (TextUtils.isEmpty(this.backupPhone2))
			key = "";
		else
		{
			this.backupPhone2 = this.backupPhone2.replace("-", "#");
			this.backupPhone2 = this.backupPhone2.replace("a", "#");
			key = this.backupPhone2;
		}
			
		return key;
	}

	public final void setHomePhone(String homePhone)
	{
		this.homePhone = homePhone;
	}
	
	/**
	 * Same rewrite again, applied to homePhone and stored back into the field.
	 */
	public final String getHomePhoneKey()
	{
		String key = "";
		
		if (TextUtils.isEmpty(this.homePhone))
			key = "";
		else
		{
			this.homePhone = this.homePhone.replace("-", "#");
			this.homePhone = this.homePhone.replace("a", "#");
			key = this.homePhone;
		}
			
		return key;
	}
	
	public final void setPosition(String position)
	{
		this.position = position;
	}

	public final String getPosition()
	{
		return this.position;
	}
	
	public final void setWechat(String wechat)
	{
		this.wechat = wechat;
	}

	public final String getWechat()
	{
		return this.wechat;
	}
	
	public final void setQq(String qq)
	{
		this.qq = qq;
	}

	public final String getQq()
	{
		return this.qq;
	}
	
	public final void setEmail(String email)
	{
		this.email = email;
	}

	public final String getEmail()
	{
		return this.email;
	}
	
	public final void setFax(String fax)
	{
		this.fax = fax;
	}

	public final String getFax()
	{
		return this.fax;
	}
	
	public final void setPostcode(String postcode)
	{
		this.postcode = postcode;
	}

	public final String getPostcode()
	{
		return this.postcode;
	}
	
	public final void setAddress(String address)
	{
		this.address = address;
	}

	public final String getAddress()
	{
		return this.address;
	}
	
	public final void setNickname(String nickname)
	{
		this.nickname = nickname;
	}
	
	public final void setTitle(String title)
	{
		this.title = title;
	}
	
	public final void setDepartment(String department)
	{
		this.department = department;
	}
	
	public final void setWebsite(String website)
	{
		this.website = website;
	}
	
	public final void setRemark(String remark)
	{
		this.remark = remark;
	}
	
	/**
	 * -1 until setId is called, so a contact that was never given an id can be told apart from id
	 * 0.
	 */
	private int id = -1;
	private String nameIndex;
	private String pinyin;
    private String name;
    private String firstName;
    private String alias;        // 别名
    private String firstLetter;
    /**
     * Held by reference: setPhoto stores the caller's array and getPhoto returns that same array,
     * so a change to either shows in the contact.
     */
    private byte[] photo;
    private int gender;          // 性别
    private int age;            // 年龄
    private int level;          // 级别
    private int priority;       // 优先级
    private boolean starred = false;
    private String birthday;
    private String userId;
    private String idCard;
    private String lastName;
    private String group;

    private String department;      //部门
    private String position;        //职务
    private String mobile;          //常用手机
    private String homeMobile;    //家庭手机
    private String officePhone;   //常用座机
    private String backupPhone1; //备用电话1
    private String backupPhone2; //备用电话2
    private String homePhone;     //家庭座机
    private String wechat;              //微信账号
    private String qq;               //QQ号
    private String email;           //邮箱
    private OptionItem extras;      //更多扩展

    private String fax; //传真
    private String postcode; //邮编
    private String address; //地址
    private String sortName;
    private String website; //网站

    private String nickname;            // 昵称
    private String title;        // 职位

    private int rank;
    /**
     * Write-only here: setRating stores it, but no getter reads it back.
     */
    private int rating;
    private String remark;
    /**
     * fullPinyin and initials are set both by setName and by their own setters; whichever ran last
     * decides the value.
     */
    private String fullPinyin;
    private String initials;

    /**
     * Defaults to 10; setPageSize stores any int without a bound check.
     */
    private int pageSize = 10;

    /**
     * Stays -1 until setSyncState gives a value.
     */
    private int syncState = -1;
}
