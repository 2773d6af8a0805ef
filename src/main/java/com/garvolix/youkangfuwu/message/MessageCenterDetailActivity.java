/*
 * Shows one message category, picked by the "id" extra ("1", "2" or "3"), as a pull-to-refresh,
 * load-more list, with the first page of each category cached in its own FinalDb file. On start it
 * shows the cached rows, or asks MessageReq for a fresh page when that cache is empty or
 * AppContext.isInformation is set. Every reply arrives in handler, which either replaces the list
 * or appends to it depending on the shared field type (1 for a refresh, 2 for a next page). It
 * then stores the first message's send time in the Msg table and copies rows into the cache.
 * Tapping a row opens MessageOneDetailActivity, and category "2" rows carry a coupon button that
 * claims the coupon and then reloads the list.
 */
package com.garvolix.youkangfuwu.message;

import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.bitmap.AbImageDownloader;
import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.BaseActivity;
import com.garvolix.youkangfuwu.coupon.CouponReq;
import com.garvolix.youkangfuwu.coupon.MyCouponActivity;
import com.garvolix.youkangfuwu.db.SqlOpenHelper;
import com.garvolix.youkangfuwu.message.GetMsgTypeListObject.MsgTypeList.MsgType;
import com.garvolix.youkangfuwu.widget.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * Acts as the XListView listener, so the list's pull gestures call onRefresh and onLoadMore below.
 */
