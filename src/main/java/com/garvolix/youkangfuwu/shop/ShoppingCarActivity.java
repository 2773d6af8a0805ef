/*
 * Shows the shopping cart and lets the user select, edit, delete and check out items, with totals
 * kept in step with the adapter's selection state. Two storage paths exist. When
 * AppContext.needLogin is true, the cart is read from the local database and changed through SQL
 * batches. Otherwise it is paged from the shop server in pages of 20 and changed by posting JSON.
 * The activity writes straight into ShopCarAdapter's checkedMap, visiableMap, totalFee, totalCount
 * and isEdit. Pull-to-refresh, return from the goods detail screen and the refresh broadcast all
 * reset the page number and selection before calling initData again.
 */
package com.garvolix.youkangfuwu.shop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseTabActivity;
import com.garvolix.youkangfuwu.adapters.ShopCarAdapter;
import com.garvolix.youkangfuwu.classify.ClassifyItem;
import com.garvolix.youkangfuwu.classify.ClassifyItemObject;
import com.garvolix.youkangfuwu.classify.ConfirmOrderAc;
import com.garvolix.youkangfuwu.classify.GoodsDetailAc;
import com.garvolix.youkangfuwu.dialog.CancelInterface;
import com.garvolix.youkangfuwu.dialog.ConfirmCancelDialog;
import com.garvolix.youkangfuwu.dialog.ConfirmInterface;
import com.garvolix.youkangfuwu.entity.BaseResult;
import com.garvolix.youkangfuwu.login.LoginActivity;
import com.garvolix.youkangfuwu.net.ReqSSl;
import com.garvolix.youkangfuwu.util.CommonTool;
import com.garvolix.youkangfuwu.util.DateTool;
import com.garvolix.youkangfuwu.widget.XListView;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购物车
 */
public class ShoppingCarActivity extends BaseTabActivity implements XListView.IXListViewListener {

