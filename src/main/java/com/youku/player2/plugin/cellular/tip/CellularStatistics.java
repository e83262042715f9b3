/*
 * Reports telemetry about free-flow playback to AppMonitor and, when a remote config flag allows,
 * also as clue trace spans. CacheStatReporter commits one dimension row per call: cached or not,
 * network type, carrier, free-flow state, proxy mode and tryout kind. StrategySuccessStat keeps
 * only redirect player events and moves the work onto FreeFlowLooper. There it pulls the
 * redirected URL from the event, checks it against the URL markers expected for the current proxy
 * mode, and records a 1 or 0 "correct" measure. Each nested class registers its AppMonitor metric
 * lazily before its first commit, guarded by its own static flag.
 */
package com.youku.player2.plugin.cellular.tip;

import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.orange.OrangeConfig;
import com.youku.kubus.Event;
import com.youku.phone.clue.ClueTracer;
import com.youku.phone.clue.RootSpan;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.phone.freeflow.model.CarrierType;
import com.youku.phone.freeflow.state.FreeFlowLooper;
import com.youku.phone.freeflow.utils.FreeFlowErrorReporter;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.phone.freeflow.utils.NetworkState;
import com.youku.player2.plugin.cellular.CellularConfig;
import com.youku.player2.plugin.cellular.CellularUtils;
import com.youku.player2.plugin.cellular.data.CellularInterruptHelper;
import com.youku.player2.plugin.cellular.data.model.OrientTryout;
import com.youku.player2.plugin.player3gTip.BasePlayer3gStrategy;
import com.youku.player2.plugin.player3gTip.Player3gTipUtil2;
import com.youku.playerservice.IPlayerProxy;

import java.util.Map;

public class CellularStatistics {

    /**
     * 统计缓存播放.
     */
    public static class CacheStatReporter {

        /**
         * Set to true before register runs, so later calls go straight to commit; the flag stays
         * set even if register throws.
         */
        private static boolean registered = false;
        private static boolean clueEnabled;

        static {
            // Read once when the class loads; the default "1" keeps clue tracing on unless the
            // config holds some other value.
            String config = OrangeConfig.getInstance().getConfig("FreeFlowSdkConfigTechnical", "clue_enable", "1");
            clueEnabled = "1".equals(config);
        }

        public static void reportCacheStat(boolean isLocal) {
            // Master switch: when it is off, nothing is registered or committed.
            if (!CellularConfig.StatPlayFlags.STAT_PLAY_ENABLE) {
                return;
            }
            try {
                if (!registered) {
                    registered = true;

                    // These dimension names must match the keys set on the DimensionValueSet below
                    // so that values line up with the registered schema.
                    DimensionSet dimensions = DimensionSet.create();
                    dimensions.addDimension("cached");
                    dimensions.addDimension("netType");
                    dimensions.addDimension("cellularCarrier");
                    dimensions.addDimension("freeFlow");
                    dimensions.addDimension("proxy");
                    dimensions.addDimension("tryout");

                    // An empty MeasureSet is registered, so each commit only counts occurrences
                    // per dimension combination.
                    AppMonitor.register("免流埋点统计", "点播业务", MeasureSet.create(), dimensions);
                }

                YKFreeFlowResult result = Player3gTipUtil2.getFreeFlowResult();
                final OrientTryout.IdType idType = CellularInterruptHelper.getOrientTryout().getIdType();
                // Non-proxy results keep the default label; proxy results are split into host
                // replacement versus address replacement.
                String proxyName = "非代理";
                if (result.isProxyType()) {
                    proxyName = result.isProxyReplaceHost() ? "换域名" : "换地址";
                }

                DimensionValueSet data = DimensionValueSet.create();
                data.setValue("cached", String.valueOf(isLocal));
                data.setValue("netType", NetworkState.isMobileNetwork() ? "cellular" : "wifi");
                data.setValue("cellularCarrier", result.getCarrierType().chinaName);
                data.setValue("freeFlow", String.valueOf(result.isFreeFlow()));
                data.setValue("proxy", proxyName);
                // A null tryout id type is reported with the untried label rather than left empty.
                data.setValue("tryout", idType == null ? "未试看" : idType.name);

                // Module and point names must equal those passed to register above.
                AppMonitor.Stat.commit("免流埋点统计", "点播业务", data, MeasureValueSet.create());

                // The span carries the same six values as the AppMonitor row; the tryout ternary
                // is written the other way round but yields the same label.
                if (clueEnabled) {
                    RootSpan clueSpan = ClueTracer.startTraceDefault("freeflow_vod_issue");
                    clueSpan.addTag("cached", String.valueOf(isLocal));
                    clueSpan.addTag("netType", NetworkState.isMobileNetwork() ? "cellular" : "wifi");
                    clueSpan.addTag("cellularCarrier", result.getCarrierType().chinaName);
                    clueSpan.addTag("freeFlow", String.valueOf(result.isFreeFlow()));
                    clueSpan.addTag("proxy", proxyName);
                    clueSpan.addTag("tryout", idType != null ? idType.name : "未试看");
                    clueSpan.end();
                }
            } catch (Throwable e) {
                // Any throwable, including one from register or from the result lookups, is caught
                // here so it does not reach the caller.
                FreeFlowErrorReporter.reportThrowable(e);
            }
        }
    }

    /**
     * 统计策略成功率的
     */
    public static class StrategySuccessStat {
        /**
         * Same lazy, set-before-register pattern as CacheStatReporter, with its own flag for this
         * metric.
         */
        private static boolean registered = false;
        private static boolean clueEnabled;

        static {
            String config = OrangeConfig.getInstance().getConfig("FreeFlowSdkConfigTechnical", "clue_enable", "1");
            clueEnabled = "1".equals(config);
        }

