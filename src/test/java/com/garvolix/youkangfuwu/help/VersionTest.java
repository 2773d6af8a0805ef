/*
 * Checks the version screen against the server's offered version. At the app's own version,
 * AboutActivity offers the newer one, and its update button starts VersionService, which downloads
 * youkang.apk into the cache directory. The test then raises the installed versionCode in
 * Robolectric's package manager and checks that the screen reports the newest version and hides
 * the button.
 */
package com.garvolix.youkangfuwu.help;

import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.StandInServer;
import com.garvolix.youkangfuwu.update.VersionService;
import com.garvolix.youkangfuwu.update.editionUpdate;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VersionTest {

	@BeforeClass
	public static void server() throws Exception {
		StandInServer.start();
	}

	/**
	 * Each call builds a new AboutActivity and waits until its text contains the expected phrase,
	 * which means the version answer has arrived.
	 */
	private static AboutActivity about(String shows) throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		TextView text = about.findViewById(R.id.text_content);
		StandInServer.waitFor(() -> text.getText().toString().contains(shows));
		return about;
	}

	/** the server's 1.1 is offered to 1.0 and downloaded by VersionService's update; an app at 1.1 is told it is the newest */
	@Test
	public void newerVersionOfferedAndDownloadedCurrentOneNot() throws Exception {
		AboutActivity old = about("发现新版本: V1.1");
		View update = old.findViewById(R.id.about_update_btn);
		assertEquals(View.VISIBLE, update.getVisibility());
		update.performClick();
		// The click starts VersionService as a service, and Robolectric records it as the next
		// started service.
		assertEquals(VersionService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		// The download's progress is the static editionUpdate.loading_process, and reaching 100
		// means the download is finished.
		StandInServer.waitFor(() -> editionUpdate.loading_process == 100);
		// A non-empty file shows that the download wrote data to youkang.apk.
		assertTrue(new File(old.getCacheDir(), "youkang.apk").length() > 0);

		// Changes the package info the package manager hands out, so the next AboutActivity reads
		// versionCode 2 and finds nothing newer.
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		info.versionCode = 2;
		AboutActivity current = about("已是最新版本");
		assertEquals(View.GONE, current.findViewById(R.id.about_update_btn).getVisibility());
	}
}
