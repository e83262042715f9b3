/*
 * Wraps an inventory response: a list of InventoryItem entries under the biz_data key plus device
 * and request identifiers. toString gives a one-line dump that includes each item's own toString.
 */
package com.youku.oneadsdk.model.detail;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class InventoryInfo implements Serializable {

    @JSONField(name = "biz_data")
    private List<InventoryItem> biz_data;
    private String              device_id;
    private String              request_id;

    @JSONField(name = "biz_data")
    public void setInventoryList(List<InventoryItem> list) {
        this.biz_data = list;
    }

    @JSONField(name = "biz_data")
    public List<InventoryItem> getInventoryList() {
        return biz_data;
    }

    public void setDeviceId(String deviceId) {
        this.device_id = deviceId;
    }

    public String getDeviceId() {
        return device_id;
    }

    public void setRequestId(String request_id) {
        this.request_id = request_id;
    }

    public String getRequestId() {
        return this.request_id;
    }

    @Override
    public String toString() {
        return "InventoryInfo{" + "biz_data=" + biz_data + ", device_id='" + device_id + '\'' + ", request_id='" + request_id + '\'' + '}';
    }
}
