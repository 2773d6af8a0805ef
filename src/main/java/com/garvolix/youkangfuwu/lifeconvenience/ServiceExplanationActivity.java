/*
 * Shows one life-service type, named by the intent extra "servicetypes", with its title, reference
 * price text, selection heading, advert image and a grid of sub-service names. Which names, texts
 * and price file it uses depends on whether the city saved in the "youkang_info" preferences
 * equals 武汉. onCreate runs findView, initData and addAction in that order: initData writes to the
 * views that findView looks up, and the listeners read serviceType and serviceContentList that
 * initData sets. Tapping a grid cell or the submit button opens SubmitServiceDemandActivity with
 * the service type and one sub-service name. Tapping the price row may open ServicePriceActivity
 * with an HTML file name. The grid adapter, the click handlers and the two selection helpers all
 * work on the same serviceContentList, and each entry carries its own select flag.
 */
package com.garvolix.youkangfuwu.lifeconvenience;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.widget.MyGridView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ServiceExplanationActivity extends Activity {

    private MyGridView mGv;
    private Button     mBtnSubmit;
    private ImageView  titleLeftBtn,mIvAdvertise,mIvShow;
    private TextView   mTvTitle,mTvPrice,mTvSelectTitle,mTvSelectName;
    private RelativeLayout   mServerPrice;
    private LinearLayout   mLlyAppointment,mLlyOther;//预约挂号，除预约挂号以外的其他服务
    /**
     * Sub-service labels for the current service type, assigned only by the matching branch in
     * initData; each label becomes one grid cell.
     */
    private String[] names;
    private String serviceType;
    private boolean isSelectService = false;
    private MyAdapter myAdapter;
    private String selectService;
    private List<ServiceContent> serviceContentList;
    /**
     * HTML price page name handed to ServicePriceActivity. Several branches never assign it, so it
     * stays null, and the price-row handler checks for that.
     */
    private String mFileName;
    /**
     * Saved city, read once in initData; it decides which of the two branch sets below is used.
     */
    private String city;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before findView, or every findViewById lookup returns null.
        setContentView(R.layout.service_explanation);
        findView();
        initData();
        addAction();
    }

    /**
     * Looks up every view this screen writes to or listens on. The casts assume the layout's ids
     * point to these exact widget types.
     */
    private void findView() {
        mGv = (MyGridView) findViewById(R.id.service_explanation_gv);
        mBtnSubmit= (Button) findViewById(R.id.service_expalanation_bt_submit);
        titleLeftBtn = (ImageView) findViewById(R.id.title_left);
        mTvTitle = (TextView) findViewById(R.id.title_title);
        mIvAdvertise = (ImageView) findViewById(R.id.service_expalanation_iv_advertise);
        mIvShow = (ImageView) findViewById(R.id.service_expalanation_iv_show);
        mTvPrice = (TextView) findViewById(R.id.service_expalanation_tv_price);
        mTvSelectTitle = (TextView) findViewById(R.id.service_expalanation_tv_select_title);
        mTvSelectName = (TextView) findViewById(R.id.service_expalanation_tv_select_name);
        mServerPrice = (RelativeLayout) findViewById(R.id.server_price);
        mLlyAppointment = (LinearLayout) findViewById(R.id.service_expalanation_lly_appointment_time);
        mLlyOther = (LinearLayout) findViewById(R.id.service_expalanation_lly_other);
    }

    private void initData() {
        titleLeftBtn.setVisibility(View.VISIBLE);

        // The incoming key is "servicetypes", while the outgoing intents to
        // SubmitServiceDemandActivity use "servicetype". Each screen must keep its own spelling.
        serviceType = getIntent().getStringExtra("servicetypes");
        mTvTitle.setText(serviceType);

        // Missing city defaults to an empty string, which fails the 武汉 check, so the non-Wuhan
        // branch set is used.
        SharedPreferences sp = this.getSharedPreferences("youkang_info",
                Context.MODE_PRIVATE);
        city = sp.getString("city","");

        // The literal is on the left, so the comparison still works if city is null.
        if("武汉".equals(city)){
            if(serviceType.equals("家电维修")){
                names = new String[]{"洗衣机","电视机","电冰箱","空调","热水器","油烟机","小家电维修"};
                mTvPrice.setText("参考《家电维修指导价》");
                mTvSelectTitle.setText("选择维修服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_maintenance);
                mFileName = "service_price_jiadian_wuhan.html";
            }else if(serviceType.equals("修锁开锁")){
                names =new String[]{"上门开锁修锁","换锁芯","锁具升级"};
                mTvPrice.setText("参考《修锁开锁指导价格》");
                mTvSelectTitle.setText("选择修锁开锁服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_locksmith);
                mFileName = "service_price_xiusuo_wuhan.html";
            }else if(serviceType.equals("家政服务")){
                names =new String[]{"钟点工","住家保姆","不住家保姆"};
                mTvPrice.setText("参考《家政服务指导价格》");
                mTvSelectTitle.setText("选择家政服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_intermediary);
                mFileName = "service_price_zhongdiangong_wuhan.html";
            }else if(serviceType.equals("开荒保洁")){
                // 抛光 appears twice, so the grid shows two separate cells with the same label, each
                // with its own select flag.
                names =new String[]{"装修进户保洁","地板打蜡","抛光","大理石打磨","抛光","玻璃清洁"};
                mTvPrice.setText("参考《开荒保洁指导价格》");
                mTvSelectTitle.setText("选择开荒保洁服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_family);
                mFileName = "service_price_baojie_wuhan.html";
            }else if(serviceType.equals("洗衣")){
                names =new String[]{"干洗衬衫","领带","西装","大衣","西裤","袜子","被套"};
                mTvPrice.setText("参考《洗衣服务指导价格》");
                mTvSelectTitle.setText("选择洗衣服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_wash_clothes);
                mFileName = "service_price_xiyi_wuhan.html";
            }else if(serviceType.equals("水电维修")){
                names =new String[]{"换水管","灯泡","灯管","开关","插座","通下水道","换马桶","跟换锁具","插销","跟换玻璃","门铃"};
                // A price text containing 无 makes the price-row handler ignore taps, so this
                // branch's mFileName is never opened.
                mTvPrice.setText("无");
                mTvSelectTitle.setText("选择水电维修服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_sj_maintain);
                mFileName = "service_price_xiyi.html";
            }else if(serviceType.equals("陪医")){
                names =new String[]{"陪医"};
                mTvPrice.setText("参考《陪医服务指导价格》");
                mTvSelectTitle.setText("选择陪医服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_accompany);
                mFileName = "service_price_peitong_wuhan.html";
            }else if(serviceType.equals("送药")) {
                names = new String[]{"送药"};
                mTvPrice.setText("参考《送药服务指导价格》");
                mTvSelectTitle.setText("选择送药服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_post_medicine);
                mFileName = "service_price_songyao.html";
            }else if(serviceType.equals("居家护理")){
                names =new String[]{"基本照护（褥疮预防、擦身/翻身、口腔护理）","专科护理与指导（会阴清洗护理、集尿袋的更换与护理）","功能康复与指导（上肢功能训练、口面部功能训练、行走训练）"};
                // Same as above: 无 blocks the price page even though mFileName is set.
                mTvPrice.setText("无");
                mTvSelectTitle.setText("选择上门护理服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_visit_care);
                mFileName = "service_price_shangmen.html";
            }else if(serviceType.equals("预约挂号")){
                // Appointment booking swaps the generic section for the appointment section and
                // hides mIvShow. It sets no mFileName, and the price handler also excludes this
                // type by name.
                mLlyOther.setVisibility(View.GONE);
                mLlyAppointment.setVisibility(View.VISIBLE);
                names =new String[]{"预约挂号"};
                mTvPrice.setText("免费");
                mTvSelectTitle.setText("选择预约挂号服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_appointment_time);
                mIvShow.setVisibility(View.GONE);

            }
        }else {
            // Any city other than 武汉 lands here, including the empty default.
            if(serviceType.equals("家电维修")){
                names = new String[] {
                        "空调", "冰箱", "洗衣机", "电视机", "热水器","电脑","燃气灶具"
                };
                mTvPrice.setText("参考《家电行业协会指导价格3级标准》");
                mTvSelectTitle.setText("选择维修服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_maintenance);
                mFileName = "service_price_jiadian.html";
            }else if(serviceType.equals("修锁开锁")){
                names =new String[]{"修锁开锁"};
                mTvPrice.setText("参考《修锁开锁指导价格》");
                mTvSelectTitle.setText("选择修锁开锁服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_locksmith);
                mFileName = "service_price_xiusuo.html";
            }else if(serviceType.equals("家政服务")){
                names =new String[]{"家政服务"};
                mTvPrice.setText("参考《家政服务指导价格》");
                mTvSelectTitle.setText("选择家政服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_intermediary);
                mFileName = "service_price_zhongdiangong.html";
            }else if(serviceType.equals("家庭保洁")){
                names =new String[]{"家庭保洁"};
                mTvPrice.setText("参考《家庭保洁指导价格》");
                mTvSelectTitle.setText("选择家庭保洁服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_family);
                mFileName = "service_price_baojie.html";
            }else if(serviceType.equals("洗衣")){
                names =new String[]{"洗衣"};
                mTvPrice.setText("参考《洗衣服务指导价格》");
                mTvSelectTitle.setText("选择洗衣服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_wash_clothes);
                mFileName = "service_price_xiyi.html";
            }else if(serviceType.equals("陪医")){
                names =new String[]{"陪医"};
                mTvPrice.setText("参考《陪医服务指导价格》");
                mTvSelectTitle.setText("选择陪医服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_accompany);
                mFileName = "service_price_peitong.html";
            }else if(serviceType.equals("送药")) {
                names = new String[]{"送药"};
                mTvPrice.setText("参考《送药服务指导价格》");
                mTvSelectTitle.setText("选择送药服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_post_medicine);
                mFileName = "service_price_songyao.html";
            }else if(serviceType.equals("上门护理")){
                names =new String[]{"胃管/鼻饲管护理","褥疮护理","导尿管护理","结肠造痿护理","卧床护理","口腔护理","术后护理","雾化吸入","便秘护理","伤口护理","康复护理","会阴护理"};
                mTvPrice.setText("参考《上门护理服务指导价格》");
                mTvSelectTitle.setText("选择上门护理服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_visit_care);
                mFileName = "service_price_shangmen.html";
            }else if (serviceType.equals("预约挂号")){
                mLlyOther.setVisibility(View.GONE);
                mLlyAppointment.setVisibility(View.VISIBLE);
                names =new String[]{"预约挂号"};
                mTvPrice.setText("免费");
                mTvSelectTitle.setText("选择预约挂号服务内容");
                mIvAdvertise.setImageResource(R.drawable.advertise_appointment_time);
                mIvShow.setVisibility(View.GONE);
            }else if(serviceType.equals("空调清洗")){
                mTvSelectTitle.setText("选择空调清洗服务内容");
                names =new String[]{"空调清洗"};
                mTvPrice.setText("暂无参考价格");
                mIvAdvertise.setImageResource(R.drawable.advertise_air);
            }else if(serviceType.equals("油烟机清洗")) {
                mTvSelectTitle.setText("选择油烟机清洗服务内容");
                names =new String[]{"油烟机清洗"};
                mIvAdvertise.setImageResource(R.drawable.advertise_flue);
                mTvPrice.setText("暂无参考价格");
            }else if(serviceType.equals("上门理发")){
                mTvSelectTitle.setText("选择上门理发服务内容");
                names =new String[]{"上门理发"};
                mIvAdvertise.setImageResource(R.drawable.lrlf_flue);
                mTvPrice.setText("参考价格30元/次，实际价格双方根据具体情况协定为准");
            }else if(serviceType.equals("洗衣机清洗")){
                mTvSelectTitle.setText("选择洗衣机清洗服务内容");
                names =new String[]{"洗衣机清洗"};
                mIvAdvertise.setImageResource(R.drawable.advertise_xiyiji);
                mTvPrice.setText("参考价格100元/台，实际价格双方根据具体情况协定为准");
            }
        }
        // Builds one entry per name with every flag false. Until a tap, selectWhichOne therefore
        // returns 0 and submit sends the first name.
        serviceContentList = new ArrayList<ServiceContent>();
        for (int i = 0; i < names.length; i++) {
                ServiceContent serviceContent = new ServiceContent();
                serviceContent.setName(names[i]);
                serviceContent.setSelect(false);
                serviceContentList.add(serviceContent);
        }
        myAdapter = new MyAdapter(serviceContentList);
        mGv.setAdapter(myAdapter);
        // Every branch gives at least one name, so index 0 exists and the first sub-service is
        // shown as the default choice.
        mTvSelectName.setText(serviceContentList.get(0).getName());
    }

    private void addAction() {
        // Each view gets its own MyClickListener. The listener holds no state and dispatches on
        // the clicked view's id, so separate instances behave the same.
        mBtnSubmit.setOnClickListener(new MyClickListener());
        titleLeftBtn.setOnClickListener(new MyClickListener());
        mServerPrice.setOnClickListener(new MyClickListener());

        // A grid tap both records the selection and goes straight to the submit screen. For
        // example, tapping position 2 in the Wuhan 家电维修 list sends selectName 电冰箱.
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                isSelectService = true;
                // Clearing every flag before setting the tapped one keeps at most one entry
                // selected, which selectWhichOne and getView depend on.
                selectAll(serviceContentList);
                    String selectName = serviceContentList.get(position).getName();
                    serviceContentList.get(position).setSelect(true);
                // Redraws the grid so the tapped cell gets the highlight background and any
                // earlier highlight is dropped.
                myAdapter.notifyDataSetChanged();
                Intent intent = new Intent(ServiceExplanationActivity.this,
                        SubmitServiceDemandActivity.class);
                intent.putExtra("servicetype", serviceType);
                intent.putExtra("selectName",selectName);
                startActivity(intent);
            }
        });
    }

    /**
     * Adapter over the activity's own list object. Flag changes made elsewhere only appear after
     * notifyDataSetChanged.
     */
    private class MyAdapter extends BaseAdapter {

        private List<ServiceContent> serviceContentList;

        private MyAdapter(List<ServiceContent> serviceContentList) {
            super();
            this.serviceContentList = serviceContentList;
        }

        @Override
        public int getCount() {
            return serviceContentList.size();
        }

        @Override
        public Object getItem(int position) {
            return serviceContentList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated on every call, ignoring convertView, so no recycled row can keep
         * an old highlight. Only the selected entry gets the orange-outline background; the others
         * keep the layout's default.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = LayoutInflater.from(getApplication()).inflate(
                    R.layout.service_expalanation_item, null);
            TextView mTVName = (TextView) v.findViewById(R.id.service_expalanation_tv_name);

            if (null != serviceContentList && serviceContentList.size() > 0) {
                // Each pass tests the same position, so the loop acts as one check on this entry's
                // flag.
                for (int i = 0; i < serviceContentList.size(); i++) {
                    if (serviceContentList.get(position).isSelect()) {
                        v.setBackgroundResource(R.drawable.shape_white_bg_orange_select_line);
                        break;
                    }
                }
                mTVName.setText(serviceContentList.get(position).getName());
            }

            return v;
        }
    }

    /**
     * Returns the index of the last flagged entry, or 0 when none is flagged. Flags [false, true,
     * false] give 1; all false gives 0, the same as selecting the first entry.
     */
    private int selectWhichOne(List<ServiceContent> serviceContentList) {
        int whichOne = 0;
        for (int i = 0; i < serviceContentList.size(); i++) {
            if (serviceContentList.get(i).isSelect) {
                whichOne = i;
            }
        }
        return whichOne;
    }

    /**
     * Sets every entry's flag to false, leaving nothing selected. An empty list is a no-op.
     */
    private void selectAll(List<ServiceContent> serviceContentList) {
        for (int i = 0; i < serviceContentList.size(); i++) {
            serviceContentList.get(i).setSelect(false);
        }
    }

    /**
     * One grid cell's data: the label shown and whether it is the current choice.
     */
    private class ServiceContent {
        private String name;
        private boolean isSelect;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }

    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Dispatch is by view id, so a new view given this listener also needs its own case,
            // or its clicks do nothing.
            switch (v.getId()) {
            case R.id.service_expalanation_bt_submit:
                // Submit sends the tapped entry, or the first one if nothing was tapped. This
                // matches the name shown in mTvSelectName only before the first tap, because that
                // text is set once in initData.
                int selectWhich = selectWhichOne(serviceContentList);
                String selectName = serviceContentList.get(selectWhich).getName();
                Intent intent = new Intent(ServiceExplanationActivity.this,
                        SubmitServiceDemandActivity.class);
                intent.putExtra("servicetype", serviceType);
                intent.putExtra("selectName",selectName);
                startActivity(intent);
                break;
            // The title's left image acts as a back button and closes this screen.
            case R.id.title_left:
                finish();
                break;
            case R.id.server_price:
                // Opens the price page only when all three hold: the price text lacks 无, the type
                // is not 预约挂号, and a file name was set. Wuhan 家电维修 passes and opens
                // service_price_jiadian_wuhan.html; Wuhan 水电维修 fails on 无.
                if(!mTvPrice.getText().toString().contains("无")&&!serviceType.equals("预约挂号")&&mFileName != null){
                    Intent intent2 = new Intent(ServiceExplanationActivity.this,ServicePriceActivity.class);
                    intent2.putExtra("fileName",mFileName);
                    startActivity(intent2);
                }
                break;
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name must match the one passed to onPageEnd in onPause so analytics can pair
        // the start and end of each visit.
        MobclickAgent.onPageStart("在线预约");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("在线预约");
        MobclickAgent.onPause(this);
    }
}
