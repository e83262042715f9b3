/*
 * Base DbTable for play-history tables: the subclass supplies the table name and
 * createPlayHistoryTable builds the schema under it, so every table created through this class
 * shares one column layout.
 */
package com.dalroria.android.db.table;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.dalroria.android.database.DbTable;

public class PlayHistoryTable extends DbTable {
    private static transient IpChange $ipChange;

    public PlayHistoryTable(String name) {
        super(name);
    }

    public void createPlayHistoryTable(SQLiteDatabase db) {
        // If AndroidInstantRuntime.support reports a replacement for this method id, $ipChange
        // handles the call and the local body is skipped.
        if(AndroidInstantRuntime.support($ipChange,"7338")){
            $ipChange.ipc$dispatch("7338", new Object[]{this, db});
            return;
        }
        try {
            // Dropping first means every call discards the stored history and rebuilds an empty
            // table, so the IF NOT EXISTS below always creates.
            db.execSQL("DROP TABLE IF EXISTS " + tableName);
            db.execSQL("CREATE TABLE IF NOT EXISTS " + tableName + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + "title TEXT,vid TEXT,showid TEXT,img_hd TEXT,show_thumburl TEXT,createtime TEXT,lastplaypoint TEXT,"
                    + "lang TEXT,rate TEXT,done TEXT,duration INTEGER,isStage INTEGER,stage INTEGER,"
                    + "redundancy_1 TEXT,redundancy_2 TEXT,redundancy_3 TEXT,redundancy_4 TEXT,redundancy_5 TEXT, "
                    + "showThumbUrlHuge TEXT,showVThumbUrl TEXT,showVThumbUrlHuge TEXT,folderId TEXT,folderPlace INTEGER,sync INTEGER, "
                    + "category TEXT,tp INTEGER,showKind TEXT,mediaType INTEGER,logType INTEGER,newLang INTEGER,audioOnly INTEGER, showW1H1ThumbUrl TEXT)");
        } catch (SQLException ex) {
            // Logged and rethrown, so the caller still sees the failure.
            Logger2.e("PlayHistoryTable", "couldn't create table in CHILD database", ex);
            throw ex;
        }
    }
}
