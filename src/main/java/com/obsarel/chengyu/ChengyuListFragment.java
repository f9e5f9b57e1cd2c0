/*
 * Hosts the main ListView and a floating tip label that is added straight to the window manager,
 * and owns the cursor that the adapter and listeners read. onCreateView inflates both views and
 * takes the start position from the arguments, and onActivityCreated keeps the MainActivity. Each
 * onResume adds the tip view, replaces the cursor with a fresh query, rebuilds the adapter and
 * listeners, and scrolls to Counters.mainIndex. onPause removes the tip view and stores the first
 * visible row, so adding and removing stay paired across resume and pause.
 */
package com.obsarel.chengyu;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.obsarel.chengyu.state.Counters;
import com.obsarel.chengyu.data.ChengyuProvider;

/**
 * 主列表的Fragment
 *
 */
public class ChengyuListFragment extends Fragment {
	/**
	 * 主页面对应的Activity
	 */
	MainActivity mainActivity;
	/**
	 * 滚动时的提示用的文本View
	 */
	TextView tipView;
	/**
	 * Read directly by ChengyuListAdapter and TipScrollListener. It is set in onResume, which closes
	 * the one before, and the last is closed in onDestroy.
	 */
	Cursor cursor;
	/**
	 * 主页面listView
	 */
	private ListView listView;
	/**
	 * Fetched in onResume; onPause uses it to remove the tip, so onPause relies on an earlier
	 * onResume.
	 */
	private WindowManager windowManager;
	private WindowManager.LayoutParams windowManagerParams;
	/**
	 * listView的适配器
	 */
	private ChengyuListAdapter adapter;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Kept for the click listener and for getting the window manager in onResume.
		mainActivity = (MainActivity) this.getActivity();
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments must hold an Integer under mainIndex; a missing key gives null, and
		// unboxing it throws.
		Counters.mainIndex = (Integer) getArguments().get("mainIndex");
		View view = inflater.inflate(R.layout.frag_list, container, false);
		listView = (ListView) view.findViewById(R.id.list);
		// Inflated without a parent because it is shown as its own window, not inside the fragment
		// layout.
		tipView = (TextView) inflater.inflate(R.layout.popup_tip, null);
		return view;
	}

	@Override
	public void onDestroy() {
		if (cursor != null) {
			cursor.close();
		}
		super.onDestroy();
	}

	public void onPause() {
		// Removed here because onResume adds it again, and the window manager rejects adding a
		// view that is already attached.
		windowManager.removeView(tipView);
		// Saving the first visible row lets the next onResume, and MainActivity, restore the same
		// place.
		Counters.mainIndex = listView.getFirstVisiblePosition();
		super.onPause();
	}

	
	@Override
	public void onResume() {
		super.onResume();
		// Not focusable and not touchable, so the tip floats over the list without taking input.
		windowManagerParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager = (WindowManager) mainActivity
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(tipView, windowManagerParams);
		if (cursor != null) {
			cursor.close();
		}
		cursor = getActivity().getContentResolver().query(
				ChengyuProvider.contentUri,
				new String[] { "chengyu", "diangu", "shoucang" }, null, null,
				null);
		// A new adapter is built each time, since the previous one was tied to the cursor that was
		// just closed.
		adapter = new ChengyuListAdapter(this, getActivity());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new TipScrollListener(this));
		listView.setOnItemClickListener(new ListItemClickListener(this));
		// set appear position of listView in case of new query
		listView.setSelection(Counters.mainIndex);
	}
}
