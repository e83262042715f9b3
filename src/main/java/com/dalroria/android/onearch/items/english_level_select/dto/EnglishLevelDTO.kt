/*
 * Plain holder for one English level: numeric id, name and description, all nullable.
 */
package com.dalroria.android.onearch.items.english_level_select.dto

class EnglishLevelDTO {
    var id: Int? = null
    var name: String? = null
    var desc: String? = null
}