    private FrameLayout shopLayout;
    private TextView noShopTv, editShopTv, totalFeeTv, youFeeTv, buyTv;
    /**
     * Select-all toggle state: true means the next tap on allSelectCb selects every row. Being
     * static, it outlives this activity instance, so every reload path sets it back to true by
     * hand.
     */
    public static boolean isChecked = true;
    private ImageView allSelectCb;
    private XListView shopListView;
    private RelativeLayout bottomLayout;
    private ShopCarAdapter shopCarAdapter;
    /**
     * Page number sent as page_no, starting at 1. A value of 1 makes the server response replace
     * the list, and any higher value appends to it. The local database path ignores it.
     */
    private int count = 1;
    /**
     * Edit toggle state: true means the next tap on editShopTv enters edit mode, and false means
     * it leaves edit mode and saves the quantities.
     */
    private boolean isEdit = true;
    /**
     * The rows currently shown. Click, checkout and delete index this list with the same indices
     * used as keys in the adapter's checkedMap, so the two must stay aligned.
     */
    private List<ClassifyItem> shopBeanDatas = new ArrayList<ClassifyItem>();
    /**
     * Held in a field so the confirm and cancel callbacks can dismiss the dialog that created
     * them.
     */
    private ConfirmCancelDialog outDialog;
    private Button reloadBtn;
    private LinearLayout reloadLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The call order matters: initView looks up the views, initData fills them, addAction
        // needs them, and registerReceiver lets later broadcasts reload them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_car_layout);
        initView();
        initData();
        addAction();
        registerReceiver();
    }

    private void initView() {

        shopLayout = (FrameLayout) findViewById(R.id.shop_layout);
        noShopTv = (TextView) findViewById(R.id.no_shop_car_tv);
        editShopTv = (TextView) findViewById(R.id.edit_shop_tv);
        totalFeeTv = (TextView) findViewById(R.id.total_fee_tv);
        youFeeTv = (TextView) findViewById(R.id.you_fee_tv);
        allSelectCb = (ImageView) findViewById(R.id.all_select_cb);
        buyTv = (TextView) findViewById(R.id.buy_tv);
        shopListView = (XListView) findViewById(R.id.shop_lists_lv);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_lly);

        // Routes pull-down to onRefresh and pull-up to onLoadMore, both of which this activity
        // implements.
        shopListView.setXListViewListener(this);
        shopListView.setHeaderDividersEnabled(false);
        shopListView.setFooterDividersEnabled(false);
        shopListView.setPullLoadEnable(true);
        shopListView.setPullRefreshEnable(true);
        reloadLayout = (LinearLayout) findViewById(R.id.reload_layout);
        reloadBtn = (Button) findViewById(R.id.reload_btn);
    }

    /**
     * Loads the cart and switches between three visible states: the list with its bottom bar, the
     * empty-cart text, or the reload layout when no network is available. The network check runs
     * in both branches, so the local-database path also shows the reload layout when offline.
     */
    private void initData() {

        if (AppContext.needLogin) {
            if (CommonTool.isNetworkAvailable(ShoppingCarActivity.this)) {
                reloadLayout.setVisibility(View.GONE);
                shopListView.setVisibility(View.VISIBLE);
                // Local path: the whole cart comes from AppContext.db in one call, so load-more
                // simply reloads everything.
                List<ClassifyItem> shopBeanData = AppContext.db
                        .getShopCar();
                if (shopBeanData.size() > 0) {
                    shopLayout.setVisibility(View.VISIBLE);
                    noShopTv.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    editShopTv.setVisibility(View.VISIBLE);
                    shopBeanDatas = shopBeanData;
                    // A new adapter is built on every local load. This drops any earlier check or
                    // edit state held in its maps.
                    shopCarAdapter = new ShopCarAdapter(ShoppingCarActivity.this,
                            shopBeanData, totalFeeTv, allSelectCb);
                    shopListView.setAdapter(shopCarAdapter);

                } else {
                    shopLayout.setVisibility(View.GONE);
                    noShopTv.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    editShopTv.setVisibility(View.GONE);
                }
            } else {
                reloadLayout.setVisibility(View.VISIBLE);
                shopListView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }
        } else {
            if (CommonTool.isNetworkAvailable(ShoppingCarActivity.this)) {
                reloadLayout.setVisibility(View.GONE);
                shopListView.setVisibility(View.VISIBLE);
                // The handler receives the ReqSSl result. Only msg.what == 0 is handled, with
                // msg.obj cast to ClassifyItemObject, and any other message is ignored.
                Handler handler = new Handler(new Handler.Callback() {

                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg.what == 0) {
                            ClassifyItemObject shopBean = (ClassifyItemObject) msg.obj;
                            if (shopBean != null) {
                                List<ClassifyItem> shopBeanData = shopBean.getData();
                                if (null != shopBeanData && shopBeanData.size() > 0) {
                                    shopLayout.setVisibility(View.VISIBLE);
                                    noShopTv.setVisibility(View.GONE);
                                    bottomLayout.setVisibility(View.VISIBLE);
                                    editShopTv.setVisibility(View.VISIBLE);
                                    // On page 1 the adapter is built on the same list object
                                    // stored in shopBeanDatas. The badge broadcast then carries
                                    // the size of this first page only, so it is at most 20.
                                    if (count == 1) {
                                        shopBeanDatas = shopBeanData;
                                        shopCarAdapter = new ShopCarAdapter(ShoppingCarActivity.this,
                                                shopBeanData, totalFeeTv, allSelectCb);
                                        shopListView.setAdapter(shopCarAdapter);
                                        Intent intent = new Intent("com.youkang.action.shopNum");
                                        intent.putExtra("shop_num", String.valueOf(shopBeanDatas.size()));
                                        sendBroadcast(intent);
                                    } else {
                                        // On later pages the rows are added both to shopBeanDatas
                                        // and through addListBean, which keeps list positions and
                                        // adapter indices matching.
                                        shopBeanDatas.addAll(shopBeanData);
                                        shopCarAdapter.addListBean(shopBeanData);
                                        shopCarAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // An empty or null page only clears the screen when it is page
                                    // 1. An empty later page leaves the rows already shown as they
                                    // are.
                                    if (count == 1 && (null == shopBeanData || shopBeanData.size() <= 0)) {
                                        shopBeanDatas = shopBeanData;
                                        shopLayout.setVisibility(View.GONE);
                                        noShopTv.setVisibility(View.VISIBLE);
                                        bottomLayout.setVisibility(View.GONE);
                                        editShopTv.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }

                        return true;
                    }
                });

                // Request paging: with page_size 20 and count 3, the server is asked for rows 41
                // to 60 of the account's cart.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("account_id", mPreferences.getString("account_id", ""));
                params.put("page_size", "20");
                params.put("page_no", String.valueOf(count));
                new ReqSSl(ShoppingCarActivity.this, ClassifyItemObject.class)
                        .request("https://api.shop.example:8202/1/shopping/getShopping", params, handler);
            } else {
                reloadLayout.setVisibility(View.VISIBLE);
                shopListView.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Wires the edit and buy buttons to one shared listener, and sets up select-all, row taps and
     * the reload button.
     */
    private void addAction() {

        editShopTv.setOnClickListener(new MyOnClicklistener());
        buyTv.setOnClickListener(new MyOnClicklistener());
        allSelectCb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Selecting all checks every adapter index, sums price times quantity over the
                // rows that can be bought, and stores the result in both the adapter and the total
                // label.
                if (isChecked) {

                    allSelectCb.setImageResource(R.drawable.radiobutton_pressed);
                    // getCount is read from the adapter while the fee loop walks shopBeanDatas.
                    // The two are expected to have the same length.
                    int index = shopCarAdapter.getCount();
                    for (int i = 0; i < index; i++) {
                        shopCarAdapter.checkedMap.put(i, true);
                    }
                    shopCarAdapter.notifyDataSetChanged();
                    // Only rows with is_sell "1" count toward the sum, and a row is skipped when
                    // compare_date(now, its end time) returns 1. Example: prices "12.50" x num "2"
                    // plus "3.00" x "1" gives 28.0, which the "##0.00" pattern shows as "28.00".
                    double totalFee = 0.00;
                    for (int i = 0; i < shopBeanDatas.size(); i++) {

                        // 判断是否可选
                        if (shopBeanDatas.get(i).getIs_sell().equals("1")) {
                            // 不存在过期时间，或者过期时间大于现在
                            if (null == shopBeanDatas.get(i).getTicket_endTiem()
                                    || DateTool.compare_date(DateTool.getDateTimeNow(), shopBeanDatas.get(i)
                                            .getTicket_endTiem()) != 1) {
                                // Price and quantity are strings. A value that does not parse
                                // throws NumberFormatException out of this click handler.
                                double price = Double.valueOf(shopBeanDatas.get(i).getActual_price());
                                int count = Integer.parseInt(shopBeanDatas.get(i).getNum());
                                totalFee = totalFee + (count * price);
                            }
                        }
                    }
                    // totalCount is set to every row, including rows left out of the fee sum.
                    shopCarAdapter.totalCount = index;
                    DecimalFormat df = new DecimalFormat("##0.00");
                    totalFeeTv.setText("合计：￥" + df.format(totalFee));
                    shopCarAdapter.totalFee = totalFee;
                    isChecked = false;
                } else {
                    // Deselecting clears every checkedMap entry and sets both the total and the
                    // count to zero.
                    shopCarAdapter.totalCount = 0;
                    allSelectCb.setImageResource(R.drawable.radiobutton_normal);
                    int index = shopCarAdapter.getCount();
                    for (int i = 0; i < index; i++) {
                        shopCarAdapter.checkedMap.put(i, false);
                    }
                    shopCarAdapter.notifyDataSetChanged();
                    totalFeeTv.setText("合计：￥0.00");
                    shopCarAdapter.totalFee = 0;
                    isChecked = true;
                }
            }

        });

        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // One is subtracted from the list position to index shopBeanDatas, so list row 0
                // is treated as the list's header and not as an item.
                ClassifyItem classifyItem = shopBeanDatas.get(position - 1);
                // Rows with is_sell "2" do not open the detail screen.
                if (!classifyItem.getIs_sell().equals("2")) {
                    Intent intent = new Intent(ShoppingCarActivity.this, GoodsDetailAc.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("classifyItem", classifyItem);
                    intent.putExtras(bundle);
                    // Request code 32 makes onActivityResult reload the cart when the detail
                    // screen returns, so any change made there shows up.
                    startActivityForResult(intent, 32);
                }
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The cart reloads for request 32 whatever the result code. The page, the select-all state
        // and the total are reset first, so the reload starts from page 1 with nothing selected.
        if (requestCode == 32) {
            count = 1;
            isChecked = true;
            totalFeeTv.setText("合计：￥0.00");
            allSelectCb.setImageResource(R.drawable.radiobutton_normal);
            initData();
        }

    }

    /**
     * Handles both the edit toggle and the buy button. The buy button's action depends on its
     * current label: "结算" means checkout, and any other label means delete.
     */
    class MyOnClicklistener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // 编辑
                case R.id.edit_shop_tv:
                    // Entering edit mode hides the totals, relabels the buy button to delete and
                    // shows each row's edit controls with nothing checked. Leaving edit mode
                    // reverses this and saves the quantities.
                    allSelectCb.setImageResource(R.drawable.radiobutton_normal);
                    if (isEdit) {
                        editShopTv.setText("完成");
                        totalFeeTv.setVisibility(View.GONE);
                        youFeeTv.setVisibility(View.GONE);
                        buyTv.setText("删除");

                        // 初始化数据
                        int index = shopCarAdapter.getCount();
                        for (int i = 0; i < index; i++) {
                            shopCarAdapter.visiableMap.put(i, true);
                            shopCarAdapter.checkedMap.put(i, false);
                        }
                        // 告诉adapter，状态有了变化，提醒刷新
                        shopCarAdapter.isEdit = true;
                        shopCarAdapter.notifyDataSetChanged();
                        isEdit = false;
                    } else {
                        editShopTv.setText("编辑");
                        totalFeeTv.setText("合计：￥0.00");
                        shopCarAdapter.totalFee = 0;
                        shopCarAdapter.totalCount = 0;
                        totalFeeTv.setVisibility(View.VISIBLE);
                        youFeeTv.setVisibility(View.VISIBLE);
                        buyTv.setText("结算");
                        int index = shopCarAdapter.getCount();
                        for (int i = 0; i < index; i++) {
                            shopCarAdapter.visiableMap.put(i, false);
                            shopCarAdapter.checkedMap.put(i, false);
                        }
                        shopCarAdapter.isEdit = false;
                        shopCarAdapter.notifyDataSetChanged();
                        // Quantities are saved only when edit mode is left, after the adapter has
                        // hidden its edit controls.
                        EditShopData();
                        isEdit = true;
                    }
                    break;
                // 结算
                case R.id.buy_tv:

                    // The branch depends on the button text set by the edit toggle, so these label
                    // strings must match the ones set above exactly.
                    if (buyTv.getText().equals("结算")) {
                        if (!AppContext.needLogin) {
                            // Emptiness is judged by comparing the label with the exact zero-total
                            // string. Any other formatting of a zero total would pass this check.
                            if (!totalFeeTv.getText().equals("合计：￥0.00")) {
                                // Collects the checked rows that can be bought, using the same
                                // is_sell and end-time filter as select-all. This relies on
                                // checkedMap holding an entry for each row index, because each
                                // value is unboxed.
                                List<ClassifyItem> classifyItemList = new ArrayList<ClassifyItem>();
                                for (int i = 0; i < shopBeanDatas.size(); i++) {
                                    boolean isCheck = shopCarAdapter.checkedMap.get(i);
                                    if (isCheck) {
                                        // 判断是否可选
                                        if (shopBeanDatas.get(i).getIs_sell().equals("1")) {
                                            // 不存在过期时间，或者过期时间大于现在
                                            if (null == shopBeanDatas.get(i).getTicket_endTiem()
                                                    || DateTool.compare_date(DateTool.getDateTimeNow(),
                                                            shopBeanDatas.get(i).getTicket_endTiem()) != 1) {
                                                ClassifyItem classifyItem = shopBeanDatas.get(i);
                                                classifyItemList.add(classifyItem);
                                                // Any selected row whose num is larger than its
                                                // stock shows a toast naming the item and stock,
                                                // then returns before navigating. For example, num
                                                // "3" against stock "2" stops checkout.
                                                if (Integer.parseInt(classifyItem.getNum().toString()) > Integer
                                                        .parseInt(classifyItem.getStock().toString())) {
                                                    Toast.makeText(ShoppingCarActivity.this,
                                                            classifyItem.getItem_name() + "库存不足，剩余"
                                                                    + classifyItem.getStock().toString() + "件",
                                                            Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }

                                // The same list is put under two keys, and back_type "shop" tells
                                // the order screen where checkout started.
                                Intent intent = new Intent(ShoppingCarActivity.this, ConfirmOrderAc.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("classifyItemList", (Serializable) classifyItemList);
                                bundle.putSerializable("classifyItemLists", (Serializable) classifyItemList);
                                intent.putExtras(bundle);
                                intent.putExtra("back_type", "shop");
                                startActivity(intent);
                            } else {
                                Toast.makeText(ShoppingCarActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // In the needLogin state, checkout sends the user to login with
                            // servicetypes "shopcar" and does not open the order screen.
                            Intent intent = new Intent(ShoppingCarActivity.this, LoginActivity.class);
                            intent.putExtra("servicetypes", "shopcar");
                            startActivity(intent);
                        }
                    } else {
                        // 删除
                        if (AppContext.needLogin) {
                            // Local delete: gathers the checked rows, then only after the user
                            // confirms deletes them from the ShopCar table and the in-memory list.
                            final List<ClassifyItem> removeData = new ArrayList<ClassifyItem>();
                            for (int i = 0; i < shopBeanDatas.size(); i++) {
                                boolean isCheck = shopCarAdapter.checkedMap.get(i);
                                if (isCheck) {
                                    ClassifyItem classifyItem = shopBeanDatas.get(i);
                                    removeData.add(classifyItem);
                                }
                            }
                            // Declared final, like removeData, so the anonymous confirm callback
                            // can fill it.
                            final List<String> list_sql = new ArrayList<String>();

                            // Nothing checked shows "请选择商品" and opens no dialog.
                            if (removeData.size() > 0) {
                                outDialog = new ConfirmCancelDialog(ShoppingCarActivity.this, "提示", "确定删除选中商品?",
                                        new ConfirmInterface() {

                                            @Override
                                            public void confirmSeleted() {
                                                outDialog.dismiss();
                                                // Each item_id is quoted with sqlEscapeString before
                                                // being put into the DELETE statement. Rows leave
                                                // shopBeanDatas through List.remove(Object), which
                                                // matches by equals.
                                                for (int i = 0; i < removeData.size(); i++) {
                                                    String delete_sql = "DELETE FROM ShopCar where item_id="
                                                            + DatabaseUtils.sqlEscapeString(String.valueOf(removeData.get(i).getItem_id()));
                                                            list_sql.add(delete_sql);
                                                            shopBeanDatas.remove(removeData.get(i));
                                                }
                                                // Removing rows shifts the indices, so every
                                                // remaining index is unchecked to keep checkedMap
                                                // consistent with the shortened list.
                                                for (int i = 0; i < shopBeanDatas.size(); i++) {

                                                    shopCarAdapter.checkedMap.put(i, false);
                                                }
                                                // The UI is updated only when batchUpdate reports
                                                // success. By that point the rows have already left
                                                // shopBeanDatas.
                                                if (AppContext.db.batchUpdate(list_sql)) {
                                                    totalFeeTv.setText("合计：￥0.00");
                                                    shopCarAdapter.totalFee = 0;
                                                    shopCarAdapter.totalCount = 0;
                                                    shopCarAdapter.notifyDataSetChanged();
                                                    if (shopBeanDatas.size() == 0) {
                                                        shopLayout.setVisibility(View.GONE);
                                                        noShopTv.setVisibility(View.VISIBLE);
                                                        bottomLayout.setVisibility(View.GONE);
                                                        editShopTv.setVisibility(View.GONE);
                                                    }
                                                    // The new badge count is the stored total_shop_count
                                                    // minus the removed rows. For example, "5" minus 2
                                                    // broadcasts "3". A non-numeric stored value throws
                                                    // NumberFormatException.
                                                    int count = Integer.parseInt(mPreferences.getString("total_shop_count", "0"))
                                                            - removeData.size();
                                                    Intent intent = new Intent("com.youkang.action.shopNum");
                                                    intent.putExtra("shop_num", String.valueOf(count));
                                                    sendBroadcast(intent);
                                                    Toast.makeText(ShoppingCarActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }, new CancelInterface() {

                                            @Override
                                            public void cancelSeleted() {
                                                outDialog.dismiss();
                                            }
                                        });
                                outDialog.show();
                            } else {
                                Toast.makeText(ShoppingCarActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Server delete: collects the checked rows the same way, then after
                            // confirmation posts them to cleanShopping.
                            final List<ClassifyItem> removeData = new ArrayList<ClassifyItem>();
                            for (int i = 0; i < shopBeanDatas.size(); i++) {
                                boolean isCheck = shopCarAdapter.checkedMap.get(i);
                                if (isCheck) {
                                    ClassifyItem classifyItem = shopBeanDatas.get(i);
                                    removeData.add(classifyItem);
                                }
                            }

                            if (removeData.size() > 0) {
                                outDialog = new ConfirmCancelDialog(ShoppingCarActivity.this, "提示", "确定删除选中商品?",
                                        new ConfirmInterface() {

                                            @Override
                                            public void confirmSeleted() {
                                                outDialog.dismiss();
                                                // Builds the JSON by hand, putting a comma after
                                                // every element except the last. Two rows (num 2, id
                                                // 17) and (num 1, id 9) give
                                                // {"data":[{"num":"2","item_id":"17"},{"num":"1","item_id":"9"}]}.
                                                String shopJson = "{\"data\":[";

                                                for (int i = 0; i < removeData.size(); i++) {
                                                    if (i == removeData.size() - 1) {
                                                        shopJson = shopJson + "{\"num\":" + "\"" + removeData.get(i).getNum()
                                                                + "\",\"item_id\":" + "\"" + removeData.get(i).getItem_id() + "\"}";
                                                    } else {
                                                        shopJson = shopJson + "{\"num\":" + "\"" + removeData.get(i).getNum()
                                                                + "\",\"item_id\":" + "\"" + removeData.get(i).getItem_id() + "\"},";
                                                    }
                                                    // The rows are removed from the in-memory list while
                                                    // the JSON is built, before the server has replied.
                                                    shopBeanDatas.remove(removeData.get(i));
                                                }
                                                shopJson = shopJson + "]}";
                                                // Unchecks every remaining index because the
                                                // removals have shifted positions.
                                                for (int i = 0; i < shopBeanDatas.size(); i++) {
                                                    shopCarAdapter.checkedMap.put(i, false);
                                                }
                                                // On msg.what == 0 the screen is reset as in the
                                                // local path: the total is zeroed, the empty state
                                                // is shown if nothing is left, and the reduced badge
                                                // count is broadcast.
                                                Handler deleteShopHandler = new Handler(new Handler.Callback() {

                                                    @Override
                                                    public boolean handleMessage(Message msg) {
                                                        if (msg.what == 0) {
                                                            totalFeeTv.setText("合计：￥0.00");
                                                            shopCarAdapter.totalFee = 0;
                                                            shopCarAdapter.totalCount = 0;
                                                            shopCarAdapter.notifyDataSetChanged();
                                                            if (shopBeanDatas.size() == 0) {
                                                                shopLayout.setVisibility(View.GONE);
                                                                noShopTv.setVisibility(View.VISIBLE);
                                                                bottomLayout.setVisibility(View.GONE);
                                                                editShopTv.setVisibility(View.GONE);
                                                            }
                                                            // This local count hides the page-number field, so
                                                            // the page is not changed here.
                                                            int count = Integer.parseInt(mPreferences.getString("total_shop_count", "0"))
                                                                    - removeData.size();
                                                            Intent intent = new Intent("com.youkang.action.shopNum");
                                                            intent.putExtra("shop_num", String.valueOf(count));
                                                            sendBroadcast(intent);
                                                            Toast.makeText(ShoppingCarActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                                                        }
                                                        return true;
                                                    }
                                                });

                                                // The server needs the account id together with the
                                                // JSON list of items to clear.
                                                HashMap<String, Object> params = new HashMap<String, Object>();
                                                params.put("account_id", mPreferences.getString("account_id", ""));
                                                params.put("item", shopJson);
                                                new ReqSSl(ShoppingCarActivity.this, BaseResult.class).request(
                                                        "https://api.shop.example:8202/1/shopping/cleanShopping", params,
                                                        deleteShopHandler);

                                            }
                                        }, new CancelInterface() {

                                            @Override
                                            public void cancelSeleted() {
                                                outDialog.dismiss();
                                            }
                                        });
                                outDialog.show();
                            } else {
                                Toast.makeText(ShoppingCarActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The receiver registered in onCreate is removed here, so each registration is matched by one
     * unregistration.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        unregisterReceiver();

    }

    /**
     * Pull-down refresh waits 2000 ms, then resets the selection, total and page before reloading
     * from page 1.
     */
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                totalFeeTv.setText("合计：￥0.00");
                allSelectCb.setImageResource(R.drawable.radiobutton_normal);
                isChecked = true;
                count = 1;
                initData();
                // The refresh and load-more indicators are stopped right after initData is called,
                // not when a server reply arrives.
                shopListView.stopRefresh();
                shopListView.stopLoadMore();
                shopListView.setRefreshTime("");
            }
        }, 2000);

    }

    /**
     * Pull-up waits 2000 ms, then moves to the next page. In server mode the result is appended to
     * the list, and in local mode the whole cart is reloaded.
     */
    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The page number goes up even when the previous page was empty or short.
                count++;
                initData();
                shopListView.stopRefresh();
                shopListView.stopLoadMore();
                shopListView.setRefreshTime("");
            }
        }, 2000);
    }

    /**
     * Saves the adapter's rows from getNoticefyData. In local mode it runs one UPDATE per row, and
     * otherwise it posts them as JSON to updateShopping. A toast is shown only on success.
     */
    private void EditShopData() {
        if (AppContext.needLogin) {
            List<ClassifyItem> shopData = shopCarAdapter.getNoticefyData();
            List<String> list_sql = new ArrayList<String>();
            for (int i = 0; i < shopData.size(); i++) {
                // Both num and item_id are quoted with sqlEscapeString. All statements go to
                // batchUpdate together as one list.
                String update_sql = "UPDATE ShopCar set num="
                        + DatabaseUtils.sqlEscapeString(String.valueOf(shopData.get(i).getNum())) + " where item_id="
                        + DatabaseUtils.sqlEscapeString(String.valueOf(shopData.get(i).getItem_id()));
                list_sql.add(update_sql);
            }
            if (AppContext.db.batchUpdate(list_sql)) {
                Toast.makeText(ShoppingCarActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
            }
        } else {
            List<ClassifyItem> shopData = shopCarAdapter.getNoticefyData();
            // Uses the same hand-built format as delete. An empty list gives {"data":[]}.
            String shopJson = "{\"data\":[";

            for (int i = 0; i < shopData.size(); i++) {
                if (i == shopData.size() - 1) {
                    shopJson = shopJson + "{\"num\":" + "\"" + shopData.get(i).getNum() + "\",\"item_id\":" + "\""
                            + shopData.get(i).getItem_id() + "\"}";
                } else {
                    shopJson = shopJson + "{\"num\":" + "\"" + shopData.get(i).getNum() + "\",\"item_id\":" + "\""
                            + shopData.get(i).getItem_id() + "\"},";
                }
            }

            shopJson = shopJson + "]}";
            // Only msg.what == 0 shows the success toast, and other results pass silently.
            Handler editShopHandler = new Handler(new Handler.Callback() {

                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == 0) {
                        Toast.makeText(ShoppingCarActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            });

            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("account_id", mPreferences.getString("account_id", ""));
            params.put("item", shopJson);
            // The updated quantities are sent for the account read from mPreferences, under the
            // key "item".
            new ReqSSl(ShoppingCarActivity.this, BaseResult.class).request(
                    "https://api.shop.example:8202/1/shopping/updateShopping", params,
                    editShopHandler);
        }
    }

    /**
     * Listens for the refresh action. Passing AppContext.BROADCAST_PERMISSION means only senders
     * holding that permission can trigger a reload.
     */
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.youkang.action.refreshShopData");
        registerReceiver(receiver, filter, AppContext.BROADCAST_PERMISSION, null);
    }

    private void unregisterReceiver() {
        unregisterReceiver(receiver);
    }

    /**
     * On a refresh broadcast, every piece of local state is reset, leaving edit mode included, and
     * the cart is reloaded from page 1.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            count = 1;
            totalFeeTv.setText("合计：￥0.00");
            allSelectCb.setImageResource(R.drawable.radiobutton_normal);
            isChecked = true;
            // Restores isEdit and the button labels so the next edit tap enters edit mode. The
            // adapter's own edit flag is rebuilt only if initData creates a new adapter.
            isEdit = true;
            editShopTv.setText("编辑");
            totalFeeTv.setVisibility(View.VISIBLE);
            youFeeTv.setVisibility(View.VISIBLE);
            buyTv.setText("结算");
            initData();

        }
    };
}
