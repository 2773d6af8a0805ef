/*
 * Help menu with four rows, each opening IntroduceActivity with a "title" extra and a "file" extra
 * that points to a bundled HTML asset. The life and health rows choose a city-specific page when
 * the stored city is "武汉"; the back arrow finishes the screen.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;

/**
 * 使用帮助
 */
public class UseHelpActivity extends Activity {
    private TextView tv_title;
    private String city;
    private ImageView titleLeftBtn;
    private RelativeLayout mTvInstruction;
    private RelativeLayout mTvAnswer;
    private RelativeLayout mTvLife;
    private RelativeLayout mTvHealth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_help);
        findView();
        initData();
        addAction();
    }

    private void findView() {
        tv_title = (TextView) findViewById(R.id.title_title);
        mTvInstruction = (RelativeLayout) findViewById(R.id.use_help_instruction);
        mTvAnswer = (RelativeLayout) findViewById(R.id.use_help_answer);
        mTvLife = (RelativeLayout) findViewById(R.id.use_help_life);
        mTvHealth = (RelativeLayout) findViewById(R.id.use_help_health);
        titleLeftBtn = (ImageView) findViewById(R.id.title_left);
    }

    private void initData() {
        tv_title.setText("使用帮助");
        titleLeftBtn.setVisibility(View.VISIBLE);
        // The city is read once, with "" when absent, so a change made while this screen is open
        // is not picked up.
        SharedPreferences preferences = getSharedPreferences("youkang_info", MODE_PRIVATE);
        city = preferences.getString("city", "");
    }

    private void addAction() {
        MyOnClickListener listener = new MyOnClickListener();
        titleLeftBtn.setOnClickListener(listener);
        mTvAnswer.setOnClickListener(listener);
        mTvHealth.setOnClickListener(listener);
        mTvInstruction.setOnClickListener(listener);
        mTvLife.setOnClickListener(listener);
    }

    /**
     * One listener instance serves all five views and dispatches on the view id.
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The Intent is built on every click, including back, but is started only in the row
            // cases.
            Intent intent = new Intent(UseHelpActivity.this, IntroduceActivity.class);
            switch (v.getId()) {
                case R.id.title_left:
                    finish();
                    break;
                case R.id.use_help_instruction:
                    intent.putExtra("title", "App使用说明");
                    intent.putExtra("file", "file:///android_asset/youkang_help_instruction.html");
                    startActivity(intent);
                    break;
                case R.id.use_help_answer:
                    intent.putExtra("title", "常见问题解答");
                    intent.putExtra("file", "file:///android_asset/youkang_help_answer.html");
                    startActivity(intent);
                    break;
                case R.id.use_help_life:
                    intent.putExtra("title", "生活便民服务介绍及优势");
                    // The comparison is an exact string match: "武汉" gets the city page, while
                    // "武汉市" or "" gets the generic page.
                    if ("武汉".equals(city))
                        intent.putExtra("file", "file:///android_asset/youkang_help_life_wuhan.html");
                    else
                        intent.putExtra("file", "file:///android_asset/youkang_help_life.html");

                    startActivity(intent);
                    break;
                case R.id.use_help_health:
                    intent.putExtra("title", "健康医疗服务介绍及优势");
                    if ("武汉".equals(city))
                        intent.putExtra("file", "file:///android_asset/youkang_help_health_wuhan.html");
                    else
                        intent.putExtra("file", "file:///android_asset/youkang_help_health.html");
                    startActivity(intent);
                    break;
            }
        }
    }
}
