/*
 * A leaf node of the mock tree. Its parent field links back to a City, whose name the adapter uses
 * to build the fetch URL.
 */
package com.youku.phone.pandora.ex.mock.bean.node;

import com.youku.phone.pandora.ex.mock.bean.BaseNode;

public class Street extends BaseNode {

    public City parent;

    public Street(String name) {
        super(name);
    }

    public Street(String name, String api) {
        super(name, api);
    }
}
