/*
 * Loads a bundled raw config resource once per process and indexes its business entries by type
 * number. Building the singleton under a class lock calls loadConfig with the application context.
 * That parses the resource, fills a RangeMap with each entry's start and end types, and fills a
 * sparse array with its extra types. Every type is registered twice, once as given and once
 * shifted left by 16 bits.
 */
package com.youku.arch.v2.universal;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.youku.arch.util.ConfigParser;
import com.youku.arch.util.ReflectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class UniversalConfigManager implements IUniversalConfig {

    private static volatile UniversalConfigManager instance;

    private static ConcurrentHashMap<String, UniversalConfigTable> configTables;

    private SparseArray<UniversalConfigBean.UniversalBizConfigBean> beanByType = new SparseArray<>();

    private UniversalConfigManager () { }

    private RangeMap<UniversalConfigBean.UniversalBizConfigBean>  rangeMap;


    /**
     * Double-checked locking: instance is volatile and is assigned only after init has finished,
     * so other threads never see a half-built manager.
     */
    public static UniversalConfigManager getInstance() {
        if (UniversalConfigManager.instance == null) {
            synchronized (UniversalConfigManager.class) {
                if (UniversalConfigManager.instance == null) {
                    UniversalConfigManager manager = new UniversalConfigManager();
                    manager.init();
                    UniversalConfigManager.instance = manager;
                }
            }
        }
        return UniversalConfigManager.instance;
    }

    private void init() {
        configTables = new ConcurrentHashMap<>(8);
        loadConfig(ReflectionUtil.getApplication());
    }

    private UniversalConfigBean config;

    public UniversalConfigBean loadConfig(Context context) {
        if (config == null) {
            synchronized (this) {
                if (config == null) {
                    try {
                        // Builds an android.resource URI pointing at the raw resource named
                        // universal_config in the application's own package.
                        String config_file = "android.resource://" + ReflectionUtil.getApplication().getPackageName() + "/raw/universal_config";
                        config = new ConfigParser<UniversalConfigBean>().parse(context, Uri.parse(config_file), UniversalConfigBean.class);
                        if (config != null) {
                            List<UniversalConfigBean.UniversalBizConfigBean> configList = config.getUniversalBizConfigList();
                            if (configList == null || configList.size() == 0) {
                                // config is already assigned at this point, so this call returns
                                // null while later calls return the parsed bean without reparsing.
                                return null;
                            }
                            rangeMap = new RangeMap<>();
                            for (UniversalConfigBean.UniversalBizConfigBean bizConfig : configList) {
                                rangeMap.add(bizConfig.startType, bizConfig.endType, bizConfig);
                                // For startType 1 and endType 5 this second entry covers 65536 to
                                // 327680.
                                rangeMap.add(bizConfig.startType << 16, bizConfig.endType << 16, bizConfig);
                                if (null != bizConfig.extendType && bizConfig.extendType.size() > 0) {
                                    for (Object type : bizConfig.extendType) {
                                        if (type instanceof Integer) {
                                            beanByType.put((Integer) type, bizConfig);
                                            beanByType.put(((Integer) type).intValue() << 16, bizConfig);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // If parsing throws, config stays null and the next call tries again; an
                        // exception thrown after the assignment leaves config set.
                        e.printStackTrace();
                    }
                }
            }
        }
        return config;
    }

    /**
     * An ArrayList holding exactly one path, added in the constructor, plus references to the
     * manager and to that path.
     */
    static class ConfigFileList extends ArrayList<String> {
        final UniversalConfigManager this$0;
        final String val$configFile;

        ConfigFileList(UniversalConfigManager this$0, final String val$configFile) {
            super();
            this.this$0 = this$0;
            this.val$configFile = val$configFile;
            this.add(this.val$configFile);
        }
    }
}
