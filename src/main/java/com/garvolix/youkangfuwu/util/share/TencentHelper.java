/*
 * Checks whether a Tencent Weibo token has expired and starts the SDK's SSO authorization, both
 * through one stored Context. Expiry is counted from the authorize time persisted under
 * "AUTHORIZETIME".
 */
package com.garvolix.youkangfuwu.util.share;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;

public class TencentHelper {

    private Context context;

    public TencentHelper(Context context) {
        this.context = context;
    }

    /**
     * session 是否有效
     *
     * @param accessToken 授权令牌
     * @param expires_in  有效期（秒），从授权时间 AUTHORIZETIME 算起
     */
    public boolean isSessionValid(String accessToken, String expires_in) {
        String authorizeTime = Util.getSharePersistent(context, "AUTHORIZETIME");
        // Expiry in ms is (stored seconds + expires_in) × 1000, so 1000 and 7200 give 8,200,000. A
        // missing time counts as 0, and a non-numeric expires_in throws NumberFormatException.
        long mExpiresTime = (TextUtils.isEmpty(authorizeTime) ? 0 : Long.parseLong(authorizeTime) * 1000l) + Long.parseLong(expires_in) * 1000l;
        // Valid only if the token is non-empty and the current time is before a nonzero expiry.
        return !(TextUtils.isEmpty(accessToken)
                || (mExpiresTime != 0 && (System.currentTimeMillis() >= mExpiresTime)));
    }

    /**
     * OpenApi授权
     *
     * @param mAppkey 腾讯提供的appkey
     * @param mPwd    腾讯提供的appsecket
     */
    public void auth(long mAppkey, String mPwd, OnAuthListener onAuthListener) {
        context.getApplicationContext();
        AuthHelper.register(context, mAppkey, mPwd, onAuthListener);
        AuthHelper.auth(context, "");
    }

}
