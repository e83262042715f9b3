/*
 * Shared DbTable for child_search_history, reachable only through getInstance because the
 * constructor is private. createSearchHistoryTable recreates the table, empty, with an id, title,
 * integer type and five redundancy_ text columns.
 */
package com.dalroria.android.db.table;

import android.database.sqlite.SQLiteDatabase;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.database.DbTable;

public class SearchHistoryTable extends DbTable {

    private static transient IpChange $ipChange;

    private SearchHistoryTable() {
        super("child_search_history");
    }

    /**
     * Read without the lock in getInstance; volatile keeps that unlocked read from seeing a partly
     * built object.
     */
    private static volatile SearchHistoryTable instance = null;

    public static SearchHistoryTable getInstance() {
        if(AndroidInstantRuntime.support($ipChange,"7279")){
            return (SearchHistoryTable) $ipChange.ipc$dispatch("7279", new Object[0]);
        }
        if (instance == null) {
            synchronized (SearchHistoryTable.class) {
                if (instance == null) {
                    instance = new SearchHistoryTable();
                }
            }
        }
        return instance;
    }

    public void createSearchHistoryTable(SQLiteDatabase db) {
        if(AndroidInstantRuntime.support($ipChange,"7271")){
            $ipChange.ipc$dispatch("7271", new Object[]{this, db});
            return;
        }
        // The name is written literally rather than read from tableName; dropping first wipes all
        // stored searches on each call. There is no catch here, so an SQLException reaches the
        // caller without being logged.
        db.execSQL("DROP TABLE IF EXISTS child_search_history");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + "child_search_history" + " ("+
                "_id" + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                "title" + " TEXT," +
                "type" + " INTEGER," +
                "redundancy_1" + " TEXT," +
                "redundancy_2" + " TEXT," +
                "redundancy_3" + " TEXT," +
                "redundancy_4" + " TEXT," +
                "redundancy_5" + " TEXT " +
                ")");
    }
}
