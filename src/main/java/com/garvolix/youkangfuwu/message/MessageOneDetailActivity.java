/*
 * Shows one message or coupon in detail, with the mode picked by the "id" intent extra. In mode
 * "1" the detail is fetched by MessageReq and delivered to a main-thread Handler. In mode "2"
 * either a passed message or a passed coupon is shown; a coupon's comma-separated service names
 * and ids are paired into CouponServiceTypeObjetct entries, and the first one is preselected.
 * Picking from the popup replaces that selection. The submit click forwards the selection with the
 * coupon to SubmitServiceDemandActivity. Mode "3" only shows a passed message.
 */
package com.garvolix.youkangfuwu.message;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.coupon.CouPonListObject.CouponOne;
import com.garvolix.youkangfuwu.coupon.CouponServiceTypeObjetct;
import com.garvolix.youkangfuwu.lifeconvenience.SubmitServiceDemandActivity;
import com.garvolix.youkangfuwu.message.GetDetailObject.DetailOne;
import com.garvolix.youkangfuwu.message.GetMsgTypeListObject.MsgTypeList.MsgType;

import java.util.ArrayList;
import java.util.List;

public class MessageOneDetailActivity extends Activity {

    //点击优惠劵得到的优惠劵实例
    private CouponServiceTypeObjetct couponServiceTypeObjetct;
    /**
     * Read from the intent; it is forwarded to the submit screen only together with a chosen
     * service.
     */
    private CouponOne couponOne;

    //显示数据能用到的控件
    private ImageView titleLeftBtn, mIvPic;
    private TextView mTvTitle, mTvMeTitle, mTvTime, mTvContext, mTvSelectName,
            mTvSelect;

    //有关优惠劵的提交
    private TextView mTvCouponName, mTvCouponSelect, mTvCouponState;

    /**
     * Display names in the same order as couponServiceTypeObjetctList, so a list position indexes
     * both; it stays null when there are no services, which makes the name click do nothing.
     */
    private String[] nameTos;

    private LinearLayout mLlyCoupon;

    private ImageView allShareBtn;

    /**
     * id selects the display mode, and uuid is sent to the detail request only in mode "1".
     */
    private String uuid, id;

    private View progressLayout;

    /**
     * Filled only in mode "2" when no msgType extra is passed; entry i pairs names.get(i) with
     * ids.get(i).
     */
    private List<CouponServiceTypeObjetct> couponServiceTypeObjetctList = new ArrayList<CouponServiceTypeObjetct>();
    private List<String> names = new ArrayList<String>();
    private List<String> ids = new ArrayList<String>();

