/*
 * Tracks one upload task from creation to finish: the source LocalFileDTO, the pre-upload
 * credentials and save token, the publish metadata, and the live progress, step and status. build
 * creates a record only for a file that has a path, stamping it with a time and a process-wide
 * sequence number. Progress is derived from currentSize and totalSize on demand, and fileInfo can
 * be stored and restored as a JSON string. Each method first checks AndroidInstantRuntime.support
 * for its key and delegates to $ipChange when a replacement exists.
 */
package com.yc.module.upload.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.dub.dto.DubProductDTO;
import com.yc.module.upload.dto.LocalFileDTO;
import com.yc.module.upload.dto.PreUploadDTO;
import com.yc.module.upload.dto.UploadSaveDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.yc.sdk.business.service.IAccount;

import java.util.concurrent.atomic.AtomicInteger;

public class UploadRecordItem extends BaseDTO {

    private static transient  IpChange $ipChange;
    public static final String SERVER_TYPE = "oupload";
    public static final String DEFAULT_SERVER_IP = "127.0.0.1";
    public static final String KEY_AUTO_BACKUP = "autoBackup";
    public static final String APPID = "213";
    public static final int UPLOAD_TYPE_NORMAL = 0; //常规视频上传
    public static final int UPLOAD_TYPE_FAST = 1; //快速视频上传
    public static final String UPLOAD_CALLER = "huluwa-content"; //上传调用方
    /**
     * Shared by all instances; incrementAndGet in build hands out 1, 2, 3 and so on without
     * duplicates even across threads, starting again at 1 in each new process.
     */
    private static final AtomicInteger SEQUENCE_GENERATOR = new AtomicInteger(0);
    public String caller = UPLOAD_CALLER; //上传的地方
    public String appId = APPID; //appId
    public String extend1;
    public String extend2;
    /**
     * Defaults to UPLOAD_TYPE_NORMAL, so isFastUploadMode is false until a caller sets
     * UPLOAD_TYPE_FAST.
     */
    public int uploadMode = UPLOAD_TYPE_NORMAL; // 上传模式
    public String serviceType = SERVER_TYPE;
    public long timeStamp; //时间戳
    public int sequenceId; //队列顺序id
    public String taskId;
    /**
     * 是否保存记录
     */
    public boolean saveRecord = true;

    public String fileSession;
    public long totalSize;
    public long currentSize;
    /**
     * status and step are volatile, so a value written by the uploading thread is visible to
     * readers on other threads without locking; read-modify-write updates still need outside
     * coordination.
     */
    public volatile int status;
    public float speed;
    public volatile int step; //上传步骤
    public boolean isSubmitClick = false;//是否已点击提交
    public String errorMsg;
    public String errorExtraInfo;
    public int errorCode;
    public int ossUploadType;
    public int uploadResultType;

    //是否快速上传模式
    public boolean isFastUploadMode() {
                if (AndroidInstantRuntime.support($ipChange, "29265")) {
                    return (boolean)$ipChange.ipc$dispatch("29265",new Object[]{this});
                }

        // Only the exact value UPLOAD_TYPE_FAST (1) counts; any other number, including unknown
        // ones, reads as normal mode.
        if (uploadMode == UPLOAD_TYPE_FAST) {
            return true;
        }

        return false;
    }

    //写入数据库的数据
    public int priority;
    public PreUploadDTO preUploadInfo;//普通上传凭证信息

    public String ytid; //用户唯一标识
    public String getYtid(){
                if (AndroidInstantRuntime.support($ipChange, "29263")) {
                    return (String)$ipChange.ipc$dispatch("29263",new Object[]{this});
                }

        // Refreshes the cached ytid field from the IAccount service on every call, so it reflects
        // the current account and overwrites any value set earlier.
        ytid = ServiceManager.getService(IAccount.class).getYtid();
        return ytid;
    }

    /** 是否折叠展开 */
    public boolean fold;

