/*
 * Mark shown on a card: a type string plus its color and text in MarkData.
 */
package com.dalroria.android.onearch.modules.dto

import androidx.annotation.Keep

@Keep
class Mark {
    var data: MarkData? = null
    var type: String? = null
}
