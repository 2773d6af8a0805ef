/*
 * Shows greeting counts for one linked device: user, last time, and day, week, month and total
 * figures, plus a nickname and round avatar looked up locally. onCreate binds the views, reads the
 * phone number from the intent and the account and key from preferences, then requests the counts
 * through TerminalInfoReq with flag "2". The reply reaches handler, which hides the progress bar
 * and fills the views from the first data entry only.
 */
package com.garvolix.youkangfuwu.service_hall;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.entity.CountMsg;
import com.garvolix.youkangfuwu.service_hall.user_info.UserInfo;
import com.garvolix.youkangfuwu.util.ImageTool;

import java.io.File;
import java.util.List;

public class LrbToGreet extends KeyInvalidActivty {
    /**
     * Both statics are set in onCreate, so they refer to the most recently created instance of
     * this screen.
     */
    public static Activity context;
    public static View mView;
    private LinearLayout progressBarLayout;

    private TextView mTvUser;
    private TextView mTvEndtime;
    private TextView mTvDay;
    private TextView mTvWeeek;
    private TextView mTvMouth;
    private TextView mTvTotal;
    private TextView mTvBlood;
    private ImageView avatarIv;
    private ImageView titleLeftIv;
    private TextView tv_title;
    private String lrb_tel;
    private String accout_id;
    private String key;
    private List<CountMsg.Data> data;
    Bitmap mBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.activity_to_greet, null);
        setContentView(mView);

        context = this;

        findView();

        initData();

        addAction();
    }

    private void findView(){
        titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
        titleLeftIv.setVisibility(View.VISIBLE);
        tv_title = (TextView)mView.findViewById(R.id.title_title);

        progressBarLayout = (LinearLayout) mView.findViewById(R.id.progress_bar_layout);

        avatarIv = (ImageView) mView.findViewById(R.id.avatar_iv);
        mTvUser = (TextView) mView.findViewById(R.id.geet_tv_user);
        mTvEndtime = (TextView) mView.findViewById(R.id.geet_tv_endtime);
        mTvDay = (TextView) mView.findViewById(R.id.geet_tv_day);
        mTvWeeek = (TextView) mView.findViewById(R.id.geet_tv_week);
        mTvMouth = (TextView) mView.findViewById(R.id.geet_tv_mouth);
        mTvTotal = (TextView) mView.findViewById(R.id.geet_tv_total);
        mTvBlood = (TextView) mView.findViewById(R.id.geet_tv_blood);
    }

    private void initData(){
        tv_title.setText("历史问候");
        // Because of getCountMsg's parameter order, this phone number is sent as "accountid" and
        // accout_id is sent as "ykaccountid".
        lrb_tel = getIntent().getStringExtra("lrb_tel");
        // Read from the "account" preference key. If the key is missing, an empty string is sent.
        accout_id = mPreferences.getString("account","");
        key = mPreferences.getString("key","");

        getCountMsg();
    }

    private void getCountMsg(){
        progressBarLayout.setVisibility(View.VISIBLE);
        TerminalInfoReq.getCountMsg(this , handler , lrb_tel , key , accout_id , "2");
    }

    private void addAction(){
        titleLeftIv.setOnClickListener(new MyClickListener());
    }

    private class MyClickListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.title_left:
                    LrbToGreet.this.finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The nickname from the local record goes into mTvBlood. The avatar falls back to the default
     * drawable in three cases: no stored user, no avatar path, or a path whose file does not
     * exist.
     */
    private void setUserBaseInfo(String mobile) {
        UserInfo.User userData = AppContext.db
                .getUserInfo(mobile);
        if (userData != null) {
            mTvBlood.setText(userData.getNickName());
            if (userData.getAvatarUrl() != null && !userData.getAvatarUrl().equals("")) {
                String fileName = userData.getAvatarUrl();
                File filePic = new File(fileName);
                if (filePic.exists()) {
                    mBitmap = BitmapFactory.decodeFile(userData.getAvatarUrl());
                    // The decoded bitmap is replaced by its rounded copy, which is kept in
                    // mBitmap.
                    mBitmap = ImageTool.toRoundBitmap(mBitmap);
                    avatarIv.setImageBitmap(mBitmap);
                } else {
                    avatarIv.setImageResource(R.drawable.lboss_info_avatar);
                }
            } else {
                avatarIv.setImageResource(R.drawable.lboss_info_avatar);
            }
        } else {
            avatarIv.setImageResource(R.drawable.lboss_info_avatar);
        }
    }

    /**
     * Created with the default constructor while the activity is built, so messages run on the
     * main thread. The progress bar is hidden for every message, and any what other than 0 is
     * otherwise ignored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressBarLayout.setVisibility(View.GONE);
            switch (msg.what) {
                case 0:
                    CountMsg countMsg = (CountMsg) msg.obj;
                    data = countMsg.getData();
                    // A null or empty list leaves the labels and avatar as the layout set them.
                    if (data == null || data.isEmpty()) {
                        break;
                    }
                    mTvUser.setText(data.get(0).getAccountid());
                    mTvEndtime.setText(data.get(0).getLasttime());
                    mTvDay.setText(data.get(0).getDay());
                    mTvWeeek.setText(data.get(0).getWeek());
                    mTvMouth.setText(data.get(0).getMouth());
                    mTvTotal.setText(data.get(0).getTotal());
                    // The returned account id is the key for the local nickname and avatar lookup.
                    setUserBaseInfo(data.get(0).getAccountid());
                    break;
                default:
                    break;
            }
        }
    };
}
