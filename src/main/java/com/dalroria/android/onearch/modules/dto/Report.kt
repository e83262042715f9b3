/*
 * Tracking fields for UT reporting: page name, spm and scm parts, a track info map and a special
 * utParam. The track info is also offered as a fastjson object, which is built on first read and
 * then reused.
 */
package com.dalroria.android.onearch.modules.dto

import androidx.annotation.Keep
import com.alibaba.fastjson.JSONObject

/**
 * 埋点字段
 */
@Keep
class Report {
    /**
     * ut上报pageName字段
     */
    var pageName: String? = null

    /**
     * ut上报spmAB字段
     */
    var spmAB: String? = null

    /**
     * ut上报spmC字段
     */
    var spmC: String? = null

    /**
     * ut上报spmD字段
     */
    var spmD: String? = null

    /**
     * ut上报scmAB字段
     */
    var scmAB: String? = null

    /**
     * ut上报scmC字段
     */
    var scmC: String? = null

    /**
     * ut上报scmD字段
     */
    var scmD: String? = null

    /**
     * ut上报TrackInfo字段
     */
    var trackInfo: HashMap<String, String>? = null

    /**
     * ut特殊上报utParam字段
     */
    var utParam: String? = null

    /**
     * Cache for the converted track info. It stays null until a read finds trackInfo non-null.
     */
    private var _trackInfoJsonObject: JSONObject? = null

    val trackInfoJsonObject: JSONObject?
        get() {
            if (null == _trackInfoJsonObject) {
                trackInfo?.let {
                    // Once this is cached, assigning a new map to trackInfo does not rebuild it.
                    _trackInfoJsonObject = JSONObject(it as Map<String, Any>)
                }
            }
            // Null while trackInfo is null. A later read tries the build again.
            return _trackInfoJsonObject
        }

}
