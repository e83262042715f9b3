/*
 * Collects per-page performance timings and uploads them to AppMonitor behind a sampling gate. A
 * lazily created singleton keeps one PageMonitor per page name; getPageMonitor creates it on first
 * request and registers the page and component dimension sets. Each PageMonitor stores request,
 * parse and node times plus running render and bind statistics per view type. Its upload methods
 * commit these as dimension values and then reset them. Sampling rates come from the
 * onearchmonitor_configures config and are compared against a bucket derived from the device
 * UTDID.
 */
package com.youku.arch.v2.support;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.config.ConfigProvider;
import com.youku.middlewareservice.provider.ut.UtdidProvider;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MonitorManager {
	String TAG ="OneArch.ArchMontiorManager";
	/**
	 * Running statistics for one view type; avg is kept as a long, so each update truncates the
	 * fraction.
	 */
	public class TimeStat {
		public int count = 0;
		public long max = 0;
		public long min = 0;
		public long avg = 0;
	}
	public class PageMonitor {

		private String TAG = "OneArch.ArchMontior"; 

		String pageName;
        String apiName = null;
        long requestTime = 0;
        long parseTime = 0;
        long nodeTime = 0;
        /**
         * Keyed by view type after the shift in the record methods. Uploads iterate only the
         * render keys and look up bind stats under the same key.
         */
        ConcurrentHashMap<String, TimeStat> componentRenderStats = new ConcurrentHashMap<String, TimeStat>();
        ConcurrentHashMap<String, TimeStat> componentBindStats = new ConcurrentHashMap<String, TimeStat>();
        public PageMonitor(String pageName) {
			super();
			this.pageName = pageName;
		}
		public void setApiName(String apiName) {
			this.apiName = apiName;
		}

		public void setRequestTime(long requestTime) {
			this.requestTime = requestTime;
		}

		public void setParseTime(long parseTime) {
			this.parseTime = parseTime;
		}

		public void setNodeTime(long nodeTime) {
			this.nodeTime = nodeTime;
		}

		public void recordRenderTime(String viewTypeName, long renderTime) {
			// Values above 32768 keep only their upper 16 bits, so 65537 (0x10001) is grouped as
			// "1". viewTypeName must be a decimal integer string, or parseInt throws
			// NumberFormatException.
			if(Integer.parseInt(viewTypeName) > (1<<15)) {
				viewTypeName = String.valueOf(Integer.parseInt(viewTypeName) >> 16);
			}
			if(componentRenderStats.containsKey(viewTypeName)) {
				TimeStat timeStat = componentRenderStats.get(viewTypeName);
				timeStat.min = Math.min(timeStat.min, renderTime);
				timeStat.max = Math.max(timeStat.max, renderTime);
                // Running mean from the stored avg: avg 10 over 2 samples plus a renderTime of 16
                // gives (20 + 16) / 3 = 12.
                timeStat.avg = (timeStat.avg* timeStat.count + renderTime)/(timeStat.count + 1);
                timeStat.count ++ ;
			} else {
				// The first sample sets min, max and avg to the same value, and count becomes 1.
				TimeStat timeStat = new TimeStat();
				timeStat.min = renderTime;
				timeStat.max = renderTime;
				timeStat.avg = renderTime;
				timeStat.count ++ ;
				componentRenderStats.put(viewTypeName, timeStat);
			}
		}

		/**
		 * Same shift and running statistics as recordRenderTime, kept in the separate bind map.
		 */
		public void recordBindTime(String viewTypeName, long bindTime) {
			if(Integer.parseInt(viewTypeName) > (1<<15)) {
				viewTypeName = String.valueOf(Integer.parseInt(viewTypeName) >> 16);
			}
			if(componentBindStats.containsKey(viewTypeName)) {
				TimeStat timeStat = componentBindStats.get(viewTypeName);
				timeStat.min = Math.min(timeStat.min, bindTime);
				timeStat.max = Math.max(timeStat.max, bindTime);
                timeStat.avg = (timeStat.avg* timeStat.count + bindTime)/(timeStat.count + 1);
                timeStat.count ++ ;
			} else {
				TimeStat timeStat = new TimeStat();
				timeStat.min = bindTime;
				timeStat.max = bindTime;
				timeStat.avg = bindTime;
				timeStat.count ++ ;
				componentBindStats.put(viewTypeName, timeStat);
			}
		}

		public void uploadPageMonitor() {
			LogUtils2.logErrorTagged(TAG, " uploadPageMonitor ", apiName, requestTime, parseTime, nodeTime);
            
            // A page that is not sampled returns before the reset, so its stored times stay until
            // they are overwritten.
            if(!getInstance().shouldSample(pageName)) {
				LogUtils2.logErrorTagged(TAG, " uploadPageMonitor discard");
				return;
            }
            // A timing over 100000 drops the whole record: the fields are reset and nothing is
            // committed.
            if (requestTime > 100000 || parseTime > 100000 || nodeTime > 100000) {
                requestTime = 0;
                parseTime = 0;
                nodeTime = 0;
                apiName = null;
                return;
            }
            DimensionValueSet dimensions = DimensionValueSet.create();
            dimensions.setValue("PageName", pageName);
            dimensions.setValue("APIName", apiName);
            dimensions.setValue("RequestTime", String.valueOf(requestTime));
            dimensions.setValue("ParseTime", String.valueOf(parseTime));
            dimensions.setValue("NodeTime", String.valueOf(nodeTime));
            AppMonitor.Stat.commit(APPMONITOR_MODULE, APPMONITOR_POINT_PAGE, dimensions, null);
            // The reset after commit means the next upload carries only the times set since this
            // one.
            requestTime = 0;
            parseTime = 0;
            nodeTime = 0;
            apiName = null;
		}

		public void uploadComponentMonitor(String viewTypeName, TimeStat renderTimeStat, TimeStat bindTimeStat) {
			// renderTimeStat is dereferenced here and in the max check, so it must be non-null;
			// bindTimeStat may be null.
			LogUtils2.logErrorTagged(TAG, String.format(" uploadComponentMonitor %s %d", viewTypeName, renderTimeStat.avg));
            DimensionValueSet dimensions = DimensionValueSet.create();
            if (renderTimeStat.max > 100000) {
                return;
            }
            // A bind max over 100000 also skips this view type's upload entirely.
            if (bindTimeStat != null && bindTimeStat.max > 100 * 1000) {
                return;
            }
            dimensions.setValue("PageName", pageName);
            dimensions.setValue("ViewTypeId", viewTypeName);
            if (renderTimeStat != null) {
                dimensions.setValue("RenderTime-Avarage", String.valueOf(renderTimeStat.avg));
                dimensions.setValue("RenderTime-Max", String.valueOf(renderTimeStat.max));
                dimensions.setValue("RenderTime-Min", String.valueOf(renderTimeStat.min));
                dimensions.setValue("RenderTimes", String.valueOf(renderTimeStat.count));
            }

            if (bindTimeStat != null) {
                dimensions.setValue("BindTime-Avarage", String.valueOf(bindTimeStat.avg));
                dimensions.setValue("BindTime-Max", String.valueOf(bindTimeStat.max));
                dimensions.setValue("BindTime-Min", String.valueOf(bindTimeStat.min));
                dimensions.setValue("BindTimes", String.valueOf(bindTimeStat.count));
            }

            AppMonitor.Stat.commit(APPMONITOR_MODULE, APPMONITOR_POINT_COMPONENT, dimensions, null);

		}

		public void uploadComponentsMonitor() {
			LogUtils2.logErrorTagged(TAG, " uploadComponentsMonitor " + pageName);
            if(!getInstance().shouldSample(pageName)) {
				LogUtils2.logErrorTagged(TAG, " uploadComponentsMonitor discard");
				return;
            }
            // The cast makes keySet() resolve against AbstractMap, whose declared return type is
            // Set rather than ConcurrentHashMap's key set view.
            for(String viewTypeName : ((AbstractMap<String, TimeStat>) componentRenderStats).keySet()) {
                uploadComponentMonitor(viewTypeName, componentRenderStats.get(viewTypeName), componentBindStats.get(viewTypeName));
            }
            // Both maps are cleared only after a sampled upload, so each upload covers the stats
            // recorded since the previous one.
            componentRenderStats.clear();
			componentBindStats.clear();
		}
	}

	HashMap<String, PageMonitor> pageMonitors = new HashMap<String, PageMonitor>();

	private static volatile MonitorManager instance = null;

	/**
	 * The volatile field lets double-checked locking hand other threads a fully built instance.
	 */
	public static MonitorManager getInstance() {
		if (instance == null) {
			synchronized (MonitorManager.class) {
				if (instance == null) {
					instance = new MonitorManager();
				}
			}
		}
		return instance;
	}

	HashMap<String, Integer> samplingConfigs = new HashMap<String, Integer>();
	/**
	 * Sampling rates are compared with a bucket below 10000, so the default of 10000 samples every
	 * device and 0 samples none.
	 */
	int defaultSampling = 10000;
	public MonitorManager() {
		Map configs = ConfigProvider.getConfigs("onearchmonitor_configures");
		if(configs != null) {
			// The "default" key sets defaultSampling. The loop below still stores every key,
			// "default" included, as a per-page rate.
			if(configs.containsKey("default")) {
				defaultSampling = (Integer) configs.get("default");
				LogUtils2.logErrorTagged(TAG, " defaultSampling " + defaultSampling);
			}

			for(Object key:configs.keySet()) {
				// Values are cast to Integer, so a non-Integer config value throws
				// ClassCastException from the constructor.
				setSampling((Integer) configs.get(key), String.valueOf(key));
				LogUtils2.logErrorTagged(TAG, key + " " + configs.get(key));
			}
		}

	}

	/**
	 * Both dimension sets are registered with AppMonitor again for each new page name, not once
	 * per process.
	 */
	public PageMonitor getPageMonitor(String pageName) {
		if (pageMonitors.containsKey(pageName)) {
		} else {
			pageMonitors.put(pageName, new PageMonitor(pageName));
			registerPageMonitor();
			registerComponentMonitor();
		}
		return pageMonitors.get(pageName);
	}


	public static final String APPMONITOR_MODULE = "OneArch";
	public static final String APPMONITOR_POINT_COMPONENT = "OneArchMonitorComponent";
	public static final String APPMONITOR_POINT_PAGE = "OneArchMonitorPage";

	public void registerComponentMonitor() {
		LogUtils2.logErrorTagged(TAG, " registerComponentMonitor");
		DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension("PageName");
		dimensions.addDimension("ViewTypeId");
		dimensions.addDimension("RenderTime-Avarage");
		dimensions.addDimension("RenderTime-Max");
		dimensions.addDimension("RenderTime-Min");
		dimensions.addDimension("RenderTimes");
		dimensions.addDimension("BindTime-Avarage");
		dimensions.addDimension("BindTime-Max");
		dimensions.addDimension("BindTime-Min");
        dimensions.addDimension("BindTimes");
		AppMonitor.register(APPMONITOR_MODULE, APPMONITOR_POINT_COMPONENT, null, dimensions, false);
	}

    public void registerPageMonitor() {
		LogUtils2.logErrorTagged(TAG, "registerPageMonitor");
        DimensionSet dimensions = DimensionSet.create();
        dimensions.addDimension("PageName");
        dimensions.addDimension("APIName");
        dimensions.addDimension("RequestTime");
        dimensions.addDimension("ParseTime");
        dimensions.addDimension("NodeTime");
        AppMonitor.register(APPMONITOR_MODULE, APPMONITOR_POINT_PAGE, null, dimensions, false);
    }

	/**
	 * After a release, the next getPageMonitor for that name creates a fresh monitor with empty
	 * stats.
	 */
	public void release(String pagename) {
		LogUtils2.logErrorTagged(TAG, "release");
		pageMonitors.remove(pagename);
	}

	public void setSampling(int sampling, String pageName) {
		// A null page name changes the default rate instead of adding a per-page entry.
		if(pageName == null) {
				defaultSampling = sampling;
		} else {
			samplingConfigs.put(pageName, sampling);
		}
	}

	public boolean shouldSample(String pageName) {
		String utdid = UtdidProvider.getUtdid();
		// Without a UTDID, every page is sampled.
		if(utdid == null) {
			return true;
		}
		// The bucket depends only on the UTDID, so a device is always in or always out for a given
		// rate. A rate of 500 samples buckets 0-499, about 5% of devices; a page without its own
		// rate uses defaultSampling.
		int s = Math.abs(utdid.hashCode()) % 10000;
		if(samplingConfigs.containsKey(pageName)) {
				return s < samplingConfigs.get(pageName) ? true:false;
		}
		return s < defaultSampling ? true:false;
	}

}
