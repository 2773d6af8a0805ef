// Stand-in for the Tencent Weibo SDK's sign-in screen, carried in the app's own package: not the real SDK; not signed in, it finishes at once with RESULT_CANCELED.
package com.garvolix.youkangfuwu.util.share.tencent;

import android.app.Activity;
import android.os.Bundle;

public class Authorize extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The result has to be set before finish(). A result set after finish() never reaches the
		// caller.
		setResult(RESULT_CANCELED);
		finish();
	}
}
