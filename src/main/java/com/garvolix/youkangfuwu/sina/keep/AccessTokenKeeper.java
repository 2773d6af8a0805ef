// Stand-in for the Sina Weibo share SDK, carried in the app's own package: not the real SDK; keeps the sign-in token in SharedPreferences.
package com.garvolix.youkangfuwu.sina.keep;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvolix.youkangfuwu.sina.Oauth2AccessToken;

public class AccessTokenKeeper {
	private static final String PREFS = "sina_weibo";

	public static void keepAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("token", token.getToken())
				.putLong("expiresTime", token.getExpiresTime())
				.commit();
	}

	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		long left = (sp.getLong("expiresTime", 0) - System.currentTimeMillis()) / 1000;
		return new Oauth2AccessToken(sp.getString("token", ""), String.valueOf(left));
	}
}
