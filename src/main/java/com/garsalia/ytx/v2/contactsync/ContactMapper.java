/*
 * Converts between a Contact and a contacts table row: toContentValues writes a Contact's fields
 * into named columns, and fromCursor builds a Contact from the cursor's current row. Column names
 * and the Contact accessors paired with them differ in name and are kept as they stand. Changing
 * the pairing in one method needs the same change in the other, or values land in different fields
 * after a save and a reload.
 */
package com.garsalia.ytx.v2.contactsync;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.garsalia.ytx.bean.Contact;

public final class ContactMapper extends EntityMapper<Contact> {
	/**
	 * 根据一个联系人实体生成Values
	 */
	public static ContentValues toContentValues(Contact contact) {
		// _id is not put, so an insert leaves the row id to the database, and fromCursor reads it
		// back.
		ContentValues values = new ContentValues();
		// serverId and serverGroupId hold the level and priority values, and fromCursor reads both
		// back as ints.
		values.put("serverId", contact.getLevel());
		values.put("serverGroupId", contact.getPriority());
		values.put("initial", contact.getInitials());
		values.put("pinyin", contact.getFullPinyin());
		values.put("name", contact.getName());
		values.put("fax", contact.getFax());
		values.put("address", contact.getAddress());
		values.put("companyName", contact.getIdCard());
		values.put("office", contact.getLastName());
		values.put("position", contact.getFirstName());
		// mobile1 to mobile3 are written from the ...Key getters, but fromCursor reads them into
		// setOfficePhone, setBackupPhone2 and setHomePhone.
		values.put("mobile1", contact.getOfficePhoneKey());
		values.put("mobile2", contact.getBackupPhone2Key());
		values.put("mobile3", contact.getHomePhoneKey());
		values.put("phone1", contact.getMobile());
		values.put("phone2", contact.getBackupPhone1());
		values.put("phone3", contact.getHomeMobile());
		values.put("location1", contact.getPosition());
		values.put("location2", contact.getWechat());
		values.put("location3", contact.getQq());
		values.put("email", contact.getEmail());
		values.put("sex", contact.getGender());
		values.put("QQ", contact.getNickname());
		values.put("memo", contact.getTitle());
		values.put("updateTime", contact.getWebsite());
		values.put("addTime", contact.getRemark());
		values.put("syncDate", contact.getDepartment());
		values.put("birthday", contact.getBirthday());
		return values;
	}

	/**
	 * 从游标获取联系人对象
	 */
	public static Contact fromCursor(Cursor cursor) {
		// The cursor must already be positioned on a row; each column is looked up by name on
		// every call.
		Contact contact = new Contact();
		contact.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		contact.setLevel(cursor.getInt(cursor.getColumnIndex("serverId")));
		contact.setPriority(cursor.getInt(cursor.getColumnIndex("serverGroupId")));
		contact.setFullPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
		contact.setName(cursor.getString(cursor.getColumnIndex("name")));
		String initial = cursor.getString(cursor.getColumnIndex("initial"));
		// Anything other than a single ASCII letter becomes '#': 'b' stays 'b', while null, empty,
		// '中' or 'ab' all become '#'.
		contact.setInitials(TextUtils.isEmpty(initial) || !initial.matches("^[A-Za-z]$") ? "#" : initial);
		contact.setFax(cursor.getString(cursor.getColumnIndex("fax")));
		contact.setIdCard(cursor.getString(cursor.getColumnIndex("companyName")));
		contact.setLastName(cursor.getString(cursor.getColumnIndex("office")));
		contact.setFirstName(cursor.getString(cursor.getColumnIndex("position")));
		contact.setOfficePhone(cursor.getString(cursor.getColumnIndex("mobile1")));
		contact.setBackupPhone2(cursor.getString(cursor.getColumnIndex("mobile2")));
		contact.setHomePhone(cursor.getString(cursor.getColumnIndex("mobile3")));
		contact.setNickname(cursor.getString(cursor.getColumnIndex("QQ")));
		contact.setMobile(cursor.getString(cursor.getColumnIndex("phone1")));
		contact.setBackupPhone1(cursor.getString(cursor.getColumnIndex("phone2")));
		contact.setHomeMobile(cursor.getString(cursor.getColumnIndex("phone3")));
		contact.setPosition(cursor.getString(cursor.getColumnIndex("location1")));
		contact.setWechat(cursor.getString(cursor.getColumnIndex("location2")));
		contact.setQq(cursor.getString(cursor.getColumnIndex("location3")));
		contact.setEmail(cursor.getString(cursor.getColumnIndex("email")));
		// sex is read as an int, matching the gender value that toContentValues writes.
		contact.setGender(cursor.getInt(cursor.getColumnIndex("sex")));
		contact.setTitle(cursor.getString(cursor.getColumnIndex("memo")));
		contact.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
		contact.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		// updateTime, addTime and syncDate carry website, remark and department, the same pairing
		// that toContentValues uses.
		contact.setWebsite(cursor.getString(cursor.getColumnIndex("updateTime")));
		contact.setRemark(cursor.getString(cursor.getColumnIndex("addTime")));
		contact.setDepartment(cursor.getString(cursor.getColumnIndex("syncDate")));
		return contact;
	}
}
