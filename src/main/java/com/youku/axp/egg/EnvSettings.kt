/*
 * Stores the debug environment choice in the multi-process eggDialog preferences and reads it back
 * as an EnvType.
 */
package com.youku.axp.egg

import android.content.Context
import com.youku.media.arch.instruments.ConfigFetcher
import com.youku.middlewareservice.provider.videodownload.DownloadManagerProxy

object EnvSettings {

    /**
     * An empty or unknown string, including a missing pref, falls back to ON_LINE.
     */
    private fun findEnvType(envStr: String?): EnvType {
        for (type in EnvType.values()) {
            if (type.str == envStr) {
                return type
            }
        }
        return EnvType.ON_LINE
    }

    /**
     * The online setting becomes MOCK when either the local debug.ups.get.mock pref or the
     * axp_mock remote config reads 1; any other stored value is matched against the EnvType
     * strings.
     */
    fun getEnvType(context: Context?): EnvType {
        val api = loadPref(context, "eggApi")
        if (EnvType.ON_LINE.str == api) {
            val v1 = "1".equals(loadPref(context, "debug.ups.get.mock"))
            val v2 = "1" == ConfigFetcher.getInstance().getConfig(
                    "axp_mock",
                    "debug.ups.get.mock",
                    "0"
                )
            if (v1 || v2) {
                return EnvType.MOCK
            }
            return EnvType.ON_LINE
        } else {

            return findEnvType(api)
        }
    }

    fun setEnvType(context: Context, type: EnvType) {

        // Only ON_LINE and MOCK write the mock flag; other types leave it as it was.
        if (type == EnvType.ON_LINE) {
            savePref(context, "debug.ups.get.mock", "0")
        } else if (type == EnvType.MOCK) {
            savePref(context, "debug.ups.get.mock", "1")
        }

        savePref(context, "eggApi", type.str)
        // The chosen string is also passed to the download manager.
        DownloadManagerProxy.setApi(type.str)
    }

    private fun savePref(context: Context, key: String, value: String) {
        context
            .getSharedPreferences("eggDialog", Context.MODE_MULTI_PROCESS)
            .edit()
            .putString(key, value)
            .apply()
    }

    /**
     * A null context or a missing key reads as an empty string.
     */
    private fun loadPref(context: Context?, key: String): String {
        return context?.getSharedPreferences(
            "eggDialog",
            Context.MODE_MULTI_PROCESS
        )?.getString(key, "") ?: ""
    }
}
