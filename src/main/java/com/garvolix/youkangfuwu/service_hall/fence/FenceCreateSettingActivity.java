/*
 * Screen for creating or editing one geofence. It reads the fence and an edit flag from the
 * launching intent, fills the form, and lets the user pick radius and alert style from one shared
 * wheel popup. Period settings and the fence center are edited on other screens and come back
 * through onActivityResult. periodType, dateString and timePans carry the period choice from
 * initData or onActivityResult to createFence. On submit, a clone of the fence gets the form
 * values and goes to FenceReq. Removal is sent only after a confirmation dialog.
 */
package com.garvolix.youkangfuwu.service_hall.fence;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.widget.wheelview.WheelView;
import com.garvolix.youkangfuwu.widget.wheelview.adapter.ArrayWheelAdapter;

public class FenceCreateSettingActivity extends KeyInvalidActivty implements View.OnClickListener {
    private ImageView titleLeftBtn;
    private TextView tv_title,tv_loading_tip;
    private TextView btn_right;
    private EditText et_name;
    private TextView tv_focus;

    private LayoutInflater inflater;
    private PopupWindow wheelPop;
    private View popContent;
    private WheelView wheelView;
    private Button btn_confirm,btn_cancel;

    private Button btn_remove;

    private RelativeLayout layout_range,layout_period,layout_warn_style,layout_address;
    private ImageView arrow_address;
    private TextView tv_range,tv_period_type,tv_period_data,tv_warn_style;
    private TextView tv_timepan,tv_times,tv_address;
    private LinearLayout layout_loading;

    private InputMethodManager inputMethodManager;

    /**
     * Index i here maps to server alert_type i+1 (see initData and createFence), so the order must
     * match the server's codes.
     */
    private String[] warnStyles = {"进入时报警", "离开时报警", "离开进入时都报警"};
    /**
     * createFence strips the 米 suffix and parses the rest as an int, so each entry must be digits
     * followed by 米.
     */
    private String[] ranges = {"200米","300米","400米","500米","600米","700米","800米","900米","1000米"};
    /**
     * Indexed by periodType-1, so periodType must stay within 1..4 or the lookup throws.
     */
    private String[] periods = {"周期（每日）：","周期（每周）：","周期（每月）：","周期（指定日）："};

    /**
     * New fences default to the third alert style and to ranges[3] ("500米"). wheel_index stays -1
     * until a picker is opened, and confirming with -1 changes neither field.
     */
    private int warn_style_index = 2, range_index = 3, wheel_index = -1;
    private final int WHEEL_RANGE = 1, WHEEL_WRAN_STYLE = 2;
    private boolean isEdit;

