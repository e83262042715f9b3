/*
 * Sends screenshot messages to the player's error-level log under one fixed tag.
 */
package com.youku.player.plugins.playercore.module

import com.youku.playerservice.axp.utils.AxpLog

private fun log(content: String){
    AxpLog.loge("ScreenshotModule", content)
}

fun logInfo(content: String){
    log(content)
}
