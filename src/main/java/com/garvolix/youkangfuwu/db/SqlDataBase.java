/*
 * Stores and reads the app's local SQLite data for saved addresses, home-page banners, operator
 * packages, treasure packages, cart items and linked user profiles, and runs batches of raw SQL.
 * Every method gets its database from the one SqlOpenHelper, through getWritableDatabase, and does
 * its work in a single call. Each read maps one cursor row to one entity by column name and closes
 * the cursor before returning. The delete-all methods for Banner, OperatorPackage and
 * TreasurePackage drop the table and create it again, so their CREATE statements set that table's
 * columns from then on. batchUpdate closes the helper when it finishes, and later calls open it
 * again through getWritableDatabase.
 */
package com.garvolix.youkangfuwu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garvolix.youkangfuwu.classify.ClassifyItem;
import com.garvolix.youkangfuwu.entity.AddressInfo;
import com.garvolix.youkangfuwu.entity.OperatorPackage;
import com.garvolix.youkangfuwu.entity.OperatorPoster;
import com.garvolix.youkangfuwu.entity.TreasurePackage;
import com.garvolix.youkangfuwu.service_hall.user_info.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库 SqlDataBase.java
 */
public class SqlDataBase {
  private static final String TAG = "SqlDataBase";

  /**
   * Single source of database handles for every method; SQLiteOpenHelper keeps one open database
   * and hands the same instance back on each getWritableDatabase call until it is closed.
   */
  private SqlOpenHelper openHelper;

  SQLiteDatabase db;

  /**
   * Calls getWritableDatabase once and discards the result, so the database file is created or
   * upgraded here rather than on the first read or write.
   */
  public SqlDataBase(Context context) {
    openHelper = new SqlOpenHelper(context);
    openHelper.getWritableDatabase();
  }

  /**
   * 关闭数据库
   */
  public void close() {
    // After close, any later method call reopens the database through getWritableDatabase.
    if (openHelper != null) {
      openHelper.close();
    }
  }

  /**
   * 地址信息
   */

  public void addAddressInfo(AddressInfo addressInfo) {
    // id is not among the inserted columns, so the new row's id comes from the table, not from
    // addressInfo.getId(); execSQL throws if the statement fails.
    SQLiteDatabase db = openHelper.getWritableDatabase();
    db.execSQL(
        "INSERT INTO AddressInfo (name,province,city,district,address,tel,commonAdd) VALUES(?,?,?,?,?,?,?)",
        new Object[] {

            addressInfo.getName(), addressInfo.getProvince(), addressInfo.getCity(),
            addressInfo.getDistrict(), addressInfo.getAddress(), addressInfo.getTel(),
            addressInfo.getCommonAdd(),

        });
  }

  /**
   * Writes every field of add over row id. When add is marked as the common address, the method
   * also clears the flag on every other row, so at most one row keeps commonAdd 1 after a
   * successful call.
   */
  public int updateAddressInfo(int id, AddressInfo add) {
    SQLiteDatabase db = openHelper.getWritableDatabase();
    ContentValues values = new ContentValues();
    values.put("name", add.getName());
    values.put("province", add.getProvince());
    values.put("city", add.getCity());
    values.put("district", add.getDistrict());
    values.put("address", add.getAddress());
    values.put("tel", add.getTel());
    values.put("commonAdd", add.getCommonAdd());

    // The common case returns 1 even if no row has this id. The other case returns update's count
    // of changed rows, 0 for an unknown id.
    if (add.getCommonAdd() == 1) {
      db.update("AddressInfo", values, "id=?", new String[] {id + ""});
      // Runs after the update, so the target row already holds commonAdd 1 when the other rows are
      // reset.
      updateAllCommonInfo(id);
    } else {
      return db.update("AddressInfo", values, "id=?", new String[] {id + ""});
    }

    return 1;
  }

  /**
   * Clears the common flag on every address row in one statement and returns 1 whatever the row
   * count, including for an empty table.
   */
  public int updateAllCommonInfo() {
    SQLiteDatabase db = openHelper.getWritableDatabase();
    db.execSQL("update AddressInfo set commonAdd=0");
    return 1;
  }

