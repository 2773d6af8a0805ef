/*
 * Lets the user change the bound password by checking three input fields on the device and then
 * sending one change request. changePassword checks the fields in a fixed order and stops at the
 * first failure with a toast. When every check passes, it shows the progress overlay and passes
 * the stored key and customer_id to ChangePasswordReq.changeLrbPassword along with a one-off
 * Handler. That Handler hides the overlay and, on success, shows a toast and closes the screen.
 */
package com.garvolix.youkangfuwu.help;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.service_hall.change_password.ChangePasswordReq;
import com.garvolix.youkangfuwu.util.ToastHelper;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改老人宝密码
 */
public class ChangeLrbPasswordActivity extends KeyInvalidActivty implements View.OnClickListener{
    private ImageView titleLeftIv;
    private View progressLayout;

    private EditText oldEt;//老密码
    private EditText newEt;//新密码
    private EditText confirmNewEt;//确认新密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // initViews must run before setListeners, because setListeners uses titleLeftIv, which
        // initViews assigns.
        initViews();
        setListeners();
    }

    private void initViews(){
        titleLeftIv = (ImageView)findViewById(R.id.title_left);
        titleLeftIv.setVisibility(View.VISIBLE);
        TextView title = (TextView)findViewById(R.id.title_title);
        title.setText("修改老人宝绑定密码");
        progressLayout = findViewById(R.id.progress_bar_layout);

        oldEt = (EditText)findViewById(R.id.change_password_old_et);
        newEt = (EditText)findViewById(R.id.change_password_new_et);
        confirmNewEt = (EditText)findViewById(R.id.change_password_confirm_new_et);
    }

    private void setListeners(){
        titleLeftIv.setOnClickListener(this);
        findViewById(R.id.change_password_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        switch (v.getId()){
            case R.id.change_password_submit_btn:
                changePassword();
                break;
            case R.id.title_left:
                onBackPressed();
                break;
        }
    }

    /**
     * Each value is trimmed before the checks, so spaces at either end do not count toward the
     * length. For example, old "abc" with new and confirm both "12345" passes the empty and match
     * checks but fails 5 < 6, so only the length toast appears.
     */
    private void changePassword(){
        String oldPswd = oldEt.getText().toString().trim();
        String newPswd = newEt.getText().toString().trim();
        String confirmPswd = confirmNewEt.getText().toString().trim();
        if (oldPswd.equals("")) {
            new ToastHelper(ChangeLrbPasswordActivity.this).showToast("原密码不能为空!");
        } else if (newPswd.equals("")) {
            new ToastHelper(ChangeLrbPasswordActivity.this).showToast("新密码不能为空!");
        } else if (confirmPswd.equals("")) {
            new ToastHelper(ChangeLrbPasswordActivity.this).showToast("确认密码不能为空!");
        } else if (!newPswd.equals(confirmPswd)) {
            new ToastHelper(ChangeLrbPasswordActivity.this).showToast("两次输入的密码不一致！");
        } else if (newPswd.length()<6 || newPswd.length()>20){
            new ToastHelper(ChangeLrbPasswordActivity.this).showToast("密码为6到20位！");
        }else {
            progressLayout.setVisibility(View.VISIBLE);
            // A new Handler is made on each valid submit. It hides the overlay for any reply. Only
            // what == 0 is treated as success; any other value only hides the overlay.
            Handler handler= new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    progressLayout.setVisibility(View.GONE);
                    if (msg.what == 0) {
                        BaseResult result = (BaseResult) msg.obj;
                        new ToastHelper(ChangeLrbPasswordActivity.this).showToast("老人宝绑定密码修改成功!");
                        finish();
                    }
                    return true;
                }
            });

            // Both values default to the empty string when the preference is missing.
            String key = mPreferences.getString("key", "");
            String customer_id = mPreferences.getString("customer_id", "");
            // The confirm value is sent as well as the new one, even though both are equal at this
            // point.
            ChangePasswordReq.changeLrbPassword(ChangeLrbPasswordActivity.this, handler, key, customer_id, oldPswd, newPswd, confirmPswd, "");
        }
    }



    @Override
    protected void onResume(){
        super.onResume();
        // The start and end calls use the same page label, so the two tracking calls pair up.
        MobclickAgent.onPageStart("修改老人宝绑定密码");
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause(){
        super.onPause();
        MobclickAgent.onPageEnd("修改老人宝绑定密码");
        MobclickAgent.onPause(this);
    }
}
