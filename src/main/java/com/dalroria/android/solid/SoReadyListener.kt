/*
 * Callback that signals when the Flutter so files are ready.
 */
package com.dalroria.android.solid

interface SoReadyListener {
    /**
     * so文件加载完成的回调
     */
    fun onSoReady()
}
