/*
 * Wraps the Sina Weibo SDK for sign-in and posting. doAuthrize gets the Weibo instance for the app
 * key and redirect page and starts authorization with the caller's listener. publish posts a
 * status through StatusesAPI, choosing either a text-only update or an image upload. Each post
 * builds the API from the token stored by AccessTokenKeeper, so posting does not rely on
 * doAuthrize having run on the same helper.
 */
package com.garvolix.youkangfuwu.util.share;

import android.content.Context;

import com.garvolix.youkangfuwu.sina.Oauth2AccessToken;
import com.garvolix.youkangfuwu.sina.Weibo;
import com.garvolix.youkangfuwu.sina.WeiboAuthListener;
import com.garvolix.youkangfuwu.sina.api.StatusesAPI;
import com.garvolix.youkangfuwu.sina.keep.AccessTokenKeeper;
import com.garvolix.youkangfuwu.sina.net.RequestListener;

public class SinaWeiboHelper {

    private Context context;

    private Weibo mWeibo;
    private static final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";// 开发者的appkey
    private static final String REDIRECT_URL = "http://www.weibo-callback.example";//回调页
    public static Oauth2AccessToken accessToken;

    public SinaWeiboHelper(Context context){
        this.context = context;
    }

    public void doAuthrize(WeiboAuthListener weiboAuthListener){
        mWeibo = Weibo.getInstance(CONSUMER_KEY, REDIRECT_URL);
        mWeibo.authorize(this.context, weiboAuthListener);
    }

    public void publish(String content, String imagePath, RequestListener listener){
        // An empty path means a text-only post, while a null path throws NullPointerException
        // here.
        if(imagePath.equals("")){
            publishText(content,listener);
        }else{
            publishTextNImage(content,imagePath,listener);
        }
    }

    private void publishText(String content, RequestListener listener){
        StatusesAPI statusesAPI = new StatusesAPI(AccessTokenKeeper.readAccessToken(this.context));
        statusesAPI.update(content, "0.0", "0.0", listener);
    }

    private void publishTextNImage(String content,String imagePath, RequestListener listener){
        StatusesAPI statusesAPI = new StatusesAPI(AccessTokenKeeper.readAccessToken(this.context));
        statusesAPI.upload(content, imagePath, "0.0", "0.0", listener);
    }
}
