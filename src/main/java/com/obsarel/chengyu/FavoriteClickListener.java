/*
 * Toggles an idiom's favorite flag when its star is tapped, updating the fragment's image and
 * field and writing the new value to the provider's table.
 */
package com.obsarel.chengyu;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.view.View;

import com.obsarel.chengyu.data.ChengyuProvider;

class FavoriteClickListener implements View.OnClickListener {

	final ChengyuItemFragment fragment;

	FavoriteClickListener(ChengyuItemFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		ContentValues cv = new ContentValues();
		// Swaps the star and the flag first, then writes "" or "yes" to the shoucang column.
		if (fragment.favorite) {
			cv.put("shoucang", "");
			fragment.starImage.setImageResource(R.drawable.star_empty);
			fragment.favorite = false;
		} else {
			cv.put("shoucang", "yes");
			fragment.starImage.setImageResource(R.drawable.star_full);
			fragment.favorite = true;
		}
		ContentResolver cr = fragment.getActivity().getContentResolver();
		// Only the row whose _id equals the fragment's rowId is updated.
		cr.update(ChengyuProvider.contentUri, cv, " _id = ?", new String[] { fragment.rowId + "" });
	}
}
