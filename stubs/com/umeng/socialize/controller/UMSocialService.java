// Stand-in for the social SDK's comment / like / sign-in service: comments and likes are kept
// per descriptor in the app's SharedPreferences ("umeng_social_stub"), sign-in is a choice in a
// dialog. Every listener is answered on the main thread.
package com.umeng.socialize.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.MultiStatus;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.bean.UMComment;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.utils.LoginInfoHelp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
	private static final String PREFS = "umeng_social_stub";
	private static final int PAGE_SIZE = 10;
	private static final SHARE_MEDIA[] LOGIN_PLATFORMS = { SHARE_MEDIA.SINA,
			SHARE_MEDIA.TENCENT, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN };

	private final String descriptor;
	private final Handler handler = new Handler(Looper.getMainLooper());

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	/**
	 * Newest first, at most 10; for sinceTime != -1 only comments older than sinceTime. Stored
	 * comments that can't be read answer 500, as a server error.
	 */
	public void getComments(final Context context,
			final SocializeListeners.FetchCommetsListener listener, final long sinceTime) {
		handler.post(() -> {
			listener.onStart();
			JSONArray stored;
			try {
				stored = readComments(context);
			} catch (IllegalStateException e) {
				listener.onComplete(500, null, entity(context));
				return;
			}
			List<UMComment> page = new ArrayList<UMComment>();
			for (int i = stored.length() - 1; i >= 0 && page.size() < PAGE_SIZE; i--) {
				JSONObject o = stored.optJSONObject(i);
				UMComment c = new UMComment();
				c.mText = o.optString("text");
				c.mUname = o.optString("uname");
				c.mUserIcon = o.optString("icon");
				c.mDt = o.optLong("dt");
				if (sinceTime == -1 || c.mDt < sinceTime) {
					page.add(c);
				}
			}
			listener.onComplete(200, page, entity(context));
		});
	}

	public void initEntity(final Context context,
			final SocializeListeners.SocializeClientListener listener) {
		handler.post(() -> {
			listener.onStart();
			listener.onComplete(200, entity(context));
		});
	}

	/** Adds one like to this descriptor. */
	public void likeChange(final Context context,
			final SocializeListeners.SocializeClientListener listener) {
		handler.post(() -> {
			listener.onStart();
			SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			prefs.edit().putInt("likes:" + descriptor, prefs.getInt("likes:" + descriptor, 0) + 1)
					.commit();
			listener.onComplete(200, entity(context));
		});
	}

	/**
	 * Stores the comment as the signed-in user's, dated now; 401 when nobody is signed in on the
	 * platforms it is posted to.
	 */
	public void postComment(final Context context, final UMComment comment,
			final SocializeListeners.MulStatusListener listener, SHARE_MEDIA... platforms) {
		handler.post(() -> {
			listener.onStart();
			SHARE_MEDIA user = LoginInfoHelp.getLoginInfo(context);
			if (user == null || !Arrays.asList(platforms).contains(user)) {
				listener.onComplete(new MultiStatus(), 401, entity(context));
				return;
			}
			Map<String, Object> info = userInfo(user);
			comment.mDt = System.currentTimeMillis();
			comment.mUname = (String) info.get("screen_name");
			comment.mUserIcon = (String) info.get("profile_image_url");
			JSONArray stored = readComments(context);
			try {
				stored.put(new JSONObject().put("text", comment.mText).put("uname", comment.mUname)
						.put("icon", comment.mUserIcon).put("dt", comment.mDt));
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString("comments:" + descriptor, stored.toString()).commit();
			listener.onComplete(new MultiStatus(), 200, entity(context));
		});
	}

	/** A dialog of the four platforms; the chosen one is remembered as the signed-in user. */
	public void showLoginDialog(final Context context,
			final SocializeListeners.LoginListener listener) {
		String[] names = new String[LOGIN_PLATFORMS.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = LOGIN_PLATFORMS[i].name();
		}
		new AlertDialog.Builder(context).setTitle("登录").setItems(names, (dialog, which) -> {
			SHARE_MEDIA platform = LOGIN_PLATFORMS[which];
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString("login_platform", platform.name()).commit();
			listener.loginSuccessed(platform, true);
		}).setNegativeButton("取消", null).show();
	}

	/**
	 * Answers 200 with a screen name built from the platform name and the default app icon, for
	 * any account, and ignores context; the real SDK fetches the user's profile from the platform.
	 */
	public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
			final SocializeListeners.UMDataListener listener) {
		handler.post(() -> {
			listener.onStart();
			listener.onComplete(200, userInfo(platform));
		});
	}

	private static Map<String, Object> userInfo(SHARE_MEDIA platform) {
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("screen_name", platform.name().toLowerCase() + "_user");
		info.put("profile_image_url", "drawable://" + android.R.drawable.sym_def_app_icon);
		return info;
	}

	private SocializeEntity entity(Context context) {
		return new SocializeEntity(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getInt("likes:" + descriptor, 0));
	}

	private JSONArray readComments(Context context) {
		String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getString("comments:" + descriptor, "[]");
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
