/*
 * Deletes one upload task row chosen by its taskId through Room's deletion adapter. createQuery
 * supplies the statement and bind fills its single placeholder from the entity.
 */
package com.yc.module.upload.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UploadTaskDeletionAdapter extends EntityDeletionOrUpdateAdapter<UploadTask> {
    private static transient IpChange $ipChange;
    final UploadTaskDao dao;

    UploadTaskDeletionAdapter(UploadTaskDao dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts $ipChange for this method, the call is handed
        // to it and its result is returned instead.
        if (AndroidInstantRuntime.support(ipChange, "19490")) {
            return (String) ipChange.ipc$dispatch("19490", new Object[]{this});
        }
        return "DELETE FROM `UploadTaskTable` WHERE `taskId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, UploadTask value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19489")) {
            ipChange.ipc$dispatch("19489", new Object[]{this, stmt, value});
        } else if (value.taskId == null) {
            // In SQL, taskId = NULL matches no row, so a task without an id deletes nothing.
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.taskId);
        }
    }
}
