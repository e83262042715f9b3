package com.youku.android.ykgodviewtracker.constants;

/**
 * 模块配置：点击/曝光是否上报，是否延迟上报，是否打自动化压测标记
 */
public class ModuleConfig {
    public boolean clickEnable;
    public boolean exposureEnable;
    public boolean needDelay;
    public boolean verifyClickEnable;
    public boolean verifyExposureEnable;

    public static class Builder {
        private boolean clickEnable = true;
        private boolean exposureEnable = true;
        private boolean testEnable;
        private boolean fullTestEnable;

        public Builder clickEnable(boolean enable) {
            this.clickEnable = enable;
            return this;
        }

        public Builder exposureEnable(boolean enable) {
            this.exposureEnable = enable;
            return this;
        }

        /** 对开启的点击/曝光打压测标记 */
        public Builder testEnable(boolean enable) {
            this.testEnable = enable;
            return this;
        }

        /** 点击和曝光都打压测标记 */
        public Builder fullTestEnable(boolean enable) {
            this.fullTestEnable = enable;
            return this;
        }

        public ModuleConfig build() {
            ModuleConfig config = new ModuleConfig();
            config.clickEnable = clickEnable;
            config.exposureEnable = exposureEnable;
            config.verifyClickEnable = fullTestEnable || (testEnable && clickEnable);
            config.verifyExposureEnable = fullTestEnable || (testEnable && exposureEnable);
            return config;
        }
    }
}
