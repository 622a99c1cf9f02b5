/*
 * Manages one SQLite database per logged-in user behind a lazily created singleton. It holds chat
 * messages (messageList), conversation summaries (conversineList), chat groups (chatGroup), two
 * address books (addressBook and eprAddressBook) with their groups (addressGroup), work lists,
 * download records, contact records and location tracking rows (track_pos, track_bsi). Public
 * methods are synchronized on the instance and fetch the handle through getDatabase, which calls
 * init with the application when no helper exists yet. Most of them close the handle before
 * returning. Private helpers that receive a SQLiteDatabase reuse the caller's handle and leave
 * closing to the caller. saveMessage is the central write path: it upserts the message row,
 * refreshes the group record and avatar for group chats, then updates or creates the conversation
 * row and bumps its unread counter.
 */
package com.garsalia.ytx.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.FileNameUtils;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.log.Logger;
import com.garsalia.im.model.ChatMessage;
import com.garsalia.im.model.MessageSendInfo;
import com.garsalia.im.model.ReadMark;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Announcement;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.bean.GroupInfo;
import com.garsalia.ytx.bean.IndexComparator;
import com.garsalia.ytx.bean.MediaFile;
import com.garsalia.ytx.bean.NotificationInfo;
import com.garsalia.ytx.bean.OptionItem;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.bean.UnreadSummary;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.table.AddressGroupTable;
import com.garsalia.ytx.database.table.ChatGroupTable;
import com.garsalia.ytx.database.table.ConversationTable;
import com.garsalia.ytx.database.table.DownloadFileTable;
import com.garsalia.ytx.database.table.MessageTable;
import com.garsalia.ytx.database.table.WorkTable;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.storage.ContactRecordTable;
import com.garsalia.ytx.storage.GroupList;
import com.garsalia.ytx.v2.contactsync.ContactMapper;
import com.garsalia.ytx.v2.contactsync.EprContactMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DBManager {
	/**
	 * Created on the first getInstance call; init also calls saveMessage through this reference,
	 * so init must run on the instance that getInstance returned.
	 */
	private static DBManager instance = null;
	/**
	 * Stays null until init runs with a logged-in user. getDatabase checks it on every call, and
	 * close() resets it so the next access reopens the database through init.
	 */
	private DatabaseHelper databaseHelper;
	/**
	 * Set by init and used only to decode the default head image drawable when a group avatar is
	 * built.
	 */
	private Context context;

	private DBManager() {
	}

	/**
	 * Requires a logged-in user, because init only creates the helper when userInfo is set. On
	 * Android, getReadableDatabase normally returns the same writable database as
	 * getWritableDatabase, which is why the update and insert calls in this class go through it.
	 */
	private SQLiteDatabase getDatabase() {
		if (databaseHelper == null)
			init(JYApplication.getInstance());
		return databaseHelper.getReadableDatabase();
	}

	/**
	 * Lazy creation. The first caller gets an instance without a database; the database appears on
	 * the first getDatabase call or an explicit init.
	 */
	public static DBManager getInstance() {
		if (instance == null) {
			instance = new DBManager();
		}
		return instance;
	}

	/**
	 * Builds a group chat title from member names. "群聊" is returned for a null array, for a single
	 * empty name, or when any name is empty. With several names, the current user's own name is
	 * skipped and the rest are joined with "、". Example: {"A","B",self} gives "A、B、" in the loop,
	 * and the trailing separator is then trimmed to "A、B". With exactly one name, it is used even
	 * when it is the current user's.
	 */
	public static String joinNames(String[] names) {
		String groupName = "群聊";
		if (names == null)
			groupName = "群聊";
		else if (names.length == 1) {
			if (TextUtils.isEmpty(names[0]))
				groupName = "群聊";
			else {
				groupName = names[0];
			}
		} else {
			StringBuilder sb = new StringBuilder();
			boolean flag = false;
			for (int i = 0; i < names.length; i++) {
				// Needs JYApplication's userInfo to be non-null; names equal to the logged-in
				// user's name are left out of the title.
				if (JYApplication.getInstance().userInfo.getUserName().equals(names[i]))
					continue;
				if (TextUtils.isEmpty(names[i])) {
					flag = true;
					break;
				}
				sb.append(names[i]);
				// A separator follows every name except the array's last element. When the last
				// element is the skipped current user, the text ends with "、", which the check
				// after the loop removes.
				if (i != names.length - 1)
					sb.append("、");
			}
			// A single empty name anywhere discards the partial text and falls back to the generic
			// title.
			if (!flag) {
				groupName = sb.toString();
				if (groupName.lastIndexOf("、") == groupName.length() - 1)
					groupName = groupName.substring(0, groupName.length() - 1);
			} else {
				groupName = "群聊";
			}
		}
		return groupName;
	}

	/**
	 * Renders a composite avatar for a group from its comma-separated member ids. At most the
	 * first eleven ids (indexes 0 to 10) are examined. The current user and empty ids are skipped.
	 * Each remaining member contributes its stored eprAddressBook icon, downsampled toward 80x80,
	 * or the default head image when none is stored. The result map carries "buffer" (the combined
	 * image as bytes) and "size" (the member count, or 0 when too few real icons were found).
	 */
	private HashMap<String, Object> buildGroupAvatar(ChatMessage chatMessage, SQLiteDatabase db) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		int count = 0;
		List<Bitmap> photos = new ArrayList<Bitmap>();
		String[] uids = chatMessage.getGroupUserIds().split(",");
		int len = uids.length;
		for (int i = 0; i < len; i++) {
			// Caps the number of decoded icons, since at most eleven ids are looked at no matter
			// how long the list is.
			if (i > 10)
				break;
			if (JYApplication.getInstance().userInfo.getUserId().equals(uids[i]))
				continue;
			if (TextUtils.isEmpty(uids[i]))
				continue;
			byte[] buffer = getUserIcon(uids[i], db);
			if (buffer != null) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Two-pass decode: the first pass reads only the bounds, so the sample size can be
				// chosen before the full bitmap is allocated.
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
				options.inSampleSize = FileUtils.calculateInSampleSize(options, 80, 80);
				options.inJustDecodeBounds = false;

				Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
				photos.add(bitmap);
			} else {
				// Counts members whose icon is missing. The "size" decision below compares this
				// count with the id count.
				count++;
				Bitmap default_bitmap = FileUtils.decodeResource(
						context, R.drawable.icon_df_headimg);
				photos.add(default_bitmap);
			}
		}
		// When the id list has at most one entry, one default image is appended, so a list that
		// holds only the current user still produces a picture.
		if (uids.length <= 1) {
			Bitmap bitmap = FileUtils.decodeResource(
					context, R.drawable.icon_df_headimg);
			photos.add(bitmap);
		}
		Bitmap group_avatar = FileUtils.combineBitmaps(photos);
		// If combining yields nothing, one default image per id is appended to the bitmaps already
		// collected and the combine is retried.
		if (group_avatar == null) {
			String[] userNames = chatMessage.getGroupUserIds() != null ? chatMessage
					.getGroupUserIds().split(",") : null;

			if (userNames != null) {
				for (int i = 0; i < userNames.length; i++) {
					Bitmap bitmap = FileUtils
							.decodeResource(context, R.drawable.icon_df_headimg);
					photos.add(bitmap);
				}
			} else {
				Bitmap bitmap = FileUtils
						.decodeResource(context, R.drawable.icon_df_headimg);
				photos.add(bitmap);
			}
			group_avatar = FileUtils.combineBitmaps(photos);
		}

		// The image is stored as bytes so saveGroupRecord can write it into the chatGroup
		// groupIcon blob column.
		byte[] groupicon = FileUtils.toBytes(group_avatar);
		map.put("buffer", groupicon);
		// "size" is 0 when too many member icons were missing
		if (count >= uids.length - 1 || count >= 9)
			map.put("size", 0);
		else
			map.put("size", uids.length);
		// Example: ids "me,a,b" where neither a nor b has an icon gives count 2 ≥ 3−1, so size is
		// 0. With only a missing, count is 1 and size is 3.
		return map;
	}

	/**
	 * Marks work-reminder messages as read. The rows are those whose workDetailsId equals
	 * order.getLevel(). Because of the readStatus != 1 filter, the return value counts only rows
	 * that actually changed, so 0 means they were already read or none exist.
	 */
	public final synchronized int markWorkRead(OrderInfo order) {
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("readStatus", 1);
		int repeatCount = db.update("messageList", values,
				"workDetailsId=? and readStatus != 1",
				new String[] { order.getLevel() + "" });
		Logger.printLine("更新小红点的数量为----------" + repeatCount);
		db.close();
		return repeatCount;
	}

	/**
	 * Adds one to a conversation's unread counter in the caller's open database; when no
	 * conversation row matches, nothing changes.
	 */
	private static void incrementUnread(SQLiteDatabase db, String convarsationId) {
		String sql = "update conversineList set unreadCount = unreadCount + 1"
				+ "  where conversationId = ?";
		db.execSQL(sql, new Object[] { convarsationId });
	}

	/**
	 * Upserts the chatGroup row keyed by the message's conversationId. It uses the caller's handle
	 * and does not close it. data1 is set to "1" when size is 0, so refreshGroupAvatars retries
	 * the avatar later, and to "" otherwise. A null icon is not written, so an update keeps the
	 * stored image.
	 */
	private static void saveGroupRecord(ChatMessage chatMessage,
			byte[] groupicon, int size, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		cv.put("groupUserIds", chatMessage.getGroupUserIds());
		cv.put("groupId", chatMessage.getConversationId());
		cv.put("groupName", chatMessage.getName());
		// data1 = "1" marks groups whose avatar still lacks member icons, see refreshGroupAvatars
		cv.put("data1", size == 0 ? "1" : "");

		if (groupicon != null)
			cv.put("groupIcon", groupicon);
		int n = db.update("chatGroup", cv, "groupId=?",
				new String[] { chatMessage.getConversationId() });
		// Drops the cached image for the group id so the next display reads the new icon from the
		// database.
		ImageLoaderHelper.removeFromCaches(chatMessage.getConversationId());
		// Update-then-insert: a new row is inserted only when no row with this groupId existed.
		if (n == 0)
			db.insert("chatGroup", null, cv);
	}

	/**
	 * Counts every message row of the conversation. -1 turns off the readStatus filter and no
	 * extra clause is added, so read messages are included too.
	 */
	public final synchronized int getUnreadCount(String targetId) {
		return getMessageCount(targetId, -1, "");
	}

	/**
	 * Counts messages in one conversation. subSql is appended verbatim after the conversation
	 * filter, so it must begin with " and ...". A readStatus other than -1 adds an equality test.
	 * Example: ("x", 0, " and msgType = 1") gives "... where conversationId = ? and msgType = 1
	 * and readStatus = 0".
	 */
	public final synchronized int getMessageCount(String targetId,
			int readStatus, String subSql) {
		int count = 0;
		SQLiteDatabase db = getDatabase();
		StringBuffer sb = new StringBuffer();
		sb.append("select count(*) from " + "messageList"
				+ " where " + "conversationId" + " = ? "
				+ (TextUtils.isEmpty(subSql) ? "" : subSql));
		if (readStatus != -1)
			sb.append(" and  " + "readStatus" + " = " + readStatus);
		Cursor result = db.rawQuery(sb.toString(),
				new String[] { targetId });
		// count(*) always returns one row, so count is 0 only when no message matches.
		if (result.moveToNext())
			count = result.getInt(0);
		result.close();
		db.close();
		return count;
	}

	/**
	 * Marks unread messages of a conversation as read, narrowed by where. That clause is
	 * concatenated right after "readStatus != 1 ", so it must start with "and" or be empty.
	 * Returns the number of rows changed, or 0 if the update throws.
	 */
	public final synchronized int setReadedByType(String targetId, String where) {
		SQLiteDatabase db = getDatabase();
		int n = 0;
		try {
			ContentValues values = new ContentValues();
			values.put("readStatus", 1);
			n = db.update("messageList", values,
					"conversationId =? and readStatus != 1 "
							+ where, new String[] {
							targetId });
			Logger.printLine("----- setReadedByType count = " + n);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return n;
	}

	/**
	 * Uses the announcement's description as a phone number and looks it up in the personal
	 * addressBook. On a hit, the first row's name is copied in and the title gets a label naming
	 * which of the six number fields matched. When nothing matches, the announcement is returned
	 * unchanged.
	 */
	public final synchronized Announcement fillContactType(
			Announcement announcement) {
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query("addressBook",
				new String[] { "*" },
				"phone1=? or phone2=? or phone3=? or mobile1=? or mobile2=? or mobile3=?",
				new String[] { announcement.getDescription(),
						announcement.getDescription(), announcement.getDescription(), announcement.getDescription(),
						announcement.getDescription(), announcement.getDescription() }, null, null, null);
		if (cursor.moveToNext()) {
			String phone = announcement.getDescription();
			ContactMapper mapper = new ContactMapper();
			Contact contact = mapper.fromCursor(cursor);
			// The labels follow the same field order and wording as findContact's aliases: three
			// mobile fields first, then three landline fields.
			if (phone.equals(contact.getMobile()))
				announcement.setTitle("(常用手机)");
			else if (phone.equals(contact.getBackupPhone1()))
				announcement.setTitle("(办公手机)");
			else if (phone.equals(contact.getHomeMobile()))
				announcement.setTitle("(家庭手机)");
			else if (phone.equals(contact.getOfficePhoneKey()))
				announcement.setTitle("(常用座机)");
			else if (phone.equals(contact.getBackupPhone2Key()))
				announcement.setTitle("(办公座机)");
			else if (phone.equals(contact.getHomePhoneKey()))
				announcement.setTitle("(家庭座机)");
			announcement.setName(contact.getName());
		}
		cursor.close();
		db.close();
		return announcement;
	}

	/**
	 * Finds the contact that owns a phone number. eprAddressBook is searched first. Passing 1 as
	 * serverGroupId limits the search to phone1–phone3. With no argument, a miss falls back to
	 * addressBook rows whose serverGroupId is not -3. Only the first row is used. Rating 10–15 and
	 * an alias record which field matched, and the group name is filled from the contact's
	 * priority.
	 */
	public final synchronized Contact findContact(String phone, int... serverGroupId) {
		if (TextUtils.isEmpty(phone))
			return null;

		SQLiteDatabase db = getDatabase();
		Contact contact = null;
		Cursor cursor = null;

		if (serverGroupId.length > 0 && serverGroupId[0] == 1) {
			cursor = db.query("eprAddressBook",
					new String[] { "*" },
					"(phone1=? or phone2=? or phone3=? )", new String[] { phone, phone, phone },
					null, null, null);
		} else {
			cursor = db.query("eprAddressBook",
					new String[] { "*" },
					"phone1=? or phone2=? or phone3=? or mobile1=? or mobile2=? or mobile3=?",
					new String[] { phone, phone, phone, phone, phone, phone },
					null, null, null);
		}
		boolean epr = true;
		// The fallback only runs when no serverGroupId argument was passed. Any argument, even 0,
		// limits the search to the enterprise book.
		if (cursor.getCount() == 0 && serverGroupId.length == 0) {
			epr = false;
			cursor = db.query(
					"addressBook",
					new String[] { "*" },
					"serverGroupId != ? and (phone1=? or phone2=? or phone3=? or mobile1=? or mobile2=? or mobile3=?)",
					new String[] { "-3", phone, phone, phone, phone, phone,
							phone }, null, null, null);
		}
		while (cursor.moveToNext()) {
			if (epr) {
				new EprContactMapper();
				contact = EprContactMapper.fromCursor(cursor);
			} else {
				new ContactMapper();
				contact = ContactMapper.fromCursor(cursor);
			}
			// Ratings 10–15 follow the mobile/backup/home mobile and landline fields in order; fax
			// lists elsewhere use 16. If no field equals the number exactly, rating and alias are
			// left as the mapper set them.
			if (phone.equals(contact.getMobile())) {
				contact.setRating(10);
				contact.setAlias("常用手机");
			} else if (phone.equals(contact.getBackupPhone1())) {
				contact.setRating(11);
				contact.setAlias("办公手机");
			} else if (phone.equals(contact.getHomeMobile())) {
				contact.setRating(12);
				contact.setAlias("家庭手机");
			} else if (phone.equals(contact.getOfficePhoneKey())) {
				contact.setRating(13);
				contact.setAlias("常用座机");
			} else if (phone.equals(contact.getBackupPhone2Key())) {
				contact.setRating(14);
				contact.setAlias("办公座机");
			} else if (phone.equals(contact.getHomePhoneKey())) {
				contact.setAlias("家庭座机");
				contact.setRating(15);
			}
			// Only the first matching row is mapped; the loop exits after one pass.
			break;
		}
		cursor.close();
		db.close();

		if (contact != null) {
			// getPriority is used as the addressGroup serverId. getGroupNameById opens its own
			// handle after this one has been closed.
			String groupName = getGroupNameById(contact.getPriority());
			contact.setGroup(groupName);
		}
		return contact;
	}

	/**
	 * Lists personal contacts, each with its group name filled in. gid -2 returns every row, gid
	 * -3 every row outside group -1, and any other value the rows of that group. The SQL orders by
	 * name, but the final order comes from IndexComparator.
	 */
	public final synchronized ArrayList<Contact> getContactsByGroup(int gid) {
		SQLiteDatabase db = getDatabase();
		Cursor cursor;
		ArrayList<Contact> list = new ArrayList<Contact>();
		if (gid == -2) {
			cursor = db.query("addressBook",
					new String[] { "*" }, null, null, null, null,
					"name");
		} else if (gid == -3) {
			cursor = db.query("addressBook",
					new String[] { "*" }, " serverGroupId != ?", new String[] { "-1" }, null, null,
					"name");
		} else {
			cursor = db.query("addressBook",
					new String[] { "*" }, " serverGroupId = ?", new String[] { gid + "" }, null, null,
					"name");
		}
		while (cursor.moveToNext()) {
			ContactMapper mapper = new ContactMapper();
			Contact contact = mapper.fromCursor(cursor);
			// Runs a separate addressGroup query for every contact row.
			String groupName = getGroupNameById(contact.getPriority());
			contact.setGroup(groupName);
			list.add(contact);
		}
		cursor.close();
		db.close();
		Collections.sort(list, new IndexComparator());
		return list;
	}

	/**
	 * Resolves comma-separated user ids to enterprise names. Names come back in database row
	 * order, not in the order of ids, and ids without a row are dropped. Returns null for empty
	 * ids. When no row matches, removing the trailing comma from an empty buffer throws, and the
	 * catch turns that into a null result.
	 */
	private synchronized String[] getUserNames(String ids, SQLiteDatabase db) {
		if (TextUtils.isEmpty(ids))
			return null;

		// quoteIds turns each id into an escaped SQL string literal so the list can go directly
		// inside IN(...).
		String userIds = quoteIds(ids);
		String[] uids = null;
		Cursor cursor = null;

		StringBuffer names = new StringBuffer();
		try {
			cursor = db.rawQuery("select * from eprAddressBook where userId in("
					+ userIds + ")", null);

			while (cursor.moveToNext()) {
				names.append(cursor.getString(cursor
						.getColumnIndex("name")));
				names.append(",");
			}
			// Removes the comma appended after the last name before splitting.
			names.delete(names.length() - 1, names.length());
			cursor.close();

			uids = names.toString().split(",");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return uids;
	}

	/**
	 * Reads a chat group's member ids and name into a new ChatMessage. Never returns null: when no
	 * row exists, both fields stay unset. SQLite column names are case-insensitive, so "groupid"
	 * matches the groupId column.
	 */
	private synchronized ChatMessage getChatGroup(SQLiteDatabase db, String id) {
		Cursor cursor = db.query("chatGroup", null,
				"groupid=?", new String[] { id }, null,
				null, null);
		ChatMessage chatMessage = new ChatMessage();
		if (cursor.moveToNext()) {
			chatMessage.setGroupUserIds(cursor.getString(cursor
					.getColumnIndex("groupUserIds")));
			chatMessage.setName(cursor.getString(cursor
					.getColumnIndex("groupName")));
		}
		cursor.close();
		return chatMessage;
	}

	/**
	 * Returns the iconData blob of the enterprise contact with this user id, or null when there is
	 * no such row. Uses the caller's handle.
	 */
	private synchronized byte[] getUserIcon(String id, SQLiteDatabase db) {
		byte[] icon = null;
		Cursor cursor = db.query("eprAddressBook",
				new String[] { "iconData" },
				"userId = ?",
				new String[] { id }, null, null, null);
		if (cursor.moveToNext()) {
			icon = cursor.getBlob(cursor
					.getColumnIndex("iconData"));
		}
		cursor.close();
		return icon;
	}

	/**
	 * Returns the addressGroup name for a server id, or "" when there is none (getGroupName
	 * returns null instead). It opens and closes its own handle.
	 */
	private synchronized String getGroupNameById(int gid) {
		SQLiteDatabase db = getDatabase();
		String[] param = { gid + "" };
		Cursor cursor = db.query("addressGroup",
				new String[] { "groupName" },
				"serverId=?", param, null, null,
				null);
		String groupName = "";
		if (cursor.moveToNext()) {
			groupName = cursor.getString(0);
		}
		cursor.close();
		db.close();
		return groupName;
	}

	/**
	 * Returns a slice of a conversation's messages. page is written directly as the LIMIT offset,
	 * so it is a row offset, not a page number: (page 20, pageSize 20) yields "limit 20,20", rows
	 * 21–40. With sorting, an optional readStatus filter and the raw sub_sql apply, and each
	 * message's name is the sender's enterprise name. Without sorting, both filters are ignored.
	 */
	public final synchronized List<ChatMessage> getMessagesPage(
			String targetId, int page, int pageSize, boolean sorting,
			int readStatusBy, String sub_sql) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor;
		StringBuffer sbuffer = new StringBuffer();
		sbuffer.append(page);
		sbuffer.append(",");
		sbuffer.append(pageSize);
		if (sorting) {
			String orderBy = "_id";
			// The reminder conversation "20001" is ordered by sendTime; every other conversation
			// uses insertion order (_id).
			if ("20001".equals(targetId))
				orderBy = "sendTime";

			// sub_sql is inserted verbatim after the conversation filter, so it must begin with
			// "and" if it is non-empty.
			String subSqlStr = TextUtils.isEmpty(sub_sql) ? " " : sub_sql;
			if (readStatusBy == -1) {
				cursor = db.rawQuery(
						"select *,(select name from eprAddressBook a where a.userId = sendId) as sendName"
								+ " from messageList where conversationId = ? "
								+ subSqlStr
								+ " order by " + orderBy + " limit "
								+ sbuffer.toString(), new String[] { targetId });
			} else {
				cursor = db.rawQuery(
						"select *,(select name from eprAddressBook a where a.userId = sendId) as sendName"
								+ " from messageList where conversationId = ? "
								+ "and readStatus = " + readStatusBy + " " + subSqlStr
								+ " order by " + orderBy + " limit "
								+ sbuffer.toString(), new String[] { targetId });
			}
		} else {
			cursor = db.query("messageList", new String[] { "*" },
					"conversationId = ?",
					new String[] { targetId }, null, null, "_id",
					sbuffer.toString());
		}
		while (cursor.moveToNext()) {
			MessageTable tb = new MessageTable();
			ChatMessage chatMessage = tb.fromCursor(cursor);
			if (sorting) {
				// Overwrites the mapped name with the sendName subquery result, which is null when
				// the sender has no eprAddressBook row.
				chatMessage
						.setName(cursor
								.getString(cursor
										.getColumnIndex("sendName")));
			}
			list.add(chatMessage);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Returns every message of the conversation whose local _id is at least msg_id, in ascending
	 * order. With sorting, sender names are joined from eprAddressBook and "20001" is ordered by
	 * sendTime, as in getMessagesPage.
	 */
	public final synchronized List<ChatMessage> getMessagesFrom(
			String targetId, int msg_id, boolean sorting) {
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor;
		if (sorting) {
			cursor = db.rawQuery(
					"select *,(select name from eprAddressBook a where a.userId = sendId) as sendName"
							+ " from messageList where conversationId = ? "
							+ "and " + "_id"
							+ " >= " + msg_id + " order by "
							+ ("20001".equals(targetId) ? "sendTime" : "_id"),
					new String[] { targetId });
		} else {
			cursor = db.query("messageList",
					new String[] { "*" },
					"conversationId = ? and _id >= ?", new String[] {
							targetId, String.valueOf(msg_id) }, null, null,
					"_id");
		}
		while (cursor.moveToNext()) {
			MessageTable tb = new MessageTable();
			ChatMessage chatMessage = tb.fromCursor(cursor);
			if (sorting) {
				chatMessage
						.setName(cursor
								.getString(cursor
										.getColumnIndex("sendName")));
			}
			list.add(chatMessage);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Collects all stored track positions as a JSON array for upload. Unless isOver is true, it is
	 * throttled: it returns null until the configured interval has passed since the stored
	 * last-upload time. It returns null when the table is empty or a read fails. Rows are not
	 * deleted here and the stored time is only set on first use, so callers clear rows and record
	 * uploads separately.
	 */
	public final synchronized JSONArray takeTrackPositions(boolean isOver) {
		if (!isOver) {
			long last_time = 0;
			if (JYApplication.getInstance().userInfo != null)
				last_time = UserPrefs.getUserPreferences().getLong("track_last_upload_time", 0L);
			// First use: with no stored time, now is stored. The gap check below then fails, so
			// the first call returns null.
			if (last_time == 0) {
				last_time = System.currentTimeMillis();
				UserPrefs.setTrackLastUploadTime(last_time);
			}
			int time_gap_mins = 0;
			if (JYApplication.getInstance().userInfo != null) {
				// The interval index comes from user preferences and selects minutes from a
				// resource array. An out-of-range index, or no logged-in user, falls back to 15
				// minutes.
				int index = UserPrefs.getUserPreferences().getInt("track_upload_index", 0);
				int[] times = JYApplication.getInstance().getResources()
						.getIntArray(R.array.track_upload_times_int_array);
				if (index < times.length) {
					time_gap_mins = times[index];
				} else {
					time_gap_mins = 15;
				}
			} else {
				time_gap_mins = 15;
			}
			// Example: 15 minutes becomes 900000 ms. If the last upload was 10 minutes ago (600000
			// ms), the method returns null.
			long time_gap_millis = time_gap_mins * 60 * 1000;
			if ((System.currentTimeMillis() - last_time) < time_gap_millis)
				return null;
			Logger.printLine("------------------- upload db data, lastUploadTime = "
					+ last_time);
		} else {
			Logger.printLine("-------------- track over, upload all data --------------");
		}
		SQLiteDatabase db = null;
		try {
			db = getDatabase();
			Cursor cursor = db.query("track_pos", null, null, null,
					null, null, null);
			int count = cursor.getCount();
			JSONArray positions = null;
			if (count > 0) {
				positions = new JSONArray();
				while (cursor.moveToNext()) {
					JSONObject pos = new JSONObject();
					pos.put("x_index", cursor.getDouble(cursor
							.getColumnIndex("x_index")));
					pos.put("y_index", cursor.getDouble(cursor
							.getColumnIndex("y_index")));
					pos.put("isGps", cursor.getInt(cursor
							.getColumnIndex("isGPS")));
					pos.put("address", cursor.getString(cursor
							.getColumnIndex("address")));
					pos.put("addTime", cursor.getString(cursor
							.getColumnIndex("addTime")));
					pos.put("type", cursor.getString(cursor
							.getColumnIndex("type")));

					positions.put(pos);
				}
			}
			cursor.close();
			return positions;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Appends one track position stamped with the local time. A (0,0) coordinate is ignored. isGPS
	 * is always stored as 0. type is written as 2 only when the flag is true; otherwise the column
	 * keeps the table default.
	 */
	public final synchronized void insertTrackPosition(double x, double y,
			boolean type) {
		if (x == 0.0 && y == 0.0)
			return;
		SQLiteDatabase db = null;
		try {
			db = getDatabase();
			db.beginTransaction();
			String address = null;
			ContentValues values = new ContentValues();
			values.put("x_index", x);
			values.put("y_index", y);
			values.put("isGPS", 0);
			// address is always null at this point, so the stored address is the generated
			// "位置坐标(x,y)" text.
			values.put("address", TextUtils.isEmpty(address) ? "位置坐标("
					+ x + "," + y + ")" : address);
			values.put(
					"addTime",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
							.format(new Date()));
			if (type) {
				values.put("type", 2);
			}
			long id = db.insert("track_pos", null, values);
			Logger.printLine("----- insert position, id = " + id
					+ ", x= " + x + ", y = " + y + ", address = "
					+ address + ", isGPS = false" + ", type = "
					+ type);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Records download progress for a batch inside one transaction. For each entry, size_download
	 * takes getFileStatus and status becomes 3. Rows are matched by dlb_id = getId. An exception
	 * rolls back the whole batch.
	 */
	public final synchronized void updateDownloadProgress(List<FileAttachment> downloads) {
		if (downloads == null || downloads.isEmpty())
			return;
		SQLiteDatabase db = null;
		try {
			db = getDatabase();
			ContentValues values = new ContentValues();
			db.beginTransaction();
			for (FileAttachment entry : downloads) {
				// One ContentValues is reused and cleared each round so no column leaks from the
				// previous entry.
				values.clear();
				values.put("size_download", entry.getFileStatus());
				values.put("status", 3);
				db.update("download_file", values,
						"dlb_id=?",
						new String[] { entry.getId() + "" });
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Updates one download row. A negative download leaves size_download alone and a non-positive
	 * status leaves status alone. saveName is always null here, so name_save is never written. If
	 * both values are skipped, the ContentValues is empty; SQLiteDatabase.update rejects that with
	 * an exception, which the catch prints.
	 */
	public final synchronized void updateDownloadStatus(int taskId, int status,
			int download) {
		SQLiteDatabase db = null;
		try {
			db = getDatabase();
			ContentValues values = new ContentValues();
			db.beginTransaction();
			if (download >= 0) {
				values.put("size_download", download);
			}
			if (status > 0) {
				values.put("status", status);
			}
			String saveName = null;
			if (!TextUtils.isEmpty(saveName)) {
				values.put("name_save", saveName);
			}
			db.update("download_file", values,
					"dlb_id=?",
					new String[] { taskId + "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Records the server's answer for a sent message. The local row is found by its currMillis,
	 * and sendStatus, the server msgId and workDetailsId are stored. The conversation whose last
	 * message has the same currMillis then gets the same sendStatus.
	 */
	public final synchronized void updateSendStatus(int sendStatus, long msgId,
			String currMillis, int workDetailsId) {
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("sendStatus", sendStatus);
		values.put("msgId", msgId);
		values.put("workDetailsId", workDetailsId);
		String[] param = new String[] { currMillis };
		db.update("messageList", values,
				"currMillis = ?", param);
		// These two columns are removed so the conversineList update writes only sendStatus.
		values.remove("msgId");
		values.remove("workDetailsId");
		db.update("conversineList", values,
				"currMillis = ?", param);
		db.close();
	}

	/**
	 * Sets sendStatus to 2 on the message with this server msgId; getMaxMsgId treats a newest
	 * message in this state as yielding 0.
	 */
	public final synchronized void markReadReceiptSent(long msgId) {
		SQLiteDatabase db = getDatabase();
		String sql = "update messageList set sendStatus=2"
				+ "  where msgId = "
				+ msgId;
		db.execSQL(sql);
		db.close();
	}

	/**
	 * Deletes one message. A msgId of 0 selects the row by its local currMillis instead of the
	 * server msgId.
	 */
	public final synchronized void deleteMessage(long msgId, long currMillis) {
		SQLiteDatabase db = getDatabase();
		if (msgId == 0) {
			db.delete("messageList",
					"currMillis=?",
					new String[] { String.valueOf(currMillis) });
		} else {
			db.delete("messageList",
					"msgId=?",
					new String[] { String.valueOf(msgId) });
		}
		db.close();
	}

	/**
	 * Binds the instance to the current user's database. The file name is built from the user's
	 * userId and id, encoded through FileNameUtils. With no logged-in user, only the context is
	 * stored and the helper stays null. On the first init for a user, the welcome and guide
	 * announcements are saved as messages.
	 */
	public final void init(Context ctx) {
		context = ctx;
		if (JYApplication.getInstance().userInfo != null) {
			String dbName = FileNameUtils.encode("JY"
					+ "_"
					+ JYApplication.getInstance().userInfo.getUserId()
					+ JYApplication.getInstance().userInfo.getId() + ".db");
			databaseHelper = new DatabaseHelper(context, dbName);
			SharedPreferences sharedPreferences = UserPrefs
					.getUserPreferences();
			boolean isShow = sharedPreferences.getBoolean(
					"isShowedAnnouncements", false);
			if (!isShow) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("isShowedAnnouncements", true);
				// The flag is committed before the announcements are saved, so an exception in
				// saveMessage does not cause them to be saved again on a later init.
				editor.commit();
			}
			if (!isShow) {
				// saveMessage calls getDatabase, which finds the helper created above and does not
				// re-enter init.
				instance.saveMessage(
						ChatMessage.welcomeAnnouncement());
				instance.saveMessage(
						ChatMessage.guideAnnouncement());
			}
		}
	}

	/**
	 * Like updateSendStatus but driven by a MessageSendInfo: sendStatus and msgId, plus bigPicId
	 * when non-empty, go to the message row matched by currMillis. Only sendStatus is copied to
	 * the conversation row with the same currMillis.
	 */
	public final synchronized void updateSendInfo(MessageSendInfo sendInfo) {
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("sendStatus", sendInfo.getSendStatus());
		values.put("msgId", sendInfo.getMsgId());
		if (!TextUtils.isEmpty(sendInfo.getBigPicId()))
			values.put("bigPicId", sendInfo.getBigPicId());
		String[] params = new String[] { sendInfo.getCurrMillis() + "" };
		db.update("messageList", values,
				"currMillis = ?", params);
		values.remove("msgId");
		values.remove("bigPicId");
		db.update("conversineList", values,
				"currMillis = ?", params);
		db.close();
	}

	/**
	 * Stores an incoming or outgoing message and updates its conversation. First the row with this
	 * local _id is refreshed; otherwise a row is updated or inserted with de-duplication. Group
	 * chats then get their chatGroup record and avatar rebuilt. Finally the conversation row is
	 * updated or created, and its unread counter is increased when the message is new, not from
	 * the current target and unread.
	 */
	public final synchronized void saveMessage(ChatMessage chatMessage) {
		SQLiteDatabase db = getDatabase();
		MessageTable message = new MessageTable();

		int repeatCount = 0;
		int oldStatus = 0;

		ContentValues vl = new ContentValues();
		vl.put("currMillis", chatMessage.getCurrMillis());
		vl.put("sendStatus", chatMessage.getSendStatus());

		// A message already stored locally (getId matches _id) only gets its currMillis and
		// sendStatus refreshed; all insert logic is skipped.
		int sendUpdated = db.update(
				"messageList",
				vl,
				"_id=?",
				new String[] { chatMessage.getId() + "" });

		if (sendUpdated == 0) {
			message = new MessageTable();
			ContentValues v = message.toValues(chatMessage);
			// History work reminders (type 4, any subType except 12) replace every row with the
			// same workDetailsId instead of adding a new row, and are reset to unread.
			if (chatMessage.isHistory()
					&& chatMessage.getMessageType() == 4
					&& chatMessage.getSubType() != 12) {
				// oldStatus becomes 1 when the existing reminder row is still unread. The
				// conversation step then does not count it a second time.
				Cursor msgCursor = db
						.rawQuery(
								"select readStatus from messageList where workDetailsId = "
										+ chatMessage.getWorkDetailsId(), null);
				if (msgCursor.moveToNext()) {
					int readStatus = msgCursor.getInt(0);
					if (readStatus == 0)
						oldStatus = 1;
				}
				msgCursor.close();

				message = new MessageTable();
				ContentValues newValues = new ContentValues();
				newValues.put("msgId",
						chatMessage.getMsgId());
				newValues.put("sendTime",
						chatMessage.getSendTime());
				// A repeated reminder is marked unread again even if it was read before.
				newValues.put("readStatus", 0);
				newValues.put("msgContent",
						chatMessage.getContent());
				newValues.put("data1",
						chatMessage.getSubType());
				repeatCount = db.update(
						"messageList",
						newValues,
						"workDetailsId=?",
						new String[] { chatMessage.getWorkDetailsId() + "" });
				Logger.printLine("工作提醒-" + "repeatCount : "
						+ repeatCount + "-----" + chatMessage.getContent()
						+ "-----" + chatMessage.getMsgId());
			} else {
				// History text messages (type 1) are stored as already read.
				if (chatMessage.isHistory()
						&& chatMessage.getMessageType() == 1) {
					v.put("readStatus", "1");
				}
				// A message with a server msgId updates an existing row with that msgId, so a
				// message received twice is stored once.
				if (chatMessage.getMsgId() != 0) {
					repeatCount = db.update(
							"messageList",
							v,
							"msgId=?",
							new String[] { chatMessage.getMsgId() + "" });
					Logger.printLine("repeatCount : " + repeatCount
							+ "-----" + chatMessage.getContent() + "-----"
							+ chatMessage.getMsgId());
				}
			}
			// Inserts only when neither the reminder path nor the msgId path updated a row.
			if (repeatCount == 0)
				db.insert("messageList", null, v);
		}

		com.garsalia.ytx.bean.ChatMessage conversation = new com.garsalia.ytx.bean.ChatMessage(chatMessage);
		String targetId = conversation.getChatId();
		// Group chats with member ids get a title (the given name, or names joined via joinNames)
		// and a rebuilt avatar saved through saveGroupRecord. The title becomes the conversation's
		// sender name.
		if (chatMessage.getConversationType() == 2
				&& !TextUtils.isEmpty(chatMessage.getGroupUserIds())) {
			String groupName;
			if (TextUtils.isEmpty(chatMessage.getName())) {
				String[] nameses = getUserNames(conversation.getMessageId(), db);
				groupName = joinNames(nameses);
			} else {
				groupName = chatMessage.getName();
			}

			HashMap<String, Object> _groupicon = buildGroupAvatar(
					chatMessage, db);
			byte[] buffer = (byte[]) _groupicon.get("buffer");
			int size = (Integer) _groupicon.get("size");

			saveGroupRecord(chatMessage, buffer, size, db);
			conversation.setSenderName(groupName);
		}
		// && binds tighter than ||. The sender-name prefix applies to type 2 conversations whose
		// target is not "20000", and to every type 7 conversation. Example content "hi" becomes
		// "A: hi" when the first resolved name is "A".
		if (chatMessage.getConversationType() == 2
				&& !"20000".equals(chatMessage.getTargetId())
				|| chatMessage.getConversationType() == 7) {
			String senderNames[] = getUserNames(chatMessage.getTargetId(), db);
			if (senderNames != null && senderNames.length > 0
					&& !TextUtils.isEmpty(senderNames[0])) {
				conversation.setContent(senderNames[0] + ": " + conversation.getContent());
			}
		}

		new ConversationTable();
		ContentValues cv = new ContentValues();
		// The conversation's sendTime column is filled from getSenderNick of the conversation
		// bean.
		cv.put("sendTime", conversation.getSenderNick());
		// sendName is left out when empty so an existing conversation keeps its stored name.
		if (!TextUtils.isEmpty(conversation.getSenderName()))
			cv.put("sendName", conversation.getSenderName());
		cv.put("content", conversation.getContent());
		cv.put("currMillis", conversation.getTime());
		int updateCount = db.update(
				"conversineList",
				cv,
				"conversationId=?", new String[] { targetId });

		// No conversation row yet: the display name is chosen by kind before the row is inserted.
		// Visitors use "访客(...)". A group without stored member ids is not created at all. Fixed
		// ids 10000, 10001 and 20001 get fixed titles, and anyone else the enterprise name.
		if (updateCount == 0) {
			boolean addNew = true;
			if (chatMessage.isVisitor()) {
				String visitorId = chatMessage.getTargetId();
				// Visitor ids longer than 8 characters are shortened to their last 6: "1234567890"
				// gives "访客(567890)". Shorter ids are shown whole.
				if (TextUtils.isEmpty(visitorId) || visitorId.length() <= 8) {
					conversation.setSenderName("访客(" + chatMessage.getTargetId() + ")");
				} else {
					conversation.setSenderName("访客("
							+ visitorId.substring(visitorId.length() - 6)
							+ ")");
				}
			} else if (chatMessage.getConversationType() == 2) {
				if (TextUtils.isEmpty(conversation.getMessageId())) {
					String name;
					ChatMessage gp = getChatGroup(db, targetId);
					// addNew is turned off when the chatGroup row has no member ids, so no
					// conversation is created for it.
					if (TextUtils.isEmpty(gp.getGroupUserIds())) {
						addNew = false;
						name = null;
					} else {
						if (TextUtils.isEmpty(gp.getName()))
							name = joinNames(getUserNames(gp.getGroupUserIds(), db));
						else
							name = gp.getName();
					}
					conversation.setSenderName(name);
				}
			} else if (chatMessage.getConversationType() == 7) {
				conversation.setSenderName("企业群");
			} else if ("10000".equals(chatMessage.getConversationId())) {
				conversation.setSenderName(ApiUrls.APP_NAME + "团队");
			} else if ("10001".equals(chatMessage.getConversationId())) {
				conversation.setSenderName("快速入门指引");
			} else if ("20001".equals(chatMessage.getConversationId())) {
				conversation.setSenderName("提醒");
			} else {
				Cursor cs = db.rawQuery(
						"select name from eprAddressBook where userId = ?",
						new String[] { conversation.getChatId() });
				if (cs.moveToNext()) {
					conversation.setSenderName(cs.getString(0));
				}
				cs.close();
			}
			// Content type 1 is set only when the message's target is not the current user and it
			// is not yet read.
			if (!chatMessage.getTargetId().equals(
					JYApplication.getInstance().userInfo.getUserId())
					&& !chatMessage.isRead()) {
				conversation.setContentType(1);
			}
			if (addNew) {
				ConversationTable con = new ConversationTable();
				ContentValues value = con.toValues(conversation);
				db.insert("conversineList", null, value);
			}
		} else {
			// Existing conversation: a history reminder counts as unread only when the previous
			// reminder row was not already unread (oldStatus 0). Other messages count when they
			// are not for the current user, were not merged into an existing row, and are unread.
			// The insert path above does not increment.
			if (chatMessage.isHistory()
					&& chatMessage.getMessageType() == 4) {
				if (oldStatus == 0)
					incrementUnread(db, conversation.getChatId());
			} else if (!chatMessage.getTargetId().equals(
					JYApplication.getInstance().userInfo.getUserId())
					&& repeatCount == 0 && !chatMessage.isRead())
				incrementUnread(db, conversation.getChatId());
		}
		db.close();
	}

	/**
	 * Renames the addressGroup whose serverId equals the entry's position.
	 */
	public final synchronized void updateGroupName(ScoreEntry group) {
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("groupName", group.getLabel());
		db.update("addressGroup", values, "serverId=?",
				new String[] { group.getPosition() + "" });
		db.close();
	}

	/**
	 * Creates a chatGroup row only when none exists for the group id; an existing group is never
	 * overwritten here. Type 1 groups are titled "企业群" and keep whatever avatar groupInfo holds.
	 * Other groups get an avatar composed from their member ids.
	 */
	public final synchronized void insertChatGroup(GroupInfo groupInfo) {
		SQLiteDatabase db = getDatabase();
		try {
			Cursor cursor = db.query("chatGroup", null, "groupId=?",
					new String[] { groupInfo.getGroupId() }, null, null, null);
			if (cursor.getCount() <= 0) {
				ChatMessage chatMessage = new ChatMessage();
				chatMessage.setGroupUserIds(groupInfo.getUserIds());
				groupInfo.setGroupName(groupInfo.getGroupType() == 1 ? "企业群" : groupInfo.getGroupName());
				if (groupInfo.getGroupType() == 1) {
					groupInfo.setGroupName("企业群");
				} else {
					groupInfo.setAvatar((byte[]) buildGroupAvatar(chatMessage, db).get("buffer"));
				}
				new ChatGroupTable();
				ContentValues values = new ContentValues();
				values.put("_id", groupInfo.getId());
				values.put("groupId", groupInfo.getGroupId());
				values.put("groupName", groupInfo.getGroupName());
				values.put("groupUserIds", groupInfo.getUserIds());
				values.put("groupUserCount", groupInfo.getMemberCount());
				values.put("groupIcon", groupInfo.getAvatar());
				// data1 holds the notice here, the same column saveGroupRecord uses for its "1"
				// retry flag and refreshGroupAvatars filters on.
				values.put("data1", groupInfo.getNotice());
				values.put("data2", groupInfo.getCreateTime());
				values.put("data3", groupInfo.getUpdateTime());
				db.insert("chatGroup", null, values);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Inserts a contact record by mapping MediaFile fields onto contactRecord columns (kind→crId,
	 * title→contactTime, artist→endTime, and so on). getContactRecords reads the same mapping
	 * back.
	 */
	public final synchronized void addContactRecord(MediaFile record) {
		SQLiteDatabase db = getDatabase();
		new ContactRecordTable();
		ContentValues values = new ContentValues();
		values.put("crId", record.getKind());
		values.put("contactTime", record.getTitle());
		values.put("endTime", record.getArtist());
		values.put("type", record.getLength());
		values.put("content", record.getPath());
		values.put("data", record.getCoverUrl());
		values.put("dataMD5", record.getCoverPath());
		values.put("count", record.getSize());
		values.put("countCost", record.getProgress());
		values.put("duration", record.getSpeed());
		db.insert("contactRecord", null, values);
		db.close();
	}

	/**
	 * Upserts a personal contact keyed by serverId, which is taken from contact.getLevel().
	 */
	public final synchronized void saveContact(Contact contact) {
		SQLiteDatabase db = getDatabase();
		ContactMapper mapper = new ContactMapper();
		ContentValues values = mapper.toContentValues(contact);
		if (db.update("addressBook", values, "serverId=?",
				new String[] { Integer.toString(contact.getLevel()) }) == 0)
			db.insert("addressBook", null, values);
		db.close();
	}

	/**
	 * Inserts a download record with status 2. previewUrl is stored in name_save and downloadUrl
	 * in suffix; getDownloadFile maps them back the same way.
	 */
	public final synchronized void addDownloadFile(FileAttachment file) {
		if (file == null)
			return;
		SQLiteDatabase db = null;
		try {
			db = getDatabase();
			db.beginTransaction();
			new DownloadFileTable();
			ContentValues values = new ContentValues();
			values.put("dlb_id", file.getId());
			values.put("name", file.getFileName());
			values.put("name_save", file.getPreviewUrl());
			values.put("suffix", file.getDownloadUrl());
			values.put("size", file.getFileSize());
			values.put("size_download", file.getFileStatus());
			values.put("status", 2);
			db.insert("download_file", null, values);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Lowers a conversation's unread counter by count, but never below zero: it subtracts
	 * min(unread, count). Example: unread 3, count 5 subtracts 3, giving 0. Nothing happens when
	 * count is 0 or the stored counter is not positive.
	 */
	public final synchronized void decreaseUnread(String conversationId, int count) {
		int unread = 0;
		if (count != 0) {
			SQLiteDatabase db = getDatabase();
			Cursor cursor = db.rawQuery(
					"select unreadCount from conversineList  where conversationId = ?",
					new String[] { String.valueOf(conversationId) });
			if (cursor.moveToNext())
				unread = cursor.getInt(0);
			cursor.close();
			if (unread > 0) {
				db.execSQL("update conversineList set unreadCount = unreadCount - "
						+ (unread < count ? unread : count)
						+ "  where conversationId = ?", new Object[] { conversationId });
			}
			db.close();
		}
	}

	/**
	 * Copies profile fields from a UserInfo onto the enterprise contact with this user id; sex is
	 * stored as a string.
	 */
	public final synchronized void updateContactInfo(String targetId,
			UserInfo userInfo) {
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues();
		try {
			values.put("sex", userInfo.getSex() + "");
			values.put("QQ", userInfo.getQq());
			values.put("email", userInfo.getEmail());
			values.put("phone1", userInfo.getPhone());
			values.put("mobile1", userInfo.getMobile());
			values.put("phone2", userInfo.getPhone2());
			values.put("mobile2", userInfo.getMobile2());
			db.update("eprAddressBook", values,
					"userId=?",
					new String[] { targetId });
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Overwrites the first two mobile and landline numbers of an enterprise contact; null
	 * arguments clear the column.
	 */
	public final synchronized void updateContactPhones(String userId,
			String mobile1, String mobile2, String phone1, String phone2) {
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues();
		try {
			values.put("phone1", phone1);
			values.put("phone2", phone2);
			values.put("mobile1", mobile1);
			values.put("mobile2", mobile2);
			db.update("eprAddressBook", values,
					"userId=?",
					new String[] { userId });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Marks messages read up to a per-conversation high-water mark. For each ReadMark, messages
	 * with msgId between 1 and getMaxMsgId are updated, which excludes rows whose msgId is still
	 * 0. All marks share one transaction, so an exception rolls back every update.
	 */
	public final synchronized void markMessagesReadBatch(List<ReadMark> msgIds) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < msgIds.size(); i++) {
				ReadMark readMark = msgIds.get(i);
				ContentValues values = new ContentValues();
				values.put("readStatus", 1);
				String whereClause = "conversationId"
						+ " = ? and msgId between 1 and ?";
				String[] whereArgs = new String[] { readMark.getConversationId(),
						readMark.getMaxMsgId() + "" };
				db.update("messageList", values, whereClause,
						whereArgs);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("DBManager", "DBmanager Batch replace error"
					+ e.getMessage());
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Replaces the cached work list for one (typeName, flag) pair. The old rows are deleted and
	 * the new ones inserted in a single transaction, so a failure keeps the previous list.
	 * OrderInfo getters are mapped onto workList columns; getWorkList reads them back through
	 * WorkTable.
	 */
	public final synchronized void saveWorkList(List<OrderInfo> list, String hasDeal, int flag) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			db.delete("workList",
					"typeName = ? and data1=?",
					new String[] { hasDeal,
							flag + "" });
			for (int i = 0; i < list.size(); i++) {
				OrderInfo order = list.get(i);
				WorkTable workTable = new WorkTable();
				ContentValues cv = new ContentValues();
				cv.put("serverId", order.getLevel());
				cv.put("userId",
						order.getSellerName());
				cv.put("userName",
						order.getBuyerName());
				cv.put("type",
						order.getBuyerId());
				cv.put("reason",
						order.getBuyerPhone());
				cv.put("jsonContent", order.getSku());
				cv.put("startTime", order.getProvince());
				cv.put("endTime",
						order.getCity());
				cv.put("recvUserId", order.getDistrict());
				cv.put("recvUserName", order.getComment());
				cv.put("recvUserCount", order.getLength());
				cv.put("status", order.getStock());
				cv.put("flowCount", order.getModel());
				cv.put("imageUrl",
						order.getColor());
				cv.put("addTime", order.getBrand());
				// getCount is written to both data2 and cid.
				cv.put("data2",
						order.getCount());
				cv.put("cid", order.getCount());
				cv.put("customName",
						order.getCouponCode());
				cv.put("chanceId",
						order.getGrade());
				cv.put("chanceName",
						order.getExpressNo());
				cv.put("lookUserCount", order.getPayTime());
				cv.put("lookUserName", order.getRemark());
				cv.put("userFlag",
						order.getSize());
				cv.put("typeName", hasDeal);
				cv.put("data1", flag);
				db.insert("workList", null, cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("DBManager", "DBManager addWorkListBatch error"
					+ e.getMessage());
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Stores a batch of cell base stations in one transaction. Only the first entry gets the
	 * current timestamp; the rest get an empty addTime. A missing key makes getInt throw, and the
	 * catch rolls back the whole batch.
	 */
	public final synchronized void insertBaseStations(JSONArray bses) {
		if (bses == null || bses.length() == 0)
			return;

		Logger.printLine("------ call addBS, base station: " + bses.toString());

		SQLiteDatabase db = null;
		try {
			db = getDatabase();
			db.beginTransaction();
			for (int i = 0; i < bses.length(); i++) {
				JSONObject cell = bses.getJSONObject(i);
				ContentValues values = new ContentValues();
				values.put("mcc", cell.getInt("mcc"));
				values.put("mnc", cell.getInt("mnc"));
				values.put("lac", cell.getInt("lac"));
				values.put("cid", cell.getInt("cid"));
				values.put("bsss", cell.getInt("bsss"));

				if (i == 0)
					values.put("addTime", new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss").format(new Date()));
				else
					values.put("addTime", "");

				db.insert("track_bsi", null, values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores a contact's icon bytes and path on the enterprise row, then replaces the cached image
	 * for that user id with the new bytes.
	 */
	public final synchronized void updateContactIcon(byte[] buff,
			String iconPath, String userId) {
		SQLiteDatabase db = getDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("iconData", buff);
			cv.put("iconPath", iconPath);
			db.update("eprAddressBook", cv,
					"userId=?", new String[]{userId});
			ImageLoaderHelper.removeFromCaches(userId);
			ImageLoaderHelper.saveBytesToCache(userId, buff);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Deletes contacts by server id from addressBook, or from eprAddressBook when serverGroupId is
	 * 1. Ids are processed in pages of 300, each page a single "serverId=? or ..." statement with
	 * bound arguments. That keeps the bind argument count well below SQLite's classic
	 * 999-parameter limit.
	 */
	public final synchronized void deleteContacts(int[] serverIds,
			int serverGroupId) {
		String tb = "addressBook";
		if (serverGroupId == 1)
			tb = "eprAddressBook";

		int len = serverIds.length;
		// delete in pages of 300 ids
		final int PAGE_SIZE = 300;
		// Example: 650 ids give ceil(650/300) = 3 pages.
		int pageCount = (int) Math.ceil(len * 1.0 / PAGE_SIZE);
		// m is the running position in serverIds across all pages.
		int m = 0;
		for (int i = 0; i < pageCount; i++) {
			int pageSize = 0;
			// The last page takes the remainder: 650 − 2×300 = 50.
			if (i == pageCount - 1)
				pageSize = len - i * PAGE_SIZE;
			else
				pageSize = PAGE_SIZE;
			StringBuilder sb = new StringBuilder("delete from " + tb
					+ " where ");
			String param[] = new String[pageSize];
			StringBuilder uids = new StringBuilder("serverId IN ( ?, ");

			for (int j = 0; j < pageSize; j++) {
				sb.append("serverId=? or ");
				param[j] = Integer.toString(serverIds[m]);
				uids.append("?, ");
				m = m + 1;
			}
			// Strips the trailing "or " left after the last "serverId=? ".
			String sql = sb.delete(sb.length() - 3, sb.length()).toString();

			SQLiteDatabase db = getDatabase();
			db.execSQL(sql, param);
			db.close();
			if (serverGroupId == 1) {
				int sLen = uids.length();
				uids.delete(sLen - 2, sLen);
				uids.append(" )");
				SQLiteDatabase dbEpr = getDatabase();
				String whereClause = uids.toString();
				Cursor cursor = dbEpr.query(tb, new String[] { "userId" }, whereClause,
						param, null, null, null);
				while (cursor.moveToNext()) {
					String uid = cursor.getString(cursor
							.getColumnIndex("userId"));
					ImageLoaderHelper.removeFromCaches(uid);
				}
				cursor.close();
				dbEpr.close();
			}
		}
	}

	/**
	 * Finds a contact by phone number and exact name. eprAddressBook is tried first, then
	 * addressBook, without findContact's serverGroupId filter. Only the first row is mapped and
	 * labelled with rating 10–15 and an alias; no group name is filled.
	 */
	public final synchronized Contact getContactByName(String phone, String realName) {
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db
				.query("eprAddressBook",
						new String[] { "*" },
						"(phone1=? or phone2=? or phone3=? or mobile1=? or mobile2=? or mobile3=?) and name = ?",
						new String[] { phone, phone, phone, phone, phone, phone, realName }, null,
						null, null);
		boolean epr = true;
		if (cursor.getCount() == 0) {
			epr = false;
			cursor = db
					.query("addressBook",
							new String[] { "*" },
							"(phone1=? or phone2=? or phone3=? or mobile1=? or mobile2=? or mobile3=?) and name = ?",
							new String[] { phone, phone, phone, phone, phone, phone, realName }, null,
							null, null);
		}
		Contact contact = null;
		while (cursor.moveToNext()) {
			if (epr) {
				new EprContactMapper();
				contact = EprContactMapper.fromCursor(cursor);
			} else {
				new ContactMapper();
				contact = ContactMapper.fromCursor(cursor);
			}
			if (phone.equals(contact.getMobile())) {
				contact.setRating(10);
				contact.setAlias("常用手机");
			} else if (phone.equals(contact.getBackupPhone1())) {
				contact.setRating(11);
				contact.setAlias("办公手机");
			} else if (phone.equals(contact.getHomeMobile())) {
				contact.setRating(12);
				contact.setAlias("家庭手机");
			} else if (phone.equals(contact.getOfficePhoneKey())) {
				contact.setRating(13);
				contact.setAlias("常用座机");
			} else if (phone.equals(contact.getBackupPhone2Key())) {
				contact.setRating(14);
				contact.setAlias("办公座机");
			} else if (phone.equals(contact.getHomePhoneKey())) {
				contact.setAlias("家庭座机");
				contact.setRating(15);
			}
			break;
		}
		cursor.close();
		db.close();
		return contact;
	}

	/**
	 * Reads one download record by dlb_id. Returns null for a non-positive id, a missing row, or a
	 * read error. The status column is returned through setExtraCount.
	 */
	public final synchronized FileAttachment getDownloadFile(int taskId) {
		if (taskId <= 0)
			return null;

		FileAttachment item = null;
		SQLiteDatabase db = null;
		try {
			db = getDatabase();
			Cursor cursor = db.query("download_file",
					new String[] { "*" },
					"dlb_id=?",
					new String[] { taskId + "" }, null, null, null);
			if (cursor.moveToNext()) {
				DownloadFileTable tb = new DownloadFileTable();
				item = new FileAttachment();
				item.setId(cursor.getInt(cursor
						.getColumnIndex("dlb_id")));
				item.setFileName(cursor.getString(cursor
						.getColumnIndex("name")));
				item.setPreviewUrl(cursor.getString(cursor
						.getColumnIndex("name_save")));
				item.setDownloadUrl(cursor.getString(cursor
						.getColumnIndex("suffix")));
				item.setFileSize(cursor.getInt(cursor
						.getColumnIndex("size")));
				item.setFileStatus(cursor.getInt(cursor
						.getColumnIndex("size_download")));
				item.setExtraCount(cursor.getInt(cursor
						.getColumnIndex("status")));
			}
			cursor.close();
		} catch (Exception e) {
			item = null;
			e.printStackTrace();
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return item;
	}

	/**
	 * Returns the cached work list for one (typeName, flag) pair, newest addTime first.
	 */
	public final synchronized ArrayList<OrderInfo> getWorkList(String typeName, int flag) {
		ArrayList<OrderInfo> list = new ArrayList<OrderInfo>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query("workList",
				new String[] { "*" },
				"typeName = ? and data1= ?",
				new String[] { typeName, flag + "" }, null, null,
				"addTime desc");
		while (cursor.moveToNext()) {
			WorkTable workTable = new WorkTable();
			OrderInfo order = workTable.fromCursor(cursor);
			list.add(order);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Only forgets the helper; the next database access calls init again, which opens the file for
	 * whoever is logged in then.
	 */
	public final synchronized void close() {
		databaseHelper = null;
	}

	/**
	 * Creates a conversation for a group chat whose member ids are known. It stores the group
	 * record and avatar and inserts a new conversineList row without checking for an existing one.
	 * Without member ids, nothing happens.
	 */
	public final synchronized void insertConversation(ChatMessage chatGroup) {
		if (!TextUtils.isEmpty(chatGroup.getGroupUserIds())) {
			SQLiteDatabase db = getDatabase();
			com.garsalia.ytx.bean.ChatMessage conversation = new com.garsalia.ytx.bean.ChatMessage(chatGroup);
			String groupName;
			if (TextUtils.isEmpty(chatGroup.getName())) {
				String[] names = getUserNames(conversation.getMessageId(), db);
				groupName = joinNames(names);
			} else {
				groupName = chatGroup.getName();
			}

			HashMap<String, Object> _groupicon = buildGroupAvatar(chatGroup, db);
			byte[] buffer = (byte[]) _groupicon.get("buffer");
			int size = (Integer) _groupicon.get("size");
			saveGroupRecord(chatGroup, buffer, size, db);

			conversation.setSenderName(groupName);

			ConversationTable tb = new ConversationTable();
			ContentValues cv = tb.toValues(conversation);
			db.insert("conversineList", null, cv);
			db.close();
		}
	}

	/**
	 * Inserts an addressGroup row from a ScoreEntry (label, position as serverId, version as
	 * childCount, note as updateTime) with no duplicate check.
	 */
	public final synchronized void insertGroup(ScoreEntry group) {
		SQLiteDatabase db = getDatabase();
		new GroupList();
		ContentValues values = new ContentValues();
		values.put("groupName", group.getLabel());
		values.put("serverId", group.getPosition());
		values.put("childCount", group.getVersion());
		values.put("updateTime", group.getNote());
		db.insert("addressGroup", null, values);
		db.close();
	}

	/**
	 * Resets a conversation's unread counter to 0.
	 */
	public final synchronized void clearUnread(String target_id) {
		SQLiteDatabase db = getDatabase();
		String sql = "update conversineList set unreadCount = "
				+ 0 + "  where conversationId = ?";
		db.execSQL(sql, new Object[] { target_id });
		db.close();
	}

	/**
	 * Upserts enterprise contacts keyed by serverId (getLevel) in one transaction; any exception
	 * rolls back the batch. Cached images are dropped only for rows that already existed (n > 0).
	 */
	public final synchronized void saveContacts(List<Contact> list) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			int i = 0, len = list.size();
			for (; i < len; i++) {
				Contact contact = list.get(i);
				new EprContactMapper();
				ContentValues values = new ContentValues();
				values.put("serverId", contact.getLevel());
				values.put("initial", contact.getInitials());
				values.put("pinyin", contact.getFullPinyin());
				values.put("userId", contact.getUserId());
				values.put("name", contact.getName());
				values.put("fax", contact.getFax());
				values.put("address", contact.getAddress());
				values.put("companyName", contact.getIdCard());
				values.put("office", contact.getLastName());
				values.put("officeId", contact.getAge());
				values.put("position", contact.getFirstName());
				// The mobile columns take the *Key getters and the phone columns take the mobile
				// getters. findContact relies on this layout when it labels which field matched.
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
				values.put("birthday", contact.getBirthday());
				values.put("iconData", contact.getPhoto());
				values.put("iconPath", contact.getNameIndex());
				int n = db.update("eprAddressBook",
						values,
						"serverId=?",
						new String[] { Integer.toString(contact.getLevel()) });
				if (n == 0)
					db.insert("eprAddressBook", null,
							values);
				if (n > 0)
					ImageLoaderHelper.removeFromCaches(contact.getUserId());
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("DBManager", "DBmanager Batch replace error"
					+ e.getMessage());
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Returns the highest server msgId received from others in a conversation (sendId not the
	 * current user, currMillis 0). It returns 0 when there is none or when that newest message is
	 * in sendStatus 2. SQLite fills the bare sendStatus column from the row that holds max(msgId).
	 */
	public final synchronized long getMaxMsgId(String targetId) {
		SQLiteDatabase db = getDatabase();
		long msgId = 0;
		Cursor cursor = db
				.rawQuery(
						"select max(msgId),sendStatus from messageList"
								+ " where conversationId = ? and sendId != ? and currMillis = 0",
						new String[] {
								targetId,
								JYApplication.getInstance().userInfo
										.getUserId() });
		if (cursor.moveToNext()) {
			msgId = cursor.getLong(0);
			int sendStatus = cursor.getInt(1);
			if (sendStatus == 2)
				msgId = 0;
		}
		cursor.close();
		db.close();
		return msgId;
	}

	/**
	 * Lists conversations, latest sendTime first. A row without a sender name gets one from
	 * eprAddressBook. A found name is also written back to the row so later calls skip the lookup.
	 */
	public final synchronized List<com.garsalia.ytx.bean.ChatMessage> getConversations() {
		List<com.garsalia.ytx.bean.ChatMessage> list = new ArrayList<com.garsalia.ytx.bean.ChatMessage>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query("conversineList",
				new String[] { "*" }, null, null, null, null,
				"sendTime desc");
		while (cursor.moveToNext()) {
			ConversationTable dbHelper = new ConversationTable();
			com.garsalia.ytx.bean.ChatMessage conversation = dbHelper.fromCursor(cursor);
			if (conversation != null && TextUtils.isEmpty(conversation.getSenderName())) {
				String targetId = conversation.getChatId();
				Cursor cs = db.query(
						"eprAddressBook",
						new String[] { "name" },
						"userId=?",
						new String[] { targetId }, null, null, null);
				String name = "";
				if (cs.moveToNext())
					name = cs.getString(0);
				cs.close();
				if (!TextUtils.isEmpty(name)) {
					String sql = "update conversineList set sendName = ?"
							+ "  where conversationId = ?";
					db.execSQL(sql, new Object[] { name, conversation.getChatId() });
				}
				conversation.setSenderName(name);
			}
			list.add(conversation);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Deletes one download record; non-positive ids are ignored.
	 */
	public final synchronized void deleteDownloadFile(int taskId) {
		if (taskId <= 0)
			return;

		SQLiteDatabase db = null;
		try {
			db = getDatabase();
			db.beginTransaction();
			db.delete("download_file",
					"dlb_id=?",
					new String[] { taskId + "" });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Marks the message with this server msgId as read.
	 */
	public final synchronized void markMessageRead(ChatMessage chatMessage) {
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("readStatus", 1);
		db.update("messageList", values,
				"msgId=?",
				new String[] { chatMessage.getMsgId() + "" });
		db.close();
	}

	/**
	 * Replaces a chat group's member id list; the stored avatar and name are not rebuilt here.
	 */
	public final synchronized void updateChatGroupUsers(String groupId, String userIds) {
		SQLiteDatabase db = getDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("groupUserIds", userIds);
			db.update("chatGroup", values,
					"groupId=?", new String[] { groupId });
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Replaces all address groups with the given options. The delete runs before and outside the
	 * transaction, so a null list simply empties the table. The inserts then share one
	 * transaction.
	 */
	public final synchronized void replaceGroups(List<OptionItem> list) {
		SQLiteDatabase db = getDatabase();
		db.delete("addressGroup", null, null);
		if (list != null) {
			db.beginTransaction();
			try {
				for (int i = 0; i < list.size(); i++) {
					OptionItem option = list.get(i);
					AddressGroupTable dao = new AddressGroupTable();
					ContentValues vl = new ContentValues();
					vl.put("groupName", option.getName());
					vl.put("serverId", option.getCode());

					db.insert("addressGroup", null, vl);
				}
				db.setTransactionSuccessful();
			} catch (Exception e) {
				Logger.error("DBManager", "DBmanager insertAllEprOffice error"
						+ e.getMessage());
			} finally {
				db.endTransaction();
				db.close();
			}
		} else {
			db.close();
		}
	}

	/**
	 * Sum of unread counters over all conversations; an empty table sums to NULL, which getInt
	 * reads as 0.
	 */
	public final synchronized int getTotalUnread() {
		SQLiteDatabase db = getDatabase();
		int unread_count_total = 0;
		String sql = "select sum(unreadCount)"
				+ " from conversineList";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToNext())
			unread_count_total = cursor.getInt(0);
		cursor.close();
		db.close();
		return unread_count_total;
	}

	/**
	 * 通知栏提醒: the one conversation with unread messages, or the sum over several; null when
	 * everything has been read.
	 */
	public final synchronized NotificationInfo getLastNotification() {
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.rawQuery("select conversationId, conversineType, sendName, content, unreadCount"
				+ " from conversineList where unreadCount > 0 order by sendTime desc", null);
		NotificationInfo info = null;
		int total = 0;
		// The first pass sums unread counts over every matching conversation before the row count
		// decides the notification shape.
		while (cursor.moveToNext()) {
			total += cursor.getInt(4);
		}
		// One conversation: its name and content, prefixed with "[n条]" only when more than one
		// message is unread. Example: 3 unread with content "hi" gives "[3条]hi". Several
		// conversations: one summary such as "2个联系人发来5条消息".
		if (cursor.getCount() == 1 && cursor.moveToFirst()) {
			String name = cursor.getString(2);
			info = new NotificationInfo(1, name, (total > 1 ? "[" + total + "条]" : "") + cursor.getString(3),
					cursor.getString(0), name, cursor.getInt(1));
		} else if (cursor.getCount() > 1) {
			info = new NotificationInfo(2, ApiUrls.APP_NAME, cursor.getCount() + "个联系人发来" + total + "条消息",
					null, null, 0);
		}
		cursor.close();
		db.close();
		return info;
	}

	/**
	 * Returns the conversation row for a target id, or null when there is none.
	 */
	public final synchronized com.garsalia.ytx.bean.ChatMessage getConversation(String targetId) {
		SQLiteDatabase db = getDatabase();
		com.garsalia.ytx.bean.ChatMessage conversationInfo = null;
		Cursor cursor = db.query("conversineList",
				new String[] { "*" },
				"conversationId=?",
				new String[] { targetId }, null, null, null);
		if (cursor.moveToNext()) {
			ConversationTable dbHelper = new ConversationTable();
			conversationInfo = dbHelper.fromCursor(cursor);
		}
		cursor.close();
		db.close();
		return conversationInfo;
	}

	/**
	 * Inserts a message row as is, with no de-duplication and no conversation update, unlike
	 * saveMessage.
	 */
	public final synchronized void insertMessage(ChatMessage chatMessage) {
		SQLiteDatabase db = getDatabase();
		MessageTable message = new MessageTable();
		ContentValues cv = message.toValues(chatMessage);
		db.insert("messageList", null, cv);
		db.close();
	}

	/**
	 * Renames a chat group. The conversation's display name is changed only when a chatGroup row
	 * was actually updated.
	 */
	public final synchronized void updateChatGroupName(String groupId, String groupName) {
		SQLiteDatabase db = getDatabase();
		try {
			ContentValues values = new ContentValues();
			values.put("groupName", groupName);
			int n = db.update("chatGroup", values,
					"groupId=?", new String[] { groupId });
			if (n > 0) {
				ContentValues cv = new ContentValues();
				cv.put("sendName", groupName);
				db.update("conversineList", cv,
						"conversationId=?", new String[] { groupId });
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * Upserts personal contacts keyed by serverId in one transaction, mapped through
	 * ContactMapper; an exception rolls back the batch.
	 */
	public final synchronized void saveContactsBatch(List<Contact> list) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			int i = 0, len = list.size();
			for (; i < len; i++) {
				Contact contact = list.get(i);
				ContactMapper table = new ContactMapper();
				ContentValues values = table.toContentValues(contact);
				int n = db.update("addressBook",
						values,
						"serverId=?",
						new String[] { Integer.toString(contact.getLevel()) });
				if (n == 0)
					db.insert("addressBook", null,
							values);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Logger.error("DBManager", "DBmanager Batch replace error"
					+ e.getMessage());
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Unread count for the "20001" conversation, minus its unread type-4 messages. The subtraction
	 * is skipped when there are none or more than the counter. Example: counter 5 and 2 such
	 * messages give 3; counter 5 and 7 messages give 5.
	 */
	public final synchronized int getSystemUnread() {
		SQLiteDatabase db = getDatabase();
		int delUnread = QueryUtils.count(db, "_id",
				"messageList",
				"msgType = 4 and readStatus = 0 and conversationId = '20001'");

		int sysUnread = QueryUtils.queryInt(db,
				"select unreadCount from conversineList where conversationId = '20001'");
		int unread = delUnread != 0 && delUnread <= sysUnread ? sysUnread - delUnread : sysUnread;
		db.close();
		return unread;
	}

	/**
	 * Builds a UserInfo from the enterprise contact with this id; with several rows the last one
	 * wins, and null when none.
	 */
	public final synchronized UserInfo getUserInfo(String targetId) {
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query("eprAddressBook",
				new String[] { "*" },
				"userId=?",
				new String[] { targetId }, null, null, null);
		UserInfo userinfo = null;
		try {
			while (cursor.moveToNext()) {
				EprContactMapper dbHelper = new EprContactMapper();
				Contact contact = dbHelper.fromCursor(cursor);
				userinfo = new UserInfo(contact);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
		return userinfo;
	}

	/**
	 * Lists one conversation's messages of a given type, mapping only selected columns by hand.
	 * The target id is set to the conversation id, and bigPicId passes through
	 * ToastUtil.defaultIfEmpty with "" as the default.
	 */
	public final synchronized List<ChatMessage> getMessagesByType(String conversationId, String msgType) {
		SQLiteDatabase db = getDatabase();
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		Cursor cursor = db.query("messageList", null, "conversationId=? and msgType=?", new String[] { conversationId, msgType }, null, null, null);

		while (cursor.moveToNext()) {
			ChatMessage chatMessage = new ChatMessage();
			chatMessage.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			chatMessage.setMsgId(cursor.getLong(cursor.getColumnIndex("msgId")));
			chatMessage.setConversationId(cursor.getString(cursor.getColumnIndex("conversationId")));
			chatMessage.setSenderId(cursor.getString(cursor.getColumnIndex("sendId")));
			chatMessage.setTargetId(chatMessage.getConversationId());
			chatMessage.setSendTime(cursor.getString(cursor.getColumnIndex("sendTime")));
			chatMessage.setReadStatus(cursor.getInt(cursor.getColumnIndex("readStatus")));
			chatMessage.setSendStatus(cursor.getInt(cursor.getColumnIndex("sendStatus")));
			chatMessage.setMessageType(cursor.getInt(cursor.getColumnIndex("msgType")));
			chatMessage.setCurrMillis(cursor.getLong(cursor.getColumnIndex("currMillis")));
			chatMessage.setBigPicId(cursor.getString(cursor.getColumnIndex("bigPicId")));
			chatMessage.setBigPicId(ToastUtil.defaultIfEmpty(chatMessage.getBigPicId(), ""));
			list.add(chatMessage);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Returns the enterprise contact with this user id; with several rows the last one wins, and
	 * null when none.
	 */
	public final synchronized Contact getContactByUserId(String id) {
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query("eprAddressBook", null, "userid=?",
				new String[] { id }, null, null, null);
		Contact contact = null;
		try {
			while (cursor.moveToNext()) {
				EprContactMapper table = new EprContactMapper();
				contact = table.fromCursor(cursor);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
		return contact;
	}

	/**
	 * Summarizes unread conversations for display. count is the number of conversations with a
	 * non-zero counter, and the total is the sum over all conversations. Exactly one conversation
	 * with one unread message gives its own content. One conversation with more gives "发来n消息".
	 * Several give "k个联系人发来n个消息". Returns null when nothing is unread.
	 */
	public final synchronized UnreadSummary getUnreadSummary() {
		UnreadSummary summary = null;
		SQLiteDatabase db = getDatabase();
		String unread = "select * from conversineList where unreadCount != 0"
				+ " group by conversationId";
		Cursor cursor = db.rawQuery(unread, null);

		int count = cursor.getCount();
		if (count > 0) {
			summary = new UnreadSummary();
			String sql = "select sum(unreadCount)"
					+ " from conversineList";
			Cursor cs = db.rawQuery(sql, null);
			if (cs.moveToNext()) {
				summary.setUnreadTotal(cs.getInt(0));
			}
			cs.close();
			summary.setConversationCount(count);
			// Example: a single conversation with 4 unread skips this branch and shows "发来4消息".
			if (count == 1 && summary.getUnreadTotal() == 1) {
				if (cursor.moveToNext()) {
					String sendName = cursor
							.getString(cursor
									.getColumnIndex("sendName"));
					String content = cursor
							.getString(cursor
									.getColumnIndex("content"));
					String targetId = cursor
							.getString(cursor
									.getColumnIndex("conversationId"));
					int conversation_type = cursor.getInt(cursor
							.getColumnIndex("conversineType"));
					summary.setConversationId(targetId);
					summary.setSenderName(sendName);
					summary.setTitle(sendName);
					summary.setConversationType(conversation_type);
					summary.setContent(content);
				}
			} else if (count == 1) {
				if (cursor.moveToNext()) {
					String sendName = cursor
							.getString(cursor
									.getColumnIndex("sendName"));
					String targetId = cursor
							.getString(cursor
									.getColumnIndex("conversationId"));
					int conversation_type = cursor.getInt(cursor
							.getColumnIndex("conversineType"));
					summary.setTitle(sendName);
					summary.setConversationId(targetId);
					summary.setConversationType(conversation_type);
					summary.setSenderName(sendName);
				}
				summary.setContent("发来" + summary.getUnreadTotal() + "消息");
			} else {
				summary.setTitle("消息");
				summary.setContent(count + "个联系人发来" + summary.getUnreadTotal() + "个消息");
			}
		}
		cursor.close();
		db.close();
		return summary;
	}

	/**
	 * Returns the first personal contact with this serverId in name order, or null.
	 */
	public final synchronized Contact getContactByServerId(String serverId) {
		SQLiteDatabase db = getDatabase();
		Contact contact = null;
		Cursor cursor = db.query("addressBook",
				new String[] { "*" },
				"serverId = ?",
				new String[] { serverId }, null, null,
				"name");
		while (cursor.moveToNext()) {
			ContactMapper table = new ContactMapper();
			contact = table.fromCursor(cursor);
			break;
		}
		db.close();
		return contact;
	}

	/**
	 * Moves messages in sendStatus -1 back to 0, limited to rows whose sendId differs from their
	 * conversationId.
	 */
	public final synchronized void resetSendingStatus() {
		SQLiteDatabase db = getDatabase();
		String sql = "update messageList set sendStatus=0"
				+ " where conversationId != sendId and sendStatus = -1";
		db.execSQL(sql);
		db.close();
	}

	/**
	 * Collects messages to send again. This happens only when the newest sendTime in messageList
	 * parses and lies before now. It then returns rows whose sendId differs from the
	 * conversationId, sendStatus is not 1, and currMillis falls within the last 30 seconds. An
	 * empty or unparsable sendTime yields an empty list.
	 */
	public final synchronized List<ChatMessage> getPendingMessages() {
		SQLiteDatabase db = getDatabase();
		List<ChatMessage> pendingList = new ArrayList<ChatMessage>();

		boolean needSend = false;
		Cursor c = db.rawQuery("select max(sendTime) from messageList", null);
		if (c.moveToNext()) {
			String time = c.getString(0);
			if (!TextUtils.isEmpty(time)) {
				try {
					SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					long max_send_time = sdf.parse(time).getTime();
					long t = System.currentTimeMillis();
					if (time != null && max_send_time < t) {
						needSend = true;
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		c.close();

		if (needSend) {
			final long THIRTY_SECONDS = 30 * 1000;
			// Example: at now = 100000 ms, only rows with currMillis ≥ 70000 qualify.
			long fromTime = System.currentTimeMillis() - THIRTY_SECONDS;
			String sql = "select * from messageList"
					+ " where conversationId != sendId"
					+ " and sendStatus != 1"
					+ " and currMillis >= ?";
			Cursor cursor = db.rawQuery(sql, new String[] { fromTime + "" });
			while (cursor.moveToNext()) {
				MessageTable t = new MessageTable();
				ChatMessage dbData = t.fromCursor(cursor);
				pendingList.add(dbData);
			}
			cursor.close();
		}
		db.close();
		return pendingList;
	}

	/**
	 * Deletes a personal contact group after moving its members to serverGroupId 0, the "未分组"
	 * group that initDefaultGroups creates.
	 */
	public final synchronized void removeGroup(String id) {
		SQLiteDatabase db = getDatabase();
		ContentValues values = new ContentValues();
		values.put("serverGroupId", 0);
		db.update("addressBook", values,
				"serverGroupId=?",
				new String[] { id });
		db.delete("addressGroup",
				"serverId=?", new String[] { id });
		db.close();
	}

	/**
	 * All enterprise contacts except those whose level (stored as serverId by saveContacts) is -3,
	 * sorted with IndexComparator.
	 */
	public final synchronized List<Contact> getAllContacts() {
		List<Contact> contactList = new ArrayList<Contact>();
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query("eprAddressBook",
				new String[] { "*" }, null, null, null, null,
				"name");
		while (cursor.moveToNext()) {
			EprContactMapper table = new EprContactMapper();
			Contact contact = table.fromCursor(cursor);
			if (contact.getLevel() != -3)
				contactList.add(contact);
		}
		cursor.close();
		db.close();
		Collections.sort(contactList, new IndexComparator());
		return contactList;
	}

	public final synchronized List<Contact> getContactsByOffice(String gid) {
		SQLiteDatabase db = getDatabase();
		List<Contact> contactList = new ArrayList<Contact>();

		String whereClause = "";
		String[] whereArgs = null;
		// Only "全部" returns every contact. Any other value, including "其他" and "", filters on
		// office = gid, because the ternary maps those two to "", which never equals "全部".
		if (!"全部".equals(TextUtils.isEmpty(gid) || "其他".equals(gid) ? "" : gid)) {
			whereClause = " office = ? ";
			whereArgs = new String[] { gid };
		}
		Cursor cursor = db.query("eprAddressBook",
				new String[] { "*" }, whereClause,
				whereArgs, null, null,
				"name");
		while (cursor.moveToNext()) {
			EprContactMapper table = new EprContactMapper();
			Contact contact = table.fromCursor(cursor);
			if (contact.getLevel() != -3)
				contactList.add(contact);
		}
		cursor.close();
		Collections.sort(contactList, new IndexComparator());
		db.close();
		return contactList;
	}

	/**
	 * Comma-joined user ids of enterprise contacts with this officeId, without a trailing comma;
	 * "" when none match.
	 */
	public final synchronized String getUserIdsByOffice(String id) {
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query("eprAddressBook", null,
				"officeId=?",
				new String[] { id + "" }, null, null, null);
		StringBuffer sb = new StringBuffer();
		while (cursor.moveToNext()) {
			String uid = cursor
					.getString(cursor
							.getColumnIndex("userId"));
			sb.append(uid + ",");
		}
		String users = sb.toString();
		if (users.length() > 0)
			users = users.substring(0, users.lastIndexOf(","));
		cursor.close();
		db.close();
		return users;
	}

	/** The user ids of everyone in the enterprise address book, joined by commas. */
	public final synchronized String getEprUserIds() {
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query("eprAddressBook", new String[] { "userId" }, null, null, null, null, null);
		StringBuilder ids = new StringBuilder();
		while (cursor.moveToNext()) {
			// A comma is written only before ids after the first. Unlike getAllUserIds, rows with
			// serverId -3 are not skipped.
			ids.append(ids.length() == 0 ? "" : ",").append(cursor.getString(0));
		}
		cursor.close();
		db.close();
		return ids.toString();
	}

	/**
	 * Lists personal contact groups with each group's member count computed from addressBook. The
	 * serverId 0 group is held back and appended last. The _id goes into score, serverId into
	 * position and the count into version.
	 */
	public final synchronized ArrayList<ScoreEntry> getContactGroups() {
		ScoreEntry defaultGroup = null;
		SQLiteDatabase db = getDatabase();
		ArrayList<ScoreEntry> list = new ArrayList<ScoreEntry>();
		String sql = "select *,(select count(*) from addressbook"
				+ " where addressbook.serverGroupId = addressgroup.serverId) childCount"
				+ " from addressgroup";
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			ScoreEntry entry = new ScoreEntry();
			entry.setScore(cursor.getInt(cursor
					.getColumnIndex("_id")));
			entry.setPosition(cursor
					.getInt(cursor
							.getColumnIndex("serverId")));
			entry.setLabel(cursor
					.getString(cursor
							.getColumnIndex("groupName")));
			entry.setVersion(cursor
					.getInt(cursor
							.getColumnIndex("childCount")));
			entry.setNote(cursor
					.getString(cursor
							.getColumnIndex("updateTime")));
			if (entry.getPosition() == 0)
				defaultGroup = entry;
			else
				list.add(entry);
		}
		if (defaultGroup != null)
			list.add(defaultGroup);
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Number of enterprise contacts with a positive serverId, counted through QueryUtils.
	 */
	public final synchronized int getEprContactCount() {
		SQLiteDatabase db = getDatabase();
		String where = "serverId > 0";
		int count = QueryUtils.count(db, "*",
				"eprAddressBook", where);
		db.close();
		return count;
	}

	/**
	 * Returns the name of the addressGroup with this serverId, or null when there is none.
	 */
	public final synchronized String getGroupName(String id) {
		SQLiteDatabase db = getDatabase();
		String groupName = null;
		Cursor cursor = db.query("addressGroup", null,
				"serverId=?", new String[] { id }, null, null, null);
		if (cursor.moveToNext()) {
			groupName = cursor.getString(cursor
					.getColumnIndex("groupName"));
		}
		cursor.close();
		db.close();
		return groupName;
	}

	/**
	 * Merges the personal and enterprise books into one list sorted with IndexComparator; a person
	 * present in both appears twice.
	 */
	public final synchronized ArrayList<Contact> getSortedContacts() {
		SQLiteDatabase db = getDatabase();
		ArrayList<Contact> list = new ArrayList<Contact>();
		Cursor cursor = db.query("addressBook",
				new String[] { "*" }, null, null, null, null,
				"name");
		while (cursor.moveToNext()) {
			ContactMapper table = new ContactMapper();
			Contact contact = table.fromCursor(cursor);
			list.add(contact);
		}
		cursor.close();

		Cursor cs = db.query("eprAddressBook",
				new String[] { "*" }, null, null, null, null,
				"name");
		while (cs.moveToNext()) {
			EprContactMapper epr = new EprContactMapper();
			Contact contact = epr.fromCursor(cs);
			list.add(contact);
		}
		cs.close();
		db.close();
		Collections.sort(list, new IndexComparator());
		return list;
	}

	/**
	 * Deletes personal contacts whose serverId is in a comma-separated list. The values are
	 * inlined into the SQL, so each must be a bare number. Example: "3,7" becomes "delete from
	 * addressBook where serverId = 3 or serverId = 7".
	 */
	public final synchronized void deleteContactsByServerIds(String ids) {
		String[] params = ids.split(",");
		StringBuilder ids_to_delete = new StringBuilder();
		for (int i = 0; i < params.length; i++) {
			String pr = params[i];
			ids_to_delete.append("serverId = ");
			ids_to_delete.append(pr);
			ids_to_delete.append(" or ");
		}
		// Cuts the " or " appended after the last id.
		ids_to_delete.delete(ids_to_delete.lastIndexOf(" or "),
				ids_to_delete.length());
		String deleteSql = "delete from addressBook"
				+ " where " + ids_to_delete;
		SQLiteDatabase db = getDatabase();
		db.execSQL(deleteSql);
		db.close();
	}

	/**
	 * Returns a chat group's stored name, or null when it is missing or the query fails.
	 */
	public final synchronized String getChatGroupName(String targetId) {
		SQLiteDatabase db = getDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("chatGroup",
					new String[] { "groupName" },
					"groupId=?", new String[] { targetId }, null, null, null);
			if (cursor.moveToNext()) {
				return cursor.getString(cursor.getColumnIndex("groupName"));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
		return null;
	}

	/**
	 * Personal contacts with a fax number, each with its group name and rating 16. Rows whose fax
	 * is NULL also drop out, since comparing NULL yields NULL.
	 */
	public final synchronized ArrayList<Contact> getFaxContacts() {
		SQLiteDatabase db = getDatabase();
		ArrayList<Contact> list = new ArrayList<Contact>();
		Cursor cursor = db.query("addressBook",
				new String[] { "*" },
				"fax != \"\"", null, null,
				null, "name");
		while (cursor.moveToNext()) {
			ContactMapper table = new ContactMapper();
			Contact contact = table.fromCursor(cursor);
			contact.setGroup(getGroupNameById(contact.getPriority()));
			contact.setRating(16);
			list.add(contact);
		}
		cursor.close();
		db.close();
		Collections.sort(list, new IndexComparator());
		return list;
	}

	/**
	 * Resets address groups to two defaults: "企业通讯录" with serverId -1 and "未分组" with serverId 0.
	 */
	@Deprecated
	public final synchronized void initDefaultGroups() {
		SQLiteDatabase db = getDatabase();
		db.delete("addressGroup", null, null);
		ContentValues initValues = new ContentValues();
		initValues.put("groupName", "企业通讯录");
		initValues.put("serverId", -1);
		db.insert("addressGroup", null, initValues);
		initValues.put("groupName", "未分组");
		initValues.put("serverId", 0);
		db.insert("addressGroup", null, initValues);
		db.close();
	}

	/**
	 * Deletes a chat group and, only if the group row existed, its messages and conversation. All
	 * three deletes share one transaction.
	 */
	public final synchronized void deleteChatGroup(String groupId) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();

		try {
			int n = db.delete("chatGroup",
					"groupId=?", new String[] { groupId });
			if (n > 0) {
				db.delete("messageList", "conversationId=?",
						new String[] { groupId });
				db.delete("conversineList", "conversationId=?",
						new String[] { groupId });
			}
			db.setTransactionSuccessful();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.endTransaction();
			db.close();
		}
	}

	/**
	 * Returns the stored group avatar blob, or null when the group is unknown.
	 */
	public final synchronized byte[] getGroupIcon(String groupId) {
		SQLiteDatabase db = getDatabase();
		byte[] buffer = null;
		Cursor cursor = db.query("chatGroup",
				new String[] { "groupIcon" },
				"groupId=?", new String[] { groupId }, null, null, null);
		while (cursor.moveToNext()) {
			buffer = cursor.getBlob(cursor
					.getColumnIndex("groupIcon"));
			break;
		}
		db.close();
		cursor.close();
		return buffer;
	}

	/**
	 * Counts of positive-serverId rows: index 0 is the enterprise book, index 1 the personal book.
	 */
	public final synchronized int[] getContactCounts() {
		SQLiteDatabase db = getDatabase();
		int[] result = new int[2];
		Cursor cursor = db.rawQuery("select count(_id) from eprAddressBook"
				+ " where serverId > 0", null);
		if (cursor.moveToNext())
			result[0] = cursor.getInt(0);
		cursor.close();

		Cursor cs = db.rawQuery("select count(_id) from addressBook"
				+ " where serverId > 0", null);
		while (cs.moveToNext()) {
			result[1] = cs.getInt(0);
			break;
		}
		cs.close();
		db.close();
		return result;
	}

	/**
	 * Enterprise contacts with a non-empty fax, marked with rating 16 and sorted with
	 * IndexComparator.
	 */
	public final synchronized List<Contact> getEprFaxContacts() {
		SQLiteDatabase db = getDatabase();
		List<Contact> faxes = new ArrayList<Contact>();

		Cursor cs = db.query("eprAddressBook",
				new String[] { "*" },
				"fax != \"\"", null, null,
				null, "name");
		while (cs.moveToNext()) {
			EprContactMapper table = new EprContactMapper();
			Contact contact = table.fromCursor(cs);
			contact.setRating(16);
			faxes.add(contact);
		}
		cs.close();
		db.close();
		Collections.sort(faxes, new IndexComparator());
		return faxes;
	}

	/**
	 * Lists a chat group's members from eprAddressBook, with the current user moved to the front.
	 * groupUserIds is always null here, so ids always come from the chatGroup row. If the group
	 * has no stored ids, quoteIds fails on null and the catch leaves the list empty.
	 */
	public final synchronized List<Contact> getGroupMembers(String targetId) {
		String groupUserIds = null;
		SQLiteDatabase db = getDatabase();
		List<Contact> members = null;
		try {
			members = new ArrayList<Contact>();
			Cursor cursor = db.rawQuery("select * from eprAddressBook where userId in("
					+ quoteIds(TextUtils.isEmpty(groupUserIds) ? getChatGroup(db, targetId)
							.getGroupUserIds() : groupUserIds) + ")", null);
			while (cursor.moveToNext()) {
				EprContactMapper mapper = new EprContactMapper();
				Contact contact = mapper.fromCursor(cursor);
				if (contact.getUserId()
						.equals(JYApplication.getInstance().userInfo
								.getUserId()))
					members.add(0, contact);
				else
					members.add(contact);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.close();
		}
		return members;
	}

	/**
	 * Address groups as ScoreEntry objects carrying only the name (label) and serverId (position).
	 */
	public final synchronized List<ScoreEntry> getContactGroupList() {
		SQLiteDatabase db = getDatabase();
		List<ScoreEntry> list = new ArrayList<ScoreEntry>();
		Cursor cursor = db.query("addressGroup", null, null,
				null, null, null, null);
		while (cursor.moveToNext()) {
			ScoreEntry entry = new ScoreEntry();
			entry.setLabel(cursor.getString(cursor
					.getColumnIndex("groupName")));
			entry.setPosition(cursor
					.getInt(cursor
							.getColumnIndex("serverId")));
			list.add(entry);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Address groups as OptionItem code/name pairs, the same shape replaceGroups accepts.
	 */
	public final synchronized List<OptionItem> getGroupOptions() {
		SQLiteDatabase db = getDatabase();
		List<OptionItem> list = new ArrayList<OptionItem>();
		Cursor cursor = db.query("addressGroup", null, null,
				null, null, null, null);
		while (cursor.moveToNext()) {
			AddressGroupTable dao = new AddressGroupTable();
			OptionItem option = new OptionItem();
			option.setCode(cursor.getInt(cursor
					.getColumnIndex("serverId")));
			option.setName(cursor.getString(cursor
					.getColumnIndex("groupName")));
			list.add(option);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Returns a chat group's id, name and member ids as a ChatMessage, or null when there is no
	 * row.
	 */
	public final synchronized ChatMessage getChatGroupById(String groupId) {
		SQLiteDatabase db = getDatabase();
		ChatMessage groupInfo = null;
		Cursor cursor = null;
		try {
			cursor = db.query(
					"chatGroup",
					new String[] { "groupId", "groupName", "groupUserIds" },
					"groupId=?",
					new String[] { groupId }, null, null, null);
			while (cursor.moveToNext()) {
				groupInfo = new ChatMessage();
				groupInfo
						.setConversationId(cursor.getString(cursor
								.getColumnIndex("groupId")));
				groupInfo
						.setName(cursor.getString(cursor
								.getColumnIndex("groupName")));
				groupInfo
						.setGroupUserIds(cursor.getString(cursor
								.getColumnIndex("groupUserIds")));
				break;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			cursor.close();
			db.close();
		}
		return groupInfo;
	}

	/**
	 * Public wrapper around getUserNames that supplies and closes its own handle; the same null
	 * results apply.
	 */
	public final synchronized String[] getUserNameArray(String ids) {
		SQLiteDatabase db = getDatabase();
		String[] userIdArray = getUserNames(ids, db);
		db.close();
		return userIdArray;
	}

	/**
	 * First id of a chat group's stored member list: "a,b,c" gives "a". Null when the group is
	 * unknown or its list is null.
	 */
	public final synchronized String getFirstGroupUserId(String targetId) {
		SQLiteDatabase db = getDatabase();
		String userIds = null;
		Cursor cursor = db.query("chatGroup", null,
				"groupid=?",
				new String[] { targetId }, null, null, null);
		while (cursor.moveToNext()) {
			userIds = cursor
					.getString(cursor
							.getColumnIndex("groupUserIds"));
			break;
		}
		cursor.close();
		db.close();
		if (userIds != null)
			return userIds.split(",")[0];
		return null;
	}

	/**
	 * Comma-joined user ids of every enterprise contact except serverId -3 rows, without a
	 * trailing comma.
	 */
	public final synchronized String getAllUserIds() {
		SQLiteDatabase db = getDatabase();
		Cursor cursor = db.query("eprAddressBook", new String[] { "serverId", "userId" },
				null, null, null, null, null);
		StringBuffer sb = new StringBuffer();
		while (cursor.moveToNext()) {
			if (cursor.getInt(cursor.getColumnIndex("serverId")) != -3) {
				String uid = cursor.getString(cursor.getColumnIndex("userId"));
				sb.append(uid + ",");
			}
		}
		String users = sb.toString();
		if (users.length() > 0)
			users = users.substring(0, users.lastIndexOf(","));
		cursor.close();
		db.close();
		return users;
	}

	/**
	 * Removes a conversation together with all of its messages.
	 */
	public final synchronized void deleteConversation(String conversationId) {
		SQLiteDatabase db = getDatabase();
		db.delete("conversineList", "conversationId=?", new String[] { conversationId });
		db.delete("messageList", "conversationId=?", new String[] { conversationId });
		db.close();
	}

	/**
	 * Every personal contact with its group name, sorted with IndexComparator; the same result as
	 * getContactsByGroup(-2).
	 */
	public final synchronized ArrayList<Contact> selectContacts() {
		SQLiteDatabase db = getDatabase();
		ArrayList<Contact> list = new ArrayList<Contact>();
		Cursor cursor = db.query("addressBook",
				new String[] { "*" }, null, null, null, null,
				"name");
		while (cursor.moveToNext()) {
			ContactMapper mapper = new ContactMapper();
			Contact contact = mapper.fromCursor(cursor);
			contact.setGroup(getGroupNameById(contact.getPriority()));
			list.add(contact);
		}
		cursor.close();
		db.close();
		Collections.sort(list, new IndexComparator());
		return list;
	}

	/**
	 * Contact records newest first, mapped back onto MediaFile fields as addContactRecord wrote
	 * them, plus _id as rank. countCost is read as an int and widened to float.
	 */
	public final synchronized ArrayList<MediaFile> getContactRecords() {
		SQLiteDatabase db = getDatabase();
		ArrayList<MediaFile> list = new ArrayList<MediaFile>();
		Cursor cursor = db.query("contactRecord",
				new String[] { "*" }, null, null, null, null,
				"contactTime desc");
		while (cursor.moveToNext()) {
			ContactRecordTable table = new ContactRecordTable();
			MediaFile data = new MediaFile();
			data.setRank(cursor.getInt(cursor
					.getColumnIndex("_id")));
			data.setKind(cursor.getInt(cursor
					.getColumnIndex("crId")));
			data.setTitle(cursor.getString(cursor
					.getColumnIndex("contactTime")));
			data.setArtist(cursor.getString(cursor
					.getColumnIndex("endTime")));
			data.setLength(cursor.getInt(cursor
					.getColumnIndex("type")));
			data.setPath(cursor.getString(cursor
					.getColumnIndex("content")));
			data.setCoverUrl(cursor.getString(cursor
					.getColumnIndex("data")));
			data.setCoverPath(cursor.getString(cursor
					.getColumnIndex("dataMD5")));
			data.setSize(cursor.getInt(cursor
					.getColumnIndex("count")));
			data.setProgress((float) cursor.getInt(cursor
					.getColumnIndex("countCost")));
			data.setSpeed(cursor.getInt(cursor
					.getColumnIndex("duration")));
			list.add(data);
		}
		cursor.close();
		db.close();
		return list;
	}

	/**
	 * Deletes every contact record.
	 */
	public final synchronized void clearContactRecords() {
		SQLiteDatabase db = getDatabase();
		db.delete("contactRecord", null, null);
		db.close();
	}

	/**
	 * Returns the stored icon bytes of an enterprise contact, or null when none exist.
	 */
	public final synchronized byte[] getContactIcon(String userId) {
		SQLiteDatabase db = getDatabase();
		byte[] buffer = null;
		Cursor cursor = db.query("eprAddressBook",
				new String[] { "iconData" },
				"userId = ?",
				new String[] { userId }, null, null, null);
		while (cursor.moveToNext()) {
			buffer = cursor
					.getBlob(cursor
							.getColumnIndex("iconData"));
			break;
		}
		cursor.close();
		db.close();
		return buffer;
	}

	/**
	 * Returns the enterprise name for a user id, or null for an empty id, an unknown id or a query
	 * error.
	 */
	public final synchronized String getUserName(String uid) {
		SQLiteDatabase db = getDatabase();
		if (TextUtils.isEmpty(uid))
			return null;
		String username = null;
		try {
			Cursor cursor = db.query("eprAddressBook",
					new String[] { "*" },
					"userId=?",
					new String[] { uid }, null, null, null);
			if (cursor.moveToNext()) {
				username = cursor.getString(cursor.getColumnIndex(
						"name"));
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.close();
		}
		return username;
	}

	/**
	 * Rebuilds avatars for chat groups flagged with data1 "1", the groups whose last avatar had
	 * too many missing member icons. Each goes through buildGroupAvatar and saveGroupRecord again.
	 * That clears the flag once enough icons exist and sets it again otherwise.
	 */
	public final synchronized void refreshGroupAvatars() {
		SQLiteDatabase db = getDatabase();
		List<ChatMessage> list = new ArrayList<ChatMessage>();
		Cursor cursor = db.query("chatGroup", null, "data1=?",
				new String[] { "1" }, null, null, null);
		while (cursor.moveToNext()) {
			ChatMessage cg = new ChatMessage();
			cg.setGroupUserIds(cursor.getString(cursor
					.getColumnIndex("groupUserIds")));
			cg.setConversationId(cursor.getString(cursor
					.getColumnIndex("groupId")));
			list.add(cg);
		}
		cursor.close();
		if (list.size() == 0)
			return;
		for (int i = 0; i < list.size(); i++) {
			HashMap<String, Object> _groupicon = buildGroupAvatar(list.get(i),
					db);
			byte[] buffer = (byte[]) _groupicon.get("buffer");
			int size = (Integer) _groupicon.get("size");

			saveGroupRecord(list.get(i), buffer, size, db);
		}
		db.close();
	}

	/**
	 * Resolves ids to lightweight contacts holding only name and userId. Returns null for an empty
	 * string, and an empty or partial list when the query finds fewer rows or fails.
	 */
	public final synchronized List<Contact> getContactsByUserIds(String ids) {
		List<Contact> epr = null;
		String userIds = quoteIds(ids);
		SQLiteDatabase db = getDatabase();
		List<Contact> found = new ArrayList<Contact>();
		if (!TextUtils.isEmpty(ids)) {
			try {
				Cursor cursor = db.rawQuery("select * from eprAddressBook where userId in("
						+ userIds + ")", null);
				while (cursor.moveToNext()) {
					Contact contact = new Contact();
					String name = cursor
							.getString(cursor
									.getColumnIndex("name"));
					String uid = cursor
							.getString(cursor
									.getColumnIndex("userId"));
					contact.setName(name);
					contact.setUserId(uid);
					found.add(contact);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
			epr = found;
		}
		return epr;
	}

	/**
	 * Deletes every download record in a transaction.
	 */
	public final synchronized void clearDownloadFiles() {
		SQLiteDatabase db = null;
		try {
			db = getDatabase();
			db.beginTransaction();
			db.delete("download_file", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Enterprise contacts for a comma-separated id list, quoted the same way quoteIds does it,
	 * leaving out the current user. An error returns whatever was collected before it.
	 */
	public final synchronized ArrayList<Contact> getContactsExcludingSelf(String ids) {
		SQLiteDatabase db = getDatabase();
		ArrayList<Contact> epr = new ArrayList<Contact>();
		Cursor cursor = null;
		try {
			StringBuilder userIds = new StringBuilder();
			if (ids.indexOf(",") != -1) {
				String[] idArray = ids.split(",");
				for (int i = 0; i < idArray.length; i++) {
					userIds.append(DatabaseUtils.sqlEscapeString(idArray[i]));
					userIds.append(",");
				}
				userIds.delete(userIds.length() - 1, userIds.length());
			} else {
				userIds.append(DatabaseUtils.sqlEscapeString(ids));
			}
			cursor = db.rawQuery("select * from eprAddressBook where userId in("
					+ userIds.toString() + ")", null);

			while (cursor.moveToNext()) {
				EprContactMapper cHelper = new EprContactMapper();
				Contact contact = cHelper.fromCursor(cursor);
				if (!JYApplication.getInstance().userInfo.getUserId()
						.equals(contact.getUserId())) {
					String contact_name = cursor
							.getString(cursor
									.getColumnIndex("name"));
					contact.setName(contact_name);
					epr.add(contact);
				}
			}
			cursor.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			db.close();
		}
		return epr;
	}

	/**
	 * Deletes every stored track position and logs how many rows went.
	 */
	public final synchronized void clearTrackPositions() {
		SQLiteDatabase db = null;
		try {
			db = getDatabase();
			db.beginTransaction();
			int rows = db.delete("track_pos", null, null);
			Logger.printLine("-------- clear track_pos, count= " + rows);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Returns stored base stations as a JSON array with the same keys insertBaseStations reads, or
	 * null when the table is empty or the read fails.
	 */
	public final synchronized JSONArray getTrackBaseStations() {
		SQLiteDatabase db = null;
		try {
			db = getDatabase();
			Cursor cursor = db.query("track_bsi", null, null,
					null, null, null, null);
			int count = cursor.getCount();
			JSONArray bses = null;
			if (count > 0) {
				bses = new JSONArray();
				while (cursor.moveToNext()) {
					JSONObject cell = new JSONObject();
					cell.put("mcc", cursor.getInt(cursor
							.getColumnIndex("mcc")));
					cell.put("mnc", cursor.getInt(cursor
							.getColumnIndex("mnc")));
					cell.put("lac", cursor.getInt(cursor
							.getColumnIndex("lac")));
					cell.put("cid", cursor.getInt(cursor
							.getColumnIndex("cid")));
					cell.put("bsss", cursor.getInt(cursor
							.getColumnIndex("bsss")));
					cell.put("addTime", cursor.getString(cursor
							.getColumnIndex("addTime")));

					bses.put(cell);
				}
			}
			cursor.close();
			return bses;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null)
					db.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Deletes every stored base station row and logs the count.
	 */
	public final synchronized void clearTrackBaseStations() {
		SQLiteDatabase db = null;
		try {
			db = getDatabase();
			db.beginTransaction();
			int rows = db.delete("track_bsi", null, null);
			Logger.printLine("-------- clear track_bsi, count= " + rows);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (db != null) {
					db.endTransaction();
					db.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Turns comma-separated ids into an SQL literal list for IN(...). Each id is wrapped by
	 * DatabaseUtils.sqlEscapeString, which quotes it and doubles embedded quotes. Example: "12,34"
	 * becomes "'12','34'" and "12" becomes "'12'". Java's split drops trailing empty pieces, so
	 * "12," also yields "'12'". A null argument throws.
	 */
	private static String quoteIds(String ids) {
		StringBuffer userIds = new StringBuffer();
		if (ids.indexOf(",") != -1) {
			String[] idArray = ids.split(",");
			for (int i = 0; i < idArray.length; i++) {
				userIds.append(DatabaseUtils.sqlEscapeString(idArray[i]));
				userIds.append(",");
			}
			userIds.delete(userIds.length() - 1, userIds.length());
		} else {
			userIds.append(DatabaseUtils.sqlEscapeString(ids));
		}
		String result = userIds.toString();
		return result;
	}
}