    private GetFenceList.Fence fence;
    /**
     * 1 means daily, 2 weekly, 3 monthly, 4 specific dates, matching the branches in initData,
     * onActivityResult and createFence.
     */
    private int periodType = 1;
    /**
     * Comma-separated selection for periods 2 to 4; cleared to "" for daily.
     */
    private String dateString;
    /**
     * Semicolon-separated time spans, shown one per line in tv_times.
     */
    private String timePans = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence_create_setting);

        // The fence extra is read in both modes, and initData dereferences it even when creating,
        // so the caller must always supply one. isEdit is read before initView because initView
        // branches on it.
        fence = (GetFenceList.Fence)getIntent().getSerializableExtra("fence");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        inflater = LayoutInflater.from(this);
        initView();
        setListener();
        initData();
    }


    private void initView() {
        titleLeftBtn = (ImageView) findViewById(R.id.title_left);
        titleLeftBtn.setVisibility(View.VISIBLE);
        btn_right = (TextView) findViewById(R.id.title_right_iv);
        btn_right.setVisibility(View.VISIBLE);
        tv_title = (TextView) findViewById(R.id.title_title);
        if(isEdit) {
            btn_right.setText("移除");
            tv_title.setText(fence.getName());
        } else {
            tv_title.setText("新建设置");
        }

        layout_loading = (LinearLayout) findViewById(R.id.progress_bar_layout);
        tv_loading_tip = (TextView) findViewById(R.id.progress_tips_text);
        tv_loading_tip.setVisibility(View.GONE);

        et_name = (EditText)findViewById(R.id.fence_create_name_et);
        tv_focus = (TextView)findViewById(R.id.tv_focus);
        inputMethodManager = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);

        arrow_address = (ImageView)findViewById(R.id.fence_edit_arrow0);
        layout_address = (RelativeLayout)findViewById(R.id.fence_address_layout);
        tv_address = (TextView)findViewById(R.id.fence_create_address_tv);

        layout_warn_style = (RelativeLayout)findViewById(R.id.fence_create_warn_style_layout);
        tv_warn_style = (TextView)findViewById(R.id.fence_create_setting_warn_style);

        layout_range = (RelativeLayout)findViewById(R.id.fence_create_range_layout);
        tv_range = (TextView)findViewById(R.id.fence_create_setting_range);

        layout_period = (RelativeLayout)findViewById(R.id.fence_create_period_layout);
        tv_period_type = (TextView)findViewById(R.id.fence_create_setting_date_tv);
        tv_period_data = (TextView)findViewById(R.id.fence_create_setting_date_select);

        tv_timepan = (TextView)findViewById(R.id.fence_create_setting_time_tv);
        tv_times = (TextView)findViewById(R.id.fence_create_setting_time_select);

        btn_remove = (Button)findViewById(R.id.fence_edit_remove_btn);

        // One popup and wheel serve both pickers. onClick swaps the adapter and sets wheel_index
        // each time it opens.
        popContent = inflater.inflate(R.layout.util_wheel, null);
        wheelView = (WheelView) popContent.findViewById(R.id.wheel);
        btn_cancel = (Button) popContent.findViewById(R.id.wheel_cancel_btn);
        btn_confirm = (Button) popContent.findViewById(R.id.wheel_confirm_btn);
        wheelPop = new PopupWindow(popContent, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        wheelPop.setBackgroundDrawable(getResources().getDrawable(
                R.color.transparent));
        wheelPop.setAnimationStyle(R.anim.wheel_up_in);
    }


    private void setListener() {
        titleLeftBtn.setOnClickListener(this);
        btn_right.setOnClickListener(this);

        layout_warn_style.setOnClickListener(this);
        layout_range.setOnClickListener(this);
        layout_period.setOnClickListener(this);

        btn_cancel.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);

        btn_remove.setOnClickListener(this);
    }

    /**
     * The address row gets its click listener only in edit mode, so the center can be changed only
     * when editing.
     */
    private void initData() {
        tv_address.setText(fence.getAddress());
        if(isEdit) {
            et_name.setText(fence.getName());
            // The radius is shown straight from the fence. range_index keeps its default until the
            // user confirms a wheel choice.
            tv_range.setText(fence.getRadius()+"米");
            // Server alert_type 1..3 becomes index 0..2; for example, alert_type 3 gives index 2.
            warn_style_index = fence.getAlert_type() - 1;
            btn_remove.setVisibility(View.VISIBLE);
            arrow_address.setVisibility(View.VISIBLE);
            layout_address.setOnClickListener(this);

            periodType = fence.getEnable_period();
            // For example, enable_period 2 selects periods[1], the weekly label.
            tv_period_type.setText(periods[periodType-1]);
            String datas = null;
            if(periodType == 2) {
                dateString = fence.getEnable_weeks();
                datas = parseWeek(dateString);
            } else if(periodType == 3) {
               dateString =  fence.getEnable_month();
                datas = parseMonth(dateString);
            } else if(periodType ==4) {
                dateString = fence.getEnable_date().trim();
                // Specific dates arrive comma-separated and are shown one per line; "a,b" becomes
                // "a\nb".
                datas = dateString.replace(",", "\n");
            }
            // For daily, dateString is cleared so createFence sends empty lists and the period
            // screen receives "".
            if(periodType == 1) {
                tv_period_data.setText("每日");
                dateString = "";
            } else {
                tv_period_data.setText(datas);
            }
            tv_timepan.setVisibility(View.VISIBLE);
            tv_times.setVisibility(View.VISIBLE);
            timePans = fence.getEnable_timespans();
            tv_times.setText(timePans.replace(";","\n"));
        } else {
            tv_range.setText(ranges[range_index]);
        }
        // This runs in both modes; a new fence shows warnStyles[2].
        tv_warn_style.setText(warnStyles[warn_style_index]);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_left:
            finish();
            break;
        case R.id.title_right_iv:
            // The right title button removes in edit mode (after confirmation) and submits a new
            // fence otherwise.
            if(isEdit) {
                AlertDialog.Builder remove_dialog = new AlertDialog.Builder(this)
                        .setTitle("删除此安全范围")
                        .setMessage("若删除此安全范围，你所设置的数据将被清除")
                        .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface mdialog, int which) {
                                mdialog.dismiss();
                                removeFence();
                            }
                        }).setNegativeButton("取消", null);
                remove_dialog.show();
            } else {
                createFence();
            }
            break;
        case R.id.wheel_cancel_btn:
            wheelPop.dismiss();
            break;
        case R.id.wheel_confirm_btn:
            // wheel_index records which list the popup was opened with, so the selected wheel item
            // is written back to the matching index and label.
            if(wheel_index == WHEEL_RANGE) {
                range_index = wheelView.getCurrentItem();
                tv_range.setText(ranges[range_index]);
            } else if (wheel_index == WHEEL_WRAN_STYLE) {
                warn_style_index = wheelView.getCurrentItem();
                tv_warn_style.setText(warnStyles[warn_style_index]);
            }
            wheelPop.dismiss();
            break;
        case R.id.fence_create_range_layout:
            hideKeybord();
            wheel_index = WHEEL_RANGE;
            // The adapter is rebuilt on each open because the same wheel alternates between the
            // two lists.
            wheelView.setViewAdapter(new DateArrayAdapter(this, ranges, 0));
            wheelPop.showAtLocation(layout_range, Gravity.BOTTOM, 0, 0);
            if(range_index < 0) {
                wheelView.setCurrentItem(0);
            } else {
                wheelView.setCurrentItem(range_index);
            }
            break;
        case R.id.fence_create_warn_style_layout:
            hideKeybord();
            wheel_index = WHEEL_WRAN_STYLE;
            wheelView.setViewAdapter(new DateArrayAdapter(this, warnStyles, 0));
            wheelPop.showAtLocation(layout_warn_style, Gravity.BOTTOM, 0, 0);
            if(warn_style_index < 0) {
                wheelView.setCurrentItem(0);
            } else {
                wheelView.setCurrentItem(warn_style_index);
            }
            break;
        case R.id.fence_create_period_layout:
            // The period screen receives the current settings. It reports back with resultCode 2,
            // which onActivityResult handles.
            Intent i =new Intent(this,FencePeriodSettingActivity.class);
            i.putExtra("periodType", periodType);
            i.putExtra("data", dateString);
            i.putExtra("timePans", timePans);
            startActivityForResult(i, 2);
            break;
        case R.id.fence_edit_remove_btn:
            createFence();
            break;
        case R.id.fence_address_layout:
            // The center picker gets the fence and reports a new center with resultCode 3.
            Intent intent = new Intent(this, FenceSelectCenterActivity.class);
            intent.putExtra("fence", fence);
            intent.putExtra("isEdit", true);
            intent.putExtra("isFrom", true);
            startActivityForResult(intent, 3);
            break;
        default:
            break;
        }

    }

    /**
     * Shows the loading layer and asks FenceReq to delete the fence by id. The handler hides the
     * loading layer again whatever message arrives.
     */
    private void removeFence() {
        layout_loading.setVisibility(View.VISIBLE);
        Handler handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                layout_loading.setVisibility(View.GONE);
                // Only what == 0 counts as success. Result code 1 tells the caller the fence was
                // removed; other values leave the screen open.
                if(msg.what == 0) {
                    setResult(1);
                    finish();
                }
                return true;
            }
        });

        // The key comes from preferences held by the base activity, and meid comes from the
        // launching intent.
        String key = mPreferences.getString("key", "");
        String meid = getIntent().getStringExtra("meid");
        FenceReq.removeFence(this,handler, key, meid, fence.getId());
    }

    /**
     * Checks run in order: an empty name is reported first, then an empty period or time display.
     * The request is sent only when both pass.
     */
    private void createFence() {
        String name = et_name.getText().toString();
        if(name.equals("")) {
            Toast.makeText(this, "名称不能为空", Toast.LENGTH_SHORT).show();
        } else if(tv_period_data.getText().toString().equals("")||tv_times.getText().toString().equals("")) {
            Toast.makeText(this, "请选择周期", Toast.LENGTH_SHORT).show();
        }else {
            layout_loading.setVisibility(View.VISIBLE);
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    layout_loading.setVisibility(View.GONE);
                    if(msg.what == 0) {
                        if(isEdit) {
                            // Result code 2 means edited and 3 means created, so the caller can
                            // tell these apart from removal (1).
                            setResult(2);
                        } else {
                            setResult(3);
                        }
                        finish();
                    }
                    return true;
                }
            });

            String key = mPreferences.getString("key", "");
            String meid = getIntent().getStringExtra("meid");
            // Form values go onto the object returned by clone() rather than onto fence.
            GetFenceList.Fence temp = (GetFenceList.Fence)fence.clone();
            temp.setName(name);
            // The radius is parsed back from the label, for example "500米" gives 500. Edit mode
            // built that label as radius+"米", so it round-trips.
            temp.setRadius(Integer.parseInt(tv_range.getText().toString().replace("米", "")));
            // Index 2 is sent as alert_type 3.
            temp.setAlert_type(warn_style_index+1);
            temp.setEnable_period(periodType);
            // Only the list that matches periodType carries dateString; the other two are sent as
            // "". For daily, all three are "".
            if(periodType == 1) {
                temp.setEnable_weeks("");
                temp.setEnable_month("");
                temp.setEnable_date("");
            } else if(periodType == 2) {
                temp.setEnable_weeks(dateString);
                temp.setEnable_month("");
                temp.setEnable_date("");
            } else if(periodType == 3) {
                temp.setEnable_weeks("");
                temp.setEnable_month(dateString);
                temp.setEnable_date("");
            } else if(periodType == 4) {
                temp.setEnable_weeks("");
                temp.setEnable_month("");
                temp.setEnable_date(dateString);
            }
            temp.setEnable_timespans(timePans);
            // isEdit selects both the endpoint and whether fence_id is included.
            FenceReq.createOrEditFence(this,handler, key, meid,temp,isEdit);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3: new center picked, 2: new period settings
        if(resultCode == 3) {
            GetFenceList.Fence eFence = (GetFenceList.Fence)data.getSerializableExtra("fence");
            // Only address, latitude and longitude are taken from the picker's fence; the other
            // fence fields keep their values.
            fence.setAddress(eFence.getAddress());
            fence.setLatitude(eFence.getLatitude());
            fence.setLongitude(eFence.getLongitude());
            tv_address.setText(fence.getAddress());
        }
        if(resultCode == 2) {
            // A missing enable_period falls back to 1 (daily).
            periodType = data.getIntExtra("enable_period",1);
            tv_period_type.setText(periods[periodType-1]);
            tv_timepan.setVisibility(View.VISIBLE);
            tv_times.setVisibility(View.VISIBLE);
            // enable_timespan is required here, because replace is called on it right away.
            timePans = data.getStringExtra("enable_timespan");

            tv_times.setText(timePans.replace(";","\n"));

            String datas = null;
            if(periodType == 2) {
                dateString = data.getStringExtra("enable_weeks");
                datas = parseWeek(dateString);
            } else if(periodType == 3) {
                dateString = data.getStringExtra("enable_month");
                datas = parseMonth(dateString);
            } else if(periodType == 4) {
                dateString = data.getStringExtra("enable_date").trim();
                datas = dateString.replace(",", "\n");
            }
            if(periodType == 1) {
                tv_period_data.setText("每日");
                dateString = "";
            } else {
                tv_period_data.setText(datas);
            }
        }

    }

    /**
     * For example, "1,15" gives "1号    15号    ". The trailing spaces are kept, because unlike
     * parseWeek nothing is trimmed. An empty input gives "".
     */
    private String parseMonth(String monthStr) {
        if(monthStr.equals("")) return "";
        String[] days = monthStr.split(",");
        StringBuilder sb = new StringBuilder();
        for (String day : days) {
            sb.append(day).append("号").append("    ");
        }
        return sb.toString();
    }

    /**
     * Maps day numbers 1..7 to the labels 一 through 日. For example, "1,3,7" gives "一  三  日".
     * Numbers outside 1..7 are skipped, and a non-numeric entry throws NumberFormatException.
     */
    private String parseWeek(String weekStr) {
        if(weekStr.equals("")) return "";
        String[] weeks = weekStr.split(",");
        StringBuilder sb_week = new StringBuilder();
        for(String week:weeks){
            int day = Integer.parseInt(week);
            if(day == 1) {
                sb_week.append("一").append("  ");
            } else if(day == 2) {
                sb_week.append("二").append("  ");
            } else if(day == 3) {
                sb_week.append("三").append("  ");
            } else if(day == 4) {
                sb_week.append("四").append("  ");
            } else if(day == 5) {
                sb_week.append("五").append("  ");
            } else if(day == 6) {
                sb_week.append("六").append("  ");
            } else if(day == 7) {
                sb_week.append("日").append("  ");
            }
        }
        // The trim removes the separator left after the last day.
        return sb_week.toString().trim();
    }

    /**
     * Called before a wheel popup opens, so the soft keyboard for et_name does not cover it.
     * tv_focus is made focusable, including in touch mode.
     */
    private void hideKeybord() {
        tv_focus.setFocusable(true);
        tv_focus.setFocusableInTouchMode(true);
        inputMethodManager.hideSoftInputFromWindow(et_name.getWindowToken(), 0);
    }

    /**
     * Wheel adapter that sets text size 26 and a sans-serif typeface on each item.
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        int currentItem;
        int currentValue;

        public DateArrayAdapter(Context context, String[] items, int current) {
            super(context, items);
            this.currentValue = current;
            setTextSize(26);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {

            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Stores the index of the item being built before delegating to the base adapter.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
