/*
 * Shows the floating tip label while the list is moving and hides it when the list settles; during
 * a scroll the label shows the first character of the top visible idiom.
 */
package com.obsarel.chengyu;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

/**
 * 列表滑动时显示当前第一个成语首字的提示条
 * 
 */
class TipScrollListener implements OnScrollListener {
	/**
	 * 滑动时提示条是否显示
	 */
	boolean scrolling;
	/**
	 * 列表对应的fragment
	 */
	final ChengyuListFragment fragment;

	TipScrollListener(ChengyuListFragment fragment) {
		this.fragment = fragment;
		scrolling = false;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 在提示条打开的情况下，跟随滑动更新内容
		if (scrolling) {
			// 确保正确性
			if (fragment.cursor.moveToPosition(firstVisibleItem)) {
				// substring(0, 1) keeps only the first character, so 一帆风顺 shows 一.
				fragment.tipView.setText(fragment.cursor.getString(
						fragment.cursor.getColumnIndex("chengyu")).substring(0,
						1));
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any state other than idle, whether touch scrolling or a fling, counts as moving.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
			scrolling = false;
			fragment.tipView.setVisibility(View.GONE);
		} else {
			scrolling = true;
			fragment.tipView.setVisibility(View.VISIBLE);
		}
	}
}
