package com.garsalia.ytx.database.table;

import android.database.Cursor;

import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.prefs.WorkHelper;

import org.json.JSONException;

/**
 * workList 表的行转换为工作项（OrderInfo），列与属性的对应与 DBManager.saveWorkList 写入时相同。
 */
public final class WorkTable {

	/**
	 * Reads the cursor's current row without moving it; only the columns saveWorkList writes, and the
	 * fields its content holds.
	 */
	public OrderInfo fromCursor(Cursor cursor) {
		OrderInfo order = new OrderInfo();
		order.setLevel(cursor.getInt(cursor.getColumnIndex("serverId")));
		order.setSellerName(cursor.getString(cursor.getColumnIndex("userId")));
		order.setBuyerName(cursor.getString(cursor.getColumnIndex("userName")));
		order.setBuyerId(cursor.getInt(cursor.getColumnIndex("type")));
		order.setBuyerPhone(cursor.getString(cursor.getColumnIndex("reason")));
		order.setSku(cursor.getString(cursor.getColumnIndex("jsonContent")));
		order.setProvince(cursor.getString(cursor.getColumnIndex("startTime")));
		order.setCity(cursor.getString(cursor.getColumnIndex("endTime")));
		order.setDistrict(cursor.getString(cursor.getColumnIndex("recvUserId")));
		order.setComment(cursor.getString(cursor.getColumnIndex("recvUserName")));
		order.setLength(cursor.getInt(cursor.getColumnIndex("recvUserCount")));
		order.setStock(cursor.getInt(cursor.getColumnIndex("status")));
		order.setModel(cursor.getString(cursor.getColumnIndex("flowCount")));
		order.setColor(cursor.getString(cursor.getColumnIndex("imageUrl")));
		order.setBrand(cursor.getString(cursor.getColumnIndex("addTime")));
		order.setCount(cursor.getInt(cursor.getColumnIndex("cid")));
		order.setCouponCode(cursor.getString(cursor.getColumnIndex("customName")));
		order.setGrade(cursor.getInt(cursor.getColumnIndex("chanceId")));
		order.setExpressNo(cursor.getString(cursor.getColumnIndex("chanceName")));
		order.setPayTime(cursor.getString(cursor.getColumnIndex("lookUserCount")));
		order.setRemark(cursor.getString(cursor.getColumnIndex("lookUserName")));
		order.setSize(cursor.getInt(cursor.getColumnIndex("userFlag")));
		try {
			// the saved content is read as the server's page is
			WorkHelper.parseWorkContent(order, order.getBuyerId(), order.getSku());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return order;
	}
}