public class MessageCenterDetailActivity extends BaseActivity implements
		XListView.IXListViewListener {

	/** 视图区域 */
	private View progressLayout;
	private XListView mMessageLv;
	private ImageView titleLeftBtn;// 左边返回
	private TextView mTvTitle;

	/**
	 * Category key taken from the intent and compared against "1", "2" and "3" throughout; any
	 * other value skips every category branch.
	 */
	private String id;
	/**
	 * Read from the "youkang" preferences in initData; it is an empty string when no account is
	 * stored.
	 */
	private String account_id = "";

	/**
	 * One database file per category, so clearing or reading one category's cache never touches
	 * the others.
	 */
	private FinalDb db1;
	private FinalDb db2;
	/**
	 * Public static, so other classes can reach the category "3" cache through this field after
	 * initData has run.
	 */
	public static FinalDb db3;

	/**
	 * Tells handler how to apply the next reply: 1 rebuilds the adapter and the cache, 2 appends
	 * to the adapter and reloads the cached rows. Each request path sets it before its reply is
	 * handled.
	 */
	private int type = 1;
	/**
	 * Sent only with system-message requests (category "3"); the other categories page by send
	 * time instead.
	 */
	private int page = 1;
	/**
	 * Cached rows for each category. Their sizes are checked against 10 in handler to stop the
	 * cache from growing past the first page.
	 */
	private List<DbMsgTypeListObject> listObjects1 = new ArrayList<DbMsgTypeListObject>();
	private List<DbMsgTypeListTwoObject> listObjects2 = new ArrayList<DbMsgTypeListTwoObject>();
	private List<DbMsgTypeListThreeObject> listObjects3 = new ArrayList<DbMsgTypeListThreeObject>();

	/** 图片 **/
	private AbImageDownloader mAbImageDownloader = null;
	/** 全部信息 */
	private List<MsgType> msgTypeListList = new ArrayList<MsgType>();

	/** 处理消息列表请求结果，并缓存到本地数据库 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Hidden for every message, including replies whose what is not 0.
			progressLayout.setVisibility(View.GONE);
			if (msg.what == 0) {
				GetMsgTypeListObject getMsgTypeListObject = (GetMsgTypeListObject) msg.obj;
				if (getMsgTypeListObject != null) {
					GetMsgTypeListObject.MsgTypeList msgTypeList = getMsgTypeListObject
							.getData();
					if (msgTypeList != null) {
						msgTypeListList = msgTypeList.getMsg();
						// A refresh wipes the category's cache and its in-memory copy, so the
						// fresh page replaces the old rows rather than adding to them.
						if (type == 1) {
							if (id.equals("1")) {
								db1.deleteAll(DbMsgTypeListObject.class);
								listObjects1 = new ArrayList<DbMsgTypeListObject>();
							} else if (id.equals("2")) {
								db2.deleteAll(DbMsgTypeListTwoObject.class);
								listObjects2 = new ArrayList<DbMsgTypeListTwoObject>();
							} else if (id.equals("3")) {
								db3.deleteAll(DbMsgTypeListThreeObject.class);
								listObjects3 = new ArrayList<DbMsgTypeListThreeObject>();
							}
							// A new adapter replaces the old one, so pages appended by earlier
							// load-more calls are dropped.
							adapter = new MyAdapter(msgTypeListList);
							mMessageLv.setAdapter(adapter);
						} else if (type == 2) {
							// Appends to the adapter's own list, which is a different object from
							// the batch in msgTypeListList. Reloading the cached rows afterwards
							// gives the cap check below an accurate size.
							adapter.addList(msgTypeListList);
							if (id.equals("1")) {
								listObjects1 = db1
										.findAll(DbMsgTypeListObject.class);
							} else if (id.equals("2")) {
								listObjects2 = db2
										.findAll(DbMsgTypeListTwoObject.class);
							} else if (id.equals("3")) {
								listObjects3 = db3
										.findAll(DbMsgTypeListThreeObject.class);
							}
						}
						adapter.notifyDataSetChanged();
					}
					// Stores the first message's send time under a per-category key: "1" maps to
					// 4, "2" to 5, and "3" to 6, which is also keyed by account. For example, a
					// refresh of category "2" writes its first row's send time into the Msg row
					// where type=5.
					if (id.equals("1") && msgTypeListList.size() > 0) {
						insertOrUpdateLastRecordTime(4, msgTypeListList.get(0)
								.getSendTime());
					} else if (id.equals("2") && msgTypeListList.size() > 0) {
						insertOrUpdateLastRecordTime(5, msgTypeListList.get(0)
								.getSendTime());
					} else if (id.equals("3") && msgTypeListList.size() > 0) {
						insertOrUpdateSysLastRecordTime(6, msgTypeListList
								.get(0).getSendTime(), account_id);
					}
					// The cap check uses the list size from before the loop and is not updated as
					// rows are saved, so either a whole batch is cached or none of it. After a
					// refresh the list is empty, so all 10 rows are saved. A load-more with 10
					// rows already cached saves nothing. With 4 rows cached, all 10 new rows are
					// saved, giving 14.
					for (MsgType msgType : msgTypeListList) {
						if (id.equals("1") && listObjects1.size() < 10
								|| id.equals("2") && listObjects2.size() < 10
								|| id.equals("3") && listObjects3.size() < 10) {
							if (id.equals("1")) {
								// Copies every shared field, and the category id, from the reply
								// into the cache row.
								DbMsgTypeListObject msgTypeListObject = new DbMsgTypeListObject();
								msgTypeListObject.setFcd(msgType.getFcd());
								msgTypeListObject.setFcu(msgType.getFcu());
								msgTypeListObject.setMsgContent(msgType
										.getMsgContent());
								msgTypeListObject.setMsgFlag(msgType
										.getMsgFlag());
								msgTypeListObject.setMsgPic(msgType.getMsgPic());
								msgTypeListObject.setMsgTitle(msgType
										.getMsgTitle());
								msgTypeListObject.setMsgType(msgType
										.getMsgType());
								msgTypeListObject.setTempFeild1(msgType
										.getTempFeild1());
								msgTypeListObject.setUuid(msgType.getUuid());
								msgTypeListObject.setSendTime(msgType
										.getSendTime());
								msgTypeListObject.setTypeId(id);
								db1.save(msgTypeListObject);
							} else if (id.equals("2")) {
								// Category "2" rows also keep state and coupon, which the adapter
								// needs for the coupon button.
								DbMsgTypeListTwoObject dbMsgTypeListTwoObject = new DbMsgTypeListTwoObject();
								dbMsgTypeListTwoObject.setFcd(msgType.getFcd());
								dbMsgTypeListTwoObject.setFcu(msgType.getFcu());
								dbMsgTypeListTwoObject.setMsgContent(msgType
										.getMsgContent());
								dbMsgTypeListTwoObject.setMsgFlag(msgType
										.getMsgFlag());
								dbMsgTypeListTwoObject.setMsgPic(msgType
										.getMsgPic());
								dbMsgTypeListTwoObject.setMsgTitle(msgType
										.getMsgTitle());
								dbMsgTypeListTwoObject.setMsgType(msgType
										.getMsgType());
								dbMsgTypeListTwoObject.setTempFeild1(msgType
										.getTempFeild1());
								dbMsgTypeListTwoObject.setUuid(msgType
										.getUuid());
								dbMsgTypeListTwoObject.setSendTime(msgType
										.getSendTime());
								dbMsgTypeListTwoObject.setState(msgType
										.getState());
								dbMsgTypeListTwoObject.setCoupon(msgType
										.getCoupon());
								dbMsgTypeListTwoObject.setTypeId(id);
								db2.save(dbMsgTypeListTwoObject);
							} else if (id.equals("3")) {
								DbMsgTypeListThreeObject dbMsgTypeListThreeObject = new DbMsgTypeListThreeObject();
								dbMsgTypeListThreeObject.setFcd(msgType
										.getFcd());
								dbMsgTypeListThreeObject.setFcu(msgType
										.getFcu());
								dbMsgTypeListThreeObject.setMsgContent(msgType
										.getMsgContent());
								dbMsgTypeListThreeObject.setMsgFlag(msgType
										.getMsgFlag());
								dbMsgTypeListThreeObject.setMsgPic(msgType
										.getMsgPic());
								dbMsgTypeListThreeObject.setMsgTitle(msgType
										.getMsgTitle());
								dbMsgTypeListThreeObject.setMsgType(msgType
										.getMsgType());
								dbMsgTypeListThreeObject.setTempFeild1(msgType
										.getTempFeild1());
								dbMsgTypeListThreeObject.setUuid(msgType
										.getUuid());
								dbMsgTypeListThreeObject.setSendTime(msgType
										.getSendTime());
								dbMsgTypeListThreeObject.setTypeId(id);
								db3.save(dbMsgTypeListThreeObject);
							}
						}
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findView must run before initData and addAction, since both use the views it looks up.
		setContentView(R.layout.message_center_detail);
		findView();
		initData();
		addAction();
	}

	/**
	 * 查找相关视图
	 */
	private void findView() {
		progressLayout = this.findViewById(R.id.progress_bar_layout);
		mMessageLv = (XListView) findViewById(R.id.message_center_detail_lv);
		titleLeftBtn = (ImageView) this.findViewById(R.id.title_left);
		mTvTitle = (TextView) findViewById(R.id.title_title);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// Opens or creates one database per category; these must exist before the cache lookups
		// below and before any handler reply.
		db1 = FinalDb.create(getApplication(), "messageone.db");
		db2 = FinalDb.create(getApplication(), "messagetwo.db");
		db3 = FinalDb.create(getApplication(), "messagethree.db");

		titleLeftBtn.setVisibility(View.VISIBLE);
		String title = getIntent().getStringExtra("title");
		id = getIntent().getStringExtra("id");
		mTvTitle.setText(title);
		// Mode 0 is a private preferences file.
		SharedPreferences mSharePreferences = getSharedPreferences("youkang",
				0);
		account_id = mSharePreferences.getString("account_id", "");

		/** 初始化图片下载器 */
		mAbImageDownloader = new AbImageDownloader(getApplication());
		// Loads only the cache for the current category; the other two lists stay empty.
		if (id.equals("1")) {
			listObjects1 = db1.findAll(DbMsgTypeListObject.class);
		} else if (id.equals("2")) {
			listObjects2 = db2.findAll(DbMsgTypeListTwoObject.class);
		} else if (id.equals("3")) {
			listObjects3 = db3.findAll(DbMsgTypeListThreeObject.class);
		}
		// Goes to the network when the flag is set or when this category has nothing cached. The
		// flag is cleared here, so the next visit uses the cache again.
		if (AppContext.isInformation
				|| (id.equals("1") && listObjects1.size() == 0)
				|| (id.equals("2") && listObjects2.size() == 0)
				|| (id.equals("3") && listObjects3.size() == 0)) {
			AppContext.isInformation = false;
			progressLayout.setVisibility(View.VISIBLE);
			if (id.equals("3")) { // 系统消息
				// System messages are requested by account name from mPreferences and by page
				// number; the other categories use account_id and an empty send time.
				MessageReq.getSystemMsg(getApplication(), handler,
						mPreferences.getString("account", ""),
						String.valueOf(page), "10");
			} else {
				MessageReq.getMsgInfoList(getApplication(), handler, "1", "10",
						id, "", account_id);
			}
		} else {
			// Cache path: rebuilds MsgType objects from the stored rows and binds them directly,
			// with no request.
			GetMsgTypeListObject object = new GetMsgTypeListObject();
			// MsgTypeList is an inner class, so this instance only serves as the enclosing object
			// needed to create MsgType values.
			GetMsgTypeListObject.MsgTypeList list = object.new MsgTypeList();
			if (id.equals("1")) {
				for (DbMsgTypeListObject object1 : listObjects1) {
					MsgType mMsgType = list.new MsgType();
					mMsgType.setMsgFlag(object1.getMsgFlag());
					mMsgType.setSendTime(object1.getSendTime());
					mMsgType.setUuid(object1.getUuid());
					mMsgType.setTempFeild1(object1.getTempFeild1());
					mMsgType.setFcd(object1.getFcd());
					mMsgType.setFcu(object1.getFcu());
					mMsgType.setMsgContent(object1.getMsgContent());
					mMsgType.setMsgPic(object1.getMsgPic());
					mMsgType.setMsgTitle(object1.getMsgTitle());
					msgTypeListList.add(mMsgType);
				}
			} else if (id.equals("2")) {
				for (DbMsgTypeListTwoObject object1 : listObjects2) {
					MsgType mMsgType = list.new MsgType();
					mMsgType.setMsgFlag(object1.getMsgFlag());
					mMsgType.setSendTime(object1.getSendTime());
					mMsgType.setUuid(object1.getUuid());
					mMsgType.setTempFeild1(object1.getTempFeild1());
					mMsgType.setFcd(object1.getFcd());
					mMsgType.setFcu(object1.getFcu());
					mMsgType.setMsgContent(object1.getMsgContent());
					mMsgType.setMsgPic(object1.getMsgPic());
					mMsgType.setMsgTitle(object1.getMsgTitle());
					// Only category "2" restores state and coupon, which the coupon button depends
					// on.
					mMsgType.setState(object1.getState());
					mMsgType.setCoupon(object1.getCoupon());
					msgTypeListList.add(mMsgType);
				}
			} else if (id.equals("3")) {
				for (DbMsgTypeListThreeObject object1 : listObjects3) {
					MsgType mMsgType = list.new MsgType();
					mMsgType.setMsgFlag(object1.getMsgFlag());
					mMsgType.setSendTime(object1.getSendTime());
					mMsgType.setUuid(object1.getUuid());
					mMsgType.setTempFeild1(object1.getTempFeild1());
					mMsgType.setFcd(object1.getFcd());
					mMsgType.setFcu(object1.getFcu());
					mMsgType.setMsgContent(object1.getMsgContent());
					mMsgType.setMsgPic(object1.getMsgPic());
					mMsgType.setMsgTitle(object1.getMsgTitle());
					msgTypeListList.add(mMsgType);
				}
			}
			// The adapter shares the msgTypeListList object itself here, so later appends through
			// the adapter show up in this field as well.
			adapter = new MyAdapter(msgTypeListList);
			mMessageLv.setAdapter(adapter);
		}
	}

	/**
	 * 添加监听等事宜
	 */
	private void addAction() {
		titleLeftBtn.setOnClickListener(new MyOnclickListener(""));

		mMessageLv.setXListViewListener(this);
		mMessageLv.setHeaderDividersEnabled(false);
		mMessageLv.setFooterDividersEnabled(false);
		// Turns on the load-more footer that triggers onLoadMore.
		mMessageLv.setPullLoadEnable(true);
		mMessageLv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Uses the field only as a guard, then rereads the adapter's list because after a
				// load-more the field may hold just the last batch.
				if (msgTypeListList != null && msgTypeListList.size() > 0) {
					msgTypeListList = adapter.getMsgTypeListList();
					// Subtracts one so the list row position lines up with the adapter index; this
					// assumes one row sits before the adapter's items.
					MsgType mMsgType = msgTypeListList.get(position - 1);
					if (mMsgType != null) {
						initTo(mMsgType.getUuid(), mMsgType.getCoupon(),
								mMsgType);
					}
				}
			}

		});

	}

	@Override
	public void onRefresh() {
		// Starts system-message paging over at page 1.
		page = 1;
		// The request is sent after a 2-second delay. The refresh and load indicators stop as soon
		// as it is sent, not when the reply arrives.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (msgTypeListList != null) {
					if (id.equals("3")) { // 系统消息
						MessageReq.getSystemMsg(getApplication(), handler,
								mPreferences.getString("account", ""),
								String.valueOf(page), "10");
					} else {
						MessageReq.getMsgInfoList(getApplication(), handler,
								"1", "10", id, "", account_id);
					}
					// Set after the request is sent, but the reply is handled later on the same
					// thread, so handler still sees 1 and replaces the list.
					type = 1;
					mMessageLv.stopRefresh();
					mMessageLv.stopLoadMore();
					mMessageLv.setRefreshTime("");
				}
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the delay, and even when nothing is requested because the list is
		// empty.
		page++;
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The adapter's list holds every shown row, so its last element is the oldest row
				// loaded so far.
				msgTypeListList = adapter.getMsgTypeListList();
				if (msgTypeListList != null && msgTypeListList.size() > 0) {
					// The last row's send time is the cursor for the next page of categories "1"
					// and "2".
					String sendTime = msgTypeListList.get(
							msgTypeListList.size() - 1).getSendTime();
					type = 2;
					if (id.equals("3")) {
						MessageReq.getSystemMsg(getApplication(), handler,
								mPreferences.getString("account", ""),
								String.valueOf(page), "10");
					} else {
						// The "0" flag with a send time asks for the rows that follow that cursor,
						// whereas refresh passes "1" with an empty time.
						MessageReq.getMsgInfoList(getApplication(), handler,
								"0", "10", id, sendTime, account_id);
					}
					// Only reached when the list is non-empty; with an empty list the load
					// indicator is left running.
					mMessageLv.stopRefresh();
					mMessageLv.stopLoadMore();
					mMessageLv.setRefreshTime("");
				}
			}
		}, 2000);

	}

	/***
	 * 跳转
	 * */
	private void initTo(String uuid, String coupon, MsgType mMsgType) {
		// Passes the row's uuid, the category id, the whole MsgType and its coupon to the detail
		// screen.
		Intent intent = new Intent();
		intent.setClass(MessageCenterDetailActivity.this,
				MessageOneDetailActivity.class);
		intent.putExtra("uuid", uuid);
		intent.putExtra("id", id);
		intent.putExtra("msgType", mMsgType);
		intent.putExtra("coupon", coupon);
		startActivity(intent);
	}

	/** 最后一次获取消息记录时间 **/
	private void insertOrUpdateLastRecordTime(int type, String last_record_time) {
		// Opens a new helper on every call and closes it at the end, so nothing is held between
		// replies.
		SqlOpenHelper sqlOpenHelper = new SqlOpenHelper(
				MessageCenterDetailActivity.this);
		SQLiteDatabase db = sqlOpenHelper.getWritableDatabase();
		// Looks up the single Msg row for this key; a match is updated and no match is inserted,
		// so each key keeps one row.
		Cursor cursor = db.query("Msg", null, "type=?", new String[] { ""
				+ type }, null, null, null);
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("last_record_time", last_record_time);
		if (cursor.moveToFirst()) {
			db.update("Msg", values, "type=?", new String[] { "" + type });
		} else {
			db.insert("Msg", null, values);
		}
		cursor.close();
		sqlOpenHelper.close();
	}

	/** 最后一次系统消息获取的时间 **/
	private void insertOrUpdateSysLastRecordTime(int type,
			String last_record_time, String account_id) {
		SqlOpenHelper sqlOpenHelper = new SqlOpenHelper(
				MessageCenterDetailActivity.this);
		SQLiteDatabase db = sqlOpenHelper.getWritableDatabase();
		Cursor cursor = null;
		// Type 6 rows are scoped to the account, so each account tracks its own system-message
		// time. This activity only ever calls it with 6.
		if (type == 6) {
			cursor = db.query("Msg", null, "type=? and account_id=?",
					new String[] { "" + type, account_id }, null, null, null);
		} else {
			cursor = db.query("Msg", null, "type=?", new String[] { "" + type },
					null, null, null);
		}

		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put("account_id", account_id);
		values.put("last_record_time", last_record_time);
		if (cursor.moveToFirst()) {
			// The update also filters on account_id, which matches the lookup done for type 6.
			db.update("Msg", values, "type=? and account_id=?", new String[] {
					"" + type, account_id });
		} else {
			db.insert("Msg", null, values);
		}
		cursor.close();
		sqlOpenHelper.close();
	}

	/*********************************** action类 ***********************************/
	private class MyOnclickListener implements OnClickListener {
		private String uuid;

		private MyOnclickListener(String uuid) {
			this.uuid = uuid;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				MessageCenterDetailActivity.this.finish();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Caches a row's views in the row's tag so recycled rows skip the lookups.
	 */
	class ViewHolder {
		ImageView message_center_detail_changed_iv_picture;
		TextView message_center_detail_changed_tv_time;
		TextView message_center_detail_changed_tv_title;
		TextView message_center_detail_changed_tv_text;
		TextView message_center_detail_changed_tv_coupon;
		/**
		 * Holds the coupon label's text from the layout so a state "0" row can restore it after a
		 * recycled view showed other text.
		 */
		CharSequence message_center_detail_changed_tv_coupon_default;

	}

	/**
	 * Stays null until the first list is bound, either from the cache in initData or by handler
	 * after a refresh.
	 */
	private MyAdapter adapter;

	/** message适配器 */
	private class MyAdapter extends BaseAdapter {
		private List<MsgType> msgTypeListList;

		public List<MsgType> getMsgTypeListList() {
			return msgTypeListList;
		}

		private MyAdapter(List<MsgType> msgTypeListList) {
			this.msgTypeListList = msgTypeListList;
		}

		/**
		 * Changes the list in place, so notifyDataSetChanged must follow for the rows to update.
		 */
		public void addList(List<MsgType> msg) {
			msgTypeListList.addAll(msg);
		}

		@Override
		public int getCount() {
			return msgTypeListList.size();
		}

		@Override
		public Object getItem(int position) {
			return msgTypeListList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the position itself as the id, because the rows have no stable key.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder;
			if (view == null) {
				view = MessageCenterDetailActivity.this.getLayoutInflater()
						.inflate(R.layout.message_center_detail_changed_item,
								null);
				viewHolder = new ViewHolder();
				viewHolder.message_center_detail_changed_iv_picture = (ImageView) view
						.findViewById(R.id.message_center_detail_changed_iv_picture);
				viewHolder.message_center_detail_changed_tv_time = (TextView) view
						.findViewById(R.id.message_center_detail_changed_tv_time);
				viewHolder.message_center_detail_changed_tv_title = (TextView) view
						.findViewById(R.id.message_center_detail_changed_tv_title);
				viewHolder.message_center_detail_changed_tv_text = (TextView) view
						.findViewById(R.id.message_center_detail_changed_tv_text);
				viewHolder.message_center_detail_changed_tv_coupon = (TextView) view
						.findViewById(R.id.message_center_detail_changed_tv_coupon);
				// Captured once per inflated view, before any row text overwrites the label.
				viewHolder.message_center_detail_changed_tv_coupon_default = viewHolder.message_center_detail_changed_tv_coupon
						.getText();
				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			if (msgTypeListList != null && msgTypeListList.size() > 0) {
				final MsgType msgType = msgTypeListList.get(position);
				if (msgType != null) {
					viewHolder.message_center_detail_changed_tv_time
							.setText(msgType.getSendTime());
					viewHolder.message_center_detail_changed_tv_title
							.setText(msgType.getMsgTitle());
					viewHolder.message_center_detail_changed_tv_text
							.setText(msgType.getMsgContent());
					// Clears the image when there is no picture URL, so a recycled row does not
					// keep the previous row's picture.
					if (msgType.getMsgPic() != null
							&& !msgType.getMsgPic().equals("")) {
						mAbImageDownloader.display(
								viewHolder.message_center_detail_changed_iv_picture,
								msgType.getMsgPic());
					} else {
						viewHolder.message_center_detail_changed_iv_picture
								.setImageDrawable(null);
					}

					// Only category "2" shows the coupon label; the label is hidden for "1" and
					// "3".
					if (id.equals("1")) {
						viewHolder.message_center_detail_changed_tv_coupon
								.setVisibility(View.GONE);
					} else if (id.equals("2")) {
						viewHolder.message_center_detail_changed_tv_coupon
								.setVisibility(View.VISIBLE);
						// State "1" points to the coupon list and state "0" restores the label's
						// layout text. Any other state keeps whatever text the recycled view last
						// had.
						if (msgType.getState() != null
								&& msgType.getState().equals("1")) {
							viewHolder.message_center_detail_changed_tv_coupon
									.setText("去我的优惠券中查看");
						} else if (msgType.getState() != null
								&& msgType.getState().equals("0")) {
							viewHolder.message_center_detail_changed_tv_coupon
									.setText(viewHolder.message_center_detail_changed_tv_coupon_default);

						}
					} else if (id.equals("3")) {
						viewHolder.message_center_detail_changed_tv_coupon
								.setVisibility(View.GONE);
					}

					// A fresh listener is set on every bind, so a recycled row always acts on its
					// current message.
					viewHolder.message_center_detail_changed_tv_coupon
							.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (msgType.getState() != null
											&& msgType.getState().equals("1")) {
										startActivity(new Intent(
												MessageCenterDetailActivity.this,
												MyCouponActivity.class));
									} else if (msgType.getState() != null
											&& msgType.getState().equals("0")) {
										// Shown while the claim request runs and hidden only when
										// it reports what 0.
										progressLayout
												.setVisibility(View.VISIBLE);
										Handler hanlder = new Handler() {
											@Override
											public void handleMessage(
													android.os.Message msg) {
												super.handleMessage(msg);
												if (msg.what == 0) {
													progressLayout
															.setVisibility(View.GONE);
													Toast.makeText(
															getApplication(),
															"优惠券领取成功",
															Toast.LENGTH_LONG)
															.show();
													// On a successful claim, refreshes the first page
													// through the main handler with type 1, so the list
													// and the cache are rebuilt and show the new state.
													type = 1;
													MessageReq
															.getMsgInfoList(
																	getApplication(),
																	handler,
																	"1",
																	"10",
																	id,
																	"",
																	account_id);
												}
											}
										};
										// Reads the coupon from the adapter's list at click time,
										// using the position captured when the row was bound.
										CouponReq
												.receiveCouPon(
														getApplication(),
														account_id,
														"0",
														msgTypeListList.get(
																position)
																.getCoupon(),
														hanlder);
									}
								}
							});

				}
			}
			return view;
		}
	}
}
