/*
 * Mirrors the title row's data fields; a field absent from the data stays null.
 */
package com.dalroria.android.onearch.items.common_title.dto

import com.dalroria.android.onearch.modules.dto.Action

class CommonTitleDTO {
    var title: String? = null
    var icon: IconDTO? = null
    var action: Action? = null
}
