package com.youku.oneadsdk.base.info;

/**
 * 获取自定义实时数据值
 */

public interface IRtInfoGetter {

    /**
     * 用户启动
     */
    public static final int APP_START_TYPE_USER = 0;
    /**
     * 推送唤醒
     */
    public static final int APP_START_TYPE_PUSH = 1;
    /**
     * 链接唤醒
     */
    public static final int APP_START_TYPE_DEEPLINK = 2;

    /**
     * 获取 AToken
     */
    String getAToken();

    /**
     * 获取 SToken
     */
    String getStoken();

    /**
     * 获取 client cookie
     */
    String getClientCookie();


    /**
     * 获取app启动类型
     */
    int getAppStartType();
}
