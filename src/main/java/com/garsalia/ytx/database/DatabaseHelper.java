/*
 * Builds and migrates the app's SQLite schema through SQLiteOpenHelper, which compares the file's
 * stored version with the 8 passed by the constructor and calls onCreate for a new file or
 * onUpgrade for an older one. The private static helpers are migration steps, each tied to one
 * target version: chat tables (2), workList (3), messageList columns (4), eprAddressBook columns
 * (5), download table plus workList columns (6), track tables (7) and more workList columns (8).
 * onCreate lays down base tables and then runs the same steps, so a fresh file and one upgraded to
 * 8 end with matching tables. Every step throws if repeated on the same file.
 */
package com.garsalia.ytx.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garsalia.ytx.prefs.UserPrefs;

public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Version 4 step. messageList is created by createChatTables, so that step must already have
     * run; SQLite rejects adding a column that already exists, so running this twice on one file
     * throws and fails the open.
     */
    private static void addMessageListColumns(SQLiteDatabase db) {
        db.execSQL("Alter table messageList add column workDetailsId INTEGER");
        db.execSQL("Alter table messageList add column data1 INTEGER");
        db.execSQL("Alter table messageList add column data2 TEXT");
        db.execSQL("Alter table messageList add column data3 TEXT");
    }

    /**
     * Version 5 step. Besides adding four eprAddressBook columns it changes app state outside the
     * database by setting the last-sync-time preference in UserPrefs to an empty string, and it
     * does so on fresh installs too because onCreate calls it.
     */
    private static void addEprAddressBookColumns(SQLiteDatabase db) {
        // The preference write comes before the ALTERs and is not part of the database transaction
        // SQLiteOpenHelper wraps around onCreate and onUpgrade, so if an ALTER below throws, the
        // schema changes roll back but this write stays.
        UserPrefs.setLastSyncTime("");
        db.execSQL("Alter table eprAddressBook add column officeId INTEGER");
        db.execSQL("Alter table eprAddressBook add column data1 INTEGER");
        db.execSQL("Alter table eprAddressBook add column data2 TEXT");
        db.execSQL("Alter table eprAddressBook add column data3 TEXT");
    }

    /**
     * Version 6 step: creates download_file and extends workList. workList must already exist,
     * created by onCreate or by the oldVersion 1 and 2 branches of onUpgrade, and the plain CREATE
     * TABLE throws if download_file is already there, so this runs once per file.
     */
    private static void addDownloadTableAndWorkColumns(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE download_file (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "dlb_id INTEGER, " +
                "name text, " +
                "name_save text, " +
                "suffix text, " +
                "size INTEGER, " +
                "size_download INTEGER, " +
                "status INTEGER" +
                ");");
        db.execSQL("Alter table workList add column extFloat2 INTEGER");
        db.execSQL("Alter table workList add column isCRM INTEGER");
        db.execSQL("Alter table workList add column cid INTEGER");
        db.execSQL("Alter table workList add column chanceId INTEGER");
        db.execSQL("Alter table workList add column customName TEXT");
        db.execSQL("Alter table workList add column chanceName  TEXT");
    }


    /**
     * Version 8 step and the last one applied both by onCreate and by every version 8 upgrade
     * path, including an upgrade from 7 where it is the only change.
     */
    private static void addWorkListColumns(SQLiteDatabase db) {
        db.execSQL("Alter table workList add column lookUserName TEXT");
        db.execSQL("Alter table workList add column lookUserCount TEXT");
        db.execSQL("Alter table workList add column userFlag TEXT");
        db.execSQL("Alter table workList add column data4 INTEGER");
        db.execSQL("Alter table workList add column data5 INTEGER");
        db.execSQL("Alter table workList add column data6 TEXT");
        db.execSQL("Alter table workList add column data7 TEXT");
        db.execSQL("Alter table workList add column data8 TEXT");
        db.execSQL("Alter table workList add column data9 TEXT");
    }

    /**
     * Passing 8 makes SQLiteOpenHelper call onCreate when the file has no version yet and
     * onUpgrade(db, old, 8) when its stored version is lower; the null argument selects the
     * default cursor factory, and name is the database file name.
     */
    public DatabaseHelper(Context context, String name) {
        super(context, name, null, 8);
    }

    /**
     * Builds the version 8 schema in two phases: first the tables no migration step creates
     * (addressGroup, addressBook, eprAddressBook, contactRecord) plus a seeded row, then the
     * migration steps in version order, with workList created where version 3 would add it. The
     * order is forced by dependencies: createChatTables alters eprAddressBook, and later steps
     * alter messageList and workList.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE addressGroup (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "serverId INTEGER," +
                "groupName TEXT," +
                "childCount INTEGER, " +
                "updateTime timestamp DEFAULT (datetime('now','localtime'))" +
                ");");

        // Seeds one group with serverId 0 and a fixed name; as the first row of a new
        // AUTOINCREMENT table it gets _id 1. addressBook.serverGroupId defaults to 0 below, the
        // same serverId this row carries.
        ContentValues values = new ContentValues();
        values.put("groupName", "未分组");
        values.put("serverId", 0);
        db.insert("addressGroup", null, values);

        // The three timestamp columns default to the local-time string from SQLite's
        // datetime('now','localtime'), in the form YYYY-MM-DD HH:MM:SS, filled in only when an
        // insert omits them.
        db.execSQL("CREATE TABLE addressBook (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "serverGroupId INTEGER DEFAULT(0)," +
                "serverId INTEGER," +
                "name TEXT," +
                "sex INTEGER," +
                "birthday TEXT," +
                "companyName TEXT," +
                "office TEXT," +
                "position TEXT," +
                "address TEXT," +
                "initial TEXT," +
                "pinyin TEXT," +
                "phone1 TEXT," +
                "phone2 TEXT," +
                "phone3 TEXT," +
                "mobile1 TEXT," +
                "mobile2 TEXT," +
                "mobile3 TEXT," +
                "email TEXT," +
                "fax TEXT," +
                "QQ TEXT," +
                "MSN TEXT," +
                "memo TEXT," +
                "location1 TEXT," +
                "location2 TEXT," +
                "location3 TEXT," +
                "syncDate timestamp DEFAULT (datetime('now','localtime'))," +
                "updateTime timestamp DEFAULT (datetime('now','localtime'))," +
                "addTime timestamp DEFAULT (datetime('now','localtime'))" +
                ");");
        // eprAddressBook must exist before createChatTables runs, since that step adds userId,
        // iconData and iconPath to it; the version 5 step later adds officeId and data1 to data3.
        // Rows default to serverGroupId -1, unlike addressBook's 0.
        db.execSQL("CREATE TABLE eprAddressBook (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "serverGroupId INTEGER DEFAULT(-1)," +
                "serverId INTEGER," +
                "name TEXT," +
                "sex INTEGER," +
                "birthday TEXT," +
                "companyName TEXT," +
                "office TEXT," +
                "position TEXT," +
                "address TEXT," +
                "initial TEXT," +
                "pinyin TEXT," +
                "phone1 TEXT," +
                "phone2 TEXT," +
                "phone3 TEXT," +
                "mobile1 TEXT," +
                "mobile2 TEXT," +
                "mobile3 TEXT," +
                "email TEXT," +
                "fax TEXT," +
                "QQ TEXT," +
                "memo TEXT," +
                "location1 TEXT," +
                "location2 TEXT," +
                "location3 TEXT" +
                ");");
        // No step in onUpgrade creates or alters contactRecord, so its definition here is the only
        // one.
        db.execSQL("CREATE TABLE contactRecord (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "crId INTEGER," +
                "contactTime Text," +
                "endTime TEXT," +
                "type INTEGER," +
                "content TEXT," +
                "data TEXT," +
                "dataMD5 TEXT," +
                "count INTEGER," +
                "countCost FLOAT," +
                "duration INTEGER" +
                ");");
        // Runs after eprAddressBook exists and before workList, matching the version 2 step coming
        // ahead of the version 3 workList table in the upgrade chain; it also creates messageList,
        // which addMessageListColumns needs.
        createChatTables(db);
        // Same definition as the workList created in onUpgrade's oldVersion 1 and 2 branches; the
        // version 6 and 8 steps below add columns to it, so it must be created first.
        db.execSQL("CREATE TABLE workList (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "typeName TEXT," +
                "serverId INTEGER," +
                "userId TEXT," +
                "userName TEXT," +
                "type INTEGER," +
                "reason TEXT," +
                "jsonContent TEXT," +
                "startTime TEXT," +
                "endTime TEXT," +
                "recvUserId TEXT," +
                "status INTEGER," +
                "flowCount TEXT," +
                "imageUrl TEXT," +
                "addTime TEXT," +
                "recvUserName TEXT," +
                "recvUserCount INTEGER," +
                "data1 INTEGER," +
                "data2 TEXT," +
                "data3 TEXT" +
                ");");

        // Steps for versions 4 through 8 in order; this sequence yields the same tables that an
        // upgrade from version 1 to 8 produces.
        addMessageListColumns(db);
        addEprAddressBookColumns(db);
        addDownloadTableAndWorkColumns(db);
        createTrackTables(db);
        addWorkListColumns(db);
    }

    /**
     * Version 7 step. Both tables key on id rather than _id; a plain CREATE TABLE throws if either
     * already exists, so it runs once per file.
     */
    private static void createTrackTables(SQLiteDatabase db) {
        // x_index and y_index are declared DOUBLE, which SQLite gives REAL affinity; isGPS and
        // type default to 0 when an insert omits them.
        db.execSQL("CREATE TABLE track_pos (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "x_index DOUBLE," +
                "y_index DOUBLE," +
                "isGPS INT DEFAULT 0," +
                "type INT DEFAULT 0, " +
                "address TEXT," +
                "addTime TEXT" +
                ");");

        db.execSQL("CREATE TABLE track_bsi (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "mcc INT," +
                "mnc INT," +
                "cid INT, " +
                "lac INT, " +
                "bsss INT," +
                "addTime TEXT" +
                ");");
    }

    /**
     * Version 2 step: extends eprAddressBook, adds one fixed row to it and creates conversineList,
     * messageList and chatGroup. It needs eprAddressBook to exist, and every later step that
     * touches messageList depends on it.
     */
    private static void createChatTables(SQLiteDatabase db) {

        // The columns are added before the insert below because that row sets userId; inserting
        // first would fail on an unknown column and store nothing.
        db.execSQL("Alter table eprAddressBook add column userId TEXT");
        db.execSQL("Alter table eprAddressBook add column iconData BLOB");
        db.execSQL("Alter table eprAddressBook add column iconPath TEXT");

        // serverId is put as the string "-3", but eprAddressBook.serverId has INTEGER affinity, so
        // SQLite stores the integer -3. SQLiteDatabase.insert signals failure by returning -1
        // instead of throwing, so a failed seed does not stop the statements that follow.
        ContentValues values = new ContentValues();
        values.put("serverId", "-3");
        values.put("memo", "企业公告");
        values.put("userId", "20000");
        values.put("name", "公告");
        values.put("initial", "#");
        values.put("pinyin", "#");
        db.insert("eprAddressBook", null, values);

        db.execSQL("CREATE TABLE conversineList (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "conversineType INTEGER," +
                "unreadCount INTEGER," +
                "sendStatus INTEGER," +
                "conversationId TEXT," +
                "sendTime TEXT, " +
                "sendName TEXT, " +
                "content TEXT," +
                "drafts TEXT," +
                "currMillis BIGINT" +
                ");");

        // Base messageList columns; the version 4 step adds workDetailsId and data1 to data3.
        db.execSQL("CREATE TABLE messageList (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "msgId BIGINT," +
                "conversationId TEXT," +
                "sendId TEXT," +
                "sendTime TEXT, " +
                "msgType INTEGER, " +
                "msgContent TEXT," +
                "contentData BLOB," +
                "duration INTEGER," +
                "bigPicId TEXT," +
                "readStatus INTEGER," +
                "sendStatus INTEGER," +
                "currMillis BIGINT" +
                ");");

        db.execSQL("CREATE TABLE chatGroup (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                "groupId TEXT," +
                "groupName TEXT," +
                "groupUserIds TEXT," +
                "groupUserCount INTEGER," +
                "groupIcon BLOB," +
                "data1 TEXT," +
                "data2 TEXT," +
                "data3 TEXT" +
                ");");
    }


    /**
     * SQLiteOpenHelper passes the stored version as oldVersion and the constructor's 8 as
     * newVersion. Each block handles one target version: inside it, the oldVersion checks run the
     * earlier steps that version lacks, and the statements after those checks run for every old
     * version, since they belong to the target version itself. Steps must not repeat, because each
     * throws on tables or columns that already exist.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Target 2: only a version 1 file can be older, so the chat step runs without an
        // oldVersion check.
        if (newVersion == 2) {
            createChatTables(db);
        }

        // Target 3: a version 1 file first needs the version 2 step; files at 1 and 2 then both
        // get workList.
        if (newVersion == 3) {
            if (oldVersion == 1) {
                createChatTables(db);
            }
            // A version 2 file already has the chat tables, so only workList is needed here; a
            // version 1 file got them just above.
            db.execSQL("CREATE TABLE workList (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                    "typeName TEXT," +
                    "serverId INTEGER," +
                    "userId TEXT," +
                    "userName TEXT," +
                    "type INTEGER," +
                    "reason TEXT," +
                    "jsonContent TEXT," +
                    "startTime TEXT," +
                    "endTime TEXT," +
                    "recvUserId TEXT," +
                    "status INTEGER," +
                    "flowCount TEXT," +
                    "imageUrl TEXT," +
                    "addTime TEXT," +
                    "recvUserName TEXT," +
                    "recvUserCount INTEGER," +
                    "data1 INTEGER," +
                    "data2 TEXT," +
                    "data3 TEXT" +
                    ");");
        }

        // Target 4: files at 1 or 2 first get the earlier steps, then files at 1, 2 and 3 all get
        // the messageList columns.
        if (newVersion == 4) {
            if (oldVersion == 1) {
                createChatTables(db);
                db.execSQL("CREATE TABLE workList (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "typeName TEXT," +
                        "serverId INTEGER," +
                        "userId TEXT," +
                        "userName TEXT," +
                        "type INTEGER," +
                        "reason TEXT," +
                        "jsonContent TEXT," +
                        "startTime TEXT," +
                        "endTime TEXT," +
                        "recvUserId TEXT," +
                        "status INTEGER," +
                        "flowCount TEXT," +
                        "imageUrl TEXT," +
                        "addTime TEXT," +
                        "recvUserName TEXT," +
                        "recvUserCount INTEGER," +
                        "data1 INTEGER," +
                        "data2 TEXT," +
                        "data3 TEXT" +
                        ");");
            }

            if (oldVersion == 2) {
                db.execSQL("CREATE TABLE workList (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "typeName TEXT," +
                        "serverId INTEGER," +
                        "userId TEXT," +
                        "userName TEXT," +
                        "type INTEGER," +
                        "reason TEXT," +
                        "jsonContent TEXT," +
                        "startTime TEXT," +
                        "endTime TEXT," +
                        "recvUserId TEXT," +
                        "status INTEGER," +
                        "flowCount TEXT," +
                        "imageUrl TEXT," +
                        "addTime TEXT," +
                        "recvUserName TEXT," +
                        "recvUserCount INTEGER," +
                        "data1 INTEGER," +
                        "data2 TEXT," +
                        "data3 TEXT" +
                        ");");
            }
            addMessageListColumns(db);
        }

        // Target 5: the eprAddressBook step after the checks runs for every old version from 1 to
        // 4.
        if (newVersion == 5) {
            if (oldVersion == 1) {
                createChatTables(db);
                db.execSQL("CREATE TABLE workList (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "typeName TEXT," +
                        "serverId INTEGER," +
                        "userId TEXT," +
                        "userName TEXT," +
                        "type INTEGER," +
                        "reason TEXT," +
                        "jsonContent TEXT," +
                        "startTime TEXT," +
                        "endTime TEXT," +
                        "recvUserId TEXT," +
                        "status INTEGER," +
                        "flowCount TEXT," +
                        "imageUrl TEXT," +
                        "addTime TEXT," +
                        "recvUserName TEXT," +
                        "recvUserCount INTEGER," +
                        "data1 INTEGER," +
                        "data2 TEXT," +
                        "data3 TEXT" +
                        ");");
            }
            if (oldVersion == 2) {
                db.execSQL("CREATE TABLE workList (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "typeName TEXT," +
                        "serverId INTEGER," +
                        "userId TEXT," +
                        "userName TEXT," +
                        "type INTEGER," +
                        "reason TEXT," +
                        "jsonContent TEXT," +
                        "startTime TEXT," +
                        "endTime TEXT," +
                        "recvUserId TEXT," +
                        "status INTEGER," +
                        "flowCount TEXT," +
                        "imageUrl TEXT," +
                        "addTime TEXT," +
                        "recvUserName TEXT," +
                        "recvUserCount INTEGER," +
                        "data1 INTEGER," +
                        "data2 TEXT," +
                        "data3 TEXT" +
                        ");");
                addMessageListColumns(db);
            }
            if (oldVersion == 3) {
                addMessageListColumns(db);
            }
            addEprAddressBookColumns(db);
        }
        // Target 6: the checks bring versions 1 to 4 up to version 5, then the download step runs
        // for all of them.
        if (newVersion == 6) {
            if (oldVersion == 1) {
                createChatTables(db);
                db.execSQL("CREATE TABLE workList (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "typeName TEXT," +
                        "serverId INTEGER," +
                        "userId TEXT," +
                        "userName TEXT," +
                        "type INTEGER," +
                        "reason TEXT," +
                        "jsonContent TEXT," +
                        "startTime TEXT," +
                        "endTime TEXT," +
                        "recvUserId TEXT," +
                        "status INTEGER," +
                        "flowCount TEXT," +
                        "imageUrl TEXT," +
                        "addTime TEXT," +
                        "recvUserName TEXT," +
                        "recvUserCount INTEGER," +
                        "data1 INTEGER," +
                        "data2 TEXT," +
                        "data3 TEXT" +
                        ");");
                addMessageListColumns(db);
                addEprAddressBookColumns(db);
            }

            if (oldVersion == 2) {
                db.execSQL("CREATE TABLE workList (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "typeName TEXT," +
                        "serverId INTEGER," +
                        "userId TEXT," +
                        "userName TEXT," +
                        "type INTEGER," +
                        "reason TEXT," +
                        "jsonContent TEXT," +
                        "startTime TEXT," +
                        "endTime TEXT," +
                        "recvUserId TEXT," +
                        "status INTEGER," +
                        "flowCount TEXT," +
                        "imageUrl TEXT," +
                        "addTime TEXT," +
                        "recvUserName TEXT," +
                        "recvUserCount INTEGER," +
                        "data1 INTEGER," +
                        "data2 TEXT," +
                        "data3 TEXT" +
                        ");");
                addMessageListColumns(db);
                addEprAddressBookColumns(db);
            }
            if (oldVersion == 3) {
                addMessageListColumns(db);
                addEprAddressBookColumns(db);
            }
            if (oldVersion == 4) {
                addEprAddressBookColumns(db);
            }
            addDownloadTableAndWorkColumns(db);
        }
        // Target 7: same pattern, with versions 1 to 5 brought up to 6 before the track tables are
        // created.
        if (newVersion == 7) {
            if (oldVersion == 1) {
                createChatTables(db);
                db.execSQL("CREATE TABLE workList (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "typeName TEXT," +
                        "serverId INTEGER," +
                        "userId TEXT," +
                        "userName TEXT," +
                        "type INTEGER," +
                        "reason TEXT," +
                        "jsonContent TEXT," +
                        "startTime TEXT," +
                        "endTime TEXT," +
                        "recvUserId TEXT," +
                        "status INTEGER," +
                        "flowCount TEXT," +
                        "imageUrl TEXT," +
                        "addTime TEXT," +
                        "recvUserName TEXT," +
                        "recvUserCount INTEGER," +
                        "data1 INTEGER," +
                        "data2 TEXT," +
                        "data3 TEXT" +
                        ");");
                addMessageListColumns(db);
                addEprAddressBookColumns(db);
                addDownloadTableAndWorkColumns(db);
            }
            if (oldVersion == 2) {
                db.execSQL("CREATE TABLE workList (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "typeName TEXT," +
                        "serverId INTEGER," +
                        "userId TEXT," +
                        "userName TEXT," +
                        "type INTEGER," +
                        "reason TEXT," +
                        "jsonContent TEXT," +
                        "startTime TEXT," +
                        "endTime TEXT," +
                        "recvUserId TEXT," +
                        "status INTEGER," +
                        "flowCount TEXT," +
                        "imageUrl TEXT," +
                        "addTime TEXT," +
                        "recvUserName TEXT," +
                        "recvUserCount INTEGER," +
                        "data1 INTEGER," +
                        "data2 TEXT," +
                        "data3 TEXT" +
                        ");");
                addMessageListColumns(db);
                addEprAddressBookColumns(db);
                addDownloadTableAndWorkColumns(db);
            }
            if (oldVersion == 3) {
                addMessageListColumns(db);
                addEprAddressBookColumns(db);
                addDownloadTableAndWorkColumns(db);
            }
            if (oldVersion == 4) {
                addEprAddressBookColumns(db);
                addDownloadTableAndWorkColumns(db);
            }
            if (oldVersion == 5) {
                addDownloadTableAndWorkColumns(db);
            }
            createTrackTables(db);
        }
        // Target 8, the version the constructor requests. Example: a file at version 4 skips the 1
        // to 3 branches, runs the eprAddressBook, download and track steps in its own branch, then
        // gets the workList columns below; a file at 7 matches no branch and gets only those
        // columns.
        if (newVersion == 8) {
            if (oldVersion == 1) {
                createChatTables(db);
                db.execSQL("CREATE TABLE workList (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "typeName TEXT," +
                        "serverId INTEGER," +
                        "userId TEXT," +
                        "userName TEXT," +
                        "type INTEGER," +
                        "reason TEXT," +
                        "jsonContent TEXT," +
                        "startTime TEXT," +
                        "endTime TEXT," +
                        "recvUserId TEXT," +
                        "status INTEGER," +
                        "flowCount TEXT," +
                        "imageUrl TEXT," +
                        "addTime TEXT," +
                        "recvUserName TEXT," +
                        "recvUserCount INTEGER," +
                        "data1 INTEGER," +
                        "data2 TEXT," +
                        "data3 TEXT" +
                        ");");
                addMessageListColumns(db);
                addEprAddressBookColumns(db);
                addDownloadTableAndWorkColumns(db);
                createTrackTables(db);
            }
            if (oldVersion == 2) {
                db.execSQL("CREATE TABLE workList (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "typeName TEXT," +
                        "serverId INTEGER," +
                        "userId TEXT," +
                        "userName TEXT," +
                        "type INTEGER," +
                        "reason TEXT," +
                        "jsonContent TEXT," +
                        "startTime TEXT," +
                        "endTime TEXT," +
                        "recvUserId TEXT," +
                        "status INTEGER," +
                        "flowCount TEXT," +
                        "imageUrl TEXT," +
                        "addTime TEXT," +
                        "recvUserName TEXT," +
                        "recvUserCount INTEGER," +
                        "data1 INTEGER," +
                        "data2 TEXT," +
                        "data3 TEXT" +
                        ");");
                addMessageListColumns(db);
                addEprAddressBookColumns(db);
                addDownloadTableAndWorkColumns(db);
                createTrackTables(db);

            }
            if (oldVersion == 3) {
                addMessageListColumns(db);
                addEprAddressBookColumns(db);
                addDownloadTableAndWorkColumns(db);
                createTrackTables(db);
            }
            if (oldVersion == 4) {
                addEprAddressBookColumns(db);
                addDownloadTableAndWorkColumns(db);
                createTrackTables(db);
            }
            if (oldVersion == 5) {
                addDownloadTableAndWorkColumns(db);
                createTrackTables(db);
            }
            if (oldVersion == 6) {
                createTrackTables(db);
            }
            // Runs for every old version from 1 to 7, so it sits outside the checks; it must come
            // last because the checks above may create workList.
            addWorkListColumns(db);
        }
    }

}
