/*
 * Shows the help menu: onCreate inflates help_activity into the static mView, then binds widgets,
 * fills data and wires clicks. initData sets the title, shows the back button and replaces the
 * hotline text only when a private preferences file stores one particular city. Each menu row gets
 * a MyOnClickListener that dispatches on the view id. The about and disclaimer rows open
 * IntroduceActivity with a title and a bundled HTML asset, one row opens UseHelpActivity, two rows
 * open web addresses through openUrl, one row calls CallServiceUtil, and back finishes the screen.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.util.CallServiceUtil;

public class HelpActivity extends Activity {
	public static View mView;
	private ImageView titleLeftBtn;
	private TextView tv_title;
	private RelativeLayout mTvAbout;
	private RelativeLayout mTvDisclaimer;
	private RelativeLayout mTvSite;
	private RelativeLayout mTvBbs;
	private RelativeLayout mTvService;
	private TextView mTvHelpTel;
	private RelativeLayout mRlHelp;
	private String city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = getLayoutInflater().inflate(R.layout.help_activity,null);
		setContentView(mView);
		findView();
		initData();
		addAction();
	}

	private void findView() {
		// The title, back button and hotline views are found through the activity and the rest
		// through mView; both searches reach the same tree because mView is the content view.
		tv_title = (TextView) findViewById(R.id.title_title);
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		mTvHelpTel = (TextView) findViewById(R.id.tv_help_service_tel);
		mTvAbout = (RelativeLayout) mView.findViewById(R.id.help_main_about_sth);
		mTvSite = (RelativeLayout) mView.findViewById(R.id.help_main_site);
		mTvBbs = (RelativeLayout) mView.findViewById(R.id.help_main_bbs);
		mTvService = (RelativeLayout) mView.findViewById(R.id.help_main_service);
		mTvDisclaimer = (RelativeLayout) mView.findViewById(R.id.help_main_disclaimer);
		mRlHelp = (RelativeLayout) mView.findViewById(R.id.help_main_use_help);
	}

	private void initData() {
		tv_title.setText("帮助");
		titleLeftBtn.setVisibility(View.VISIBLE);
		
		SharedPreferences preferences = getSharedPreferences("youkang_info", MODE_PRIVATE);
		city = preferences.getString("city", "");
		
		// Without a stored city the default is empty, so the layout's own hotline text stays.
		if ("武汉".equals(city)) {
			mTvHelpTel.setText("服务热线:027-00000000");
		}
	}

	private void addAction() {
		titleLeftBtn.setOnClickListener(new MyOnClickListener());
		mTvAbout.setOnClickListener(new MyOnClickListener());
		mTvSite.setOnClickListener(new MyOnClickListener());
		mTvBbs.setOnClickListener(new MyOnClickListener());
		mTvService.setOnClickListener(new MyOnClickListener());
		mTvDisclaimer.setOnClickListener(new MyOnClickListener());
		mRlHelp.setOnClickListener(new MyOnClickListener());
	}
	
	/**
	 * Hands the address to any app that handles ACTION_VIEW for it, then plays the slide-left
	 * transition. If no app can handle it, startActivity throws ActivityNotFoundException.
	 */
	private void openUrl(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(intent);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	private class MyOnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				HelpActivity.this.finish();
				break;
				
			case R.id.help_main_about_sth:
				Intent itemDetailsIntent = new Intent(
						HelpActivity.this,IntroduceActivity.class);
				// IntroduceActivity receives a "title" and a "file" extra; the file value is an
				// asset URL bundled with the app.
				itemDetailsIntent.putExtra("title", "关于友康服务APP");
				itemDetailsIntent.putExtra("file", "file:///android_asset/youkang_help_app.html");
				startActivity(itemDetailsIntent);
				break;
				
			case R.id.help_main_use_help:
				startActivity(new Intent(HelpActivity.this,UseHelpActivity.class));
				break;

			case R.id.help_main_site:
				// The site address comes from a string resource, so it can be changed without
				// touching this code.
				String websiteUrl = getResources().getString(R.string.more_website_text2);
				openUrl(websiteUrl);
				break;
				
			case R.id.help_main_bbs:
				String webBbsUrl = "http://bbs.example";
				openUrl(webBbsUrl);
				break;
				
			case R.id.help_main_service:
				// Passes the clicked row and the static root view to the shared contact-service
				// helper.
				CallServiceUtil.callService(HelpActivity.this, v, HelpActivity.mView);
				break;
				
			case R.id.help_main_disclaimer:
				Intent disclaimerIntent = new Intent(
						HelpActivity.this,IntroduceActivity.class);
				disclaimerIntent.putExtra("title", "免责声明");
				disclaimerIntent.putExtra("file", "file:///android_asset/youkang_help_disclaimer.html");
				startActivity(disclaimerIntent);
				break;

			default:
				break;
			}
		}

	}
}
