package com.dalroria.android.solid

class SolidStatus {
    companion object {
        /**
         * Always false, so asyncStartSolid always follows start5 with postLoadFlutter.
         */
        val isFlutterReady: Boolean
            get() = false
    }
}
