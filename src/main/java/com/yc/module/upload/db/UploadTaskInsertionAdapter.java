/*
 * Writes a whole upload task row through Room's insertion adapter. createQuery names all 27
 * columns, and bind fills the matching placeholders in that same order. String fields that are
 * null are bound as SQL NULL, and numeric fields are bound directly with bindLong. Because of OR
 * REPLACE, a row that would break a uniqueness constraint is deleted and the new one is inserted
 * in its place.
 */
package com.yc.module.upload.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class UploadTaskInsertionAdapter extends EntityInsertionAdapter<UploadTask> {
    private static transient IpChange $ipChange;
    final UploadTaskDao dao;

    UploadTaskInsertionAdapter(UploadTaskDao dao, RoomDatabase database) {
        super(database);
        this.dao = dao;
    }

    /**
     * Placeholder indexes start at 1 and must follow the column order in createQuery. Adding or
     * moving a column means changing both the query and every index after it.
     */
    @Override
    public void bind(SupportSQLiteStatement statement, UploadTask entity) {
        // When AndroidInstantRuntime.support accepts $ipChange for this method, the call is handed
        // to it and no field is bound here.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19487")) {
            ipChange.ipc$dispatch("19487", new Object[]{this, statement, entity});
            return;
        }
        // SupportSQLiteStatement binds strings only when they are non-null, so each nullable field
        // takes this null check.
        if (entity.taskId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.taskId);
        }
        if (entity.title == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.title);
        }
        // Primitive numeric fields cannot be null and are bound without a check.
        statement.bindLong(3, entity.categoryId);
        if (entity.categoryTitle == null) {
            statement.bindNull(4);
        } else {
            statement.bindString(4, entity.categoryTitle);
        }
        if (entity.videoDesc == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.videoDesc);
        }
        statement.bindLong(6, entity.eventId);
        if (entity.eventTitle == null) {
            statement.bindNull(7);
        } else {
            statement.bindString(7, entity.eventTitle);
        }
        if (entity.privacy == null) {
            statement.bindNull(8);
        } else {
            statement.bindString(8, entity.privacy);
        }
        if (entity.ytid == null) {
            statement.bindNull(9);
        } else {
            statement.bindString(9, entity.ytid);
        }
        if (entity.filePath == null) {
            statement.bindNull(10);
        } else {
            statement.bindString(10, entity.filePath);
        }
        // Positions 11 to 16 are all numeric: createTime, size, progress, uploadedSize, status and
        // step.
        statement.bindLong(11, entity.createTime);
        statement.bindLong(12, entity.size);
        statement.bindLong(13, entity.progress);
        statement.bindLong(14, entity.uploadedSize);
        statement.bindLong(15, entity.status);
        statement.bindLong(16, entity.step);
        if (entity.vid == null) {
            statement.bindNull(17);
        } else {
            statement.bindString(17, entity.vid);
        }
        if (entity.coverPath == null) {
            statement.bindNull(18);
        } else {
            statement.bindString(18, entity.coverPath);
        }
        // uploadType and errorCode at 19 and 20 are numeric, as are fileId and duration at 22 and
        // 23.
        statement.bindLong(19, entity.uploadType);
        statement.bindLong(20, entity.errorCode);
        if (entity.errorDesc == null) {
            statement.bindNull(21);
        } else {
            statement.bindString(21, entity.errorDesc);
        }
        statement.bindLong(22, entity.fileId);
        statement.bindLong(23, entity.duration);
        if (entity.albumId == null) {
            statement.bindNull(24);
        } else {
            statement.bindString(24, entity.albumId);
        }
        if (entity.uploadToken == null) {
            statement.bindNull(25);
        } else {
            statement.bindString(25, entity.uploadToken);
        }
        if (entity.ossObject == null) {
            statement.bindNull(26);
        } else {
            statement.bindString(26, entity.ossObject);
        }
        if (entity.ossBucket == null) {
            statement.bindNull(27);
        } else {
            statement.bindString(27, entity.ossBucket);
        }
    }

    @Override
    public String createQuery() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19488")) {
            return (String) ipChange.ipc$dispatch("19488", new Object[]{this});
        }
        // The 27 question marks line up one-to-one with the 27 columns listed.
        return "INSERT OR REPLACE INTO `UploadTaskTable`(`taskId`,`title`,`categoryId`,`categoryTitle`,`videoDesc`,`eventId`,`eventTitle`,`privacy`,`ytid`,`filePath`,`createTime`,`size`,`progress`,`uploadedSize`,`status`,`step`,`vid`,`coverPath`,`uploadType`,`errorCode`,`errorDesc`,`fileId`,`duration`,`albumId`,`uploadToken`,`ossObject`,`ossBucket`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
    }
}
