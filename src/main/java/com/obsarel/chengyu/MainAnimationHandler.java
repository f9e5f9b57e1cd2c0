/*
 * Handles message 1 from MainActivity.onResume by collapsing the expanded buttons: it rotates the
 * main button from -32 back to 0 degrees over 500 ms and fades the favorites button out. Other
 * message codes are ignored.
 */
package com.obsarel.chengyu;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

class MainAnimationHandler extends Handler {
	final MainActivity activity;

	MainAnimationHandler(MainActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			Animation actionButtonAnimation = new RotateAnimation(
					-32, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			actionButtonAnimation.setDuration(500);
			actionButtonAnimation.setFillAfter(true);
			// Cleared here directly, because no ToggleAnimationListener is attached to this
			// rotation.
			activity.expanded = false;
			activity.mainButton.startAnimation(actionButtonAnimation);
			activity.fadeAnimation = new AlphaAnimation(1, 0);
			activity.fadeAnimation.setDuration(500);
			activity.fadeAnimation.setFillAfter(true);
			activity.favoriteButton.setVisibility(View.GONE);
			activity.favoriteButton.startAnimation(activity.fadeAnimation);
			break;
		}
	}
}
