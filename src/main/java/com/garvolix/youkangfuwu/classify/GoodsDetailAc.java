/*
 * Shows one shop item: an image carousel with page dots, price, freight, tag, stock-dependent buy
 * buttons, reviews, a recommendation grid and an embedded HTML detail page, plus a group-buy mode
 * with a countdown and progress bar. onCreate inflates the layout, then findView binds views and
 * the message badge, initData loads the item, and addAction wires the clicks. The item comes from
 * a server lookup by goods_id or from the serialized classifyItem extra. It lands in the shared
 * classifyItem field, which then drives the review request, the web page URL via itemId, the
 * banner and every purchase check. Cart adds go to a local database when AppContext.needLogin is
 * set, and to the server otherwise.
 */
package com.garvolix.youkangfuwu.classify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.ab.util.AbAppUtil;
import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseActivity;
import com.garvolix.youkangfuwu.activity.MainActivity;
import com.garvolix.youkangfuwu.adapters.MainCouponAdapter;
import com.garvolix.youkangfuwu.entity.ShopCount;
import com.garvolix.youkangfuwu.help.MyOrderActivity;
import com.garvolix.youkangfuwu.help.OrderDetailsActivity;
import com.garvolix.youkangfuwu.login.LoginActivity;
import com.garvolix.youkangfuwu.message.MessageCenterActivity;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.util.CallServiceUtil;
import com.garvolix.youkangfuwu.util.DateTool;
import com.garvolix.youkangfuwu.util.Tools;
import com.garvolix.youkangfuwu.widget.MyGridView;
import com.garvolix.youkangfuwu.widget.MyListView;
import com.garvolix.youkangfuwu.widget.MyProgress;
import com.garvolix.youkangfuwu.widget.MyScrollView;
import com.garvolix.youkangfuwu.widget.MyViewPager;
import com.garvolix.youkangfuwu.widget.MyWebView;
import com.garvolix.youkangfuwu.widget.ScrollViewContainer;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Extends BaseActivity, whose mPreferences field supplies the key and account_id read in
 * initTotalCount.
 */
public class GoodsDetailAc extends BaseActivity {
    private ImageView mTvAdd;
    private TextView mTvAddShopping;
    private TextView mTvBuy;
    private TextView mTvCount;
    private TextView mTvEvaluate;
    private TextView mTvName;
    private TextView mTvPhone;
    private TextView mTvPicture;
    private TextView mTvPrice;
    private ImageView mTvSub;
    private TextView mTvType;
    private ImageView mTvReturn;
    private View mView;
    private MainCouponAdapter guessAdapter;
    private MyGridView mGLv;
    private RelativeLayout mLookActive;
    private MyListView mMLv;
    /**
     * Index of the banner page on screen; onPageSelected reduces it modulo items.size(), and the
     * auto-advance runnable wraps it back to 0 after the last image.
     */
    private int mCurrentItem = 0;
    private DecimalFormat df;
    private DisplayMetrics displayMetrics;
    private EvaluateObject evaluateObject;
    private LinearLayout mFreightLly;
    private MyViewPager mCvp;
    private RelativeLayout mRlyDeatil;
    private RelativeLayout mRlyGroupOne;
    private RelativeLayout mPictureLly;
    private MyWebView mGoodsWb;
    private boolean mIsChanged = false;
    private LinearLayout mGoodsLly;
    private View mGoodsView;
    private LinearLayout mLlyCount;
    private ScrollViewContainer mSvc;
    /**
     * Makes the first auto-advance run show page 0 instead of stepping to page 1; that run clears
     * it.
     */
    private boolean isFrist = true;
    /**
     * Points at the most recently created instance, because each onCreate overwrites it; with two
     * detail screens stacked it refers to the newer one.
     */
    public static GoodsDetailAc goodsDetailAc;

    private ClassifyItem classifyItem;
    private List<ImageView> dotsImageList;
    /**
     * One square ImageView per comma-separated banner URL, in URL order; its indices match those
     * of dotsImageList.
     */
    private ArrayList<View> items = new ArrayList<View>();
    /**
     * Number of banner pages, equal to items.size() after initAllItems; while it is zero the
     * auto-advance runnable does not move the pager.
     */
    private int mItem;
    private AbImageDownloader mAbImageDownloader = null;
    private TranslateAnimation mShowAction;
    private TranslateAnimation mHiddenAction;
    private ImageView mIvInformation;
    /**
     * Purchase quantity shown in mTvCount; starts at 1, the minus button never takes it below 1
     * and the plus button never above the parsed stock.
     */
    private int mCount = 1;
    private View mLine;
    /**
     * Set from classifyItem before loadWeb runs, because the detail page URL and the cart and
     * review requests read it.
     */
    private String itemId;
    /**
     * Stock string as received with the item; the buy button's zero-stock check reads this field.
     */
    private String stock;
    private String goodsId;
    /**
     * These views are static so other classes can reach them; findView overwrites them, so they
     * belong to the latest instance.
     */
    public static MyScrollView mSvOne;
    public static MyScrollView mSvTwo;
    public static TextView popTv;
    public static TextView message_count_tv;
    public static TextView join_tv_group;
    public static TextView goods_detail_tv_title;
    private ImageView shopIv;
    private TextView shopCountTv;

