/*
 * Pages through idiom details in a ViewPager, one ChengyuItemFragment per cursor row. The
 * list_flag extra picks the source: 0 queries the full table and opens at mainIndex, and 1 queries
 * favorites and opens at Counters.shoucangIndex. A ShowContentObserver registered in onCreate and
 * unregistered in onDestroy re-queries on data changes and signals handler, which refreshes the
 * pager. Back stores the current page in the counter that matches the flag.
 */
package com.obsarel.chengyu;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import com.obsarel.chengyu.state.Counters;
import com.obsarel.chengyu.data.ChengyuProvider;

/**
 * 内容对应的显示Activity
 *
 */
public class ShowActivity extends FragmentActivity {
	ViewPager viewPager;
	private int startIndex;
	/**
	 * 得到对应的成语列表对应的cursor区域
	 */
	Cursor cursor;
	/**
	 * contentObserver去监听数据库的变化
	 */
	private ContentObserver observer;
	/**
	 * handler与数据库更新分开
	 */
	Handler handler = new ShowMessageHandler(this);
	/**
	 * Static, so ShowContentObserver and ShowMessageHandler read it without an instance; the most
	 * recently created ShowActivity sets it.
	 */
	static int listFlag;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Flag 0 returns to the main list and flag 1 to favorites; each gets the page it should
		// reopen at.
		if (listFlag == 0) {
			Counters.mainIndex = viewPager.getCurrentItem();
		} else if (listFlag == 1) {
			Counters.shoucangIndex = viewPager.getCurrentItem();
		}
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show);

		// 监听数据库变化以更新界面
		observer = new ShowContentObserver(this, handler);
		// notifyForDescendants is true, so changes to any URI below contentUri also trigger the
		// observer.
		getContentResolver().registerContentObserver(
				ChengyuProvider.contentUri, true, observer);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The flag must be present as an Integer; unboxing a missing value throws.
		listFlag = (Integer) bundle.get("list_flag");
		if (listFlag == 0) {
			startIndex = (Integer) bundle.get("mainIndex");
			
			// A null projection returns every column, which covers the six that ShowPagerAdapter
			// reads.
			cursor = getContentResolver().query(ChengyuProvider.contentUri, null,
					null, null, null);
			// The adapter reads this activity's cursor field, so the cursor must be set before the
			// pager is attached.
			ShowPagerAdapter adapter = new ShowPagerAdapter(this, getSupportFragmentManager());
			viewPager = (ViewPager) findViewById(R.id.pager);
			viewPager.setAdapter(adapter);
			// Opens at the tapped row: mainIndex 12 shows the thirteenth idiom.
			viewPager.setCurrentItem(startIndex);
			adapter.notifyDataSetChanged();
		} else if (listFlag == 1) {
			cursor = getContentResolver().query(
					Uri.parse("content://" + ChengyuProvider.authority
							+ "/shoucang_chengyu"),
					new String[] { "_id", "pinyin", "chengyu", "diangu",
							"chuchu", "shoucang" }, "shoucang = ?",
					new String[] { "yes" }, null);
			ShowPagerAdapter adapter = new ShowPagerAdapter(this, getSupportFragmentManager());
			viewPager = (ViewPager) findViewById(R.id.pager);
			viewPager.setAdapter(adapter);
			// The start page comes from Counters.shoucangIndex, which ShouCangItemClickListener sets
			// on click.
			viewPager.setCurrentItem(Counters.shoucangIndex);
			adapter.notifyDataSetChanged();
		}
	}

	// 相应的cursor要释放
	protected void onDestroy() {
		if (cursor != null) {
			cursor.close();
		}
		// Unregistering stops the resolver from holding this finished activity through the
		// observer.
		getContentResolver().unregisterContentObserver(observer);
		super.onDestroy();
	}
}
