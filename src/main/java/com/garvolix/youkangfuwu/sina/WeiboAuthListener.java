/*
 * Callbacks for one authorization attempt: success delivers a Bundle; exceptions, errors and
 * cancellation arrive separately.
 */
package com.garvolix.youkangfuwu.sina;

import android.os.Bundle;

public interface WeiboAuthListener {

    public void onComplete(Bundle m);

    public void onWeiboException(WeiboException e);

    public void onError(WeiboDialogError e);

    public void onCancel();

}