  /**
   * Clears commonAdd on every row except id by reading all rows first and updating them one at a
   * time; the updates are separate statements, not one transaction.
   */
  public int updateAllCommonInfo(int id) {
    SQLiteDatabase db = openHelper.getWritableDatabase();
    List<AddressInfo> list_info = getAllAddressInfo();

    for (AddressInfo info : list_info) {

      // With stored ids 1, 2 and 3 and id 2, rows 1 and 3 are set to 0 and row 2 keeps its value.
      if (info.getId() != id) {
        ContentValues values = new ContentValues();
        values.put("commonAdd", 0);
        db.update("AddressInfo", values, "id=?", new String[] {info.getId() + ""});
      }

    }

    return 1;
  }

  /**
   * Returns how many rows were removed: 1 for an existing id, 0 for an unknown one.
   */
  public int deleteItemAddressInfo(int id) {
    SQLiteDatabase db = openHelper.getWritableDatabase();
    return db.delete("AddressInfo", "id=?", new String[] {id + ""});
  }

  /**
   * Returns every address row in the table's natural order, or an empty list when there are none.
   */
  public List<AddressInfo> getAllAddressInfo() {
    List<AddressInfo> addressInfoss = new ArrayList<AddressInfo>();
    SQLiteDatabase db = openHelper.getWritableDatabase();
    Cursor cursor = db.rawQuery("select * from AddressInfo", null);
    while (cursor.moveToNext()) {

      AddressInfo info = new AddressInfo();
      // Each column name must exist in the table; getColumnIndex returns -1 for an unknown name,
      // and the cursor read then fails.
      info.setId(cursor.getInt(cursor.getColumnIndex("id")));
      info.setName(cursor.getString(cursor.getColumnIndex("name")));
      info.setProvince(cursor.getString(cursor.getColumnIndex("province")));
      info.setCity(cursor.getString(cursor.getColumnIndex("city")));
      info.setDistrict(cursor.getString(cursor.getColumnIndex("district")));
      info.setAddress(cursor.getString(cursor.getColumnIndex("address")));
      info.setTel(cursor.getString(cursor.getColumnIndex("tel")));
      info.setCommonAdd(cursor.getInt(cursor.getColumnIndex("commonAdd")));
      addressInfoss.add(info);
    }
    cursor.close();

    return addressInfoss;
  }

  /**
   * 轮播图更新
   *
   * @param operatorPoster
   */

  public void addBanner(OperatorPoster operatorPoster) {
    // Banner rows have no key taken from operatorPoster; each call adds a new row, so adding the
    // same poster twice stores it twice.
    SQLiteDatabase db = openHelper.getWritableDatabase();
    db.execSQL(
        "INSERT INTO Banner (picurl,theme,addtime,updatetime,jumptype,website) VALUES(?,?,?,?,?,?)",
        new Object[] {operatorPoster.getPicurl(), operatorPoster.getTheme(),
            operatorPoster.getAddtime(), operatorPoster.getUpdatetime(),
            operatorPoster.getJumptype(), operatorPoster.getWebsite()});
  }

  /**
   * 获取所有首页海报
   * 
   * @return
   */
  public ArrayList<OperatorPoster> getAllBanner() {
    // The id column is not read, so the returned posters carry only their content fields.
    ArrayList<OperatorPoster> bannerList = new ArrayList<OperatorPoster>();
    SQLiteDatabase db = openHelper.getWritableDatabase();
    Cursor cursor = db.rawQuery("select * from Banner", null);
    while (cursor.moveToNext()) {
      OperatorPoster info = new OperatorPoster();
      info.setPicurl(cursor.getString(cursor.getColumnIndex("picurl")));
      info.setTheme(cursor.getString(cursor.getColumnIndex("theme")));
      info.setAddtime(cursor.getString(cursor.getColumnIndex("addtime")));
      info.setUpdatetime(cursor.getString(cursor.getColumnIndex("updatetime")));
      // jumptype is declared VARCHAR in the schema below, but it is read as an int here; SQLite
      // converts the stored value on read.
      info.setJumptype(cursor.getInt(cursor.getColumnIndex("jumptype")));
      info.setWebsite(cursor.getString(cursor.getColumnIndex("website")));
      bannerList.add(info);
    }
    cursor.close();
    return bannerList;
  }

