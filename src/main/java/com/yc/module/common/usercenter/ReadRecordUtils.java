/*
 * Deletes stored book read records through the read-record DAO of the database instance obtained
 * with the application context. It deletes either the one record held by a list item or a whole
 * list at once.
 */
package com.yc.module.common.usercenter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ListUtil;
import com.yc.main.db.PbReadRecord;
import com.yc.main.db.PbReadRecordDB;
import com.yc.module.common.dto.BookReadRecordItem;

import java.util.List;

/**
 * 删除阅读记录
 *
 */
public class ReadRecordUtils {
    private transient static IpChange $ipChange;
    public static void deleteReadRecord(BookReadRecordItem item){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22609")) {
            change.ipc$dispatch("22609", new Object[]{item});
            return;
        }
        // Does nothing for a null item or an item that holds no record.
        if(item != null && item.mPbReadRecord != null){
            PbReadRecordDB.getInstance(AppInfo2.getApplication()).getPbReadRecordDao().delete(item.mPbReadRecord);
        }
    }

    public static void deleteReadRecords(List<PbReadRecord> pbReadRecordList) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "22606")) {
            change.ipc$dispatch("22606", new Object[]{pbReadRecordList});
            return;
        }
        // A null or empty list is skipped, so the DAO is called only with at least one record.
        if (!ListUtil.isEmpty(pbReadRecordList)) {
            PbReadRecordDB.getInstance(AppInfo2.getApplication()).getPbReadRecordDao().deleteAll(pbReadRecordList);
        }
    }
}
