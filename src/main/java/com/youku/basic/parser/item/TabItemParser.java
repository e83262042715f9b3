package com.youku.basic.parser.item;

import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.parser.item.AbsItemParser;
import com.youku.basic.pom.property.TabItemDTO;

/**
 * Parses a tab header item: the node's data holds the action and the list of tabs.
 */
public class TabItemParser extends AbsItemParser<TabItemDTO> {
    @Override
    public TabItemDTO parse(Node data) {
        TabItemDTO model = null;
        if (data != null && data.getData() != null) {
            try {
                model = data.getData().toJavaObject(TabItemDTO.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A node that does not convert still gives an item, with no tabs.
        if (model == null) {
            model = new TabItemDTO();
        }
        return model;
    }
}
