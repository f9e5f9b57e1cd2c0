/*
 * On any change under ChengyuProvider.contentUri, it closes ShowActivity's cursor, runs the same
 * query as onCreate for the current list flag, and sends message 0 so ShowMessageHandler refreshes
 * the pager.
 */
package com.obsarel.chengyu;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.obsarel.chengyu.data.ChengyuProvider;

public class ShowContentObserver extends ContentObserver {
	/**
	 * showActivity实例
	 */
	final ShowActivity activity;
	
	public ShowContentObserver(ShowActivity activity, Handler handler) {
		// ShowActivity passes its handler, so onChange runs on the main thread rather than a binder
		// thread.
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		// Pages already built keep the values copied into their Bundle, so closing the old cursor
		// does not blank them.
		if (activity.cursor != null) {
			activity.cursor.close();
		}
		if (ShowActivity.listFlag == 0) {
			activity.cursor = activity.getContentResolver().query(ChengyuProvider.contentUri, null, null,
					null, null);
		} else if (ShowActivity.listFlag == 1) {
			activity.cursor = activity.getContentResolver().query(
					Uri.parse("content://" + ChengyuProvider.authority
							+ "/shoucang_chengyu"),
					new String[] { "_id", "pinyin", "chengyu", "diangu",
							"chuchu", "shoucang" }, "shoucang = ?",
					new String[] { "yes" }, null);
		}
		// The refresh is sent as a message instead of done inline, so the pager update runs after
		// this callback returns.
		activity.handler.obtainMessage(0).sendToTarget();
	}
}
