/*
 * Assembles an IRequest from three stores that callers fill before calling build: plain request
 * params, system params and a biz-context JSON object. The init block seeds the system params with
 * system info from the IAppConfig service and a default ms_codes value, and sets version and
 * strategy on the builder, so build works even if no setter is called. build adds child profile
 * data to the biz context, then nests the data in layers: the biz context becomes a JSON string
 * inside the request params, and those become a JSON string under "params" in the system params
 * given to Request.Builder. The stores keep their contents across build calls until the clear
 * methods or overwriting setters change them.
 */
package com.dalroria.android.onearch.base.request

import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.android.alibaba.ip.runtime.AndroidInstantRuntime
import com.android.alibaba.ip.runtime.IpChange
import com.yc.foundation.framework.service.ServiceManager
import com.yc.sdk.SdkServiceLocator
import com.yc.sdk.business.service.IAppConfig
import com.youku.arch.v3.data.Request
import com.youku.arch.v3.io.IRequest
import com.youku.arch.v3.io.RequestBuilder
import com.youku.onearchdev.c.LearnModeConfig

open class BaseRequestBuilder : RequestBuilder {
    private val builderField = Request.Builder()
    /**
     * Returns the same builder that build fills, unless the hook intercepts; setApiName and
     * setVersion also write to it.
     */
    val builder: Request.Builder
        get() = if (AndroidInstantRuntime.support(`$ipChange`, "7837")) `$ipChange`!!.`ipc$dispatch`("7837", arrayOf<Any>(this)) as Request.Builder else builderField
    /**
     * Insertion-ordered, so keys reach the JSON in the order they were added; a repeated key keeps
     * its first position and takes the new value.
     */
    private val params: MutableMap<String, Any> = LinkedHashMap()
    /**
     * Top-level fields of the request data; the nested "params" string is added beside these
     * entries in build.
     */
    private val sysParams: MutableMap<String, Any> = LinkedHashMap()
    /**
     * Every value is stored as a string, because addBizContextParam calls toString before putting
     * it.
     */
    private val bizContextParams = JSONObject()

