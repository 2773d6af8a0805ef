/*
 * Callbacks for one request outcome: the response text on success, otherwise an IOException or
 * WeiboException.
 */
package com.garvolix.youkangfuwu.sina.net;

import com.garvolix.youkangfuwu.sina.WeiboException;

import java.io.IOException;

public interface RequestListener {

    public void onComplete(String response);

    public void onIOException(IOException e);

    public void onError(WeiboException e);
}
