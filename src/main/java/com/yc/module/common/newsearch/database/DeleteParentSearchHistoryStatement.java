/*
 * Room shared statement that deletes the search_history_parent rows matching one keyword.
 * createQuery returns this SQL unless the static $ipChange hook is supported. The caller binds the
 * keyword to the single placeholder before executing.
 */
package com.yc.module.common.newsearch.database;

import androidx.room.SharedSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DeleteParentSearchHistoryStatement extends SharedSQLiteStatement {
    private static transient IpChange $ipChange;

    protected DeleteParentSearchHistoryStatement() {
        super(null);
    }

    @Override
    public String createQuery() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "14276")) {
            return (String) $ipChange2.ipc$dispatch("14276", new Object[]{this});
        }
        return "delete from search_history_parent where keyword=?";
    }
}
