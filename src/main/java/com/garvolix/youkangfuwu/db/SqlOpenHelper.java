/*
 * Creates and versions the app's local SQLite database with seven tables: Banner, OperatorPackage,
 * TreasurePackage, Msg, AddressInfo, ShopCar and LbossInfo. The framework calls onCreate on the
 * first open and onUpgrade when the stored version is lower than VERSION. onUpgrade drops every
 * table and rebuilds them, so any upgrade discards all stored rows. Both constructors pass the
 * fixed NAME and VERSION constants to the superclass.
 */
package com.garvolix.youkangfuwu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SqlOpenHelper extends SQLiteOpenHelper
{
	/**
	 * Raising this number makes onUpgrade run on existing installs, which erases every table's
	 * contents.
	 */
	private static final int VERSION = 4;
	private static final String NAME = "youkangDB";
	
	/**
	 * The name and version arguments are ignored; only context and factory reach the superclass.
	 */
	public SqlOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
	{
		super(context, NAME, factory, VERSION);
	}

	public SqlOpenHelper(Context context)
	{
		super(context, NAME, null, VERSION);
	}
	
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE Banner (id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "picurl TEXT,theme VARCHAR,addtime VARCHAR,updatetime VARCHAR,jumptype VARCHAR,website VARCHAR)");
		db.execSQL("CREATE TABLE OperatorPackage (id INTEGER PRIMARY KEY,"
				+ "operator VARCHAR,package_name VARCHAR," + 
				"package_introduction TEXT,device_deploy VARCHAR," + 
				"operator_8word TEXT," + 
				"operator_9word TEXT," + 
				"operator_slogan TEXT,html_url TEXT," + 
				"share_content TEXT,share_pic TEXT," +
				"filename VARCHAR,order_online_url TEXT," + 
				"sms_sender VARCHAR,sms_order VARCHAR)");
		db.execSQL("CREATE TABLE TreasurePackage (id INTEGER PRIMARY KEY," +
				"package_pic TEXT, package_name VARCHAR,package_introduction TEXT," + 
				"device_deploy VARCHAR, share_content TEXT," + 
				"share_pic TEXT,yiyangbao_8word TEXT," + 
				"yiyangbao_slogan TEXT,html_url TEXT," + 
				"filename VARCHAR,order_online_url TEXT," + 
				"sms_sender VARCHAR,sms_order VARCHAR)");
		// last_record_time has no declared type, so SQLite gives it no type affinity and stores
		// each value as it is given.
		db.execSQL("CREATE TABLE Msg (_id integer primary key,type integer, meid text,account_id text,last_record_time)");
		db.execSQL("CREATE TABLE AddressInfo (id integer primary key,name VARCHAR, province VARCHAR,city VARCHAR,district VARCHAR,address VARCHAR,tel VARCHAR,commonAdd integer)");
		// Prices, stock and num are stored as text rather than numbers. imgObj is the only BLOB
		// column in the schema.
		db.execSQL("CREATE TABLE ShopCar (id integer primary key,item_type VARCHAR, item_name VARCHAR, item_id VARCHAR,fk_supplier_id VARCHAR,fk_item_type_id VARCHAR,market_price VARCHAR,actual_price VARCHAR,stock VARCHAR,sales_volume VARCHAR,property VARCHAR,packing VARCHAR,img_url VARCHAR,score VARCHAR,item_tag VARCHAR,imgObj BLOB,isSell VARCHAR,num VARCHAR)");
		db.execSQL("CREATE TABLE LbossInfo (id integer primary key,account_id VARCHAR, nick_name VARCHAR, avatar_url VARCHAR)");
	}
	
	/**
	 * oldVersion and newVersion are not read, so a jump of one version or several versions has the
	 * same result.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		db.execSQL("DROP TABLE IF EXISTS Banner");
		db.execSQL("DROP TABLE IF EXISTS OperatorPackage");
		db.execSQL("DROP TABLE IF EXISTS TreasurePackage");
		db.execSQL("DROP TABLE IF EXISTS Msg");
		db.execSQL("DROP TABLE IF EXISTS AddressInfo");
		db.execSQL("DROP TABLE IF EXISTS ShopCar");
		db.execSQL("DROP TABLE IF EXISTS LbossInfo");
		// Rebuilding through onCreate keeps the upgraded schema identical to a fresh install.
		onCreate(db);
	}
}
