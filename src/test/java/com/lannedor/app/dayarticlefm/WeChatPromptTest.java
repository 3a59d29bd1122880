package com.lannedor.app.dayarticlefm;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.Time;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WeChatPromptTest extends AppStart.Served {

	private final Application app = RuntimeEnvironment.getApplication();
	// Noon tomorrow: ahead of the clock AppStart sets, far from midnight.
	private final long noon = LocalDate.now().plusDays(1).atTime(12, 0)
			.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();

	/** Starts the launcher on the given day, waits out its 5 s delay and returns the prompt shown, if any. */
	private AlertDialog startOnDay(int day) throws Exception {
		ShadowAlertDialog.reset();
		SystemClock.setCurrentTimeMillis(noon + day * 86400000L);
		AppStart.launch(AppStart.launchIntent());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The first day only records the day; a later day shows the prompt once. */
	@Test
	public void promptFromTheSecondDayOnceADay() throws Exception {
		assertNull(startOnDay(0));
		Time now = new Time();
		now.setToNow();
		assertEquals(now.yearDay, app.getSharedPreferences("user_data", 0).getInt("attentionTipTime", -1));

		AlertDialog prompt = startOnDay(1);
		assertTrue(prompt.isShowing());
		assertEquals("点击关注", prompt.getButton(BUTTON_POSITIVE).getText().toString());
		assertEquals("残忍拒绝", prompt.getButton(BUTTON_NEUTRAL).getText().toString());
		assertEquals("不再提醒", prompt.getButton(BUTTON_NEGATIVE).getText().toString());
		assertNull(startOnDay(1));
	}

	/** 残忍拒绝 stops nothing; 不再提醒 and 点击关注 (clipboard, toast, no WeChat installed) stop all prompts. */
	@Test
	public void buttonsThatStopLaterPrompts() throws Exception {
		startOnDay(0);
		AppStart.press(startOnDay(1), BUTTON_NEUTRAL);
		AppStart.press(startOnDay(2), BUTTON_NEGATIVE);
		assertNull(startOnDay(3));

		app.getSharedPreferences("user_data", 0).edit().remove("attentionTip").commit();
		shadowOf(app).checkActivities(true);
		AppStart.press(startOnDay(4), BUTTON_POSITIVE);
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE);
		assertEquals("sample_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("已将该微信号复制到剪贴板", ShadowToast.getTextOfLatestToast());
		assertNull(startOnDay(5));
	}
}
