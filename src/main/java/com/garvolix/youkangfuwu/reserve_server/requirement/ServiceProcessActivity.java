/*
 * Lists the requirements the user has submitted and opens ProcessDetailActivity for the tapped
 * one. On create it shows the progress layout and requests all requirements. The handler replaces
 * the contents of requireList, the same list instance ServiceInfoAdapter reads, and then notifies
 * the adapter. Item taps look up that list by position, so the adapter's rows and requireList must
 * stay in step.
 */
package com.garvolix.youkangfuwu.reserve_server.requirement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务进度
 */
public class ServiceProcessActivity extends KeyInvalidActivty {

    // 标题
    private ImageView titleLeftBtn;
    private TextView tv_title;

    private ListView listView;
    private ServiceInfoAdapter adapter;
    /**
     * This list is shared with the adapter by reference. It is only cleared and refilled, never
     * reassigned.
     */
    private List<GetRequirements.RequireInfo> requireList = new ArrayList<GetRequirements.RequireInfo>();
    private TextView tv_nodata;
    private LinearLayout progressBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reception_list);
        initView();
        setListener();
        // initData runs after initView, because it uses progressBarLayout and the adapter that
        // initView sets up.
        initData();
    }

    private void initView() {
        titleLeftBtn = (ImageView) findViewById(R.id.title_left);
        titleLeftBtn.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.title_title);
        tv_title.setText("受理服务列表");
        progressBarLayout = (LinearLayout) findViewById(R.id.progress_bar_layout);
        tv_nodata = (TextView) findViewById(R.id.offline_check_order_nodata_tv);
        tv_nodata.setText("获取数据中...");
        listView = (ListView) findViewById(R.id.offline_check_order_listview);
        adapter = new ServiceInfoAdapter(this, requireList);
        listView.setAdapter(adapter);
    }

    private void setListener() {
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(ServiceProcessActivity.this, ProcessDetailActivity.class);
                // ProcessDetailActivity loads the process by requestId and uses serviceName as its
                // title.
                intent.putExtra("requestId", requireList.get(position).getId());
                intent.putExtra("serviceId", requireList.get(position).getService_id());
                intent.putExtra("serviceName", requireList.get(position).getService_name());
                startActivity(intent);
            }
        });

    }

    private void initData() {
        progressBarLayout.setVisibility(View.VISIBLE);
        Handler handler = new Handler(new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // The spinner is hidden for every reply, whatever its what value.
                progressBarLayout.setVisibility(View.GONE);
                // Only what equal to 0 carries a GetRequirements. Other replies leave the current
                // rows in place.
                if (msg.what == 0) {
                    GetRequirements getRequirements = (GetRequirements) msg.obj;

                    requireList.clear();
                    requireList.addAll(getRequirements.getRequests());
                    adapter.notifyDataSetChanged();

                }
                return true;
            }
        });
        String key = mPreferences.getString("key", "");
        RequirementReq.getRequirementAll(this, handler, key);
    }

    /**
     * Each row keeps its holder in the row view's tag, so findViewById runs only when a row is
     * first inflated.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_time;
    }

    class ServiceInfoAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<GetRequirements.RequireInfo> serviceInfos;

        ServiceInfoAdapter(Context context, List<GetRequirements.RequireInfo> _list) {
            serviceInfos = _list;
            inflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            // This never sees null, because the activity always passes its initialized
            // requireList.
            return serviceInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return serviceInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = new ViewHolder();
            // New rows are inflated and get their holder stored in the tag. Recycled rows reuse
            // the holder from their tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.reception_list_item, null);
                holder.tv_title = (TextView) convertView.findViewById(R.id.offline_order_list_title_tv);
                holder.tv_time = (TextView) convertView.findViewById(R.id.offline_order_list_time_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GetRequirements.RequireInfo serviceInfo = serviceInfos.get(position);
            holder.tv_title.setText(serviceInfo.getService_name());
            // The creation time is shown as the string received from the server, without
            // formatting.
            holder.tv_time.setText(serviceInfo.getCreate_at());
            return convertView;
        }
    }

}
