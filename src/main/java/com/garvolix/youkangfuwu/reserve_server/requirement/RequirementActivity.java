/*
 * Lets the user pick a service type, type a description and submit both as a new requirement.
 * Picking opens ServiceTypeActivity for a result. A successful return stores serviceId and marks a
 * type as chosen. Submit checks both inputs, then disables the button and shows the progress
 * layout until the handler replies. On success the form is reset to its empty state.
 */
package com.garvolix.youkangfuwu.reserve_server.requirement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.util.MyToast;
import com.garvolix.youkangfuwu.util.StringUtil;

/**
 * 需求提交
 */
public class RequirementActivity extends KeyInvalidActivty implements View.OnClickListener {
    // 填写内容
    private EditText et_order_content;
    // 业务类型选择layout
    private RelativeLayout layout_order_type_select;
    // 提交
    private Button btn_submit;

    // 当前选中的位置索引
    private int currentCheckedIndex = -1;
    /**
     * Set only by a picker result and cleared after a successful submit. currentCheckedIndex
     * tracks alongside it whether a type is chosen: -1 means none and 0 means chosen. It is not
     * used as an index into any list.
     */
    private String serviceId;
    private ImageView titleLeftBtn;
    private TextView tv_title;
    private TextView serviceTypeNameTv;

    private LinearLayout progressBarLayout;
    private TextView progressTipsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_requirement_submit);
        initView();
        setListener();
    }

    private void initView() {
        titleLeftBtn = (ImageView) findViewById(R.id.title_left);
        titleLeftBtn.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.title_title);
        tv_title.setText("提交需求");
        // The title takes the first focus, so the content field does not start focused.
        tv_title.setFocusableInTouchMode(true);
        tv_title.requestFocus();
        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        progressTipsText = (TextView) findViewById(R.id.progress_tips_text);
        progressTipsText.setText("提交中");

        et_order_content = (EditText) findViewById(R.id.offline_create_order_content_et);

        layout_order_type_select = (RelativeLayout) findViewById(R.id.offline_create_order_type_select_layout);
        layout_order_type_select.setOnClickListener(this);
        btn_submit = (Button) findViewById(R.id.offline_create_order_submit);
        btn_submit.setOnClickListener(this);

        serviceTypeNameTv = (TextView) findViewById(R.id.service_type_name);
    }

    private void setListener() {
        titleLeftBtn.setOnClickListener(this);
        layout_order_type_select.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.offline_create_order_type_select_layout:
            Intent intent = new Intent(this, ServiceTypeActivity.class);
            // Request code 1000 must match the check in onActivityResult, or the chosen type is
            // ignored.
            startActivityForResult(intent, 1000);
            break;
        case R.id.offline_create_order_submit:
            // 验证是否已选择服务类型
            if (currentCheckedIndex == -1) {
                Toast.makeText(this, "请选择类型", Toast.LENGTH_SHORT).show();
                return;
            }

            // The text is trimmed, so content made only of whitespace counts as empty and is
            // rejected.
            String content = et_order_content.getText().toString().trim();
            if (StringUtil.isEmpty(content)) {
                Toast.makeText(this, "请填写需求内容", Toast.LENGTH_SHORT).show();
                return;
            }
            doSubmit(content);
            break;
        case R.id.title_left:
            finish();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ServiceTypeActivity sets 200 only when an item is tapped. Leaving it with the back
        // button gives a different result code, so the previous choice stays.
        if (requestCode == 1000 && resultCode == 200) {
            serviceId = data.getStringExtra("serviceId");
            String serviceName = data.getStringExtra("serviceName");
            serviceTypeNameTv.setText(serviceName);
            currentCheckedIndex = 0;
        }
    }

    private void doSubmit(String content) {
        progressBarLayout.setVisibility(View.VISIBLE);
        // This blocks a second submit while one is in flight. The handler makes the button
        // clickable again on any reply.
        btn_submit.setClickable(false);

        Handler handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                progressBarLayout.setVisibility(View.GONE);
                btn_submit.setClickable(true);

                // The form is cleared only when what is 0. On any other reply the typed content
                // and chosen type are kept, so the user can submit again.
                if (msg.what == 0) {
                    et_order_content.setText("");
                    serviceTypeNameTv.setText("请选择");
                    currentCheckedIndex = -1;
                    serviceId = "";

                    MyToast.show(RequirementActivity.this, "提交成功");
                }
                return true;
            }
        });
        String key = mPreferences.getString("key", "");
        // serviceId comes from the last picker result. The earlier check on currentCheckedIndex
        // ensures a type was chosen.
        RequirementReq.submitRequirement(this, handler, key, serviceId, content);
    }

}
