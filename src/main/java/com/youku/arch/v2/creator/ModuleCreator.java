/*
 * Default module creator that turns every holder, whatever its type, into a GenericModule built
 * from its context and node.
 */
package com.youku.arch.v2.creator;

import com.youku.arch.v2.ICreator;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.core.ItemHolder;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.module.GenericModule;

public class ModuleCreator implements ICreator<IModule, Node> {

	@Override
	public IModule create(ItemHolder<Node> itemHolder) {
		// Only the default branch exists, so every type yields a GenericModule.
		switch (itemHolder.getType()) {
		default:
			return new GenericModule<>(itemHolder.getContext(), itemHolder.getData());
		}
	}
}
