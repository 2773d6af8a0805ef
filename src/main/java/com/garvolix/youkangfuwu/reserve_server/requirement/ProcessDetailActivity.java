/*
 * Shows the step-by-step progress of one submitted requirement. It reads the request id and
 * service name from the launching intent, as sent by the progress list screen, and sets the title
 * from them. It then asks RequirementReq for the process and fills the steps list that
 * ServiceStepListAdapter displays. That list object is created once and only cleared and refilled,
 * so the adapter keeps showing the same instance.
 */
package com.garvolix.youkangfuwu.reserve_server.requirement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.ServiceStepListAdapter;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看需求进度详情
 */
public class ProcessDetailActivity extends KeyInvalidActivty implements View.OnClickListener {

    private ImageView titleLeftBtn;
    private TextView tv_title;
    private ListView listView;

    private ServiceStepListAdapter adapter;
    /**
     * This list is shared with the adapter by reference. Reassigning it would leave the adapter
     * showing the old list.
     */
    private List<GetRequestProcess.StepInfo> steps = new ArrayList<GetRequestProcess.StepInfo>();
    private LinearLayout progressBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_detail_list);
        initView();
        // initIntent must run after initView, because it writes to tv_title and fetchDetail shows
        // progressBarLayout. Both views are looked up in initView.
        initIntent();
    }

    private void initView() {
        titleLeftBtn = (ImageView) findViewById(R.id.title_left);
        titleLeftBtn.setVisibility(View.VISIBLE);
        titleLeftBtn.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.title_title);
        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);

        listView = (ListView) findViewById(R.id.service_detail_listview);
        adapter = new ServiceStepListAdapter(this, steps);
        listView.setAdapter(adapter);
    }

    private void initIntent() {
        Intent intent = getIntent();
        // 订单ID
        String requestId = intent.getStringExtra("requestId");
        String serviceName = intent.getStringExtra("serviceName");
        // If the service name is missing or empty, a generic "details" title is shown instead.
        if (!StringUtil.isEmpty(serviceName)) {
            tv_title.setText(serviceName);
        } else {
            tv_title.setText("详细信息");
        }

        fetchDetail(requestId);
    }

    private void fetchDetail(String requestId) {
        progressBarLayout.setVisibility(View.VISIBLE);
        // The handler is created on the main thread from onCreate, so the callback runs on the UI
        // thread and may touch views.
        Handler handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // The spinner is hidden for every reply, including ones that carry no data.
                progressBarLayout.setVisibility(View.GONE);

                // Only a message with what equal to 0 is read as a GetRequestProcess result. Any
                // other value leaves the current list as it is.
                if (msg.what == 0) {
                    GetRequestProcess getRequestProcess = (GetRequestProcess) msg.obj;

                    steps.clear();
                    steps.addAll(getRequestProcess.getRequest().getSteps());
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        // The session key is read from the inherited preferences under "key". It is an empty
        // string if it was never stored.
        String key = mPreferences.getString("key", "");
        RequirementReq.getProcess(this, handler, key, requestId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left:
            finish();
            break;
        default:
            break;
        }
    }

    protected void onResume() {
        super.onResume();
        // Analytics session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
