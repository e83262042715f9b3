/*
 * Holds a process-wide list of local-history listeners and, when no user is logged in, rewrites
 * server JSON for the type 10050 component using the local play history. handleResponse passes
 * each top-level node and handleModule passes a single one to processHistory. processHistory finds
 * the first child of type 10050 and overwrites up to two of its nodes with the most recent local
 * records. Errors in either entry point are printed and swallowed, which can leave the JSON partly
 * changed. notifyChanged is the trigger that HistoryDelegate reacts to.
 */
package com.dalroria.android.onearch.history

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.alibaba.fastjson.JSONObject
import com.yc.foundation.util.AppInfo2
import com.yc.foundation.util.ListUtil
import com.yc.sdk.SdkServiceLocator
import com.yc.sdk.business.common.dto.ChildHistoryDTO
import com.yc.sdk.business.playlog.PlayLogUtil
import com.dalroria.android.history.ChildHistoryDb
import com.dalroria.android.services.PlayHistoryUtils

/**
 * 未登录时用本地播放历史填充首页历史记录组件（type 10050）的前两个节点
 */
object HistoryHelper {
    /**
     * Shared by every bound HistoryDelegate; notifyChanged calls the listeners in the order they
     * were added.
     */
    private val listeners:MutableList<HistoryHelper.OnLocalHistoryChanged> = mutableListOf()

    /**
     * Returns the live list, not a copy, and callers add to and remove from it directly.
     */
    fun getListeners(): MutableList<OnLocalHistoryChanged> {
        return listeners
    }
    fun notifyChanged(){
        for (listener in listeners) {
            listener.onLocalHistoryChanged()
        }
    }

    /**
     * Expects a nodes array whose entries each hold their own nodes array of modules.
     */
    fun handleResponse(response: JSONObject){
        try {
            response.getJSONArray("nodes")?.let { jsonArray ->
                jsonArray.forEach {
                    processHistory(it as JSONObject)
                }
            }
        } catch (e:Exception){
            e.printStackTrace()
        }

    }

    fun handleModule(module:JSONObject){
        try {
            processHistory(module)
        } catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Returns true as soon as a type 10050 module is found, even when there is no local history.
     * The return inside forEach leaves the whole function, so later modules are not examined. For
     * a logged-in user it changes nothing and returns false.
     */
    private fun processHistory(it: JSONObject):Boolean {
        if (!SdkServiceLocator.isLogin()){
            Log.d("HomePagePagerLoader", "processingHistory: ")
            it.getJSONArray("nodes")?.let {
                it.forEach {
                    val historyModule = it as JSONObject
                    val type = historyModule.getInteger("type")
                    if (type != null && type == 10050){
                        historyModule.getJSONArray("nodes")?.let {historyNodes->
                            val history = (AppInfo2.getApplication() as Context)?.let {
                                // Asks for at most 2 records, matching the two slots filled below.
                                ChildHistoryDb.queryRecent(
                                    it,2,false,false
                                )
                            }
                            // An empty result is treated like null, so the server nodes stay
                            // untouched.
                            var filterHistory = if (history.isNullOrEmpty()) null else history
                            filterHistory?.let {
                                // Duplicates are removed before indexing, so it[0] and it[1] refer
                                // to the cleaned list, which may shrink to one record.
                                PlayHistoryUtils.removeDuplicateFolders(it);
                                PlayLogUtil.fillFolderInfo(it);
                                // A slot is filled only when both the server node and the local
                                // record exist. For example, three server nodes and one record
                                // change only node 0.
                                if (historyNodes.size >= 1 && it.size >= 1) {
                                    val dto = it[0]
                                    val nodeJson = historyNodes.getJSONObject(0)
                                    if (dto != null && nodeJson != null) {
                                        fillHistoryNode(nodeJson, dto)
                                    }
                                }
                                if (historyNodes.size >= 2 && it.size >= 2) {
                                    val dto = it[1]
                                    val nodeJson = historyNodes.getJSONObject(1)
                                    if (dto != null && nodeJson != null) {
                                        fillHistoryNode(nodeJson, dto)
                                    }
                                }
                            }
                        }
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Edits the node in place: the action and track info point to the local show, the title and
     * image come from the record, and four server fields are removed.
     */
    private fun fillHistoryNode(
        node: JSONObject,
        dto: ChildHistoryDTO
    ) {
        node.getJSONObject("data")?.let { data->
            data.getJSONObject("action")?.let { action->
                action.put("value", dto.showId)
                action.getJSONObject("report")?.let { report->
                    report.getJSONObject("trackInfo")?.let { trackInfo->
                        trackInfo.put("islocal", "1")
                        trackInfo.put("object_title", dto.showName)
                        trackInfo.put("sid", dto.showId)
                    }
                }
            }
            data.put("title", getTitle(dto))
            data.put("img", getThumbUrl(dto))
            data.remove("subtitle")
            data.remove("summary")
            data.remove("summaryType")
            data.remove("mark")
        }
        // This runs even when data is missing, so every node passed in is retyped to 10051.
        node.put("type", 10051)
    }
    private fun getThumbUrl(dto: ChildHistoryDTO): String? {
        // Audio-only records prefer showW1H1ThumbUrl and fall back to showThumbUrl when it is
        // empty.
        if (dto.audioOnly) {
            return if (!TextUtils.isEmpty(dto.showW1H1ThumbUrl)) dto.showW1H1ThumbUrl else dto.showThumbUrl
        }
        // Type 1 records that have folder info and at least one horizontal picture use the first
        // one; all other records use showThumbUrl.
        return if (dto.getType() == 1 && dto.folderInfo != null && !ListUtil.isEmpty(dto.folderInfo.horizontalPicUrls)) {
            dto.folderInfo.horizontalPicUrls.get(0)
        } else dto.showThumbUrl
    }
    private fun getTitle(dto: ChildHistoryDTO): String {
        // Type 1 records with folder info take the folder title; all other records take the show
        // name.
        return if (dto.getType() == 1 && dto.folderInfo != null) {
            dto.folderInfo.title
        } else dto.showName
    }

    interface OnLocalHistoryChanged{
        fun onLocalHistoryChanged()
    }
}
