/*
 * Robolectric tests of the article flow against ArticleServer. Each test writes a temporary JSON
 * data file that the server answers from, launches the launcher activity, and drives the main
 * looper until the wanted title shows. It then checks the "user_data_home" preferences, the views
 * and the server's request log. serve rewrites the file in the middle of a test to change what
 * later requests return, and count tallies exact request paths, so a test can prove how many
 * fetches happened. stopServer also resets the image loader so a Wi-Fi test does not carry its
 * loader into the next test.
 */
package com.lannedor.app.dayarticlefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.ArticleServer;

/** The cover, today's article, another article, the picture. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

	/**
	 * Path prefix on every app request; count compares whole request strings, so a path plus its
	 * query must match exactly.
	 */
	private static final String BASE = "/articleeveryday/mwfm_data/";
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * The preferences where the app keeps the day's words, the picture urls and the display date.
	 */
	private final SharedPreferences home = app.getSharedPreferences("user_data_home", 0);
	private File data;
	private ArticleServer server;

	@Before
	public void startServer() throws Exception {
		// A fresh file per test means each one starts from article 1, whatever an earlier test
		// served.
		data = File.createTempFile("articles", ".json");
		// Written before the server starts, so the very first request already gets article 1 with
		// a picture.
		serve("1", true);
		server = AppStart.startServer(data.getPath());
	}

	@After
	public void stopServer() {
		// The server is stopped before its data file is deleted and before the loader is reset.
		server.stop();
		data.delete();
		freshImageLoader();
	}

	/** ImageLoaderHelper's singleton (set up on Wi-Fi) starts anew in each test that uses it. */
	private static void freshImageLoader() {
		// Skipped when no test set the loader up.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
			// The helper's static instance is cleared as well as the loader destroyed, so both are
			// built again on next use.
			ReflectionHelpers.setStaticField(ImageLoaderHelper.class, "instance", null);
		}
	}

	/** The server's only article is T+id by A+id; the day's words W+id by WA+id. */
	private void serve(String id, boolean pic) throws Exception {
		// Quotes are written as apostrophes and swapped afterwards; serve("2", false) gives
		// article id 2 titled T2 by A2, text <p>Text <b>2</b></p>, and words W2 by WA2 with
		// "pic":false unquoted as a JSON boolean.
		Files.write(data.toPath(), ("{'articles':[{'articleid':'" + id + "','title':'T" + id + "','author':'A" + id
				+ "','texts':'<p>Text <b>" + id + "</b></p>','path':'p'}],'words':[{'words':'W" + id
				+ "','words_author':'WA" + id + "','pic':" + pic + "}]}").replace('\'', '"')
				.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Launches whatever activity the manifest's launch intent names and waits for the given title.
	 */
	private MainActivity start(String title) throws Exception {
		MainActivity main = (MainActivity) AppStart.launch(AppStart.launchIntent());
		shows(main, title);
		return main;
	}

	private static void shows(MainActivity main, String title) throws Exception {
		// idleUntil stops after its rounds without failing, so this assertion is what reports a
		// title that never came.
		AppStart.idleUntil(() -> AppStart.text(main, R.id.article_title).equals(title));
		assertEquals(title, AppStart.text(main, R.id.article_title));
	}

	private int count(String request) {
		// Counts exact matches only, so a different collect_arr query counts as a different
		// request.
		return (int) server.requests().stream().filter(request::equals).count();
	}

	/** The start stores the server's index data and picture url; the cover shows them. */
	@Test
	public void coverShowsTheDaysWordsAndPicture() throws Exception {
		MainActivity main = start("T1");
		// image_url is written later than the words and title, so it gets its own wait.
		AppStart.idleUntil(() -> home.contains("image_url"));
		String pic = "http://app-server.example" + BASE + "home_pics/0.jpg";
		// Matches today's date because startServer moved Robolectric's clock to real time.
		assertEquals(LocalDate.now().toString(), home.getString("display_date", null));
		assertEquals(pic, home.getString("pic_path", null));
		assertEquals(pic, home.getString("image_url", null));
		assertEquals("W1", home.getString("words", null));
		assertEquals("WA1", home.getString("words_author", null));

		// MainActivity only records the cover intent; the test launches the cover itself.
		HomeActivity cover = (HomeActivity) AppStart.launch(shadowOf(main).getNextStartedActivity());
		AppStart.idleUntil(() -> cover.mainPicView.getDrawable() != null);
		assertNotNull(cover.mainPicView.getDrawable());
		assertEquals("W1", AppStart.text(cover, R.id.home_words));
		assertEquals("By WA1", AppStart.text(cover, R.id.home_words_author));
		assertFalse(cover.isFinishing());
	}

	/** Rules: no image_url without the picture; a 404 picture closes the cover; the guide only on the first close. */
	@Test
	public void coverClosesWithoutPictureAndGuideShowsOnFirstCloseOnly() throws Exception {
		// With pic false the picture request still goes out (the wait below counts it) and fails.
		serve("1", false);
		MainActivity main = start("T1");
		AppStart.idleUntil(() -> count(BASE + "home_pics/0.jpg") > 0);
		assertEquals("W1", home.getString("words", null));
		assertFalse(home.contains("image_url"));
		home.edit().putString("image_url", home.getString("pic_path", null)).commit(); // kept from a day it loaded

		Intent coverIntent = shadowOf(main).getNextStartedActivity();
		HomeActivity cover = (HomeActivity) AppStart.launch(coverIntent);
		// The cover closes itself once the picture cannot load.
		AppStart.idleUntil(cover::isFinishing);
		assertTrue(cover.isFinishing());
		// The guide is the activity the closing cover started.
		GuideActivity guide = (GuideActivity) AppStart.launch(shadowOf(cover).getNextStartedActivity());
		View arrow = guide.findViewById(R.id.random_guide_down);
		View close = guide.findViewById(R.id.random_guide_close);
		assertEquals(View.INVISIBLE, arrow.getVisibility());
		assertEquals(View.INVISIBLE, close.getVisibility());
		// The arrow and close buttons show only after half a second of looper time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.VISIBLE, arrow.getVisibility());
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertTrue(guide.isFinishing());

		// Reusing the first cover intent: after the guide has been shown once, closing starts
		// nothing.
		HomeActivity later = (HomeActivity) AppStart.launch(coverIntent);
		later.finish();
		assertNull(shadowOf(later).getNextStartedActivity());
	}

	/** A new day asks the server and shows its article; the same day shows the stored one with its comments. */
	@Test
	public void todaysArticleFollowsTheServerOncePerDay() throws Exception {
		MainActivity main = start("T1");
		// An empty collect_arr, since nothing has been collected yet.
		assertEquals(1, count(BASE + "today_article.php?collect_arr="));
		assertEquals("By A1", AppStart.text(main, R.id.article_author));
		assertEquals(Html.fromHtml("<p>Text <b>1</b></p>").toString(), AppStart.text(main, R.id.article_text));
		// The test runs without a Wi-Fi network, so the article picture view stays hidden.
		assertEquals(View.GONE, main.findViewById(R.id.main_pic).getVisibility()); // off Wi-Fi

		serve("2", true);
		// Comment list for article 1, keyed by its id in the social library's preferences.
		app.getSharedPreferences("umeng_social_stub", 0).edit()
				.putString("comments:com.umeng.comment1", "[{'text':'c','uname':'u','dt':1}]".replace('\'', '"')).commit();
		// Same day: T1 comes from storage even though the server now serves T2, and no request is
		// sent.
		MainActivity again = start("T1");
		AppStart.idleUntil(() -> again.comments.size() > 0);
		assertEquals(1, again.comments.size());
		assertEquals(1, count(BASE + "today_article.php?collect_arr="));

		// One day later, so the stored article counts as old and today_article is asked again.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 86400000L);
		MainActivity nextDay = start("T2");
		assertEquals("By A2", AppStart.text(nextDay, R.id.article_author));
		assertEquals(2, count(BASE + "today_article.php?collect_arr="));
	}

	/** Swiping to page 1 and the random button show the server's pick; the pager goes back to page 0. */
	@Test
	public void anotherArticleBySwipeAndRandomButton() throws Exception {
		MainActivity main = start("T1");
		serve("2", true);
		// Moving to page 1 asks for a random article; the pager is expected back on page 0
		// afterwards.
		main.viewPager.setCurrentItem(1);
		shows(main, "T2");
		assertEquals("By A2", AppStart.text(main, R.id.article_author));
		assertEquals(1, count(BASE + "random_article.php?collect_arr="));
		assertEquals(0, main.viewPager.getCurrentItem());

		serve("3", true);
		main.findViewById(R.id.bottom_bar_random).performClick();
		// The random button toasts this text before the request returns.
		assertEquals("文章获取中...", ShadowToast.getTextOfLatestToast());
		shows(main, "T3");
		assertEquals(2, count(BASE + "random_article.php?collect_arr="));
	}

	/** Error paths: a server error or no server returns the pager to page 0 and keeps the article. */
	@Test
	public void anotherArticleFailingKeepsTheOldOne() throws Exception {
		MainActivity main = start("T1");
		Files.write(data.toPath(), "{}".getBytes(StandardCharsets.UTF_8)); // the server answers 500
		main.viewPager.setCurrentItem(1);
		AppStart.idleUntil(() -> main.viewPager.getCurrentItem() == 0);
		assertEquals(0, main.viewPager.getCurrentItem());
		// With the server gone the request fails outright, a different path from the 500 above.
		server.stop();
		main.viewPager.setCurrentItem(1);
		AppStart.idleUntil(() -> main.viewPager.getCurrentItem() == 0);
		assertEquals(0, main.viewPager.getCurrentItem());
		assertEquals("T1", AppStart.text(main, R.id.article_title));
	}

	/** On Wi-Fi the article's picture comes from app_pic_url + id + ".jpg" through the image loader. */
	@Test
	public void pictureShowsOnWifi() throws Exception {
		// Reset first, because an earlier test class in the same run may have set the loader up.
		freshImageLoader();
		// Makes the active network Wi-Fi and connected, the case in which pictures load.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		MainActivity main = start("T1");
		ImageView pic = (ImageView) main.findViewById(R.id.main_pic);
		AppStart.idleUntil(() -> pic.getDrawable() != null);
		assertNotNull(pic.getDrawable());
		// The picture path is pics/ plus article id 1 plus .jpg.
		assertEquals(1, count(BASE + "pics/1.jpg"));
		assertEquals(View.VISIBLE, pic.getVisibility());
	}
}
