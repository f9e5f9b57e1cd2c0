/*
 * Opens ShowActivity on the tapped row of the main list, passing its position as mainIndex and
 * list flag 0, then plays the slide-in-from-right transition.
 */
package com.obsarel.chengyu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ListItemClickListener implements OnItemClickListener {
	final ChengyuListFragment fragment;

	ListItemClickListener(ChengyuListFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(fragment.mainActivity,
				ShowActivity.class);
		Bundle bundle = new Bundle();
		// 下一个页面需要知道它的位置
		bundle.putInt("mainIndex", position);
		// Flag 0 makes ShowActivity load the full list and save back to Counters.mainIndex.
		bundle.putInt("list_flag", 0);
		intent.putExtras(bundle);
		// Started through the fragment, but the transition is set on its activity right after the
		// start call, where Android expects it.
		fragment.startActivity(intent);
		fragment.mainActivity.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}
}
