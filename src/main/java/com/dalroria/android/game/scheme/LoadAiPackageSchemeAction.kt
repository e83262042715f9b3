/*
 * Handles the "loadAIPackage" bridge call. It parses the JSON data into a section cache entity,
 * checks the required fields and asks GameCacheManager whether the section needs an update. If no
 * update is needed it replies at once; otherwise it downloads and unzips the package on the
 * activity's UI thread before replying. Replies are sent as {"success":"true"|"false"}. The latest
 * DownloadUtil is kept in a field so that onDestroy can stop it.
 */
package com.dalroria.android.game.scheme

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.youku.arch.util.LogUtils2
import com.dalroria.android.game.GameCacheManager
import com.dalroria.android.game.GameSchemeAction
import com.dalroria.android.game.GameWebViewActivity
import com.dalroria.android.game.entity.AiCourseSectionCacheEntity
import com.dalroria.android.game.jsbridge.OnBridgeCallback
import com.dalroria.android.game.utils.DownloadUtil
import com.dalroria.android.game.utils.ZipUtils
import java.io.File

/**
 * With a null activity, a section that needs an update returns without any callback, and no
 * progress or retry UI is shown.
 */
class LoadAiPackageSchemeAction(private val activity: FragmentActivity?) : GameSchemeAction {

    /**
     * Reassigned by every downloadSection call, retries included, so it holds only the newest
     * download.
     */
    private var downloadUtil: DownloadUtil? = null

    override fun schemeNameList(): ArrayList<String> {
        return arrayListOf("loadAIPackage")
    }

    /**
     * Stops only the download currently held in downloadUtil; earlier ones from replaced retries
     * are not reachable here.
     */
    fun onDestroy() {
        downloadUtil?.stop()
    }

    override fun doSchemeAction(
        context: Context?,
        schemeName: String?,
        data: String?,
        gameSource: String,
        callBack: OnBridgeCallback?
    ) {
        // Null or empty data ends the call with no reply to the page.
        if (!data.isNullOrEmpty()) {
            try {
                // Malformed JSON throws here and is answered with false by the catch below.
                val aiCourseSectionCache = JSON.parseObject(data, AiCourseSectionCacheEntity::class.java)
                // All three fields are required; for example, a missing sectionPkgUrl replies
                // false without touching the cache.
                if (!aiCourseSectionCache.courseId.isNullOrEmpty() && !aiCourseSectionCache.sectionId.isNullOrEmpty() && !aiCourseSectionCache.sectionPkgUrl.isNullOrEmpty()) {
                    if (GameCacheManager.needsSectionUpdate(aiCourseSectionCache)) {
                        LogUtils2.logErrorTagged("LoadAIPackageSchemeAction", "AiCourseModuleServiceImpl checkLoadAiPackage need cache section")
                        // Without an activity there is no UI thread to post to, so the call ends
                        // without a reply.
                        val fragmentActivity = activity ?: return
                        fragmentActivity.runOnUiThread { loadSectionOnUiThread(aiCourseSectionCache, gameSource, callBack) }
                    } else {
                        callBackState(true, callBack)
                    }
                } else {
                    callBackState(false, callBack)
                }
            } catch (e: Exception) {
                LogUtils2.logError("LoadAIPackageSchemeAction", "AiCourseModuleServiceImpl checkLoadAiPackage exception=" + e.message)
                callBackState(false, callBack)
            }
        }
    }

    /**
     * The flag is sent as a string, so true becomes {"success":"true"}, not a JSON boolean.
     */
    private fun callBackState(result: Boolean, callBack: OnBridgeCallback?) {
        callBack?.onCallBack(JSON.toJSONString(mapOf("success" to result.toString())))
        LogUtils2.logErrorTagged("LoadAIPackageSchemeAction", "AiCourseModuleServiceImpl callBackState result=$result")
    }

    // Downloads the section package, unzips it into the game cache and reports the result
    fun downloadSection(context: Context, sectionCacheEntity: AiCourseSectionCacheEntity, gameSource: String, function: ((Boolean) -> Unit)?) {
        // runCatching swallows setup errors, such as a null courseId hitting !!, leaving no
        // download and no invoke of function.
        runCatching {
            (activity as? GameWebViewActivity)?.showProgress()
            val sectionDir = GameCacheManager.getSectionDir(context, sectionCacheEntity.courseId!!, gameSource)
            // A null sectionId falls back to "1" when naming the zip file.
            val zipFile = File(sectionDir, GameCacheManager.sectionZipName(sectionCacheEntity.sectionId ?: "1"))
            downloadUtil = DownloadUtil(sectionCacheEntity.sectionPkgUrl, zipFile.absolutePath, object : DownloadUtil.IDownloadListener {
                override fun onSuccess(url: String?, path: String?) {
                    try {
                        // With an empty path nothing runs, so the progress stays shown and
                        // function is never invoked.
                        if (!path.isNullOrEmpty()) {
                            // The archive is extracted into the shared unzip dir for gameSource,
                            // not into sectionDir.
                            ZipUtils.unzip(File(path), GameCacheManager.getUnzipDir(context, gameSource))
                            // The section is saved only after unzip returns, so an unzip failure
                            // never records it.
                            GameCacheManager.saveSectionCache(sectionCacheEntity)
                            activity?.runOnUiThread {
                                (activity as? GameWebViewActivity)?.hideProgress()
                                function?.invoke(true)
                            }
                        }
                    } catch (e: Exception) {
                        // The partial zip is removed so that a retry writes a fresh file.
                        runCatching { zipFile.delete() }
                        activity?.runOnUiThread {
                            (activity as? GameWebViewActivity)?.showRetry {
                                // A retry reruns the whole download with the same function, so the
                                // bridge hears back only once some attempt succeeds.
                                downloadSection(context, sectionCacheEntity, gameSource, function)
                            }
                        }
                    }
                }

                override fun onFail(url: String?) {
                    runCatching { zipFile.delete() }
                    activity?.runOnUiThread {
                        (activity as? GameWebViewActivity)?.showRetry {
                            downloadSection(context, sectionCacheEntity, gameSource, function)
                        }
                    }
                }

                override fun onProgress(progress: Int) {
                    activity?.runOnUiThread {
                        (activity as? GameWebViewActivity)?.updateProgress(progress)
                    }
                }
            })
            // Started after the field assignment, so onDestroy can reach this download.
            downloadUtil?.start()
        }
    }

    /**
     * Called from runOnUiThread; the activity itself serves as the Context for cache paths.
     */
    private fun loadSectionOnUiThread(sectionCacheEntity: AiCourseSectionCacheEntity, gameSource: String, callBack: OnBridgeCallback?) {
        val fragmentActivity = activity ?: return
        downloadSection(fragmentActivity, sectionCacheEntity, gameSource) { result ->
            callBackState(result, callBack)
        }
    }
}
