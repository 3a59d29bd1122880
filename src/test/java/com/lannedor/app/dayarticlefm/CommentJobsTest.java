/*
 * Robolectric tests that drive the comment list under the article, the main bar's send box, the
 * comment screen and the collect screen's login through the real activities. Each test seeds or
 * inspects one shared preferences file that holds comments ("comments:" keys), like counts
 * ("likes:" keys) and the chosen login ("login_platform"), and treats an empty file as logged out.
 * MainActivity is launched through AppStart and the test waits for the article title before
 * acting, because the comment list and bars fill in after the article loads. A login is made by
 * clicking an item in the latest alert dialog, and images are checked by the resource id their
 * drawable was created from, with -1 read as an avatar not loaded from a resource.
 */
package com.lannedor.app.dayarticlefm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


/** Comments under the article, the main bar, the comment screen and sign-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest extends AppStart.Served {


	/**
	 * Each call opens the same named file in mode 0 (private); tests write seeds into it and use
	 * getAll().isEmpty() to show that a logout wiped it.
	 */
	private static SharedPreferences stub() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("umeng_social_stub", 0);
	}

	private static MainActivity start() throws Exception {
		MainActivity main = (MainActivity) AppStart.launch(AppStart.launchIntent());
		// Waiting for a non-empty title makes sure the article, and with it the comment list and
		// like count, has loaded before a test looks at them.
		AppStart.idleUntil(() -> AppStart.text(main, R.id.article_title).length() > 0);
		return main;
	}

	/** Chooses a platform in the sign-in stand-in's dialog (0 SINA, 1 TENCENT, 2 RENREN). */
	private static void login(int platform) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(platform);
	}

	private static int resOf(Activity a, int id) {
		// Casts to ImageView, so the id must name an ImageView.
		return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static CharSequence text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText();
	}

	/**
	 * Only rows the ListView has laid out are children, so an index past getChildCount() returns
	 * "" instead of throwing; idleUntil polls can then call length() on it safely.
	 */
	private static CharSequence row(MainActivity main, int i) {
		ListView list = (ListView) main.findViewById(R.id.comment_list);
		return i < list.getChildCount() ? text(list.getChildAt(i), R.id.comment_details) : "";
	}

	/** Newest 10 with blue name, text and date, load more, then 没有更多了; the like count. */
	@Test
	public void commentsShowNewestTenThenLoadMore() throws Exception {
		// Twelve comments, 61000 ms (61 s) apart, so each has its own minute; c11 carries the
		// largest dt and is the newest.
		JSONArray seed = new JSONArray();
		long dt = 1700000000000L;
		for (int i = 0; i < 12; i++) {
			seed.put(new JSONObject().put("text", "c" + i).put("uname", "u" + i)
					.put("icon", "http://fake_icon").put("dt", dt + i * 61000L));
		}
		SharedPreferences.Editor e = stub().edit();
		// The same seed and a like count of 7 go under all four keys ending 1 to 4, so whichever
		// of these ids the article reads finds the data.
		for (int id = 1; id <= 4; id++) {
			e.putString("comments:com.umeng.comment" + id, seed.toString()).putInt("likes:com.umeng.comment" + id, 7);
		}
		e.commit();
		MainActivity main = start();
		ListView list = (ListView) main.findViewById(R.id.comment_list);
		// The first page holds 10 of the 12 comments.
		AppStart.idleUntil(() -> list.getChildCount() == 10);

		assertEquals(10, list.getChildCount());
		View first = list.getChildAt(0);
		Spanned text = (Spanned) text(first, R.id.comment_details);
		// Newest first: the top row is u11, and the name and text are joined by a full-width
		// colon.
		assertEquals("u11：c11", text.toString());
		// The first span is the name colour, and it covers the name together with its colon,
		// "u11：".
		ForegroundColorSpan blue = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals(0xff6a92c1, blue.getForegroundColor());
		assertEquals("u11：", text.subSequence(text.getSpanStart(blue), text.getSpanEnd(blue)).toString());
		// The expected time is built from the same Calendar in the default zone; MONTH is
		// zero-based, hence the +1, and minutes are not zero-padded, so five past the hour reads
		// ":5".
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(dt + 11 * 61000L);
		assertEquals((c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日/ "
				+ c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE),
				text(first, R.id.comment_time).toString());
		// Ten rows running from u11 down to u2 make up the first page.
		assertEquals("u2：c2", row(main, 9).toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.load_more_layout).getVisibility());
		assertEquals("7", AppStart.text(main, R.id.article_like));

		// The second page adds the last two, c1 and c0, so the oldest comment ends up in row 11.
		main.findViewById(R.id.load_more_text).performClick();
		AppStart.idleUntil(() -> list.getChildCount() == 12);
		assertEquals("u0：c0", row(main, 11).toString());
		// A third click finds no more comments: a toast appears and the list stays at 12.
		main.findViewById(R.id.load_more_text).performClick();
		AppStart.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("没有更多了", ShadowToast.getTextOfLatestToast());
		assertEquals(12, list.getChildCount());

		// A failing fetch is repeated three times, then given up, with the link back.
		for (int id = 1; id <= 4; id++) {
			// "{" is not valid JSON, so every later fetch fails while parsing.
			e.putString("comments:com.umeng.comment" + id, "{");
		}
		e.commit();
		main.findViewById(R.id.load_more_text).performClick();
		// Runs main-looper tasks one by one, capped at 100, so repeated retries cannot hang the
		// test; reaching idle shows the retries stop.
		for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
		// After giving up, the load-more link is shown again and the list keeps its 12 rows.
		assertEquals(View.VISIBLE, main.loadMoreText.getVisibility());
		assertEquals(12, list.getChildCount());
	}

	/** The send button asks for a login first, then posts main_send_text and reloads the list, in the night colour. */
	@Test
	public void mainBarSendsCommentAfterLogin() throws Exception {
		// Storing naightModel 1 before launch makes the comment rows use the night colours checked
		// at the end.
		RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit().putInt("naightModel", 1).commit();
		MainActivity main = start();
		main.mainSendText.setText("好文");
		main.mainSendBtn.performClick();
		// Idling lets the login dialog appear; the file is still empty, so nothing was posted or
		// stored before a login.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(stub().getAll().isEmpty());

		// Item 0 picks the first platform; the avatar then comes from an image not built from a
		// resource, which resOf reports as -1.
		login(0);
		AppStart.idleUntil(() -> resOf(main, R.id.main_send_img) == -1);
		assertEquals(-1, resOf(main, R.id.main_send_img));
		// Once logged in the same button posts: a toast, the input cleared, and row 0 showing the
		// platform's user name with the text.
		main.mainSendBtn.performClick();
		AppStart.idleUntil(() -> row(main, 0).length() > 0);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", main.mainSendText.getText().toString());
		assertEquals("sina_user：好文", row(main, 0).toString());
		// One comment is fewer than a page of 10, so the load-more box is hidden.
		assertEquals(View.GONE, main.loadMoreLayout.getVisibility());

		// The second send reloads a list that is not empty, into a new adapter.
		main.mainSendText.setText("再读");
		main.mainSendBtn.performClick();
		AppStart.idleUntil(() -> row(main, 0).toString().endsWith("再读"));
		// getSpans over the last character alone finds spans that reach the end of the text;
		// exactly one means the name span stops before it and only the text colour covers it.
		for (int i = 0; i < 2; i++) {
			Spanned t = (Spanned) row(main, i);
			ForegroundColorSpan[] night = t.getSpans(t.length() - 1, t.length(), ForegroundColorSpan.class);
			assertEquals(1, night.length);
			assertEquals(0xffd9d9d9, night[0].getForegroundColor());
		}
	}

	/** Rules: empty text is refused; the avatar clears the login, resets and offers a new one. */
	@Test
	public void mainBarEmptyTextAndAvatarLogout() throws Exception {
		MainActivity main = start();
		// An empty box is refused with a toast before any login dialog is shown.
		main.mainSendBtn.performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A stored platform counts as logged in; tapping the avatar wipes the whole file, puts
		// back the default icon and opens a new login choice.
		stub().edit().putString("login_platform", "SINA").commit();
		main.mainSendImg.performClick();
		assertTrue(stub().getAll().isEmpty());
		assertEquals(R.drawable.head_normal_icon_comment, resOf(main, R.id.main_send_img));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	/** The text box opens the comment screen; after login it posts, closes with "-1", main reloads. */
	@Test
	public void commentScreenPostsAndMainReloads() throws Exception {
		MainActivity main = start();
		// Tapping the text box starts the comment screen for a result with request code 1; the
		// test launches it from that intent because Robolectric does not start it.
		main.mainSendText.performClick();
		IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(1, opened.requestCode);
		CommentActivity screen = (CommentActivity) AppStart.launch(opened.intent);
		assertEquals(AppStart.text(main, R.id.article_title), AppStart.text(screen, R.id.comment_title));

		screen.commentInput.setText("写得真好");
		screen.sendButton.performClick();
		login(0);
		// After choosing platform 0, that platform's icon shows the logged-in drawable while the
		// others keep their "_out" drawable.
		assertEquals(R.drawable.comment_login_sina, resOf(screen, R.id.comment_login_sina));
		assertEquals(R.drawable.comment_login_tencent_out, resOf(screen, R.id.comment_login_tencent));
		screen.sendButton.performClick();
		// The second send posts the comment and then finishes the screen with RESULT_OK and an
		// "articleid" extra of "-1".
		AppStart.idleUntil(screen::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("-1", shadowOf(screen).getResultIntent().getStringExtra("articleid"));

		// Handing the result back to main triggers its reload, and the new comment appears at the
		// top.
		shadowOf(main).receiveResult(opened.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		AppStart.idleUntil(() -> row(main, 0).length() > 0);
		assertEquals("sina_user：写得真好", row(main, 0).toString());
	}

	/** Rules: hint and send colour follow the text, empty send, switch platform, cancel. */
	@Test
	public void commentScreenHintEmptySendSwitchAndCancel() throws Exception {
		MainActivity main = start();
		main.mainSendText.performClick();
		CommentActivity screen = (CommentActivity) AppStart.launch(shadowOf(main).getNextStartedActivityForResult().intent);
		// With the box empty the send text is the not-clickable grey; typing hides the hint and
		// turns it to the clickable colour, and clearing reverts both.
		int grey = screen.getColor(R.color.text_no_clickable);
		assertEquals(grey, screen.sendButton.getCurrentTextColor());
		screen.commentInput.setText("a");
		assertEquals(View.GONE, screen.inputHintView.getVisibility());
		assertEquals(screen.getColor(R.color.text_clickable), screen.sendButton.getCurrentTextColor());
		screen.commentInput.setText("");
		assertEquals(View.VISIBLE, screen.inputHintView.getVisibility());
		assertEquals(grey, screen.sendButton.getCurrentTextColor());
		screen.sendButton.performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A stored "DOUBAN" login is cleared by switch_platform, which shows that platform's
		// "_out" icon and a new login dialog.
		stub().edit().putString("login_platform", "DOUBAN").commit();
		screen.findViewById(R.id.switch_platform).performClick();
		assertTrue(stub().getAll().isEmpty());
		assertEquals(R.drawable.comment_login_douban_out, resOf(screen, R.id.comment_login_douban));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Cancel finishes the screen with RESULT_CANCELED.
		screen.findViewById(R.id.comment_cancle).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
	}

	/** The collect screen shows 匿名用户 until a login, then the user's name and avatar; a new tap clears it. */
	@Test
	public void collectScreenLoginShowsUser() throws Exception {
		MainActivity main = start();
		main.findViewById(R.id.btn_top_collect).performClick();
		CollectActivity collect = (CollectActivity) AppStart.launch(shadowOf(main).getNextStartedActivityForResult().intent);
		assertEquals("匿名用户", AppStart.text(collect, R.id.collect_user_name));
		assertEquals(R.drawable.head_normal_icon, resOf(collect, R.id.collect_user_icon));

		collect.findViewById(R.id.collect_user_login).performClick();
		// Item 2 logs in as renren_user, whose avatar is not a resource drawable; a second tap on
		// the same view logs out and restores the anonymous name and icon.
		login(2);
		AppStart.idleUntil(() -> resOf(collect, R.id.collect_user_icon) == -1);
		assertEquals("renren_user", AppStart.text(collect, R.id.collect_user_name));
		assertEquals(-1, resOf(collect, R.id.collect_user_icon));

		collect.findViewById(R.id.collect_user_login).performClick();
		assertTrue(stub().getAll().isEmpty());
		assertEquals("匿名用户", AppStart.text(collect, R.id.collect_user_name));
		assertEquals(R.drawable.head_normal_icon, resOf(collect, R.id.collect_user_icon));
	}
}