  /**
   * 更新图片
   * 
   * @param picurl
   * @param newPicurl
   * @return
   */
  public boolean updateBanner(String picurl, String newPicurl) {
    boolean b = false;
    SQLiteDatabase db = openHelper.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put("picurl", newPicurl);
    // Matches on the old picurl, not on id, so every row sharing that URL is changed; the method
    // returns true if at least one row matched.
    int count = db.update("Banner", values, "picurl=?", new String[] {picurl});
    b = (count != 0);
    return b;
  }

  public void deleteAllBanner() {
    SQLiteDatabase db = openHelper.getWritableDatabase();
    // Drop and create empties the table. Any column that getAllBanner or addBanner uses must
    // appear in this CREATE statement, or those calls fail afterwards.
    db.execSQL("DROP TABLE IF EXISTS Banner");
    db.execSQL(
        "CREATE TABLE Banner (id INTEGER PRIMARY KEY AUTOINCREMENT,picurl TEXT,theme VARCHAR,addtime VARCHAR,updatetime VARCHAR,jumptype VARCHAR,website VARCHAR)");

  }

  /**
   * 首页
   *
   * @param operatorPackage
   */
  public void addOperator(OperatorPackage operatorPackage) {
    SQLiteDatabase db = openHelper.getWritableDatabase();
    // The id comes from operatorPackage and is the table's INTEGER PRIMARY KEY in the schema
    // below, so inserting an id that already exists makes execSQL throw instead of replacing the
    // row.
    db.execSQL(
        "INSERT INTO OperatorPackage (id,operator,package_name,package_introduction,device_deploy,operator_8word,operator_9word,operator_slogan,html_url,share_content,share_pic,filename,order_online_url,sms_sender,sms_order) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
        new Object[] {operatorPackage.getId(), operatorPackage.getOperator(),
            operatorPackage.getPackage_name(), operatorPackage.getPackage_introduction(),
            operatorPackage.getDevice_deploy(), operatorPackage.getOperator_8word(),
            operatorPackage.getOperator_9word(), operatorPackage.getOperator_slogan(),
            operatorPackage.getHtml_url(), operatorPackage.getShare_content(),
            operatorPackage.getShare_pic(), operatorPackage.getFilename(),
            operatorPackage.getOrder_online_url(), operatorPackage.getSms_sender(),
            operatorPackage.getSms_order()});
  }

  /**
   * 获取所有运营商套餐
   * 
   * @return
   */
  public ArrayList<OperatorPackage> getAllOperator() {
    ArrayList<OperatorPackage> operatorList = new ArrayList<OperatorPackage>();
    SQLiteDatabase db = openHelper.getWritableDatabase();
    // Sorted by id, highest first; getAllTreasure sorts its table the other way.
    Cursor cursor = db.rawQuery("select * from OperatorPackage order by id desc", null);
    while (cursor.moveToNext()) {
      OperatorPackage info = new OperatorPackage();
      info.setId(cursor.getInt(cursor.getColumnIndex("id")));
      info.setOperator(cursor.getString(cursor.getColumnIndex("operator")));
      info.setPackage_name(cursor.getString(cursor.getColumnIndex("package_name")));
      info.setPackage_introduction(cursor.getString(cursor.getColumnIndex("package_introduction")));
      info.setDevice_deploy(cursor.getString(cursor.getColumnIndex("device_deploy")));
      info.setOperator_8word(cursor.getString(cursor.getColumnIndex("operator_8word")));
      info.setOperator_9word(cursor.getString(cursor.getColumnIndex("operator_9word")));
      info.setOperator_slogan(cursor.getString(cursor.getColumnIndex("operator_slogan")));
      info.setHtml_url(cursor.getString(cursor.getColumnIndex("html_url")));
      info.setShare_content(cursor.getString(cursor.getColumnIndex("share_content")));
      info.setShare_pic(cursor.getString(cursor.getColumnIndex("share_pic")));
      info.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
      info.setOrder_online_url(cursor.getString(cursor.getColumnIndex("order_online_url")));
      info.setSms_sender(cursor.getString(cursor.getColumnIndex("sms_sender")));
      info.setSms_order(cursor.getString(cursor.getColumnIndex("sms_order")));
      operatorList.add(info);
    }
    cursor.close();
    return operatorList;
  }

