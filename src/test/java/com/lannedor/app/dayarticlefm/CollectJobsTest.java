/*
 * Robolectric tests of collecting articles and of the collect screen, run against the article
 * server that AppStart.Served starts for each test. Helpers drive MainActivity by clicking its
 * views and read back the "user_data" preferences and the per-article "user_collect"+id
 * preferences that the app writes. openCollects keeps the for-result intent in opened so that a
 * test can hand the collect screen's result back to MainActivity itself. collectTwo is the shared
 * setup: today's article is collected, then a random one. swipe feeds touch events to the first
 * list row and draws the window so the row's slide can finish.
 */
package com.lannedor.app.dayarticlefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** Collect, the collect screen, delete, feedback, usage. */
@RunWith(RobolectricTestRunner.class)
public class CollectJobsTest extends AppStart.Served {

	/**
	 * Set by openCollects and read when a test passes the collect screen's result back to
	 * MainActivity.
	 */
	private IntentForResult opened;

	private static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	private static String data(String key) {
		// Null when the key was never written.
		return prefs("user_data").getString(key, null);
	}

	private static MainActivity showing(MainActivity main) throws Exception {
		// Waits for any title at all, since the served article is not known here.
		AppStart.idleUntil(() -> AppStart.text(main, R.id.article_title).length() > 0);
		return main;
	}

	private static MainActivity start() throws Exception {
		return showing((MainActivity) AppStart.launch(AppStart.launchIntent()));
	}

