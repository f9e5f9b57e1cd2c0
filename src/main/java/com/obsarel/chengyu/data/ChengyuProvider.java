/*
 * Serves idiom rows and search suggestions to other components through content URIs. Incoming URIs
 * are matched to codes: 0 lists the whole table, 5 runs a caller-shaped query, and 1, 2 and 3
 * return suggestion columns by id or by text. Reads go through ChengyuQueries, except code 5 and
 * update, which use its helper's database directly. update writes favorites and notifies observers
 * of the URI. Insert and delete are not supported.
 */
package com.obsarel.chengyu.data;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ChengyuProvider extends ContentProvider {

	private ChengyuQueries queries;
	private SQLiteDatabase database; // used to run table queries

	/**
	 * Must match the authority in every URI given to the matcher, or query and getType throw.
	 */
	public static String authority = "com.obsarel.chengyu.ChengyuProvider";
	/**
	 * FavoriteClickListener sends its updates to this URI.
	 */
	public static final Uri contentUri = Uri.parse("content://" + ChengyuProvider.authority + "/pre_org_chengyu");

	private static final UriMatcher uriMatcher = buildUriMatcher();
	private static UriMatcher buildUriMatcher() {
		UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
		
		/* 
		 * To add URIs, we call addURI() with the authority and a path for the types of data we want to access.
		 * If we receive a URI that matches our table/record pattern, we return
		 * a particular integer value for the corresponding table or record.
		 * Here * matches a string of any characters, and # matches a string of numeric characters.
		 */
		
		// For table
		matcher.addURI(authority, "pre_org_chengyu", 0);
		
		// favorite table
		matcher.addURI(authority, "shoucang_chengyu", 5);
		
		// For record
		matcher.addURI(authority, "pre_org_chengyu/#", 1);
				
		// search suggestions, with or without a trailing query
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY, 2);
		// Both the bare path and the path with a trailing segment map to the same code, so a URI
		// with or without typed text resolves to 2.
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*", 2);

		// search suggestion shortcuts, with or without a trailing id
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT, 3);
		matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/*", 3);

		return matcher;
	}
	
	@Override
	public boolean onCreate() {
		queries = new ChengyuQueries(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		Cursor cursor = null;
		// Each code is set in buildUriMatcher, and an unknown URI throws rather than returning
		// null.
		switch (uriMatcher.match(uri)) {
		case 0:
			cursor = queryAll();
			break;

		// Passes the caller's projection, selection and order straight to the main table, unlike
		// code 0, which ignores them.
		case 5:
			cursor = queryTable(projection, selection, selectionArgs, sortOrder);
			break;

		case 1:
			cursor = queryByIdSuggest(uri);
			break;

		case 2:
			/*
			 * selectionArgs must be provided; its first element holds
			 * the user's query.
			 */
			if (selectionArgs == null) {
				throw new IllegalArgumentException(
						"selectionArgs must be provided for the Uri: " + uri);
			}
			// Only the first argument is used, and the typed text comes from selectionArgs, not
			// from the URI path.
			cursor = queryByTextSuggest(selectionArgs[0]);
			break;

		case 3:
			cursor = queryShortcutSuggest(uri);
			break;

		default:
			throw new IllegalArgumentException("Unknown Uri: " + uri);
		}
		return cursor;
	}

	/**
	 * Handles all the queries and returns a cursor that contains the results.
	 */

	private Cursor queryAll() {
		return queries.queryAll();
	}
	
	// return given id and chengyu
	private Cursor queryByIdSuggest(Uri uri) {
		// For "pre_org_chengyu/42" this gives "42", which is matched against rowid in the
		// full-text table.
		String rowId = uri.getLastPathSegment();
		String[] columns = new String[] { SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_TEXT_2 };
		return queries.queryById(rowId, columns);
	}

	// TextSuggest: for the suggestions while typing
	private Cursor queryByTextSuggest(String query) {
		// The projection map in ChengyuQueries turns "_id" and the intent data id into aliases of
		// rowid.
		String columns[] = new String[] { "_id", SearchManager.SUGGEST_COLUMN_TEXT_1,
				SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID };
		return queries.queryByText(query, columns);
	}

	// ShortcutSuggest: for the suggested_item in drop list
	private Cursor queryShortcutSuggest(Uri uri) {
		String shortcutId = uri.getLastPathSegment();
		String columns[] = new String[] { "_id", SearchManager.SUGGEST_COLUMN_TEXT_1,
				SearchManager.SUGGEST_COLUMN_TEXT_2, SearchManager.SUGGEST_COLUMN_SHORTCUT_ID,
				SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID };
		return queries.queryById(shortcutId, columns);
	}
	
	private Cursor queryTable(String[] projection, String where, String[] whereArgs, String sortOrder) {
		// Refreshes the shared database field on each call, and update reassigns it as well.
		database = queries.helper.getReadableDatabase();
		String groupBy = null;
		String having = null;
		
		return database.query(ChengyuDbHelper.TABLE_NAME, projection, where, whereArgs, groupBy, having, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		// Codes 0 and 5 share the directory type, and code 1 gets the item type.
		String type = "";
		switch (uriMatcher.match(uri)) {
		case 0:
		case 5:
			// MIME content for table
			type = "vnd.android.cursor.dir/vnd.example.android.searchabledict";
			break;

		case 1:
			// MIME content type for record
			type = "vnd.android.cursor.item/vnd.example.android.searchabledict";
			break;
		case 2:
			// MIME content type for search suggestion
			type = SearchManager.SUGGEST_MIME_TYPE;
			break;

		case 3:
			// MIME content type for search shortcut
			type = "vnd.android.cursor.item/vnd.android.search.suggest";
			break;
		default:
			throw new IllegalArgumentException("Unknown URL " + uri);
		}
		return type;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Updates always target the main table, whatever the URI path.
		database = queries.helper.getWritableDatabase();
		int result = database.update(ChengyuDbHelper.TABLE_NAME, values, selection, selectionArgs);
		ContentResolver resolver = this.getContext().getContentResolver();
		// Observers of the given URI are told of the change even when no row matched.
		resolver.notifyChange(uri, null);
		return result;
	}
}
