package com.dalroria.android.solid

class SolidStatus {
    companion object {
        /**
         * Always false, so asyncStartSolid always follows start with loadFlutter.
         */
        val isFlutterReady: Boolean
            get() = false
    }
}