  /**
   * 获取单个运营商套餐
   * 
   * @return
   */
  public ArrayList<OperatorPackage> getOperator(int id) {
    ArrayList<OperatorPackage> operatorList = new ArrayList<OperatorPackage>();
    SQLiteDatabase db = openHelper.getWritableDatabase();
    // The id is bound as a string argument; because id is the primary key, the list holds either
    // no package or one package.
    Cursor cursor = db.rawQuery("select * from OperatorPackage where id=?", new String[] {id + ""});
    while (cursor.moveToNext()) {
      OperatorPackage info = new OperatorPackage();
      info.setId(cursor.getInt(cursor.getColumnIndex("id")));
      info.setOperator(cursor.getString(cursor.getColumnIndex("operator")));
      info.setPackage_name(cursor.getString(cursor.getColumnIndex("package_name")));
      info.setPackage_introduction(cursor.getString(cursor.getColumnIndex("package_introduction")));
      info.setDevice_deploy(cursor.getString(cursor.getColumnIndex("device_deploy")));
      info.setOperator_8word(cursor.getString(cursor.getColumnIndex("operator_8word")));
      info.setOperator_9word(cursor.getString(cursor.getColumnIndex("operator_9word")));
      info.setOperator_slogan(cursor.getString(cursor.getColumnIndex("operator_slogan")));
      info.setHtml_url(cursor.getString(cursor.getColumnIndex("html_url")));
      info.setShare_content(cursor.getString(cursor.getColumnIndex("share_content")));
      info.setShare_pic(cursor.getString(cursor.getColumnIndex("share_pic")));
      info.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
      info.setOrder_online_url(cursor.getString(cursor.getColumnIndex("order_online_url")));
      info.setSms_sender(cursor.getString(cursor.getColumnIndex("sms_sender")));
      info.setSms_order(cursor.getString(cursor.getColumnIndex("sms_order")));
      operatorList.add(info);
    }
    cursor.close();
    return operatorList;
  }

  /**
   * 更新html
   * 
   * @param id
   * @param html_url
   * @return
   */
  public boolean updateOperatorHtmlUrl(int id, String html_url) {
    boolean b = false;
    SQLiteDatabase db = openHelper.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put("html_url", html_url);
    // Returns true only when a row with this id exists; the other columns are left as they were.
    int count = db.update("OperatorPackage", values, "id=?", new String[] {id + ""});
    b = (count != 0);
    return b;
  }

  /**
   * 更新分享图
   * 
   * @param id
   * @param share_pic
   * @return
   */
  public boolean updateOperatorSharePic(int id, String share_pic) {
    boolean b = false;
    SQLiteDatabase db = openHelper.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put("share_pic", share_pic);
    // Same pattern as updateOperatorHtmlUrl: writes one column on one id and reports whether a row
    // was found.
    int count = db.update("OperatorPackage", values, "id=?", new String[] {id + ""});
    b = (count != 0);
    return b;
  }

