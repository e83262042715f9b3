/*
 * Maps the "ratio" field of the data to an item type whenever the field is present, including
 * "16:9". The node argument is cast but never read.
 */
package com.youku.arch.v2.typeconvert;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.core.Node;

/**
 * Item类型转换的实现
 */
public class RatioConvertRule implements ITypeConvertRule {

    @Override
    public int convertType(@Nullable Object node, Object data) {
        return getRatioType((Node) node, (JSONObject) data);
    }

    @Override
    public boolean isConvert(Object node, Object data) {
        return hasRatio((Node) node, (JSONObject) data);
    }

    public boolean hasRatio(Node node,JSONObject data) {
        return (null != data && data.containsKey("ratio"));
    }

    public int getRatioType(@Nullable Node node,JSONObject data) {
        String ratio = data.getString("ratio");
        // "16:9" gives 12035, "4:3" gives 12034, and "3:4" gives 12017; any other ratio string
        // falls through to 12036.
        switch (ratio) {
            case "16:9":
                return 12035;
            case "4:3":
                return 12034;
            case "3:4":
                return 12017;
        }
        return 12036;
    }
}
