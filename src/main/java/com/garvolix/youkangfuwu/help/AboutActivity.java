/*
 * Shows the installed version name, then asks the server for the latest version through
 * VersionReq. When the reply's version_code is higher than the installed versionCode, it appends
 * the release notes and reveals an update button. That button downloads the package into the cache
 * directory and starts VersionService.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.update.VersionService;
import com.garvolix.youkangfuwu.update.editionUpdate;

import java.io.File;

/**
 * 关于：当前版本，检查服务器上的新版本并下载更新
 */
public class AboutActivity extends Activity {
	private TextView tvContent;
	private PackageInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plain_text_page);
		((TextView) findViewById(R.id.title_title)).setText("关于");
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		try {
			// Reads this app's own package info; versionName and versionCode are used by both
			// onCreate and the handler.
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		tvContent = (TextView) findViewById(R.id.text_content);
		tvContent.setText("友康服务\n当前版本: V" + info.versionName);
		VersionReq.getVersion(this, handler);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any non-zero what, either a server error code or -1 for a network failure, leaves
			// the text unchanged and the button hidden.
			if (msg.what != 0) {
				return;
			}
			final VersionObject.Version version = ((VersionObject) msg.obj).getData();
			// Compares integer codes, not names: server 12 against installed 12 reports up to
			// date, while 13 against 12 offers the update.
			if (version.getVersion_code() <= info.versionCode) {
				tvContent.append("\n已是最新版本");
				return;
			}
			tvContent.append("\n发现新版本: V" + version.getVersion_name() + "\n" + version.getContent());
			View update = findViewById(R.id.about_update_btn);
			update.setVisibility(View.VISIBLE);
			update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button is disabled on the first tap, so further taps do not start the
					// download again.
					v.setEnabled(false);
					editionUpdate.download(version.getUrl(), new File(getCacheDir(), "youkang.apk"));
					startService(new Intent(AboutActivity.this, VersionService.class));
				}
			});
		}
	};
}
