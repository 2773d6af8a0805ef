/*
 * Shows the service types loaded from the server and returns the tapped one to the caller.
 * RequirementActivity starts it for a result. A tap puts the name and id into the result intent
 * with code 200 and finishes. The back button finishes without setting a result. initData fills
 * serviceTypeInfos, the same list instance that ServiceTypeListAdapter displays.
 */
package com.garvolix.youkangfuwu.reserve_server.requirement;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.ServiceTypeListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求类型
 */
public class ServiceTypeActivity extends KeyInvalidActivty implements View.OnClickListener {

    private ImageView titleLeftBtn;
    private ListView listView;

    private ServiceTypeListAdapter adapter;
    /**
     * This list is shared with the adapter. It is refilled in place so the adapter keeps reading
     * the same instance.
     */
    private List<GetServiceList.ServiceInfo> serviceTypeInfos = new ArrayList<GetServiceList.ServiceInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_type_list_layout);
        initView();
        // initData runs after initView, because it shows progressBarLayout and notifies the
        // adapter created there.
        initData();
    }

    private LinearLayout progressBarLayout;
    private TextView titleNameTv;

    private void initView() {
        titleLeftBtn = (ImageView) findViewById(R.id.title_left);
        titleLeftBtn.setVisibility(View.VISIBLE);
        titleLeftBtn.setOnClickListener(this);
        titleNameTv = (TextView) findViewById(R.id.title_title);
        titleNameTv.setText("需求类型选择");
        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);

        listView = (ListView) findViewById(R.id.service_type_listview);
        adapter = new ServiceTypeListAdapter(this, serviceTypeInfos);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Taps are only possible once the list has been loaded, and position indexes that
                // same list.
                GetServiceList.ServiceInfo serviceTypeInfo = serviceTypeInfos.get(position);

                Intent intent = new Intent();
                intent.putExtra("serviceName", serviceTypeInfo.getName());
                intent.putExtra("serviceId", serviceTypeInfo.getId());
                // RequirementActivity accepts this result only when the code is 200 and the
                // request code is 1000.
                setResult(200, intent);
                finish();
            }
        });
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

    private void initData() {
        progressBarLayout.setVisibility(View.VISIBLE);

        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // The spinner is hidden for every reply, including ones that carry no data.
                progressBarLayout.setVisibility(View.GONE);
                // Only what equal to 0 carries a GetServiceList. Any other value leaves the list
                // empty or unchanged.
                if (msg.what == 0) {
                    GetServiceList getServiceList = (GetServiceList) msg.obj;
                    serviceTypeInfos.clear();
                    serviceTypeInfos.addAll(getServiceList.getServices());
                    adapter.notifyDataSetChanged();
                }
                return true;
            }
        });
        String key = mPreferences.getString("key", "");
        RequirementReq.getServiceAll(this, handler, key);
    }

}
