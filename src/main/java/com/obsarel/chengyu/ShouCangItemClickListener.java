package com.obsarel.chengyu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.obsarel.chengyu.state.Counters;

class ShouCangItemClickListener implements OnItemClickListener {
	final ShouCangActivity activity;

	ShouCangItemClickListener(ShouCangActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ShowActivity.class);
		Bundle bundle = new Bundle();
		// Counters.shoucangId takes the row id. Integer.valueOf throws for ids beyond the int range.
		Counters.shoucangId = Integer.valueOf(id + "");
		// ShowActivity opens the favorites pager at this position.
		Counters.shoucangIndex = position;
		// Favorites need no mainIndex; the start page comes from Counters.shoucangIndex.
		bundle.putInt("list_flag", 1);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}
}
