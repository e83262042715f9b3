/*
 * Reports quality-of-service data to AppMonitor under module "vpm". register declares two points:
 * one counts actions by type, and the other records an API's success and timings by API name. The
 * commit methods reuse the same module, point, dimension and measure names, so register is
 * expected to run before them.
 */
package com.velnotor.coremedia.tbm.utils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

public class StatsUtil {
    public static void register() {
        // The action point declares no measures, so each commit only counts one event for its
        // actionType.
        MeasureSet measureSet = MeasureSet.create();
        DimensionSet dimensionSet = DimensionSet.create();
        dimensionSet.addDimension("actionType");
        AppMonitor.register("vpm", "qos_action", measureSet, dimensionSet);

        MeasureSet measureSet3 = MeasureSet.create();
        measureSet3.addMeasure("isSuccess");
        measureSet3.addMeasure("rt");
        measureSet3.addMeasure("firstRt");
        DimensionSet dimensionSet3 = DimensionSet.create();
        dimensionSet3.addDimension("apiName");
        AppMonitor.register("vpm", "qos_api_status", measureSet3, dimensionSet3);
    }

    public static void commitAction(QosAction qosAction) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("actionType", qosAction.getName());
        // Adds 1.0 to the count for this action's name; for example, QOS_CHECK_STATUS is counted
        // as "check_qos_status".
        AppMonitor.Stat.commit("vpm", "qos_action", dimensionValueSet, 1.0D);
    }


    public static void commitApiStatus(ApiStatus apiStatus) {
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("apiName", apiStatus.apiName);

        MeasureValueSet measureValueSet = MeasureValueSet.create();
        // The boolean is sent as 1 or 0 so success can be summed or averaged as a number; rt and
        // firstRt are widened from long to double.
        measureValueSet.setValue("isSuccess", (double)(apiStatus.isSuccess ? 1 : 0));
        measureValueSet.setValue("rt", (double)apiStatus.rt);
        measureValueSet.setValue("firstRt", (double)apiStatus.firstRt);

        AppMonitor.Stat.commit("vpm", "qos_api_status",dimensionValueSet, measureValueSet);

    }

    /**
     * Holds the result of one API call for commitApiStatus; its fields are public and can be
     * changed.
     */
    public static class ApiStatus {

        public ApiStatus(String apiName, boolean isSuccess, long rt, long firstRt) {
            this.apiName = apiName;
            this.isSuccess = isSuccess;
            this.rt = rt;
            this.firstRt = firstRt;
        }

        public String apiName;

        public boolean isSuccess;

        public long rt;

        public long firstRt;
    }


    public enum QosAction {

        /**
         * Each constant carries the string sent as the actionType dimension value, not the
         * constant's own name.
         */
        JANK_NETCACHE("netcache_slow"),
        JANK_OPERATOR("carrier_slow"),
        QOS_AUTH_REQ("request_qos_auth"),
        QOS_UNLIMIT_ACTIVE("qos_speed_unlimit"),
        QOS_UNLIMIT_DEACTIVE("qos_cancel_speed_unlimit"),
        QOS_CHECK_STATUS("check_qos_status")
        ;

        String mName;

        /**
         * Equals the point name that register and commitAction write out as literals.
         */
        public static final String monitorName = "qos_action";

        QosAction(String name) {
            mName = name;
        }

        String getName() {
            return mName;
        }

    }
}
