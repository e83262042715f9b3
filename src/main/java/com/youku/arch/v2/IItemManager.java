package com.youku.arch.v2;

import java.util.List;

/**
 * The items a component holds.
 */
public interface IItemManager {

    List<IItem> getItems();

    void addItem(int index, IItem item);

    void removeItem(IItem item);
}
