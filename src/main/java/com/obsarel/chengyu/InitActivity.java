/*
 * Shows the init layout as a title-less splash screen and, after 500 ms on the main thread, hands
 * over to StartMainRunnable, which opens MainActivity.
 */
package com.obsarel.chengyu;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

public class InitActivity extends Activity {
	/**
	 * 用来显示简单的startup画面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.init);
		new Handler().postDelayed(new StartMainRunnable(this), 500);
	}
}
