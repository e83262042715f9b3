/*
 * Room insertion adapter that writes ChildSearchHistory entities into search_history_child,
 * replacing any row that conflicts. createQuery supplies SQL with two placeholders, and bind fills
 * them from one entity: keyword at index 1 and lastUpdateTime at index 2. Both methods first check
 * the static $ipChange hook, and when AndroidInstantRuntime reports it supported, they hand the
 * call to the hook and skip their own body.
 */
package com.yc.module.common.newsearch.database;

import androidx.room.EntityInsertionAdapter;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ChildSearchHistoryInsertionAdapter extends EntityInsertionAdapter<ChildSearchHistory> {
    private static transient IpChange $ipChange;

    protected ChildSearchHistoryInsertionAdapter() {
        super(null);
    }

    @Override
    public String createQuery() {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "14257")) {
            return (String) $ipChange2.ipc$dispatch("14257", new Object[]{this});
        }
        // The column order here fixes the indexes that bind uses.
        return "INSERT OR REPLACE INTO `search_history_child`(`keyword`,`last_update`) VALUES (?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, ChildSearchHistory value) {
        IpChange $ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support($ipChange2, "14254")) {
            $ipChange2.ipc$dispatch("14254", new Object[]{this, stmt, value});
            return;
        }
        // A null keyword is bound as SQL NULL rather than passed to bindString.
        if (value.keyword == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.keyword);
        }
        stmt.bindLong(2, value.lastUpdateTime);
    }
}
