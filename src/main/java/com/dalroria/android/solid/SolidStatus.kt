package com.dalroria.android.solid

class SolidStatus {
    companion object {
        /**
         * Always false, so asyncStartSolid always follows start with loadFlutter.
         */
        val isFlutterReady: Boolean
            get() = false

        val isSolidDisabled: Boolean
            get() = SolidConfig.isSolidDisabled()

        /**
         * The Flutter so is not packed in the app; it comes as the "ykchild_flutter" Solid group.
         */
        fun isFlutterSoBuiltIn(): Boolean {
            return false
        }
    }
}
