/*
 * Wires views into the tracker manager for click and exposure tracking. initTracking registers an
 * activity and enables both kinds of tracking under a module config. The bind methods attach a
 * parameter map to a view, and commitExposure sends and then refreshes exposure data. The map
 * comes from a chain: JSON is read into an Action, the Action gives its Report, and the Report is
 * flattened into spm, scm, arg1, track_info and utparam strings. An empty map results whenever the
 * action or its report is null.
 */
package com.dalroria.android.onearch.helper

import android.app.Activity
import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSONObject
import com.youku.android.ykgodviewtracker.YKTrackerManager
import com.youku.android.ykgodviewtracker.constants.ModuleConfig
import com.dalroria.android.onearch.modules.dto.Action
import com.dalroria.android.onearch.modules.dto.Report

object TrackerHelper {
    private var ONLY_EXP_TRACKER = "only_exp_tracker"
    /**
     * Module keys passed as the third argument of setTrackerTagParam; only the setters are
     * private, so other code can read them.
     */
    var ONLY_CLICK_TRACKER = "only_click_tracker"
        private set
    var ALL_TRACKER = "all_tracker"
        private set

    fun commitExposure() {
        YKTrackerManager.getInstance().commitExposureData()
        YKTrackerManager.getInstance().refreshExposureData()
    }

    fun initTracking(activity: Activity) {
        YKTrackerManager.getInstance().addToTrack(activity)
        // Under the "xxyk" config, clicks and exposures are tracked.
        YKTrackerManager.getInstance().setModuleConfig(
                "xxyk",
                ModuleConfig.Builder()
                        .clickEnable(true)
                        .exposureEnable(true)
                        .build()
        )
    }


    /**
     * A null view is ignored; a null action still tags the view, with an empty map.
     */
    fun bindTrackerTag(
            view: View?,
            action: Action?,
            module: String = ALL_TRACKER,
    ) {
        if (view != null) {
            YKTrackerManager.getInstance().setTrackerTagParam(
                    view,
                    buildActionParams(action),
                    module
            )
        }
    }

    /**
     * The module is always ALL_TRACKER here, unlike bindTrackerTag.
     */
    fun bindTrackerTagFromJson(
            view: View?, jsonObj: JSONObject,
    ) {
        if (view != null) {
            YKTrackerManager.getInstance().setTrackerTagParam(
                    view,
                    extractTrackParams(jsonObj),
                    ALL_TRACKER
            )
        }
    }

    private fun extractTrackParams(jsonObj: JSONObject?): MutableMap<String, String> {
        // A null jsonObj gives a null action and so an empty map.
        val action: Action? = jsonObj?.toJavaObject(Action::class.java)
        action?.let {
            return buildActionParams(action)
        }
        return mutableMapOf()
    }

    private fun buildActionParams(action: Action?): MutableMap<String, String> {
        val report: Report? = action?.report
        report?.let {
            return buildReportParams(report)
        }
        return mutableMapOf()
    }

    private fun buildReportParams(report: Report): MutableMap<String, String> {
        val trackParams: MutableMap<String, String> = mutableMapOf<String, String>()
        // spmAB "a.b", spmC "c" and spmD "d" give "a.b.c.d"; only spmAB is null-checked, so a null
        // spmC gives "a.b.null.d".
        trackParams["spm"] =
                if (report.spmAB != null) report.spmAB + "." + report.spmC + "." + report.spmD else ""
        trackParams["scm"] =
                if (report.scmAB != null) report.scmAB + "." + report.scmC + "." + report.scmD else ""
        // arg1 repeats only the D part of spm, empty when spmD is null.
        trackParams["arg1"] = report.spmD ?: ""
        // Missing optional fields become empty strings, so every key is always present in the map.
        trackParams["track_info"] = report.trackInfoJsonObject?.toString() ?: ""
        trackParams["utparam"] = report.utParam ?: ""
        // Logs the complete parameter map at debug level on every build.
        Log.d("TrackUtils", "getTrackParams() called with: trackParams = $trackParams")
        return trackParams
    }
}
