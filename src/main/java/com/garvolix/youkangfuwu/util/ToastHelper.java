/*
 * Shows short Android toasts from a held Context, taking either a string resource id, resolved
 * through that context's resources, or literal text.
 */
package com.garvolix.youkangfuwu.util;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {
    private Context context;

    public ToastHelper(Context context) {
        this.context = context;
    }

    public void showToast(int strId) {
        Toast.makeText(this.context, context.getResources().getString(strId), Toast.LENGTH_SHORT).show();
    }

    public void showToast(String content) {
        Toast.makeText(this.context,content,Toast.LENGTH_SHORT).show();
    }
}