        /**
         * Only filters on the caller's thread: "what" stays -1 when event.data is not a Map or has
         * no Integer "what", so such events are dropped.
         */
        public static void onPlayerEvent(final IPlayerProxy playerProxy, final Event event, final BasePlayer3gStrategy strategy) {
            int what = -1;
            try {
                what = (Integer) ((Map<String, Object>) event.data).get("what");
            } catch (Throwable e) {

            }
            // 只处理重定向消息(2010)
            if (what != 2010) {
                return;
            }
            // The report runs on FreeFlowLooper's thread, and any throwable from it is caught
            // inside the Runnable.
            FreeFlowLooper.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        reportStrategySuccessRate(playerProxy, event, strategy);
                    } catch (Throwable e) {

                    }
                }
            });
        }

        /**
         * Registers two dimensions and the single "correct" measure that is committed as 1.0 or
         * 0.0.
         */
        private static void reportStrategySuccessRate(IPlayerProxy playerProxy, Event event, BasePlayer3gStrategy strategy) {
            if (!registered) {
                registered = true;

                DimensionSet dimensions = DimensionSet.create();
                dimensions.addDimension("freeFlowType");
                dimensions.addDimension("cellularCarrier");
                MeasureSet measures = MeasureSet.create();
                measures.addMeasure("correct");

                AppMonitor.register("免流埋点统计", "免流策略成功率", measures, dimensions);
            }

            String extractedUrl = extractRedirectUrl(playerProxy, event, strategy);
            // No row is committed without a URL, so the success rate only covers cellular
            // redirects that carry a url field.
            if (TextUtils.isEmpty(extractedUrl)) {
                return;
            }
            YKFreeFlowResult result = Player3gTipUtil2.getFreeFlowResult();
            DimensionValueSet data = DimensionValueSet.create();
            data.setValue("freeFlowType", getFreeFlowTypeName(result));
            data.setValue("cellularCarrier", result.getCarrierType().getShortChinaName());

            MeasureValueSet measureData = MeasureValueSet.create();
            // Example: in host-replace mode, a URL containing "://x-" scores true and commits 1.0;
            // any non-matching URL commits 0.0.
            boolean successCorrect = isStrategySuccessful(extractedUrl, result);
            if (!successCorrect) {
                // Each incorrect result is counted by the suspicious-traffic reporter before the
                // commit.
                FreeFlowReports.SuspiciousTrafficReporter.countAndReport();
            }
            measureData.setValue("correct", successCorrect ? 1.0 : 0.0);
            AppMonitor.Stat.commit("免流埋点统计", "免流策略成功率", data, measureData);

            if (clueEnabled) {
                RootSpan clueSpan = ClueTracer.startTraceDefault("freeflow_strategy_success_rate");
                clueSpan.addTag("freeFlowType", getFreeFlowTypeName(result));
                clueSpan.addTag("cellularCarrier", result.getCarrierType().getShortChinaName());
                clueSpan.addTag("correct", successCorrect ? "1" : "0");
                clueSpan.end();
            }
        }

        /**
         * 从移动网络下的重定向消息中取出url，不满足条件时返回null
         */
        private static String extractRedirectUrl(IPlayerProxy playerProxy, Event event, BasePlayer3gStrategy strategy) {
            // The checks run in order: missing data, non-cellular network, non-redirect code, and
            // then playback that is not downloading over cellular.
            if (event.data == null) {
                return null;
            }
            if (!NetworkState.isMobileNetwork()) {
                return null;
            }
            Map<String, Object> datas = (Map<String, Object>) event.data;
            // The code is re-read here because this method reads the map itself; a null "what"
            // would throw, and the caller's catch absorbs it.
            int what = (Integer) datas.get("what");
            if (what != 2010) {
                return null;
            }
            // Skips cached or already-downloaded segments, since their URL says nothing about the
            // strategy.
            if (!CellularUtils.is3GInterrupt(playerProxy, strategy)) {
                FreeFlowLog.logDebug("StatFreeFlowSuccess", "判断是否下载中,发现已经缓存完,或者在用已缓存过的片断,直接跳过");
                return null;
            }
            String extra = (String) datas.get("object");
            String[] infos = new String[0];
            if (extra != null) {
                infos = extra.split(";");
            }
            for (String item : infos) {
                int index = item.indexOf("url=");
                if (index >= 0) {
                    index += 4;
                    return item.substring(index);
                }
            }
            return null;
        }

        /**
         * Only Unicom splits its label by proxy mode; other carriers, and Unicom without a replace
         * mode, use the carrier's name.
         */
        private static String getFreeFlowTypeName(YKFreeFlowResult result) {
            if (result.getCarrierType() == CarrierType.UNICOM) {
                if (result.isProxyReplaceHost()) {
                    return "联通换域名";
                } else if (result.isProxyReplaceUrl()) {
                    return "联通换地址";
                }
            }
            return result.getCarrierType().chinaName;
        }

        /**
         * 根据免流方式判断url是否免流成功
         */
        private static boolean isStrategySuccessful(String targetUrl, YKFreeFlowResult result) {
            // Host replacement is tested first, so it wins if both flags are set; each branch is a
            // plain substring check against its own marker list.
            if (result.isProxyReplaceHost()) {
                //域名
                return targetUrl.contains("://x-") || targetUrl.contains("/if5ax/") || targetUrl.contains("://u-");
            }
            else if (result.isProxyReplaceUrl()) {
                //地址
                return targetUrl.contains("/if5ax/");
            }
            else {
                //非代理
                return targetUrl.contains("://m-") || targetUrl.contains("://f-");
            }
        }
    }

}
