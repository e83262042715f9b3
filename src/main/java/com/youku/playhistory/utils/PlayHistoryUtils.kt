/*
 * Sends a play-history request for an item and merges the locally held item's progress fields into
 * the history the server returns. upload builds the request parameters and, on success, calls
 * copyUploadInfo before handing the merged result to the caller's callback.
 */
package com.youku.playhistory.utils

import android.content.Context
import com.youku.playhistory.callback.IHistoryCallback
import com.youku.playhistory.data.PlayHistoryInfo
import com.youku.playhistory.data.PlayHistoryItem
import com.youku.playhistory.network.HistoryRequest

object PlayHistoryUtils {
    @JvmStatic
    fun copyUploadInfo(
        uploadInfo: PlayHistoryItem,
        historyInfo: PlayHistoryInfo
    ) {
        // Percent is computed only for a positive duration, which avoids division by zero; e.g.
        // point 30 and duration 120 give 25. Otherwise the existing playPercent is kept.
        if (uploadInfo.duration > 0) {
            historyInfo.playPercent = uploadInfo.point * 100 / uploadInfo.duration
        }
        historyInfo.tp = uploadInfo.tp
        historyInfo.isUploaded = uploadInfo.isUploaded
        historyInfo.lastUpdate = uploadInfo.lastUpdate
        historyInfo.langName = uploadInfo.langName
        historyInfo.point = uploadInfo.point
        historyInfo.playTime = uploadInfo.playTime
        historyInfo.utdid = uploadInfo.utdid
    }

    @JvmStatic
    fun upload(
        context: Context,
        uploadInfo: PlayHistoryItem,
        callback: IHistoryCallback<PlayHistoryInfo>
    ) {
        // When history is disabled, the callback is never invoked.
        if (!HistoryConfig.isHistoryVideoEnabled()) {
            return
        }
        val source: Int = uploadInfo.source.id
        val params = hashMapOf(
            Pair("source", source.toString()),
            Pair("showId", uploadInfo.showId)
        )
        HistoryRequest.getPlayHistory(context, uploadInfo.videoId, uploadInfo.tp, params, object : HistoryRequest.IHistoryRequestCallback<PlayHistoryInfo> {
            override fun onSuccess(history: PlayHistoryInfo) {
                handleSuccess(history)
            }

            private fun handleSuccess(history: PlayHistoryInfo) {
                // Local values overwrite the fetched ones before the caller sees them.
                copyUploadInfo(uploadInfo, history)
                callback.onSuccess(history)
            }

            override fun onFailure(errCode: String, errMsg: String) {
                callback.onFailure(errCode, errMsg)
            }
        })
    }
}
