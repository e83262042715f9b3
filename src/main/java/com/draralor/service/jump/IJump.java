package com.draralor.service.jump;

import android.content.Context;
import android.net.Uri;

/**
 * 跳转服务
 */
public interface IJump {

    /**
     * 解析uri并跳转
     */
    void jumpToUri(Context context , Uri uri);

    /**
     * 跳转到页面
     */
    void jumpToPage(Context context ,String key , String data , int ugcType , String url);

    /**
     * 跳转到子模块
     * @param value 模块标识
     * @param nameSpace 命名空间
     * @param packageName 包名
     */
    void jumpToModule(Context context , String value , String nameSpace , String packageName);

}
