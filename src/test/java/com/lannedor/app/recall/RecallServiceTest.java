/*
 * Robolectric tests of RecallService, the reminder that fetches the day's article and posts a
 * notification when the app has not been opened for some days. at() moves the system clock and
 * sets "openYearDay" to a chosen number of days back, and startTwice() starts the service, waits
 * for its fetch to record the day in pendingArticleDay, and starts it again so the second start
 * can post. The online config's keys change the day count, title, hours and on/off switch, and the
 * tests check the server's request log and the notification manager.
 */
package com.lannedor.app.recall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Time;

import com.lannedor.app.dayarticlefm.AppStart;
import com.lannedor.app.dayarticlefm.MainActivity;
import com.lannedor.app.dayarticlefm.R;

import java.io.InputStream;
import java.net.URL;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class RecallServiceTest extends AppStart.Served {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences user = app.getSharedPreferences("user_data", 0);
	private final NotificationManager notes = (NotificationManager) app.getSystemService("notification");
	/**
	 * Year-day of the clock that at() last set; startTwice() compares it with the service's
	 * pendingArticleDay.
	 */
	private int today;

	/** Sets the clock to the hour, days on from now, with the app last opened back days before. */
	private void at(int days, int hour, int back) {
		// Local time on the given day at the hour, in the default zone; Time.setToNow then reads
		// this clock for the year-day.
		SystemClock.setCurrentTimeMillis(LocalDate.now().plusDays(days).atTime(hour, 0)
				.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
		Time now = new Time();
		now.setToNow();
		today = now.yearDay;
		user.edit().putInt("openYearDay", today - back).commit();
	}

	/** Starts the service as Android does, waits for the fetch when due (no notification yet) and starts it again. */
	private void startTwice(Intent intent, boolean due) throws Exception {
		// create() then startCommand with flags 0 and start id 1, as the system would for a first
		// start.
		ServiceController<RecallService> service = Robolectric.buildService(RecallService.class, intent)
				.create().startCommand(0, 1);
		// Polls at most 100 times, 50 ms apart (about 5 s), idling the main looper so the fetch
		// result is delivered; it skips the wait when no fetch is due.
		for (int i = 0; due && i < 100 && service.get().pendingArticleDay != today; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The first start only fetches; the notification comes from the second start, id 2.
		assertEquals(0, shadowOf(notes).size());
		service.startCommand(0, 2);
	}

	/** Started by the launcher three days after the last open, in an allowed hour. */
	@Test
	public void reminderFromTheLauncherFetchesThenNotifies() throws Exception {
		JSONObject article;
		try (InputStream in = new URL(app.getString(R.string.app_url)).openStream()) {
			article = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
		// Setting up the launcher activity starts the service, and that intent is reused so the
		// test starts it exactly as the app does.
		Robolectric.buildActivity(MainActivity.class, app.getPackageManager()
				.getLaunchIntentForPackage(app.getPackageName())).setup();
		// One day ahead at 14:00, three days after the last open.
		at(1, 14, 3);
		startTwice(shadowOf(app).getNextStartedService(), true);

		Notification note = shadowOf(notes).getNotification(0);
		assertEquals("品杯香茗，读篇美文。", shadowOf(note).getContentTitle());
		// The body is the fetched title in 《》 followed by the author, with no separator.
		assertEquals("《" + article.getString("title") + "》" + article.getString("author"),
				shadowOf(note).getContentText());
		// Tapping opens MainActivity with the "recall" extra true, and openYearDay moves to today.
		Intent open = shadowOf(note.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getBooleanExtra("recall", false));
		assertEquals(today, user.getInt("openYearDay", -1));
	}

	/** Not due, an hour outside recall hours, or the switch "false": no notification. */
	@Test
	public void noReminderWhenNotDueOutsideHoursOrSwitchedOff() throws Exception {
		// Two days since the last open is not due, so no request reaches the server.
		at(1, 14, 2);
		startTwice(null, false);
		assertTrue(server.requests().isEmpty());

		// At 10:00 the fetch is made, but the hour is outside the default hours, so openYearDay
		// stays three days back and nothing is shown.
		at(2, 10, 3);
		startTwice(null, true);
		assertFalse(server.requests().isEmpty());
		assertEquals(today - 3, user.getInt("openYearDay", -1));

		app.getSharedPreferences("umeng_online_config", 0).edit().putString("recall_switch", "false").commit();
		at(3, 14, 3);
		startTwice(null, false);
		assertEquals(0, shadowOf(notes).size());
	}

	/** The online config's recall_days, recall_title and recall_time replace the defaults. */
	@Test
	public void onlineConfigSetsDaysTitleAndHours() throws Exception {
		// recall_days "1" makes one day due, and with recall_time "9&10" hour 10 is allowed.
		app.getSharedPreferences("umeng_online_config", 0).edit().putString("recall_days", "1")
				.putString("recall_title", "读书时间").putString("recall_time", "9&10").commit();
		at(1, 10, 1);
		startTwice(null, true);
		assertEquals("读书时间", shadowOf(shadowOf(notes).getNotification(0)).getContentTitle());
	}

	/** RecallReceiver starts the service only with a network; the service's destroy starts it again. */
	@Test
	public void receiverNeedsANetworkAndDestroyRestarts() throws Exception {
		// A boot broadcast starts the service.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RecallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		ServiceController<RecallService> service = Robolectric.buildService(RecallService.class).create();
		// With no active network, a screen-on broadcast starts nothing.
		shadowOf((ConnectivityManager) app.getSystemService("connectivity")).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());

		// Destroying the service starts it again.
		service.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RecallService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
