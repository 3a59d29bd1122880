/*
 * Runs the test screen and the video screen under Robolectric and checks what they show, start and
 * play. Started activities are read in launch order from the test screen's shadow, and a launched
 * screen is built by hand from its captured intent. The video screen's private player and surface
 * are reached by reflection, its surface creation is replayed, and the main looper is idled so
 * posted work runs before each check.
 */
package com.lannedor.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.lannedor.app.dayarticlefm.HomeActivity;
import com.lannedor.app.dayarticlefm.R;

import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class TestScreensTest {

	private static <T extends Activity> T start(Class<T> type) {
		// Passes an explicit intent naming the class, and setup() drives create, start, resume and
		// visibility before get() returns the instance.
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	/** Taps the view and checks the share broadcast's toast and the chooser the test screen opens. */
	private static void shareFrom(View view, TestActivity test, String key) {
		view.performClick();
		// Runs the queued main-looper work, so the click's broadcast and its toast are handled
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(key, ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity removes what it returns, so each call sees the next launch; a
		// chooser carries its ACTION_SEND intent as EXTRA_INTENT.
		Intent send = shadowOf(test).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("fenxiang", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("fenxiang http://www.baidu.com/", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** Five buttons, the cover opened; button4 and the cover's author share through the screen's receiver. */
	@Test
	public void testScreenOpensCoverAndShares() throws Exception {
		TestActivity test = start(TestActivity.class);
		for (int id : new int[] {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4}) {
			assertTrue(test.findViewById(id).isShown());
		}
		// The cover is launched during setup, so it comes first in the queue; taking it here
		// leaves the chooser next for shareFrom.
		Intent cover = shadowOf(test).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), cover.getComponent().getClassName());

		shareFrom(test.findViewById(R.id.button4), test, "aaa");
		// Robolectric does not start launched screens itself, so the cover is built from its
		// captured intent.
		Activity home = Robolectric.buildActivity(HomeActivity.class, cover).setup().get();
		// The toast key differs from button4's, which tells the two share paths apart.
		shareFrom(home.findViewById(R.id.home_words_author), test, "home");
	}

	/** Starts the video screen, gives its player a 320x240 video and Android's state checks, and creates the surface. */
	private static ActivityController<VideoActivity> playVideo() {
		ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class).setup();
		MediaPlayer player = ReflectionHelpers.getField(screen.get(), "mediaPlayer");
		// ShadowMediaPlayer has no setter for the video size, so its fields are set directly.
		ReflectionHelpers.setField(shadowOf(player), "videoWidth", 320);
		ReflectionHelpers.setField(shadowOf(player), "videoHeight", 240);
		// EMULATE makes calls in a wrong player state fail as on a device instead of being
		// ignored.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		createSurface(screen.get());
		return screen;
	}

	/** Creates the video screen's surface, as Android does when the window shows. */
	private static void createSurface(VideoActivity video) {
		SurfaceView surface = ReflectionHelpers.getField(video, "surfaceView");
		// Robolectric creates no real surface, so each callback on the fake holder is called by
		// hand.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The file plays on the surface at the video's size, also once the surface comes back;
	 * completion, an error, a tap or a file that can't be read closes the screen, which releases
	 * its player.
	 */
	@Test
	public void videoScreenPlaysAndCloses() throws Exception {
		DataSource file = DataSource.toDataSource(Environment.getExternalStorageDirectory().getPath() + "/AppBox/images/sgz.jpg");
		// Registers the file as 1000 ms long with no preparation delay, so playback starts on the
		// first idle.
		ShadowMediaPlayer.addMediaInfo(file, new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<VideoActivity> screen = playVideo();
		VideoActivity video = screen.get();
		SurfaceView surface = ReflectionHelpers.getField(video, "surfaceView");
		MediaPlayer player = ReflectionHelpers.getField(video, "mediaPlayer");
		assertTrue(surface.isShown());
		assertEquals(file, shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		FrameLayout.LayoutParams size = (FrameLayout.LayoutParams) surface.getLayoutParams();
		// Width x height + left margin + top margin in one string, so one assert covers all four.
		assertEquals("320x240+10+10", size.width + "x" + size.height + "+" + size.leftMargin + "+" + size.topMargin);
		createSurface(video);
		assertTrue(player.isPlaying());
		assertFalse(video.isFinishing());
		// One second of looper time reaches the 1000 ms duration, so completion fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(video.isFinishing());
		screen.pause().stop().destroy();
		// END is the state after release(), so destroying the screen released its player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		video = playVideo().get();
		shadowOf((MediaPlayer) ReflectionHelpers.getField(video, "mediaPlayer")).invokeErrorListener(1, 0);
		assertTrue(video.isFinishing());
		video = playVideo().get();
		((View) ReflectionHelpers.getField(video, "surfaceView")).performClick();
		assertTrue(video.isFinishing());
		// From here setDataSource throws for this file, so the new screen finishes during setup.
		ShadowMediaPlayer.addException(file, new IOException("unreadable"));
		assertTrue(start(VideoActivity.class).isFinishing());
	}
}
