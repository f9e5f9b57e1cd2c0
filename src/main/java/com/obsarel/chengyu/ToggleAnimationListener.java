/*
 * Completes the main-button toggle started in MainActivity.onClick: when the rotation ends, it
 * flips activity.expanded and fades the favorites button in when expanded or out when collapsed,
 * over 350 ms.
 */
package com.obsarel.chengyu;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

class ToggleAnimationListener implements AnimationListener {
	final MainActivity activity;

	ToggleAnimationListener(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Flipping here rather than at tap time keeps expanded matching the angle the button was
		// left at.
		activity.expanded = !activity.expanded;
		if (activity.expanded) {
			activity.fadeAnimation = new AlphaAnimation(0, 1);
			activity.fadeAnimation.setDuration(350);
			activity.fadeAnimation.setFillAfter(true);
			activity.favoriteButton.setVisibility(View.VISIBLE);
			activity.favoriteButton.startAnimation(activity.fadeAnimation);
		} else {
			// Both branches replace activity.fadeAnimation, the same field MainAnimationHandler
			// overwrites when it collapses the buttons.
			activity.fadeAnimation = new AlphaAnimation(1, 0);
			activity.fadeAnimation.setDuration(350);
			activity.fadeAnimation.setFillAfter(true);
			activity.favoriteButton.setVisibility(View.GONE);
			activity.favoriteButton.startAnimation(activity.fadeAnimation);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
