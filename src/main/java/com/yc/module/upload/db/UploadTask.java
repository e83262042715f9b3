package com.yc.module.upload.db;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One upload task row. taskId is the primary key and starts as null, so it must be set before the
 * task is stored. Renaming or removing a field means changing every query and bind in the DAO.
 */
@Entity
public class UploadTask {
    // 任务ID
    @NonNull
    @PrimaryKey
    public String taskId = null;
    // 标题
    public String title;
    // 分类ID
    public int categoryId;
    // 分类标题
    public String categoryTitle;
    // 描述
    public String videoDesc;
    // 事件ID
    public int eventId;
    // 事件标题
    public String eventTitle;
    // 可见性
    public String privacy;
    // 视频ID
    public String ytid;
    // 视频文件路径
    public String filePath;
    // 创建任务时间
    public long createTime;
    // 视频大小
    public long size;
    // 进度
    public int progress;
    // 已上传的大小
    public long uploadedSize;
    // 上传状态
    public int status;
    // 步骤
    public int step;
    public String vid;
    // 封面文件路径
    public String coverPath;
    // 上传类型
    public int uploadType;
    // 出错码
    public int errorCode;
    // 出错原因
    public String errorDesc;
    // 文件ID
    public long fileId;
    // 视频时长
    public long duration;
    public String albumId;
    // 上传token
    public String uploadToken;
    // OSS 的对象与存储桶
    public String ossObject;
    public String ossBucket;
}
