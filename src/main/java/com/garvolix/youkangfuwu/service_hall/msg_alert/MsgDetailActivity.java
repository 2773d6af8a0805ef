/*
 * Shows every message of one alert category that the caller passed in the intent, in the order
 * given, with the category name as the title. onCreate sets up the list and adapter before
 * initData fills the backing list, so the single notifyDataSetChanged call is enough to show the
 * rows.
 */
package com.garvolix.youkangfuwu.service_hall.msg_alert;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息提醒详细列表activity
 *
 */
public class MsgDetailActivity extends KeyInvalidActivty {
    private ListView listView;
    private SimpleAdapter adapter;
    private ArrayList<HashMap<String, Object>> data;
    private ImageView titleLeftIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);

        initViews();
        setListeners();
        initData();
    }

    private void initViews() {
        TextView titleTv = (TextView) findViewById(R.id.title_title);
        titleTv.setText(getIntent().getStringExtra("type"));
        titleLeftIv = (ImageView) findViewById(R.id.title_left);
        titleLeftIv.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.msg_detail_listView);

        data = new ArrayList<HashMap<String, Object>>();

        // 将数据源的键与控件映射
        String[] from = {"date", "content"};
        adapter = new SimpleAdapter(this, data, R.layout.list_item_msg_detail,
                from, new int[]{R.id.msg_detail_date_tv,
                R.id.msg_detail_content_tv});
        // 给ListView添加Footer
        listView.addFooterView(getLayoutInflater().inflate(
                R.layout.footer_msg, null));
        listView.setAdapter(adapter);
    }

    private void setListeners() {
        titleLeftIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // Msgs holds the whole category list that MsgActivity put as a Serializable extra; a
        // missing extra or an empty list leaves the screen with only the footer.
        List<GetMsgList.MsgAlert> msgList = (List<GetMsgList.MsgAlert>) getIntent().getSerializableExtra("Msgs");
        if (msgList != null && msgList.size() != 0) {
            for (GetMsgList.MsgAlert msg : msgList) {

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("content", msg.getContent());
                map.put("date", replaceDate(msg.getCreate_at()));
                data.add(map);
            }
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Same trimming as in MsgActivity: the greedy prefix makes the last dd-dd-dd run win, so a
     * yyyy-MM-dd HH:mm:ss value becomes yy-MM-dd, and text with no such run gives an empty string.
     */
    private String replaceDate(String src) {
        String dest = "";
        Pattern pattern = Pattern.compile("^.*(\\d{2})-(\\d{2})-(\\d{2}).*$");
        Matcher matcher = pattern.matcher(src);
        if (matcher.find()) {
            dest = matcher.group(1) + "-" + matcher.group(2) + "-"
                    + matcher.group(3);
        }
        return dest;
    }
}
