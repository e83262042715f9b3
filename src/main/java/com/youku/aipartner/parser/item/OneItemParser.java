/*
 * Parses an item node into a BasicItemValue. Type 14907, the same type SeeCartonModule keeps
 * aside, goes to the tab parser and every other type to the basic parser. The node's raw JSON is
 * then copied onto the result.
 */
package com.youku.aipartner.parser.item;

import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.parser.item.AbsItemParser;
import com.youku.arch.v2.parser.item.BasicItemParser;
import com.youku.arch.v2.pom.BasicItemValue;
import com.youku.basic.parser.item.TabItemParser;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

/**
 * tab Item Parser
 *
 */
public class OneItemParser extends AbsItemParser<BasicItemValue> {
    private static final String TAG = "OneItemParser";
    /**
     * Both delegate parsers are created once per instance and reused for every node.
     */
    private BasicItemParser mBasicItemParser;
    private TabItemParser mTabHeaderParser;

    public OneItemParser() {
        mBasicItemParser = new BasicItemParser();
        mTabHeaderParser = new TabItemParser();
    }

    @Override
    public BasicItemValue parse(Node node) {
        BasicItemValue data = null;

        int type = node.getType();
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.d(TAG,"parseElement() - type:" + type);
        }
        if (type != 14907) {
            data = mBasicItemParser.parse(node);
        } else {
            data = mTabHeaderParser.parseElement(node);
        }
        setRawJson(data, node);
        return data;
    }

    private void setRawJson(BasicItemValue data, Node node) {
        // Skips the copy when the chosen parser returned null or the node carries no raw JSON.
        if (data != null && node.rawJson != null) {
            data.setRawJson(node.rawJson);
        }
    }

}
