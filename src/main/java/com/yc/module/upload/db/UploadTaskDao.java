/*
 * Room data access for stored upload tasks, keyed by taskId and grouped by ytid. The abstract
 * methods are queries, inserts and deletes that Room implements. The concrete methods build on
 * them: deletion looks up the row first, and list reads fetch the rows for a ytid, minus one
 * status, then map each into either an UploadRecordItem or a UserWorksVideoDTO. A private
 * converter maps an UploadRecordItem back into an UploadTask row.
 */
package com.yc.module.upload.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.yc.module.simplebase.dto.UserWorksVideoDTO;
import com.yc.module.upload.constant.UploadStatus;
import com.yc.module.upload.dto.LocalFileDTO;
import com.yc.module.upload.dto.PreUploadDTO;
import com.yc.module.upload.dto.UploadSaveDTO;
import com.yc.module.upload.entity.UploadRecordItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Room generates the bodies of the abstract methods, while the concrete ones here only call them
 * and convert between the row type and the DTOs.
 */
@Dao
public abstract class UploadTaskDao {

    @Query("select * from UploadTaskTable where taskId = :taskId")
    public abstract UploadTask findByTaskId(String taskId);

    /**
     * The second argument excludes rather than selects: every row for the ytid comes back except
     * those whose status equals exStatus.
     */
    @Query("select * from UploadTaskTable where ytid = :ytid and status != :exStatus")
    public abstract List<UploadTask> findByYtid(String ytid, int exStatus);

    // The given record is not converted; an empty batch is inserted.
    public void insertRecord(UploadRecordItem task) {
        insertTasks();
    }

    /**
     * With REPLACE, a row that conflicts with an existing one overwrites it instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertTasks(UploadTask... task);

    @Delete
    public abstract void deleteTasks(UploadTask... task);

    /**
     * Fetching first means an unknown taskId ends as a no-op rather than a delete call on a null.
     */
    public void deleteByTaskId(String taskId) {
        UploadTask task = findByTaskId(taskId);
        if (task != null) {
            deleteTasks(task);
        }
    }

    /**
     * Despite its name, status is passed on as the excluded status. For example, passing a
     * finished status returns every other task for that ytid. A null list is passed through, and
     * the row order is kept.
     */
    public List<UploadRecordItem> findRecordItems(String ytid, int status) {
        List<UploadTask> tasks = findByYtid(ytid, status);
        if (tasks == null) {
            return null;
        }
        List<UploadRecordItem> result = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            result.add(toRecordItem(tasks.get(i)));
        }
        return result;
    }

    /**
     * Same filter as findRecordItems, but each row becomes the lighter DTO used for the user's
     * works list.
     */
    public List<UserWorksVideoDTO> findUserWorks(String ytid, int status) {
        List<UploadTask> tasks = findByYtid(ytid, status);
        if (tasks == null) {
            return null;
        }
        List<UserWorksVideoDTO> result = new ArrayList<>();
        for (int i = 0; i < tasks.size(); i++) {
            result.add(toUserWorksVideo(tasks.get(i)));
        }
        return result;
    }

    private UserWorksVideoDTO toUserWorksVideo(UploadTask task) {
        UserWorksVideoDTO item = new UserWorksVideoDTO();
        item.taskId = task.taskId;
        item.id = task.fileId;
        // local is set to true for every item built here, marking it as one that comes from this
        // table.
        item.local = true;
        item.path = task.filePath;
        item.publishTime = task.createTime;
        // The stored int status is turned into its name through UploadStatus.nameOf.
        item.state = UploadStatus.nameOf(task.status);
        item.title = task.title;
        item.thumbUrl = task.coverPath;
        return item;
    }

    /**
     * Each call creates fresh nested uploadSaveDTO, fileInfo and preUploadInfo objects, so callers
     * can read them without null checks.
     */
    private UploadRecordItem toRecordItem(UploadTask task) {
        UploadRecordItem item = new UploadRecordItem();

        item.taskId = task.taskId;
        item.title = task.title;
        item.categoryId = task.categoryId;
        item.categoryTitle = task.categoryTitle;
        item.description = task.videoDesc;
        item.eventId = task.eventId;
        item.eventTitle = task.eventTitle;
        item.privacy = task.privacy;
        item.ytid = task.ytid;
        item.timeStamp = task.createTime;
        item.totalSize = task.size;
        item.progress = task.progress;
        item.currentSize = task.uploadedSize;
        item.status = task.status;
        item.step = task.step;

        // Only vid is restored into the save DTO; none of its other fields are stored in the row.
        item.uploadSaveDTO = new UploadSaveDTO();
        item.uploadSaveDTO.vid = task.vid;

        item.coverPath = task.coverPath;

        item.ossUploadType = task.uploadType;
        item.errorCode = task.errorCode;
        item.errorMsg = task.errorDesc;
        item.fileInfo = new LocalFileDTO();
        item.fileInfo.path = task.filePath;
        item.fileInfo.id = task.fileId;
        item.fileInfo.duration = task.duration;
        item.albumId = task.albumId;
        item.preUploadInfo = new PreUploadDTO();
        item.preUploadInfo.upload_token = task.uploadToken;
        item.preUploadInfo.oss_object = task.ossObject;
        item.preUploadInfo.oss_bucket = task.ossBucket;
        return item;
    }

    /**
     * Reverse of toRecordItem, field for field. When a nested DTO is null, its columns keep the
     * UploadTask defaults.
     */
    private UploadTask toTaskRecord(UploadRecordItem item) {
        UploadTask task = new UploadTask();
        task.taskId = item.taskId;
        task.title = item.title;
        task.categoryId = item.categoryId;
        task.categoryTitle = item.categoryTitle;
        task.videoDesc = item.description;
        task.eventId = item.eventId;
        task.eventTitle = item.eventTitle;
        task.privacy = item.privacy;
        task.ytid = item.ytid;
        task.createTime = item.timeStamp;
        task.size = item.totalSize;
        task.progress = item.progress;
        task.uploadedSize = item.currentSize;
        task.status = item.status;
        task.step = item.step;
        // Each nested object is checked on its own, so a missing fileInfo does not stop vid or
        // token fields from being copied.
        if (item.uploadSaveDTO != null) {
            task.vid = item.uploadSaveDTO.vid;
        }
        task.coverPath = item.coverPath;
        task.uploadType = item.ossUploadType;
        task.errorCode = item.errorCode;
        task.errorDesc = item.errorMsg;
        if (item.fileInfo != null) {
            task.filePath = item.fileInfo.path;
            task.fileId = item.fileInfo.id;
            task.duration = item.fileInfo.duration;
        }
        task.albumId = item.albumId;
        if (item.preUploadInfo != null) {
            task.uploadToken = item.preUploadInfo.upload_token;
            task.ossObject = item.preUploadInfo.oss_object;
            task.ossBucket = item.preUploadInfo.oss_bucket;
        }
        return task;
    }

}
