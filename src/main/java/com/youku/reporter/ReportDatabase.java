/*
 * Stores pending reports in a single SQLite table so they outlive the process. Rows are inserted
 * when queued, updated after a failed send and deleted after success or expiry. Every public
 * operation is synchronized on the one shared instance, and ids from PendingReport are the only
 * key used to find rows.
 */
package com.youku.reporter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draralor.utils.AppConfig;
import com.draralor.utils.LogUtils2;

import java.util.ArrayList;
import java.util.List;

public class ReportDatabase {

    /**
     * Opened once in the constructor and kept for the life of the instance.
     */
    private SQLiteDatabase db;

    private static  ReportDatabase instance;

    /**
     * Needs AppConfig.mContext set before the first call, or it throws.
     */
    public ReportDatabase() {
        db = new DbHelper(AppConfig.mContext.getApplicationContext()).getWritableDatabase();
    }

    /**
     * Lazily created shared instance; the lock makes the first creation happen once even under
     * concurrent callers.
     */
    public static synchronized ReportDatabase getInstance() {
        if (instance == null) {
            instance = new ReportDatabase();
        }
        return instance;
    }

    /**
     * Writes every field of the report as a new row; the id column has no unique constraint, so
     * inserting the same report twice gives two rows.
     */
    public synchronized void insert(PendingReport pendingReport) {
        ContentValues values = new ContentValues();
        values.put(DbHelper.COLUMN_ID, pendingReport.id);
        values.put(DbHelper.COLUMN_SEND_CONTENT, pendingReport.sendContent);
        values.put(DbHelper.COLUMN_BUSINESS_TYPE, pendingReport.businessType);
        values.put(DbHelper.COLUMN_AGGREGATION_TYPE, pendingReport.aggregationType);
        values.put(DbHelper.COLUMN_EVENT_ID, pendingReport.eventId);
        values.put(DbHelper.COLUMN_SEND_FLAG, pendingReport.sendFlag);
        values.put(DbHelper.COLUMN_BEGIN_SEND_TIME, pendingReport.beginSendTime);
        values.put(DbHelper.COLUMN_LAST_SEND_TIME, pendingReport.lastSendTime);
        values.put(DbHelper.COLUMN_SEND_COUNT, pendingReport.sendCount);
        try {

            // SQLiteDatabase.insert returns -1 instead of throwing on most errors, so a failed
            // insert only shows in the log.
            long rowId = db.insert(DbHelper.TABLE_NAME, null, values);
            LogUtils2.v("YKMotuReport", "Insert rowId:" + rowId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void delete(PendingReport pendingReport) {
        try {
            // Returns the number of rows removed, which is 0 if the id is not stored and can
            // exceed 1 if it was inserted twice.
            int rowId = db.delete(DbHelper.TABLE_NAME, DbHelper.COLUMN_ID + "=?", new String[]{pendingReport.id});
            LogUtils2.v("YKMotuReport", "Delete rowId:" + rowId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites all columns of every row with this id; if the row was already deleted nothing is
     * written and nothing is re-created.
     */
    public synchronized void update(PendingReport pendingReport) {
        ContentValues values = new ContentValues();
        values.put(DbHelper.COLUMN_ID, pendingReport.id);
        values.put(DbHelper.COLUMN_SEND_CONTENT, pendingReport.sendContent);
        values.put(DbHelper.COLUMN_BUSINESS_TYPE, pendingReport.businessType);
        values.put(DbHelper.COLUMN_AGGREGATION_TYPE, pendingReport.aggregationType);
        values.put(DbHelper.COLUMN_EVENT_ID, pendingReport.eventId);
        values.put(DbHelper.COLUMN_SEND_FLAG, pendingReport.sendFlag);
        values.put(DbHelper.COLUMN_BEGIN_SEND_TIME, pendingReport.beginSendTime);
        values.put(DbHelper.COLUMN_LAST_SEND_TIME, pendingReport.lastSendTime);
        values.put(DbHelper.COLUMN_SEND_COUNT, pendingReport.sendCount);
        try {

            int rowId = db.update(DbHelper.TABLE_NAME, values, DbHelper.COLUMN_ID + "=?", new String[]{pendingReport.id});
            LogUtils2.v("YKMotuReport", "Update rowId:" + rowId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the whole table in storage order, with no filtering or sorting.
     */
    public synchronized List<PendingReport> queryAll() {
        List<PendingReport> reports = new ArrayList<>();
        Cursor cursor = null;
        try {
            // On any exception the rows read so far are returned, so the result is never null but
            // may be partial.
            cursor = db.query(DbHelper.TABLE_NAME, null, null, null, null, null, null);
            while (cursor.moveToNext()) {
                PendingReport report = new PendingReport();
                report.id = cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_ID));
                report.sendContent = cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_SEND_CONTENT));
                report.businessType = cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_BUSINESS_TYPE));
                report.aggregationType = cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_AGGREGATION_TYPE));
                // eventId is stored and read back as an int column.
                report.eventId = cursor.getInt(cursor.getColumnIndex(DbHelper.COLUMN_EVENT_ID));
                report.sendFlag = cursor.getString(cursor.getColumnIndex(DbHelper.COLUMN_SEND_FLAG));
                report.beginSendTime = cursor.getLong(cursor.getColumnIndex(DbHelper.COLUMN_BEGIN_SEND_TIME));
                report.lastSendTime = cursor.getLong(cursor.getColumnIndex(DbHelper.COLUMN_LAST_SEND_TIME));
                report.sendCount = cursor.getInt(cursor.getColumnIndex(DbHelper.COLUMN_SEND_COUNT));

                reports.add(report);
            }
        } catch (Exception e) {
            LogUtils2.v("YKMotuReport", "Query exception:" + e);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        LogUtils2.v("YKMotuReport", "Query size:" + reports.size());
        return reports;
    }

    /**
     * Owns the schema; the column constants are shared with the outer class's queries.
     */
    private class DbHelper extends SQLiteOpenHelper {
        private static final String DB_NAME = "motu_report_biz";
        /**
         * onUpgrade below is empty, so raising this number leaves existing tables unchanged.
         */
        private static final int VERSION = 1;

        private static final String TABLE_NAME = "motu_report_info";
        private static final String COLUMN_ID = "id";
        private static final String COLUMN_SEND_CONTENT = "sendContent";
        private static final String COLUMN_BUSINESS_TYPE = "businessType";
        private static final String COLUMN_AGGREGATION_TYPE = "aggregationType";
        private static final String COLUMN_EVENT_ID = "eventId";
        private static final String COLUMN_SEND_FLAG = "sendFlag";
        private static final String COLUMN_BEGIN_SEND_TIME = "beginSendTime";
        private static final String COLUMN_LAST_SEND_TIME = "lastSendTime";
        private static final String COLUMN_SEND_COUNT = "sendCount";

        public DbHelper(Context context) {
            super(context, DB_NAME, null, VERSION);
        }

        /**
         * IF NOT EXISTS makes this harmless to run on a database that already has the table.
         */
        public void createTable(SQLiteDatabase db) {
            StringBuilder builder = new StringBuilder();
            builder.append("CREATE TABLE IF NOT EXISTS ").append(TABLE_NAME).append(" (")
                    .append(COLUMN_ID).append(" VARCHAR,")
                    .append(COLUMN_SEND_CONTENT).append(" TEXT, ")
                    .append(COLUMN_BUSINESS_TYPE).append(" TEXT, ")
                    .append(COLUMN_AGGREGATION_TYPE).append(" TEXT, ")
                    .append(COLUMN_EVENT_ID).append(" INTEGER, ")
                    .append(COLUMN_SEND_FLAG).append(" TEXT, ")
                    .append(COLUMN_BEGIN_SEND_TIME).append(" INTEGER, ")
                    .append(COLUMN_LAST_SEND_TIME).append(" INTEGER, ")
                    .append(COLUMN_SEND_COUNT).append(" INTEGER); ");
            db.execSQL(builder.toString());
        }

        /**
         * Runs only when the database file is first created.
         */
        @Override
        public void onCreate(SQLiteDatabase sqLiteDatabase) {
            createTable(sqLiteDatabase);
        }

        @Override
        public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {

        }
    }
}
