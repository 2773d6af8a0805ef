/*
 * Shows the elderly user's profile and lets the local nickname and avatar be changed. getUserInfo
 * requests the customer record for the stored phone. Its handler fills the text fields, loads the
 * nickname and avatar saved for that phone in the local database, and builds the list of user and
 * contact rows. A picked and cropped avatar returns through onActivityResult and is shown rounded,
 * then saved to the LbossInfo table. A new nickname returns with request code 100. user stays null
 * until the request returns.
 */
package com.garvolix.youkangfuwu.service_hall.user_info;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvolix.youkangfuwu.AppContext;
import com.garvolix.youkangfuwu.R;
import com.garvolix.youkangfuwu.activity.KeyInvalidActivty;
import com.garvolix.youkangfuwu.entity.LRBInfo;
import com.garvolix.youkangfuwu.help.UpdateNicknameActivity;
import com.garvolix.youkangfuwu.util.ImageProduce;
import com.garvolix.youkangfuwu.util.ImageTool;
import com.garvolix.youkangfuwu.util.MyToast;
import com.garvolix.youkangfuwu.util.SharedPrefUtil;
import com.garvolix.youkangfuwu.util.ToastHelper;
import com.garvolix.youkangfuwu.widget.PopButtonWindow;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 老人信息页面
 * 
 */
public class UserInfoActivity extends KeyInvalidActivty {

	private ImageView titleLeftBtn;
	private TextView tv_title;
	private ListView listView;
	private List<UserInfo.Contact> contactList;
	/**
	 * Null until the customer request succeeds; the nickname click and updateOrInsertData do
	 * nothing while it is null.
	 */
	private LRBInfo.Data user;
	private LinearLayout layout_loading;
	private ArrayList<String> dataList;
	private ArrayAdapter<String> adapter;
	
	private ImageView avatarIv;    //头像
	private TextView nickNameTv;    //昵称
	private TextView mTvName;       //姓名
	private TextView mTvTel;        //电话
	private TextView mTvAddress;    //地址
	private TextView mTvGender;     //性别
	private TextView mTvBrithdy;    //生日
	private TextView mTvBlood;      //血型
	RelativeLayout nickNameLayout;
	String file;
	ImageProduce produce;
	PopButtonWindow selectSharedPop;
	Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		produce = new ImageProduce(UserInfoActivity.this);
		initView();
		setListener();
		
