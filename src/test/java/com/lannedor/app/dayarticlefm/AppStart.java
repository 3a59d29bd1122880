package com.lannedor.app.dayarticlefm;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;
import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ArticleServer;

/**
 * The app's start on the Robolectric host: starts the stub article server, points
 * app-server.example at it, sets the launcher activity going from the manifest's launch intent
 * and prints what the screen shows. Run it with mvn -q test -Dtest=AppStart (-Ddata=FILE for
 * another data file). The tests share its host steps.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	/** The frame the tests share: the stub server with the app's data, started before each test and stopped after. */
	public abstract static class Served {
		protected ArticleServer server;

		@Before
		public void startServer() throws Exception {
			server = AppStart.startServer("stubs/stubserver/articles.json");
		}

		@After
		public void stopServer() {
			server.stop();
		}
	}

	/** Starts the stub server on a free port and sends the app's HTTP and HTTPS through it. */
	static ArticleServer startServer(String dataFile) throws IOException {
		ArticleServer server = ArticleServer.start(0, new File(dataFile));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(server.tunnelPort()));
		HttpsURLConnection.setDefaultSSLSocketFactory(ArticleServer.tls().getSocketFactory());
		// Time.setToNow reads Robolectric's clock, which starts in 1970.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		return server;
	}

	/** Runs the main looper until done holds, for at most 10 s of network time. */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the activity that the manifest's launch intent names. */
	static Activity launch(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent launchIntent() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	/** Presses a dialog's button and runs what it posted. */
	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void start() throws Exception {
		ArticleServer server = startServer(System.getProperty("data", "stubs/stubserver/articles.json"));
		try {
			MainActivity main = (MainActivity) launch(launchIntent());
			Context app = RuntimeEnvironment.getApplication();
			idleUntil(() -> text(main, R.id.article_title).length() > 0
					&& app.getSharedPreferences("user_data_home", 0).contains("words"));
			String body = text(main, R.id.article_text);
			System.out.println("Title:    " + text(main, R.id.article_title));
			System.out.println("Author:   " + text(main, R.id.article_author));
			System.out.println("Text:     " + body.substring(0, Math.min(80, body.length())).replace('\n', ' '));
			System.out.println("Comments: " + main.comments.size());
			Activity cover = launch(shadowOf(main).getNextStartedActivity());
			System.out.println("Cover:    " + text(cover, R.id.home_words) + " " + text(cover, R.id.home_words_author));
		} finally {
			server.stop();
		}
	}
}
