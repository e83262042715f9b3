/*
 * Nullable holder for an English level selection card: titles, current level, icon, button colour,
 * background image, available levels and an action.
 */
package com.dalroria.android.onearch.items.english_level_select.dto

import com.dalroria.android.onearch.modules.dto.Action

class EnglishLevelSelectDTO {
    var title: String? = null
    var selectedTitle: String? = null
    var unSelectedTitle: String? = null
    var selectedLevel: Int? = null
    var enterIcon: String? = null
    var buttonColor: String? = null
    var bgImg: String? = null
    var allLevel: MutableList<EnglishLevelDTO>? = null
    var action: Action? = null
}
