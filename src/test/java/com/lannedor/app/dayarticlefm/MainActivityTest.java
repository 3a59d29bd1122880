/*
 * A Robolectric test of a cold start from the launcher intent: it reads the article JSON itself
 * from the app_url address and compares it with what MainActivity shows. It waits for the title to
 * fill in, then checks the layout sizes, the cover activity started next and the reminder service
 * started with it.
 */
package com.lannedor.app.dayarticlefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.lannedor.app.recall.RecallService;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppStart.Served {


	/** The launcher shows the server's article of the day, opens the cover and starts the reminder. */
	@Test
	public void startShowsTodaysArticleCoverAndReminder() throws Exception {
		JSONObject today;
		// Reads the whole response as one token ("\\A" matches only at the start, so nothing
		// splits it) and parses it as the expected article.
		try (InputStream in = new URL(RuntimeEnvironment.getApplication().getString(R.string.app_url)).openStream()) {
			today = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
		}
		MainActivity main = (MainActivity) AppStart.launch(AppStart.launchIntent());
		TextView title = (TextView) main.findViewById(R.id.article_title);
		AppStart.idleUntil(() -> title.getText().length() > 0);

		assertEquals(today.getString("title"), title.getText().toString());
		// The author view prefixes "By " to the author field.
		assertEquals("By " + today.getString("author"), AppStart.text(main, R.id.article_author));
		// The article page takes most of the screen; the banner box is 50 dp under the comment bar.
		int screen = main.getWindow().getDecorView().getHeight();
		// The pager must be taller than half the decor view, and it holds two child pages.
		assertTrue(main.viewPager.getHeight() > screen / 2);
		assertEquals(2, main.viewPager.getChildCount());
		// 50 dp turned into pixels with the screen density and rounded, as the layout does.
		assertEquals(Math.round(50 * main.getResources().getDisplayMetrics().density),
				main.findViewById(R.id.banner_ad_view_rl).getHeight());
		// The first activity started from main is HomeActivity, and RecallService is started
		// through the application.
		assertEquals(HomeActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(RecallService.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