  /**
   * Resets the table by dropping and recreating it with the column list below, which addOperator
   * and the readers depend on.
   */
  public void deletAllOperator() {
    SQLiteDatabase db = openHelper.getWritableDatabase();
    db.execSQL("DROP TABLE IF EXISTS OperatorPackage");
    db.execSQL(
        "CREATE TABLE OperatorPackage (id INTEGER PRIMARY KEY,operator VARCHAR,package_name VARCHAR,package_introduction TEXT,device_deploy VARCHAR,operator_8word TEXT,operator_9word TEXT,operator_slogan TEXT,html_url TEXT,share_content TEXT,share_pic TEXT,filename VARCHAR,order_online_url TEXT,sms_sender VARCHAR,sms_order VARCHAR)");
    // Runs on the freshly created table, which is already empty, so no rows are left after this
    // call.
    db.execSQL("DELETE FROM OperatorPackage");

  }

  /**
   * 宝藏包
   * 
   * @param treasurePackage
   */

  public void addTreasure(TreasurePackage treasurePackage) {
    SQLiteDatabase db = openHelper.getWritableDatabase();
    // Column order in the statement must match the order of the 14 values in the array; the two
    // lists are paired by position, not by name.
    db.execSQL(
        "INSERT INTO TreasurePackage (id,package_pic,package_name,package_introduction,device_deploy,share_content,share_pic,yiyangbao_8word,yiyangbao_slogan,html_url,filename,order_online_url,sms_sender,sms_order) VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
        new Object[] {treasurePackage.getId(), treasurePackage.getPackage_pic(),
            treasurePackage.getPackage_name(), treasurePackage.getPackage_introduction(),
            treasurePackage.getDevice_deploy(), treasurePackage.getShare_content(),
            treasurePackage.getShare_pic(), treasurePackage.getYiyangbao_8word(),
            treasurePackage.getYiyangbao_slogan(), treasurePackage.getHtml_url(),
            treasurePackage.getFilename(), treasurePackage.getOrder_online_url(),
            treasurePackage.getSms_sender(), treasurePackage.getSms_order()});
  }

  /**
   * 获取所有宝藏包
   * 
   * @return
   */
  public ArrayList<TreasurePackage> getAllTreasure() {
    ArrayList<TreasurePackage> treasureList = new ArrayList<TreasurePackage>();
    SQLiteDatabase db = openHelper.getWritableDatabase();
    // Sorted by id, lowest first.
    Cursor cursor = db.rawQuery("select * from TreasurePackage order by id asc", null);
    while (cursor.moveToNext()) {
      TreasurePackage info = new TreasurePackage();
      info.setId(cursor.getInt(cursor.getColumnIndex("id")));
      info.setPackage_pic(cursor.getString(cursor.getColumnIndex("package_pic")));
      info.setPackage_name(cursor.getString(cursor.getColumnIndex("package_name")));
      info.setPackage_introduction(cursor.getString(cursor.getColumnIndex("package_introduction")));
      info.setDevice_deploy(cursor.getString(cursor.getColumnIndex("device_deploy")));
      info.setShare_content(cursor.getString(cursor.getColumnIndex("share_content")));
      info.setShare_pic(cursor.getString(cursor.getColumnIndex("share_pic")));
      info.setYiyangbao_8word(cursor.getString(cursor.getColumnIndex("yiyangbao_8word")));
      info.setYiyangbao_slogan(cursor.getString(cursor.getColumnIndex("yiyangbao_slogan")));
      info.setHtml_url(cursor.getString(cursor.getColumnIndex("html_url")));
      info.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
      info.setOrder_online_url(cursor.getString(cursor.getColumnIndex("order_online_url")));
      info.setSms_sender(cursor.getString(cursor.getColumnIndex("sms_sender")));
      info.setSms_order(cursor.getString(cursor.getColumnIndex("sms_order")));
      treasureList.add(info);
    }
    cursor.close();
    return treasureList;
  }

