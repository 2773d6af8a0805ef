/*
 * Shows a login form prefilled from saved preferences, checks that account and password are
 * non-empty, and sends them through AuthorizeReq.login with a Handler that gets the result back on
 * the main thread. When the request reports success, it stores the returned account data in
 * mPreferences. It then either finishes with a result code or broadcasts a login-success action,
 * depending on the "servicetypes" extra it was started with. It then pushes locally stored cart
 * items to the server, refreshes the cart count, and asks for new message counts using last-read
 * times kept per type in the local "Msg" table. Static fields expose the current instance, its
 * context, root view and back button to other code.
 */
package com.garvolix.youkangfuwu.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseActivity;
import com.garvolix.youkangfuwu.classify.ClassifyItem;
import com.garvolix.youkangfuwu.db.SqlOpenHelper;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.entity.MessageBean;
import com.garvolix.youkangfuwu.entity.ShopCount;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.service_hall.msg_alert.GetMsgList;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.CommonTool;
import com.garvolix.youkangfuwu.util.CountShowUtil;
import com.garvolix.youkangfuwu.util.InputMethodHelper;
import com.garvolix.youkangfuwu.util.MyToast;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginActivity extends BaseActivity {

    /**
     * Reset to false by every initViews call and set to true by the static initView.
     */
    public static boolean isBack = false;
    public static TextView tvMessage;
    private TextView registTv;
    private TextView forgetPasswTv;
    private EditText et_account;
    private EditText et_password;
    private ImageView cb_record_password;
    private RelativeLayout mRlyInstruction;
    private RelativeLayout mRlHiden;
    private LinearLayout progressBarLayout;

    public List<GetMsgList.MsgAlert> fenceMsgList = new ArrayList<GetMsgList.MsgAlert>();
    public List<GetMsgList.MsgAlert> lowPowerMsgList = new ArrayList<GetMsgList.MsgAlert>();
    public List<GetMsgList.MsgAlert> statusMsgList = new ArrayList<GetMsgList.MsgAlert>();

    private TextView progressTipsText;
    private TextView tv_title;
    /**
     * Static so the static initView can hide it without an instance; it stays null until some
     * instance has run initViews.
     */
    private static ImageView backIv;
    private RelativeLayout mRlyPassword;//记住密码
    /**
     * The "servicetypes" extra from the starting intent; after login it picks the result code or
     * broadcast, and it is forwarded as "servicetype" to the forgot-password and registration
     * screens.
     */
    private String type;
    private int fenceCount;
    private int lowPowerCount;
    private int statusCount;
    private long exitTime;

    private String city;
    public static LoginActivity loginActivity;
    /**
     * isChecked decides whether login stores the password; isClick holds the toggle's previous
     * state. initViews sets both from whether a non-empty password is saved.
     */
    private boolean isClick = true;
    private boolean isChecked;
    public static Context context;

    public static View mView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated into mView so that most lookups go through this view, and so the static mView
        // can reach the same layout.
        mView = getLayoutInflater().inflate(R.layout.activity_login, null);
        setContentView(mView);

        context = this;
        loginActivity = this;
        // Read before initViews and setListener, because the listeners pass it on to child
        // screens.
        type = getIntent().getStringExtra("servicetypes");
        initViews();
        setListener();
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        // Also called from onResume, so each resume reloads the saved account and password into
        // the fields and resets the remember-password toggle from preferences.
        isBack = false;
        tv_title = (TextView) findViewById(R.id.title_title);
        backIv = (ImageView) findViewById(R.id.title_left);
        backIv.setVisibility(View.GONE);
        tv_title.setText("登录");
        progressBarLayout = (LinearLayout) mView.findViewById(R.id.progress_bar_layout);
        mRlyPassword = (RelativeLayout) mView.findViewById(R.id.login_record_password_rly);
        progressTipsText = (TextView) mView.findViewById(R.id.progress_tips_text);
        progressTipsText.setText("登录中");
        et_account = (EditText) mView.findViewById(R.id.login_account_et);
        et_password = (EditText) mView.findViewById(R.id.login_password_et);
        et_account.setText(mPreferences.getString("account", ""));
        et_password.setText(mPreferences.getString("password", ""));
        forgetPasswTv = (TextView) findViewById(R.id.forget_passw_tv);
        forgetPasswTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        registTv = (TextView) findViewById(R.id.regist_account_tv);
        mRlHiden = (RelativeLayout) findViewById(R.id.login_hiden_view);
        cb_record_password = (ImageView) mView.findViewById(R.id.login_record_password_cb);
        // login saves an empty password when remembering is off, so an empty saved password means
        // the toggle starts unchecked.
        if (mPreferences.getString("password", "").equals("")) {
            isChecked = false;
            isClick = false;
            cb_record_password.setImageResource(R.drawable.remeber_password_notselect);
        } else {
            isChecked = true;
            isClick = true;
            cb_record_password.setImageResource(R.drawable.remeber_password);
        }
    }

    /**
     * 初始化界面
     */
    public static void initView() {
        // Guarded because this static method can run before any instance has looked up the back
        // button.
        if (backIv != null) {
            backIv.setVisibility(View.GONE);
        }
        isBack = true;
    }

    private void setListener() {
        mView.findViewById(R.id.login_login_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                InputMethodHelper.hideInputMethod(LoginActivity.this);
                String account = et_account.getText().toString();
                String password = et_password.getText().toString();
                // With an empty field, only a toast is shown and no request is sent; the progress
                // layout stays hidden.
                if (account.equals("") || password.equals("")) {
                    MyToast.show(LoginActivity.this, "账号或密码不能为空");
                    return;
                }
                // Made visible here and hidden again as the first step of the login Handler,
                // whatever the outcome.
                progressBarLayout.setVisibility(View.VISIBLE);
                login(account, password);
            }
        });
        et_account.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View editText, int keyCode, KeyEvent event) {
                boolean isDelete = false;
                // Only the release of the delete key is handled: the text is set back to itself
                // and the cursor moved to the end. Returning true consumes that release; other
                // keys and the key-down pass through.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
                    isDelete = true;
                    String str = et_account.getText().toString();
                    if (!str.equals("")) {
                        et_account.setText(str.substring(0, str.length()));
                        et_account.setSelection(et_account.getText().toString().length());
                    }
                }
                return isDelete;
            }
        });
        mRlyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggle: when isClick is false the box becomes checked, otherwise unchecked;
                // isClick is then flipped. With no saved password, the first tap checks it and
                // sets isClick to true.
                if (!isClick) {
                    isChecked = true;
                    cb_record_password.setImageResource(R.drawable.remeber_password);
                } else {
                    isChecked = false;
                    cb_record_password.setImageResource(R.drawable.remeber_password_notselect);
                }
                isClick = isClick ? false : true;
            }
        });

        // The button is hidden by initViews, but the listener stays attached for when other code
        // shows it.
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTool.hintKbTwo(LoginActivity.this);
                finish();
            }
        });
        forgetPasswTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ForgetPasswActivity.class);
                intent.putExtra("servicetype", type);
                // Request code 0 ties into onActivityResult: a RESULT_OK reply carrying "phone"
                // and "pwd" starts a login with those values.
                startActivityForResult(intent, 0);
            }
        });
        registTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                intent.putExtra("servicetype", type);
                startActivityForResult(intent, 0);
            }
        });
        mRlHiden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CallServiceUtil.showHidenDialog(LoginActivity.this, mView);
            }
        });
    }

    /**
     * 登录
     */
    private void login(final String userName, final String password) {
        // The Handler is built on the calling (main) thread, so the callback runs there. what 0
        // means success with an Authorize in obj; any other what carries a BaseResult whose error
        // text is toasted.
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                progressBarLayout.setVisibility(View.GONE);
                if (msg.what == 0) {
                    Authorize authorize = (Authorize) msg.obj;
                    if (authorize != null) {
                        // A null or empty customer id means the account is not bound; the flag is
                        // also saved as "is_bind_lboss".
                        if (authorize.getData().getCustomer_id() == null || authorize.getData().getCustomer_id() == "" || "".equals(authorize.getData().getCustomer_id())) {
                            AppContext.isBindLRB = false;
                        } else {
                            AppContext.isBindLRB = true;
                        }
                        // Cleared here so that initMessageCount, run later in this callback, sends
                        // the per-account last-read times.
                        AppContext.needLogin = false;


                        SharedPreferences.Editor editor = mPreferences.edit();
                        editor.putString("account_id", authorize.getData().getAccount_id());
                        editor.putString("name", authorize.getData().getName());
                        editor.putString("nickname", authorize.getData().getNickname());
                        editor.putString("account", userName);
                        editor.putString("key", authorize.getData().getKey());
                        // The password is kept only when remember is on; an empty value makes the
                        // next initViews show the box unchecked.
                        editor.putString("password", isChecked ? password : "");
                        editor.putString("customer_id", authorize.getData().getCustomer_id());
                        editor.putInt("role", authorize.getData().getRole());
                        editor.putBoolean("is_new_lboss", true);
                        editor.putBoolean("is_bind_lboss", AppContext.isBindLRB);
                        editor.putBoolean("login", true);
                        // endTime goes through its own editor and is committed before the main
                        // editor's batch.
                        mPreferences.edit().putLong("endTime", 0).commit();
                        editor.commit();

                        SharedPrefUtil.setPhone(getApplication(), userName);
                        Intent intent = new Intent();
                        // Non-empty type picks the outcome: serviceprocess gives result 2 plus a
                        // mainlrb broadcast; personalinfo 3; message 5; mainfirstactivity 16;
                        // mainLrb 21; personalinfos and shopcar only broadcast login success. Any
                        // other value returns 1 with servicetypes and selectName. With no type,
                        // success is broadcast and the screen stays open.
                        if (type != null && type != "") {
                            if (type.equals("serviceprocess")) {
                                setResult(2, intent);
                                sendBroadcast(new Intent("com.youkang.action.mainlrb"));
                                finish();
                            } else if (type.equals("personalinfo")) {
                                setResult(3, intent);
                                finish();
                            } else if (type.equals("message")) {
                                setResult(5, intent);
                                finish();
                            } else if (type.equals("mainfirstactivity")) {
                                setResult(16, intent);
                                finish();
                            } else if (type.equals("personalinfos")) {
                                intent.setAction("com.youkang.action.login.success");
                                sendBroadcast(intent);
                                finish();
                            } else if (type.equals("shopcar")) {
                                intent.setAction("com.youkang.action.login.success");
                                sendBroadcast(intent);
                                finish();
                            } else if (type.equals("mainLrb")) {
                                setResult(21, intent);
                                finish();
                            } else {
                                intent.putExtra("servicetypes", type);
                                intent.putExtra("selectName", getIntent().getStringExtra("selectName"));
                                setResult(1, intent);
                                finish();
                            }
                        } else {
                            intent.setAction("com.youkang.action.login.success");
                            sendBroadcast(intent);
                        }
                    } else {
                        // Reached when the success message carries no Authorize object.
                        showConfirmDialog(getResources().getString(R.string.login_with_admin_account));
                    }
                    // Sent after both branches, whether or not the screen is finishing.
                    Intent intent = new Intent("com.youkang.action.exit_lrb");
                    sendBroadcast(intent);

                    // finish() only schedules the close, so the cart upload and message-count
                    // requests still run after the branches above.
                    uploadLocalShop();
                } else if (msg.obj != null) {
                    MyToast.show(LoginActivity.this, ((BaseResult) msg.obj).getErr_str());
                }
                return true;
            }
        });
        // Sends the login request; its result comes back through the Handler above.
        AuthorizeReq.login(this, handler, userName, password); // 发送登陆请求
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 4 maps types much like the login Handler, with differences: goodsdetails gives 6,
        // mainfirstactivity and mainLrb have no case, and the fallback sends this screen's own
        // servicetypes. data must be non-null here.
        if (resultCode == 4) {
            Intent intent = new Intent();
            // This local type shadows the field and comes from the returned intent, not from this
            // screen's starting intent.
            String type = data.getStringExtra("servicetypes");
            if (type != null && type != "") {
                if (type.equals("serviceprocess")) {
                    setResult(2, intent);
                    finish();
                } else if (type.equals("personalinfo")) {
                    setResult(3, intent);
                    finish();
                } else if (type.equals("message")) {
                    setResult(5, intent);
                    finish();
                } else if (type.equals("goodsdetails")) {
                    setResult(6, intent);
                    finish();
                } else {
                    intent.putExtra("servicetypes", getIntent().getStringExtra("servicetypes"));
                    setResult(1, intent);
                    finish();
                }
            } else {
                intent.setAction("com.youkang.action.login.success");
                sendBroadcast(intent);
            }
        } else if (resultCode == RESULT_OK && requestCode == 0) {
            String phone = data.getStringExtra("phone");
            String pwd = data.getStringExtra("pwd");
            login(phone, pwd);
        }
    }


    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("登陆");
        MobclickAgent.onResume(this);
        // Reloads the saved credentials and the toggle state each time the screen returns to the
        // foreground.
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登陆");
        MobclickAgent.onPause(this);
    }

    /**
     * Cart items are built into JSON by string concatenation, with num and item_id as quoted
     * strings. For example, items (2, 7) and (1, 9) give
     * {"data":[{"num":"2","item_id":"7"},{"num":"1","item_id":"9"}]}.
     */
    private void uploadLocalShop() {
        List<ClassifyItem> dataList = AppContext.db.getShopCar();
        if (dataList.size() > 0) {
            String shopJson = "{\"data\":[";
            for (int i = 0; i < dataList.size(); i++) {
                // Only the last element leaves out the trailing comma, which keeps the array well
                // formed.
                if (i == dataList.size() - 1) {
                    shopJson = shopJson + "{\"num\":\"" + dataList.get(i).getNum() + "\",\"item_id\":\"" + dataList.get(i).getItem_id() + "\"}";
                } else {
                    shopJson = shopJson + "{\"num\":\"" + dataList.get(i).getNum() + "\",\"item_id\":\"" + dataList.get(i).getItem_id() + "\"},";
                }
            }
            shopJson = shopJson + "]}";
            Handler editShopHandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Only after the server accepts the upload is the local ShopCar table emptied
                    // and the count refreshed. On failure the local cart is kept and no count
                    // request is sent.
                    if (msg.what == 0) {
                        List<String> list_sql = new ArrayList<String>();
                        String delete_sql = "DELETE FROM ShopCar";
                        list_sql.add(delete_sql);
                        AppContext.db.batchUpdate(list_sql);
                        setShopCount();
                    }
                    return true;
                }
            });
            //请求完后保存新的购物车数据 ,删除SQLite存储的购物车数据.
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("account_id", mPreferences.getString("account_id", ""));
            params.put("item", shopJson);
            new ReqSSl(this, BaseResult.class).request("https://api.service.example:8202/1/shopping/addShopping", params, editShopHandler);

        } else {
            // With an empty local cart there is nothing to upload, so the server count is fetched
            // directly.
            setShopCount();
        }
        // Runs right away in both branches, without waiting for the upload reply.
        initMessageCount();
    }


    private void initMessageCount() {

        // Built without a Looper argument, so it binds to the thread running this method, here the
        // main thread.
        Handler msgHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    MessageBean messageBean = (MessageBean) msg.obj;
                    if (messageBean != null) {
                        MessageBean.MessageData data = messageBean.getData();
                        if (data != null) {
                            setTotalMessage(data);
                        }
                    }
                }
            }
        };

        HashMap<String, Object> params = new HashMap<String, Object>();
        String meid = SharedPrefUtil.getMeid(getApplication(), "meidLogin");
        params.put("meid", meid);
        // Per-account times are sent only while logged in; notice and coupon times below are
        // always sent.
        if (!AppContext.needLogin) {
            // Types 1, 2 and 3 are looked up by meid plus account for the fence, low-power and
            // status times; type 6 is looked up by account only.
            String fenceLastRead = LoginActivity.getLastRecordTime(1, meid, mPreferences.getString("account_id", ""), LoginActivity.this);
            String lowLastRead = LoginActivity.getLastRecordTime(2, meid, mPreferences.getString("account_id", ""), LoginActivity.this);
            String statusLastRead = LoginActivity.getLastRecordTime(3, meid, mPreferences.getString("account_id", ""), LoginActivity.this);

            String sysLastRecordTime = LoginActivity.getShopLastRecordTime(6, this, mPreferences.getString("account_id", ""));

            params.put("fence_time", fenceLastRead);
            params.put("lowPower_time", lowLastRead);
            params.put("status_time", statusLastRead);
            params.put("sys_time", sysLastRecordTime);
            // This parameter carries the saved "account" login name, while the cart requests send
            // the "account_id" key.
            params.put("account_id", mPreferences.getString("account", ""));
            // meid must be non-null for this call; an empty meid sends an empty lrb_account_id.
            if (!meid.equals("")) {
                params.put("lrb_account_id", mPreferences.getString("lboss_user_name", ""));
            } else {
                params.put("lrb_account_id", "");
            }
        }

        String noticeLastRead = LoginActivity.getSysLastRecordTime(4, this);
        String couponLastRead = LoginActivity.getSysLastRecordTime(5, this);

        params.put("notice_time", noticeLastRead);
        params.put("coupon_time", couponLastRead);

        new ReqSSl(LoginActivity.this, MessageBean.class)
                .request("https://api.service.example:8202/1/msgcenter/getNewMsgCount", params, msgHandler);
    }

    /**
     * 消息数目调整
     */
    private void setTotalMessage(MessageBean.MessageData data) {
        // Stored globally before CountShowUtil.showOrhidden is called.
        AppContext.messageBean = data;
        // The four counts are summed, for example 2 + 1 + 0 + 3 = 6, which is broadcast as "6".
        int lrbCount = data.getFENCEMESSAGE_COUNT() + data.getLOWPOWERMESSAGE_COUNT() + data.getSTATUSMESSAGE_COUNT() + data.getLRB_MSG_COUNT();

        CountShowUtil.showOrhidden();

        // The count is broadcast only when the account is bound, as decided by the customer id at
        // login.
        if (AppContext.isBindLRB) {
            Intent intent = new Intent("com.youkang.action.shopNum");
            intent.putExtra("lrb_num", String.valueOf(lrbCount));
            sendBroadcast(intent);
        }
    }

    private void setShopCount() {
        Handler shopCountHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 0) {
                    ShopCount shopCount = (ShopCount) msg.obj;
                    ShopCount.ShopData shopData = shopCount.getData();
                    // A count of "0" sends no broadcast, so receivers keep whatever value they
                    // last had.
                    if (!shopData.getTypeCount().equals("0")) {
                        Intent intent = new Intent("com.youkang.action.shopNum");
                        intent.putExtra("shop_num", shopData.getTypeCount());
                        sendBroadcast(intent);
                    }
                }
                return true;
            }
        });
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Both values come from preferences written by the login Handler, so this assumes a login
        // has completed.
        params.put("key", mPreferences.getString("key", ""));
        params.put("account_id", mPreferences.getString("account_id", ""));
        new ReqSSl(this, ShopCount.class).request("https://api.service.example:8202/1/shopping/getCount", params, shopCountHandler);
    }

    /**
     * 在查询所有提醒列表之前先根据 meid与accountId 查询出各对应列表最近一次的记录时间
     */
    public static String getLastRecordTime(int type, String meid, String account_id, Context context) {
        // Returns the default time when no row matches; otherwise it returns last_record_time from
        // the first matching row. The helper is opened and closed on each call.
        String time = "2000-01-01 00:00:00";
        SqlOpenHelper helper = new SqlOpenHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.query("Msg", null, "meid=? and type=? and account_id=?", new String[]{meid, type + "", account_id}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                time = cursor.getString(cursor.getColumnIndex("last_record_time"));
            }
            cursor.close();
        }
        helper.close();
        return time;
    }

    public static String getSysLastRecordTime(int type, Context context) {
        String time = "2000-01-01 00:00:00";
        SqlOpenHelper helper = new SqlOpenHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Filtered by type only, so the row is shared across devices and accounts.
        Cursor cursor = db.query("Msg", null, "type=?", new String[]{type + ""}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                time = cursor.getString(cursor.getColumnIndex("last_record_time"));
            }
            cursor.close();
        }
        helper.close();
        return time;
    }

    public static String getShopLastRecordTime(int type, Context context, String account_id) {
        String time = "2000-01-01 00:00:00";
        SqlOpenHelper helper = new SqlOpenHelper(context);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Filtered by type and account, with no meid filter.
        Cursor cursor = db.query("Msg", null, "type=? and account_id=?", new String[]{type + "", account_id}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                time = cursor.getString(cursor.getColumnIndex("last_record_time"));
            }
            cursor.close();
        }
        helper.close();
        return time;
    }

}
