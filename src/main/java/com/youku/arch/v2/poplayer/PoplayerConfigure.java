package com.youku.arch.v2.poplayer;

import java.io.Serializable;
import java.util.List;

/**
 * A page's pop-layer config file (raw/<page>_poplayer_config, JSON): for each pop layer its name,
 * the event that shows it and the class that draws it.
 */
public class PoplayerConfigure implements Serializable {

    private List<PoplayersBean> poplayers;

    public List<PoplayersBean> getPoplayers() {
        return poplayers;
    }

    public void setPoplayers(List<PoplayersBean> poplayers) {
        this.poplayers = poplayers;
    }

    public static class PoplayersBean implements Serializable {
        private String name;
        private String showTime;
        private String className;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /** The event on which the layer is shown. */
        public String getShowTime() {
            return showTime;
        }

        public void setShowTime(String showTime) {
            this.showTime = showTime;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }
    }
}
