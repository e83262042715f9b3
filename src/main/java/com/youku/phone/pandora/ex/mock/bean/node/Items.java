package com.youku.phone.pandora.ex.mock.bean.node;

import com.youku.phone.pandora.ex.mock.bean.BaseParentNode;

/**
 * Root of the mock list: parent of the City directories.
 */
public class Items extends BaseParentNode {
    public Items(String name) {
        super(name);
    }
}
