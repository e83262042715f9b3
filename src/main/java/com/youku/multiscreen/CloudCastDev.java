/*
 * Carries one cloud cast device as public fields named like Client's fields, with defaults for a
 * device whose source is cloud, and renders itself as JSON. The default dopAbilities declares
 * danmaku 1, drm type 7, start position support and versions for three dop apis.
 */
package com.youku.multiscreen;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

/**
 * 云投设备描述
 */

@SuppressWarnings({"WeakerAccess", "unused"})
public class CloudCastDev implements Serializable {

    //用于设备表中数据设备唯一标识
    public String deviceUuid = "null";
    //用于设备表中数据设置名称
    public String name = "";
    //服务端时间戳
    public long serverTimestamp;
    //用于设备表中数据设备来源
    public String devFrom = "cloud";
    //用于设备表中数据设和能力
    public String dopAbilities = "{\"DANMAKU\":1,\"apis\":{\"com.youku.dop.danmaku.toggle\":1,\"com.youku.dop.player.getinfo\":1,\"com.youku.dop.player.setspeed\":1},\"drm_type\":7,\"support_start_pos\":1}";
    //用于设备表中数据设备类型码
    public int type;
    //用于设备表中数据设备制造商
    public String manufacturer = "www.yunos.com_cibn";
    //用于设备表中数据设备机型
    public String model = "null";
    //用于设备表中数据设备机型描述
    public String modelDescription = "null";
    //用于设备表中数据版本信息
    public String modelVersion = "null";
    //用于设备表中数据设备ip信息
    public String ip;
    //用于设备表中数据设备端口信息
    public String rcsPort;
    //用于设备表中数据设备描述
    public String devDesUrl = "null";
    //用于设备表中数据设备失活与否标志
    public boolean alived = false;
    //附加时间信息
    public long timestamp = 0;


    /**
     * 判断设备是否超时失活
     * @return  设备是否超时失活
     */
    public boolean isDevTimeout() {
        // Counts as timed out once more than 20000 ms have passed since serverTimestamp read as
        // epoch milliseconds; with the default of 0 this is always true.
        return ((System.currentTimeMillis() - serverTimestamp) > 20000);
    }

    @NonNull
    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
