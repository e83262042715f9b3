/*
 * Error codes, user messages and read-permission strings that both callback interfaces inherit.
 * The interface is package-private, so code outside the package reaches these values through those
 * interfaces. Failure codes are negative and NO_ERROR is zero.
 */
package com.youku.pbplayer.base.download.callback;

interface Constants {
    int NO_ERROR = 0; // 加载无错误

    int ERROR_DOWNLOAD = -1; // 下载失败
    int ERROR_UNZIP = -2; // 解压失败
    int ERROR_MOVING = -3; // 移动文件失败
    int ERROR_UNKNOWN = -4; // 未知错误
    int ERROR_CANCELLED = -5; // 加载被终止
    int ERROR_AUTH = -6; // 权限问题
    int ERROR_NO_NETWORK = -7; // 网络问题

    String ERROR_CANCEL_MSG = "绘本下载任务已取消";
    String ERROR_DOWNLOAD_MSG = "绘本下载失败，请稍候再试";
    String ERROR_MOVE_MSG = "绘本下载失败，请稍候再试";
    String ERROR_UNZIP_MSG = "绘本解压失败，请重新下载";
    String ERROR_UNKNOWN_MSG = "绘本加载失败";

    String READ_ACCEPT = "accept"; // 允许阅读
    String READ_LIMIT = "limit"; // 受限制阅读
    String READ_DENY_NEED_PAY = "deny_needPay"; // 不允许阅读，需要付费才能阅读
    String READ_DENY_NEED_VIP = "deny_needVip"; // 不允许阅读，需要vip权限
}
