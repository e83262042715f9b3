/*
 * Checks that BaseItem.initProperties still builds its property from a node when the page's
 * ConfigManager has no item parser set, falling back to a default parser that keeps the node's
 * type.
 */
package com.youku.arch.v3.core.item;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v3.core.ConfigManager;
import com.youku.arch.v3.core.IContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseItemTest {

    @Test
    public void pageWithoutAnItemParserParsesItemsWithTheDefaultParser() {
        final ConfigManager configManager = new ConfigManager();
        // IContext is implemented by a dynamic proxy. Its handler returns the fresh ConfigManager
        // for getConfigManager, and for every other method it returns false, 0 or null, chosen by
        // return type.
        IContext page = (IContext) Proxy.newProxyInstance(IContext.class.getClassLoader(),
                new Class<?>[]{IContext.class}, (proxy, m, args) -> {
                    if (m.getName().equals("getConfigManager")) {
                        return configManager;
                    }
                    return m.getReturnType() == boolean.class ? Boolean.FALSE
                            : m.getReturnType() == int.class ? 0 : null;
                });
        Node node = new Node();
        node.setType(14001);

        BaseItem<ItemValue> item = new BaseItem<>(page);
        item.initProperties(node);

        assertEquals(14001, item.getProperty().getType());
    }
}
