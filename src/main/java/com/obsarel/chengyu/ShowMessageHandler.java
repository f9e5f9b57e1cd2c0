package com.obsarel.chengyu;

import android.os.Handler;
import android.os.Message;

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
		// because its row count can change, then stays on the current page.
		case 0:
			if (ShowActivity.listFlag == 0) {
				activity.viewPager.getAdapter().notifyDataSetChanged();
			} else if (ShowActivity.listFlag == 1) {
				int current = activity.viewPager.getCurrentItem();
				ShowPagerAdapter adapter = new ShowPagerAdapter(activity,
						activity.getSupportFragmentManager());
				activity.viewPager.setAdapter(adapter);
				activity.viewPager.setCurrentItem(current);
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
