/*
 * Reads and writes captured network request records in the request table, mapping between
 * RequestInfo beans and rows. Inserts store every bean field except id, jsonParams and
 * originalParams; all queries go through cursorToBeans, which rebuilds beans and derives
 * jsonParams from params. Each method closes its cursor before returning, and cleanOld trims the
 * table by start time.
 */
package com.youku.onearchdev.dao.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.youku.onearchdev.dao.BaseDao;
import com.youku.onearchdev.db.bean.RequestInfo;

import java.util.ArrayList;
import java.util.List;

public class RequestInfoDao extends BaseDao {

    public RequestInfoDao(SQLiteDatabase database) {
        super(database);
    }

    /**
     * id is left out so the AUTOINCREMENT column assigns it.
     */
    public void insert(RequestInfo info) {
        ContentValues values = new ContentValues();
        values.put("activityname", info.activityName);
        values.put("url", info.httpUrl);
        values.put("mtop", info.mtop);
        values.put("headers", info.headers);
        values.put("params", info.params);
        values.put("starttime", info.startTime);
        values.put("endtime", info.endTime);
        values.put("rt", info.rt);
        values.put("resp", info.resp);
        database.insert(tableName, null, values);
    }

    public long getCount() {
        String sql = "select count(*) from " + tableName;
        Cursor cursor = database.rawQuery(sql, null);
        // count(*) always returns exactly one row, so the result of moveToFirst is not checked.
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    /**
     * Deletes the current - max rows with the smallest starttime; for example, current 120 and max
     * 100 give limit 0,20, which removes the 20 oldest records.
     */
    public void cleanOld(long current, int max) {
        String sql = "delete FROM " + tableName + " WHERE id IN (" +
                "SELECT id FROM " + tableName +
                " order by starttime asc limit 0," + (current - max) + ")";
        database.execSQL(sql);
    }

    public void clear() {
        database.execSQL("DELETE FROM " + tableName);
    }

    public void deleteByActivityName(String activityName) {
        // String.valueOf turns a null name into the text "null", so a null argument matches rows
        // whose activityname is that literal.
        database.execSQL("DELETE FROM " + tableName + " where activityname=?", new Object[]{String.valueOf(activityName)});
    }

    public List<RequestInfo> findAllActivity() {
        // Returns one row per activityname; SQLite fills the other columns from one row of each
        // group, and the groups are then ordered newest first by that row's starttime.
        Cursor cursor = database.rawQuery("select * from " + tableName + " group by activityname order by starttime desc",null);
        ArrayList<RequestInfo> list = cursorToBeans(cursor);
        cursor.close();
        return list;
    }

    public List<RequestInfo> findAllMtopByActivity(String activityName,String mtop) {
        String mtopWhere = "";
        String[] args = new String[]{String.valueOf(activityName)};
        // A non-empty mtop adds a substring match, so "user" binds as "%user%"; otherwise only the
        // activity name filters.
        if(!TextUtils.isEmpty(mtop)) {
            mtopWhere = " and mtop like ? ";
            args = new String[]{String.valueOf(activityName), "%" + mtop + "%"};
        }

        Cursor cursor = database.rawQuery("select * from " + tableName + " where activityname=? "+mtopWhere+" order by starttime desc", args);
        ArrayList<RequestInfo> list = cursorToBeans(cursor);
        cursor.close();
        return list;
    }

    public List<RequestInfo> findMtops(int count) {
        // Returns the newest count records first.
        Cursor cursor = database.rawQuery("select * from " + tableName + " order by starttime desc limit " + count, null);
        ArrayList<RequestInfo> list = cursorToBeans(cursor);
        cursor.close();
        return list;
    }

    public RequestInfo findById(long id) {
        Cursor cursor = database.rawQuery("select * from "+tableName+" where id="+id,null);
        ArrayList<RequestInfo> list = cursorToBeans(cursor);
        cursor.close();
        // Returns null when no row has that id.
        return list==null||list.isEmpty()?null:list.get(0);
    }

    private ArrayList<RequestInfo> cursorToBeans(Cursor cursor) {
        ArrayList<RequestInfo> list = new ArrayList<>();
        // A fresh cursor sits before the first row, so moveToNext visits every row; an empty
        // cursor gives an empty list.
        while (cursor.moveToNext()) {
            RequestInfo info = new RequestInfo();
            info.id = cursor.getInt(cursor.getColumnIndex("id"));
            info.activityName = cursor.getString(cursor.getColumnIndex("activityname"));
            info.httpUrl = cursor.getString(cursor.getColumnIndex("url"));
            info.mtop = cursor.getString(cursor.getColumnIndex("mtop"));
            info.headers = cursor.getString(cursor.getColumnIndex("headers"));
            info.params = cursor.getString(cursor.getColumnIndex("params"));
            info.startTime = cursor.getLong(cursor.getColumnIndex("starttime"));
            info.endTime = cursor.getLong(cursor.getColumnIndex("endtime"));
            info.rt = cursor.getInt(cursor.getColumnIndex("rt"));
            info.resp = cursor.getString(cursor.getColumnIndex("resp"));
            // jsonParams is not a column; it is rebuilt from params on each read.
            if(!TextUtils.isEmpty(info.params)) {
                info.setJsonParams();
            }
            list.add(info);
        }
        return list;
    }

    @Override
    public String getTableName() {
        return "request";
    }
}
