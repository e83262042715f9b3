package com.uc.webview.export.extension;

import com.uc.webview.export.annotations.Api;

/**
 * Config of breakpad.
 *
 */
@Api
public class BreakpadConfig {
	/**
	 * 版本号
	 */
    public String version;
    /**
     * 渠道号
     */
    public String channel;
    /**
     * debug开关
     */
    public boolean debugEnabled;
    /**
     * 上传开关
     */
    public boolean uploadEnabled;
    /**
     * dump路径
     */
    public String dumpPath;
    /**
     * 服务器地址
     */
    public String serverUrl;
}
