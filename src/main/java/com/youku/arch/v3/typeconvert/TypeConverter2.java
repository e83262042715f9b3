package com.youku.arch.v3.typeconvert;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.typeconvert.ITypeConvertRule;
import com.youku.arch.v2.typeconvert.TypeConvertRegistry;

/**
 * Turns a node's raw type into the type it is shown as, by the rule registered for that type.
 */
public class TypeConverter2 {

    /** The type itself when no rule is registered for it or the rule does not apply. */
    public static int convertType(int type, Node node, JSONObject data) {
        ITypeConvertRule rule = TypeConvertRegistry.rules.get(type);
        if (rule != null && rule.isConvert(node, data)) {
            return rule.convertType(node, data);
        }
        return type;
    }
}