    /**
     * Created in initData before any display call.
     */
    private AbImageDownloader mAbImageDownloader = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be looked up before initData writes text into them, and listeners are
        // attached last.
        setContentView(R.layout.message_one_detail);
        findView();
        initData();
        addAction();
    }

    private void findView() {
        progressLayout = findViewById(R.id.progress_bar_layout);
        titleLeftBtn = (ImageView) findViewById(R.id.title_left);
        mIvPic = (ImageView) findViewById(R.id.message_one_detail_iv_pic);
        mTvTitle = (TextView) findViewById(R.id.title_title);
        mTvMeTitle = (TextView) findViewById(R.id.message_one_detail_tv_title);
        mTvTime = (TextView) findViewById(R.id.message_one_detail_tv_time);
        mTvContext = (TextView) findViewById(R.id.message_one_detail_tv_conetxt);
        mTvSelectName = (TextView) findViewById(R.id.message_one_detail_select_name);
        mTvSelect = (TextView) findViewById(R.id.message_one_detail_select);

        // These ids are the same as for mTvSelectName and mTvSelect above, so both pairs refer to
        // the same two views.
        mTvCouponName = (TextView) findViewById(R.id.message_one_detail_select_name);
        mTvCouponSelect = (TextView) findViewById(R.id.message_one_detail_select);
        mTvCouponState = (TextView) findViewById(R.id.coupon_state);

        mLlyCoupon = (LinearLayout) findViewById(R.id.message_one_detail_lly_coupon);

        allShareBtn = (ImageView) findViewById(R.id.all_share_btn);

    }

    private void initData() {

        mAbImageDownloader = new AbImageDownloader(getApplication());

        uuid = getIntent().getStringExtra("uuid");
        id = getIntent().getStringExtra("id");
        couponOne = (CouponOne) getIntent().getSerializableExtra("couponOne");
        titleLeftBtn.setVisibility(View.VISIBLE);
        // Compared only against "1", "2" and "3"; any other value leaves the content as the layout
        // defines it, but the back and share buttons are still wired below.
        if (id.equals("1")) {
            // 进入详情的id为1的时候，为消息详情
            mTvTitle.setText("消息详情");
            // The progress view stays up until the handler receives a message, whatever its what
            // value.
            progressLayout.setVisibility(View.VISIBLE);
            mLlyCoupon.setVisibility(View.GONE);

            // Created on the main thread during onCreate, so handleMessage runs there and may
            // touch the views.
            Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    progressLayout.setVisibility(View.GONE);
                    // Only what == 0 carries a GetDetailObject; any other value just hides the
                    // progress view.
                    if (msg.what == 0) {
                        GetDetailObject getDetailObject = (GetDetailObject) msg.obj;
                        if (getDetailObject != null) {
                            DetailOne detailOne = getDetailObject.getData();
                            if (detailOne != null) {
                                mTvMeTitle.setText(detailOne.getMsgTitle());
                                mTvTime.setText(detailOne.getFcd());
                                mTvContext.setText(detailOne.getMsgContent());
                                mAbImageDownloader.display(mIvPic,
                                        detailOne.getMsgPic());
                            }
                        }
                    }
                }
            };
            MessageReq.getMsgInfoDetail(handler, getApplication(), uuid);
        } else if (id.equals("2")) {
            //进入详情的id为2的时候，优惠券详情
            mTvTitle.setText("优惠券详情");
            // When a msgType extra is present it is shown instead of the coupon, so no services
            // are parsed and nameTos stays null.
            MsgType msgType = (MsgType) getIntent().getSerializableExtra(
                    "msgType");
            if (msgType != null) {
                mTvMeTitle.setText(msgType.getMsgTitle());
                mTvTime.setText(msgType.getSendTime());
                mTvContext.setText(msgType.getMsgContent());
                mAbImageDownloader.display(mIvPic, msgType.getMsgPic());
            } else {
                mTvMeTitle.setText(couponOne.getName());
                mTvContext.setText(couponOne.getTemplatefield4());
                String state = couponOne.getState();
                // 设置优惠劵的状态
                if (state != null && state.equals("2")) {
                    mTvCouponState.setText("已过期");
                    mLlyCoupon.setVisibility(View.INVISIBLE);
                } else if (state != null && state.equals("-1")) {
                    mLlyCoupon.setVisibility(View.INVISIBLE);
                }

                if (couponOne.getPic() != null && !couponOne.getPic().equals("")) {
                    mAbImageDownloader.display(mIvPic, couponOne.getPic());
                }

                // 设置优惠共适合的服务
                String serviceName = couponOne.getServiceName();
                String serviceId = couponOne.getServiceId();
                // This local shadows the field, which is why the field is later reached through
                // MessageOneDetailActivity.this.
                CouponServiceTypeObjetct couponServiceTypeObjetct;
                if (serviceName != null && !serviceName.equals("")) {
                    // For example, names "A,B" with ids "7,9" give names [A, B] and ids [7, 9],
                    // which become the entries (7, A) and (9, B).
                    if (serviceName.contains(",")) {
                        String[] nameStr = serviceName.split(",");
                        for (int i = 0; i < nameStr.length; i++) {
                            names.add(nameStr[i]);
                        }
                    } else {
                        names.add(serviceName);
                    }
                }

                if (serviceId != null && !serviceId.equals("")) {
                    if (serviceId.contains(",")) {
                        String[] idStr = serviceId.split(",");
                        for (int i = 0; i < idStr.length; i++) {
                            ids.add(idStr[i]);
                        }
                    } else {
                        ids.add(serviceId);
                    }
                }
                // The loop length comes from names, and ids is read at the same index.
                for (int i = 0; i < names.size(); i++) {
                    couponServiceTypeObjetct = new CouponServiceTypeObjetct();
                    couponServiceTypeObjetct.setServiceId(ids.get(i));
                    couponServiceTypeObjetct.setServiceName(names.get(i));
                    couponServiceTypeObjetctList.add(couponServiceTypeObjetct);
                }

                if (couponServiceTypeObjetctList != null
                        && couponServiceTypeObjetctList.size() > 0) {
                    nameTos = new String[couponServiceTypeObjetctList.size()];
                    for (int i = 0; i < couponServiceTypeObjetctList.size(); i++) {
                        nameTos[i] = couponServiceTypeObjetctList.get(i)
                                .getServiceName();
                    }

                    // The first service is shown and preselected, so submitting works without
                    // opening the popup.
                    mTvCouponName.setText(nameTos[0]);
                    MessageOneDetailActivity.this.couponServiceTypeObjetct = couponServiceTypeObjetctList.get(0);
                }

            }

        } else if (id.equals("3")) {
            // Mode "3" loads no image, shows no progress view and does not touch the coupon row.
            mTvTitle.setText("消息详情");
            //显示详情的信息，需要一个实例对象
            MsgType msgType = (MsgType) getIntent().getSerializableExtra(
                    "msgType");
            if (msgType != null) {
                mTvMeTitle.setText(msgType.getMsgTitle());
                mTvTime.setText(msgType.getSendTime());
                mTvContext.setText(msgType.getMsgContent());
            }
        }

        titleLeftBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the screen and returns to the previous activity.
                finish();
            }
        });

        allShareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShare();
            }
        });
    }

    private void addAction() {
        // Both views share one listener class, which dispatches on the view id.
        mTvCouponName.setOnClickListener(new MyOnClickListener());
        mTvCouponSelect.setOnClickListener(new MyOnClickListener());

    }

    private class MyOnClickListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.message_one_detail_select_name:
                    //点击的是我的优惠券部分，点击优惠券，会弹出可选的
                    if (nameTos != null) {
                        showPopupWindow(v, nameTos, mTvCouponName,
                                couponServiceTypeObjetctList);
                    }
                    break;
                case R.id.message_one_detail_select:
                    //最下的提交按钮，如果这个时候用户选择了一个优惠券
                    Intent intent = new Intent(MessageOneDetailActivity.this,
                            SubmitServiceDemandActivity.class);
                    // The activity is always started, but the bundle is attached only when a
                    // service has been chosen.
                    if (couponServiceTypeObjetct != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("couponServiceTypeObjetct",
                                couponServiceTypeObjetct);
                        bundle.putSerializable("couponOne", couponOne);
                        intent.putExtras(bundle);
                    }
                    startActivity(intent);
                    break;
            }
        }
    }

    /**
     * lists and couponServiceTypeObjetctList must have the same order and length, because a tapped
     * position is used as an index into both.
     */
    private void showPopupWindow(View v, final String[] lists,
                                 final TextView textView,
                                 final List<CouponServiceTypeObjetct> couponServiceTypeObjetctList) {
        //在优惠券部分，点击要显示优惠劵的列表
        View view = LayoutInflater.from(this).inflate(
                R.layout.address_popupwindow, null);
        ListView lvAddress = (ListView) view
                .findViewById(R.id.address_popupwindow_lv);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
                R.layout.address_popupwindow_item, lists);
        lvAddress.setAdapter(arrayAdapter);
        final PopupWindow popupWindowAddress = new PopupWindow(view,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // With outside touch enabled, a background drawable is needed on older Android versions
        // for a tap outside to dismiss the window.
        popupWindowAddress.setBackgroundDrawable(new BitmapDrawable());
        popupWindowAddress.setOutsideTouchable(true);
        // Focus lets the list receive taps and lets the back key dismiss the popup.
        popupWindowAddress.setFocusable(true);
        popupWindowAddress.showAtLocation(v, Gravity.CENTER, 0, 0);
        lvAddress.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Updates both the shown name and the field that the submit click later reads.
                textView.setText(lists[position]);
                couponServiceTypeObjetct = couponServiceTypeObjetctList
                        .get(position);
                if (popupWindowAddress.isShowing()) {
                    popupWindowAddress.dismiss();
                }
            }
        });
    }

    private void showShare() {
        // The SDK is initialised before the share dialog is built. The title, text, image path and
        // links below are fixed values and do not come from the displayed message.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // 通知栏标题
        oks.setNotification(R.drawable.ic_launcher,
                getString(R.string.app_name));
        // 标题
        oks.setTitle(getString(R.string.share));
        // titleUrl 标题的网络链接

        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("我是分享文本");
        // imagePath是图片的本地路径
        oks.setImagePath("/sdcard/test.jpg");
        // url 分享的链接

        oks.setUrl("http://sharesdk.cn");
        // comment是我对这条分享的评论

        oks.setComment("我是测试评论文本");
        // 分享app的名字

        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl("http://sharesdk.cn");
        // 启动分享GUI
        oks.show(this);
    }
}
