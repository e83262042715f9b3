/*
 * Listens on the page fragment's event bus for exception events and reacts in one of two ways. In
 * debug builds it shows a toast with the event type. Otherwise it runs a per-device sample check,
 * and only the render-failure handler sends an alarm when the sample passes. Sampling thresholds
 * are static, so every instance shares them. attachFragment reloads them from remote configuration
 * each time a fragment is attached.
 */
package com.youku.arch.v2.delegate;

import com.youku.arch.util.LogUtils2;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.basic.delegate.BasicDelegate;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.ut.UtdidProvider;
import com.youku.middlewareservice.provider.youku.YoukuAlarmClient;
import com.youku.resource.widget.YkToast;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面监听，用于发出告警
 */
public class ArchAlarmDelegate extends BasicDelegate {

    /**
     * Threshold out of 10000 used when a page has no own entry; 10000 samples every device and 0
     * samples none.
     */
    private static int defaultSampling = 10000;
    /**
     * Per-page thresholds keyed by page name; an entry here takes precedence over defaultSampling.
     */
    private static HashMap<String, Integer> pageSamplings = new HashMap<>();

    @Override
    public void setDelegatedContainer(Object container) {
        // The container must be a GenericFragment, otherwise the cast throws ClassCastException.
        GenericFragment fragment = (GenericFragment) container;
        attachFragment(fragment);
    }

    /**
     * 设置采样率
     *
     * @param sampling 采样率[0,10000]
     * @param key      页面名称，为null时设置默认采样率
     */
    public void setSampling(int sampling, String key) {
        // A null key changes the shared default; any other key adds or overwrites that page's
        // entry.
        if (null == key) {
            defaultSampling = sampling;
        } else {
            pageSamplings.put(key, sampling);
        }
    }

    /**
     * 是否启一次采样，根据采样率与pageName
     *
     * @param pageName 页面名称
     * @return 是否启动采样
     */
    public boolean shouldSample(String pageName) {
        String utdid = UtdidProvider.getUtdid();
        if (utdid != null) {
            // The device id hash is reduced to a bucket 0..9999, so the same device always lands
            // in the same bucket. For example, bucket 4321 passes a threshold of 5000 but fails
            // 3000.
            int sample = Math.abs(utdid.hashCode()) % 10000;
            if (pageSamplings.containsKey(pageName)) {
                return sample < pageSamplings.get(pageName);

            } else {
                return sample < defaultSampling;
            }
        }
        // Without a device id, sampling is always on.
        return true;
    }

    @Override
    public void attachFragment(GenericFragment fragment) {
        super.attachFragment(fragment);
        // 更新配置表
        Map configMap = ConfigProvider.getConfigs("onearchmonitor_configures");
        // With no configuration map the previously stored thresholds stay in effect.
        if (configMap != null) {
            if (configMap.containsKey("default")) {
                defaultSampling = (Integer) configMap.get("default");
                LogUtils2.logErrorTagged("ArchAlarmDelegate", " defaultSampling " + defaultSampling);
            }

            // Every key, including "default", also goes through setSampling, so "default" is also
            // stored as a page entry. A value that is not an Integer throws ClassCastException
            // here.
            for (Object key : configMap.keySet()) {
                setSampling((Integer) configMap.get(key), String.valueOf(key));
                LogUtils2.logErrorTagged("ArchAlarmDelegate", key + " " + configMap.get(key));
            }
        }
    }

    @Subscribe(eventType = "kubus://exception//ModuleChildrenEmpty")
    public void onModuleChildrenEmpty(Event event) {
        // Release builds only evaluate sampling; debug builds surface the event to the developer
        // instead.
        if (!AppInfoProvider2.isDebuggable()) {
            shouldSample(fragment.getPageContext().getPageName());
        } else {
            // A toast needs a context, so nothing is shown once the fragment is detached.
            if (fragment.getContext() != null) {
                YkToast toast = new YkToast();
                toast.configure(fragment.getContext(), event.type, 1).show();
            }
        }
    }

    @Subscribe(eventType = "kubus://exception//ComponentChildrenEmpty")
    public void onComponentChildrenEmpty(Event event) {
        if (!AppInfoProvider2.isDebuggable()) {
            shouldSample(fragment.getPageContext().getPageName());
        } else {
            if (fragment.getContext() != null) {
                YkToast toast = new YkToast();
                toast.configure(fragment.getContext(), event.type, 1).show();
            }
        }
    }

    @Subscribe(eventType = "kubus://exception//ItemDataEmpty")
    public void onItemDataEmpty(Event event) {
        if (!AppInfoProvider2.isDebuggable()) {
            shouldSample(fragment.getPageContext().getPageName());
        } else {
            if (fragment.getContext() != null) {
                YkToast toast = new YkToast();
                toast.configure(fragment.getContext(), event.type, 1).show();
            }
        }
    }

    @Subscribe(eventType = "kubus://exception//RemoteRequestFailed")
    public void onRemoteRequestFailed(Event event) {
        if (!AppInfoProvider2.isDebuggable()) {
            shouldSample(fragment.getPageContext().getPageName());
        } else {
            if (fragment.getContext() != null) {
                YkToast toast = new YkToast();
                toast.configure(fragment.getContext(), event.type, 1).show();
            }
        }
    }

    @Subscribe(eventType = "kubus://exception//ComponentRenderFailed")
    public void onComponentRenderFailed(Event event) {
        if (!AppInfoProvider2.isDebuggable()) {
            // event.data must be a Map; its "type" value and its full string form become the
            // alarm's arguments.
            if (shouldSample(fragment.getPageContext().getPageName()))
                YoukuAlarmClient.alarm("one_arch_default_view_holder_render_error",
                        String.valueOf(((Map) event.data).get("type")), event.data.toString());
        } else {
            if (fragment.getContext() != null) {
                YkToast toast = new YkToast();
                toast.configure(fragment.getContext(), event.type, 1).show();
            }
        }

    }

    @Subscribe(eventType = "kubus://exception//ComponentNotSupport")
    public void onComponentNotSupport(Event event) {
        if (!AppInfoProvider2.isDebuggable()) {
            shouldSample(fragment.getPageContext().getPageName());
        } else {
            if (fragment.getContext() != null) {
                YkToast toast = new YkToast();
                toast.configure(fragment.getContext(), event.type, 1).show();
            }
        }
    }
}
