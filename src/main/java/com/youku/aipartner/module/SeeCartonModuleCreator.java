/*
 * Factory that builds a SeeCartonModule for every item holder, passing along the holder's context
 * and node data; the holder's type does not change the result.
 */
package com.youku.aipartner.module;

import com.youku.arch.v2.ICreator;
import com.youku.arch.v2.IModule;
import com.youku.arch.v2.core.ItemHolder;
import com.youku.arch.v2.core.Node;

/**
 * 创建Module
 *
 */
public class SeeCartonModuleCreator implements ICreator<IModule, Node> {
    public static final String TAG = "SeeCartonModuleCreator";
    /**
     * 创建Module
     */
    @Override
    public IModule create(ItemHolder<Node> itemHolder) {
        int type = itemHolder.getType();
        return new SeeCartonModule(itemHolder.getContext(), itemHolder.getData());
    }
}
