/*
 * Shows favorite idioms in a grid by querying the shoucang_chengyu path for rows whose shoucang
 * column is yes. Each resume replaces the cursor, rebuilds a SimpleCursorAdapter that maps chengyu
 * to the item text, and scrolls to Counters.shoucangIndex; onStop closes the cursor. Taps go to
 * ShouCangItemClickListener, and leaving with back saves the grid position.
 */
package com.obsarel.chengyu;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.obsarel.chengyu.state.Counters;
import com.obsarel.chengyu.data.ChengyuProvider;

public class ShouCangActivity extends Activity {
	/**
	 * 收藏对应GridView
	 */
	private GridView gridView;
	/**
	 * 显示空数据库时的文字
	 */
	private TextView emptyText;
	/**
	 * 相应的游标
	 */
	private Cursor cursor;

	/**
	 * 响应回退键
	 */
	public void onBackPressed() {
		super.onBackPressed();
		// Saves the grid position to Counters.shoucangIndex before the exit animation.
		Counters.shoucangIndex = gridView.getFirstVisiblePosition();
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.frag_grid);
		gridView = (GridView) findViewById(R.id.frag_grid_view);
		emptyText = (TextView) findViewById(R.id.frag_grid_text);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Re-queried on every resume so changes made in ShowActivity appear. The previous cursor is
		// closed here, and each one in onStop.
		if (cursor != null) {
			cursor.close();
		}
		// _id is in the projection because SimpleCursorAdapter requires that column.
		cursor = getContentResolver().query(
				Uri.parse("content://" + ChengyuProvider.authority
						+ "/shoucang_chengyu"), 
				new String[] { "_id", "chengyu", "diangu", "shoucang" },
				"shoucang = ? ", new String[] { "yes" }, null);
		// 数据库为空的时候，用来提示空
		if (cursor.getCount() == 0) {
			// With zero matching rows, the empty-text label is shown.
			emptyText.setVisibility(View.VISIBLE);
		}
		// With FLAG_REGISTER_CONTENT_OBSERVER, the adapter watches the cursor for content changes
		// while this screen is open.
		gridView.setAdapter(new SimpleCursorAdapter(this,
				R.layout.shoucang_grid_item, cursor,
				new String[] { "chengyu" }, new int[] {
						R.id.shoucang_grid_item_text },
				SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER));
		gridView.setOnItemClickListener(new ShouCangItemClickListener(this));
		// 恢复上次的位置
		gridView.setSelection(Counters.shoucangIndex);
	}
	
	@Override
	protected void onStop() {
		// Activity保存到后台的时候要释放cursor对象
		if (cursor != null) {
			cursor.close();
		}
		super.onStop();
	}
}
