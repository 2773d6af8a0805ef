/*
 * An Android service with no binding support, since onBind returns null.
 */
package com.garvolix.youkangfuwu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BootService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
       return null;
    }


}
