/*
 * Builds a debug overlay for a player: a FrameLayout holding one white, shadowed 10sp TextView
 * pinned to the top. On construction it subscribes to the player's track events and keeps
 * isPlayFromCache and decodingType from each onePlay begin event. Each updateInfo call reads the
 * current PlayInfo, gathers non-empty key=value lines through CusList, appends the kept track
 * values, and posts the joined text to the TextView.
 */
package com.youku.axp.egg

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue.COMPLEX_UNIT_SP
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.youku.player.plugins.playercore.AxpPlayerCorePlugin
import com.youku.playerservice.axp.PlayerController
import com.youku.playerservice.axp.item.Quality
import com.youku.playerservice.playinfo.PlayInfo
import com.youku.vpm.ITrack
import com.youku.vpm.OnPlayerTrackListener

internal class DebugViewHolder(corePlugin: AxpPlayerCorePlugin, private val player: PlayerController) {

    private val context: Context = corePlugin.playerContext.context
    val view: View
        get() = rootView
    private lateinit var rootView: View
    private lateinit var textView: TextView
    /**
     * Replaced as a whole by each onePlay begin event; while it is still null, updateInfo adds no
     * track lines.
     */
    private var mCoreData: Map<String, String>? = null

    /**
     * initView must run first so that rootView and textView are set before anything reads view or
     * posts text.
     */
    init {
        initView()
        init()
    }

    private fun initView() {
        val tv = TextView(context)
        tv.setShadowLayer(3f, 2f, 2f, Color.BLACK)
        tv.setTextColor(Color.WHITE)
        tv.setTextSize(COMPLEX_UNIT_SP, 10f)
        textView = tv

        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.TOP
        )
        val root = FrameLayout(context)
        root.addView(textView, params)
        rootView = root
    }

    private fun init() {
        player.playerTrack.addPlayerTrackListener(object : OnPlayerTrackListener() {
            override fun onTrackEvent(track: ITrack, monitorPoint: String, result: OnPlayerTrackListener.TrackEvent) {
                // Only the start of a play is captured; other track events leave the previous
                // snapshot in place.
                if ("onePlay" == monitorPoint && "begin" == result.getString("playType")) {
                    // LinkedHashMap keeps insertion order, so isPlayFromCache is listed before
                    // decodingType in the output.
                    val coreData: MutableMap<String, String> = LinkedHashMap()
                    coreData["isPlayFromCache"] = result.getString("isPlayFromCache")
                    val decodingType = result.getString("decodingType")
                    coreData["decodingType"] = decodingType
                    setCoreData(coreData)
                }
            }
        })
    }

    private fun setCoreData(coreData: Map<String, String>?) {
        mCoreData = coreData
    }

    /**
     * Collects debug info of the current play item and shows it on the text view.
     */
    fun updateInfo() {
        // Without a PlayInfo or a play item nothing is built, and the text view keeps its previous
        // text.
        val playInfo = player.playInfo ?: return
        val playItem = playInfo.playItem ?: return
        val list = CusList()
        val codec = playItem.codec
        list.add("codec", codec?.value.toString())
        val videoView: Any? = player.getProperty("videoView")
        list.add("videoView", videoView?.toString())
        // Adaptive quality shows the current and candidate stream types; a fixed quality shows
        // only streamType.
        if (playItem.quality == Quality.AUTO) {
            for (key in arrayOf("curStreamType", "abrStreamTypeList")) {
                list.add(key, playInfo.getString(key, null))
            }
        } else {
            list.add(playInfo, "streamType")
        }
        // Added without the empty check, so a missing playQuality still prints, e.g. quality={null
        // w=1920 h=1080}.
        list.add("quality={${playInfo.getString("playQuality", null)} w=${playItem.width} h=${playItem.height}}")

        list.add(playInfo, "fileFormat")
        list.add(playInfo, "cmafVersion")

        addPlayRetry(playInfo, list)
        // 预加载相关信息
        list.add(
            playInfo,
            arrayOf("preloadType", "fastUrlType", "useMinSet", "preloadInfo"),
        )

        // 语言
        addLanguageInfo(playInfo, list)
        // 音轨
        addAudioInfo(playInfo, list)
        // 字幕
        addSubtitleInfo(playInfo, list)

        // A value that is not a String becomes null through the safe cast, and the line is
        // dropped.
        val sdrPlusInfo = playInfo.get("sdrPlusInfo")
        list.add("sdrPlusInfo", sdrPlusInfo as? String)

        val txzmStatus = playInfo.getString("txzmCode", null)
        // The message may be missing, e.g. code 2 with no message gives effectInfo=2 null.
        if (txzmStatus != null) {
            val txzmMsg = playInfo.getString("txzmErrorMsg", null)
            list.add("effectInfo", "$txzmStatus $txzmMsg")
        }

        mCoreData?.let { data ->
            val coreDataList = data.map { entry ->
                "${entry.key}=${entry.value}"
            }
            list.addAll(coreDataList)
        }

        val text = list.joinToString("\n")
        // post hands the update to the TextView's message queue, so updateInfo can be called off
        // the UI thread.
        textView.post { showText(text) }
    }

    private fun addPlayRetry(
        playInfo: PlayInfo,
        list: CusList,
    ) {
        // No playRetry key means no line; the count follows after two spaces and prints null when
        // absent.
        val playRetry = playInfo.getString("playRetry", null) ?: return
        val count = playInfo.get("playRetryCount")
        list.add(
            "playRetry=$playRetry  $count",
        )
    }

    private fun addLanguageInfo(
        playInfo: PlayInfo,
        list: CusList,
    ) {
        list.add(
            playInfo,
            arrayOf("findLang", "curLangCode"),
        )
        list.add("langCodeList", playInfo.getString("langCodeList", null))
    }

    private fun addAudioInfo(
        playInfo: PlayInfo,
        list: CusList,
    ) {
        list.add(
            playInfo,
            arrayOf("reqAudioType", "curAudioType"),
        )
        list.add("audioTypeList", playInfo.getString("audioTypeList", null))
    }

    private fun addSubtitleInfo(
        playInfo: PlayInfo,
        list: CusList,
    ) {
        // Subtitle lines appear only when hasSubtitle is exactly "0"; any other value or a missing
        // key skips them.
        if ("0" != playInfo.getString("hasSubtitle", null)) {
            return
        }

        list.add(
            playInfo,
            arrayOf("reqSubtitleCode", "curSubtitleCode"),
        )
        list.add(
            "subtitleList",
            playInfo.getString("subtitleList", null),
        )
    }

    private fun showText(text: String?) {
        textView.text = text
    }

    /**
     * Every add path ends in the overridden add(String), so empty entries never reach the list.
     */
    private class CusList : ArrayList<String>() {
        fun add(key: String, value: String?) {
            // Null or empty values are skipped, so a key with no value leaves no line.
            if (!TextUtils.isEmpty(value)) {
                val s = "$key=$value"
                add(s)
            }
        }
    
        fun add(playInfo: PlayInfo, key: String) {
            add(key, playInfo.getString(key, null))
        }
    
        fun add(
            playInfo: PlayInfo,
            keys: Array<String>,
            delimiters: String = ",",
        ) {

            // All present keys share one line with a trailing delimiter, e.g.
            // findLang=a,curLangCode=b, and if none is present nothing is added.
            KeyValueJoiner.join(playInfo, keys, delimiters) { v -> add(v) }
        }

        override fun add(i: String): Boolean {
            if (TextUtils.isEmpty(i)) {
                return false
            }

            return super.add(i)
        }
    }
}
