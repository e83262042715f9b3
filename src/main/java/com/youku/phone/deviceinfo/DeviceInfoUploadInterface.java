/*
 * Contract for uploading device information for a given trigger type.
 */
package com.youku.phone.deviceinfo;

public interface DeviceInfoUploadInterface {

    /**
     * 上传设备信息
     */
    void upload(int triggerType);

}
