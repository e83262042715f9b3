/*
 * Shows a game whose files come from a downloadable zip, first fetching a small JSON description
 * of that package from a URL passed in the launching intent. onCreate splits the intent's query
 * into `domain` (the description URL) and the remaining parameters, then starts loadPackage.
 * loadPackage fetches the JSON on a background thread and hands the result to
 * downloadAiCourseMainCache on the UI thread. That method either downloads and unzips the zip or
 * reuses the local copy, then opens the local index page in a GameWebViewFragment with `query`
 * appended. Any failure along the way calls retry, whose button runs loadPackage again with the
 * same `domain`, `query` and `gameSource`.
 */
package com.dalroria.android.game

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.fastjson.JSONObject
import com.youku.arch.util.LogUtils2
import com.dalroria.android.R
import com.dalroria.android.game.entity.DengtaResponse.CachePackageDto
import com.dalroria.android.game.utils.DownloadUtil
import com.dalroria.android.game.utils.ZipUtils
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Layout IDs used here: `progress_layout` covers the screen while loading, `tip` shows the
 * percentage text, and `retry` is the retry button. The bar under `progress` is sized as a
 * fraction of the width of `progress_normal`.
 */
class GameWebViewActivity : AppCompatActivity() {
    private val TAG = GameWebViewActivity::class.java.simpleName
    /**
     * Stays null when the intent has no query parameters, in which case loadPackage returns
     * without starting any request.
     */
    private var domain: String? = null
    /**
     * Accumulates `key=value&` pairs and ends with brand and device, for example
     * "level=2&brand=X&device=Y". It is appended verbatim to the index URL, with no separator
     * added.
     */
    private var query = ""
    /**
     * Kept so onDestroy can stop a download that is still running.
     */
    private var downloadUtil: DownloadUtil? = null
    private var webViewFragment: GameWebViewFragment? = null
    private var cache: CachePackageDto? = null
    /**
     * Selects the cache and unzip directories through GameCacheManager, and is passed on to the
     * fragment.
     */
    private var gameSource = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.game_load_layout)
        findViewById<View>(R.id.back_iv)!!.setOnClickListener { doBack() }

        try {
            val uri = intent?.data
            intent?.extras?.also {
                it.getString("gameSource")?.let { it1 ->
                    gameSource = it1
                }
            }

            // Every parameter except `domain` is copied into `query`. For `?domain=D&level=2`,
            // domain becomes D and query becomes "level=2&brand=…&device=…".
            if (uri?.queryParameterNames?.isNotEmpty() == true) {
                for (i in uri.queryParameterNames) {
                    if ("domain" == i) {
                        domain = uri.getQueryParameter(i) ?: ""
                    } else {
                        query += "$i=${uri.getQueryParameter(i)}&"
                    }
                }
                query += "brand=${Build.MANUFACTURER}&device=${Build.MODEL}"
            }

            loadPackage()
            LocalBroadcastManager.getInstance(this)
                .sendBroadcast(Intent("com.dalroria.android.lexue.game_create"))
        } catch (e: Throwable) {
        }
    }

    /**
     * The immersive flags are reapplied each time the window regains focus, so the bars hide again
     * after dialogs or app switches.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    private fun hideSystemUI() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /**
     * Called from onCreate and from the retry button. It first resets the loading UI: the retry
     * button is hidden, the tip is cleared and the bar is set to 1 px.
     */
    fun loadPackage() {
        LogUtils2.logError(TAG, "load package")
        findViewById<View>(R.id.retry)?.visibility = View.GONE
        findViewById<TextView>(R.id.tip)?.text = ""
        findViewById<View>(com.yc.module.common.R.id.progress)?.layoutParams?.width = 1

        if (TextUtils.isEmpty(domain)) {
            return
        }
        // Network I/O runs on a plain thread. All view work is posted back through runOnUiThread.
        object : Thread() {
            override fun run() {
                try {
                    val url = URL(domain)

                    // 打开连接
                    val conn = url.openConnection() as HttpURLConnection
                    conn.requestMethod = "GET"
                    conn.connectTimeout = 15000
                    conn.readTimeout = 15000
                    conn.connect()

                    // Only an HTTP 200 is parsed; any other status code goes straight to the retry
                    // UI.
                    if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                        // 获取响应数据
                        val reader = BufferedReader(InputStreamReader(conn.inputStream))
                        val response = StringBuilder()
                        var line: String?
                        while (reader.readLine().also { line = it } != null) {
                            response.append(line)
                        }
                        reader.close()

                        val json = response.toString()

                        val jsonObject = JSONObject.parseObject(json)
                        val dto = CachePackageDto()
                        dto.cdn = jsonObject.getString("")
                        dto.ver = jsonObject.getString("")

                        // 处理数据
                        runOnUiThread {
                            // The response may arrive after the user has left, so results for a
                            // finishing or destroyed activity are dropped.
                            if (isFinishing || isDestroyed) {
                                return@runOnUiThread
                            }

                            cache = dto
                            try {
                                downloadAiCourseMainCache(cache!!)
                            } catch (e: Throwable) {
                            }
                        }
                    } else {
                        LogUtils2.logError(TAG, "download domain fail, responseCode=${conn.responseCode}")
                        runOnUiThread { retry() }
                    }

                    conn.disconnect()
                } catch (e: Exception) {
                    LogUtils2.logError(TAG, "download domain exception e=${e.message}")
                    runOnUiThread { retry() }
                }
            }
        }.start()
    }

    override fun onBackPressed() {
        doBack()
    }

    /**
     * Back navigation first walks the WebView history, and closes the activity only when the page
     * cannot go back.
     */
    private fun doBack() {
        if (webViewFragment != null && webViewFragment!!.canGoBack()) {
            webViewFragment!!.webViewGoBack()
        } else {
            finish()
        }
    }

    /**
     * Handles four cases: the fragment is added when it is not yet attached and shown when it is,
     * and in each case the current fragment is hidden if one is given. commitAllowingStateLoss
     * lets the commit go through even after the activity state has been saved.
     */
    fun switchFragment(fm: FragmentManager?, layout: Int, nextShowFragment: Fragment?, currentShowFragment: Fragment?) {
        if (fm == null || nextShowFragment == null) {
            return
        }

        val transaction = fm.beginTransaction()
        if (!nextShowFragment.isAdded) {
            if (currentShowFragment != null) {
                transaction.hide(currentShowFragment).add(layout, nextShowFragment).commitAllowingStateLoss()
            } else {
                transaction.add(layout, nextShowFragment).commitAllowingStateLoss()
            }
        } else {
            if (currentShowFragment != null) {
                transaction.hide(currentShowFragment).show(nextShowFragment).commitAllowingStateLoss()
            } else {
                transaction.show(nextShowFragment).commitAllowingStateLoss()
            }
        }
    }

    /**
     * The zip is stored as ai_course_main.zip in the course directory for this `gameSource`.
     */
    private fun downloadAiCourseMainCache(cachePackage: CachePackageDto) {
        val downloadDir = GameCacheManager.getCourseDir(this, gameSource)
        val targetFile = File(downloadDir, "ai_course_main.zip")
        LogUtils2.logError(TAG, "Ai course cache course targetFile path=${targetFile.absolutePath}")

        // When no update is needed, the already unzipped files are used directly and no download
        // starts.
        val needUpdate = GameCacheManager.needsCachePackageUpdate(cachePackage, gameSource)
        if (needUpdate) {
            downloadUtil = DownloadUtil(cachePackage.cdn, targetFile.absolutePath, object : DownloadUtil.IDownloadListener {
                // Unzips into the unzip directory. The package is recorded through
                // saveCachePackage only after a non-empty local index URL is found, and only then
                // is the page shown.
                override fun onSuccess(url: String?, path: String?) {
                    try {
                        if (!path.isNullOrEmpty()) {
                            ZipUtils.unzip(
                                File(path),
                                GameCacheManager.getUnzipDir(this@GameWebViewActivity, gameSource)
                            )

                            val indexUrl = GameCacheManager.getLocalGameIndexUrl(
                                this@GameWebViewActivity,
                                gameSource
                            )
                            LogUtils2.logError(TAG, "Web view load index html path=$indexUrl")

                            if (!indexUrl.isNullOrEmpty()) {
                                GameCacheManager.saveCachePackage(cachePackage, gameSource)

                                // 显示AI课程主页
                                runOnUiThread { showAiCoursePage(indexUrl) }
                            } else {
                                LogUtils2.logError(TAG, "index url is null")
                            }
                        } else {
                            LogUtils2.logError(TAG, "Want to unzip file is null")
                        }
                    } catch (e: Exception) {
                        LogUtils2.logError(TAG, "File unzip failure e=${e.message}")
                        // A zip that failed to extract is deleted so the next attempt downloads it
                        // again.
                        try {
                            targetFile.delete()
                        } catch (e: Throwable) {
                        }
                        runOnUiThread { retryOnUi() }
                    }
                }

                private fun showAiCoursePage(indexUrl: String) {
                    toAiCourseMainPage(indexUrl)
                }

                private fun retryOnUi() {
                    retry()
                }

                override fun onFail(url: String?) {
                    try {
                        // The partial download is removed before retry is offered.
                        targetFile.delete()
                    } catch (e: Throwable) {
                    }
                    runOnUiThread { retryAfterFail() }
                }

                private fun retryAfterFail() {
                    retry()
                }

                override fun onProgress(progress: Int) {
                    // Only values from 1 to 99 update the bar; 0 and 100 are ignored.
                    if (progress > 0 && progress < 100) {
                        runOnUiThread { updateProgressOnUi(progress) }
                    }
                }

                private fun updateProgressOnUi(progress: Int) {
                    // The bar width scales with the reference bar. With `progress_normal` 400 px
                    // wide and progress 25, the width is 400 × 0.25 = 100 px.
                    findViewById<TextView>(R.id.tip)?.text = "$progress%..."
                    findViewById<View>(com.yc.module.common.R.id.progress)
                        ?.layoutParams
                        ?.width = findViewById<View>(R.id.progress_normal)?.width?.times(progress / 100.0f)?.toInt()!!
                }
            })
            downloadUtil?.start()
        } else {
            val indexUrl = GameCacheManager.getLocalGameIndexUrl(
                this@GameWebViewActivity,
                gameSource
            )
            LogUtils2.logError(TAG, "Web view load index html path=$indexUrl")

            // This cache-hit path runs on the caller's thread, which is the UI thread when reached
            // from loadPackage.
            if (!indexUrl.isNullOrEmpty()) {
                GameCacheManager.saveCachePackage(cachePackage, gameSource)
                toAiCourseMainPage(indexUrl)
            } else {
                LogUtils2.logError(TAG, "index url is null")
            }
        }
    }

    /**
     * Clears the tip and shows the retry button, whose click restarts the whole flow through
     * loadPackage.
     */
    fun retry() {
        findViewById<View>(R.id.retry)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tip)?.setText("")
        findViewById<View>(R.id.retry)?.setOnClickListener { loadPackage() }
    }

    fun toAiCourseMainPage(url: String?) {
        if (!url.isNullOrEmpty()) {
            // 创建并打开AI课程Fragment
            webViewFragment = GameWebViewFragment.newInstance("$url$query", gameSource = gameSource)
            switchFragment(supportFragmentManager, R.id.container_layout, webViewFragment, null)

            // 1秒后隐藏进度
            Handler(Looper.getMainLooper()).postDelayed({
                findViewById<View>(R.id.progress_layout)!!.visibility = View.GONE
            }, 1000)
        } else {
            LogUtils2.logError("LandscapeWebViewActivity", "LandscapeWebViewActivity url is null")
        }
    }

    override fun onDestroy() {
        // Stops any running download before the activity is torn down.
        downloadUtil?.stop()
        super.onDestroy()
    }

    /**
     * Brings back the loading overlay in its reset state: retry hidden, tip empty, bar at 1 px.
     */
    fun showProgress() {
        findViewById<View>(R.id.progress_layout)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.retry)?.visibility = View.GONE
        findViewById<TextView>(R.id.tip)?.text = ""
        findViewById<View>(com.yc.module.common.R.id.progress)?.layoutParams?.width = 1
    }

    /**
     * Same sizing as the download listener: text and bar change only for progress values from 1 to
     * 99.
     */
    fun updateProgress(progress: Int) {
        if (progress > 0 && progress < 100) {
            findViewById<TextView>(R.id.tip)?.text = "$progress%..."
            findViewById<View>(com.yc.module.common.R.id.progress)
                ?.layoutParams
                ?.width = findViewById<View>(R.id.progress_normal)
                ?.width
                ?.times(progress / 100.0f)
                ?.toInt()!!
        }
    }

    /**
     * Like retry, except that the caller supplies the click action.
     */
    fun showRetry(clickListener: View.OnClickListener) {
        findViewById<View>(R.id.retry)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tip)?.setText("")
        findViewById<View>(R.id.retry)?.setOnClickListener(clickListener)
    }

    /**
     * Hides the whole loading overlay at once, without the 1000 ms delay used in
     * toAiCourseMainPage.
     */
    fun hideProgress() {
        findViewById<View>(R.id.progress_layout)!!.visibility = View.GONE
    }
}
