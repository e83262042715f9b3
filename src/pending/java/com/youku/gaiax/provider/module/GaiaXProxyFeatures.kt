/*
 * Implements the IProxyFeatures hooks for the GaiaX template engine. Most overrides defer to the
 * interface defaults, and network status is a fixed false. The custom work is turning binding data
 * (a JSON object or a plain string) into an ExpressionBinding, which later evaluates its
 * expressions against template data. It also answers environment-variable lookups, maps two
 * font-family names to typefaces, and supplies a fresh Lottie animation object.
 */
package com.youku.gaiax.provider.module

import android.content.Context
import android.graphics.Typeface

import androidx.annotation.Keep

import com.alibaba.fastjson.JSONObject
import com.alibaba.gaiax.template.GXIExpression
import com.alibaba.gaiax.template.animation.c_2
import com.alibaba.gaiax.template.e_2
import com.youku.gaiax.api.data.RasterizeRule
import com.youku.gaiax.api.proxy.IProxyFeatures
import com.youku.gaiax.impl.j
import com.youku.gaiax.impl.utils.f_2
import com.youku.gaiax.provider.module.lottie.GaiaXLottieAnimation
import com.youku.middlewareservice.provider.info.AppInfoProvider2
import com.youku.usercenter.passport.api.Passport
import com.yc.sdk.SdkServiceLocator

@Keep
class GaiaXProxyFeatures : IProxyFeatures {
    override fun featuresInit() {
        super.featuresInit()
    }

    /**
     * Returns a constant false and never queries any connectivity service.
     */
    override fun isNetworkConnected(): Boolean = false

    override fun getResponsiveLayoutScale(): Float = super.getResponsiveLayoutScale()

    override fun isLargeFontMode(): Boolean {
        return super.isLargeFontMode()
    }

    override fun largeFontScale(): Float = super.largeFontScale()

    override fun getResponsiveSpan(scale: Float?, span: Int): Int {
        return super.getResponsiveSpan(scale, span)
    }

    override fun getRasterizeRule(config: RasterizeRule.Config): RasterizeRule.Result? {
        return super.getRasterizeRule(config)
    }

    override fun isSupportResponsiveLayout(context: Context?): Boolean {
        return super.isSupportResponsiveLayout(context)
    }

    override fun registerAccs(topic: String, action: (String, JSONObject) -> Unit) {
        super.registerAccs(topic, action)
    }

    override fun runJSAppBundle(callback: () -> Unit) {
        super.runJSAppBundle(callback)
    }

    class ExpressionBinding(
        private val mark: GXIExpression? = null,
        value: GXIExpression? = null,
        accessibilityDesc: GXIExpression? = null,
        accessibilityEnable: GXIExpression? = null,
        placeholder: GXIExpression? = null,
        extend: Map<String, GXIExpression>? = null
    )
        : e_2(value, accessibilityDesc, accessibilityEnable, placeholder, extend) {
        // Evaluates each bound expression against the template data; null when none yields a value.
        override fun a(templateData: JSONObject): JSONObject? {
            // Stays null until some expression yields a non-null value, so a binding with nothing
            // to report returns null rather than an empty object; for example, if only the
            // placeholder yields "x", the result is {"placeholder":"x"}.
            var jsonObject: JSONObject? = null

            // mark lives only in this subclass, so it is evaluated directly; the other expressions
            // are read through the superclass accessors.
            this.mark?.value(templateData)?.let {
                jsonObject = JSONObject().apply {
                    put("mark", it)
                }
            }

            // The result of the superclass a() is stored under "value"; keys are added in the
            // order mark, value, placeholder, accessibilityEnable, accessibilityDesc.
            super.a()?.value(templateData)?.let {
                if (jsonObject == null) {
                    jsonObject = JSONObject()
                }
                jsonObject!!.put("value", it)
            }

            super.d()?.value(templateData)?.let {
                if (jsonObject == null) {
                    jsonObject = JSONObject()
                }
                jsonObject!!.put("placeholder", it)
            }

            super.c()?.value(templateData)?.let {
                if (jsonObject == null) {
                    jsonObject = JSONObject()
                }
                jsonObject!!.put("accessibilityEnable", it)
            }

            super.b()?.value(templateData)?.let {
                if (jsonObject == null) {
                    jsonObject = JSONObject()
                }
                jsonObject!!.put("accessibilityDesc", it)
            }

            return jsonObject
        }
    }

