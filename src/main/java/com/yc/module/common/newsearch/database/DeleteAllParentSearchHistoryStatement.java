/*
 * Room shared statement that deletes every row of search_history_parent. createQuery returns this
 * SQL unless the static $ipChange hook is supported, in which case the hook's result is returned.
 * The query has no placeholders, so nothing needs binding.
 */
package com.yc.module.common.newsearch.database;

import androidx.room.SharedSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DeleteAllParentSearchHistoryStatement extends SharedSQLiteStatement {
    private static transient IpChange $ipChange;

    protected DeleteAllParentSearchHistoryStatement() {
        super(null);
    }

    @Override
    public String createQuery() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "14278")) {
            return (String) $ipChange2.ipc$dispatch("14278", new Object[]{this});
        }
        return "delete from search_history_parent";
    }
}
