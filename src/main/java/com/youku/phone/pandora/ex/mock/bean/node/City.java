package com.youku.phone.pandora.ex.mock.bean.node;

import com.youku.phone.pandora.ex.mock.bean.BaseParentNode;

/**
 * A mock directory: parent of its Street files.
 */
public class City extends BaseParentNode {
    public City(String name) {
        super(name);
    }
}
