package com.garsalia.ytx.database.table;

/**
 * addressGroup 表。DBManager reads and writes its columns directly; the schema is in DatabaseHelper.
 */
public final class AddressGroupTable {
}