    /**是否是用户录制的媒体文件*/
    public boolean isUploadUserMedia = false;

    public int progress;
    public int getProgress() {
                if (AndroidInstantRuntime.support($ipChange, "29259")) {
                    return (int)$ipChange.ipc$dispatch("29259",new Object[]{this});
                }


        // Integer percentage computed in long before the cast: 250 of 1000 bytes gives 25000 /
        // 1000 = 25, truncated rather than rounded. When totalSize is 0, the last stored progress
        // (initially 0) is returned unchanged.
        if (totalSize != 0) {
            progress = (int) ((currentSize * 100) / totalSize);
        }
        return progress;
    }

    /**目录名*/
    public String categoryTitle;
    public String privacy; //隐私设置
    public String passpord;
    public int share;
    public String albumId; //专辑id
    public int panorama;//是否全景视频
    public int categoryId;

    public String tags;//标签，每个标签用逗号隔开
    public String subcategory_ids;//子目录，每个用逗号隔开
    public int eventId;
    public String eventTitle;

    public String title;
    public String description;
    public String coverPath;
    public LocalFileDTO fileInfo;
    public int auto_block; //是否智能块编码
    public DubProductDTO dubProductDTO;
    public UploadSaveDTO uploadSaveDTO;       //upload token
    public int declare_copyright;

    public boolean isUploadVideoFinish = false;

    public String getValueFileInfo() {
                if (AndroidInstantRuntime.support($ipChange, "29261")) {
                    return (String)$ipChange.ipc$dispatch("29261",new Object[]{this});
                }

        // fastjson writes out the fields of fileInfo; a null fileInfo gives "{}" instead of null.
        if (fileInfo != null) {
            return JSON.toJSONString(fileInfo);
        }
        return "{}";
    }

    public void setValueFileInfo(String value) {
                if (AndroidInstantRuntime.support($ipChange, "29267")) {
                    $ipChange.ipc$dispatch("29267",new Object[]{this,value});
                    return;
                }

        // Replaces fileInfo with a new LocalFileDTO parsed from value.
        fileInfo = JSON.parseObject(value, LocalFileDTO.class);
    }

    public static UploadRecordItem build(LocalFileDTO fileInfo) {
                if (AndroidInstantRuntime.support($ipChange, "29258")) {
                    return (UploadRecordItem)$ipChange.ipc$dispatch("29258",new Object[]{fileInfo});
                }

        // No record is made for a missing file or one whose path is null or empty; callers must
        // handle the null return.
        if (fileInfo == null || TextUtils.isEmpty(fileInfo.path)) {
            return null;
        }

        UploadRecordItem entity = new UploadRecordItem();
        entity.fileInfo = fileInfo;
        entity.timeStamp = System.currentTimeMillis();
        // timeStamp and sequenceId both order records by creation; the sequence stays distinct
        // even when two builds fall in the same millisecond.
        entity.sequenceId = SEQUENCE_GENERATOR.incrementAndGet();
        return entity;
    }

    @Override
    public String toString() {
                if (AndroidInstantRuntime.support($ipChange, "29269")) {
                    return (String)$ipChange.ipc$dispatch("29269",new Object[]{this});
                }

        return "UploadRecordItem{" +
                "path='" + taskId + '\'' +
                ", fileSession='" + fileSession + '\'' +
                ", fileInfo=" + fileInfo +
                ", preUploadInfo=" + preUploadInfo +
                ", step=" + step +
                ", status=" + status +
                ", uploadType=" + ossUploadType +
                ", timeStamp=" + timeStamp +
                ", extend1='" + extend1 + '\'' +
                ", extend2='" + extend2 + '\'' +
                ", errorCode=" + errorCode +
                ", priority=" + priority +
                ", sequenceId=" + sequenceId +
                ", saveRecord=" + saveRecord +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }

    //错误上报相关字段
    public String mtopErrorCode;
}
