/*
 * Lazily created, shared PlayHistoryTable bound to the table name child_play_history; table
 * creation comes from the parent class.
 */
package com.dalroria.android.db.table;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class ChildPlayHistoryTable extends PlayHistoryTable {

    private static transient IpChange $ipChange;

    /**
     * volatile so a thread that sees it non-null through the unlocked first check also sees a
     * fully built instance.
     */
    private static volatile ChildPlayHistoryTable instance = null;

    public ChildPlayHistoryTable() {
        super("child_play_history");
    }

    public static ChildPlayHistoryTable getInstance(){
        if(AndroidInstantRuntime.support($ipChange,"7546")){
            return (ChildPlayHistoryTable) $ipChange.ipc$dispatch("7546", new Object[0]);
        }
        if(instance == null) {
            synchronized (ChildPlayHistoryTable.class) {
                if (instance == null) {
                    instance = new ChildPlayHistoryTable();
                }
            }
        }
        return instance;
    }
}
