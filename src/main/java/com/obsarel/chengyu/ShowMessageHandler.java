package com.obsarel.chengyu;

import android.os.Handler;
import android.os.Message;

import com.obsarel.chengyu.state.Counters;

/**
 * 显示界面对应的Handler
 *
 */
class ShowMessageHandler extends Handler {
	/**
	 * showActivity实例
	 */
	final ShowActivity activity;

	ShowMessageHandler(ShowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// 当数据变化时，更新显示对应item
		switch (msg.what) {
		// Sent by ShowContentObserver after it re-queries. The favorites view rebuilds its adapter
		// because its row count can change, then returns to Counters.third.
		case 0:
			if (ShowActivity.listFlag == 0) {
				activity.viewPager.getAdapter().notifyDataSetChanged();
			} else if (ShowActivity.listFlag == 1) {
				ShowPagerAdapter adapter = new ShowPagerAdapter(activity,
						activity.getSupportFragmentManager());
				activity.viewPager.setAdapter(adapter);
				activity.viewPager.setCurrentItem(Counters.third);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
