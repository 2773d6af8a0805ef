package com.garvolix.youkangfuwu.message;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.classify.ClassifyItem;
import com.garvolix.youkangfuwu.db.SqlOpenHelper;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.entity.MessageBean;
import com.garvolix.youkangfuwu.entity.ShopCount;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.net.ReqServer;
import com.garvolix.youkangfuwu.service_hall.ServiceHallActivity;
import com.garvolix.youkangfuwu.service_hall.msg_alert.GetMsgList;
import com.garvolix.youkangfuwu.service_hall.msg_alert.MsgActivity;
import com.garvolix.youkangfuwu.service_hall.msg_alert.MsgListReq;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.CommonTool;
import com.garvolix.youkangfuwu.util.CountShowUtil;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessageCenterActivity extends Activity {
    private ImageView titleLeftBtn;
    private TextView mTvTitle;
    private LinearLayout reloadLayout;
    private View progressLayout;
    private Button reloadBtn;
    private ListView mLvMessageCenter;
    private ConfirmCancelDialog dialog;
    private List<GetTypeObject.TypeOne> typeOneList = new ArrayList<GetTypeObject.TypeOne>();
    private String city;
    private RelativeLayout mRlHiden;
    public static View mView;
    private AbImageDownloader mAbImageDownloader = null;
    private SharedPreferences sharedPreferences1;
    private SharedPreferences sharedPreferences2;
    private SharedPreferences sharedPreferences3;
    private SharedPreferences sharedPreferences4;
    private SharedPreferences sharedPreferences5;
    private SharedPreferences.Editor editor1;
    private SharedPreferences.Editor editor2;
    private SharedPreferences.Editor editor3;
    private SharedPreferences.Editor editor4;
    private SharedPreferences.Editor editor5;
    private boolean isOne;
    private boolean isTwo;
    private boolean isThree;
    private boolean isFour;
    private boolean isFive = false;
    public List<GetMsgList.MsgAlert> fenceMsgList = new ArrayList<GetMsgList.MsgAlert>();
    public List<GetMsgList.MsgAlert> lowPowerMsgList = new ArrayList<GetMsgList.MsgAlert>();
    public List<GetMsgList.MsgAlert> statusMsgList = new ArrayList<GetMsgList.MsgAlert>();
    private int fenceCount;
    private int lowPowerCount;
    private int statusCount;
    private SharedPreferences mPreferences;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(R.layout.message_center, null);
        setContentView(mView);
        findView(); // 查找控件
        initData(); // 初始化数据
        addAction(); // 添加监听器
        registerReceiver();
    }

    /**
     * 查找控件
     */
    private void findView() {
        progressLayout = (View) findViewById(R.id.progress_bar_layout);
        titleLeftBtn = (ImageView) findViewById(R.id.title_left);
        mTvTitle = (TextView) findViewById(R.id.title_title);
        reloadLayout = (LinearLayout) findViewById(R.id.reload_layout);
        reloadBtn = (Button) findViewById(R.id.reload_btn);
        mLvMessageCenter = (ListView) findViewById(R.id.message_center_lv);
        mRlHiden = (RelativeLayout) findViewById(R.id.message_hiden_view);
        SharedPreferences preferences = getSharedPreferences("youkang_info",
                MODE_PRIVATE);
        city = preferences.getString("city", "");
    }

    /**
     * 初始化数据
     */
    private void initData() {
        sharedPreferences1 = getSharedPreferences("isOne",
                MODE_PRIVATE);
        sharedPreferences2 = getSharedPreferences("isTwo",
                MODE_PRIVATE);
        sharedPreferences3 = getSharedPreferences("isThree",
                MODE_PRIVATE);
        sharedPreferences4 = getSharedPreferences("isFour",
                MODE_PRIVATE);
        sharedPreferences5 = getSharedPreferences("isFive",
                MODE_PRIVATE);
        editor1 = sharedPreferences1.edit();
        editor2 = sharedPreferences2.edit();
        editor3 = sharedPreferences3.edit();
        editor4 = sharedPreferences4.edit();
        editor5 = sharedPreferences5.edit();
        isOne = sharedPreferences1.getBoolean("isOne", false);
        isTwo = sharedPreferences2.getBoolean("isTwo", false);
        isThree = sharedPreferences3.getBoolean("isThree", false);
        isFour = sharedPreferences4.getBoolean("isFour", false);
        isFive = sharedPreferences5.getBoolean("isFive", false);
        mPreferences = getSharedPreferences("youkang", MODE_PRIVATE);
        if (CommonTool.isNetworkAvailable(this)) {
            progressLayout.setVisibility(View.VISIBLE);
            reloadLayout.setVisibility(View.GONE);
            String bundle = getIntent().getStringExtra("isProcess");
            if (bundle != null && !bundle.equals("")) {
                autoLogin();
            } else {
                MessageReq.getMsgType(getApplication(), mHandler, "1", "5");
            }
        } else {
            reloadLayout.setVisibility(View.VISIBLE);
        }
        titleLeftBtn.setVisibility(View.VISIBLE);
        mTvTitle.setText("消 息 中 心");
        mAbImageDownloader = new AbImageDownloader(getApplication());
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressLayout.setVisibility(View.GONE);
            GetTypeObject obj = (GetTypeObject) msg.obj;
            if (obj != null) {
                typeOneList = obj.getData();
                if (typeOneList != null && typeOneList.size() > 0) {
                    if (AppContext.needLogin || !AppContext.isBindLRB) {
                        typeOneList.remove(3);
                    }
                    if (AppContext.needLogin) {
                        typeOneList.remove(2);
                    }
                    myAdapter = new MyAdapter(typeOneList);
                    mLvMessageCenter.setAdapter(myAdapter);
                    getFenceMessage(SharedPrefUtil.getMeid(getApplication(),
                            "meidLogin"));
                }
            }

        }
    };

    /**
     * 查询围栏信息
     *
     * @param meid
     */
    private void getFenceMessage(final String meid) {
        Handler handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        GetMsgList obj = (GetMsgList) msg.obj;
                        fenceMsgList.addAll(obj.getMsgs());
                        String lastRead = ServiceHallActivity.getLastRecordTime(1, meid,
                                MessageCenterActivity.this);
                        for (GetMsgList.MsgAlert msgAlert : fenceMsgList) {
                            if (msgAlert.getCreate_at().compareTo(lastRead) > 0) {
                                fenceCount++;
                            } else {
                                break;
                            }
                        }
                        Log.e("xixi", "fenceCount" + fenceCount);
                        getLowPowerMessage(meid);
                        break;
                }
                return true;
            }

        });

        String key = mPreferences.getString("key", "");
        MsgListReq.getMsgLisyt(MessageCenterActivity.this, handler, key, meid,
                1);
    }

    /**
     * 查询低电量信息
     *
     * @param meid
     */
    private void getLowPowerMessage(final String meid) {
        Handler handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        GetMsgList obj = (GetMsgList) msg.obj;
                        lowPowerMsgList
                                .addAll(obj.getMsgs());
                        String lastRead = ServiceHallActivity.getLastRecordTime(2, meid,
                                MessageCenterActivity.this);
                        for (GetMsgList.MsgAlert msgAlert : lowPowerMsgList) {
                            if (msgAlert.getCreate_at().compareTo(lastRead) > 0) {
                                lowPowerCount++;
                            } else {
                                break;
                            }
                        }
                        Log.e("xixi", "lowPowerCount" + lowPowerCount);
                        getStatusMessage(meid);
                        break;
                }
                return true;
            }

        });

        String key = mPreferences.getString("key", "");
        MsgListReq.getMsgLisyt(MessageCenterActivity.this, handler, key, meid,
                2);

    }

    /**
     * 查询状态变更信息
     *
     * @param meid
     */
    private void getStatusMessage(final String meid) {
        Handler handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (msg.obj != null) {
                            GetMsgList obj = (GetMsgList) msg.obj;
                            statusMsgList
                                    .addAll(obj.getMsgs());
                            String lastRead = ServiceHallActivity.getLastRecordTime(3, meid,
                                    MessageCenterActivity.this);
                            for (GetMsgList.MsgAlert msgAlert : statusMsgList) {
                                if (msgAlert.getCreate_at().compareTo(lastRead) > 0) {
                                    statusCount++;
                                } else {
                                    break;
                                }
                            }
                            Log.e("xixi", "statusCount" + statusCount);
                            setTotalMessage();
                        }
                        break;
                }
                return true;
            }

        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("key", mPreferences.getString("key", ""));
        params.put("meid", meid);
        new ReqServer<GetMsgList>(GetMsgList.class).doPost(handler,
                "https://api.msgcenter.example:8202/1/msg/getPhoneStatusChangedMsg", params);
    }

    /**
     * 区分消息和设置消息数
     */
    private void setTotalMessage() {
        CountShowUtil.showOrhidden();
        AppContext.messageCount1 = fenceCount + lowPowerCount + statusCount;
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (myAdapter != null) {
            myAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 添加监听器
     */
    private void addAction() {
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageCenterActivity.this.finish();
            }
        });
        mLvMessageCenter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                GetTypeObject.TypeOne typeOne = typeOneList.get(position);
                switch (Integer.valueOf(typeOne.getId())) {
                    case 1: // 通知消息
                        Intent intentNotice = new Intent(
                                MessageCenterActivity.this,
                                MessageCenterDetailActivity.class);
                        intentNotice.putExtra("title", typeOne.getMsgType());
                        intentNotice.putExtra("id", typeOne.getId());
                        AppContext.messageBean.setNOTICEMESSAGE_COUNT(0);
                        startActivity(intentNotice);
                        break;
                    case 2: // 优惠卷消息
                        Intent intent = new Intent(MessageCenterActivity.this,
                                MessageCenterDetailActivity.class);
                        intent.putExtra("title", typeOne.getMsgType());
                        intent.putExtra("id", typeOne.getId());
                        AppContext.messageBean.setCOUPONMESSAGE_COUNT(0);
                        startActivity(intent);
                        break;
                    case 3: // 系统消息
                        Intent intentSystem = new Intent(
                                MessageCenterActivity.this,
                                MessageCenterDetailActivity.class);
                        intentSystem.putExtra("title", typeOne.getMsgType());
                        intentSystem.putExtra("id", typeOne.getId());
                        AppContext.messageBean.setSYSMESSAGE_COUNT(0);
                        startActivity(intentSystem);
                        break;
                    case 4:
                        Intent intent4 = new Intent(MessageCenterActivity.this,
                                MsgActivity.class);
                        intent4.putExtra("fenceMsgs", (Serializable) fenceMsgList);
                        intent4.putExtra("lowPowerMsgs", (Serializable) lowPowerMsgList);
                        intent4.putExtra("statusMsgs", (Serializable) statusMsgList);
                        intent4.putExtra("fenceCount", AppContext.messageBean.getFENCEMESSAGE_COUNT());
                        intent4.putExtra("lowPowerCount", AppContext.messageBean.getLOWPOWERMESSAGE_COUNT());
                        intent4.putExtra("statusCount", AppContext.messageBean.getSTATUSMESSAGE_COUNT());
                        intent4.putExtra("meid", SharedPrefUtil.getMeid(MessageCenterActivity.this.getApplication(), "meidLogin"));
                        isFive = true;
                        editor5.putBoolean("isFive", true);
                        editor5.commit();
                        MessageCenterActivity.this.startActivity(intent4);
                        break;
                    default:
                        dialog = new ConfirmCancelDialog(
                                MessageCenterActivity.this, "提示",
                                "抱歉！您需更新友康服务APP至最新版本才能查看该消息分类！",
                                new ConfirmInterface() {
                                    @Override
                                    public void confirmSeleted() {
                                        dialog.dismiss();
                                    }
                                }, null);
                        dialog.show();
                        break;

                }

                CountShowUtil.showOrhidden();
            }
        });
        mRlHiden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CallServiceUtil.showHidenDialog(MessageCenterActivity.this,
                        mView);
            }
        });

        reloadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        CountShowUtil.showOrhidden();
    }

    private class MyAdapter extends BaseAdapter {
        private List<GetTypeObject.TypeOne> typeOneList;

        public MyAdapter(List<GetTypeObject.TypeOne> typeOneList) {
            this.typeOneList = typeOneList;
        }

        @Override
        public int getCount() {
            return typeOneList.size();
        }

        @Override
        public Object getItem(int position) {
            return typeOneList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = getLayoutInflater().inflate(
                    R.layout.list_item_message_center, null);
            ImageView ivIcon = (ImageView) view
                    .findViewById(R.id.message_center_item_iv);
            TextView tvText = (TextView) view
                    .findViewById(R.id.message_center_item_tv);
            TextView tvCount = (TextView) view
                    .findViewById(R.id.message_center_message_count_tv);
            if (typeOneList != null && typeOneList.size() > 0) {
                GetTypeObject.TypeOne typeOne = typeOneList.get(position);
                if (typeOne != null) {
                    tvText.setText(typeOne.getMsgType());
                    mAbImageDownloader.display(ivIcon, typeOne.getMsgPic());
                }
            }

            switch (position) {
                case 0:// 通知消息
                    initCountAndDate(
                            AppContext.messageBean.getNOTICEMESSAGE_COUNT(),
                            tvCount);
                    break;
                case 1:
                    initCountAndDate(
                            AppContext.messageBean.getCOUPONMESSAGE_COUNT(),
                            tvCount);
                    break;
                case 2:
                    if (!AppContext.needLogin) {
                        initCountAndDate(
                                AppContext.messageBean.getSYSMESSAGE_COUNT(),
                                tvCount);
                    } else {
                        initCountAndDate(0, tvCount);
                    }
                    break;
                case 3:
                    if (!AppContext.needLogin) {
                        int lrbCount = AppContext.messageBean
                                .getFENCEMESSAGE_COUNT()
                                + AppContext.messageBean
                                .getLOWPOWERMESSAGE_COUNT()
                                + AppContext.messageBean
                                .getSTATUSMESSAGE_COUNT();
                        initCountAndDate(lrbCount, tvCount);
                    } else {
                        initCountAndDate(0, tvCount);
                    }
                    break;
                default:
                    initCountAndDate(0, tvCount);
                    break;

            }
            return view;
        }
    }

    private void initCountAndDate(int messageCount, TextView tvCount) {
        if (messageCount <= 0) {
            tvCount.setVisibility(View.GONE);
        } else {
            if (messageCount > 99) {
                tvCount.setText("99+");
            } else {
                tvCount.setText(messageCount + "");
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 5) {
            Intent intent = new Intent(this, MessageSystemActivity.class);
            this.startActivity(intent);
            AppContext.messageCount1 = 0;
            this.setResult(0x10);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            initData();
        }
    };

    private void registerReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.youkang.action.initMessage");
        this.registerReceiver(receiver, filter, AppContext.BROADCAST_PERMISSION, null);
    }

    private void unregisterReceiver() {
        this.unregisterReceiver(receiver);
    }

    /**
     * auto login
     */
    private void autoLogin() {
        String userName = mPreferences.getString("account", "");
        boolean isLogin = mPreferences.getBoolean("login", false);
        if (isLogin) {// 如果用户处于登录状态，则自动登录，否则不登录
            AppContext.needLogin = false;
            if (mPreferences.getBoolean("is_bind_lboss", false)) {
                AppContext.isBindLRB = true;
            } else {
                AppContext.isBindLRB = false;
            }

            SharedPreferences sp = getSharedPreferences("youkang", MODE_PRIVATE);
            sp.edit().putLong("endTime", 0).commit();
            SharedPrefUtil.setPhone(this.getApplication(), userName);
            initShopCount();
        } else {
            ArrayList<ClassifyItem> shopCar = AppContext.db.getShopCar();
            if (shopCar.size() != 0) {
                Intent intent = new Intent("com.youkang.action.shopNum");
                intent.putExtra("shop_num", String.valueOf(shopCar.size()));
                this.sendBroadcast(intent);
            }
        }
        initMessageCount();
    }


    /**
     * 初始化消息数量
     */
    private void initMessageCount() {
        Handler msgHandler = new Handler() {

            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        MessageBean object = (MessageBean) msg.obj;
                        if (object != null) {
                            MessageBean.MessageData data = object.getData();
                            if (data != null) {
                                setTotalMessage(data);
                            }
                        }
                        break;
                }
            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        String meid = SharedPrefUtil.getMeid(this.getApplication(), "meidLogin");
        params.put("meid", meid);
        // 只有登录的时候，才去查询轮播电池的新信息
        if (!AppContext.needLogin) {
            String fenceLastRead = getLastRecordTime(1, meid, mPreferences.getString("account_id", ""), this);
            String lowLastRead = getLastRecordTime(2, meid, mPreferences.getString("account_id", ""), this);
            String statusLastRead = getLastRecordTime(3, meid, mPreferences.getString("account_id", ""), this);
            String sysLastRecordTime = getShopLastRecordTime(6, this, mPreferences.getString("account_id", ""));

            params.put("fence_time", fenceLastRead);
            params.put("lowPower_time", lowLastRead);
            params.put("status_time", statusLastRead);
            params.put("sys_time", sysLastRecordTime);
            params.put("account_id", mPreferences.getString("account", ""));
            if (!meid.equals("")) {
                params.put("lrb_account_id",
                        mPreferences.getString("lboss_user_name", ""));
            } else {
                params.put("lrb_account_id", "");
            }
        }

        String noticeLastRead = getSysLastRecordTime(4, this);
        String couponLastRead = getSysLastRecordTime(5, this);
        params.put("notice_time", noticeLastRead);
        params.put("coupon_time", couponLastRead);

        new ReqSSl<MessageBean>(this, MessageBean.class).request(
                "https://api.msgcenter.example:8202/1/msgcenter/getNewMsgCount", params, msgHandler);
    }

    /**
     * 保存消息数并广播轮播电池消息数
     */
    private void setTotalMessage(MessageBean.MessageData messageData) {
        AppContext.messageBean = messageData;
        int count = messageData.getFENCEMESSAGE_COUNT()
                + messageData.getLOWPOWERMESSAGE_COUNT()
                + messageData.getSTATUSMESSAGE_COUNT()
                + messageData.getLRB_MSG_COUNT();
        CountShowUtil.showOrhidden();
        Intent intent = new Intent("com.youkang.action.shopNum");
        intent.putExtra("lrb_num", String.valueOf(count));
        this.sendBroadcast(intent);
        MessageReq.getMsgType(getApplication(), mHandler, "1", "5");
    }

    /**
     * init shop car num
     */
    private void initShopCount() {
        Handler shopCountHandler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        ShopCount obj = (ShopCount) msg.obj;
                        ShopCount.ShopData shopData = obj.getData();
                        if (!shopData.getTypeCount().equals("0")) {
                            Intent intent = new Intent("com.youkang.action.shopNum");
                            intent.putExtra("shop_num", shopData.getTypeCount());
                            sendBroadcast(intent);
                        }
                        break;
                }
                return true;
            }

        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("key", mPreferences.getString("key", ""));
        params.put("account_id", mPreferences.getString("account_id", ""));
        new ReqSSl<ShopCount>(this, ShopCount.class).request(
                "https://api.msgcenter.example:8202/1/shopping/getCount", params, shopCountHandler);
    }

    /**
     * 从数据库中查询最后一条数据的最大时间（meid）
     *
     * @param type
     * @param meid
     * @param account_id
     * @param context1
     * @return
     */
    public static String getLastRecordTime(int type, String meid,
                                           String account_id, Context context1) {
        String time = "2000-01-01 00:00:00";
        SqlOpenHelper helper = new SqlOpenHelper(context1);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("Msg", null, "meid=? and type=? and account_id=?", new String[]{
                meid, "" + type, account_id}, null, null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                time = cursor.getString(cursor
                        .getColumnIndex("last_record_time"));
            }
            cursor.close();
        }
        helper.close();
        return time;
    }

    /**
     * 从数据库中查询最后一条数据的最大时间
     *
     * @param type
     * @param context1
     * @return
     */
    public static String getSysLastRecordTime(int type, Context context1) {
        String time = "2000-01-01 00:00:00";
        SqlOpenHelper helper = new SqlOpenHelper(context1);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("Msg", null, "type=?", new String[]{type + ""}, null, null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                time = cursor.getString(cursor
                        .getColumnIndex("last_record_time"));
            }
            cursor.close();
        }
        helper.close();
        return time;
    }

    /**
     * 从数据库中查询最后一条数据的最大时间(友康)
     *
     * @param type
     * @param context1
     * @param account_id
     * @return
     */
    public static String getShopLastRecordTime(int type, Context context1, String account_id) {
        String time = "2000-01-01 00:00:00";
        SqlOpenHelper helper = new SqlOpenHelper(context1);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("Msg", null, "type=? and account_id=?", new String[]{type + "", account_id}, null, null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                time = cursor.getString(cursor
                        .getColumnIndex("last_record_time"));
            }
            cursor.close();
        }
        helper.close();
        return time;
    }
}
