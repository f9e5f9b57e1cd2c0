/*
 * Opens the database file "chengyu.db" at schema version 1 and names the main and full-text tables
 * that ChengyuQueries and ChengyuProvider read.
 */
package com.obsarel.chengyu.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChengyuDbHelper extends SQLiteOpenHelper {
	// DB name and table names
	public static final String DATABASE_NAME = "chengyu.db";
	public static final String TABLE_NAME = "pre_org_chengyu";
	public static final String FTSCHENGYU_TABLE = "FTSchengyu";

	private SQLiteDatabase db;
	private final Context context;
	@SuppressWarnings("unused")
	final ChengyuQueries queries;

	public ChengyuDbHelper(ChengyuQueries queries, Context context) {
		// Version 1 means onUpgrade runs only when an existing file has a lower version.
		super(context, DATABASE_NAME, null, 1);
		this.queries = queries;
		this.context = context;
	}

	// Only keeps a reference to the database; no tables are created here
	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both tables are dropped, and onCreate here only stores the handle, so neither table is
		// recreated.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + FTSCHENGYU_TABLE);
		onCreate(db);
	}
}
