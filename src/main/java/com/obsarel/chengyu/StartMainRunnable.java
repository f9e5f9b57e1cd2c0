/*
 * Posted by InitActivity with a 500 ms delay; it opens MainActivity, finishes the splash so back
 * does not return to it, and sets the slide transition.
 */
package com.obsarel.chengyu;

import android.content.Intent;

class StartMainRunnable implements Runnable {
	final InitActivity activity;

	StartMainRunnable(InitActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Intent intent = new Intent(this.activity, MainActivity.class);
		activity.startActivity(intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}
}
