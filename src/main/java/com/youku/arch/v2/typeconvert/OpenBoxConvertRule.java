/*
 * Turns an item node into type 14152 when its group holds more than two items. Only BasicItemValue
 * nodes that have a parent qualify. Under responsive layout, the count is responsive_end minus
 * responsive_start from the node's config; otherwise it is the size of the parent's children list.
 */
package com.youku.arch.v2.typeconvert;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.responsive.util.ResponsiveUtil;

/**
 * Item类型转换的实现
 */
public class OpenBoxConvertRule implements ITypeConvertRule {
    @Override
    public int convertType(Object node, Object data) {
        return getOpenBoxType((Node) node, (JSONObject) data);
    }

    @Override
    public boolean isConvert(Object node, Object data) {
        return isOpenBox((Node) node, (JSONObject) data);
    }

    /**
     * For example, a start of "0" and an end of "3" gives 3, which is more than 2, so the result
     * is true; an end of "2" gives false. Both values go through Integer.parseInt, which throws
     * NumberFormatException on non-numeric strings. Under responsive layout, a config missing
     * either key yields false, and the parent's children are not used as a fallback.
     */
    public boolean isOpenBox(Node node, JSONObject data) {
        boolean result = false;
        if (null != node && node instanceof BasicItemValue) {
            if (null != node.getParent()) {
                Node parent = node.getParent();
                if (ResponsiveUtil.isSupportResponsiveLayout()) {
                    JSONObject config = node.getConfig();
                    if (null != config && config.containsKey("responsive_start") && config.containsKey("responsive_end")) {
                        int responsiveStart = Integer.parseInt(config.getString("responsive_start"));
                        int responsiveEnd = Integer.parseInt(config.getString("responsive_end"));
                        if (LogUtils2.DEBUG)
                            LogUtils2.d("OpenBoxConvert", "item_num:" + (responsiveEnd - responsiveStart));
                        if ((responsiveEnd - responsiveStart) > 2) {
                            result = true;
                        }
                    }
                } else if (null != parent.children && parent.children.size() > 2) {
                    result = true;
                }
            }
        }
        return result;
    }

    public int getOpenBoxType(Node node, JSONObject data) {
        // The type is fixed no matter which node or data is passed.
        return 14152;
    }
}
