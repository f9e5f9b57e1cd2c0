/*
 * Main screen: sets up the custom action bar, the toggle and favorites buttons and the search
 * view, and on each resume replaces the frag_main container with a new ChengyuListFragment built
 * from Counters.mainIndex. On a fresh start it reads the saved list position from user_preference
 * and, if chengyu.db is absent, copies the bundled database from raw resources into the app's
 * databases directory. onDestroy writes the position back. Tapping the main button rotates it and,
 * through ToggleAnimationListener, fades the favorites button in or out; MainAnimationHandler
 * collapses it again when the screen resumes while expanded.
 */
package com.obsarel.chengyu;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;

import com.obsarel.chengyu.state.Counters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@SuppressLint("NewApi")
public class MainActivity extends Activity implements OnClickListener {
	/**
	 * 主Fragement对应的容器
	 */
	private FrameLayout frameContainer;
	/**
	 * 开关按钮动画
	 */
	Animation fadeAnimation;
	/**
	 * Rotated by onClick and by MainAnimationHandler; whether it is expanded is held in the
	 * expanded field.
	 */
	ImageView mainButton;
	/**
	 * 收藏按钮
	 */
	ImageView favoriteButton;
	/**
	 * 搜索控件
	 */
	SearchView searchView;
	/**
	 * True while the favorites button is shown; ToggleAnimationListener flips it and
	 * MainAnimationHandler clears it.
	 */
	boolean expanded = false;
	/**
	 * Chooses list flag 0 or 1 for the fragment and, when false, swaps the button images in
	 * onCreate.
	 */
	private boolean isStar = true;
	
	/**
	 * Created with the activity on the main thread, so its messages are handled there.
	 */
	public Handler animationHandler = new MainAnimationHandler(this);

