/*
 * Lists the newest message of each of a device's three alert categories (safe range, low power,
 * power on/off) and opens the full category list when a row is tapped. onCreate starts a chain of
 * three requests: on success each Handler stores its results and counts the messages newer than
 * the stored last-read time, then starts the next request, so the status reply comes last and
 * initData builds the rows once. Tapping an unread row clears the shared counter, broadcasts a
 * read event, saves the newest time to the local Msg table and marks the row read.
 */
package com.garvolix.youkangfuwu.service_hall.msg_alert;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.db.SqlOpenHelper;
import com.garvolix.youkangfuwu.net.ReqServer;
import com.garvolix.youkangfuwu.service_hall.ServiceHallActivity;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 老人宝消息提醒 activity（安全范围、低电、开关机）
 *
 */
public class MsgActivity extends KeyInvalidActivty {
    private ListView listView;
    private MyAdapter adapter;
    private ArrayList<HashMap<String, Object>> data;
    private TextView titleTv;
    private View progressLayout;
    private TextView messageNonTv;
    /**
     * The three category lists are filled by the request handlers; index 0 is read as the newest
     * message, both for the row shown and for the last-read time saved on tap.
     */
    public List<GetMsgList.MsgAlert> fenceMsgList = new ArrayList<GetMsgList.MsgAlert>();
    public List<GetMsgList.MsgAlert> lowPowerMsgList = new ArrayList<GetMsgList.MsgAlert>();
    public List<GetMsgList.MsgAlert> statusMsgList = new ArrayList<GetMsgList.MsgAlert>();
    private ImageView titleLeftIv;
    /**
     * Messages newer than the last-read time, summed by the handlers; initData then overwrites
     * them with the counts passed in the intent.
     */
    private int fenceCount;
    private int lowPowerCount;
    private int statusCount;
    /**
     * Device id from the intent, used as the key when saving the last-read time; the message
     * requests use the logged-in device id from preferences instead.
     */
    private String meid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_msg);

        meid = getIntent().getStringExtra("meid");
        initViews();
        setListeners();
        // Starts only the fence request; the low-power and status requests follow from the
        // handlers, so nothing else is loaded here.
        getFenceMessage(SharedPrefUtil.getMeid(getApplication(), "meidLogin"));
    }


    private void initViews() {
        progressLayout = findViewById(R.id.progress_bar_layout);
        titleTv = (TextView) findViewById(R.id.title_title);
        titleLeftIv = (ImageView) findViewById(R.id.title_left);
        titleLeftIv.setVisibility(View.VISIBLE);
        messageNonTv = (TextView) findViewById(R.id.service_process_tv_no_order);
        // 有title参数时显示为系统消息
        String title = getIntent().getStringExtra("title");
        // A title extra switches the screen to system-message mode: the empty-state text is shown
        // at once, while the alert requests still run.
        if (title != null) {
            messageNonTv.setVisibility(View.VISIBLE);
            titleTv.setText("系统消息");
        } else {
            titleTv.setText("老人宝消息提醒");
        }
        listView = (ListView) findViewById(R.id.msg_category_listView);

        data = new ArrayList<HashMap<String, Object>>();

        // 将数据源的键与控件映射
        String[] from = {"type", "date", "content"};
        // MyAdapter binds the type, date and content keys of each row map to the three text views;
        // data is the same list initData later fills.
        adapter = new MyAdapter(this, data, R.layout.list_item_msg_category,
                from, new int[]{R.id.msg_category_type_tv,
                R.id.msg_category_date_tv, R.id.msg_category_content_tv});
        listView.setAdapter(adapter);
    }

    private void setListeners() {
        titleLeftIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                HashMap<String, Object> map = data.get(position);
                String type = (String) map.get("type");
                // The unboxing cast does not meet a missing key because initData puts hasRead in
                // every row it builds.
                boolean hasRead = (Boolean) map.get("hasRead");
                Intent intent = new Intent(MsgActivity.this,
                        MsgDetailActivity.class);
                intent.putExtra("type", type);
                // The row label decides the category; the codes 1, 2 and 3 used in the broadcast
                // and the Msg table stand for fence, low power and status, matching the codes
                // MsgListReq documents.
                if (type.equals("安全范围提醒")) {
                    // Only an unread row resets the shared counter, broadcasts the read action
                    // with its code and stores the newest message's create time as last read for
                    // this account, so reopening a read row writes nothing.
                    if (!hasRead) {
                        AppContext.messageBean.setFENCEMESSAGE_COUNT(0);
                        Intent broadIntent = new Intent(
                                "com.youkang.action.readMessage");
                        broadIntent.putExtra("type", 1);
                        sendBroadcast(broadIntent);
                        insertOrUpdateLastRecordTime(1, meid,
                                fenceMsgList.get(0).getCreate_at(),
                                mPreferences.getString("account_id", ""));
                    }
                    // The whole category list goes to the detail screen as a Serializable extra,
                    // whatever the read state.
                    intent.putExtra("Msgs", (Serializable) fenceMsgList);
                } else if (type.equals("低电提醒")) {
                    if (!hasRead) {
                        AppContext.messageBean.setLOWPOWERMESSAGE_COUNT(0);
                        Intent broadIntent = new Intent(
                                "com.youkang.action.readMessage");
                        broadIntent.putExtra("type", 2);
                        sendBroadcast(broadIntent);
                        insertOrUpdateLastRecordTime(2, meid,
                                lowPowerMsgList.get(0).getCreate_at(),
                                mPreferences.getString("account_id", ""));
                    }
                    intent.putExtra("Msgs", (Serializable) lowPowerMsgList);
                } else {
                    if (!hasRead) {
                        AppContext.messageBean.setSTATUSMESSAGE_COUNT(0);
                        Intent broadIntent = new Intent(
                                "com.youkang.action.readMessage");
                        broadIntent.putExtra("type", 3);
                        sendBroadcast(broadIntent);
                        insertOrUpdateLastRecordTime(3, meid,
                                statusMsgList.get(0).getCreate_at(),
                                mPreferences.getString("account_id", ""));
                    }
                    intent.putExtra("Msgs", (Serializable) statusMsgList);
                }
                startActivity(intent);
                // The row is marked read after the detail screen is started; the refresh hides its
                // dot when the list is drawn again.
                map.put("hasRead", true);
                adapter.notifyDataSetChanged();
            }
        });

    }


    /**
     * 更新数据库Msg表中的最后阅读时间
     *
     * @param type
     * @param meId
     * @param record_time
     * @param account_id
     */
    private void insertOrUpdateLastRecordTime(int type, String meId,
                                              String record_time, String account_id) {
        // Upserts one row per device, type and account: the query only checks whether such a row
        // exists, then either updates it or inserts a new row with all four columns. A first tap
        // on the low-power row inserts (2, meid, account, time); a later unread tap updates that
        // same row.
        SqlOpenHelper helper = new SqlOpenHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = db.query("Msg", null,
                "meid=? and type=? and account_id=?",
                new String[]{meId, "" + type, account_id}, null, null,
                null);

        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("meid", meId);
        values.put("account_id", account_id);
        values.put("last_record_time", record_time);
        if (cursor.moveToFirst()) {
            db.update("Msg",
                    values, "meid=? and type=? and account_id=?",
                    new String[]{meId, "" + type, account_id});
        } else {
            db.insert("Msg", null, values);
        }
        cursor.close();
        helper.close();

    }

    /**
     * Builds at most one row per category from its newest message, in the fixed order fence, low
     * power, status, skipping any category whose list is empty.
     */
    private void initData() {
        Intent intent = getIntent();
        GetMsgList.MsgAlert fenceMsg;
        GetMsgList.MsgAlert lowPosewrMsg;
        GetMsgList.MsgAlert statusMsg;
        if (fenceMsgList != null && fenceMsgList.size() != 0) {
            fenceMsg = fenceMsgList.get(0);
            HashMap<String, Object> map = new HashMap<String, Object>();
            // The read state comes from the fenceCount intent extra, which overwrites the count
            // summed by the handler; a missing extra reads as 0 and marks the row read.
            fenceCount = intent.getIntExtra("fenceCount", 0);
            if (fenceCount == 0) {
                map.put("hasRead", true);
            } else {
                map.put("hasRead", false);
            }
            map.put("type", "安全范围提醒");
            map.put("date", replaceDate(fenceMsg.getCreate_at()));
            map.put("content", fenceMsg.getContent());
            data.add(map);
        }
        if (lowPowerMsgList != null && lowPowerMsgList.size() != 0) {
            lowPosewrMsg = lowPowerMsgList.get(0);
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Same rule as the fence row, using the lowPowerCount extra.
            lowPowerCount = intent.getIntExtra("lowPowerCount", 0);
            if (lowPowerCount == 0) {
                map.put("hasRead", true);
            } else {
                map.put("hasRead", false);
            }
            map.put("type", "低电提醒");
            map.put("date", replaceDate(lowPosewrMsg.getCreate_at()));
            map.put("content", lowPosewrMsg.getContent());
            data.add(map);
        }
        if (statusMsgList != null && statusMsgList.size() != 0) {
            statusMsg = statusMsgList.get(0);
            HashMap<String, Object> map = new HashMap<String, Object>();
            // Same rule, using the statusCount extra.
            statusCount = intent.getIntExtra("statusCount", 0);
            if (statusCount == 0) {
                map.put("hasRead", true);
            } else {
                map.put("hasRead", false);
            }
            map.put("type", "开关机提醒");
            map.put("date", replaceDate(statusMsg.getCreate_at()));
            map.put("content", statusMsg.getContent());
            data.add(map);
        }
        // With all three lists empty the list is hidden and the empty-state text shown; the lists
        // cannot be null here since the fields are created with the activity and only added to.
        if (fenceMsgList.size() == 0 && lowPowerMsgList.size() == 0
                && statusMsgList.size() == 0) {
            messageNonTv.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }


    /**
     * Keeps the last dd-dd-dd run: the greedy ^.* prefix gives back only as much as the three
     * two-digit groups need, so a yyyy-MM-dd HH:mm:ss value yields yy-MM-dd. Text with no such run
     * returns the empty string.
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

    private class MyAdapter extends SimpleAdapter {

        public MyAdapter(Context context, List<? extends Map<String, ?>> data,
                         int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // SimpleAdapter fills the text views first; this override only toggles the dot, and
            // must set it on every call because recycled views keep the previous row's visibility.
            View view = super.getView(position, convertView, parent);
            ImageView iv = (ImageView) view
                    .findViewById(R.id.msg_category_point_iv);
            if ((Boolean) data.get(position).get("hasRead")) {
                iv.setVisibility(View.INVISIBLE);
            } else {
                iv.setVisibility(View.VISIBLE);
            }
            return view;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-level analytics: the start and end calls use the same page name and stay paired
        // across onResume and onPause.
        MobclickAgent.onPageStart("消息提醒");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("消息提醒");
        MobclickAgent.onPause(this);
    }

    /**
     * 获取安全范围提醒
     */
    private void getFenceMessage(final String meid) {
        // The progress layout stays visible through all three requests; only the status handler
        // hides it.
        progressLayout.setVisibility(View.VISIBLE);
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    GetMsgList getMsgList = (GetMsgList) msg.obj;
                    fenceMsgList.addAll(getMsgList.getMsgs());
                    String lastRead = ServiceHallActivity.getLastRecordTime(1,
                            meid, MsgActivity.this);
                    // Counts leading messages whose create_at sorts after lastRead as text and
                    // stops at the first that does not, so the list is treated as newest first.
                    // With lastRead T2 and times T5, T3, T1 the count is 2.
                    for (GetMsgList.MsgAlert msgAlert : fenceMsgList) {
                        if (msgAlert.getCreate_at().compareTo(lastRead) <= 0) {
                            break;
                        }
                        fenceCount++;
                    }
                    Log.e("xixi", "fenceCount" + fenceCount);
                }
                // The next request starts whatever the reply was, so a failed fence call still
                // leads on to the other two.
                getLowPowerMessage(meid);

                return true;
            }
        });
        String key = mPreferences.getString("key", "");
        MsgListReq.getMsgLisyt(this, handler, key, meid, 1);
    }

    /**
     * 获取低电提醒
     */
    private void getLowPowerMessage(final String meid) {
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    GetMsgList getMsgList = (GetMsgList) msg.obj;
                    lowPowerMsgList.addAll(getMsgList.getMsgs());
                    String lastRead = ServiceHallActivity.getLastRecordTime(2,
                            meid, MsgActivity.this);
                    for (GetMsgList.MsgAlert msgAlert : lowPowerMsgList) {
                        if (msgAlert.getCreate_at().compareTo(lastRead) <= 0) {
                            break;
                        }
                        lowPowerCount++;
                    }
                    Log.e("xixi", "lowPowerCount" + lowPowerCount);
                }
                // Same chaining: the status request follows even when the low-power call failed.
                getStatusMessage(meid);

                return true;
            }
        });
        String key = mPreferences.getString("key", "");
        MsgListReq.getMsgLisyt(this, handler, key, meid, 2);
    }

    /**
     * 获取开关机提醒
     */
    private void getStatusMessage(final String meid) {
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // A successful reply with an object fills the status list and builds the rows; any
                // other message code hides the progress and builds the rows from whatever the
                // first two requests collected.
                if (msg.what == 0) {
                    progressLayout.setVisibility(View.GONE);
                    if (msg.obj != null) {
                        GetMsgList getMsgList = (GetMsgList) msg.obj;
                        statusMsgList.addAll(getMsgList.getMsgs());
                        String lastRead = ServiceHallActivity.getLastRecordTime(3,
                                meid, MsgActivity.this);
                        for (GetMsgList.MsgAlert msgAlert : statusMsgList) {
                            if (msgAlert.getCreate_at().compareTo(lastRead) <= 0) {
                                break;
                            }
                            statusCount++;
                        }
                        Log.e("xixi", "statusCount" + statusCount);
                        initData();
                    }
                } else {
                    progressLayout.setVisibility(View.GONE);
                    initData();
                }
                return true;
            }
        });

        // This category is posted through ReqServer with parameters built here rather than through
        // MsgListReq.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("key", mPreferences.getString("key", ""));
        params.put("meid", meid);
        ReqServer req = new ReqServer(GetMsgList.class);
        req.doPost(handler, "https://api.eldercare.example:8202/1/msg/getPhoneStatusChangedMsg", params);
    }

}
