/*
 * Holds the icon image URL, which CommonTitleV loads only when it is non-null.
 */
package com.dalroria.android.onearch.items.common_title.dto

class IconDTO {
    var icon: String? = null
}
