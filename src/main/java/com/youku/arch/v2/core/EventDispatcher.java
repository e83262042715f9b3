/*
 * Routes string events with a parameter map into the page's component tree. A plain dispatch goes
 * straight to the page container. A targeted dispatch first turns each Position2 into a handler:
 * the container itself, a module by row, a component by column, or an item by layer. It then
 * offers the event to those handlers in order until one reports it handled. Position lookup holds
 * the container's monitor when called on the main thread; on any other thread it is handed to the
 * page context's runOnDomThreadLocked.
 */
package com.youku.arch.v2.core;

import android.os.Looper;

import com.youku.arch.core.Position2;
import com.youku.arch.event.EventHandler;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.util.Preconditions;
import com.youku.arch.v2.IComponent;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.IModule;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *
 * 事件分发器
 *
 */
public class EventDispatcher {

    private final IContext mPageContext;

    public EventDispatcher(IContext pageContext) {
        mPageContext = pageContext;
    }

    public void dispatchEvent(String event, Map<String, Object> map) {
        // The page container is read at call time, so it must already be set on the context before
        // the first dispatch.
        mPageContext.getPageContainer().onMessage(event, map);
    }

    /**
     * Handlers are tried in the order of positions; the first one returning true stops the loop,
     * so later handlers never see that event.
     */
    public void dispatchToHandlers(List<Position2> positions, String event, Map<String, Object> map) {
        List<EventHandler> handlers = getTargets(mPageContext.getPageContainer(), positions);
        if (!handlers.isEmpty()) {
            for (EventHandler handler : handlers) {
                if (dispatchToHandler(handler, event, map)) {
                    break;
                }
            }
        }
    }

    public boolean dispatchToHandler(EventHandler target, String event, Map<String, Object> map) {
        // A null target counts as not handled, letting dispatchToHandlers move on to the next one.
        return target != null && target.onMessage(event, map);
    }

    private List<EventHandler> getTargets(final IContainer parent, final List<Position2> positions) {
        // Filled either directly or from the runnable below; the list is returned as soon as that
        // path finishes, holding whatever was added by then.
        final List<EventHandler> result = new ArrayList<>();
        if (Looper.getMainLooper() == Looper.myLooper()) {
            // Locking the container keeps other code that synchronizes on the same container from
            // changing it during the walk.
            synchronized (parent) {
                try {
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.v("OneArch.EventDispatcher",
                            "getTarget from UI thread， setSyncBarrier on dom thread " + -1);
                    }

                    if (positions != null && !positions.isEmpty()) {
                        for (Position2 position : positions) {
                            // Null positions are skipped, so the result can be shorter than the
                            // input list.
                            if (position != null) {
                                result.add(getTarget(parent, position));
                            }
                        }
                    }

                } finally {
                    if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.v("OneArch.EventDispatcher",
                            "getTarget from UI thread， removeSyncBarrier on dom thread " + -1);
                    }
                }
            }

        } else {
            mPageContext.runOnDomThreadLocked(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (positions != null && !positions.isEmpty()) {
                            for (Position2 position : positions) {
                                if (position != null) {
                                    result.add(getTarget(parent, position));
                                }
                            }
                        }

                    } catch (Exception e) {
                        // An exception part-way through keeps the handlers already resolved and is
                        // only logged, in debuggable builds.
                        if (AppInfoProvider2.isDebuggable()) {
                            LogUtils2.e("OneArch.EventDispatcher", "getTarget error" + String.valueOf(positions));
                        }
                    }
                }
            });
        }

        return result;
    }

    /**
     * Walks down one level per valid index: row picks a module, column a component, layer an item.
     * For example, a position with only row 2 valid returns the third module. A fully invalid
     * position returns the container itself.
     */
    private EventHandler getTarget(IContainer parent, Position2 position) {
        EventHandler target = parent;
        if (!position.isAllInvalid()) {
            int count = parent.getChildCount();
            Preconditions.checkState(count <= position.row || position.row < -1);
            // Casts assume the container's module list holds IModule instances; the same holds for
            // components below.
            IModule module = ((IModule) parent.getModules().get(position.row));

            if (position.isOnlyRowValid()) {
                return module;
            }

            count = module.getChildCount();
            Preconditions.checkState(count <= position.column || position.column < -1);
            IComponent component = ((IComponent) module.getComponents().get(position.column));

            if (position.isLayerInvalid()) {
                return component;
            }

            count = component.getChildCount();
            Preconditions.checkState(count <= position.layer || position.layer < -1);
            // If the layer is neither reported invalid nor valid, no item is picked and the
            // container itself is returned.
            if (position.isLayerValid()) {
                target = component.getItems().get(position.layer);
            }
        }
        return target;
    }
}