	private static int icon(Activity a, int id) {
		// The drawable resource the icon was last set from, compared against R.drawable values.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** Collects today's article, then a random one; returns the first one's id. */
	private static String collectTwo(MainActivity main) throws Exception {
		// last_id is the article on screen at the moment.
		String first = data("last_id");
		main.findViewById(R.id.btn_collect).performClick();
		main.findViewById(R.id.bottom_bar_random).performClick();
		// Without this wait the second click would hit the same article and only toast.
		AppStart.idleUntil(() -> !first.equals(data("last_id")));
		main.findViewById(R.id.btn_collect).performClick();
		return first;
	}

	/** The top bar's collect button, and the screen it starts for a result. */
	private Activity openCollects(MainActivity main) throws Exception {
		main.findViewById(R.id.btn_top_collect).performClick();
		opened = shadowOf(main).getNextStartedActivityForResult();
		// The collect screen is started with request code 0.
		assertEquals(0, opened.requestCode);
		return AppStart.launch(opened.intent);
	}

	private static ListView list(Activity collects) {
		return (ListView) collects.findViewById(R.id.collect_list);
	}

	private static String row(Activity collects, int i, int id) {
		// getChildAt counts laid-out rows, so i is a position among the rows on screen.
		return ((TextView) list(collects).getChildAt(i).findViewById(id)).getText().toString();
	}

	private static AlertDialog clickDelete(Activity collects, int i) {
		list(collects).getChildAt(i).findViewById(R.id.collect_delete).performClick();
		// The confirmation dialog the delete icon opened.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The collect button stores the article, marks it and the next request sends its id. */
	@Test
	public void collectStoresArticleAndSendsItsId() throws Exception {
		MainActivity main = start();
		String id = data("last_id");
		String title = data("last_title");
		String author = data("last_author");
		// The like count shown before collecting, to check it rises by one.
		int likes = Integer.parseInt(AppStart.text(main, R.id.article_like));
		main.findViewById(R.id.btn_collect).performClick();

		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.btn_collect_on, icon(main, R.id.btn_collect));
		assertEquals(R.drawable.btn_collect_on, icon(main, R.id.btn_collect1));
		assertEquals(String.valueOf(likes + 1), AppStart.text(main, R.id.article_like));
		assertEquals(View.VISIBLE, main.findViewById(R.id.btn_top_collect_new).getVisibility());
		Time now = new Time();
		now.setToNow();
		String date = now.format("%Y.%m.%d");
		// For id 5, title t, author a, this would be articleid=5&title=t&author=a&date= plus today
		// in yyyy.mm.dd form.
		assertEquals("articleid=" + id + "&title=" + title + "&author=" + author + "&date=" + date,
				data("user_collect_id"));
		// Each collect appends a comma and its id, so one collect gives ",id".
		assertEquals("," + id, data("collect_arr"));
		SharedPreferences stored = prefs("user_collect" + id);
		assertEquals(title, stored.getString("last_title", null));
		assertEquals(data("last_texts"), stored.getString("last_texts", null));
		assertEquals(date, stored.getString("last_date", null));

		main.findViewById(R.id.bottom_bar_random).performClick();
		AppStart.idleUntil(() -> !id.equals(data("last_id")));
		// The next random request carries collect_arr, so the server can leave out what is
		// collected.
		assertTrue(server.requests().contains("/articleeveryday/mwfm_data/random_article.php?collect_arr=," + id));
		// Collecting also records one like for the article in the social library's preferences.
		assertEquals(1, prefs("umeng_social_stub").getInt("likes:com.umeng.comment" + id, 0));
	}

	/** Each collect button works; collecting the same article again changes nothing. */
	@Test
	public void collectingAgainOnlyToasts() throws Exception {
		MainActivity main = start();
		// A collect whose id only starts with this one's is another article.
		prefs("user_data").edit().putString("user_collect_id",
				"articleid=" + data("last_id") + "0&title=t&author=a&date=2020.01.01").commit();
		main.findViewById(R.id.bottom_bar_collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// Snapshot of all user data, to show that the repeated clicks write nothing.
		Map<String, ?> before = prefs("user_data").getAll();
		String likes = AppStart.text(main, R.id.article_like);
		for (int id : new int[] {R.id.btn_collect, R.id.btn_collect1, R.id.bottom_bar_collect}) {
			// Cleared on each pass so the checked toast is the one this click produced.
			ShadowToast.reset();
			main.findViewById(id).performClick();
			assertEquals("已经在收藏夹中了", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(before, prefs("user_data").getAll());
		assertEquals(likes, AppStart.text(main, R.id.article_like));
	}

	/** The collect screen lists both collects and usage; a row opens its stored article. */
	@Test
	public void collectScreenListsAndOpensACollect() throws Exception {
		MainActivity main = start();
		String first = collectTwo(main);
		SharedPreferences stored = prefs("user_collect" + first);
		prefs("umeng_social_stub").edit().putString("comments:com.umeng.comment" + first,
				"[{\"text\":\"好文\",\"uname\":\"u\",\"dt\":1}]").commit();
		Activity collects = openCollects(main);

		// Rows follow collect order: today's article first, then the random one.
		assertEquals(2, list(collects).getChildCount());
		assertEquals(stored.getString("last_title", null), row(collects, 0, R.id.collect_title));
		assertEquals(stored.getString("last_author", null), row(collects, 0, R.id.collect_author));
		assertEquals(stored.getString("last_date", null), row(collects, 0, R.id.collect_time));
		assertEquals(data("last_title"), row(collects, 1, R.id.collect_title));
		// On the first day the screen shows day 1, hour 0 and the second read rank.
		assertEquals("1", AppStart.text(collects, R.id.using_day));
		assertEquals("0", AppStart.text(collects, R.id.using_hour));
		assertEquals(collects.getResources().getStringArray(R.array.read_rank)[1],
				AppStart.text(collects, R.id.using_read_rank));

		// The row click closes the collect screen with a result; it is then passed to MainActivity
		// by hand and the looper is run.
		list(collects).performItemClick(list(collects).getChildAt(0), 0, 0);
		assertTrue(collects.isFinishing());
		shadowOf(main).receiveResult(opened.intent, shadowOf(collects).getResultCode(),
				shadowOf(collects).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(stored.getString("last_title", null), AppStart.text(main, R.id.article_title));
		assertEquals("By " + stored.getString("last_author", null), AppStart.text(main, R.id.article_author));
		assertEquals(Html.fromHtml(stored.getString("last_texts", null)).toString(),
				AppStart.text(main, R.id.article_text));
		// The stored article's comments are loaded along with it.
		assertEquals("好文", main.comments.get(0).getDetails());

		Map<String, ?> before = prefs("user_data").getAll();
		collects = openCollects(main);
		// The back button cancels and writes no user data.
		collects.findViewById(R.id.collect_back).performClick();
		assertTrue(collects.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(collects).getResultCode());
		assertEquals(before, prefs("user_data").getAll());
	}

	/** The delete icon asks; 取消 keeps the collect, 确定 removes it and its stored article. */
	@Test
	public void deleteIconAsksThenRemoves() throws Exception {
		MainActivity main = start();
		String first = collectTwo(main);
		String title = prefs("user_collect" + first).getString("last_title", null);
		Activity collects = openCollects(main);
		String kept = data("user_collect_id");

		AlertDialog dialog = clickDelete(collects, 0);
		// The dialog title names the collect's stored title.
		assertEquals("确定删除：" + title + " ?", shadowOf(dialog).getTitle());
		AppStart.press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, list(collects).getAdapter().getCount());
		assertEquals(kept, data("user_collect_id"));

		AppStart.press(clickDelete(collects, 0), AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, list(collects).getAdapter().getCount());
		// kept holds both entries one after the other; after the first is removed, only the part
		// from the last "articleid=" is left.
		assertEquals(kept.substring(kept.lastIndexOf("articleid=")), data("user_collect_id"));
		// The deleted article's own preferences are emptied as well.
		assertTrue(prefs("user_collect" + first).getAll().isEmpty());
		assertEquals(data("last_title"), row(collects, 0, R.id.collect_title));
	}

	/** Moves a finger over row 0 from x0 to x1 (parts of the width) in three steps over ms, then lets the row slide. */
	private static void swipe(Activity collects, float x0, float x1, long ms) {
		ListView list = list(collects);
		View row = list.getChildAt(0);
		// Vertical middle of the first row.
		float y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 4; i++) {
			// Pass 0 goes down at x0, passes 1 and 2 move, pass 3 goes up at x1; for 0.2 to 0.5
			// over 20 ms the x values are 0.2, 0.3, 0.4, 0.5 of the width at 0, 6, 13 and 20 ms,
			// with integer division.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + ms * i / 3,
					i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
					list.getWidth() * (x0 + (x1 - x0) * i / 3), y, 0));
		}
		// The row slides out as the list is drawn; Robolectric draws only when asked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Drawing into a throwaway bitmap is what moves the row along.
		collects.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
	}

	/** A quick fling either way asks the same, 取消 keeps; 不再提示 deletes and a slow drag past half then deletes unasked. */
	@Test
	public void swipeOutAsksAndNoMoreTipsStopsAsking() throws Exception {
		MainActivity main = start();
		String first = collectTwo(main);
		String title = prefs("user_collect" + first).getString("last_title", null);
		Activity collects = openCollects(main);
		ListView list = list(collects);
		// A quick fling to the right over part of the width.
		swipe(collects, 0.2f, 0.5f, 20);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除：" + title + " ?", shadowOf(dialog).getTitle());
		AppStart.press(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(2, list.getAdapter().getCount());

		swipe(collects, 0.5f, 0.2f, 20);
		// The leftward fling opens a new dialog of its own.
		assertNotSame(dialog, dialog = ShadowAlertDialog.getLatestAlertDialog());
		// The neutral button deletes and turns delete_collect_tips off.
		AppStart.press(dialog, AlertDialog.BUTTON_NEUTRAL);
		assertEquals(1, list.getAdapter().getCount());
		assertFalse(prefs("user_data").getBoolean("delete_collect_tips", true));
		// A slow three-second drag across most of the width goes past half; with tips off it
		// deletes without opening another dialog.
		swipe(collects, 0.05f, 0.9f, 3000);
		assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, list.getAdapter().getCount());
		// With no collects left the stored list is an empty string.
		assertEquals("", data("user_collect_id"));
	}

	/** The feedback icon opens the feedback stand-in, which keeps what is written. */
	@Test
	public void feedbackIconOpensFeedback() throws Exception {
		Activity collects = openCollects(start());
		collects.findViewById(R.id.collect_feedback).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("字太小了");
		AppStart.press(dialog, AlertDialog.BUTTON_POSITIVE);
		// The written text is kept under "feedback" in "umeng_feedback".
		assertEquals("字太小了", prefs("umeng_feedback").getString("feedback", null));
	}

	/** Days of use count once per new day on resume, seconds add up on pause, both shown. */
	@Test
	public void usageCountsDaysAndSeconds() throws Exception {
		// The controller is kept so the test can pause and resume the activity itself.
		ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class,
				AppStart.launchIntent()).setup();
		MainActivity main = showing(app.get());
		assertEquals(1, prefs("user_data").getInt("using_day", 0));
		// A pause and resume on the same day does not add a day.
		app.pause().resume();
		assertEquals(1, prefs("user_data").getInt("using_day", 0));
		// Moves the clock one day ahead so the next resume counts a new day.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 86_400_000L);
		app.pause();
		// Set while paused so that the next pause adds the session's seconds to 3599.
		prefs("user_data").edit().putLong("using_time", 3599).commit();
		app.resume();
		// About one second of real time passes while the activity is resumed.
		Thread.sleep(1000);
		app.pause().resume();
		assertEquals(2, prefs("user_data").getInt("using_day", 0));
		long seconds = prefs("user_data").getLong("using_time", 0);
		// 3599 plus about one second, with room for a little extra time.
		assertTrue(seconds >= 3600 && seconds < 3603);

		Activity collects = openCollects(main);
		// Two days of use, and 3600 seconds shown as 1 hour.
		assertEquals("2", AppStart.text(collects, R.id.using_day));
		assertEquals("1", AppStart.text(collects, R.id.using_hour));
		// With these totals the screen shows read rank index 5.
		assertEquals(collects.getResources().getStringArray(R.array.read_rank)[5],
				AppStart.text(collects, R.id.using_read_rank));
	}
}
