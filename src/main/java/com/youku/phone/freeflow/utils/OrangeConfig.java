package com.youku.phone.freeflow.utils;

/** The free-flow SDK's switches from FreeFlowSdkConfigTechnical, read once when first used. */
public class OrangeConfig {

    public static class ClueConfig2 {
        public static boolean clueEnabled = FreeFlowConfig.getTechnicalFlag("clue_enable", true);
    }

    public static class RefreshRateConfig {
        /** A refresh goes ahead when the elapsed ms are a multiple of this; 1 lets every one through. */
        public static long refreshRate = Math.max(1, NumberParser.parseLongOrDefault(
                FreeFlowConfig.getTechnicalConfig("refreshRate", "1"), 1L));
    }

    public static class CellularCapabilityConfig {
        public static boolean cellularCapabilitiesEnabled = FreeFlowConfig.getTechnicalFlag("cellularCapabilitiesEnabled", false);
    }

    public static class RemoteServiceConfig {
        public static boolean remoteServiceEnabled = FreeFlowConfig.getTechnicalFlag("remoteServiceEnabled", false);
    }

    public static class ReplaceHostConfig {
        public static boolean replaceHostEnabled = FreeFlowConfig.getTechnicalFlag("replaceHostEnabled", false);
    }

    public static class TransformHostConfig {
        public static boolean transformHostForDownload = FreeFlowConfig.getTechnicalFlag("transformHostForDownload", false);
    }
}