	/**
	 * Action bar元素被按下时，会调用该回调函数
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The home (up) button closes this screen; the call still falls through to the
			// superclass.
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 如果通过搜索结果跳转过来，将包含搜索条件
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// Extras without a mainIndex stop here, before handleIntent; an intent with no extras
			// at all still reaches handleIntent.
			if (bundle.get("mainIndex") == null) {
				return;
			}
			// The extra must be an Integer, or the cast fails.
			Counters.mainIndex = (Integer) bundle.get("mainIndex");
		}
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {

		}
		// 如果是搜索的话
		else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@SuppressLint("CommitPrefEdits")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_main:
			// 动画旋转实现
			Animation actionButtonAnimation = new RotateAnimation(
					expanded ? -32 : 0, expanded ? 0 : -32,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			// The rotation runs between 0 and -32 degrees around the button's centre: collapsed
			// goes from 0 to -32, expanded goes from -32 back to 0.
			actionButtonAnimation.setDuration(350);
			// Fill-after keeps the button at its end angle, so the next rotation starts where this
			// one stopped.
			actionButtonAnimation.setFillAfter(true);
			// expanded flips only when the animation ends, so a second tap within the 350 ms still
			// rotates in the old direction.
			actionButtonAnimation
					.setAnimationListener(new ToggleAnimationListener(this));
			mainButton.startAnimation(actionButtonAnimation);
			break;
		case R.id.imgbtn_favorite:
			// 启动收藏Activity
			Intent shoucangIntent = new Intent(this, ShouCangActivity.class);
			// An empty bundle; ShouCangActivity reads no extras from it.
			Bundle shoucangBundle = new Bundle();
			shoucangIntent.putExtras(shoucangBundle);
			startActivity(shoucangIntent);
			overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Null when the layout has no frag_main, which also forces the startup branch below.
		frameContainer = (FrameLayout) findViewById(R.id.frag_main);
		// 加载菜单按钮
		mainButton = (ImageView) findViewById(R.id.imgbtn_main);
		mainButton.setOnClickListener(this);
		// 加载收藏按钮
		favoriteButton = (ImageView) findViewById(R.id.imgbtn_favorite);
		favoriteButton.setOnClickListener(this);

		if (!isStar) {
			mainButton.setImageResource(R.drawable.star_full);
			favoriteButton.setImageResource(R.drawable.ic_launcher);
		}
		View v = LayoutInflater.from(this).inflate(R.layout.actionbar_layout, null);
		ActionBar actionBar = getActionBar();
		actionBar.setCustomView(v);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.action_bar_background));
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.show();
		
		// The preference restore and database copy run on a fresh start, or when the layout has no
		// frag_main container. A recreation with saved state and a container skips them.
		if (null == frameContainer || null == savedInstanceState) {
			// The default of 0 starts the list at the top when no position has been saved.
			SharedPreferences preference = this.getSharedPreferences("user_preference", Context.MODE_PRIVATE);
			Counters.mainIndex = preference.getInt("mainIndex", 0);
			
			// copy database from raw resource to database directory
			String fileDirectory = this.getFilesDir().getPath();
			// The databases directory is taken as a sibling of the files directory: a files path
			// of /data/data/app/files becomes /data/data/app/databases.
			fileDirectory = fileDirectory.substring(0, fileDirectory.lastIndexOf("/"))
					+ "/databases";
			File file = new File(fileDirectory + "/" + "chengyu.db");
			// check whether the database file is included in the
			// system
			if (!file.exists()) {
				// The copy runs only when chengyu.db is missing, so an existing database, with any
				// favorites saved in it, is not overwritten.
				file = new File(fileDirectory);

				if (!file.exists())
					file.mkdir();
				InputStream is = this.getResources().openRawResource(
						R.raw.chengyu);
				try {
					FileOutputStream out = new FileOutputStream(fileDirectory
							+ "/" + "chengyu.db");
					// Copies in 1 KB chunks until read returns 0 or -1.
					byte[] buffer = new byte[1024];
					int length;
					while ((length = is.read(buffer)) > 0) {
						out.write(buffer, 0, length);
					}
					is.close();
					out.close();
				} catch (Exception e) {
					// A failed copy is only logged, and startup continues.
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_activity_action, menu);
		// Wires the search view to this activity's searchable configuration, so the system
		// supplies suggestions and search intents.
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchMenuItem = menu.findItem(R.id.search);
		searchView = (SearchView) searchMenuItem.getActionView();
		searchView.setSearchableInfo(searchManager
				.getSearchableInfo(getComponentName()));
		// The search box is shown expanded instead of as an icon.
		searchView.setIconifiedByDefault(false);
		searchView.setOnSuggestionListener(new SuggestionClickListener(this));
		searchView.setOnQueryTextListener(new SearchQueryTextListener(this));
		return true;
	}

	/**
	 * Activity销毁时，保存状态
	 */
	protected void onDestroy() {
		SharedPreferences preference = this.getSharedPreferences("user_preference",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor =preference.edit();
		editor.putInt("mainIndex", Counters.mainIndex);
		// commit writes synchronously, so the position is on disk before the activity goes away.
		editor.commit();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 更新主页面列表
		ChengyuListFragment fragment = new ChengyuListFragment();
		Bundle bundle = new Bundle();
		// The fragment reads this back into Counters.mainIndex in its onCreateView.
		bundle.putInt("mainIndex", Counters.mainIndex);

		if (isStar) {
			// mainbutton为star
			bundle.putInt("list_flag", 0);
		} else {
			// mainbutton为shoucang
			bundle.putInt("list_flag", 1);
		}

		fragment.setArguments(bundle);
		// replace discards the previous fragment on every resume, and that fragment closes its
		// cursor in onDestroy.
		getFragmentManager().beginTransaction()
				.replace(R.id.frag_main, fragment).commit();
		// 初始化的时候，把搜索框扩展，用户可以直接输入自己要搜索的成语
		if (searchView != null) {
			// Expands the search box without leaving keyboard focus in it.
			searchView.setIconified(false);
			searchView.clearFocus();
		}

		if (expanded) {
			// When the buttons were left expanded, message 1 makes MainAnimationHandler rotate
			// back and hide the favorites button.
			animationHandler.obtainMessage(1).sendToTarget();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		// 纪录这个索引，回来的时候还处于相同位置
		ListView listView = (ListView) frameContainer.findViewById(R.id.list);
		// Stored so onDestroy saves it and the next fragment opens at the same row.
		Counters.mainIndex = listView.getFirstVisiblePosition();
		super.onStop();
	}
}
