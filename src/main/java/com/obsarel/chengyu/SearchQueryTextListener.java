/*
 * Listens to a SearchView's query callbacks without taking either one over. Both return false, so
 * the view's own submit and suggestion handling still runs.
 */
package com.obsarel.chengyu;

import android.widget.SearchView;

class SearchQueryTextListener implements SearchView.OnQueryTextListener {
	final MainActivity activity;

	SearchQueryTextListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false lets SearchView send ACTION_SEARCH to MainActivity.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Returning false keeps SearchView asking the provider for suggestions.
		return false;
	}
}
