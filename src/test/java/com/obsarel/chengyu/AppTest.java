/*
 * Robolectric tests that drive the app's activities and its content provider the way a phone
 * would, each starting from a newly built MainActivity. Robolectric records a started activity
 * instead of launching it. So the helpers turn a tap on a list or grid row into the intent the app
 * sent, and show() builds the ShowActivity from that intent. Favorites are written and read
 * through ChengyuProvider's shoucang column, and a page's star state is read from the resource its
 * drawable was made from. The list positions in the static Counters fields reach the activities,
 * so setup zeroes them, and lifecycle calls are made in the order the phone makes them.
 */
package com.obsarel.chengyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obsarel.chengyu.data.ChengyuProvider;
import com.obsarel.chengyu.state.Counters;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The app's jobs, driven through its activities as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Prefix for the provider's URIs; the tests append a path to it, such as "pre_org_chengyu/3"
	 * or one of SearchManager's suggestion paths.
	 */
	static final String BASE = "content://" + ChengyuProvider.authority + "/";
	/**
	 * Rebuilt before every test; the tests drive its lifecycle through this controller with pause,
	 * stop, restart, resume and recreate.
	 */
	ActivityController<MainActivity> main;

	@Before
	public void startMain() {
		// These fields are static, so they are set here before the activity reads them; otherwise
		// a position from earlier code would move the list.
		Counters.mainIndex = Counters.shoucangId = Counters.shoucangIndex = 0;
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Runs the work the activity posted to the main looper during setup, so views and adapters
		// are filled before a test looks at them.
		idle();
	}

	static void idle() {
		// Runs only tasks that are already due; the tests that wait on delayed work call idleFor
		// to move the clock instead.
		shadowOf(Looper.getMainLooper()).idle();
	}

	ListView list() {
		return (ListView) main.get().findViewById(R.id.list);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps row {@code position} of a list or grid and returns the intent the app sent. */
	static Intent tap(Activity activity, AdapterView<?> view, int position) {
		// With a null view, performItemClick still calls the list's item-click listener with this
		// position and row id. The shadow returns the recorded intent and removes it, so a second
		// call sees only a later start.
		view.performItemClick(null, position, view.getItemIdAtPosition(position));
		return shadowOf(activity).getNextStartedActivity();
	}

	static ShowActivity show(Intent intent) {
		// The intent's extras, such as list_flag and the position, reach the ShowActivity only
		// because it is built from the intent here.
		ShowActivity show = Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
		idle();
		return show;
	}

	/** The page that the pager shows. */
	static View page(ShowActivity show) {
		ViewPager pager = show.viewPager;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The pager lays its pages side by side and scrolls to the current one. The page shown
			// is the child whose left edge equals scrollX: with page width W and current item 3,
			// scrollX is 3W.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		// Reached when no child sits at the scroll offset, for example when the looper was not
		// idled after setCurrentItem.
		throw new AssertionError("no page shown");
	}

	void favorite(int id, String value) {
		ContentValues cv = new ContentValues();
		cv.put("shoucang", value);
		// Writes through the same provider update that the app uses; "yes" marks a favorite, and
		// the star toggle in the tests below writes "" to clear one.
		main.get().getContentResolver().update(ChengyuProvider.contentUri, cv, " _id = ?",
				new String[] { String.valueOf(id) });
	}

	@Test
	public void splashOpensTheListAfterHalfASecond() {
		InitActivity splash = Robolectric.buildActivity(InitActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// peek leaves the intent in place. Nothing is started at 400 ms, and MainActivity is
		// started by 500 ms, so the splash delay lies between the two.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void listShowsEveryIdiomFromTheCopiedDatabase() {
		// The database file exists once MainActivity has started, and the list's ten rows are read
		// from it.
		File db = main.get().getDatabasePath("chengyu.db");
		assertTrue(db.exists());
		ListView list = list();
		assertEquals(10, list.getAdapter().getCount());
		// Row 9 is the last of the ten; a null convertView makes the adapter build a new row. No
		// idiom is a favorite yet, so the row's star image is GONE.
		View row = list.getAdapter().getView(9, null, list);
		assertEquals("一石二鸟", text(row, R.id.item_chengyu));
		assertTrue(text(row, R.id.item_diangu).startsWith("扔一块石头"));
		assertEquals(View.GONE, row.findViewById(R.id.item_shoucang_img).getVisibility());
	}

	@Test
	public void listPositionIsSavedOnDestroyAndRestored() {
		// The idle lets the selection take effect before destroy saves the position into the
		// user_preference file under mainIndex.
		list().setSelection(2);
		idle();
		main.pause().stop().destroy();
		assertEquals(2, main.get().getSharedPreferences("user_preference", Context.MODE_PRIVATE)
				.getInt("mainIndex", -1));
		// Zeroing the static counter makes the new activity's position 2 come from the saved
		// preference alone.
		Counters.mainIndex = 0;
		main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		assertEquals(2, list().getFirstVisiblePosition());
	}

	@Test
	public void scrollTipShowsFirstCharacterWhileScrolling() {
		ChengyuListFragment fragment = (ChengyuListFragment) main.get().getFragmentManager()
				.findFragmentById(R.id.frag_main);
		ListView list = list();
		// The finger goes down at y=400, then the loop moves it up in 20-pixel steps to y=0, 20
		// moves over 400 ms. This scrolls the list forward, so the first visible row is past 0
		// while the tip is checked.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		for (int y = 380; y >= 0; y -= 20) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		assertEquals(View.VISIBLE, fragment.tipView.getVisibility());
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertEquals(text(list.getChildAt(0), R.id.item_chengyu).substring(0, 1),
				fragment.tipView.getText().toString());
		// The up event comes long after the last move; once the looper runs, the tip must be
		// hidden again.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, 0, 0));
		idle();
		assertEquals(View.GONE, fragment.tipView.getVisibility());
	}

	String shoucang(int id) {
		// Reads all rows in the provider's order and takes row id-1, so it relies on ids 1 to 10
		// being in that order: id 3 is cursor position 2.
		try (Cursor c = main.get().getContentResolver().query(ChengyuProvider.contentUri, null, null, null, null)) {
			c.moveToPosition(id - 1);
			return c.getString(c.getColumnIndex("shoucang"));
		}
	}

	static void tapStar(ShowActivity show) {
		page(show).findViewById(R.id.frag_item_star_img).performClick();
		idle();
	}

	static int starOf(View page) {
		ImageView star = (ImageView) page.findViewById(R.id.frag_item_star_img);
		// Reads the drawable resource the star was made from, which the tests compare with
		// star_empty and star_full.
		return shadowOf(star.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void tappedRowOpensItsDetailPageSwipesAndBackKeepsThePage() {
		// List position 2 is id 3, 井底之蛙; list_flag 0 marks a pager opened from the main list.
		Intent intent = tap(main.get(), list(), 2);
		assertEquals(0, intent.getIntExtra("list_flag", -1));
		// MainActivity is paused and stopped before ShowActivity starts, and later restarted and
		// resumed, in the order the phone uses.
		main.pause().stop();
		ShowActivity show = show(intent);
		View page = page(show);
		assertEquals("jǐng dǐ zhī wā", text(page, R.id.frag_item_pinyin_text));
		assertEquals("井底之蛙", text(page, R.id.frag_item_chengyu_text));
		assertTrue(text(page, R.id.frag_item_diangu_text).startsWith("井底的青蛙"));
		assertEquals("《庄子·秋水》", text(page, R.id.frag_item_chuchu_text));
		show.viewPager.setCurrentItem(3, false);
		idle();
		assertEquals("刻舟求剑", text(page(show), R.id.frag_item_chengyu_text));
		show.onBackPressed();
		assertTrue(show.isFinishing());
		main.restart().resume();
		idle();
		// The page left in the pager, item 3, comes back as the list's first visible row.
		assertEquals(3, list().getFirstVisiblePosition());
	}

	@Test
	public void starTogglesTheFavoriteBothWaysAndTheListShowsIt() {
		Intent intent = tap(main.get(), list(), 2);
		main.pause().stop();
		ShowActivity show = show(intent);
		assertEquals(R.drawable.star_empty, starOf(page(show)));
		tapStar(show);
		// Position 2 is _id 3; the first tap writes "yes" and the second, below, writes "".
		assertEquals("yes", shoucang(3));
		assertEquals(R.drawable.star_full, starOf(page(show)));
		show.onBackPressed();
		main.restart().resume();
		idle();
		View row = list().getAdapter().getView(2, null, list());
		assertEquals(View.VISIBLE, row.findViewById(R.id.item_shoucang_img).getVisibility());

		show = show(tap(main.get(), list(), 2));
		tapStar(show);
		assertEquals("", shoucang(3));
		assertEquals(R.drawable.star_empty, starOf(page(show)));
	}

	@Test
	public void favoriteChangeRefreshesBothPagers() throws InterruptedException {
		// list_flag 0: a page made again after the change reads the re-queried cursor
		ShowActivity show = show(tap(main.get(), list(), 2));
		tapStar(show);
		// Moving far from item 2 and back makes the pager build page 2 again, as the comment above
		// describes.
		show.viewPager.setCurrentItem(6, false);
		idle();
		show.viewPager.setCurrentItem(2, false);
		idle();
		assertEquals(R.drawable.star_full, starOf(page(show)));
		// a change from another thread: the cursor that the pages read is swapped on the main thread
		Cursor shown = show.cursor;
		// join makes the update finish first, so whatever is still pending runs only on the main
		// looper; the shown cursor stays open until idle.
		Thread change = new Thread(() -> favorite(5, "yes"));
		change.start();
		change.join();
		assertFalse(shown.isClosed());
		idle();
		assertTrue(shown.isClosed());
		show.finish();

		// list_flag 1: the favorites pager is rebuilt with one page fewer
		ShouCangActivity grid = Robolectric.buildActivity(ShouCangActivity.class).setup().get();
		show = show(tap(grid, (GridView) grid.findViewById(R.id.frag_grid_view), 1));
		assertEquals(2, show.viewPager.getAdapter().getCount());
		assertEquals("守株待兔", text(page(show), R.id.frag_item_chengyu_text));
		tapStar(show);
		// Clearing the star on that page drops it from the favorites, leaving a pager of one page.
		assertEquals(1, show.viewPager.getAdapter().getCount());
	}

	@Test
	public void menuButtonShowsAndHidesTheFavoriteButton() {
		MainActivity activity = main.get();
		// The toggle is animated; 400 ms of looper time lets it finish before expanded and the
		// favorite button's visibility are checked.
		activity.mainButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(activity.expanded);
		assertEquals(View.VISIBLE, activity.favoriteButton.getVisibility());
		activity.mainButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertFalse(activity.expanded);
		assertEquals(View.GONE, activity.favoriteButton.getVisibility());

		// shown when leaving the list: coming back collapses it
		activity.mainButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		// Leaving with the menu still open and coming back must collapse it.
		main.pause().stop().restart().resume();
		idle();
		assertFalse(activity.expanded);
		assertEquals(View.GONE, activity.favoriteButton.getVisibility());

		// recreated with saved state, as on a rotation: the button still answers
		activity = main.recreate().get();
		idle();
		activity.mainButton.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertTrue(activity.expanded);
	}

	@Test
	public void favoritesGridIsEmptyThenOpensThePagerAndKeepsItsPage() {
		main.get().favoriteButton.performClick();
		Intent intent = shadowOf(main.get()).getNextStartedActivity();
		ShouCangActivity grid = Robolectric.buildActivity(ShouCangActivity.class, intent).setup().get();
		GridView gridView = (GridView) grid.findViewById(R.id.frag_grid_view);
		// With no favorites, the grid has no cells and its frag_grid_text message is VISIBLE.
		assertEquals(0, gridView.getAdapter().getCount());
		assertEquals(View.VISIBLE, grid.findViewById(R.id.frag_grid_text).getVisibility());
		grid.finish();

		favorite(2, "yes");
		favorite(7, "yes");
		grid = Robolectric.buildActivity(ShouCangActivity.class, intent).setup().get();
		gridView = (GridView) grid.findViewById(R.id.frag_grid_view);
		assertEquals(View.GONE, grid.findViewById(R.id.frag_grid_text).getVisibility());
		// Ids 2 and 7 are favorites; grid position 1 is id 7, 卧薪尝胆.
		assertEquals("卧薪尝胆", text(gridView.getAdapter().getView(1, null, gridView),
				R.id.shoucang_grid_item_text));
		intent = tap(grid, gridView, 1);
		assertEquals(1, intent.getIntExtra("list_flag", -1));
		ShowActivity show = show(intent);
		assertEquals("卧薪尝胆", text(page(show), R.id.frag_item_chengyu_text));
		show.viewPager.setCurrentItem(0, false);
		idle();
		show.onBackPressed();
		// The pager was left on page 0, and back stores that page as the favorites position.
		assertEquals(0, Counters.shoucangIndex);
	}

	@Test
	public void searchSuggestsFromTheProviderAndEachTapOpensItsIdiom() throws Exception {
		MainActivity activity = main.get();
		// What the phone's SearchManager hands the SearchView; Robolectric's gives null.
		SearchableInfo info = SearchableInfo.getActivityMetaData(activity, activity.getPackageManager()
				.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA), 0);
		activity.searchView.setSearchableInfo(info);
		Cursor suggestions = ((SearchManager) activity.getSystemService(Context.SEARCH_SERVICE))
				.getSuggestions(info, "一", 50);
		// "一" matches two idioms, ids 9 and 10.
		assertEquals(2, suggestions.getCount());
		activity.searchView.getSuggestionsAdapter().changeCursor(suggestions);
		AdapterView.OnItemClickListener dropdown = ((android.widget.AutoCompleteTextView) activity.searchView
				.findViewById(activity.getResources().getIdentifier("android:id/search_src_text", null, null)))
				.getOnItemClickListener();
		// the suggestions are ids 9 and 10, list positions 8 and 9
		for (int position : new int[] { 1, 0 }) {
			// moveToLast leaves the cursor away from row 0, so the check passes only if the tap
			// reads the row at its own position. Position 1 gives mainIndex 9 and position 0 gives
			// 8.
			suggestions.moveToLast();
			dropdown.onItemClick(null, null, position, position);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(8 + position, intent.getIntExtra("mainIndex", -1));
		}

		// Submitting with true calls onQueryTextSubmit; its false return lets SearchView start
		// ACTION_SEARCH with the query as an extra.
		activity.searchView.setQuery("一", true);
		Intent search = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEARCH, search.getAction());
		assertEquals("一", search.getStringExtra(SearchManager.QUERY));
	}

	@Test
	public void homeAndBackCloseTheList() {
		shadowOf(main.get()).clickMenuItem(android.R.id.home);
		assertTrue(main.get().isFinishing());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Back also sets the slide animations used when leaving the list.
		assertEquals(R.anim.in_from_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.out_to_right, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void providerAnswersEachUri() {
		ContentResolver resolver = main.get().getContentResolver();
		// Each query uses a different URI: all rows, one row by id, the shoucang_chengyu table
		// with a projection and a selection, a suggestion search whose argument is "一", and a
		// shortcut refresh for id 3.
		try (Cursor all = resolver.query(ChengyuProvider.contentUri, null, null, null, null);
				Cursor one = resolver.query(Uri.parse(BASE + "pre_org_chengyu/3"), null, null, null, null);
				Cursor table = resolver.query(Uri.parse(BASE + "shoucang_chengyu"), new String[] { "chengyu" },
						"_id = ?", new String[] { "4" }, null);
				Cursor suggest = resolver.query(Uri.parse(BASE + SearchManager.SUGGEST_URI_PATH_QUERY), null,
						" ?", new String[] { "一" }, null);
				Cursor shortcut = resolver.query(Uri.parse(BASE + SearchManager.SUGGEST_URI_PATH_SHORTCUT + "/3"),
						null, null, null, null)) {
			assertEquals(10, all.getCount());
			assertEquals("井底之蛙", one.getString(one.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
			table.moveToFirst();
			assertEquals("刻舟求剑", table.getString(0));
			// The suggestion cursor holds the two matches for "一", and the first has intent data
			// id 9.
			assertEquals(2, suggest.getCount());
			assertEquals(9, suggest.getInt(suggest.getColumnIndex(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
			assertEquals("3", shortcut.getString(shortcut.getColumnIndex(SearchManager.SUGGEST_COLUMN_SHORTCUT_ID)));
			assertEquals("井底之蛙", shortcut.getString(shortcut.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		}
		assertEquals(SearchManager.SUGGEST_MIME_TYPE,
				resolver.getType(Uri.parse(BASE + SearchManager.SUGGEST_URI_PATH_QUERY)));
		assertEquals("vnd.android.cursor.item/vnd.example.android.searchabledict",
				resolver.getType(Uri.parse(BASE + "pre_org_chengyu/3")));
		ContentValues cv = new ContentValues();
		cv.put("shoucang", "yes");
		// The update matches _id 3 alone, so one row changes.
		assertEquals(1, resolver.update(ChengyuProvider.contentUri, cv, " _id = ?", new String[] { "3" }));
	}

	@Test
	public void providerRefusesUnknownUrisAndSuggestionsWithoutText() {
		ContentResolver resolver = main.get().getContentResolver();
		// The path "chengyu" is not a URI the provider knows.
		assertThrows(IllegalArgumentException.class,
				() -> resolver.query(Uri.parse(BASE + "chengyu"), null, null, null, null));
		// A suggestion query with no selection arguments has no text to match, and the provider
		// rejects it.
		assertThrows(IllegalArgumentException.class,
				() -> resolver.query(Uri.parse(BASE + SearchManager.SUGGEST_URI_PATH_QUERY), null, null, null, null));
	}
}
