/*
 * Builds a HeaderItemValue by trying formatHeaderItemValue, then fastjson binding of the node's
 * data text, then the node constructor, so parse never returns null.
 */
package com.youku.arch.v2.parser.item;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.header.HeaderItemValue;

public class HeaderItemParser extends AbsItemParser<HeaderItemValue> {
    @Override
    public HeaderItemValue parse(Node data) {
        //-- 解析 HeaderItem
        HeaderItemValue model = null;
        try {
            model = HeaderItemValue.formatHeaderItemValue(data);
        } catch (Exception e) {
            try {
                // A null data object throws here and is caught, which leaves the constructor
                // fallback to run.
                model = JSONObject.parseObject(data.getData().toJSONString(), HeaderItemValue.class);
            } catch (Exception e1){
                e1.printStackTrace();
            }
        }

        if(model == null){
            model = new HeaderItemValue(data);
        }
        return model;
    }
}