    /**
     * Index of the dot last marked as current, so the next page selection can switch it back.
     */
    private int oldPosition = 0;
    private TextView goods_detail_limit;
    /**
     * Group-buy mode from the isGroupGoods extra; it changes the title, selects the group freight
     * fields and decides whether getGoods is requested.
     */
    private boolean isGroupGoods = false;
    private MyProgress myProgress;
    private TextView wait_pay_item_tv_time;
    /**
     * Set by setActivi from the group status; the join button checks full, then ended, then
     * failed, and stops with a toast on the first one set.
     */
    private boolean isFull;
    private boolean isFail;
    private boolean isEnd;
    private View mLineView;
    private TextView goods_detail_orail_price;
    private View progressLayout;
    /**
     * back_type extra copied from the launching intent and forwarded to ConfirmOrderAc.
     */
    private String backType;
    private TextView postFeeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is kept in mView because findView and addDotsDynamicly look up every view
        // through it.
        mView = getLayoutInflater().inflate(R.layout.classifyac_goods_detail, null);
        setContentView(mView);
        goodsDetailAc = this;
        // findView must run before initData, which writes into the views and starts requests whose
        // replies touch them; addAction comes last and wires the clicks.
        findView();
        initData();
        addAction();
    }

    /**
     * @Title: findView
     * @Description: TODO(初始化控件)
     */
    private void findView() {
        progressLayout = mView.findViewById(R.id.progress_bar_layout);
        message_count_tv = (TextView) mView.findViewById(R.id.detail_message_tv);
        goods_detail_tv_title = (TextView) mView.findViewById(R.id.goods_detail_tv_title);
        join_tv_group = (TextView) mView.findViewById(R.id.join_tv_group);
        goods_detail_limit = (TextView) mView.findViewById(R.id.goods_detail_limit);
        goods_detail_orail_price = (TextView) mView.findViewById(R.id.goods_detail_orail_price);
        wait_pay_item_tv_time = (TextView) mView.findViewById(R.id.wait_pay_item_tv_time);
        message_count_tv = (TextView) mView.findViewById(R.id.detail_message_tv);
        message_count_tv = (TextView) mView.findViewById(R.id.detail_message_tv);
        myProgress = (MyProgress) mView.findViewById(R.id.goods_pb);
        mRlyGroupOne = (RelativeLayout) mView.findViewById(R.id.join_group_rly_one);
        shopCountTv = (TextView) mView.findViewById(R.id.shop_car_num_tv);
        shopIv = (ImageView) mView.findViewById(R.id.goods_detail_iv_purchase);
        mMLv = (MyListView) mView.findViewById(R.id.goods_detail_mlv);
        mGLv = (MyGridView) mView.findViewById(R.id.goods_detail_glv);
        mSvOne = (MyScrollView) mView.findViewById(R.id.goods_detail_sv_one);
        mSvTwo = (MyScrollView) mView.findViewById(R.id.goods_detail_sv_two);
        mCvp = (MyViewPager) mView.findViewById(R.id.goods_viewpaper);
        mRlyDeatil = (RelativeLayout) mView.findViewById(R.id.classify_rly_goods_detail);
        mLookActive = (RelativeLayout) mView.findViewById(R.id.look_activity_rly);
        mTvEvaluate = (TextView) mView.findViewById(R.id.goods_detail_tv_evaluate);
        mTvBuy = (TextView) mView.findViewById(R.id.goods_detail_bottom_buy);
        mTvName = (TextView) mView.findViewById(R.id.goods_detail_name);
        mTvType = (TextView) mView.findViewById(R.id.goods_detail_type);
        mLineView = mView.findViewById(R.id.classify_goods_view);
        mTvPrice = (TextView) mView.findViewById(R.id.goods_detail_price);
        mTvPicture = (TextView) mView.findViewById(R.id.goods_detail_tv_picture);
        mTvSub = (ImageView) mView.findViewById(R.id.goods_detail_tv_sub);
        mTvCount = (TextView) mView.findViewById(R.id.goods_detail_tv_count);
        mTvAdd = (ImageView) mView.findViewById(R.id.goods_detail_tv_add);
        mTvAddShopping = (TextView) mView.findViewById(R.id.goods_detail_bottom_add);
        mTvPhone = (TextView) mView.findViewById(R.id.goods_detail_bottom_phone);
        // 运费
        postFeeTv = (TextView) mView.findViewById(R.id.goods_detail_tv_post_fee);
        mTvReturn = (ImageView) mView.findViewById(R.id.iv_return);
        mIvInformation = (ImageView) mView.findViewById(R.id.information_from_iv);
        mFreightLly = (LinearLayout) mView.findViewById(R.id.freight_lly);
        mGoodsLly = (LinearLayout) mView.findViewById(R.id.classify_goods_detail_lly);
        mGoodsView = mView.findViewById(R.id.goods_detail_lly);
        mLlyCount = (LinearLayout) mView.findViewById(R.id.classify_goods_detail_lly_count);
        mSvc = (ScrollViewContainer) mView.findViewById(R.id.classify_svc);
        mLine = (View) mView.findViewById(R.id.line);
        mPictureLly = (RelativeLayout) mView.findViewById(R.id.goods_lly_picture);
        mGoodsWb = (MyWebView) mView.findViewById(R.id.classify_goods_detail_wb);
        if (AppContext.messageBean != null) {
            // The badge sums six message counters; for example 40 + 30 + 20 + 10 + 0 + 5 = 105 is
            // over 99 and shows "99+", 7 shows "7", and 0 hides the badge. With no messageBean the
            // badge keeps its layout state.
            int count = AppContext.messageBean.getNOTICEMESSAGE_COUNT() + AppContext.messageBean.getCOUPONMESSAGE_COUNT() + AppContext.messageBean.getSYSMESSAGE_COUNT() + AppContext.messageBean.getFENCEMESSAGE_COUNT() + AppContext.messageBean.getLOWPOWERMESSAGE_COUNT() + AppContext.messageBean.getSTATUSMESSAGE_COUNT();
            if (count > 0) {
                message_count_tv.setVisibility(View.VISIBLE);
                if (count > 99) {
                    message_count_tv.setText("99+");
                } else {
                    message_count_tv.setText(String.valueOf(count));
                }
            } else {
                message_count_tv.setVisibility(View.GONE);
            }
            // The cart badge is refreshed here only when message data already exists.
            initTotalCount();
        }
    }

    /**
     * @Title: initData
     * @Description: TODO(初始化数据)
     */
    private void initData() {
        // At least one integer digit and exactly two decimals: "5" prints 5.00, "0.5" prints 0.50
        // and "12.3" prints 12.30.
        df = new DecimalFormat("##0.00");
        mTvPicture.setAlpha(0.8f);
        displayMetrics = new DisplayMetrics();
        // The screen metrics size three views: the scroll container and web view get the screen
        // height, and the picture area becomes a square as wide as the screen, so a
        // 1080-pixel-wide screen gets a 1080×1080 banner.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mSvc.setHeightPixels(displayMetrics.heightPixels);
        mGoodsWb.setHeightPixels(displayMetrics.heightPixels);
        mPictureLly.setLayoutParams(new LinearLayout.LayoutParams(displayMetrics.widthPixels, displayMetrics.widthPixels));
        mCvp.setMeasure(false);
        // The serialized item from the intent is read first; in the goods_id branch the server
        // reply replaces it.
        classifyItem = (ClassifyItem) getIntent().getSerializableExtra("classifyItem");
        goodsId = getIntent().getStringExtra("goods_id");
        isGroupGoods = getIntent().getBooleanExtra("isGroupGoods", false);
        mSvc.setIsGroup(isGroupGoods);
        if (isGroupGoods)
            goods_detail_tv_title.setText("商品活动详情");

        // There are two ways in. A non-empty goods_id extra starts a server lookup, and all
        // item-dependent setup waits for the reply. Otherwise the classifyItem extra is used at
        // once. In both branches loadWeb runs only after itemId has been set.
        if (goodsId != null && !goodsId.equals("")) {
            Handler goodsIdHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {

                    if (msg.what == 0) {
                        // The reply is expected to carry at least one item in its data list; only
                        // the first one is used.
                        ClassifyItemObject cio = (ClassifyItemObject) msg.obj;
                        classifyItem = cio.getData().get(0);
                        if (classifyItem != null) {
                            itemId = classifyItem.getItem_id();
                            // Item type "2" hides the add-to-cart button and the quantity row, so
                            // only direct purchase remains. Type "1" hides the freight row and its
                            // divider line.
                            if (classifyItem.getItem_type_type() != null && classifyItem.getItem_type_type().equals("2")) {
                                mTvAddShopping.setVisibility(View.GONE);
                                mLlyCount.setVisibility(View.GONE);
                            }
                            if (classifyItem.getItem_type_type() != null && classifyItem.getItem_type_type().equals("1")) {
                                mFreightLly.setVisibility(View.GONE);
                                mLine.setVisibility(View.GONE);
                            }
                            // Freight text uses the group fields in group mode and the normal
                            // fields otherwise. A first fee of "10" with free-over "99" gives "10元
                            // 满99元包邮". A first fee of "10" alone gives "10元" followed by two
                            // spaces. Both null shows "暂无".
                            if (isGroupGoods) {
                                if (classifyItem.getFreight_first_fee_group() == null && classifyItem.getFreight_free_fee_group() == null) {
                                    postFeeTv.setText("暂无");
                                } else {
                                    String first = classifyItem.getFreight_first_fee_group() == null ? "" : classifyItem.getFreight_first_fee_group() + "元";
                                    String after = classifyItem.getFreight_free_fee_group() == null ? "" : "满" + classifyItem.getFreight_free_fee_group() + "元包邮";
                                    postFeeTv.setText(first + "  " + after);
                                }
                            } else {
                                if (classifyItem.getFreight_first_fee() == null && classifyItem.getFreight_free_fee() == null) {
                                    postFeeTv.setText("暂无");
                                } else {
                                    String first = classifyItem.getFreight_first_fee() == null ? "" : classifyItem.getFreight_first_fee() + "元";
                                    String after = classifyItem.getFreight_free_fee() == null ? "" : "满" + classifyItem.getFreight_free_fee() + "元包邮";
                                    postFeeTv.setText(first + "  " + after);
                                }
                            }
                            mTvName.setText(classifyItem.getItem_name());
                            DecimalFormat decimalFormat=new DecimalFormat("##0.00");
                            // Double.valueOf needs actual_price to be a numeric string; null or
                            // other text throws. For example "39.9" is shown as ￥39.90.
                            mTvPrice.setText("￥" + decimalFormat.format(Double.valueOf(classifyItem.getActual_price())));
                            mTvType.setText(classifyItem.getItem_tag());
                            stock = classifyItem.getStock();
                            // A stock of exactly "0" greys both bottom buttons to half alpha. The
                            // buttons still receive clicks; the click handlers perform the real
                            // checks.
                            if (stock != null && !stock.equals("")
                                    & stock.equals("0")) {
                                mTvBuy.setTextColor(getResources().getColor(R.color.location_line));
                                mTvAddShopping.setTextColor(getResources().getColor(R.color.location_line));
                                mTvBuy.setAlpha(0.5f);
                                mTvAddShopping.setAlpha(0.5f);
                            }
                            if (classifyItem != null) {
                                if (classifyItem.getTicket_endTiem() != null) {
                                    // The click handlers reject the item as expired on this same
                                    // test, compare_date(now, ticket end) == 1; here it only greys
                                    // the buttons.
                                    if (DateTool.compare_date(DateTool.getDateTimeNow(), classifyItem.getTicket_endTiem()) == 1) {
                                        mTvBuy.setTextColor(getResources().getColor(R.color.location_line));
                                        mTvAddShopping.setTextColor(getResources().getColor(R.color.location_line));
                                        mTvBuy.setAlpha(0.5f);
                                        mTvAddShopping.setAlpha(0.5f);
                                    }
                                }
                            }
                        }
                        // The banner, reviews and web page are set up only after the lookup reply.
                        // The review reply in turn triggers the recommendation grid.
                        String imgUrl = classifyItem.getImg_url();
                        if (imgUrl != null && !imgUrl.equals("")) {
                            initAllItems(imgUrl);
                        }
                        getAppariseOrder(classifyItem.getItem_id(), "");
                        loadWeb();
                    }
                    return true;
                }
            });

            // The lookup is keyed by item_id. Its reply is parsed into ClassifyItemObject and
            // delivered to goodsIdHandler, which was created on the main thread and so runs there.
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("item_id", goodsId);
            new ReqSSl(this, ClassifyItemObject.class).request("https://api.shop.example:8202/1/item/searchItem", map, goodsIdHandler);
        } else {
            // Same setup as the reply handler, done synchronously from the intent extra; here the
            // price uses the shared df formatter.
            classifyItem = (ClassifyItem) getIntent().getSerializableExtra("classifyItem");
            if (classifyItem != null) {
                mTvName.setText(classifyItem.getItem_name());
                itemId = classifyItem.getItem_id();
                if (classifyItem.getItem_type_type() != null && classifyItem.getItem_type_type().equals("2")) {
                    mTvAddShopping.setVisibility(View.GONE);
                    mLlyCount.setVisibility(View.GONE);
                }
                if (classifyItem.getItem_type_type() != null && classifyItem.getItem_type_type().equals("1")) {
                    mFreightLly.setVisibility(View.GONE);
                    mLine.setVisibility(View.GONE);
                }
                if (isGroupGoods) {
                    if (classifyItem.getFreight_first_fee_group() == null && classifyItem.getFreight_free_fee_group() == null) {
                        postFeeTv.setText("暂无");
                    } else {
                        String first = classifyItem.getFreight_first_fee_group() == null ? "" : classifyItem.getFreight_first_fee_group() + "元";
                        String after = classifyItem.getFreight_free_fee_group() == null ? "" : "满" + classifyItem.getFreight_free_fee_group() + "元包邮";
                        postFeeTv.setText(first + "  " + after);
                    }
                } else {
                    if (classifyItem.getFreight_first_fee() == null && classifyItem.getFreight_free_fee() == null) {
                        postFeeTv.setText("暂无");
                    } else {
                        String first = classifyItem.getFreight_first_fee() == null ? "" : classifyItem.getFreight_first_fee() + "元";
                        String after = classifyItem.getFreight_free_fee() == null ? "" : "满" + classifyItem.getFreight_free_fee() + "元包邮";
                        postFeeTv.setText(first + "  " + after);
                    }
                }
                mTvPrice.setText("￥" + df.format(Double.valueOf(classifyItem.getActual_price())));
                mTvType.setText(classifyItem.getItem_tag());
                stock = classifyItem.getStock();
                if (stock != null && !stock.equals("")
                        & stock.equals("0")) {
                    mTvBuy.setTextColor(getResources().getColor(R.color.location_line));
                    mTvAddShopping.setTextColor(getResources().getColor(R.color.location_line));
                    mTvBuy.setAlpha(0.5f);
                    mTvAddShopping.setAlpha(0.5f);
                }
                if (classifyItem != null) {
                    if (classifyItem.getTicket_endTiem() != null) {
                        if (DateTool.compare_date(DateTool.getDateTimeNow(), classifyItem.getTicket_endTiem()) == 1) {
                            mTvBuy.setTextColor(getResources().getColor(R.color.location_line));
                            mTvAddShopping.setTextColor(getResources().getColor(R.color.location_line));
                            mTvBuy.setAlpha(0.5f);
                            mTvAddShopping.setAlpha(0.5f);
                        }
                    }
                }
            }
            // Activity type "1" marks an item with a group-buy activity. In group mode the group
            // data is fetched by getGoods and drawn by setActivi. Otherwise a link appears that
            // opens another GoodsDetailAc for the same item with isGroupGoods true and back_type
            // "main".
            if (classifyItem.getActivityType() != null && classifyItem.getActivityType().equals("1")) {
                if (isGroupGoods) {
                    getGoods(classifyItem.getItem_id());
                } else {
                    mLookActive.setVisibility(View.VISIBLE);
                    mLookActive.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent mIntent = new Intent(GoodsDetailAc.this, GoodsDetailAc.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("classifyItem", classifyItem);
                            mIntent.putExtras(bundle);
                            mIntent.putExtra("back_type", "main");
                            mIntent.putExtra("isGroupGoods", true);
                            startActivity(mIntent);
                        }
                    });
                }

            }
            String imgUrl = classifyItem.getImg_url();
            // The banner is built only from a non-empty comma list of image URLs.
            if (!Tools.isEmpty(imgUrl)) initAllItems(imgUrl);

            getAppariseOrder(classifyItem.getItem_id(), "");
            loadWeb();
        }
        // Slide-in animation from one own height above the view down to its place, and the reverse
        // slide-out; each lasts 500 ms.
        mShowAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        mShowAction.setDuration(500);
        mHiddenAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f);
        mHiddenAction.setDuration(500);
    }

    /**
     * @param groupId 团ID
     * @param type
     * @Title: getGroupGoods
     * @Description: TODO(获取团信息)
     */
    private void getGroupGoods(String groupId, final String type) {
        // Shows the progress overlay, then sends the group id, the "key" string from shared
        // preferences and the type to ClassifyReq.groupUpdate. A reply with code 0 hides the
        // overlay, replaces classifyItem with the first returned item and redraws the group block
        // through setActivi. Any other code leaves the overlay showing.
        Handler handlerGroup = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    progressLayout.setVisibility(View.GONE);
                    ClassifyItemObject classifyItemObject = (ClassifyItemObject) msg.obj;
                    classifyItem = classifyItemObject.getData().get(0);
                    setActivi();
                }
            }
        };
        String mState = getSharedPreferences("youkang", 0).getString("key", "");
        progressLayout.setVisibility(View.VISIBLE);
        ClassifyReq.groupUpdate(handlerGroup, getApplication(), groupId, mState, type);

    }

    /**
     * Fetches the item again by id, both on entering group mode and when the countdown ends. As in
     * getGroupGoods, success replaces classifyItem and calls setActivi, and any other reply code
     * leaves the progress overlay visible.
     */
    private void getGoods(String itemId) {
        Handler handlerGoods = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    progressLayout.setVisibility(View.GONE);
                    ClassifyItemObject classifyItemObject = (ClassifyItemObject) msg.obj;
                    classifyItem = classifyItemObject.getData().get(0);
                    setActivi();
                }
            }
        };
        progressLayout.setVisibility(View.VISIBLE);
        ClassifyReq.getItem(handlerGoods, getApplication(), itemId);
    }

    /**
     * Switches to the group layout. The group block is shown and the plain goods block hidden, the
     * actual price is struck through as the original price, and the group price becomes the main
     * price.
     */
    private void setActivi() {
        mRlyGroupOne.setVisibility(View.VISIBLE);
        mGoodsView.setVisibility(View.GONE);
        goods_detail_orail_price.setText("原价:￥" + df.format(Double.valueOf(classifyItem.getActual_price())));
        goods_detail_orail_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mTvPrice.setText("团购价:￥" + df.format(Double.valueOf(classifyItem.getGroup_price())));
        // An empty limit shows 不限购; "3" shows 限购3件.
        String goodsLimit = classifyItem.getGood_limit();
        if (Tools.isEmpty(goodsLimit)) {
            goods_detail_limit.setText("不限购");
        } else {
            goods_detail_limit.setText("限购" + goodsLimit + "件");
        }
        String status = classifyItem.getGroup_status();
        String highLimit = classifyItem.getGroup_high_limit();
        String lowLimit = classifyItem.getGroup_lower_limit();
        String attendedGroupNum = classifyItem.getAttended_group_num();
        String sellNum = classifyItem.getSelled_good_num();
        // Sold count and upper limit default to 0 when empty; non-numeric text throws
        // NumberFormatException.
        int mSellNum = 0;
        if (!Tools.isEmpty(sellNum)) mSellNum = Integer.parseInt(sellNum);
        int mHighLimit = 0;
        if (!Tools.isEmpty(highLimit)) mHighLimit = Integer.parseInt(highLimit);
        String defaultPeople = classifyItem.getGroup_default_people();
        String startTime = classifyItem.getStart_time();
        String endTime = classifyItem.getEnd_time();
        String deadlineTime = classifyItem.getDeadlineGroupBuy();
        // With no status only prices and the limit are updated; no timer, progress or join state
        // is set. Statuses other than 4 to 8 fall through the same way.
        if (Tools.isEmpty(status)) return;
        // Status 4 counts down from deadlineGroupBuy under the start label and shows "0/lower件"
        // with progress 0. The join button is INVISIBLE, so it keeps its space.
        if (status.equals("4")) {//待开团
            setGroupTime(wait_pay_item_tv_time, deadlineTime, "开始倒计时",status);
            setProgresss("0/" + lowLimit + "件", 0);
            join_tv_group.setVisibility(View.INVISIBLE);
        } else if (status.equals("5")) {//开团中
            setGroupTime(wait_pay_item_tv_time, deadlineTime, "剩余时间",status);
            setProgresss(mSellNum + "/" + lowLimit + "件", mSellNum);
            join_tv_group.setVisibility(View.VISIBLE);
        } else if (status.equals("6")) {//已成团
            if (!Tools.isEmpty(highLimit) && mSellNum >= mHighLimit) {
                join_tv_group.setBackgroundResource(R.drawable.join_group_full_selector);
                join_tv_group.setPadding(60, 0, 60, 0);
                join_tv_group.setText("已满团");
                join_tv_group.setTextColor(getResources().getColor(R.color.black));
                isFull = true;
                setGroupTime(wait_pay_item_tv_time, deadlineTime, "剩余时间","end");
                setProgresss(sellNum + "件已售出", 100);
                join_tv_group.setVisibility(View.VISIBLE);
            } else {
                setGroupTime(wait_pay_item_tv_time, deadlineTime, "剩余时间",status);
                setProgresss(mSellNum + "件已售出", 100);
                join_tv_group.setVisibility(View.VISIBLE);
            }
        } else if (status.equals("7")) {//组团失败
            isFail = true;
            setProgresss(mSellNum + "/" + lowLimit + "件", mSellNum);
            join_tv_group.setBackgroundResource(R.drawable.join_group_full_selector);
            join_tv_group.setPadding(60, 0, 60, 0);
            join_tv_group.setText("组团失败");
            join_tv_group.setTextColor(getResources().getColor(R.color.black));
        } else if (status.equals("8")) {//活动结束
            setProgresss(sellNum + "件已售出", 100);
            isEnd = true;
            join_tv_group.setBackgroundResource(R.drawable.join_group_full_selector);
            join_tv_group.setPadding(60, 0, 60, 0);
            join_tv_group.setText("活动结束");
            join_tv_group.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * Sets the progress value first, then the label drawn on the MyProgress.
     */
    private void setProgresss(String text, int process) {
        myProgress.setProgress(process);
        myProgress.setText(text);
    }

    private MyCountDownTimer timeCount;

    /**
     * time is the remaining seconds as a decimal string, so "3600" runs a one-hour countdown that
     * ticks every second. Cancelling the previous timer keeps at most one running. This matters
     * because each onFinish refetch calls setActivi and arrives here again.
     */
    private void setGroupTime(TextView mTextView, String time, String content, String type) {
        long mTime = 0;
        if (!Tools.isEmpty(time)) mTime = Long.parseLong(time);
        if (mTime <= 0) return;// 没有剩余时间：不计时，也不重取
        if (timeCount != null) timeCount.cancel();
        timeCount = new MyCountDownTimer(mTime * 1000, 1000, mTextView, content);
        timeCount.setType(type);
        timeCount.start();// 开始计时
    }

    /**
     * @Title: addAction
     * @Description: TODO(绑定点击事件)
     */
    private void addAction() {
        // Each clickable view gets its own MyOnClickListener; they all dispatch on the view id in
        // one switch.
        mTvCount.setOnClickListener(new MyOnClickListener());
        join_tv_group.setOnClickListener(new MyOnClickListener());
        mRlyDeatil.setOnClickListener(new MyOnClickListener());
        mTvEvaluate.setOnClickListener(new MyOnClickListener());
        mTvBuy.setOnClickListener(new MyOnClickListener());
        mTvSub.setOnClickListener(new MyOnClickListener());
        mTvAdd.setOnClickListener(new MyOnClickListener());
        mTvPhone.setOnClickListener(new MyOnClickListener());
        mTvAddShopping.setOnClickListener(new MyOnClickListener());
        mTvReturn.setOnClickListener(new MyOnClickListener());
        mIvInformation.setOnClickListener(new MyOnClickListener());
        shopIv.setOnClickListener(new MyOnClickListener());
        // Tapping a recommended item opens a new detail screen for it on top of this one, with
        // back_type "main" and not in group mode.
        mGLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ClassifyItem item = (ClassifyItem) (parent
                        .getItemAtPosition(position));
                Intent intent = new Intent(GoodsDetailAc.this,
                        GoodsDetailAc.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("classifyItem", item);
                intent.putExtras(bundle);
                intent.putExtra("back_type", "main");
                startActivity(intent);
            }
        });
    }

    /**
     * @Title: getAppariseOrder
     * @Description: TODO(获取商品评价列表)
     */
    private void getAppariseOrder(String itemId, String orderId) {
        // Requests page 1 of the item's reviews with 10 per page. On success with reviews, the
        // title shows the total from count.sum, for example 商品评价(37), and the list shows the first
        // page. With no reviews, the divider above the list is hidden.
        Handler evaluateHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0) {
                    evaluateObject = (EvaluateObject) msg.obj;
                    List<EvaluateObject.Evaluate> evaluateList = evaluateObject.getData();
                    if (evaluateList != null && evaluateList.size() > 0) {
                        mTvEvaluate.setText("商品评价("
                                + evaluateObject.getCount().getSum() + ")");
                        mMLv.setAdapter(new EvaluateAdapter(GoodsDetailAc.this
                                .getApplication(), evaluateList, 1));
                    } else {
                        mLineView.setVisibility(View.GONE);
                    }
                    // The recommendation grid is requested only after a review reply with code 0,
                    // so any other review reply code leaves the grid empty.
                    initGuessProduct(1);
                }
            }
        };
        ClassifyReq.getItemAppaise(evaluateHandler, getApplication(), "",
                itemId, "", "", orderId, "1", "10");
    }

    /**
     * @Title: initGuessProduct
     * @Description: TODO(获取猜你喜欢)
     */
    private void initGuessProduct(int pageNo) {
        // Asks for recommendation type "3", six items per page; each successful reply replaces the
        // grid adapter.
        Handler guessHandler = new Handler(
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg.what == 0) {
                            ClassifyItemObject cio = (ClassifyItemObject) msg.obj;
                            List<ClassifyItem> mClassifyItems = cio.getData();
                            guessAdapter = new MainCouponAdapter(
                                    GoodsDetailAc.this, mClassifyItems, "guess");
                            mGLv.setAdapter(guessAdapter);
                        }
                        return true;
                    }

                });
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("recommend_type", "3");
        map.put("page_size", "6");
        map.put("page_no", pageNo + "");
        new ReqSSl(this, ClassifyItemObject.class).request("https://api.shop.example:8202/1/home/getItemRecommend", map, guessHandler);
    }

    /**
     * Configures the web view and wires back-key history, link routing and script dialogs. It
     * exposes this activity to page script and loads the item detail page for itemId with
     * type=Android. itemId must be set first, or the URL carries the text "null".
     */
    private void loadWeb() {
        initWebView();
        mGoodsWb.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int keyCode, KeyEvent event) {
                boolean result = false;
                // Only the key-down of BACK is consumed, and only while the page has history, so
                // back steps through visited pages before it can leave the screen.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (mGoodsWb.canGoBack()) {
                                mGoodsWb.goBack();
                                return true;
                            }
                            break;
                    }
                }
                return result;
            }
        });
        mGoodsWb.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // https links on the shop API host load inside the web view. Any other link goes
                // to an external app through ACTION_VIEW, and if no app can handle it the tap does
                // nothing. Returning true keeps the web view from also loading the URL itself.
                Uri uri = Uri.parse(url);
                if ("https".equals(uri.getScheme()) && "api.shop.example".equals(uri.getHost())) {
                    webview.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (android.content.ActivityNotFoundException e) {
                        // 没有可以打开该链接的应用
                    }
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // A load error hides the whole web view and shows a long toast saying the network
                // is unavailable.
                mGoodsWb.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "网络不可用",
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // Defers to the default WebViewClient handling, which cancels the load on a
                // certificate error.
                super.onReceivedSslError(view, handler, error);
            }
        });
        mGoodsWb.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // A page alert() becomes a short toast and is confirmed at once, so the page
                // script carries on.
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message,
                                      String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        // Page script reaches showPicUrl through the name showPic, calling showPic.showPicUrl with
        // a comma list of image URLs.
        mGoodsWb.addJavascriptInterface(this, "showPic");
        String urlString = "https://api.shop.example:8202/1/item/itemDetail?item_id="
                + itemId + "&type=Android";
        mGoodsWb.loadUrl(urlString);
    }

    private static final String APP_CACAHE_DIRNAME = "/webcache";

    /**
     * 初始化web
     */
    private void initWebView() {
        // With a network, normal HTTP cache rules apply; without one, cached content is used even
        // when stale.
        mGoodsWb.getSettings().setJavaScriptEnabled(true);
        mGoodsWb.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        if (AbAppUtil.isNetworkAvailable(this)) {
            mGoodsWb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mGoodsWb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        mGoodsWb.getSettings().setDomStorageEnabled(true);
        mGoodsWb.getSettings().setDatabaseEnabled(true);
        // Database and app cache files are kept in webcache under the app's private files
        // directory.
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        mGoodsWb.getSettings().setDatabasePath(cacheDirPath);
        mGoodsWb.getSettings().setAppCachePath(cacheDirPath);
        // Wide viewport plus overview mode fit the page width to the screen.
        mGoodsWb.getSettings().setUseWideViewPort(true);
        mGoodsWb.getSettings().setLoadWithOverviewMode(true);
        mGoodsWb.getSettings().setAppCacheEnabled(true);
        mGoodsWb.getSettings().setJavaScriptEnabled(true);
        mGoodsWb.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private Runnable mPagerAction;
    /**
     * Second half of the auto-advance cycle. It applies mCurrentItem to the pager and moves the
     * current-dot drawable from oldPosition to mCurrentItem. Then it posts mPagerAction again
     * after 5 seconds through the handler field, but only when dots exist.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mCvp.setCurrentItem(mCurrentItem);
            if (dotsImageList != null && dotsImageList.size() > 0) {
                dotsImageList.get(oldPosition).setBackgroundResource(
                        R.drawable.page_indicator_focused);
                dotsImageList.get(mCurrentItem).setBackgroundResource(
                        R.drawable.page_indicator_unfocused);
                handler.postDelayed(mPagerAction, 5000);
            }
        }
    };

    /**
     * getCount returns mItem, and pages are looked up modulo the list size, so position 7 with 5
     * images maps to image 2. Page views are added to and removed from the pager directly in the
     * View-container overloads.
     */
    private void initBannerAdapter() {
        mCvp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mItem;
            }

            @Override
            public Object instantiateItem(View container, int position) {
                View layout = items.get(position % (items.size()));
                mCvp.addView(layout);
                return layout;
            }

            @Override
            public void destroyItem(View container, int position,
                                    Object object) {
                View layout = items.get(position % (items.size()));
                mCvp.removeView(layout);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });

        mCvp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                mIsChanged = true;
                // Selecting page 2 of 5 sets mCurrentItem to 2, swaps the two dot drawables,
                // stores 2 in oldPosition and shows "3/5".
                mCurrentItem = arg0 % (items.size());
                mCvp.setCurrentItem(mCurrentItem);
                dotsImageList.get(oldPosition).setBackgroundResource(
                        R.drawable.page_indicator_focused);
                dotsImageList.get(arg0).setBackgroundResource(
                        R.drawable.page_indicator_unfocused);
                oldPosition = arg0;
                mTvPicture.setText(mCurrentItem + 1 + "/" + mItem);

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
                // State 1 is dragging. The pending auto-advance is removed from mHandler and the
                // next run is delayed to 30 seconds there, so a manual swipe is not overridden
                // right away.
                if (1 == arg0) {
                    mHandler.removeCallbacks(mPagerAction);
                    mHandler.postDelayed(mPagerAction, 30000);
                }
            }
        });
        mPagerAction = new Runnable() {
            @Override
            public void run() {
                // With 3 images the runs show 0, 1, 2, 0 and so on: the first run only clears
                // isFrist, and later runs step by one and wrap after the last. Each run then
                // messages mHandler, which schedules the next one.
                if (mItem != 0) {
                    if (isFrist) {
                        mCurrentItem = 0;
                        isFrist = false;
                    } else if (mCurrentItem == (items.size()) - 1) {
                        mCurrentItem = 0;
                    } else {
                        mCurrentItem++;
                    }
                    mCvp.setCurrentItem(mCurrentItem);
                }
                mHandler.obtainMessage().sendToTarget();
            }
        };
        // The first run comes 1 second after the adapter is set and is posted on the pager itself.
        mCvp.postDelayed(mPagerAction, 1000);
    }

    /**
     * Splits the comma list, so "a.jpg,b.jpg" yields two square images as wide as the screen,
     * loaded by AbImageDownloader. Images are appended to items, then the dots and the adapter are
     * built from the full list.
     */
    private void initAllItems(String url) {
        mAbImageDownloader = new AbImageDownloader(GoodsDetailAc.this
                .getApplication());
        String[] urlItems = url.split(",");
        if (urlItems != null && urlItems.length > 0) {
            for (int i = 0; i < urlItems.length; i++) {
                ImageView imageView = new ImageView(this);
                int size = displayMetrics.widthPixels;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        size, size);
                imageView.setLayoutParams(layoutParams);
                mAbImageDownloader.display(imageView, urlItems[i]);
                items.add(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                    }
                });
            }
            // The counter starts at "1/N", where N is the number of images added so far.
            mItem = items.size();
            mTvPicture.setText("1" + "/" + mItem);
            addDotsDynamicly();
            initBannerAdapter();
        }
    }

    /**
     * Adds one dot per banner image to dots_ll with 10-pixel side margins. Dot 0 starts with
     * page_indicator_unfocused, the drawable this code uses for the current page throughout, and
     * the others with page_indicator_focused.
     */
    private void addDotsDynamicly() {
        LinearLayout dotsLl = (LinearLayout) mView.findViewById(R.id.dots_ll);
        dotsImageList = new ArrayList<ImageView>();
        for (int i = 0; i < items.size(); i++) {
            ImageView vdot = new ImageView(getApplicationContext());
            LinearLayout.LayoutParams dotParam = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dotParam.setMargins(10, 0, 10, 0);
            vdot.setLayoutParams(dotParam);
            if (i == 0) {
                vdot.setBackgroundResource(R.drawable.page_indicator_unfocused);
            } else {
                vdot.setBackgroundResource(R.drawable.page_indicator_focused);
            }
            // 将圆点存放进一个list方便之后操作
            dotsLl.addView(vdot);
            dotsImageList.add(vdot);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止轮播和团购倒计时
        mCvp.removeCallbacks(mPagerAction);
        // Clearing all of mHandler's callbacks and messages breaks the carousel handoff. The timer
        // cancel keeps onFinish from refetching after the screen is gone.
        mHandler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(mPagerAction);
        if (timeCount != null) timeCount.cancel();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_OK, new Intent());
    }

    /**
     * A single listener type for every click on this screen, switching on the view id; it also
     * serves the two entries of the information popup.
     */
    private class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_return:
                    finish();
                    break;
                case R.id.information_from_iv:
                    // The popup repeats the six-counter message badge and opens 38 pixels up, over
                    // the icon. It is focusable, and its transparent background drawable lets an
                    // outside tap dismiss it.
                    View view = getLayoutInflater().inflate(
                            R.layout.clssify_goods_pop, null);
                    TextView mTvInformation = (TextView) view
                            .findViewById(R.id.goods_tv_information);
                    TextView mTvFirst = (TextView) view
                            .findViewById(R.id.goods_tv_first);
                    popTv = (TextView) view.findViewById(R.id.pop_message_tv);
                    if (AppContext.messageBean != null) {
                        int count = AppContext.messageBean.getNOTICEMESSAGE_COUNT() + AppContext.messageBean.getCOUPONMESSAGE_COUNT() + AppContext.messageBean.getSYSMESSAGE_COUNT() + AppContext.messageBean.getFENCEMESSAGE_COUNT() + AppContext.messageBean.getLOWPOWERMESSAGE_COUNT() + AppContext.messageBean.getSTATUSMESSAGE_COUNT();
                        if (count > 0) {
                            popTv.setVisibility(View.VISIBLE);
                            if (count > 99) {
                                popTv.setText("99+");
                            } else {
                                popTv.setText(String.valueOf(count));
                            }
                        } else {
                            popTv.setVisibility(View.GONE);
                        }
                    }
                    PopupWindow popupWindow = new PopupWindow(view,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, true);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(
                            getResources().getColor(R.color.transparent)));
                    popupWindow.showAsDropDown(v, 0, -38);
                    mTvInformation.setOnClickListener(new MyOnClickListener());
                    mTvFirst.setOnClickListener(new MyOnClickListener());
                    break;
                case R.id.goods_detail_iv_purchase:
                    // The cart icon finishes this screen plus any open goods list, order list and
                    // order detail screens through their static instance fields, then broadcasts
                    // the cart action.
                    finish();
                    if (GoodsListsAc.instance != null) {
                        GoodsListsAc.instance.finish();
                    }
                    if (MyOrderActivity.instance != null) {
                        MyOrderActivity.instance.finish();
                    }
                    if (OrderDetailsActivity.instance != null) {
                        OrderDetailsActivity.instance.finish();
                    }

                    sendBroadcast(new Intent("com.youkang.action.shopCar"));
                    break;
                case R.id.classify_rly_goods_detail:
                    Intent intent = new Intent(GoodsDetailAc.this,
                            GoodsDetailShowAc.class);
                    intent.putExtra("itemId", itemId);
                    startActivity(intent);
                    break;
                // Minus never goes below 1; the label is rewritten even when the value is
                // unchanged.
                case R.id.goods_detail_tv_sub:
                    if (mCount > 1)
                        mCount -= 1;
                    mTvCount.setText("" + mCount);
                    break;
                case R.id.goods_detail_tv_add:
                    // Plus needs a stock value. With stock "3", taps go 1, 2, 3; further taps keep
                    // 3, set the label to the stock and toast the remaining amount. Non-numeric
                    // stock throws.
                    if (Tools.isEmpty(classifyItem.getStock())) {
                        return;
                    }
                    if(mCount< Integer.valueOf(classifyItem.getStock())){
                        mCount += 1;
                        mTvCount.setText("" + mCount);
                    }else {
                        mTvCount.setText(classifyItem.getStock());
                        Toast.makeText(GoodsDetailAc.this, "库存不足，剩余"+classifyItem.getStock()+"件", Toast.LENGTH_SHORT).show();
                    }

                    break;
                case R.id.join_tv_group:
                    // The blocked states are checked before login. A logged-out user is sent to
                    // LoginActivity with servicetypes "goodsdetails".
                    if (isFull) {
                        Toast.makeText(getApplication(), "此团已满, 暂不可购买", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (isEnd) {
                        Toast.makeText(getApplication(), "活动结束, 暂不可购买", Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (isFail) {
                        Toast.makeText(getApplication(), "组团失败, 暂不可购买", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intentGroupBuy = new Intent();
                    if (AppContext.needLogin) {
                        intentGroupBuy.setClass(GoodsDetailAc.this, LoginActivity.class);
                        intentGroupBuy.putExtra("servicetypes", "goodsdetails");
                        startActivity(intentGroupBuy);
                    } else {
                        String stock = classifyItem.getStock();
                        String goodLimit = classifyItem.getGood_limit();
                        if (stock == null || stock.equals("")) {
                            return;
                        }
                        // The quantity is parsed from the label, not from mCount. With stock 10,
                        // limit "2" and quantity 3, the limit check fails with 参团失败. Both branches
                        // pass the item with num set, isGroup true, count and back_type to
                        // ConfirmOrderAc.
                        int inStock = Integer.parseInt(stock);
                        int mNum = Integer.valueOf(mTvCount.getText().toString());
                        if (mNum > inStock) {
                            Toast.makeText(getApplication(), "库存不足，暂不支持购买", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (!Tools.isEmpty(goodLimit)) {
                            int mGoodLimit = Integer.parseInt(goodLimit);
                            if (mNum > mGoodLimit) {
                                Toast.makeText(getApplication(), "参团失败，超出购买数量！", Toast.LENGTH_LONG).show();
                                return;
                            }
                            backType = getIntent().getStringExtra("back_type");
                            intentGroupBuy.setClass(GoodsDetailAc.this, ConfirmOrderAc.class);
                            classifyItem.setNum(mNum + "");
                            intentGroupBuy.putExtra("classifyItem", classifyItem);
                            intentGroupBuy.putExtra("isGroup", true);
                            intentGroupBuy.putExtra("count", mNum);
                            intentGroupBuy.putExtra("back_type", backType);
                            startActivity(intentGroupBuy);
                        } else {
                            backType = getIntent().getStringExtra("back_type");
                            intentGroupBuy.setClass(GoodsDetailAc.this, ConfirmOrderAc.class);
                            classifyItem.setNum(mNum + "");
                            intentGroupBuy.putExtra("classifyItem", classifyItem);
                            intentGroupBuy.putExtra("isGroup", true);
                            intentGroupBuy.putExtra("count", mNum);
                            intentGroupBuy.putExtra("back_type", backType);
                            startActivity(intentGroupBuy);
                        }
                    }
                    break;
                case R.id.goods_detail_tv_evaluate:
                    // Passes the reviews loaded so far and itemId; evaluateObject is still null if
                    // the review reply has not arrived.
                    Intent evaluateIntent = new Intent(
                            GoodsDetailAc.this,
                            GoodsEvaluateAc.class);
                    evaluateIntent
                            .putExtra("evaluateObject", evaluateObject);
                    evaluateIntent.putExtra("itemId", itemId);
                    startActivity(evaluateIntent);
                    break;
                case R.id.goods_tv_information:
                    Intent intent3 = new Intent(GoodsDetailAc.this,
                            MessageCenterActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.goods_tv_first:
                    Intent intent4 = new Intent(GoodsDetailAc.this,
                            MainActivity.class);
                    startActivity(intent4);
                    break;
                case R.id.goods_detail_bottom_phone:
                    // The call helper receives the tapped view and the root layout.
                    CallServiceUtil.callService(getApplicationContext(), v,
                            mView);
                    break;
                case R.id.goods_detail_bottom_add:
                    if (classifyItem != null) {
                        if (classifyItem.getTicket_endTiem() != null) {
                            if (DateTool.compare_date(DateTool.getDateTimeNow(), classifyItem.getTicket_endTiem()) == 1) {
                                Toast.makeText(getApplication(), "该商品已过期", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                    if (Tools.isEmpty(classifyItem.getStock())) {
                        return;
                    }
                    // shopCount adds up the quantities added to the cart during this screen's
                    // lifetime and is checked against stock. With stock 5, adding 3 gives 3;
                    // adding 3 again gives 6, which is over 5, so the 3 is taken back and a toast
                    // shows 库存不足，剩余5件.
                    shopCount = shopCount + Integer.valueOf(mTvCount.getText().toString()).intValue();
                    if (shopCount > Integer.valueOf(classifyItem.getStock()).intValue()) {
                        shopCount = shopCount - Integer.valueOf(mTvCount.getText().toString()).intValue();
                        Toast.makeText(GoodsDetailAc.this, "库存不足，剩余" + classifyItem.getStock() + "件", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String account_id = getSharedPreferences("youkang",
                            Activity.MODE_PRIVATE).getString("account_id", "");
                    if (Integer.valueOf(mTvCount.getText().toString()).intValue() <= Integer.valueOf(classifyItem.getStock()).intValue()) {
                        // Logged-out users keep the cart in the local database, capped at 20 rows:
                        // at exactly 20 a toast says it is full. Logged-in users send the add to
                        // the server unless AppContext.shopcount is 20.
                        if (AppContext.needLogin) {
                            // 未登录情况下只能有20个购物车
                            List<ClassifyItem> dataList = AppContext.db.getShopCar();
                            if (dataList.size() == 20) {
                                Toast.makeText(GoodsDetailAc.this, "购物车已满",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                String update_sql = "";
                                // If the item is already in the local cart, its stored num plus
                                // the new quantity becomes an UPDATE; for example stored 2 plus 3
                                // writes num=5. The item id is quoted with sqlEscapeString.
                                for (int i = 0; i < dataList.size(); i++) {
                                    if (dataList.get(i).getItem_id().equals(classifyItem.getItem_id())) {
                                        int num = Integer.valueOf(dataList.get(i).getNum()).intValue() + Integer.valueOf(mTvCount.getText().toString()).intValue();
                                        update_sql = "UPDATE ShopCar set num=" + num + " where item_id=" + android.database.DatabaseUtils.sqlEscapeString(dataList.get(i).getItem_id());
                                    }
                                }
                                List<String> list_sql = new ArrayList<String>();
                                // update_sql still holds its initial empty literal when no row
                                // matched, and that selects the INSERT.
                                if (update_sql == "") {
                                    String insert_sql = "INSERT INTO ShopCar(item_type,item_name, item_id, fk_supplier_id, fk_item_type_id, market_price, actual_price, stock";
                                    insert_sql += ",sales_volume, property, packing, img_url, score, item_tag, imgObj, num,isSell)";
                                    insert_sql += " VALUES('@type','@name','@id','@supplier_id','@type_id','@market_price','@actual_price','@stock'";
                                    insert_sql += ",'@sales_volume','@property','@packing','@img_url','@score','@item_tag','@imgObj','@num','@isSell')";
                                    // Placeholders are filled one at a time with replaceAll.
                                    // "@type\\b" needs the word boundary so it does not also hit
                                    // "@type_id", where the following underscore is a word
                                    // character. Each value passes through escapeSql, so quotes
                                    // are doubled and $ or \ stay literal. imgObj gets an empty
                                    // string and num gets the raw label text.
                                    insert_sql = insert_sql.replaceAll("@type\\b", escapeSql(classifyItem.getItem_type()));
                                    insert_sql = insert_sql.replaceAll("@name", escapeSql(classifyItem.getItem_name()));
                                    insert_sql = insert_sql.replaceAll("@id", escapeSql(classifyItem.getItem_id()));
                                    insert_sql = insert_sql.replaceAll("@supplier_id", escapeSql(classifyItem.getFk_supplier_id()));
                                    insert_sql = insert_sql.replaceAll("@type_id", escapeSql(classifyItem.getFk_item_type_id()));
                                    insert_sql = insert_sql.replaceAll("@market_price", escapeSql(classifyItem.getMarket_price()));
                                    insert_sql = insert_sql.replaceAll("@actual_price", escapeSql(classifyItem.getActual_price()));
                                    insert_sql = insert_sql.replaceAll("@stock", escapeSql(classifyItem.getStock()));
                                    insert_sql = insert_sql.replaceAll("@sales_volume", escapeSql(classifyItem.getSales_volume()));
                                    insert_sql = insert_sql.replaceAll("@property", escapeSql(classifyItem.getProperty()));
                                    insert_sql = insert_sql.replaceAll("@packing", escapeSql(classifyItem.getPacking()));
                                    // The img_url column stores the thumbnail, not the banner URL
                                    // list.
                                    insert_sql = insert_sql.replaceAll("@img_url", escapeSql(classifyItem.getThumbnail()));
                                    insert_sql = insert_sql.replaceAll("@score", escapeSql(classifyItem.getScore()));
                                    insert_sql = insert_sql.replaceAll("@item_tag", escapeSql(classifyItem.getItem_tag()));
                                    insert_sql = insert_sql.replaceAll("@imgObj", "");
                                    insert_sql = insert_sql.replaceAll("@num", mTvCount.getText().toString());
                                    insert_sql = insert_sql.replaceAll("@isSell", escapeSql(classifyItem.getIs_sell()));
                                    list_sql.add(insert_sql);
                                } else {
                                    list_sql.add(update_sql);
                                }
                                // After a successful batch, the badge and the shopNum broadcast
                                // carry the number of cart rows, that is distinct items, not the
                                // total quantity.
                                boolean result = AppContext.db.batchUpdate(list_sql);
                                if (result) {
                                    Toast.makeText(GoodsDetailAc.this, "加入成功",
                                            Toast.LENGTH_SHORT).show();
                                    List<ClassifyItem> lists = AppContext.db
                                            .getShopCar();
                                    if (lists.size() != 0) {
                                        shopCountTv.setVisibility(View.VISIBLE);
                                        shopCountTv.setText(String.valueOf(lists.size()));
                                        Intent intentUpdate = new Intent(
                                                "com.youkang.action.shopNum");
                                        intentUpdate.putExtra("shop_num",
                                                String.valueOf(lists.size()));
                                        sendBroadcast(intentUpdate);
                                    }
                                }
                            }
                        } else {
                            if (AppContext.shopcount != 20) {
                                // Server add; the reply goes to the handler field, which toasts
                                // and refreshes the badge on code 0.
                                ClassifyReq.addShopping(handler, GoodsDetailAc.this.getApplication(),
                                        account_id, mTvCount.getText().toString(), itemId);
                            } else {
                                Toast.makeText(GoodsDetailAc.this, "购物车已满",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(GoodsDetailAc.this, "库存不足，剩余" + classifyItem.getStock() + "件", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.goods_detail_bottom_buy:
                    if (classifyItem != null) {
                        if (classifyItem.getTicket_endTiem() != null) {
                            if (DateTool.compare_date(DateTool.getDateTimeNow(), classifyItem.getTicket_endTiem()) == 1) {
                                Toast.makeText(getApplication(), "该商品已过期", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    }
                    // This zero-stock check reads the stock field set in initData. The later
                    // branch re-reads stock from classifyItem into a local variable; if that is
                    // empty, a logged-in tap does nothing.
                    if (stock != null && !stock.equals("")
                            && stock.equals("0")) {
                        Toast.makeText(getApplication(), "库存不足，暂不支持购买",
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    Intent intentBuy = new Intent();
                    // 需要登录情况下进入登录界面
                    if (AppContext.needLogin) {
                        intentBuy.setClass(GoodsDetailAc.this,
                                LoginActivity.class);
                        intentBuy.putExtra("servicetypes", "goodsdetails");
                        startActivity(intentBuy);
                    } else {
                        String stock = classifyItem.getStock();
                        if (stock != null && !stock.equals("")) {
                            int inStock = Integer.parseInt(stock);
                            int mNum = Integer.valueOf(mTvCount.getText().toString());
                            if (mNum > inStock) {
                                Toast.makeText(getApplication(), "库存不足，暂不支持购买", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Plain purchase: ConfirmOrderAc gets the item with num set, plus
                            // count and back_type, but no isGroup flag.
                            backType = getIntent().getStringExtra("back_type");
                            intentBuy.setClass(GoodsDetailAc.this, ConfirmOrderAc.class);
                            classifyItem.setNum(mNum + "");
                            intentBuy.putExtra("classifyItem", classifyItem);
                            intentBuy.putExtra("count", mNum);
                            intentBuy.putExtra("back_type", backType);
                            startActivity(intentBuy);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // 转义SQL字符串中的单引号，并防止替换文本中的$和\被当作正则分组引用
    private static String escapeSql(String value) {
        // Null becomes an empty string, so the column gets ''. Otherwise single quotes are doubled
        // for an SQL literal, so it's becomes it''s, and the result is quoted for Matcher so "a$1"
        // is inserted literally rather than as a group reference.
        if (value == null) {
            return "";
        }
        return Matcher.quoteReplacement(value.replace("'", "''"));
    }

    /**
     * CountDownTimer that writes a label with days, hours, minutes and seconds into the given text
     * view on each tick; the type passed to setType is stored on the timer.
     */
    class MyCountDownTimer extends CountDownTimer {
        private TextView textView;
        private String content;
        private String text = "天";
        private String type;

        public MyCountDownTimer(long millisInFuture, long countDownInterval,
                                TextView tv, String content) {
            super(millisInFuture, countDownInterval);
            this.textView = tv;
            this.content = content;
        }

        public void setType(String type) {
            this.type = type;
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the item is fetched again so setActivi can show the next
            // group status and start a new countdown if one is due.
            getGoods(classifyItem.getItem_id());
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public void onTick(long millisUntilFinished) {
            @SuppressWarnings("unused")
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Example: 90061000 ms left is 90061 s, which gives 1 day, 1 hour, 1 minute and 1
            // second, shown as "剩余时间:1天1:1:1"; the fields are not zero-padded.
            long time = millisUntilFinished / 1000;
            long day = time / 86400;
            long hour = time % 86400 / 3600;
            long minute = time % 86400 % 3600 / 60;
            long second = time % 86400 % 3600 % 60;

            textView.setText(content + ":" + day + text + hour + ":" + minute
                    + ":" + second);

        }

    }

    /**
     * Running total of quantities added to the cart from this screen, used by the add-to-cart
     * stock check; it is never reset while the screen lives.
     */
    private int shopCount = 0;
    /**
     * Receives the server add-to-cart reply, where code 0 toasts success and refreshes the badge;
     * mHandler also posts the carousel runnable through this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message mssMessage) {
            super.handleMessage(mssMessage);
            switch (mssMessage.what) {
                case 0:
                    Toast.makeText(getApplication(), "加入成功", Toast.LENGTH_LONG)
                            .show();
                    initTotalCount();
                    break;
            }
        }
    };

    @JavascriptInterface
    public void showPicUrl(String url) {
        List<String> urlList = new ArrayList<>();
        if (url.contains(",")) {
            String[] picUrls = url.split(",");
            for (int i = 0; i < picUrls.length; i++) {
                urlList.add(picUrls[i]);
            }
        } else {
            urlList.add(url);
        }

        Intent intent1 = new Intent(GoodsDetailAc.this, GalleryFragmentActivity.class);
        // The ArrayList is passed as a Serializable extra named picUrls.
        intent1.putExtra("picUrls", (Serializable) urlList);
        startActivity(intent1);
    }

    /**
     * Logged in: asks the server for the number of distinct item types in the cart, using the
     * stored key and account_id. A result other than "0" shows the badge and broadcasts it, while
     * "0" leaves the badge as it was. Logged out: the local cart row count is shown only when
     * non-zero.
     */
    private void initTotalCount() {
        if (!AppContext.needLogin) {
            Handler handler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == 0) {
                        ShopCount shopCount = (ShopCount) msg.obj;
                        ShopCount.ShopData shopData = shopCount.getData();
                        if (!shopData.getTypeCount().equals("0")) {
                            shopCountTv.setVisibility(View.VISIBLE);
                            shopCountTv.setText(shopData.getTypeCount());
                            Intent intentUpdate = new Intent(
                                    "com.youkang.action.shopNum");
                            intentUpdate.putExtra("shop_num",
                                    shopData.getTypeCount());
                            sendBroadcast(intentUpdate);
                        }
                    }
                    return true;

                }
            });
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("key", mPreferences.getString("key", ""));
            map.put("account_id", mPreferences.getString("account_id", ""));
            new ReqSSl(this, ShopCount.class).request("https://api.shop.example:8202/1/shopping/getCount",
                    map, handler);
        } else {
            ArrayList<ClassifyItem> listS = AppContext.db.getShopCar();
            if (listS.size() != 0) {
                shopCountTv.setVisibility(View.VISIBLE);
                shopCountTv
                        .setText(String.valueOf(listS.size()));
            }
        }
    }
}
