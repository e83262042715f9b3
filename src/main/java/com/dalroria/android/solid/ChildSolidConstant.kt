/*
 * Holds a fixed switch that is always true, which SolidAsyncInitManager reads to skip calling
 * onFlutterReady.
 */
package com.dalroria.android.solid

class ChildSolidConstant {
    companion object {

        /**
         * 关闭onFlutterReady 初始化
         */
        private val hasCloseFlutterRemote = true
        fun hasCloseFlutterRemote(): Boolean {
            return hasCloseFlutterRemote
        }
    }
}
