/*
 * Color and text of a card mark, both nullable strings.
 */
package com.dalroria.android.onearch.modules.dto

import androidx.annotation.Keep

@Keep
class MarkData {
    var color: String? = null
    var text: String? = null
}