  /**
   * 获取单个宝藏包
   * 
   * @return
   */
  public ArrayList<TreasurePackage> getTreasure(int id) {
    ArrayList<TreasurePackage> treasureList = new ArrayList<TreasurePackage>();
    SQLiteDatabase db = openHelper.getWritableDatabase();
    // Returns an empty list when no treasure package has this id, otherwise a list of one.
    Cursor cursor = db.rawQuery("select * from TreasurePackage where id=?", new String[] {id + ""});
    while (cursor.moveToNext()) {
      TreasurePackage info = new TreasurePackage();
      info.setId(cursor.getInt(cursor.getColumnIndex("id")));
      info.setPackage_pic(cursor.getString(cursor.getColumnIndex("package_pic")));
      info.setPackage_name(cursor.getString(cursor.getColumnIndex("package_name")));
      info.setPackage_introduction(cursor.getString(cursor.getColumnIndex("package_introduction")));
      info.setDevice_deploy(cursor.getString(cursor.getColumnIndex("device_deploy")));
      info.setShare_content(cursor.getString(cursor.getColumnIndex("share_content")));
      info.setShare_pic(cursor.getString(cursor.getColumnIndex("share_pic")));
      info.setYiyangbao_8word(cursor.getString(cursor.getColumnIndex("yiyangbao_8word")));
      info.setYiyangbao_slogan(cursor.getString(cursor.getColumnIndex("yiyangbao_slogan")));
      info.setHtml_url(cursor.getString(cursor.getColumnIndex("html_url")));
      info.setFilename(cursor.getString(cursor.getColumnIndex("filename")));
      info.setOrder_online_url(cursor.getString(cursor.getColumnIndex("order_online_url")));
      info.setSms_sender(cursor.getString(cursor.getColumnIndex("sms_sender")));
      info.setSms_order(cursor.getString(cursor.getColumnIndex("sms_order")));
      treasureList.add(info);
    }
    cursor.close();
    return treasureList;
  }

  /**
   * 更新图片
   * 
   * @param id
   * @param package_pic
   * @return
   */
  public boolean updateTreasurePackagePic(int id, String package_pic) {
    boolean b = false;
    SQLiteDatabase db = openHelper.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put("package_pic", package_pic);
    // Changes only package_pic on row id and returns false when no such row exists.
    int count = db.update("TreasurePackage", values, "id=?", new String[] {id + ""});
    b = (count != 0);
    return b;
  }

  /**
   * 更新html
   * 
   * @param id
   * @param html_url
   * @return
   */
  public boolean updateTreasure(int id, String html_url) {
    boolean b = false;
    SQLiteDatabase db = openHelper.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put("html_url", html_url);
    // Despite the general name, only html_url is written.
    int count = db.update("TreasurePackage", values, "id=?", new String[] {id + ""});
    b = (count != 0);
    return b;
  }

  /**
   * 更新分享图
   * 
   * @param id
   * @param share_pic
   * @return
   */
  public boolean updateTreasureSharePic(int id, String share_pic) {
    boolean b = false;
    SQLiteDatabase db = openHelper.getWritableDatabase();

    ContentValues values = new ContentValues();
    values.put("share_pic", share_pic);
    // Writes only share_pic on row id, returning true when exactly that row was found and updated.
    int count = db.update("TreasurePackage", values, "id=?", new String[] {id + ""});
    b = (count != 0);
    return b;
  }

  /**
   * Drops and recreates TreasurePackage; the CREATE below fixes the columns that addTreasure and
   * the readers expect.
   */
  public void deleteAllTreasure() {
    SQLiteDatabase db = openHelper.getWritableDatabase();
    db.execSQL("DROP TABLE IF EXISTS TreasurePackage");
    db.execSQL(
        "CREATE TABLE TreasurePackage (id INTEGER PRIMARY KEY,package_pic TEXT, package_name VARCHAR,package_introduction TEXT,device_deploy VARCHAR, share_content TEXT,share_pic TEXT,yiyangbao_8word TEXT,yiyangbao_slogan TEXT,html_url TEXT,filename VARCHAR,order_online_url TEXT,sms_sender VARCHAR,sms_order VARCHAR)");
  }

