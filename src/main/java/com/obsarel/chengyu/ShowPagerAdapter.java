/*
 * Supplies one ChengyuItemFragment per row of ShowActivity's current cursor, copying six columns
 * into the fragment's arguments as strings. As a FragmentStatePagerAdapter it creates and destroys
 * pages as the user swipes, keeping their saved state.
 */
package com.obsarel.chengyu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class ShowPagerAdapter extends FragmentStatePagerAdapter {
	final ShowActivity activity;

	public ShowPagerAdapter(ShowActivity activity, FragmentManager fm) {
		super(fm);
		this.activity=  activity;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = new ChengyuItemFragment();
		Bundle bundle = new Bundle();

		// If the cursor is null or the row is out of range, the fragment gets empty arguments.
		if (activity.cursor != null && activity.cursor.moveToPosition(position)) {
			bundle.putString("position",
					activity.cursor.getString(activity.cursor.getColumnIndex("_id")));
			bundle.putString("pinyin",
					activity.cursor.getString(activity.cursor.getColumnIndex("pinyin")));
			bundle.putString("chengyu",
					activity.cursor.getString(activity.cursor.getColumnIndex("chengyu")));
			bundle.putString("diangu",
					activity.cursor.getString(activity.cursor.getColumnIndex("diangu")));
			bundle.putString("chuchu",
					activity.cursor.getString(activity.cursor.getColumnIndex("chuchu")));
			bundle.putString("shoucang",
					activity.cursor.getString(activity.cursor.getColumnIndex("shoucang")));
		}
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public int getCount() {
		// With no cursor a single page is reported, and getItem fills it with an empty bundle.
		return activity.cursor != null ? activity.cursor.getCount() : 1;
	}

}
