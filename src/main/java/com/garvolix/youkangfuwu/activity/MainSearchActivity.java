/*
 * Opens a search screen with the soft keyboard showing. On a button tap it passes the typed text
 * as the "searchContent" extra to the goods list screen and then closes itself; with no text it
 * only shows a toast.
 */
package com.garvolix.youkangfuwu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.classify.GoodsListsAc;

/**
 * @描述: 主页搜索Activity
 */
public class MainSearchActivity extends Activity {
	private EditText searchEt;
	private Button searchBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The soft input mode is set before the content view so the keyboard comes up as soon as
		// the window appears.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_search_dialog);
		searchEt = (EditText) findViewById(R.id.main_search_et);
		searchBtn = (Button) findViewById(R.id.search_btn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only text with zero characters is blocked; text made only of spaces passes this
				// check and is sent as the search term.
				if (!searchEt.getText().toString().equals("")) {
					Intent intent = new Intent(MainSearchActivity.this,
							GoodsListsAc.class);
					intent.putExtra("searchContent", searchEt.getText()
							.toString());
					startActivity(intent);
					// Finishing here takes this screen off the back stack, so pressing back on the
					// results skips it.
					finish();
				} else {
					Toast.makeText(MainSearchActivity.this, "", 0).show();

				}
			}
		});
	}

}
