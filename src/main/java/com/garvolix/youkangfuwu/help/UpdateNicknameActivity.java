/*
 * Lets the user edit a nickname in one of two modes, chosen by the Intent extra "type". In "lboss"
 * mode it writes the nickname for the Intent's "account_id" into the local LbossInfo table and
 * returns it to the caller through setResult. Otherwise it sends the nickname to the server
 * through ChangePasswordReq.changeNickname and, on success, saves it to preferences under
 * "nickname". Both modes first reject empty input and anything checkUserName refuses.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.service_hall.change_password.ChangePasswordReq;
import com.garvolix.youkangfuwu.service_hall.user_info.UserInfo;
import com.garvolix.youkangfuwu.util.MyToast;
import com.garvolix.youkangfuwu.util.ToastHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 昵称修改类
 */
public class UpdateNicknameActivity extends KeyInvalidActivty {
    public static Activity context;
    public static View mView;
    private ImageView titleLeftIv;
    private Button titleRightBt;
    private TextView tv_title;
    private EditText mEtNikename;
    private View progressLayout;
    private String key;
    private String accout_id;
    private String nikename;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.activity_update_nickname,
                null);
        setContentView(mView);
        context = this;
        findView();
        initData();
        addAction();
    }

    private void findView() {
        titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
        titleRightBt = (Button) mView.findViewById(R.id.title_right);
        titleLeftIv.setVisibility(View.VISIBLE);
        titleRightBt.setVisibility(View.VISIBLE);
        tv_title = (TextView) mView.findViewById(R.id.title_title);
        mEtNikename = (EditText) mView.findViewById(R.id.et_update_nickname);
        progressLayout = findViewById(R.id.progress_bar_layout);
        // The key and account id are read here, before initData runs, and are used only by the
        // server request; each is "" when missing.
        key = mPreferences.getString("key", "");
        accout_id = mPreferences.getString("account_id", "");
    }

    private void initData() {
        tv_title.setText("修改昵称");
        titleRightBt.setText("提交");
        String type = getIntent().getStringExtra("type");
        // The null check comes before equals, so a missing extra falls through to the nickname
        // stored in preferences.
        if (type!=null&&type.equals("lboss")){
            mEtNikename.setText(getIntent().getStringExtra("nickname"));
        }else {
            mEtNikename.setText(mPreferences.getString("nickname", ""));
        }
        // Places the cursor after the prefilled text so typing continues at the end.
        Editable etext = mEtNikename.getText();
        if (etext instanceof Spannable) {
            Spannable spanText = (Spannable) etext;
            Selection.setSelection(spanText, etext.length());
        }

    }

    private void addAction() {
        titleLeftIv.setOnClickListener(new MyClickListener());
        titleRightBt.setOnClickListener(new MyClickListener());
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_left:
                    onBackPressed();
                    break;
                case R.id.title_right:
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before submitting so it does not stay open over a
                    // toast or the closing screen.
                    imm.hideSoftInputFromWindow(mEtNikename.getWindowToken(), 0);
                    updateNickname();
                    break;
            }
        }
    }

    /**
     * 提交修改
     */
    private void updateNickname() {
        // Validation works on the trimmed text.
        String nikename = mEtNikename.getText().toString().trim();
        if (nikename.equals("")){
            new ToastHelper(UpdateNicknameActivity.this).showToast("昵称不能为空!");
        }else if(!checkUserName(nikename)) {
            new ToastHelper(UpdateNicknameActivity.this).showToast("昵称里包含特殊字符或长度不正确！");
        }else {
            String type = getIntent().getStringExtra("type");
            if (type != null && type.equals("lboss")) {
                String account_id = getIntent().getStringExtra("account_id");
                // Whether a row exists decides between UPDATE and INSERT, so each account gets at
                // most one row from this screen.
                UserInfo.User userData = AppContext.db.getUserInfo(account_id);
                List<String> list_sql = new ArrayList<String>();
                if (userData != null) {
                    // sqlEscapeString wraps each value in single quotes and doubles any embedded
                    // quotes, so a nickname cannot break the statement.
                    String update_sql = "UPDATE LbossInfo set nick_name=" + DatabaseUtils.sqlEscapeString(mEtNikename.getText().toString()) + " where account_id=" + DatabaseUtils.sqlEscapeString(account_id);
                    list_sql.add(update_sql);
                } else {

                    String insert_sql = "INSERT INTO LbossInfo(account_id,nick_name)";
                    insert_sql = insert_sql + " VALUES(" + DatabaseUtils.sqlEscapeString(account_id)
                            + "," + DatabaseUtils.sqlEscapeString(mEtNikename.getText().toString()) + ")";
                    list_sql.add(insert_sql);
                }
                // On failure nothing happens: no toast, and the screen stays open.
                if (AppContext.db.batchUpdate(list_sql)) {
                    MyToast.show(this, "保存成功");
                    mPreferences.edit().putBoolean("isNickEdit", true).commit();
                    Intent intent = new Intent();
                    intent.putExtra("nickname", mEtNikename.getText().toString());
                    // Result code 0 carries the new nickname back in the "nickname" extra.
                    setResult(0, intent);
                    finish();
                }
            } else {
                // The progress layout stays visible until the handler receives any message, and it
                // is hidden whatever the result.
                progressLayout.setVisibility(View.VISIBLE);
                // The Callback returns true to mark the message as consumed; only what == 0 saves
                // the nickname and closes the screen.
                Handler handler = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        progressLayout.setVisibility(View.GONE);
                        if (msg.what == 0) {
                            BaseResult obj = (BaseResult) msg.obj;
                            new ToastHelper(UpdateNicknameActivity.this).showToast("修改成功！!");
                            SharedPreferences.Editor editor = mPreferences.edit();
                            editor.putString("nickname", mEtNikename.getText().toString());
                            editor.commit();
                            mEtNikename.setText(mEtNikename.getText().toString());
                            finish();
                        }
                        return true;
                    }
                });
                try {
                    URLDecoder.decode(mEtNikename.getText().toString(),"UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ChangePasswordReq.changeNickname(this, handler, accout_id, mEtNikename.getText().toString(), key, "");
            }
        }
    }
    /**
     * The whole string must consist of 0 to 20 characters, each a CJK ideograph in U+4E00–U+9FA5,
     * an ASCII letter or a digit. "张三abc1" passes, while "a b" (space) or a 21-character name
     * fails. An empty string would match, but updateNickname rejects it first.
     */
    public boolean checkUserName(String userName) {
        String regex = "^[\\u4e00-\\u9fa5a-zA-Z0-9]{0,20}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(userName);
        return m.matches();
    }
}
