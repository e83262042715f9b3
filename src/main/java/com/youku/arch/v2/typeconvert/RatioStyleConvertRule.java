/*
 * Maps the "ratio" field to a style-specific item type whenever the field is present. This uses
 * the same gate as RatioConvertRule but returns different type numbers.
 */
package com.youku.arch.v2.typeconvert;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.core.Node;

/**
 * Item类型转换的实现
 */
public class RatioStyleConvertRule implements ITypeConvertRule {
    @Override
    public int convertType(Object node, Object data) {
        return getRatioType((Node) node, (JSONObject) data);
    }

    @Override
    public boolean isConvert(Object node, Object data) {
        return hasRatio((Node) node, (JSONObject) data);
    }

    public boolean hasRatio(Node node, JSONObject data) {
        return (null != data && data.containsKey("ratio"));
    }

    public int getRatioType(Node node, JSONObject data) {
        String ratio = data.getString("ratio");
        // "16:9" gives 12013, "4:3" gives 12026, and "3:4" gives 12014; any other ratio string
        // returns 12032.
        switch (ratio) {
            case "16:9":
                return 12013;
            case "4:3":
                return 12026;
            case "3:4":
                return 12014;
        }
        return 12032;
    }


}
