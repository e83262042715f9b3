/*
 * Groups a list of items under an integer type, exposed through getters only.
 */
package com.youku.player2.plugin.newarch.data;

import java.util.List;

public class ItemSection {

    private List<ItemData> itemList;

    private int type;

    public int getType() {
        return type;
    }

    public List<ItemData> getItemList() {
        return itemList;
    }
}
