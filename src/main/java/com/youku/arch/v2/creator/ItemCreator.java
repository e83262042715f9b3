/*
 * Default item creator that turns every holder, whatever its type, into a BaseItem built from its
 * context and node.
 */
package com.youku.arch.v2.creator;

import com.youku.arch.v2.ICreator;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.core.ItemHolder;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.item.BaseItem;

public class ItemCreator implements ICreator<IItem, Node> {
	@Override
	public IItem create(ItemHolder<Node> itemHolder) {
		// TODO, filter by component type
		switch (itemHolder.getType()) {
		default:
			return new BaseItem<>(itemHolder.getContext(), itemHolder.getData());
		}
	}
}
