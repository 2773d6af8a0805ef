/*
 * Lists the addresses saved in the local database. When a login session exists, it also adds the
 * logged-in user's own profile as one more entry, once an asynchronous user-info request replies.
 * The isFrom flag, read from the launching intent, decides what a tap does: in picker mode the
 * chosen AddressInfo goes back to the caller as a result, and otherwise the address opens in the
 * editor in update mode. A long press confirms, then deletes an entry from both the database and
 * the shared list; the title's right button opens the add screen. The adapter reads the same list
 * field, so each change to the list is followed by notifyDataSetChanged or a new adapter.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.AddPersonInfoActivity;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.entity.AddressInfo;
import com.garvolix.youkangfuwu.service_hall.user_info.UserInfo;
import com.garvolix.youkangfuwu.service_hall.user_info.UserInfoReq;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.List;

/**
 * 个人信息管理
 */
public class PersonInfoManagerActivity extends KeyInvalidActivty {
    private final static String TAG = "PersonInfoManagerActivity";
    private List<AddressInfo> list;
    private ListView list_ietm;
    private LayoutInflater inflater;
    private ListViewAdapter mListAdapter;
    private ImageView titleLeftBtn;
    private TextView mTvTitle;
    private TextView titleRighBtn;
    private View progressLayout;
    /**
     * True when the caller wants an address picked and returned. It is set at the end of initData
     * from the "isFrom" extra, and the add screen's "isFroms" result can overwrite it.
     */
    private boolean isFrom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_person_info);
        inflater = LayoutInflater.from(this);
        // findView has to run before initData and addAction, because both of them use the views it
        // looks up.
        findView();
        initData();
        addAction();
    }

    private void findView() {
        progressLayout = findViewById(R.id.progress_bar_layout);
        titleLeftBtn = (ImageView) findViewById(R.id.title_left);
        mTvTitle = (TextView) findViewById(R.id.title_title);
        titleRighBtn = (TextView) findViewById(R.id.title_right_iv);
        list_ietm = (ListView) findViewById(R.id.list_item_add_info);
    }

    private void addAction() {
        titleLeftBtn.setOnClickListener(new MyClickListener());
        titleRighBtn.setOnClickListener(new MyClickListener());

        list_ietm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In picker mode the address goes back under "addInfo" with RESULT_OK. setResult
                // delivers it to whichever activity started this one, so the intent's target class
                // only serves as a carrier.
                if (isFrom) {
                    Intent intent = new Intent(PersonInfoManagerActivity.this, SubmitServiceDemandActivity.class);
                    AddressInfo add = list.get(position);
                    intent.putExtra("addInfo", (Serializable) add);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The editor is started normally, not for a result, and this screen finishes,
                    // so no reload happens here after an edit.
                    Intent intent = new Intent(PersonInfoManagerActivity.this, AddPersonInfoActivity.class);
                    intent.putExtra("update", "update");
                    intent.putExtra("addInfo", (Serializable) list.get(position));
                    startActivity(intent);
                    finish();
                }
            }
        });

        list_ietm.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, final View view, final int position, long id) {
                // The id and position are captured now because the popup's buttons run later; the
                // confirm handler removes the entry at this captured index.
                final int del_id = list.get(position).getId();
                final int index = position;

                // The popup reuses a call-confirmation layout, with its message and confirm label
                // changed for deleting.
                View contentView = LayoutInflater.from(PersonInfoManagerActivity.this).inflate(R.layout.call_popupwindow, null);
                TextView tvConfirm = (TextView) contentView.findViewById(R.id.call_tv_confirm);
                TextView tv_meg = (TextView) contentView.findViewById(R.id.tv_meg);
                tv_meg.setText("是否删除此地址？");
                tvConfirm.setText("删除");
                TextView tvCancel = (TextView) contentView.findViewById(R.id.call_tv_cancel);

                final PopupWindow popupWindow = new PopupWindow(contentView,
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The list entry is removed and the view refreshed whatever count the
                        // delete returns; a positive count is only logged.
                        int result = AppContext.db.deleteItemAddressInfo(del_id);
                        if (result > 0) {
                            Log.i(TAG, "删除成功！");
                        }
                        // list.remove(Object) removes the first element equal to the entry at
                        // index, not the element at that position by index.
                        list.remove(list.get(index));
                        mListAdapter.notifyDataSetChanged();
                        popupWindow.dismiss();
                    }
                });

                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
                // Returning true consumes the long press, so no item click fires for the same
                // gesture.
                return true;
            }
        });

    }

    private void initData() {

        // The database rows form the base list, and the profile entry, when added, is appended
        // after them.
        list = AppContext.db.getAllAddressInfo();

        // With a session, the progress view stays visible and no adapter is attached until the
        // handler runs. Without one, the saved addresses are shown at once.
        if (!AppContext.needLogin) {
            progressLayout.setVisibility(View.VISIBLE);
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // A what of 0 is treated as a reply carrying a UserInfo in obj. Any other code
                    // just hides the progress view and shows the saved addresses alone.
                    if (msg.what == 0) {
                        progressLayout.setVisibility(View.GONE);
                        UserInfo info_1 = (UserInfo) msg.obj;
                        UserInfo.User mUserInfo = info_1.getUser_info();

                        // 将登录用户自身信息追加为一条地址
                        AddressInfo address = new AddressInfo();
                        // A null user section adds nothing, and the empty AddressInfo created
                        // above is discarded.
                        if (mUserInfo != null) {
                            String province_1 = mUserInfo.getProvince();
                            String city_1 = mUserInfo.getCity();
                            String area_1 = mUserInfo.getTown();

                            // Null region parts become empty strings so the adapter's
                            // province+city+district concatenation does not print "null". For
                            // example, province "P", city null and town "T" display as "PT".
                            if (province_1 == null) {
                                province_1 = "";
                            }
                            if (city_1 == null) {
                                city_1 = "";
                            }
                            if (area_1 == null) {
                                area_1 = "";
                            }
                            address.setCity(city_1);
                            address.setProvince(province_1);
                            address.setDistrict(area_1);
                            address.setAddress(mUserInfo.getAddress());
                            address.setName(mUserInfo.getName());
                            address.setTel(mUserInfo.getMobile());
                            list.add(address);
                        }
                        // The adapter is created only after the profile entry is appended, so the
                        // list first appears with it included.
                        mListAdapter = new ListViewAdapter();
                        list_ietm.setAdapter(mListAdapter);
                    } else {
                        progressLayout.setVisibility(View.GONE);
                        mListAdapter = new ListViewAdapter();
                        list_ietm.setAdapter(mListAdapter);
                    }
                    return true;
                }
            });
            // The stored "key" preference and the two values saved under "meidLogin" and
            // "phoneLogin" go with the request. UserInfoReq is given the handler to report back
            // through.
            String oldApitoken = mPreferences.getString("key", "");
            String imsi = SharedPrefUtil.getMeid(getApplication(), "meidLogin");
            String phoneModel = SharedPrefUtil.getMeid(getApplication(), "phoneLogin");
            UserInfoReq.getUserInfo(PersonInfoManagerActivity.this, handler, oldApitoken, imsi, phoneModel);

        } else {
            mListAdapter = new ListViewAdapter();
            list_ietm.setAdapter(mListAdapter);
        }
        titleLeftBtn.setVisibility(View.VISIBLE);
        mTvTitle.setText("个人信息管理");
        titleRighBtn.setVisibility(View.VISIBLE);
        titleRighBtn.setText("添加");
        // isFrom is set after the handler is built, but the handler only runs on a later message,
        // so tap handling sees this value.
        isFrom = getIntent().getBooleanExtra("isFrom", false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the add screen launched in picker mode uses request code 100. The reload reads the
        // database alone, so the profile entry appended in initData is not added again here.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            isFrom = data.getBooleanExtra("isFroms", false);
            list = AppContext.db.getAllAddressInfo();
            mListAdapter = new ListViewAdapter();
            list_ietm.setAdapter(mListAdapter);
        }
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The back button closes the screen. In picker mode the add button waits for a result
            // with request 100; otherwise it hands off to the add screen and finishes.
            switch (v.getId()) {
                case R.id.title_left:
                    finish();
                    break;
                case R.id.title_right_iv:
                    Intent intent = new Intent(PersonInfoManagerActivity.this, AddPersonInfoActivity.class);
                    if (isFrom) {
                        intent.putExtra("isFroms", true);
                        startActivityForResult(intent, 100);
                    } else {
                        startActivity(intent);
                        finish();
                    }

                    break;
            }
        }
    }

    private class ListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count and the rows come straight from the activity's list field; the adapter
            // keeps no copy of its own.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            // The click handlers index list directly instead of going through getItem or
            // getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A fresh row is inflated on every call; convertView is not reused.
            RelativeLayout item = (RelativeLayout) inflater.inflate(R.layout.list_item_address_info, null);
            AddressInfo mAddressInfo = list.get(position);

            ImageView iv_sele_person_info = (ImageView) item.findViewById(R.id.iv_sele_person_info);
            TextView tv_item_info_name = (TextView) item.findViewById(R.id.tv_item_info_name);
            TextView tv_item_info_city = (TextView) item.findViewById(R.id.tv_item_info_city);
            TextView tv_item_info_add = (TextView) item.findViewById(R.id.tv_item_info_add);
            TextView tv_item_info_tel = (TextView) item.findViewById(R.id.tv_item_info_tel);


            // commonAdd 1 shows the selected mark and 0 the unselected one. Any other value keeps
            // the layout's default background.
            if (1 == mAddressInfo.getCommonAdd()) {
                iv_sele_person_info.setBackgroundResource(R.drawable.but_select_ok);
            } else if (mAddressInfo.getCommonAdd() == 0) {
                iv_sele_person_info.setBackgroundResource(R.drawable.but_select_no);
            }
            tv_item_info_name.setText(mAddressInfo.getName());
            tv_item_info_city.setText(mAddressInfo.getProvince() + mAddressInfo.getCity() + mAddressInfo.getDistrict());
            tv_item_info_add.setText(mAddressInfo.getAddress());
            tv_item_info_tel.setText(mAddressInfo.getTel());


            return item;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPageStart here and onPageEnd in onPause use the same page name, so the two calls pair
        // up.
        MobclickAgent.onPageStart("个人信息管理");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人信息管理");
        MobclickAgent.onPause(this);
    }
}
