package com.lannedor.app.dayarticlefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


/** The recommend form, reached from the collect screen's recommend icon. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest extends AppStart.Served {


	/** Launcher -> top-bar collect button -> collect screen -> recommend icon: the intent it starts. */
	private static Intent recommendIntent() throws Exception {
		Activity main = AppStart.launch(AppStart.launchIntent());
		shadowOf(main).getNextStartedActivity(); // the cover
		main.findViewById(R.id.btn_top_collect).performClick();
		Activity collect = AppStart.launch(shadowOf(main).getNextStartedActivity());
		collect.findViewById(R.id.collect_recommend).performClick();
		return shadowOf(collect).getNextStartedActivity();
	}

	private static final int[] FIELDS = { R.id.recommend_title, R.id.recommend_author, R.id.recommend_referrer,
			R.id.recommend_details };

	/** Types title, author, referrer and body into the form. */
	private static void fill(Activity form, String... values) {
		for (int i = 0; i < FIELDS.length; i++) {
			((EditText) form.findViewById(FIELDS[i])).setText(values[i]);
		}
	}

	/** Sends the form and waits for the toast that ends the request. */
	private static String send(Activity form) throws Exception {
		ShadowToast.reset();
		form.findViewById(R.id.recommend_send).performClick();
		AppStart.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void filledFormReachesTheServerAndClears() throws Exception {
		Activity form = AppStart.launch(recommendIntent());
		fill(form, "题目", "作者", "推荐人", "正文");
		assertEquals("发送成功", send(form));
		Map<String, String> sent = server.submissions().get(0);
		assertEquals("题目", sent.get("title"));
		assertEquals("作者", sent.get("author"));
		assertEquals("推荐人", sent.get("referrer"));
		assertEquals("正文", sent.get("article_details"));
		assertTrue(sent.get("user_data"),
				sent.get("user_data").matches("MODEL:.*--SDK:\\d+--RELEASE:.*--DEVICEID:.*--WIDTH:\\d+--HEIGHT:\\d+"));
		for (int id : FIELDS) {
			assertEquals("", AppStart.text(form, id));
		}
	}

	/** Title and body required (nothing sent); the server's false and no server. */
	@Test
	public void requiredFieldsServerRefusalAndNoServer() throws Exception {
		Activity form = AppStart.launch(recommendIntent());
		fill(form, "", "a", "r", "正文");
		assertEquals("标题不能为空", send(form));
		fill(form, "题目", "a", "r", "");
		assertEquals("正文不能为空", send(form));
		assertEquals(0, server.submissions().size());

		fill(form, " ", "a", "r", "正文"); // the server finds no title in a blank one
		assertEquals("发送失败", send(form));
		assertEquals(1, server.submissions().size());
		server.stop();
		assertEquals("网络错误", send(form));
	}

	/** Text typed and left is there again on the next visit. */
	@Test
	public void draftIsKeptBetweenVisits() throws Exception {
		Intent intent = recommendIntent();
		ActivityController<RecommendActivity> first = Robolectric.buildActivity(RecommendActivity.class, intent).setup();
		fill(first.get(), "题目", "作者", "", "正文");
		first.pause().stop().destroy();
		Activity again = AppStart.launch(intent);
		assertEquals("题目", AppStart.text(again, R.id.recommend_title));
		assertEquals("作者", AppStart.text(again, R.id.recommend_author));
		assertEquals("正文", AppStart.text(again, R.id.recommend_details));
	}
}
