// Stand-in for the social SDK's login store: the signed-in platform kept in SharedPreferences
// (written by UMSocialService.showLoginDialog).
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class LoginInfoHelp {

	public static SHARE_MEDIA getLoginInfo(Context context) {
		String name = context.getSharedPreferences("umeng_social_stub", Context.MODE_PRIVATE)
				.getString("login_platform", null);
		return name == null ? null : SHARE_MEDIA.valueOf(name);
	}

	public static boolean isLogin(Context context) {
		return getLoginInfo(context) != null;
	}

	public static boolean isPlatformLogin(Context context) {
		return getLoginInfo(context) != null;
	}

	public static void rmLoginInfo(Context context) {
		context.getSharedPreferences("umeng_social_stub", Context.MODE_PRIVATE).edit()
				.remove("login_platform").commit();
	}
}