    /**
     * Maps a JSONObject to a full binding and a String to a value-only binding; any other type
     * yields null.
     */
    override fun createDataBinding(data: Any): e_2? {
        if (data is JSONObject) {
            val mark = data.getString("mark")
            val value = data.getString("value")
            val placeholder = data.getString("placeholder")
            val accessibilityDesc = data.getString("accessibilityDesc")
            val accessibilityEnable = data.getString("accessibilityEnable")
            val extend = data.getJSONObject("extend")
            // Arguments are positional and follow the constructor order mark, value,
            // accessibilityDesc, accessibilityEnable, placeholder, so reordering these create
            // calls would bind expressions to the wrong fields.
            return ExpressionBinding(
                com.alibaba.gaiax.template.a.b_2.a.create(mark),
                com.alibaba.gaiax.template.a.b_2.a.create(value),
                com.alibaba.gaiax.template.a.b_2.a.create(accessibilityDesc),
                com.alibaba.gaiax.template.a.b_2.a.create(accessibilityEnable),
                com.alibaba.gaiax.template.a.b_2.a.create(placeholder),
                if (extend != null && !extend.isEmpty()) {
                    // Built only for a non-empty extend object; it can still end up empty if every
                    // entry is skipped.
                    val map: MutableMap<String, GXIExpression> = mutableMapOf()
                    for (entry in extend) {
                        // Entries with a null key or value are skipped, and entries whose create
                        // call returns null are dropped.
                        if (entry.key != null && entry.value != null) {
                            val expression = com.alibaba.gaiax.template.a.b_2.a.create(entry.value)
                            expression?.run {
                                map[entry.key] = this
                            }
                        }
                    }
                    map
                } else null
            )
        } else if (data is String) {
            // A bare string is treated as the value expression only; every other expression is
            // left at its null default.
            return ExpressionBinding(
                value = com.alibaba.gaiax.template.a.b_2.a.create(data)
            )
        }
        return null
    }

    override fun getEnvExpressionResult(env: String): Any? {
        // Read eagerly for every key, and may be null when no activity is on top.
        val context = j.a.b().a_6()?.topActivity()
        // Keys match exactly, and any unrecognised key yields null.
        return when (env) {
            "platform" -> {
                "android"
            }
            "appVersion" -> {
                AppInfoProvider2.getVersionName()
            }
            "screenWidth" -> {
                // Without a context, the screen width and height lookups yield null.
                context?.run {
                    com.youku.gaiax.a.a.b_2.a.b(this)
                }
            }
            "screenHeight" -> {
                context?.run {
                    com.youku.gaiax.a.a.b_2.a.i(this)
                }
            }
            "isIOS" -> {
                false
            }
            "isAndroid" -> {
                true
            }
            "isLogin" -> {
                Passport.isLogin()
            }
            "isLiuHaiPing" -> {
                // Evaluated only when a context exists; otherwise false, so this key never yields
                // null.
                context?.run {
                    f_2.a.m()
                } ?: false
            }
            else -> {
                null
            }
        }
    }

    override fun createFontFamily(fontFamily: String): Typeface? {
        // Only these two exact names produce a typeface; every other name yields null.
        return when (fontFamily) {
            "xxyk-fzltyj-regular" -> {
                SdkServiceLocator.getFont().getTypeFace()
            }
            "xxyk-fzltyj-bold" -> {
                SdkServiceLocator.getFont().getBoldTypeFace()
            }
            else -> null
        }
    }

    override fun createLottieAnimation(): c_2? {
        // Builds a new instance on every call, so callers do not share animation state.
        return GaiaXLottieAnimation()
    }
}
