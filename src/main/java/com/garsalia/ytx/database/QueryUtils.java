/*
 * Runs aggregate SQL queries that yield one integer: count builds the statement from column, table
 * and optional WHERE text, and queryInt reads the first column of the first row. All methods are
 * static synchronized, so calls from different threads are serialized on the class lock.
 */
package com.garsalia.ytx.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

public final class QueryUtils {

    public static synchronized int queryInt(SQLiteDatabase db, String sql) {
        Cursor cursor = db.rawQuery(sql, null);
        int value = 0;
        // An empty result leaves the value at 0.
        if (cursor.moveToNext()) {
            value = cursor.getInt(0);
        }
        cursor.close();
        return value;
    }

    public static synchronized int count(SQLiteDatabase db, String columnName, String tableName, String condition) {
        return aggregate(db, "count", columnName, tableName, condition);
    }

    private static synchronized int aggregate(SQLiteDatabase db, String function, String columnName, String tableName, String condition) {
        if (TextUtils.isEmpty(tableName)) {
            return 0;
        }

        // Example: count(db, "_id", "messageList", "readStatus=0") runs select count(_id) from
        // messageList where readStatus=0.
        String sql = "select " + function + "(" + columnName + ") from " + tableName;
        if (!TextUtils.isEmpty(condition)) {
            sql += " where " + condition;
        }
        return queryInt(db, sql);
    }
}
