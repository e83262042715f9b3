/*
 * Player error codes, each pairing an int code with a description string; getName maps an int code
 * back to a constant's identifier.
 */
package com.youku.pbplayer.player;

public enum ErrorCode {
    /**
     * -1 is the fallback code; 0 to 11 are the specific errors.
     */
    UNKNOWN_ERROR(-1, "未知错误"),

    PAGE_NO_INVALID(0, "页数不合法"),
    DOWNLOAD_URL_ILLEGAL(1, "绘本链接非法"),

    ZIP_PASSWORD_EMPTY(2, "解压密码为空"),
    PAGE_ENTRY_INFO_NULL(3, "页面解压信息为空"),
    REQUEST_PAGEINFO_IO_ERROR(4, "解压IO流失败"),
    PAGE_INFO_NULL(5, "页文件信息为空"),
    PAGE_FILE_INVALID(6, "页文件校验失败"),

    CACHE_SPACELESS(7, "缓存剩余空间不足"),
    REQUEST_PAGEINFO_TIMEOUT(8, "页文件请求超时"),
    REQUEST_PAGEINFO_HTTP_ERROR(9, "页文件请求失败"),

    DETAIL_INFO_REQUEST_FAIL(10, "绘本详情信息获取失败"),
    DETAIL_INFO_ERROR(11, "绘本详情信息错误");

    private ErrorCode(int value, String name) {
        this.code = value;
        this.name = name;
    }

    public int value() {
        return code;
    }

    /**
     * Compares the code against each specific constant in turn and returns Enum.name(), the
     * constant's identifier, such as "CACHE_SPACELESS" for 7, not the description stored in the
     * name field. Any code that matches none of them, -1 included, gives "UNKNOWN_ERROR".
     */
    public static String getName(int code) {
        if (code == PAGE_NO_INVALID.value()) {
            return PAGE_NO_INVALID.name();
        } else if (code == ErrorCode.DOWNLOAD_URL_ILLEGAL.value()) {
            return ErrorCode.DOWNLOAD_URL_ILLEGAL.name();
        } else if (code == ErrorCode.ZIP_PASSWORD_EMPTY.value()) {
            return ErrorCode.ZIP_PASSWORD_EMPTY.name();
        } else if (code == ErrorCode.PAGE_ENTRY_INFO_NULL.value()) {
            return ErrorCode.PAGE_ENTRY_INFO_NULL.name();
        } else if (code == ErrorCode.REQUEST_PAGEINFO_IO_ERROR.value()) {
            return ErrorCode.REQUEST_PAGEINFO_IO_ERROR.name();
        } else if (code == ErrorCode.PAGE_INFO_NULL.value()) {
            return ErrorCode.PAGE_INFO_NULL.name();
        } else if (code == ErrorCode.PAGE_FILE_INVALID.value()) {
            return ErrorCode.PAGE_FILE_INVALID.name();
        } else if (code == ErrorCode.CACHE_SPACELESS.value()) {
            return ErrorCode.CACHE_SPACELESS.name();
        } else if (code == ErrorCode.REQUEST_PAGEINFO_TIMEOUT.value()) {
            return ErrorCode.REQUEST_PAGEINFO_TIMEOUT.name();
        } else if (code == ErrorCode.REQUEST_PAGEINFO_HTTP_ERROR.value()) {
            return ErrorCode.REQUEST_PAGEINFO_HTTP_ERROR.name();
        } else if (code == ErrorCode.DETAIL_INFO_REQUEST_FAIL.value()) {
            return ErrorCode.DETAIL_INFO_REQUEST_FAIL.name();
        } else if (code == ErrorCode.DETAIL_INFO_ERROR.value()) {
            return ErrorCode.DETAIL_INFO_ERROR.name();
        } else {
            return ErrorCode.UNKNOWN_ERROR.name();
        }
    }

    /**
     * Backs value(); set once by the constructor.
     */
    private int code;
    private String name;

}
