/*
 * Builds a Contact from the cursor's current row of a table whose columns mostly match those
 * ContactMapper reads. It also reads userId, officeId and iconPath, and it does not read
 * updateTime, addTime or syncDate.
 */
package com.garsalia.ytx.v2.contactsync;

import android.database.Cursor;
import android.text.TextUtils;

import com.garsalia.ytx.bean.Contact;

public final class EprContactMapper extends EntityMapper<Contact> {

	public static Contact fromCursor(Cursor cursor) {
		Contact contact = new Contact();
		// The cursor must be positioned on a row; each column is found by name.
		contact.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		// serverGroupId and serverId feed priority and level, the same pairing ContactMapper uses.
		contact.setPriority(cursor.getInt(cursor.getColumnIndex("serverGroupId")));
		contact.setLevel(cursor.getInt(cursor.getColumnIndex("serverId")));
		contact.setFullPinyin(cursor.getString(cursor.getColumnIndex("pinyin")));
		contact.setName(cursor.getString(cursor.getColumnIndex("name")));
		String initial = cursor.getString(cursor.getColumnIndex("initial"));
		// Same rule as ContactMapper: only a single ASCII letter is kept, so 'K' stays 'K' while
		// an empty value or '张' becomes '#'.
		contact.setInitials(TextUtils.isEmpty(initial) || !initial.matches("^[A-Za-z]$") ? "#" : initial);
		contact.setFax(cursor.getString(cursor.getColumnIndex("fax")));
		contact.setIdCard(cursor.getString(cursor.getColumnIndex("companyName")));
		// userId is read as a string, officeId as an int into age.
		contact.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
		contact.setAge(cursor.getInt(cursor.getColumnIndex("officeId")));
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
		contact.setGender(cursor.getInt(cursor.getColumnIndex("sex")));
		contact.setTitle(cursor.getString(cursor.getColumnIndex("memo")));
		contact.setBirthday(cursor.getString(cursor.getColumnIndex("birthday")));
		contact.setAddress(cursor.getString(cursor.getColumnIndex("address")));
		// The iconPath column is stored through setNameIndex; no other Contact field is set from
		// it here.
		contact.setNameIndex(cursor.getString(cursor.getColumnIndex("iconPath")));
		return contact;
	}
}
