package com.youku.arch.beast.apas;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of configurations; index 0 is the one in force.
 */
public class Namespace {
    private final String mName;
    private final List<Config> mConfigs = new ArrayList<>();

    public Namespace(String name, List<Config> configs) {
        mName = name;
        if (configs != null) {
            mConfigs.addAll(configs);
        }
    }

    public String getName() {
        return mName;
    }

    /**
     * Null when there is no configuration at that index.
     */
    public Config getConfig(int index) {
        return index >= 0 && index < mConfigs.size() ? mConfigs.get(index) : null;
    }
}
