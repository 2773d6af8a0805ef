/*
 * Lets the user create a new address or edit an existing one, collecting name, phone, a
 * province-city-district choice, a street and a detail line, then sending it through
 * LifeConvenienceReq. The district text on tv_new_city, in the form "province-city-district", is
 * the shared state. initData, onActivityResult and the wheel popup's confirm button each write it,
 * and the code then splits it back into province, city and town and into the wheel indexes. Each
 * new district starts an asynchronous getStreetList call, which replaces the streetList that the
 * street popup reads. The "type" extra chooses add or edit, and defaults to add. Saving shows a
 * toast for the first field that fails its check; otherwise it posts the request and finishes the
 * activity when the handler gets a message with what 0.
 */
package com.garvolix.youkangfuwu.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.adapters.StreetAdapter;
import com.garvolix.youkangfuwu.entity.Address;
import com.garvolix.youkangfuwu.entity.StreetBean;
import com.garvolix.youkangfuwu.entity.TheLocation;
import com.garvolix.youkangfuwu.lifeconvenience.LifeConvenienceReq;
import com.garvolix.youkangfuwu.util.StringUtil;
import com.garvolix.youkangfuwu.widget.wheelview.OnWheelChangedListener;
import com.garvolix.youkangfuwu.widget.wheelview.WheelView;
import com.garvolix.youkangfuwu.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: NewAddressActivity
 * @Description 新增地址/修改地址
 */