    /**
     * The config map is merged for this call only and is not stored, unlike the params added
     * through the setters.
     */
    override fun build(config: Map<String, Any>): IRequest {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "7826")) {
            return ipChange!!.`ipc$dispatch`("7826", arrayOf<Any>(this, config)) as IRequest
        }
        // This writes into the shared biz context, so each later build replaces the same
        // "childParam" key rather than adding another.
        val ext = childParams
        if (ext != null) {
            addBizContextParam("childParam", ext)
        }
        val builder = builderField
        val systemInfoParam = JSONObject()
        systemInfoParam.putAll(sysParams)
        val requestParam = JSONObject()
        requestParam.putAll(params)
        // config is merged after params, so config wins on any duplicate key.
        requestParam.putAll(config)
        requestParam["bizContext"] = bizContextParams.toJSONString()
        val index = config["index"]
        // Written after both merges, so it overrides any pageNo passed in. For example, params
        // {"pageNo":5} with config {} sends pageNo 1, and config {"index":3} sends 3.
        requestParam["pageNo"] = index ?: 1
        if (LearnModeConfig.getLearnModeCache()) {
            Log.d("[pandora]", "gray mode")
            requestParam["gray"] = "1"
        }
        // Serialized only after every field above is set, so nothing added to requestParam
        // afterwards would reach the request.
        systemInfoParam["params"] = requestParam.toJSONString()
        builder.setData(systemInfoParam)
        return builder.build() as IRequest
    }

    fun setApiName(apiName: String) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "7846")) {
            ipChange!!.`ipc$dispatch`("7846", arrayOf<Any>(this, apiName))
            return
        }
        builderField.setApiName(apiName)
    }

    fun setVersion(version: String) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "7850")) {
            ipChange!!.`ipc$dispatch`("7850", arrayOf<Any>(this, version))
            return
        }
        builderField.setVersion(version)
    }

    fun addParam(key: String, value: Any) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "7818")) {
            ipChange!!.`ipc$dispatch`("7818", arrayOf<Any>(this, key, value))
            return
        }
        params[key] = value
    }

    fun addParams(params: Map<String, Any>) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "7821")) {
            ipChange!!.`ipc$dispatch`("7821", arrayOf<Any>(this, params))
            return
        }
        this.params.putAll(params)
    }

    fun addBizContextParam(key: String, value: Any) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "7809")) {
            ipChange!!.`ipc$dispatch`("7809", arrayOf<Any>(this, key, value))
            return
        }
        // Nested objects end up as their string form, so a JSONObject value is stored as a JSON
        // text string.
        bizContextParams.put(key, value.toString())
    }

    fun addBizContextParams(params: Map<String, Any?>) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "7813")) {
            ipChange!!.`ipc$dispatch`("7813", arrayOf<Any>(this, params))
            return
        }
        for (key in params.keys) {
            // Null values are skipped instead of being stored as the text "null".
            val value = params[key] ?: continue
            addBizContextParam(key, value)
        }
    }

    fun setMsCodes(code: String) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "7848")) {
            ipChange!!.`ipc$dispatch`("7848", arrayOf<Any>(this, code))
            return
        }
        // Replaces the DEFAULT_MS_CODE value that init set.
        sysParams["ms_codes"] = code
    }

    fun clearParams() {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "7833")) {
            ipChange!!.`ipc$dispatch`("7833", arrayOf<Any>(this))
            return
        }
        // Only plain params are cleared; system params and the biz context keep their values.
        params.clear()
    }

    fun clearBizContextParams() {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "7830")) {
            ipChange!!.`ipc$dispatch`("7830", arrayOf<Any>(this))
            return
        }
        bizContextParams.clear()
    }

    // Child profile data sent as biz context; the "BUY" node always asks for a page size of 2.
    private val childParams: JSONObject?
        get() {
            val ipChange = `$ipChange`
            if (AndroidInstantRuntime.support(ipChange, "7841")) {
                return ipChange!!.`ipc$dispatch`("7841", arrayOf<Any>(this)) as JSONObject?
            }
            val childInfo = SdkServiceLocator.getBabyInfo().cache
            if (childInfo != null) {
                val result = JSONObject()
                if (childInfo.birth != null) {
                    result["childBirthday"] = childInfo.birth
                }
                if (childInfo.gender != null) {
                    // The null check is on gender, but the value written is genderEx.
                    result["childGender"] = childInfo.genderEx
                }
                // Written without a null check, unlike the birthday and gender.
                result["englishLevel"] = childInfo.englishLevel
                // Only the builder's own params are checked, so a nodeKey passed through build's
                // config map does not trigger this.
                if (params.containsKey("nodeKey") && "BUY" == params["nodeKey"]) {
                    result["modulePageSize"] = 2
                }
                return result
            } else if (params.containsKey("nodeKey") && "BUY" == params["nodeKey"]) {
                val result = JSONObject()
                result["modulePageSize"] = 2
                return result
            }
            // With no child info and no BUY node, build adds no childParam at all.
            return null
        }

    fun addSysParam(key: String, value: Any) {
        val ipChange = `$ipChange`
        if (AndroidInstantRuntime.support(ipChange, "7825")) {
            ipChange!!.`ipc$dispatch`("7825", arrayOf<Any>(this, key, value))
            return
        }
        // Can overwrite any system key, including system_info and ms_codes set in init.
        sysParams[key] = value
    }

    companion object {
        // Hot-patch hook; when set, calls are routed to the patch instead.
        @Transient
        private var `$ipChange`: IpChange? = null

        const val DEFAULT_MS_CODE = "2019061000"
    }

    init {
        // Runs on every construction, so each builder starts with these defaults even before
        // setVersion is called.
        builderField.setVersion("1.0")
        builderField.setStrategy(2L)
        val appConfig: IAppConfig = ServiceManager.getService(IAppConfig::class.java)
        // System info is read once here; later changes to the app config do not reach this
        // builder.
        sysParams["system_info"] = appConfig.getSystemInfo().toJSONObject().toJSONString()
        sysParams["ms_codes"] = DEFAULT_MS_CODE
    }
}