		// Runs after initView, so the loading layout and text views it touches already exist.
		getUserInfo();
	}

	private void initView() {
		titleLeftBtn = (ImageView) findViewById(R.id.title_left);
		titleLeftBtn.setVisibility(View.VISIBLE);

		tv_title = (TextView) findViewById(R.id.title_title);
		tv_title.setText("老人信息");
		
		nickNameLayout = (RelativeLayout) findViewById(R.id.nickname_layout);

		listView = (ListView) findViewById(R.id.user_list_listview);
		
		avatarIv = (ImageView) findViewById(R.id.avatar_iv);
		nickNameTv = (TextView) findViewById(R.id.nick_name_tv);
		
		mTvName = (TextView) findViewById(R.id.info_tv_name);
		mTvTel = (TextView) findViewById(R.id.info_tv_tel);
		mTvAddress = (TextView) findViewById(R.id.info_tv_address);
		mTvGender = (TextView) findViewById(R.id.info_tv_gender);
		mTvBrithdy = (TextView) findViewById(R.id.info_tv_brithdy);
		mTvBlood = (TextView) findViewById(R.id.info_tv_blood);
		layout_loading = (LinearLayout) findViewById(R.id.progress_bar_layout);
	}

	private void setListener() {
		titleLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Row 0 is the user row that setUserInfo adds first. Every later row n is contact
				// n-1, and n is passed as the index the contact page shows in its title, so row 1
				// opens 联系人1.
				if(position == 0){
					intent.setClass(UserInfoActivity.this, UserInfoDetailActivity.class);
					intent.putExtra("user", user);
				}else {
					intent = new Intent(UserInfoActivity.this,ContactInfoDetailActivity.class);
					intent.putExtra("contact", (Serializable) contactList.get(position-1));
					intent.putExtra("index", position);
				}
				startActivity(intent);
			}
		});
		avatarIv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectImagePop();
			}
		});
		
		nickNameLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The mobile number is the key of the local nickname record, so the editor opens
				// only once the customer record has a non-empty one.
				if(user != null && user.getMobilephone() != null && !user.getMobilephone().equals("")){
				Intent intent = new Intent(UserInfoActivity.this,UpdateNicknameActivity.class);
				intent.putExtra("type", "lboss");
				intent.putExtra("account_id", user.getMobilephone());
				intent.putExtra("nickname", nickNameTv.getText().toString());
				startActivityForResult(intent, 100);
				}
			}
		});
	}
	
	
	/**
	 * 弹出选择头像的pop
	 */
	private void selectImagePop(){
		final View activityView = getLayoutInflater().inflate(
				R.layout.operator_detail, null);
		int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		selectSharedPop = new PopButtonWindow(this, activityView, screenWidth);
		ArrayList<Integer> btnStrs = new ArrayList<Integer>();
		btnStrs.add(R.string.from_album);
		btnStrs.add(R.string.from_camera);
		btnStrs.add(R.string.share_cancel_text);
		selectSharedPop.setText(btnStrs);
		selectSharedPop.setListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Buttons are told apart by comparing the clicked view's id with the same string
				// resource ids passed to setText, so a new button needs its string id in both
				// places.
				switch (v.getId()) {

				case R.string.share_cancel_text:
					selectSharedPop.dismiss();
					break;
				case R.string.from_album:
				case R.string.from_camera:
					selectImage(v.getId());
					selectSharedPop.dismiss();
					break;

				default:
					break;
				}

			}

		});
		selectSharedPop.setBackground(R.drawable.shared_bg);
		selectSharedPop.show(Gravity.BOTTOM, 0, 0);

	}
	
	/**
	 * 
	 * 图片选择
	 * @param id
	 */
	private void selectImage(int id){
		// The image action starts only when produce.checkBeforeAction() passes; otherwise a toast
		// reports that the SD card is unmounted.
		if (produce.checkBeforeAction()) {
			switch (id) {
			case R.string.from_album:

				produce.setActon(6);
				break;
			case R.string.from_camera:
				produce.setActon(7);
				break;

			default:
				break;
			}
			selectSharedPop.dismiss();
		} else {
			new ToastHelper(UserInfoActivity.this)
					.showToast(R.string.sdcard_unmounted);
		}

	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Image results are handled only on RESULT_OK, so a cancelled pick or crop leaves the
		// avatar unchanged.
		if(resultCode ==RESULT_OK){
		switch (requestCode) {
		// Code 3 leads to a crop step whose result comes back later as 4 or 5; only the cropped
		// file is shown and saved.
		case 3:
			// 相册获取图片后裁剪
			produce.startActionCrop();
			break;
		case 4:
		case 5:
			// 读取裁剪后的图片
			Uri corpPath = produce.getCorpPath();
			// This crop path is also what gets stored as avatar_url, and setUserBaseInfo later
			// reopens it as a file.
			file = corpPath.getPath();
			mBitmap = BitmapFactory.decodeFile(file);
			//显示时候的圆角
			mBitmap = ImageTool.toRoundBitmap(mBitmap);
			avatarIv.setImageBitmap(mBitmap);
			
			updateOrInsertData(file);
			break;
		default:
			break;
		}
		}
		// The nickname result is checked outside the RESULT_OK block, so any result that carries
		// data updates the shown name. setResult(40) then reports the change to the activity that
		// started this one.
		if (requestCode == 100) {
			if(data != null){
				nickNameTv.setText(data.getStringExtra("nickname"));
				setResult(40);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 设置用户信息
	 */
	private void setUserInfo(){
		// Rebuilds the list from scratch: one 使用人 row if user is set, then 联系人1 to 联系人N for N
		// contacts. With no user and no contacts, the list is empty.
		dataList = new ArrayList<String>();
		if(user != null){
			dataList.add("使用人");
		}
		if(contactList != null && contactList.size() != 0){
			for(int i = 0 ; i < contactList.size(); i++){
				dataList.add("联系人"+(i+1));
			}
		}
		adapter = new ArrayAdapter<String>(UserInfoActivity.this, R.layout.user_info_list_item, R.id.user_info_list_item_tv, dataList);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 获取老人信息
	 */
	private void getUserInfo(){
		
		layout_loading.setVisibility(View.VISIBLE);
		// The Handler is created on the thread that runs getUserInfo, the main thread from
		// onCreate, so handleMessage can touch the views directly.
		Handler handler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				// The loading layout is hidden for every reply, but only what == 0 is read as an
				// LRBInfo; any other message leaves the fields empty.
				layout_loading.setVisibility(View.GONE);
				if(msg.what == 0){
					LRBInfo userInfo = (LRBInfo) msg.obj;
					user = userInfo.getData();
					mTvName.setText(user.getName());
					mTvTel.setText(user.getMobilephone());
					mTvAddress.setText(user.getAddress1());
					
				// Gender "1" shows 男 and every other value shows 女; getGender() must not be null
				// here.
				if("1".equals(user.getGender().toString())){
					mTvGender.setText("男");
				}else{
					mTvGender.setText("女");
				}
				String birthday = user.getBirthday();
				if(birthday != null && !birthday.equals("")){
				// Keeps only the text before the first space, so a value like "abc def" shows as
				// "abc"; a value with no space is shown whole.
				int spaceIndex = birthday.indexOf(" ");
				mTvBrithdy.setText(spaceIndex >= 0 ? birthday.substring(0, spaceIndex) : birthday);
				}
				 if (user.getMobilephone() != null && !user.getMobilephone().equals("")) {
						setUserBaseInfo(user.getMobilephone());
					}
				mTvBlood.setText(user.getBloodType());
				setUserInfo();
				}
				return true;
			}
		});
		String phone = SharedPrefUtil.getPhone(getApplication(), "phoneLogin");
		UserInfoReq.getCustomer(handler, this, phone);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("老人信息");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("老人信息");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 保存头像路径，已有记录则更新，否则添加
	 * @param avatarUrl
	 *            头像文件路径
	 */
	private void updateOrInsertData(String avatarUrl) {
		if (user == null) {
			return;
		}
		// The local record is keyed by the mobile number, and whether one exists decides between
		// updating that row and inserting a new one.
		UserInfo.User userData = AppContext.db.getUserInfo(user.getMobilephone());
		
		List<String> list_sql = new ArrayList<String>();

		String sql = null;

		if (userData != null) { // 更新
			// An update changes only avatar_url; the stored nickname stays as it was.
			sql = "UPDATE LbossInfo set avatar_url='" + escapeSql(avatarUrl)+"'"
					+ " where account_id='" + escapeSql(user.getMobilephone()) + "'";
			list_sql.add(sql);
		} else { // 添加

			// A new row takes the account id, the nickname currently on screen and the avatar
			// path, each put through escapeSql into the placeholders below.
			sql = "INSERT INTO LbossInfo(account_id,nick_name,avatar_url)";

			sql += " VALUES('@accountId','@nickName','@avatarUrl')";

			sql = sql.replace("@accountId", escapeSql(user.getMobilephone()));

			sql = sql.replace("@nickName",
					escapeSql(nickNameTv.getText().toString())).
					replace("@avatarUrl", escapeSql(avatarUrl));

			list_sql.add(sql);
		}
		// The toast appears only when batchUpdate reports success; a failed write shows no
		// message.
		if (AppContext.db.batchUpdate(list_sql)) {
			MyToast.show(UserInfoActivity.this, "保存成功");
		}
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubling each single quote keeps a value inside its quoted literal, so a'b becomes a''b;
		// null is returned as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 设置上次用户的基本信息
	 */
	private void setUserBaseInfo(String accountId) {
		
		UserInfo.User userData = AppContext.db.getUserInfo(accountId);
		// With a saved record, the nickname is shown. The avatar is loaded only if its path is
		// non-empty and the file still exists. A missing file shows the default image, and an
		// empty path leaves the current image as it is.
		if (userData != null) {
			nickNameTv.setText(userData.getNickName());
			if (userData.getAvatarUrl() != null
					&& !userData.getAvatarUrl().equals("")) {
				File filePic = new File(userData.getAvatarUrl());
				if (filePic.exists()) {
					mBitmap = BitmapFactory.decodeFile(userData.getAvatarUrl());
					mBitmap = ImageTool.toRoundBitmap(mBitmap);
					avatarIv.setImageBitmap(mBitmap);
				} else {
					avatarIv.setImageResource(R.drawable.lboss_info_avatar);
				}
			}
		} else { //没有数据，需要显示默认头像
			avatarIv.setImageResource(R.drawable.lboss_info_avatar);
		}
		
		
	}
}
