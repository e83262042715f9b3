/*
 * Mutable holder for an action and two string keys, each null until set.
 */
package com.dalroria.android.onearch.modules.home.dto

import androidx.annotation.Keep
import com.dalroria.android.onearch.modules.dto.Action

@Keep
class HomePageDTO {
    var action: Action? = null
    var bizKey: String? = null
    var nodeKey: String? = null
}
