/*
 * Fans every plugin statistics callback out to a list of IPluginStatistics delegates chosen once
 * in the constructor, so the player can report to several collectors through one object. Each void
 * method passes its arguments unchanged to each delegate in list order, which is the order they
 * were added. getOnActionListener is the only query and returns the first non-null answer. The
 * list is never changed after construction, so the set of collectors is fixed for this object's
 * lifetime. When no delegate was chosen, every call does nothing and the listener is null.
 */
package com.youku.oneplayer.statistics;

import com.youku.kubus.Event;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.newdetail.DetailPerfDebug;
import com.youku.oneplayer.IPluginStatistics;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.api.IPlugin;
import com.youku.oneplayer.api.listener.OnActionListener;
import com.youku.oneplayer.config.PlayerDebugConfig;
import com.youku.stability.StabilityFeatures;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CompositePluginStatistics implements IPluginStatistics {


    /**
     * Holds zero to three delegates; its insertion order is the dispatch order for every callback.
     */
    private final List<IPluginStatistics> statisticsList = new ArrayList<>();


    /**
     * PluginStatisticsImpl is added whenever enableDebug is true. UnificationPluginStatisticsImpl
     * also needs at least one of the PlayerDebugConfig.isDebugStatisticsEnabled,
     * DetailPerfDebug.isOpenLog or AppInfoProvider2.isDebuggable checks. StabilityPluginStatistics
     * depends only on the stability feature flag, so it can be the sole delegate even when
     * enableDebug is false. For example, enableDebug true, no debug checks passing and the
     * stability flag on gives [PluginStatisticsImpl, StabilityPluginStatistics].
     */
    public CompositePluginStatistics(PlayerContext context, boolean enableDebug) {
        if (enableDebug) {
            statisticsList.add(new PluginStatisticsImpl(context));
        }
        if (enableDebug && (PlayerDebugConfig.isDebugStatisticsEnabled() ||
                DetailPerfDebug.isOpenLog() ||
                AppInfoProvider2.isDebuggable())
        ) {
            statisticsList.add(new UnificationPluginStatisticsImpl(context));
        }

        if (StabilityFeatures.getEventBusThrowException()) {
            statisticsList.add(new StabilityPluginStatistics());
        }
    }

    @Override
    public void loadPluginUriBegin(String uri, long timeStamp) {
        if (!statisticsList.isEmpty()) {
            // Delegates run one after another on the calling thread, and nothing catches here, so
            // an exception from one stops the loop before the later delegates are reached.
            for (IPluginStatistics statistics : statisticsList) {
                statistics.loadPluginUriBegin(uri, timeStamp);
            }
        }
    }

    @Override
    public void loadPluginUriEnd(String uri, long timeStamp, long measureTime) {
        if (!statisticsList.isEmpty()) {
            for (IPluginStatistics statistics : statisticsList) {
                statistics.loadPluginUriEnd(uri, timeStamp, measureTime);
            }
        }
    }

    @Override
    public void pluginsTotalCreatedBegin(long timeStamp) {
        if (!statisticsList.isEmpty()) {
            for (IPluginStatistics statistics : statisticsList) {
                statistics.pluginsTotalCreatedBegin(timeStamp);
            }
        }
    }

    @Override
    public void pluginsTotalCreatedEnd(long timeStamp, long measureTime) {
        if (!statisticsList.isEmpty()) {
            for (IPluginStatistics statistics : statisticsList) {
                statistics.pluginsTotalCreatedEnd(timeStamp, measureTime);
            }
        }
    }

    @Override
    public void pluginCreatedBegin(IPlugin plugin, long timeStamp) {
        if (!statisticsList.isEmpty()) {
            for (IPluginStatistics statistics : statisticsList) {
                statistics.pluginCreatedBegin(plugin, timeStamp);
            }
        }
    }

    @Override
    public void pluginCreatedEnd(IPlugin plugin, long timeStamp, long measureTime) {
        if (!statisticsList.isEmpty()) {
            for (IPluginStatistics statistics : statisticsList) {
                statistics.pluginCreatedEnd(plugin, timeStamp, measureTime);
            }
        }
    }

    @Override
    public void setDoActionTag(String actionTag) {
        if (!statisticsList.isEmpty()) {
            for (IPluginStatistics statistics : statisticsList) {
                statistics.setDoActionTag(actionTag);
            }
        }
    }

    /**
     * Delegates are asked in list order and the first non-null listener wins, so an earlier
     * delegate's listener hides any later one; null means none offered one.
     */
    @Override
    public OnActionListener getOnActionListener() {
        if (!statisticsList.isEmpty()) {
            for (IPluginStatistics statistics : statisticsList) {
                if (statistics.getOnActionListener() != null) {
                    return statistics.getOnActionListener();
                }
            }
        }
        return null;
    }

    @Override
    public void methodInvokeBegin(Event event, Object owner, Method method, ThreadMode threadMode,
                                  long timeStamp) {
        if (!statisticsList.isEmpty()) {
            for (IPluginStatistics statistics : statisticsList) {
                statistics.methodInvokeBegin(event, owner, method, threadMode, timeStamp);
            }
        }
    }

    @Override
    public void methodInvokeEnd(Event event, Object owner, Method method, ThreadMode threadMode,
                                long timeStamp, long measureTime) {
        if (!statisticsList.isEmpty()) {
            for (IPluginStatistics statistics : statisticsList) {
                statistics.methodInvokeEnd(event, owner, method, threadMode, timeStamp, measureTime);
            }
        }
    }

    @Override
    public void methodInvokeFailed(Event event, Method method, ThreadMode mode, Throwable throwable) {
        if (!statisticsList.isEmpty()) {
            for (IPluginStatistics statistics : statisticsList) {
                statistics.methodInvokeFailed(event, method, mode, throwable);
            }
        }
    }

    @Override
    public void eventHandleBegin(Event event, long timeStamp) {
        if (!statisticsList.isEmpty()) {
            for (IPluginStatistics statistics : statisticsList) {
                statistics.eventHandleBegin(event, timeStamp);
            }
        }
    }

    @Override
    public void eventHandleEnd(Event event, long timeStamp, long measureTime) {
        if (!statisticsList.isEmpty()) {
            for (IPluginStatistics statistics : statisticsList) {
                statistics.eventHandleEnd(event, timeStamp, measureTime);
            }
        }
    }

    @Override
    public void commitOnVideoLifecycleComplete() {
        if (!statisticsList.isEmpty()) {
            for (IPluginStatistics statistics : statisticsList) {
                statistics.commitOnVideoLifecycleComplete();
            }
        }
    }

    /**
     * Forwarded to every delegate so each can drop its own queued work; the composite keeps its
     * list and will keep forwarding any later calls.
     */
    @Override
    public void onPlayerDestroy() {
        if (!statisticsList.isEmpty()) {
            for (IPluginStatistics statistics : statisticsList) {
                statistics.onPlayerDestroy();
            }
        }
    }


}
