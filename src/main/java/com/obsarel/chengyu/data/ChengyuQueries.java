/*
 * Runs the read queries for ChengyuProvider and owns the database helper. Text and id lookups go
 * through runQuery on the full-text table with a shared projection map, while queryAll reads the
 * main table. Every query returns null instead of an empty cursor, so callers get null when no row
 * matches.
 */
package com.obsarel.chengyu.data;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;

import java.util.HashMap;

public class ChengyuQueries {
	public final ChengyuDbHelper helper;

	public ChengyuQueries(Context context) {
		// Passes itself to the helper, so the helper exists as soon as this object is built.
		helper = new ChengyuDbHelper(this, context);
	}

	private Cursor runQuery(String selection, String[] selectionArgs, String[] columns) {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder(); // query builder can run different type of queries.
		builder.setTables(ChengyuDbHelper.FTSCHENGYU_TABLE);
		builder.setProjectionMap(projectionMap);

		Cursor result = builder.query(helper.getReadableDatabase(), columns, selection, selectionArgs,
				null, null, null);

		// An empty cursor is closed before null is returned, so callers must handle null and only
		// receive cursors already placed on the first row.
		if (result == null) {
			return null;
		} else if (!result.moveToFirst()) {
			result.close();
			return null;
		}		
		return result;
	}

	/**
	 * Builds a map for all columns that may be requested, which will be given to
	 * the SQLiteQueryBuilder. This is a good way to define aliases of column names, as well
	 * as specify the table names of each column for disambiguation.
	 */

	private static HashMap<String, String> projectionMap;
	static {
		projectionMap = new HashMap<String, String>();
		projectionMap.put(SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_1);
		projectionMap.put(SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_TEXT_2);
		// Full-text tables carry the row key as rowid, so each id column is an alias of rowid.
		projectionMap.put("_id", "rowid AS " + "_id");
		projectionMap.put(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID,
				"rowid AS " + SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID);
		projectionMap.put(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
				"rowid AS " + SearchManager.SUGGEST_COLUMN_SHORTCUT_ID);
	}
	
	/**
	 * No projection map is set, so all columns of the main table come back.
	 */
	public Cursor queryAll() {
		SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
		builder.setTables(ChengyuDbHelper.TABLE_NAME);
		Cursor result = builder.query(helper.getReadableDatabase(), null, null, 
				null, null, null, null);

		if (result == null) {
			return null;
		}else if (!result.moveToFirst()) {
			result.close();
			return null;
		}
		return result;
	}

	public Cursor queryById(String rowId, String columns[]) {
		return runQuery("rowid = ?", new String[] { rowId }, columns);
	}

	public Cursor queryByText(String query, String[] columns) {
		// The appended "*" makes it a prefix match: typing "yi" searches for "yi*".
		return runQuery("FTSchengyu MATCH ?" /* MATCH this */, new String[] { query + "*" }, columns);
	}

}
