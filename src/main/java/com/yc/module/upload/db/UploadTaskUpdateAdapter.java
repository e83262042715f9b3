/*
 * Rewrites every column of the row whose taskId matches, through Room's update adapter. The
 * statement has 28 placeholders: 27 for the SET list, in the same column order as the insert, and
 * one for the WHERE key. bind fills them from a single entity. The taskId is bound twice, once as
 * the new value and once as the key, so the row keeps its id. With OR ABORT, a constraint
 * violation aborts the statement and undoes its changes.
 */
package com.yc.module.upload.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UploadTaskUpdateAdapter extends EntityDeletionOrUpdateAdapter<UploadTask> {
    private static transient IpChange $ipChange;
    final UploadTaskDao dao;

    UploadTaskUpdateAdapter(UploadTaskDao dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts $ipChange for this method, the call is handed
        // to it and its result is returned instead.
        if (AndroidInstantRuntime.support(ipChange, "19492")) {
            return (String) ipChange.ipc$dispatch("19492", new Object[]{this});
        }
        return "UPDATE OR ABORT `UploadTaskTable` SET `taskId` = ?,`title` = ?,`categoryId` = ?,`categoryTitle` = ?,`videoDesc` = ?,`eventId` = ?,`eventTitle` = ?,`privacy` = ?,`ytid` = ?,`filePath` = ?,`createTime` = ?,`size` = ?,`progress` = ?,`uploadedSize` = ?,`status` = ?,`step` = ?,`vid` = ?,`coverPath` = ?,`uploadType` = ?,`errorCode` = ?,`errorDesc` = ?,`fileId` = ?,`duration` = ?,`albumId` = ?,`uploadToken` = ?,`ossObject` = ?,`ossBucket` = ? WHERE `taskId` = ?";
    }

    @Override
    public void bind(SupportSQLiteStatement stmt, UploadTask value) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts $ipChange for this method, the call is handed
        // to it and nothing is bound here.
        if (AndroidInstantRuntime.support(ipChange, "19491")) {
            ipChange.ipc$dispatch("19491", new Object[]{this, stmt, value});
            return;
        }
        // Indexes 1 to 27 follow the SET list's column order. A change to the list must shift
        // every later index, including the key at 28.
        if (value.taskId == null) {
            stmt.bindNull(1);
        } else {
            stmt.bindString(1, value.taskId);
        }
        if (value.title == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.title);
        }
        // Numeric fields take bindLong directly; only the String fields need the null check.
        stmt.bindLong(3, value.categoryId);
        if (value.categoryTitle == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindString(4, value.categoryTitle);
        }
        if (value.videoDesc == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.videoDesc);
        }
        stmt.bindLong(6, value.eventId);
        if (value.eventTitle == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.eventTitle);
        }
        if (value.privacy == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.privacy);
        }
        if (value.ytid == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindString(9, value.ytid);
        }
        if (value.filePath == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindString(10, value.filePath);
        }
        // Positions 11 to 16 are the numeric createTime, size, progress, uploadedSize, status and
        // step.
        stmt.bindLong(11, value.createTime);
        stmt.bindLong(12, value.size);
        stmt.bindLong(13, value.progress);
        stmt.bindLong(14, value.uploadedSize);
        stmt.bindLong(15, value.status);
        stmt.bindLong(16, value.step);
        if (value.vid == null) {
            stmt.bindNull(17);
        } else {
            stmt.bindString(17, value.vid);
        }
        if (value.coverPath == null) {
            stmt.bindNull(18);
        } else {
            stmt.bindString(18, value.coverPath);
        }
        stmt.bindLong(19, value.uploadType);
        stmt.bindLong(20, value.errorCode);
        if (value.errorDesc == null) {
            stmt.bindNull(21);
        } else {
            stmt.bindString(21, value.errorDesc);
        }
        stmt.bindLong(22, value.fileId);
        stmt.bindLong(23, value.duration);
        if (value.albumId == null) {
            stmt.bindNull(24);
        } else {
            stmt.bindString(24, value.albumId);
        }
        if (value.uploadToken == null) {
            stmt.bindNull(25);
        } else {
            stmt.bindString(25, value.uploadToken);
        }
        if (value.ossObject == null) {
            stmt.bindNull(26);
        } else {
            stmt.bindString(26, value.ossObject);
        }
        if (value.ossBucket == null) {
            stmt.bindNull(27);
        } else {
            stmt.bindString(27, value.ossBucket);
        }
        // the WHERE clause key
        if (value.taskId == null) {
            // A null taskId becomes taskId = NULL in the WHERE clause, which matches no row, so
            // nothing is updated.
            stmt.bindNull(28);
        } else {
            stmt.bindString(28, value.taskId);
        }
    }
}
