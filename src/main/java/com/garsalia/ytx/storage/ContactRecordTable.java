package com.garsalia.ytx.storage;

/**
 * contactRecord 表（联系记录缓存）。DBManager reads and writes its columns directly; the schema is
 * in DatabaseHelper.
 */
public final class ContactRecordTable {
}
