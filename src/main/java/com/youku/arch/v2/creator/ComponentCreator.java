/*
 * Picks the concrete IComponent class for an ItemHolder by testing rules in a fixed order. The
 * first rule that matches wins, and KaleidoscopeComponent is the fallback when none match. Each
 * result is built from the holder's context and node.
 */
package com.youku.arch.v2.creator;

import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.ICreator;
import com.youku.arch.v2.adapter.ViewTypeConfig;
import com.youku.arch.v2.core.ItemHolder;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.component.ContainerComponent;
import com.youku.arch.v2.core.component.FixedTypeComponent;
import com.youku.arch.v2.core.component.KaleidoscopeComponent;
import com.youku.arch.v2.core.component.SharedAdapterComponent;
import com.youku.arch.v2.core.component.WeexComponent;

public class ComponentCreator implements ICreator<IComponent, Node> {

	@Override
	public IComponent create(ItemHolder<Node> itemHolder) {
		// TODO, filter by component type

		if (ViewTypeConfig.isBusinessViewType(itemHolder.getType())) {
			return new WeexComponent(itemHolder.getContext(), itemHolder.getData());
        } else if (itemHolder.getType() != 14308
                && itemHolder.getType() != 14309
                && itemHolder.getData() != null
                && itemHolder.getData().getData() != null
                && (itemHolder.getData().getData().containsKey("change")
                || itemHolder.getData().getData().containsKey("enter"))) {
            return new ContainerComponent(itemHolder.getContext(), itemHolder.getData());
		} else if (ViewTypeConfig.isAvailable(itemHolder)) {
			return new SharedAdapterComponent(itemHolder.getContext(), itemHolder.getData());
        } else if (12090 == itemHolder.getType()) {
            return new FixedTypeComponent(itemHolder.getContext(), itemHolder.getData());
        }else {
            return new KaleidoscopeComponent(itemHolder.getContext(), itemHolder.getData());
        }
    }

}
