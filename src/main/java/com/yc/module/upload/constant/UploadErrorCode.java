/*
 * Lists the reasons an upload can fail, each with a numeric code and a Chinese message. Failures
 * can be stored as integers and later turned back into constants through ofValue. The message is
 * kept in a public field rather than in the enum's own name().
 */
package com.yc.module.upload.constant;

public enum  UploadErrorCode {

    /**
     * -1 is also what ofValue returns for any code it does not match.
     */
    ERROR_UNKNOWN(-1, "未知错误"),
    ERROR_GET_FILE_INFO(0, "读取文件信息失败"),
    ERROR_PREUPLOAD_NETERROR(1, "预上传接口调用失败"),
    ERROR_PREUPLOAD_STS_NETERROR(2, "预上传STS鉴权接口调用失败"),
    ERROR_OSS_UPLOAD(3, "上传oss失败"),
    ERROR_UPLOAD(4, "上传接口调用失败"),
    FAIL_BIZ_QUOTA_EXCEED(5,"容量不足"),
    ERROR_FILE_TOO_LARGE(6, "文件过大，上传失败"),
    ERROR_FILE_NOT_EXIST(7, "文件不存在"),
    ERROR_NO_NETWORK(8,"网络异常"),
    ERROR_DEVICE_SPACELESS(9, "系统空间不足"),
    ERROR_NO_STORAGE_PERMISSION(10, "未开启文件访问权限"),
    ERROR_GET_FILE_UNICODE(11, "计算文件唯一编码失败"),
    ERROR_STORAGE_STATE_ILLEGAL(12, "存储器状态异常"),

    ERROR_UPLOAD_SAVE(13, "上传Save接口调用失败"),
    ERROR_UPLOAD_COMPLETE(14, "上传Complete接口调用失败");

    private int value = 0;
    /**
     * Holds the readable message, while name() still returns the constant's identifier. For
     * example, ERROR_NO_NETWORK.name() is "ERROR_NO_NETWORK", but the field ERROR_NO_NETWORK.name
     * is the network-error message text.
     */
    public String name = "";

    private UploadErrorCode(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int value() {
        return this.value;
    }

    /**
     * Tests the codes 0 to 14 one by one and returns the first match. -1 and any other number, for
     * example 15, fall through to ERROR_UNKNOWN, so a stored code never maps to null. A new
     * constant needs its own check here, or its code will read back as ERROR_UNKNOWN.
     */
    public static UploadErrorCode ofValue(int value) {
        if (value == ERROR_GET_FILE_INFO.value) {
            return ERROR_GET_FILE_INFO;
        }
        if (value == ERROR_PREUPLOAD_NETERROR.value) {
            return ERROR_PREUPLOAD_NETERROR;
        }
        if (value == ERROR_PREUPLOAD_STS_NETERROR.value) {
            return ERROR_PREUPLOAD_STS_NETERROR;
        }
        if (value == ERROR_OSS_UPLOAD.value) {
            return ERROR_OSS_UPLOAD;
        }
        if (value == ERROR_UPLOAD.value) {
            return ERROR_UPLOAD;
        }
        if(value == FAIL_BIZ_QUOTA_EXCEED.value) {
            return FAIL_BIZ_QUOTA_EXCEED;
        }
        if(value == ERROR_FILE_TOO_LARGE.value) {
            return ERROR_FILE_TOO_LARGE;
        }
        if(value == ERROR_FILE_NOT_EXIST.value) {
            return ERROR_FILE_NOT_EXIST;
        }
        if(value == ERROR_NO_NETWORK.value) {
            return ERROR_NO_NETWORK;
        }

        if(value == ERROR_DEVICE_SPACELESS.value) {
            return ERROR_DEVICE_SPACELESS;
        }

        if(value == ERROR_NO_STORAGE_PERMISSION.value) {
            return ERROR_NO_STORAGE_PERMISSION;
        }

        if(value == ERROR_GET_FILE_UNICODE.value) {
            return ERROR_GET_FILE_UNICODE;
        }
        if(value == ERROR_STORAGE_STATE_ILLEGAL.value) {
            return ERROR_STORAGE_STATE_ILLEGAL;
        }



        if(value == ERROR_UPLOAD_SAVE.value) {
            return ERROR_UPLOAD_SAVE;
        }

        if(value == ERROR_UPLOAD_COMPLETE.value) {
            return ERROR_UPLOAD_COMPLETE;
        }

        return ERROR_UNKNOWN;
    }
}
