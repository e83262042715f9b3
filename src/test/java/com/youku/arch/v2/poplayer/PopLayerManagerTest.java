/*
 * Checks that PopLayerManager builds its layers from a PoplayerConfigure and opens one when a
 * matching event arrives. Each bean names its layer class only as a string, so the manager has to
 * build the layer from that name, here through the constructor taking the bean and a fragment.
 * When an event's type equals a layer's show event, the manager hands that layer's info to the
 * handler's open method.
 */
package com.youku.arch.v2.poplayer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.youku.arch.v2.page.GenericFragment;
import com.youku.kubus.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopLayerManagerTest {

    /** A layer that shows on its configured event; its info is its own name. */
    public static class NamedLayer implements IPoplayerBase<String> {
        private final PoplayerConfigure.PoplayersBean bean;

        public NamedLayer(PoplayerConfigure.PoplayersBean bean, GenericFragment fragment) {
            this.bean = bean;
        }

        @Override public String getShowEvent() { return bean.getShowTime(); }
        @Override public String getLayerInfo() { return bean.getName(); }
        @Override public boolean preRequest() { return true; }
        @Override public void initCallBack() { }
        @Override public void setCloseCb(PopLayerManager.CloseCallback closeCb) { }
        @Override public boolean needRemovedOnFragmentDestroy() { return true; }
        @Override public void onReceiveEvent(Event message) { }
    }

    /** A layer given in the config opens when its show event arrives. */
    @Test
    public void configuredLayerOpensOnItsEvent() {
        PoplayerConfigure.PoplayersBean bean = new PoplayerConfigure.PoplayersBean();
        bean.setName("welcome");
        bean.setShowTime("ON_HOME_SHOWN");
        bean.setClassName(NamedLayer.class.getName());
        PoplayerConfigure config = new PoplayerConfigure();
        config.setPoplayers(Collections.singletonList(bean));

        // The fragment is null, which NamedLayer accepts because it never uses it.
        PopLayerManager<NamedLayer, String> manager = new PopLayerManager<>("home", null, config);
        final List<Object> opened = new ArrayList<>();
        manager.setHandler(new PopLayerManager.ActualHandler() {
            @Override public void open(Object info) { opened.add(info); }
            @Override public void destroy(Object layer) { }
        });
        // The event type matches the bean's show time, ON_HOME_SHOWN, so this layer is expected to
        // open exactly once, with welcome as its info.
        manager.onReceiveEvent(new Event("kubus://home", "ON_HOME_SHOWN"));

        assertEquals(Collections.<Object>singletonList("welcome"), opened);
    }
}
