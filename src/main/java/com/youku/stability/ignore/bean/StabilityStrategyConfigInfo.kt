/*
 * Holds a nullable list of strategy names plus four nullable item configs: activity, type, thread
 * and trace.
 */
package com.youku.stability.ignore.bean

import androidx.annotation.Keep

@Keep
class StabilityStrategyConfigInfo {
    var strategy: List<String>? = null
    var activityConfig: StabilityItemConfigInfo? = null
    var typeConfig: StabilityItemConfigInfo? = null
    var threadConfig: StabilityItemConfigInfo? = null
    var traceConfig: StabilityItemConfigInfo? = null
}
