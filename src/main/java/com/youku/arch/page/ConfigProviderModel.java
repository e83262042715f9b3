/*
 * JSON-mapped list of config provider entries that BaseFragment.initConfigProvider reads from a
 * resource file, where each entry names a class to instantiate and whether it is enabled.
 */
package com.youku.arch.page;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class ConfigProviderModel implements Serializable {

    private List<Bean> providers;

    public List<Bean> getProviders() {
        return providers;
    }

    public void setProviders(List<Bean> providers) {
        this.providers = providers;
    }

    public static class Bean implements Serializable {
        private String desc;
        private String tag;
        /**
         * Maps the JSON key "class", which is not a legal Java field name, onto classX.
         */
        @JSONField(name = "class")
        private String classX;
        private boolean enable;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getClassX() {
            return classX;
        }

        public void setClassX(String classX) {
            this.classX = classX;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }
}
