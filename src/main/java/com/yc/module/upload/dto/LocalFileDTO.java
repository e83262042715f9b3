/*
 * Describes one local media file offered for upload: identity, path, format, duration, size,
 * dimensions, timestamps, album path, a sync flag and a free-form JSON extension. extraInfo can be
 * carried as text through setValueExtraInfo and getValueExtraInfo. Every method first checks
 * AndroidInstantRuntime.support for its key and forwards to $ipChange when a replacement is
 * registered.
 */
package com.yc.module.upload.dto;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.business.common.dto.base.BaseDTO;

/**
 * 本地文件DTO
 *
 */
public class LocalFileDTO extends BaseDTO {

    private static transient  IpChange $ipChange;
    /** 文件标识 */
    public String fileSession;
    /** 文件名 */
    public String name;
    /** 文件访问路径 */
    public String path;
    /** 媒体文件格式 如mp4 gif*/
    public String fileFormat;
    /** 文件时长 */
    public long duration;
    /** 文件大小 */
    public long size;
    /** 文件宽 */
    public int width;
    /** 文件高 */
    public int height;
    /** 文件修改时间 */
    public long modifyTime;
    /** 文件创建时间 */
    public long createTime;
    /** 文件类型 */

    public int fileType;
    /**
     * 唯一标识
     */
    public String unicode;
    /** 文件id**/
    public long id;

    /**相对路径**/
    public String albumPath;

    public int syncFlag;//同步标记

    /** 扩展字段 */
    public JSONObject extraInfo;

    /**
     * Replaces extraInfo with the fastjson parse of value; the previous object is discarded, not
     * merged.
     */
    public void setValueExtraInfo(String value){
                if (AndroidInstantRuntime.support($ipChange, "29222")) {
                    $ipChange.ipc$dispatch("29222",new Object[]{this,value});
                    return;
                }

        extraInfo = JSON.parseObject(value);
    }

    /**
     * Serializes extraInfo back to text; a null extraInfo yields "{}", so callers get an empty
     * JSON object rather than null.
     */
    public String getValueExtraInfo() {
                if (AndroidInstantRuntime.support($ipChange, "29220")) {
                    return (String)$ipChange.ipc$dispatch("29220",new Object[]{this});
                }

        if (extraInfo != null) {
            return extraInfo.toString();
        }
        return "{}";
    }

    public boolean isVideo(){
                if (AndroidInstantRuntime.support($ipChange, "29221")) {
                    return (boolean)$ipChange.ipc$dispatch("29221",new Object[]{this});
                }

        return true;
    }

    @Override
    public String toString() {
                if (AndroidInstantRuntime.support($ipChange, "29223")) {
                    return (String)$ipChange.ipc$dispatch("29223",new Object[]{this});
                }

        // Format, size, dimensions and duration are left out, so log lines show only identity,
        // path, timing, sync state and extras.
        return "LocalFileDTO{" +
                "fileSession='" + fileSession + '\'' +
                ", name='" + name + '\'' +
                ", filePath='" + path + '\'' +
                ", modifyTime=" + modifyTime +
                ", createTime=" + createTime +
                ", unicode='" + unicode + '\'' +
                ", syncFlag=" + syncFlag +
                ", extraInfo=" + extraInfo +
                '}';
    }
}