public class NewAddressActivity extends KeyInvalidActivty {
    /**
     * The rows that open the district wheel popup, the location picker and the street list popup.
     */
    private RelativeLayout mRlcity, mRlLocation, mRlStreet;
    /**
     * Set in onCreate to the inflated root layout; findView looks up every page widget through it.
     */
    public static View mView;
    public static Activity context;
    private ImageView titleLeftIv;
    private Button titleRightBt, btn_pop_cancel, btn_pop_confirm;
    private TextView tv_title;
    private EditText mEtName, mEtPhone, mEtAddress;
    /**
     * findView binds mTvAdd and mTvCity to the same view, tv_new_city. mTvStreet sits in the
     * street popup, while streetTv is the page's street field.
     */
    private TextView mTvAdd, mTvCity, mTvStreet, streetTv;
    /**
     * province, city and town are split from the district text each time it changes; street is
     * read from streetTv at save time; type holds "add" or "edit".
     */
    private String city, type, province, town, street;
    /**
     * Address passed under the "address" extra. When it is non-null the page is in edit mode, and
     * its isDefault and uuid are sent with the edit request.
     */
    private Address.Data add_detail;
    private LayoutInflater inflater;
    private LinearLayout progressBarLayout;
    /**
     * pop_content_3_wheel is inflated once and reused each time selectCity builds a popup; view is
     * re-inflated on every selectStreet call.
     */
    private View pop_content_3_wheel, view;
    /**
     * Shared by both popups, so dismiss calls act on whichever popup was built most recently.
     */
    private PopupWindow popupWindow;
    private ListView lv_street;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView must run before initData, because initData reads the intent extras and the
        // district arrays that findView loads.
        mView = getLayoutInflater().inflate(R.layout.activity_new_address, null);
        setContentView(mView);
        context = this;
        findView();
        initData();
        addAction();
    }

    private void findView() {
        titleLeftIv = (ImageView) mView.findViewById(R.id.title_left);
        titleRightBt = (Button) mView.findViewById(R.id.title_right);
        titleLeftIv.setVisibility(View.VISIBLE);
        titleRightBt.setVisibility(View.VISIBLE);
        tv_title = (TextView) mView.findViewById(R.id.title_title);
        mEtName = (EditText) mView.findViewById(R.id.et_new_name);
        mEtPhone = (EditText) mView.findViewById(R.id.et_new_phone);
        mTvCity = (TextView) mView.findViewById(R.id.tv_new_city);
        mEtAddress = (EditText) mView.findViewById(R.id.et_new_address);
        progressBarLayout = (LinearLayout) mView.findViewById(R.id.progress_bar_layout);
        mTvAdd = (TextView) mView.findViewById(R.id.tv_new_city);
        inflater = LayoutInflater.from(this);
        pop_content_3_wheel = inflater.inflate(R.layout.util_three_wheel, null);
        mRlcity = (RelativeLayout) mView.findViewById(R.id.rl_city_address);
        mRlLocation = (RelativeLayout) mView.findViewById(R.id.rl_location);
        // Edit mode is decided here: a missing or empty "type" falls back to "add".
        add_detail = (Address.Data) getIntent().getSerializableExtra("address");
        type = getIntent().getStringExtra("type");
        if (type == null || type.length() == 0) {
            type = "add";
        }
        // District names per province; each array's positions are the positions on wheel three.
        shanghai = getResources().getStringArray(R.array.shanghai_item);
        wuhan = getResources().getStringArray(R.array.wuhan_item);
        mRlStreet = (RelativeLayout) mView.findViewById(R.id.rl_street_address);
        streetTv = (TextView) mView.findViewById(R.id.tv_street);
    }

    private void initData() {
        tv_title.setText("添加新地址");
        titleRightBt.setText("保存");
        // In edit mode the fields are filled from add_detail and streets are requested for its
        // district. porindex and townindex are then found by name, so the wheel popup opens on the
        // saved choice.
        if (add_detail != null) {
            tv_title.setText("编辑地址");
            mEtName.setText(add_detail.getName());
            mEtPhone.setText(add_detail.getPhone());
            mTvCity.setText(add_detail.getProvince() + "-" + add_detail.getCity() + "-" + add_detail.getTown());
            mEtAddress.setText(add_detail.getAddress());
            if (add_detail.getStreet() != null) {
                streetTv.setText(add_detail.getStreet());
            }
            //设置街道列表
            getStreetList(add_detail.getTown());

            // Expects exactly three "-" separated parts; mTvAdd is the view set just above, so
            // this re-reads the text built from add_detail.
            String[] str = mTvAdd.getText().toString().split("-");
            province = str[0];
            city = str[1];
            town = str[2];
            // For example "湖北-武汉市-X" gives porindex 1 and then townindex = X's position in wuhan.
            // If a name is not found, the index keeps its previous value.
            for (int i = 0; i < provinces.length; i++) {
                if (provinces[i].equals(province)) {
                    porindex = i;
                }
            }
            if (porindex == 0) {
                for (int i = 0; i < shanghai.length; i++) {
                    if (shanghai[i].equals(town)) {
                        townindex = i;
                    }
                }
            } else if (porindex == 1) {
                for (int i = 0; i < wuhan.length; i++) {
                    if (wuhan[i].equals(town)) {
                        townindex = i;
                    }
                }
            }
            // Places the cursor at the end of the pre-filled name.
            CharSequence text = mEtName.getText();
            if (text instanceof Spannable) {
                Spannable spanText = (Spannable) text;
                Selection.setSelection(spanText, text.length());
            }
        }

    }

    /**
     * One listener class serves every clickable view and dispatches on the view id.
     */
    private void addAction() {
        titleLeftIv.setOnClickListener(new MyClickListener());
        titleRightBt.setOnClickListener(new MyClickListener());
        mRlcity.setOnClickListener(new MyClickListener());
        mRlStreet.setOnClickListener(new MyClickListener());
        mRlLocation.setOnClickListener(new MyClickListener());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned intent with data is read as a location result; requestCode and resultCode
        // are not checked.
        if (data != null) {
            TheLocation loc = (TheLocation) data.getSerializableExtra("location");
            // With no province, the first two characters of the city stand in for it. For example
            // a city of "上海市" gives "上海-上海市-district", and "上海" matches provinces[0].
            if (loc.getProvince() == null) {
                mTvCity.setText(loc.getCity().substring(0, 2) + "-" + loc.getCity() + "-" + loc.getDistrict());
            } else {
                mTvCity.setText(loc.getProvince() + "-" + loc.getCity() + "-" + loc.getDistrict());
            }
            // The located town goes straight into the street field, while the street list is
            // refetched for the located district.
            streetTv.setText(loc.getTown());
            mEtAddress.setText(loc.getAddress());
            getStreetList(loc.getDistrict());

            // Same parse as in initData, so the wheels reopen on the located province and
            // district.
            String[] str = mTvAdd.getText().toString().split("-");
            province = str[0];
            city = str[1];
            town = str[2];
            for (int i = 0; i < provinces.length; i++) {
                if (provinces[i].equals(province)) {
                    porindex = i;
                }
            }
            if (porindex == 0) {
                for (int i = 0; i < shanghai.length; i++) {
                    if (shanghai[i].equals(town)) {
                        townindex = i;
                    }
                }
            } else if (porindex == 1) {
                for (int i = 0; i < wuhan.length; i++) {
                    if (wuhan[i].equals(town)) {
                        townindex = i;
                    }
                }
            }
        }
    }

    //省级
    private String[] provinces = {"上海", "湖北"};
    //城市
    private String[] citys = {"上海市", "武汉市"};
    //区县
    private String[] shanghai;
    /**
     * provinces and citys are parallel: index 0 pairs 上海 with 上海市 and index 1 pairs 湖北 with 武汉市.
     */
    private String[] wuhan;

    /**
     * porindex is a position in provinces and is used for both wheels one and two; townindex is a
     * position in the chosen district array.
     */
    private int porindex = 0;
    private int townindex = 0;
    /**
     * Province index last given to updateAddress; the confirm button uses it to pick which
     * district array to read.
     */
    private int selectType;

    private void selectStreet() {
        // The street popup is rebuilt on every call. Tapping an item copies its name into streetTv
        // and closes the popup.
        view = ((LayoutInflater) getSystemService(
                LAYOUT_INFLATER_SERVICE)).inflate(R.layout.street_group_list, null);
        lv_street = (ListView) view.findViewById(R.id.lvStreet);
        mTvStreet = (TextView) view.findViewById(R.id.select_street);
        mTvStreet.setOnClickListener(new MyClickListener());
        // The click handler only calls this when streetList is non-empty.
        if (streetList != null) {
            StreetAdapter streetAdapter = new StreetAdapter(this, streetList);
            lv_street.setAdapter(streetAdapter);
        }
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, 500, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        popupWindow.showAtLocation(mRlStreet, Gravity.BOTTOM, 0, 0);

        lv_street.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                streetTv.setText(streetList.get(position).getName());
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });

    }

    private void selectCity() {
        // Wires the buttons and wheels and creates the popup; the click handler shows it
        // afterwards.
        btn_pop_cancel = (Button) pop_content_3_wheel
                .findViewById(R.id.wheel_3_cancel_btn);
        btn_pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        btn_pop_confirm = (Button) pop_content_3_wheel.findViewById(R.id.wheel_3_confirm_btn);
        btn_pop_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds "province-city-district" from the current wheel positions and requests
                // that district's streets. The street field is cleared because the old street may
                // not belong to the new district.
                StringBuilder string = new StringBuilder();
                string.append(provinces[wheel_one.getCurrentItem()]).append("-");
                string.append(citys[wheel_two.getCurrentItem()]);
                string.append("-");
                if (selectType == 0) {
                    string.append(shanghai[wheel_three.getCurrentItem()]);
                    getStreetList(shanghai[wheel_three.getCurrentItem()]);
                } else {
                    string.append(wuhan[wheel_three.getCurrentItem()]);
                    getStreetList(wuhan[wheel_three.getCurrentItem()]);
                }

                mTvAdd.setText(string.toString());
                streetTv.setText("");
                popupWindow.dismiss();
            }
        });
        // Keeps wheels one and two on the same index and reloads wheel three for the new province.
        // For example, moving wheel one to 1 moves wheel two to 1, and wheel three then lists
        // wuhan.
        OnWheelChangedListener listener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (wheel_one == wheel) {
                    wheel_two.setCurrentItem(newValue);
                    updateAddress(wheel_three, newValue);
                }
                if (wheel_two == wheel) {
                    wheel_one.setCurrentItem(newValue);
                    updateAddress(wheel_three, newValue);
                }
            }
        };

        wheel_one = (WheelView) pop_content_3_wheel.findViewById(R.id.wheel_3_1);
        wheel_two = (WheelView) pop_content_3_wheel.findViewById(R.id.wheel_3_2);
        wheel_three = (WheelView) pop_content_3_wheel.findViewById(R.id.wheel_3_3);
        // Initial positions come from porindex and townindex, so reopening the popup shows the
        // last parsed choice.
        wheel_one.setViewAdapter(new AddressAdapter(this, provinces));
        wheel_one.setCurrentItem(porindex);
        wheel_one.addChangingListener(listener);
        wheel_two.setViewAdapter(new AddressAdapter(this, citys));
        wheel_two.setCurrentItem(porindex);
        wheel_two.addChangingListener(listener);
        updateAddress(wheel_three, porindex);
        wheel_three.setCurrentItem(townindex);

        popupWindow = new PopupWindow(pop_content_3_wheel, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
    }

    private WheelView wheel_one, wheel_two, wheel_three;

    /**
     * Updates the district wheel
     */
    private void updateAddress(WheelView area, int porindex) {
        // Any index other than 0 picks the wuhan list.
        selectType = porindex;
        if (porindex == 0) {
            area.setViewAdapter(new AddressAdapter(this, shanghai));
        } else {
            area.setViewAdapter(new AddressAdapter(this, wuhan));
        }
    }

    /**
     * 校验输入后新增或修改地址
     */
    private void editAddress(final String type) {
        // Checks run in order and the first failure only shows a toast, so nothing is sent. The
        // phone must start with "1" and be 11 characters as typed, then pass checkUserName and
        // StringUtil.isMobileNO on the trimmed text. For example, a 10-digit "1381234567" stops at
        // the length check.
        if (mEtName.getText().toString().trim().length() == 0 || mEtName.getText().toString().trim().equals("")) {
            Toast.makeText(NewAddressActivity.this, "姓名不能为空！", Toast.LENGTH_SHORT).show();
        } else if (mEtPhone.getText().toString().trim().length() == 0 || mEtPhone.getText().toString().trim().equals("")) {
            Toast.makeText(NewAddressActivity.this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!(mEtPhone.getText().toString().substring(0, 1).equals("1") && (mEtPhone.getText().toString().length() == 11))) {
            Toast.makeText(NewAddressActivity.this, "电话号码无效", Toast.LENGTH_SHORT).show();
        } else if (!checkUserName(mEtPhone.getText().toString().trim())) {
            Toast.makeText(NewAddressActivity.this, "电话号码里包含特殊字符！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtil.isMobileNO(mEtPhone.getText().toString().trim())) {
            Toast.makeText(NewAddressActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT).show();
        } else if (mTvAdd.getText().toString().equals("") || mTvAdd.getText().toString().length() == 0) {
            Toast.makeText(NewAddressActivity.this, "请选择省市区！", Toast.LENGTH_SHORT).show();
        } else if (mEtAddress.getText().toString().trim().length() == 0 || mEtAddress.getText().toString().trim().equals("")) {
            Toast.makeText(NewAddressActivity.this, "详细地址不能为空！", Toast.LENGTH_SHORT).show();
        } else if (streetTv.getText().toString().trim().length() == 0 || streetTv.getText().toString().trim().equals("")) {
            Toast.makeText(NewAddressActivity.this, "街道/镇不能为空！！", Toast.LENGTH_SHORT).show();
        } else {
            // The progress bar stays visible until the request's handler receives a message.
            progressBarLayout.setVisibility(View.VISIBLE);
            // Account id from mPreferences, with "" when the key is absent.
            String meid = mPreferences.getString("account_id", "");
            String[] str = mTvAdd.getText().toString().split("-");
            province = str[0];
            city = str[1];
            town = str[2];
            street = streetTv.getText().toString();
            // An edit reuses add_detail's isDefault and uuid; an add passes "1" as the final
            // argument.
            if (type.equals("edit")) {
                Handler h = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        progressBarLayout.setVisibility(View.GONE);
                        // Only what 0 counts as success; any other message just hides the progress
                        // bar and leaves the form open.
                        if (msg.what == 0) {
                            Toast.makeText(NewAddressActivity.this, "修改成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        return true;
                    }
                });
                // The name is trimmed, but the phone and detail address are sent as typed.
                LifeConvenienceReq.editAddress(this, h, meid, mEtName.getText().toString().trim(), mEtPhone.getText().toString(), province, city, town, street, mEtAddress.getText().toString(), add_detail.getIsDefault(), add_detail.getUuid());
            } else if (type.equals("add")) {
                Handler h = new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        progressBarLayout.setVisibility(View.GONE);
                        if (msg.what == 0) {
                            Toast.makeText(NewAddressActivity.this, "添加成功！", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        return true;
                    }
                });
                LifeConvenienceReq.addAddress(this, h, meid, mEtName.getText().toString().trim(), mEtPhone.getText().toString(), province, city, town, street, mEtAddress.getText().toString(), "1");
            }
        }
    }


    /**
     * Wheel adapter with text size 20 and a sans-serif typeface; getItem records the index of the
     * item being built.
     */
    private class AddressAdapter extends ArrayWheelAdapter {

        private AddressAdapter(Context context, Object[] items) {
            super(context, items);
            this.setTextSize(20);
        }
        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

        int currentItem;
        int currentValue;

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }

    private class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Used to hide the soft keyboard before saving or opening the district popup.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            switch (v.getId()) {
                case R.id.title_left:
                    onBackPressed();
                    break;
                case R.id.title_right:
                    imm.hideSoftInputFromWindow(titleRightBt.getWindowToken(), 0);
                    editAddress(type);
                    break;
                case R.id.rl_city_address:
                    imm.hideSoftInputFromWindow(mRlcity.getWindowToken(), 0);
                    selectCity();
                    // selectCity only builds the popup; it is shown here, anchored at the bottom
                    // of the district text.
                    popupWindow.showAtLocation(mTvAdd, Gravity.BOTTOM, 0, 0);
                    break;
                case R.id.rl_street_address:
                    // streetList holds the last successful response, so while a request is still
                    // running the previous district's list is used.
                    if (mTvCity.getText().toString().equals("")) {
                        Toast.makeText(NewAddressActivity.this, "请先选择区域", Toast.LENGTH_SHORT).show();
                    } else if (streetList.size() == 0) {
                        Toast.makeText(NewAddressActivity.this, "暂无街道！", Toast.LENGTH_SHORT).show();
                    } else {
                        selectStreet();
                    }
                    break;
                case R.id.rl_location:
                    // Request code 1; the chosen location comes back through onActivityResult.
                    startActivityForResult(new Intent(NewAddressActivity.this, LocationTheAc.class), 1);
                    break;
                // select_street is in the street popup and shares this listener; it clears the
                // street and closes the popup.
                case R.id.select_street:
                    streetTv.setText("");
                    popupWindow.dismiss();
                    break;
            }
        }
    }

    /**
     * Replaced as a whole by each successful getStreetList response. It starts empty, so the
     * street row shows "暂无街道！" until a response arrives.
     */
    private List<StreetBean.Data> streetList = new ArrayList<>();

    //获取街道列表
    private void getStreetList(String area) {
        // Asynchronous: on what 0 the message object is cast to StreetBean and its data becomes
        // streetList; any other what leaves the list unchanged.
        progressBarLayout.setVisibility(View.VISIBLE);
        Handler h = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                progressBarLayout.setVisibility(View.GONE);
                if (msg.what == 0) {
                    StreetBean streetBean = (StreetBean) msg.obj;
                    streetList = streetBean.getData();
                }
                return true;
            }
        });
        LifeConvenienceReq.getStreetList(this, h, area);
    }

    /**
     * Applied to the phone text: accepts 0 to 15 characters drawn from CJK ideographs, ASCII
     * letters and digits. For example "138-1234-5678" fails because of the hyphens.
     */
    public static boolean checkUserName(String userName) {
        String regex = "^[\\u4e00-\\u9fa5a-zA-Z0-9]{0,15}$";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(userName);
        return m.matches();
    }
}
