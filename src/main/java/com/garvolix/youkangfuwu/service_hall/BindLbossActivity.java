/*
 * Links a device account by sending the typed user name and password, with the account id and key
 * saved in preferences, through ReqSSl, then handles the reply on the main thread. onCreate reads
 * the id and key once. initView runs at creation and again on every resume, refilling the account
 * field from the saved user name. A successful reply stores several preference values, sends three
 * broadcasts, sets result code 21 and finishes the screen. A failed reply shows the server's error
 * text in a toast.
 */
package com.garvolix.youkangfuwu.service_hall;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseActivity;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.entity.BindLbossResult;
import com.garvolix.youkangfuwu.help.ChangeLrbPasswordActivity;
import com.garvolix.youkangfuwu.help.IntroduceActivity;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.CommonTool;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 绑定老人宝账号界面
 */
public class BindLbossActivity extends BaseActivity implements
        View.OnClickListener {

    private Activity context;

    private ImageView backIv;
    private TextView titleTv;
    /**
     * Static so code outside the activity can reach the inflated root. onClick passes it to
     * CallServiceUtil.showHidenDialog.
     */
    public static View mView;
    private View progressLayout;
    private long exitTime;

    private TextView bind_lboss_btn;

    private TextView bind_lboss_phone;
    private TextView bind_lboss_detail;

    private EditText bind_lboss_account;
    private EditText bind_lboss_password;
    private String accountId = "";
    private String key = "";

    /**
     * Intent extra; when present, the back arrow is shown and a successful bind also opens
     * ChangeLrbPasswordActivity. It is never sent to the server, whose "type" parameter is always
     * an empty string.
     */
    private String type;
    /**
     * 控制隐藏界面布局
     */
    private RelativeLayout mRlHiden;

    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.activity_device_bind_lboss, null);
        setContentView(mView);
        context = this;
        initView();
        // 页面加载时获取 id 和 key
        accountId = mPreferences.getString("account_id", "");
        key = mPreferences.getString("key", "");
    }

    private void initView() {
        titleTv = (TextView) findViewById(R.id.title_title);
        titleTv.setText("老人宝");
        backIv = (ImageView) findViewById(R.id.title_left);
        progressLayout = findViewById(R.id.progress_bar_layout);
        bind_lboss_btn = (TextView) findViewById(R.id.bind_lboss_btn);
        bind_lboss_account = (EditText) findViewById(R.id.bind_lboss_account);
        bind_lboss_password = (EditText) findViewById(R.id.bind_lboss_password);
        bind_lboss_phone = (TextView) findViewById(R.id.bind_lboss_phone);
        bind_lboss_detail = (TextView) findViewById(R.id.bind_lboss_detail);

        bind_lboss_btn.setOnClickListener(this);
        bind_lboss_phone.setOnClickListener(this);
        bind_lboss_detail.setOnClickListener(this);

        String lbossPhone = mPreferences.getString("lboss_user_name", "");
        bind_lboss_account.setText(lbossPhone);

        // Without this extra the back arrow stays hidden and gets no listener, so the title_left
        // case in onClick can only fire when the extra was given.
        type = getIntent().getStringExtra("type");
        if (type != null) {
            backIv.setVisibility(View.VISIBLE);
            backIv.setOnClickListener(this);
        }

        mRlHiden = (RelativeLayout) findViewById(R.id.bind_hiden_view);
        mRlHiden.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_lboss_btn:
                // Both conditions must hold. checkInput reports an empty field with a toast, but
                // an empty account id is skipped silently with no message.
                if (checkInput() && !StringUtil.isEmpty(accountId)) {
                    bindLbossAccount();
                }
                break;
            case R.id.bind_lboss_detail:
                Intent intent = new Intent(this, IntroduceActivity.class);
                intent.putExtra("title", "使用说明");
                intent.putExtra("file", "file:///android_asset/youkang_app_use.html");
                startActivity(intent);
                break;
            case R.id.bind_lboss_phone:
                CallServiceUtil.callService(this, v, bind_lboss_phone);
                break;
            case R.id.bind_hiden_view:
               CallServiceUtil.showHidenDialog(this, mView);
                break;
            case R.id.title_left:
                finish();
                break;

        }
    }

    /**
     * The account field is checked first, so when both fields are empty only the account toast
     * appears.
     */
    private boolean checkInput() {
        if (StringUtil.isEmpty(bind_lboss_account.getText().toString())) {
            Toast.makeText(getApplication(), "账号不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (StringUtil.isEmpty(bind_lboss_password.getText().toString())) {
            Toast.makeText(getApplication(), "密码不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    private void bindLbossAccount() {

        progressLayout.setVisibility(View.VISIBLE);
        // Built inside onClick on the main thread, so the callback runs there and may touch views
        // directly. what 0 means success with a BindLbossResult in obj. Any other value may carry
        // a BaseResult whose err_str is shown.
        Handler handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {

                progressLayout.setVisibility(View.GONE);
                if (msg.what == 0) {
                    BindLbossResult lbossResult = (BindLbossResult) msg.obj;

                    AppContext.isBindLRB = true;
                    // commit() writes synchronously, so the bound flag is stored before the login
                    // broadcast below is sent.
                    mPreferences.edit()
                            .putBoolean("is_bind_lboss", true)
                            .commit();
                    Intent intent = new Intent();
                    intent.setAction("com.youkang.action.login.success");
                    sendBroadcast(intent);
                    SharedPreferences.Editor mEditor = mPreferences.edit();

                    mEditor.putString("customer_id", lbossResult.getData().getCustomer_id());
                    mEditor.putString("lboss_user_name", bind_lboss_account.getText().toString());
                    mEditor.putBoolean("is_new_lboss", true);
                    mEditor.commit();

                    // The intent already sent as the login broadcast is reused as the result data
                    // for code 21. finish() does not end this method, so the password screen and
                    // the later broadcasts still run after it.
                    setResult(21, intent);
                    finish();
                    if (type != null) {
                        startActivity(new Intent(BindLbossActivity.this, ChangeLrbPasswordActivity.class));
                    }
                    Intent eixi = new Intent("com.youkang.action.exit_lrb");
                    sendBroadcast(eixi);
                    CommonTool.hintKbTwo(BindLbossActivity.this);

                    Intent locationWatchIntent = new Intent("com.youkang.action.refreshLBossBind");
                    sendBroadcast(locationWatchIntent);
                } else {
                    if (msg.obj != null) {
                        Toast.makeText(context, ((BaseResult) msg.obj).getErr_str(),
                                Toast.LENGTH_LONG).show();
                    }
                }
                // Returning false lets Handler go on to its own handleMessage, which does nothing
                // here.
                return false;
            }
        });

        // Map keys are the server's field names. The user name and password are sent exactly as
        // typed.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", "");
        params.put("account_id", accountId);
        params.put("username", bind_lboss_account.getText().toString());
        params.put("pwd", bind_lboss_password.getText().toString());
        params.put("key", key);
        new ReqSSl(context, BindLbossResult.class).request("https://api.service.example:8202/1/reg/accountYkInfo", params,
                handler);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的"); //统计页面
        MobclickAgent.onResume(this);
        // Re-runs on every resume, so the account field is reset to the saved user name and every
        // listener is attached again.
        initView();
    }

}
