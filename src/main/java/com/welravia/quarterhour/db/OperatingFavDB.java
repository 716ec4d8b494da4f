/*
 * Stores favourites and search history in a local SQLite database reached through a FavDBHelper,
 * using three favourite tables (products, content items, coupons) and one search-history table.
 * Each favourite kind has an insert, an existence check by id, a delete by id and a list-all read
 * that rebuilds entities from cursor columns. Search history is written by saveOrUpdateSearch,
 * which checks searchNameExist first so one row per name is kept with its latest time.
 * querySearchTable then lists names newest first. Callers normally share the one instance from
 * getInstance, which must be built with a Context before any query runs.
 */
package com.welravia.quarterhour.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welravia.network.domain.ContentTable;
import com.welravia.network.domain.CouponTable;
import com.welravia.network.domain.ProductTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class OperatingFavDB {

    /**
     * Helper that opens the database; every data method calls getWritableDatabase on it, so it
     * must be non-null before any of them runs.
     */
    private FavDBHelper favDB;
    /**
     * Shared instance handed out by getInstance; it keeps the Context given on the first call for
     * the life of the process.
     */
    private static OperatingFavDB operatingDB;

    /**
     * Creates the shared instance on the first call through the helper-building constructor; later
     * calls ignore their context and return that same object.
     */
    public static OperatingFavDB getInstance(Context context) {
        if (operatingDB == null)
            operatingDB = new OperatingFavDB(context, true);
        return operatingDB;
    }

    /**
     * Builds no helper and leaves favDB unset, so of this class's methods only close() checks for
     * that case.
     */
    public OperatingFavDB(Context context) {
    }

    public OperatingFavDB(Context context, boolean opendb) {
        favDB = new FavDBHelper(context);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, which is -1 when the insert fails; a null
     * entity also returns -1, so callers cannot tell the two cases apart. The database is opened
     * even when entity is null.
     */
    public long insertFavProductTable(ProductTable entity) {
        SQLiteDatabase db = favDB.getWritableDatabase();
        if (entity != null) {
            ContentValues content = new ContentValues();
            content.put("productid", entity.getProductid());
            content.put("bussinessid", entity.getBussinessid());
            content.put("productname", entity.getProductname());
            content.put("categoryid", entity.getCategoryid());
            content.put("productno", entity.getProductno());
            content.put("producttype", entity.getProducttype());
            content.put("lbsservice", entity.getLbsservice());
            content.put("price", entity.getPrice());
            content.put("unit", entity.getUnit());
            content.put("productinfo", entity.getProductinfo());
            content.put("servicelevel", entity.getServicelevel());
            content.put("feeinfo", entity.getFeeinfo());
            content.put("abilitylevel", entity.getAbilitylevel());
            content.put("telinfo", entity.getTelinfo());
            content.put("opuserid", entity.getOpuserid());
            content.put("remark", entity.getRemark());
            content.put("productlogo", entity.getProductlogo());
            return db.insert("product_table", null, content);
        }
        return -1;
    }

    /**
     * 查询收藏产品
     *
     * @param ProductId 产品ID
     */
    public boolean queryFavProduct(Long ProductId) {
        SQLiteDatabase db = favDB.getWritableDatabase();
        boolean rs = false;
        Cursor pCursor = null;
        try {
            // The id is joined into the SQL text, so a null ProductId yields "productid = null",
            // which matches no row and returns false.
            String sql = "select * from "
                    + "product_table"
                    + " where productid = " + ProductId + ";";
            pCursor = db.rawQuery(sql, null);
            if (pCursor != null && pCursor.getCount() > 0) {
                rs = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (pCursor != null) {
                pCursor.close();
            }
        }
        return rs;
    }

    /**
     * 删除产品
     *
     * @param ProductId 产品ID
     */
    public boolean delFavProduct(Long ProductId) {
        SQLiteDatabase db = favDB.getWritableDatabase();
        boolean rs = false;
        try {
            // The id is passed as a bound string argument, so SQLite compares it against the
            // column rather than splicing it into the SQL.
            int delrows = db.delete("product_table", "productid = ?",
                    new String[] {String.valueOf(ProductId)});
            if (delrows > 0) {
                rs = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rs;
    }

    /**
     * 查询所有收藏产品
     */
    @SuppressWarnings("rawtypes")
    public List<ProductTable> queryFavProducts() {
        // This map is never read or written after it is created.
        HashMap map = new HashMap();
        SQLiteDatabase db = favDB.getWritableDatabase();
        Cursor pCursor = null;
        List<ProductTable> products = new ArrayList<ProductTable>();
        try {
            String sql = "select * from "
                    + "product_table" + ";";
            pCursor = db.rawQuery(sql, null);
            // Columns are read by position starting at 1, so column 0 is skipped and each index
            // must follow the table's column order as created, not the order used in
            // insertFavProductTable.
            while (pCursor.moveToNext()) {
                ProductTable entity = new ProductTable();
                entity.setProductid(pCursor.getLong(1));
                entity.setBussinessid(pCursor.getLong(2));
                entity.setProductname(pCursor.getString(3));
                entity.setCategoryid(pCursor.getLong(4));
                entity.setProductno(pCursor.getString(5));
                entity.setProducttype(pCursor.getString(6));

                entity.setLbsservice(pCursor.getLong(7));
                entity.setPrice(pCursor.getLong(8));
                entity.setUnit(pCursor.getString(9));
                entity.setProductinfo(pCursor.getString(10));
                entity.setServicelevel(pCursor.getString(11));
                entity.setFeeinfo(pCursor.getString(12));
                entity.setAbilitylevel(pCursor.getString(13));
                entity.setTelinfo(pCursor.getString(14));
                entity.setOpuserid(pCursor.getString(15));
                entity.setRemark(pCursor.getString(16));
                entity.setProductlogo(pCursor.getString(17));
                products.add(entity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (pCursor != null) {
                pCursor.close();
            }
        }
        return products;
    }

    // 将活动或优惠保存到数据库中
    public long insertBusinessTable(ContentTable entity) {
        SQLiteDatabase db = favDB.getWritableDatabase();
        if (entity != null) {
            ContentValues content = new ContentValues();
            content.put("contentid", entity.getContentid());
            content.put("contentname", entity.getContentname());
            content.put("address", entity.getAddress());
            content.put("latitude", entity.getLatitude());
            content.put("longitude", entity.getLongitude());
            content.put("area", entity.getArea());
            content.put("radius", entity.getRadius());
            content.put("viewCount", entity.getViewCount());
            content.put("phone", entity.getPhone());
            content.put("companyid", entity.getCompanyid());
            content.put("contentlevel",
                    entity.getContentlevel());
            // The creation time is stored as its string form, and queryFavBusinesses reads it back
            // into the same string property.
            content.put("createtime",
                    entity.getCreatetimeString());
            content.put("description", entity.getDescription());
            content.put("tag", entity.getTag());
            content.put("picUrl", entity.getPicUrl());

            content.put("price", entity.getPrice());
            content.put("title", entity.getTitle());
            content.put("message", entity.getMessage());
            content.put("centerCategoryMessage",
                    entity.getCenterCategoryMessage());
            content.put("centerName", entity.getCenterName());
            content.put("categoryName",
                    entity.getCategoryName());
            content.put("alias", entity.getAlias());
            content.put("type", entity.getType());
            return db.insert("content_table", null, content);
        }
        return -1;
    }

    // 保存优惠券
    public long insertCouponTable(CouponTable entity) {
        SQLiteDatabase db = favDB.getWritableDatabase();
        if (entity != null) {
            ContentValues content = new ContentValues();
            content.put("couponid", entity.getCouponId());
            content.put("couponname",
                    entity.getCouponName());
            content.put("coupondetail",
                    entity.getCouponDetail());

            content.put("couponpic", entity.getCouponPic());

            // The effect dates are kept twice, as the string fields and as the start/end fields;
            // queryFavCouponTable reads both pairs back with getString.
            content.put("effectdatestartstring",
                    entity.getEffectDateStartString());
            content.put("effectdateendstring",
                    entity.getEffectDateEndString());
            content.put("effectdatestart",
                    entity.getEffectDateStart());
            content.put("effectdateend",
                    entity.getEffectDateEnd());
            content.put("unlimited", entity.getUnlimited());
            content.put("viewcount", entity.getViewCount());
            content.put("createtimestring",
                    entity.getCreateTimeString());

            content.put("updatetimestring",
                    entity.getUpdateTimeString());
            content.put("modifier", entity.getModifier());

            content.put("updatetelcm",
                    entity.getUpdateTelcm());
            content.put("type", entity.getType());
            return db.insert("coupon_table", null, content);
        }
        return -1;
    }

    // 得到数据库中保存的活动或优惠信息列表
    public List<ContentTable> queryFavBusinesses() {
        SQLiteDatabase db = favDB.getWritableDatabase();
        Cursor pCursor = null;
        List<ContentTable> contents = new ArrayList<ContentTable>();
        try {
            String sql = "select * from "
                    + "content_table" + ";";
            pCursor = db.rawQuery(sql, null);

            // Indices follow the table's column order, not insert order: message is put just after
            // title in insertBusinessTable but read here from column 23, after type.
            while (pCursor.moveToNext()) {
                ContentTable entity = new ContentTable();

                entity.setContentid(pCursor.getLong(1));
                entity.setContentname(pCursor.getString(2));
                entity.setAddress(pCursor.getString(3));
                entity.setLatitude(pCursor.getString(4));
                entity.setLongitude(pCursor.getString(5));
                entity.setArea(pCursor.getLong(6));
                entity.setRadius(pCursor.getLong(7));
                entity.setViewCount(pCursor.getLong(8));
                entity.setPhone(pCursor.getString(9));
                entity.setCompanyid(pCursor.getLong(10));
                entity.setContentlevel(pCursor.getInt(11));
                entity.setCreatetimeString(pCursor.getString(12));
                entity.setDescription(pCursor.getString(13));
                entity.setTag(pCursor.getString(14));
                entity.setPicUrl(pCursor.getString(15));
                // Price is read back as a float, unlike product prices, which are read as long.
                entity.setPrice(pCursor.getFloat(16));
                entity.setTitle(pCursor.getString(17));
                entity.setCenterCategoryMessage(pCursor.getString(18));

                entity.setCenterName(pCursor.getString(19));
                entity.setCategoryName(pCursor.getString(20));
                entity.setAlias(pCursor.getString(21));

                entity.setType(pCursor.getLong(22));
                entity.setMessage(pCursor.getString(23));
                contents.add(entity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (pCursor != null) {
                pCursor.close();
            }
        }
        return contents;
    }

    // 得到保存的优惠券列表
    public List<CouponTable> queryFavCouponTable() {
        SQLiteDatabase db = favDB.getWritableDatabase();
        Cursor pCursor = null;
        List<CouponTable> contents = new ArrayList<CouponTable>();
        try {
            String sql = "select * from "
                    + "coupon_table" + ";";
            pCursor = db.rawQuery(sql, null);
            // Column 0 is skipped here as well, so index 1 is couponid and index 15 is type under
            // the table's column order.
            while (pCursor.moveToNext()) {
                CouponTable entity = new CouponTable();

                entity.setCouponId(pCursor.getLong(1));
                entity.setCouponName(pCursor.getString(2));
                entity.setCouponDetail(pCursor.getString(3));
                entity.setCouponPic(pCursor.getString(4));
                entity.setEffectDateStartString(pCursor.getString(5));
                entity.setEffectDateEndString(pCursor.getString(6));
                entity.setEffectDateStart(pCursor.getString(7));
                entity.setEffectDateEnd(pCursor.getString(8));
                entity.setUnlimited(pCursor.getLong(9));
                entity.setViewCount(pCursor.getLong(10));
                entity.setCreateTimeString(pCursor.getString(11));
                entity.setUpdateTimeString(pCursor.getString(12));
                entity.setModifier(pCursor.getString(13));

                entity.setUpdateTelcm(pCursor.getString(14));
                entity.setType(pCursor.getLong(15));
                contents.add(entity);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (pCursor != null) {
                pCursor.close();
            }
        }
        return contents;
    }

    /**
     * 判断活动id是否保存在数据库中
     *
     * @param activityId 活动ID
     */
    public boolean queryFavBusiness(Long activityId) {
        SQLiteDatabase db = favDB.getWritableDatabase();
        boolean rs = false;
        Cursor pCursor = null;
        try {
            String sql = "select * from "
                    + "content_table"
                    + " where contentid = " + activityId + ";";
            pCursor = db.rawQuery(sql, null);
            if (pCursor != null && pCursor.getCount() > 0) {
                rs = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (pCursor != null) {
                pCursor.close();
            }
        }
        return rs;
    }

    // 判断优惠券id是否保存在数据库中
    public boolean queryFavCoupon(Long couponId) {
        SQLiteDatabase db = favDB.getWritableDatabase();
        boolean rs = false;
        Cursor pCursor = null;
        try {
            String sql = "select * from "
                    + "coupon_table"
                    + " where couponid = " + couponId
                    + ";";
            pCursor = db.rawQuery(sql, null);

            if (pCursor != null && pCursor.getCount() > 0) {
                rs = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (pCursor != null) {
                pCursor.close();
            }
        }
        return rs;
    }

    /**
     * 删除收藏的活动
     *
     * @param activityId 活动ID
     */
    public boolean delFavBusiness(Long activityId) {
        SQLiteDatabase db = favDB.getWritableDatabase();
        boolean rs = false;
        try {
            int delrows = db.delete("content_table",
                    "contentid = ?", new String[] {String.valueOf(activityId)});
            if (delrows > 0) {
                rs = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rs;
    }

    /**
     * 删除收藏的优惠券
     *
     * @param couponId 优惠券ID
     */
    public boolean delFavCoupon(Long couponId) {
        SQLiteDatabase db = favDB.getWritableDatabase();
        boolean rs = false;
        try {
            int delrows = db.delete("coupon_table",
                    "couponid = ?", new String[] {String.valueOf(couponId)});
            if (delrows > 0) {
                rs = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rs;
    }


    /**
     *
     * 查询保存的搜索名称，是否存在
     *
     * @param name 搜索的名称
     */
    public boolean searchNameExist(String name) {
        // The name is bound as a query argument, so any characters in it are matched literally.
        boolean rs = false;
        SQLiteDatabase db = favDB.getWritableDatabase();
        Cursor pCursor = null;
        try {
            String sql = "select * from "
                    + "search_table"
                    + " where name = ?";
            pCursor = db.rawQuery(sql, new String[] {name});
            if (pCursor != null && pCursor.getCount() > 0) {
                rs = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (pCursor != null) {
                pCursor.close();
            }
        }
        return rs;
    }

    /**
     *
     * 保存或者修改已经保存的搜索，这是搜索记录，有可能在一个时间段中重复搜索，
     * 所以需要判断该搜索条件是否存在，如果存在，需要修改时间
     *
     * @param name 搜索名称
     * @param type 搜索的类型
     */
    public void saveOrUpdateSearch(String name, Long type) {
        // The fixed, zero-padded pattern makes later times sort after earlier ones when compared
        // as text, which querySearchTable's "order by time desc" depends on to list the newest
        // search first.
        SimpleDateFormat dateFullFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        Date nowTime = new Date();
        String searchTime = dateFullFormat.format(nowTime);

        SQLiteDatabase db = favDB.getWritableDatabase();
        ContentValues content = new ContentValues();
        content.put("name", name);
        // On update, both type and time are overwritten, so a repeated search takes the latest
        // type and moves to the top of the list.
        content.put("type", type);
        content.put("time", searchTime);
        if (!searchNameExist(name)) {
            db.insert("search_table", null, content);
        } else {
            db.update("search_table", content, "name = ?",
                    new String[] {name});
        }
    }

    /**
     *
     * 得到所有的搜索提示内容列表
     *
     * @return 返回搜索名称的列表
     */
    public List<String> querySearchTable() {
        SQLiteDatabase db = favDB.getWritableDatabase();
        Cursor pCursor = null;
        List<String> searchNames = new ArrayList<String>();
        try {
            String sql = "select * from "
                    + "search_table" + " order by time desc;";
            pCursor = db.rawQuery(sql, null);
            while (pCursor.moveToNext()) {
                // Column 1 is read as the name, so this relies on name being the second column of
                // search_table.
                String name = pCursor.getString(1);
                searchNames.add(name);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (pCursor != null) {
                pCursor.close();
            }
        }
        return searchNames;
    }

    /**
     *
     * 清除搜索列表
     *
     * @return 是否删除了记录
     */
    public boolean clearSearchList() {
        SQLiteDatabase db = favDB.getWritableDatabase();
        boolean rs = false;
        try {
            int delrows = db.delete("search_table", null, null);
            if (delrows > 0) {
                rs = true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rs;
    }

    /**
     * Closes the helper's open database; the instance from getInstance keeps this helper
     * afterwards.
     */
    public void close() {
        if (favDB != null)
            favDB.close();
    }
}
