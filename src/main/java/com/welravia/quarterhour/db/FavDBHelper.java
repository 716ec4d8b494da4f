/*
 * SQLite helper for the local database that holds favourite products, businesses and
 * subscriptions, coupons, and search history. onCreate and onUpgrade call the same four create
 * methods. Each of these first drops its table and then builds a CREATE TABLE statement in a
 * StringBuffer, prints it to standard output and runs it. Because the upgrade path also drops, a
 * schema version change empties all four tables.
 */
package com.welravia.quarterhour.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavDBHelper extends SQLiteOpenHelper {
    /**
     * Table names are concatenated straight into the SQL, so they must stay valid SQLite
     * identifiers.
     */
    private static String DB_NAME = "myfav.db";
    private static String FAV_PRODUCT_TABLE = "product_table";
    private static String FAV_BUSINESS_TABLE = "content_table";
    private static String FAV_COUPON_TABLE = "coupon_table";
    private static String SEARCH_LIST_TABLE = "search_table";


    public FavDBHelper(Context context) {
        // Schema version 2; raising it makes SQLiteOpenHelper call onUpgrade, which drops and
        // rebuilds every table and loses stored rows.
        super(context, DB_NAME, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createProductTable(db);
        createBusinessTable(db);
        createCouponTable(db);
        createSearchTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration by version: an upgrade from any old version rebuilds the schema the same
        // way onCreate does.
        createProductTable(db);
        createBusinessTable(db);
        createCouponTable(db);
        createSearchTable(db);
    }

    //创建产品收藏table
    private void createProductTable(SQLiteDatabase db) {
        // Dropping first lets this method run on a database where the table already exists, which
        // is required when it is called from onUpgrade.
        db.execSQL("DROP TABLE IF EXISTS " + FAV_PRODUCT_TABLE + ";");
        StringBuffer stringBuffer = new StringBuffer();
        // Columns declared as long get NUMERIC affinity under SQLite's type rules; only the id
        // column is a true INTEGER PRIMARY KEY with AUTOINCREMENT.
        stringBuffer
                .append("CREATE TABLE " + FAV_PRODUCT_TABLE + " (")
                .append("id integer PRIMARY KEY AUTOINCREMENT,")
                .append("productid long,")
                .append("bussinessid long,")
                .append("productname TEXT,")
                .append("categoryid long,")
                .append("productno TEXT,")
                .append("producttype TEXT,")
                .append("lbsservice long,")
                .append("price long,")
                .append("unit TEXT,")
                .append("productinfo TEXT,")
                .append("servicelevel TEXT,")
                .append("feeinfo TEXT,")
                .append("abilitylevel TEXT,")
                .append("telinfo TEXT,")
                .append("opuserid TEXT,")
                .append("remark TEXT,")
                .append("productlogo TEXT);");

        // Each generated statement is also printed to standard output before it runs.
        System.out.println(stringBuffer.toString());
        db.execSQL((stringBuffer.toString()));
    }

    //创建商家及订阅收藏table
    private void createBusinessTable(SQLiteDatabase db) {
        // Same drop-then-create pattern for content_table, which holds businesses and
        // subscriptions; its price column is declared float and therefore has REAL affinity.
        db.execSQL("DROP TABLE IF EXISTS " + FAV_BUSINESS_TABLE + ";");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer
                .append("CREATE TABLE " + FAV_BUSINESS_TABLE + " (")
                .append("id integer PRIMARY KEY AUTOINCREMENT,")
                .append("contentid long,")
                .append("contentname TEXT,")
                .append("address TEXT,")
                .append("latitude TEXT,")
                .append("longitude TEXT,")
                .append("area long,")
                .append("radius long,")
                .append("viewCount long,")
                .append("phone TEXT,")
                .append("companyid long,")
                .append("contentlevel integer,")
                .append("createtime TEXT,")
                .append("description TEXT,")
                .append("tag TEXT,")
                .append("picUrl TEXT,")
                .append("price float,")
                .append("title TEXT,")
                .append("centerCategoryMessage TEXT,")
                .append("centerName TEXT,")
                .append("categoryName TEXT,")
                .append("alias TEXT,")
                .append("type long,")
                .append("message TEXT);");

        System.out.println(stringBuffer.toString());
        db.execSQL((stringBuffer.toString()));

    }


    private void createCouponTable(SQLiteDatabase db) {
        // Coupon table; validity dates are kept as TEXT both as formatted strings and as raw start
        // and end values.
        db.execSQL("DROP TABLE IF EXISTS " + FAV_COUPON_TABLE + ";");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer
                .append("CREATE TABLE " + FAV_COUPON_TABLE + " (")
                .append("id integer PRIMARY KEY AUTOINCREMENT,")
                .append("couponid long,")
                .append("couponname TEXT,")
                .append("coupondetail TEXT,")
                .append("couponpic TEXT,")
                .append("effectdatestartstring TEXT,")
                .append("effectdateendstring TEXT,")
                .append("effectdatestart TEXT,")
                .append("effectdateend TEXT,")
                .append("unlimited long,")
                .append("viewcount long,")
                .append("createtimestring TEXT,")
                .append("updatetimestring TEXT,")
                .append("modifier TEXT,")
                .append("updatetelcm TEXT,")
                .append("type long);");

        System.out.println(stringBuffer.toString());
        db.execSQL((stringBuffer.toString()));
    }

    //创建搜索历史
    private void createSearchTable(SQLiteDatabase db) {
        // Search history stores the query name, a numeric type and the time as TEXT; rows are
        // ordered only by the autoincrement id.
        db.execSQL("DROP TABLE IF EXISTS " + SEARCH_LIST_TABLE + ";");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer
                .append("CREATE TABLE " + SEARCH_LIST_TABLE + " (")
                .append("id integer PRIMARY KEY AUTOINCREMENT,")
                .append("name TEXT,")
                .append("type long,")
                .append("time TEXT);");

        System.out.println(stringBuffer.toString());
        db.execSQL((stringBuffer.toString()));
    }


}
