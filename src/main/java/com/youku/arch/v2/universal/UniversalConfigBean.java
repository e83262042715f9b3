package com.youku.arch.v2.universal;

import java.io.Serializable;
import java.util.List;

/**
 * The universal config (raw/universal_config, JSON): one entry per business, owning the component
 * types from startType to endType plus the single types in extendType.
 */
public class UniversalConfigBean implements Serializable {
    private List<UniversalBizConfigBean> universalBizConfigList;

    public List<UniversalBizConfigBean> getUniversalBizConfigList() {
        return universalBizConfigList;
    }

    public void setUniversalBizConfigList(List<UniversalBizConfigBean> universalBizConfigList) {
        this.universalBizConfigList = universalBizConfigList;
    }

    public static class UniversalBizConfigBean implements Serializable {
        public int startType;
        public int endType;
        /** Single types outside the range; only Integer entries count. */
        public List<Object> extendType;
    }
}
