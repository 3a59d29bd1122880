/*
 * Robolectric tests of MainActivity's bottom bar and settings menu: the day, night and qingxin
 * themes, the text-size bar, sharing, bar-hiding swipes and back handling. Before each test a
 * fresh launch from the launcher waits for the title and drains the activities it started, so
 * later next() calls see only what the test itself starts. Themes and text size are read back from
 * the "user_data" preferences and, after a new open(), from the new activity, which shows that
 * settings survive a restart. Touches are sent as raw MotionEvents, either straight to a view or
 * through the root view at a point in window coordinates.
 */
package com.lannedor.app.dayarticlefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.test.TestActivity;
import com.lannedor.test.VideoActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScreenControlsTest extends AppStart.Served {

	private MainActivity main;
	private SharedPreferences prefs;

	@Before
	public void start() throws Exception {
		// Every test starts from a main activity whose launch side effects have already been
		// drained by open().
		main = open();
		prefs = main.getSharedPreferences("user_data", 0);
	}

	/** Starts (or restarts) the app from its launcher and drains what it started. */
	private static MainActivity open() throws Exception {
		MainActivity m = (MainActivity) AppStart.launch(AppStart.launchIntent());
		AppStart.idleUntil(() -> AppStart.text(m, R.id.article_title).length() > 0);
		next(m);
		return m;
	}

	/** The last activity started (null if none), clearing the list. */
	private static Intent next(Activity a) {
		// Drains all started activities and keeps the last one; returns null when nothing was
		// started.
		Intent last = null;
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;)
			last = i;
		return last;
	}

	/** The ACTION_SEND the share stand-in put in the chooser. */
	private static Intent shared(Activity a) {
		// The share opens a chooser, whose EXTRA_INTENT carries the ACTION_SEND with the subject
		// and text.
		return next(a).getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Idling the main looper lets any dialog, toast or started activity from the click take
		// effect before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void dialogButton(int which) {
		AppStart.press(ShadowAlertDialog.getLatestAlertDialog(), which);
	}

	private static int res(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	private static void touch(View v, int action, float x, float y) {
		// downTime and eventTime are both 0, and metaState is 0.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/** A finger put down at x 150 and moved dx px sideways; gives the view's scroll x. */
	private static int drag(View v, float dx) {
		// A down and then two moves, halfway and then the full dx, all at y 5; the result is the
		// scroll x after the last move.
		touch(v, MotionEvent.ACTION_DOWN, 150, 5);
		touch(v, MotionEvent.ACTION_MOVE, 150 + dx / 2, 5);
		touch(v, MotionEvent.ACTION_MOVE, 150 + dx, 5);
		return v.getScrollX();
	}

	/** A finger put down on v's middle and moved dy px (down when positive), sent through the window. */
	private static void swipe(View v, float dy) {
		// Takes v's middle in window coordinates and sends the events to the root view, so the
		// parents see the gesture the way a real touch would.
		int[] at = new int[2];
		v.getLocationInWindow(at);
		float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
		touch(v.getRootView(), MotionEvent.ACTION_DOWN, x, y);
		touch(v.getRootView(), MotionEvent.ACTION_MOVE, x, y + dy);
	}

	private static void assertNight(MainActivity m, boolean night) {
		int text = m.getResources().getColor(night ? R.color.article_col_night : R.color.article_col);
		int title = m.getResources().getColor(night ? R.color.title_col_night : R.color.article_col);
		assertEquals(text, ((TextView) m.findViewById(R.id.article_text)).getCurrentTextColor());
		assertEquals(title, ((TextView) m.findViewById(R.id.article_title)).getCurrentTextColor());
		// The day background is -1, opaque white as an ARGB int.
		assertEquals(night ? -1711276033 : -1,
				((ColorDrawable) m.findViewById(R.id.app_container).getBackground()).getColor());
		assertEquals(night ? R.drawable.bottom_back_night : R.drawable.bottom_back,
				res(m.findViewById(R.id.main_bottom_bar).getBackground()));
		assertEquals(night ? R.drawable.bottom_bar_set_selector_night : R.drawable.bottom_bar_set_selector,
				res(((ImageView) m.findViewById(R.id.bottom_bar_set)).getDrawable()));
		assertEquals(night ? View.VISIBLE : View.GONE, shown(m, R.id.setmenu_night_ok));
		assertEquals(night ? View.GONE : View.VISIBLE, shown(m, R.id.setmenu_day_ok));
	}

	/** Set menu -> night, kept at a restart, -> day; qingxin is locked until the dialog's 分享. */
	@Test
	public void themesFromTheSetMenu() throws Exception {
		click(main, R.id.bottom_bar_set);
		assertEquals(View.VISIBLE, shown(main, R.id.main_bottom_bar_setmenu));
		click(main, R.id.setmenu_night);
		assertNight(main, true);
		// Night is stored as naightModel 1, and a new open() restores it.
		assertEquals(1, prefs.getInt("naightModel", 0));
		MainActivity m = open();
		assertNight(m, true);
		click(m, R.id.setmenu_day);
		assertNight(m, false);
		// Day is stored as naightModel 0.
		assertEquals(0, prefs.getInt("naightModel", 1));

		click(m, R.id.setmenu_qingxin);
		// The negative button keeps qingxin locked and starts nothing.
		dialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(prefs.getBoolean("qingxin_lock", true));
		assertEquals(View.VISIBLE, shown(m, R.id.setmenu_qingxin_lock));
		assertEquals(null, next(m));
		click(m, R.id.setmenu_qingxin);
		// The positive button unlocks qingxin and opens the share chooser with the default
		// subject.
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertFalse(prefs.getBoolean("qingxin_lock", true));
		assertEquals(View.GONE, shown(m, R.id.setmenu_qingxin_lock));
		assertEquals("这款美文FM很适合我们这种文艺青年啊~~~", shared(m).getStringExtra(Intent.EXTRA_SUBJECT));
		// With qingxin unlocked, a tap applies it: main_pic is hidden and the background is one of
		// the four meitu drawables.
		click(m, R.id.setmenu_qingxin);
		assertEquals(View.GONE, shown(m, R.id.main_pic));
		assertEquals(View.VISIBLE, shown(m, R.id.setmenu_qingxin_ok));
		assertTrue(Arrays.asList(R.drawable.meitu0, R.drawable.meitu1, R.drawable.meitu2, R.drawable.meitu3)
				.contains(res(m.findViewById(R.id.app_container).getBackground())));
	}

	/** Rules: the share text comes from the online config; the unlock and qingxin survive a restart. */
	@Test
	public void qingxinUnlockUsesOnlineConfigAndIsKept() throws Exception {
		// A share_app_text in the online config replaces the default subject, and the share text
		// is that text, a space and a link.
		main.getSharedPreferences("umeng_online_config", 0).edit().putString("share_app_text", "读美文").commit();
		click(main, R.id.setmenu_qingxin);
		dialogButton(AlertDialog.BUTTON_POSITIVE);
		Intent send = shared(main);
		assertEquals("读美文", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("读美文 http"));
		click(main, R.id.setmenu_qingxin);
		MainActivity m = open();
		// Qingxin is stored as naightModel 2 and stays unlocked after a restart.
		assertEquals(2, prefs.getInt("naightModel", 0));
		assertEquals(View.GONE, shown(m, R.id.setmenu_qingxin_lock));
		assertEquals(View.VISIBLE, shown(m, R.id.setmenu_qingxin_ok));
	}

	/** A touch on the size bar sets the step (y - bar/2) / bar * 10; text is base + 2 px a step, kept. */
	@Test
	public void textSizeFromTheSizeBar() throws Exception {
		TextView text = (TextView) main.findViewById(R.id.article_text);
		float base = text.getTextSize();
		click(main, R.id.bottom_bar_set);
		View size = main.findViewById(R.id.setmenu_size);
		int bar = main.findViewById(R.id.setmenu_size_bar).getHeight();
		assertTrue(bar > 0);
		// Step = (y - bar/2) / bar * 10: at y 0 that gives -5, so text is base - 10 px at 2 px a
		// step.
		touch(size, MotionEvent.ACTION_DOWN, 5, 0);
		assertEquals(-5, prefs.getInt("webview_textsize", 0));
		assertEquals(base - 10, text.getTextSize(), 0.01);
		// At y = bar/2 + 0.35 bar the step is 3.5, stored as 3, so text is base + 6 px; a new
		// open() keeps it through webview_textsize.
		touch(size, MotionEvent.ACTION_DOWN, 5, bar / 2 + bar * 0.35f);
		assertEquals(3, prefs.getInt("webview_textsize", 0));
		assertEquals(base + 6, text.getTextSize(), 0.01);
		MainActivity m = open();
		assertEquals(base + 6, ((TextView) m.findViewById(R.id.article_text)).getTextSize(), 0.01);
	}

	/** The bottom bar's share hands over 《title》作者:author and the stored path with the share mark. */
	@Test
	public void shareFromTheBottomBar() {
		click(main, R.id.bottom_bar_share);
		Intent send = shared(main);
		// substring(3) drops the "By " prefix from the author view.
		String title = "《" + AppStart.text(main, R.id.article_title) + "》作者:"
				+ AppStart.text(main, R.id.article_author).substring(3);
		assertEquals(title, send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the subject, a space, the stored last_path and the share suffix.
		assertEquals(title + " " + prefs.getString("last_path", null) + "&target=share&app=dayarticlefm",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Moves of more than 8 px hide or show the bars, the collect icon follows; page 2 eats touches. */
	@Test
	public void swipesHideAndShowTheBars() {
		View text = main.findViewById(R.id.article_text);
		ImageView collect = (ImageView) main.findViewById(R.id.bottom_bar_collect);
		// After an 8 px move the bottom bar is gone; a 9 px move down shows both bars again and a
		// 9 px move up hides both.
		swipe(text, 8);
		assertEquals(View.GONE, shown(main, R.id.main_bottom_bar));
		swipe(text, 9);
		assertEquals(View.VISIBLE, shown(main, R.id.main_bottom_bar));
		assertEquals(View.VISIBLE, shown(main, R.id.home_top_bar));
		assertEquals(R.drawable.bottom_bar_collect, res(collect.getDrawable()));
		swipe(text, -9);
		assertEquals(View.GONE, shown(main, R.id.main_bottom_bar));
		assertEquals(View.GONE, shown(main, R.id.home_top_bar));
		click(main, R.id.bottom_bar_set);
		// With the set menu open, an upward swipe closes the menu.
		swipe(text, -9);
		assertEquals(View.GONE, shown(main, R.id.main_bottom_bar_setmenu));

		// Collecting the article changes the collect icon to its "on" drawable once the bars are
		// shown again.
		click(main, R.id.btn_collect);
		swipe(text, 9);
		assertEquals(R.drawable.bottom_bar_collect_on, res(collect.getDrawable()));

		// A sideways drag moves the pager on the article page, not on the second page.
		ViewPager pager = main.viewPager;
		// Dragging left 100 px moves the pager on page 0; on page 1 a drag of 100 px leaves its
		// scroll x as it was.
		assertTrue(drag(pager, -100) > 0);
		pager.setCurrentItem(1, false);
		int x = pager.getScrollX();
		assertTrue(x > 0);
		assertEquals(x, drag(pager, 100));
	}

	/** Back closes each screen, reached the way the app opens it, through BackPressHelper. */
	@Test
	public void backClosesEveryScreen() throws Exception {
		click(main, R.id.btn_top_collect);
		// Each screen is launched from the intent its parent started, so each runs with the extras
		// the app gives it.
		Activity collect = AppStart.launch(next(main));
		click(collect, R.id.collect_recommend);
		Activity recommend = AppStart.launch(next(collect));
		click(main, R.id.main_send_text);
		Activity comment = AppStart.launch(next(main));
		Activity test = AppStart.launch(new Intent(main, TestActivity.class));
		// Registers a 1000 ms clip with no preparation delay for this path, so the video screen's
		// MediaPlayer has data to load.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Environment.getExternalStorageDirectory().getPath()
				+ "/AppBox/images/sgz.jpg"), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Activity video = AppStart.launch(new Intent(main, VideoActivity.class));
		for (Activity a : Arrays.asList(main, collect, recommend, comment, test, video)) {
			assertFalse(a.isFinishing());
			a.onBackPressed();
			assertTrue(a.getClass().getSimpleName(), a.isFinishing());
		}
	}
}
