/*
 * Holds one algorithm result that fastjson maps from JSON keys set in the JSONField annotations.
 * toString prints every field for logging.
 */
package com.youku.behaviorsdk.algocall;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;
import java.util.Map;

public class AlgoResult {

    /*
    * 算法结果，返回数据格式
    * */

    @JSONField(name = "dai_sam")
    public String daiSam;

    @JSONField(name = "status")
    public int status;//返回结果状态

    @JSONField(name = "key")
    public String key;//返回结果的key

    @JSONField(name = "reqid")
    public String reqid;//算法请求的ID

    /**
     * Elements are untyped Objects, so callers must cast each one to the shape they expect.
     */
    @JSONField(name = "data")
    public List<Object> algoData;//算法数据

    @JSONField(name = "ext_data")
    public Map<String,String> extData;

    /**
     * errorMsg has no JSONField annotation, so fastjson binds it by its own field name.
     */
    public String errorMsg;


    @Override
    public String toString() {
        return "AlgoResult{" +
                "dai_sam='" + daiSam + '\'' +
                ", status=" + status +
                ", key='" + key + '\'' +
                ", reqid='" + reqid + '\'' +
                ", algoData=" + algoData +
                ", ext_data=" + extData +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
