/*
 * Opens ShowActivity in full-list mode at the idiom behind the clicked search suggestion.
 */
package com.obsarel.chengyu;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SearchView;

class SuggestionClickListener implements SearchView.OnSuggestionListener {
	final MainActivity activity;

	SuggestionClickListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onSuggestionClick(int position) {
		Cursor cursor = activity.searchView.getSuggestionsAdapter().getCursor();
		cursor.moveToPosition(position);
		Intent intent = new Intent(activity, ShowActivity.class);
		Bundle bundle = new Bundle();
		// The page index is the row's _id minus one, so ids must start at 1 and follow table
		// order: _id 1 opens page 0.
		bundle.putInt("mainIndex", cursor.getInt(cursor.getColumnIndex("_id")) - 1);
		bundle.putInt("list_flag", 0);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		// Returning true tells SearchView the click is handled, so it does not launch its own
		// intent.
		return true;
	}

	@Override
	public boolean onSuggestionSelect(int position) {
		// False leaves selection handling to SearchView.
		return false;
	}
}
