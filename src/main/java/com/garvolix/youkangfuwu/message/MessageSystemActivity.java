/*
 * Shows the current device's system messages in a pull-to-refresh list, starting from a local
 * FinalDb cache and refreshing from the server through MessageReq.getSysMsg. On creation it loads
 * the cached rows whose meid matches the stored one; if there are none, or
 * AppContext.isInformation is set, it requests page 1 instead. Replies arrive on the handler,
 * which reads the shared type field to decide whether a page replaces the list (1, refresh) or is
 * appended (2, load more). It then writes the returned messages back to the cache. Because the
 * handler reads type only when the reply comes in, type and page are set before each request.
 */
package com.garvolix.youkangfuwu.message;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;
import com.garvolix.youkangfuwu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * @description：系统消息
 */
public class MessageSystemActivity extends Activity {

    private View progressLayout;
    private ImageView titleLeftBtn;
    private TextView mTvTitle;
    private XListView mMessageLv;
    private MyAdapter myAdapter;
    private List<MsgObject.Msg> msgList = new ArrayList<MsgObject.Msg>();
    /**
     * Every cached row in the MSG database, for all devices; initData filters it by meid into
     * dbMsgInformationList.
     */
    private List<DbMsgInformation> dbMsgInformationListAll = new ArrayList<DbMsgInformation>();
    /**
     * Cached rows for the current meid only; filled once in initData and not changed afterwards.
     */
    private List<DbMsgInformation> dbMsgInformationList = new ArrayList<DbMsgInformation>();
    private String id;
    /**
     * Last page requested. Refresh resets it to 1 and each load more adds one, so two load-mores
     * after a refresh ask for pages 2 and then 3.
     */
    private int page = 1;
    /**
     * 1 means the next reply replaces the list and clears the cache; 2 means it is appended to
     * what the adapter already shows.
     */
    private int type = 1;
    private FinalDb finalDb;
    private String meid;
    private String key;
    private String account_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_system_center);
        // Views must be looked up first, because initData sets the title and may show the progress
        // layout.
        findView();
        initData();
        addAction();
    }

    private void findView() {
        progressLayout = findViewById(R.id.progress_bar_layout);
        mMessageLv = (XListView) findViewById(R.id.message_center_system_xlv);
        titleLeftBtn = (ImageView) findViewById(R.id.title_left);
        mTvTitle = (TextView) findViewById(R.id.title_title);
    }

    private void initData() {
        titleLeftBtn.setVisibility(View.VISIBLE);
        String title = getIntent().getStringExtra("title");
        id = getIntent().getStringExtra("id");
        mTvTitle.setText(title);
        // The same database instance is used to read the cache here and to clear and refill it in
        // the handler.
        finalDb = FinalDb.create(getApplication(), "MSG");
        key = getSharedPreferences("youkang", 0).getString("key", "");
        account_id = getSharedPreferences("youkang", 0).getString("account_id", "");
        meid = SharedPrefUtil.getMeid(getApplication(), "meidLogin");
        dbMsgInformationListAll = finalDb.findAll(DbMsgInformation.class);
        for (int i = 0; i < dbMsgInformationListAll.size(); i++) {
            // Keeps only rows saved under the current meid, so cached messages of another device
            // are not shown.
            if (dbMsgInformationListAll.get(i).getMeid().equals(meid)) {
                dbMsgInformationList.add(dbMsgInformationListAll.get(i));
            }
        }
        // Goes to the network when the flag is set or nothing is cached for this meid. Otherwise
        // the cache is shown and no request is made until the user pulls to refresh.
        if (AppContext.isInformation || dbMsgInformationList.size() == 0) {
            progressLayout.setVisibility(View.VISIBLE);
            // Asks for page 1 with 10 items. type and page still hold their initial value 1, so
            // the reply replaces the list.
            MessageReq.getSysMsg(handler, getApplication(), key, meid, account_id, "10", "1");
        } else {
            // Msg is an inner class, so an enclosing MsgObject instance is needed to create each
            // one from a cached row.
            MsgObject msgObject = new MsgObject();
            for (DbMsgInformation dbMsgInformation : dbMsgInformationList) {
                MsgObject.Msg msg = msgObject.new Msg();
                msg.setMsg_type(dbMsgInformation.getMsg_type());
                msg.setCreate_at(dbMsgInformation.getCreate_at());
                msg.setContent(dbMsgInformation.getContent());
                msgList.add(msg);
            }
            myAdapter = new MyAdapter(msgList);
            mMessageLv.setAdapter(myAdapter);
        }
    }

    private void addAction() {
        titleLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mMessageLv.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // The request is sent after a 2000 ms delay. The refresh and load-more indicators
                // are stopped as soon as the call is issued, not when its reply arrives.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        type = 1;
                        page = 1;
                        MessageReq.getSysMsg(handler, getApplication(), key, meid, account_id, "10", "1");
                        mMessageLv.stopRefresh();
                        mMessageLv.stopLoadMore();
                        mMessageLv.setRefreshTime("");
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Load more runs only when msgList holds messages. After any reply,
                        // msgList is the latest page rather than the whole list shown.
                        if (msgList != null && msgList.size() > 0) {
                            type = 2;
                            page += 1;
                            // page has just been increased, for example from 1 to 2, so the next
                            // block of 10 is requested.
                            MessageReq.getSysMsg(handler, getApplication(), key, meid, account_id, "10", page + "");
                            mMessageLv.stopRefresh();
                            mMessageLv.stopLoadMore();
                            mMessageLv.setRefreshTime("");
                        }
                    }
                }, 2000);

            }
        });
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // The progress layout is hidden for every reply, whatever its what code.
            progressLayout.setVisibility(View.GONE);
            // Only what == 0 is handled. Its obj is cast to MsgObject, the response class given in
            // MessageReq.getSysMsg.
            if (msg.what == 0) {
                MsgObject msgObject = (MsgObject) msg.obj;
                // From here on msgList refers only to the page just received; on refresh it
                // becomes the adapter's backing list as well.
                msgList = msgObject.getMsgs();
                if (msgList != null && msgList.size() > 0) {
                    if (type == 1) {
                        myAdapter = new MyAdapter(msgList);
                        mMessageLv.setAdapter(myAdapter);
                        // On refresh the cache is emptied before the rows below are saved, so rows
                        // from earlier replies do not remain.
                        finalDb.deleteAll(DbMsgInformation.class);
                    } else if (type == 2) {
                        // Appends to the adapter's own list. That list is the one from the last
                        // refresh or from initData, so it keeps growing across load-mores.
                        myAdapter.addList(msgList);
                    }
                    myAdapter.notifyDataSetChanged();
                }
                if (msgList != null && msgList.size() > 0) {
                    for (MsgObject.Msg msgo : msgList) {
                        if (dbMsgInformationList.size() < 10) {
                            DbMsgInformation dbMsgInformation = new DbMsgInformation();
                            dbMsgInformation.setContent(msgo.getContent());
                            dbMsgInformation.setCreate_at(msgo.getCreate_at());
                            dbMsgInformation.setMsg_type(msgo.getMsg_type());
                            dbMsgInformation.setMeid(meid);
                            finalDb.save(dbMsgInformation);
                        }
                    }
                }
            }
        }
    };

    /**
     * Wraps the list it is given without copying it, so addList changes that same list.
     */
    private class MyAdapter extends BaseAdapter {
        private List<MsgObject.Msg> msgList;

        private MyAdapter(List<MsgObject.Msg> msgList) {
            this.msgList = msgList;
        }

        public void addList(List<MsgObject.Msg> msgs) {
            msgList.addAll(msgs);
        }

        @Override
        public int getCount() {
            return msgList.size();
        }

        @Override
        public Object getItem(int position) {
            return msgList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since messages carry no id used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ViewHolder viewHolder;
            // Child views are looked up only when a row is inflated and are kept in its tag, so
            // recycled rows skip findViewById.
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.list_item_msg_system, null);
                viewHolder = new ViewHolder();
                viewHolder.system_tv_title = (TextView) view.findViewById(R.id.system_tv_title);
                viewHolder.system_tv_content = (TextView) view.findViewById(R.id.system_tv_content);
                viewHolder.system_tv_date = (TextView) view.findViewById(R.id.system_tv_date);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            if (msgList != null && msgList.size() > 0) {
                MsgObject.Msg msgType = msgList.get(position);
                if (msgType != null) {
                    String msgT = msgType.getMsg_type();
                    // msg_type values 1 to 4 pick the title and a hashtag-style prefix placed
                    // before the content. Other values set neither text view.
                    if (msgT != null && !msgT.equals("")) {
                        if (msgT.equals("1")) {
                            viewHolder.system_tv_title.setText("终端状态提醒");
                            viewHolder.system_tv_content.setText("#开关机提醒#" + msgType.getContent());
                        } else if (msgT.equals("2")) {
                            viewHolder.system_tv_title.setText("低电提醒");
                            viewHolder.system_tv_content.setText("#低电提醒#" + msgType.getContent());
                        } else if (msgT.equals("3")) {
                            viewHolder.system_tv_title.setText("安全范围提醒");
                            viewHolder.system_tv_content.setText("#安全范围报警#" + msgType.getContent());
                        } else if (msgT.equals("4")) {
                            viewHolder.system_tv_title.setText("订单提醒");
                            viewHolder.system_tv_content.setText("#订单提醒#" + msgType.getContent());
                        }
                    }
                    // The date is shown for every non-null message, whatever its type.
                    viewHolder.system_tv_date.setText(msgType.getCreate_at());
                }
            }
            return view;
        }
    }

    /**
     * Holds the three text views of one row and is stored as that row's tag.
     */
    class ViewHolder {
        TextView system_tv_title;
        TextView system_tv_content;
        TextView system_tv_date;
    }
}