  /**
   * 获取所有购物车
   * 
   * @return
   */
  public ArrayList<ClassifyItem> getShopCar() {
    ArrayList<ClassifyItem> shopList = new ArrayList<ClassifyItem>();
    SQLiteDatabase db = openHelper.getWritableDatabase();
    // Every ShopCar row becomes a ClassifyItem, with all values read as strings, including prices,
    // stock and num.
    Cursor cursor = db.rawQuery("select * from ShopCar", null);
    while (cursor.moveToNext()) {
      ClassifyItem shopCar = new ClassifyItem();
      shopCar.setItem_type(cursor.getString(cursor.getColumnIndex("item_type")));
      shopCar.setItem_name(cursor.getString(cursor.getColumnIndex("item_name")));
      shopCar.setItem_id(cursor.getString(cursor.getColumnIndex("item_id")));
      shopCar.setFk_supplier_id(cursor.getString(cursor.getColumnIndex("fk_supplier_id")));
      shopCar.setFk_item_type_id(cursor.getString(cursor.getColumnIndex("fk_item_type_id")));
      shopCar.setMarket_price(cursor.getString(cursor.getColumnIndex("market_price")));
      shopCar.setActual_price(cursor.getString(cursor.getColumnIndex("actual_price")));
      shopCar.setStock(cursor.getString(cursor.getColumnIndex("stock")));
      shopCar.setSales_volume(cursor.getString(cursor.getColumnIndex("sales_volume")));
      shopCar.setProperty(cursor.getString(cursor.getColumnIndex("property")));
      shopCar.setPacking(cursor.getString(cursor.getColumnIndex("packing")));
      // The thumbnail comes from the img_url column, and is_sell further down comes from isSell;
      // the table's column names differ from the field names here.
      shopCar.setThumbnail(cursor.getString(cursor.getColumnIndex("img_url")));
      shopCar.setScore(cursor.getString(cursor.getColumnIndex("score")));
      shopCar.setItem_tag(cursor.getString(cursor.getColumnIndex("item_tag")));
      shopCar.setNum(cursor.getString(cursor.getColumnIndex("num")));
      shopCar.setIs_sell(cursor.getString(cursor.getColumnIndex("isSell")));
      shopList.add(shopCar);
    }
    cursor.close();
    return shopList;
  }

  /**
   * 查询绑定用户信息
   * 
   * @param account_id
   * @return
   */
  public UserInfo.User getUserInfo(String account_id) {
    // Stays null when no LbossInfo row matches account_id, so callers get null instead of an empty
    // user.
    UserInfo.User user = null;
    SQLiteDatabase db = openHelper.getWritableDatabase();
    Cursor cursor = db.rawQuery("select * from LbossInfo where account_id=?",
        new String[] {String.valueOf(account_id)});
    // Each matching row replaces the previous user, so with several matches the last row the
    // cursor returns wins; only avatar and nickname are filled in.
    while (cursor.moveToNext()) {
      user = new UserInfo.User();
      user.setAvatarUrl(cursor.getString(cursor.getColumnIndex("avatar_url")));
      user.setNickName(cursor.getString(cursor.getColumnIndex("nick_name")));
    }
    cursor.close();
    return user;
  }

  /**
   * 批量命令 数据库更新以及插入命令 批量执行
   * 
   * @param sql_list
   * @return
   */
  public boolean batchUpdate(List<String> sql_list) {

    // Runs every statement in sql_list inside one transaction, so either all of them take effect
    // or none do; an empty list commits nothing and returns true.
    try {

      SQLiteDatabase sqliteDatabase = openHelper.getWritableDatabase();
      sqliteDatabase.beginTransaction();
      try {
        for (String sql : sql_list) {
          sqliteDatabase.execSQL(sql);
        }

        // Reached only when every statement ran without throwing; if any statement throws, this is
        // skipped and endTransaction rolls the whole batch back.
        sqliteDatabase.setTransactionSuccessful();
      } finally {
        // Always ends the transaction, committing or rolling back, before the outer handler sees
        // any exception.
        sqliteDatabase.endTransaction();
      }

      return true;
    } catch (Exception e) {
      e.printStackTrace();
    }
    finally {
      // Closes the helper on success and on failure alike, so the database instance this object's
      // other methods were using is closed after every batch.
      openHelper.close();
    }
    return false;

  }

}
