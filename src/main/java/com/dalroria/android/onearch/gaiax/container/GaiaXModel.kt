package com.dalroria.android.onearch.gaiax.container

import androidx.annotation.Keep
import com.dalroria.android.onearch.base.card.BaseCardModel
import com.dalroria.android.onearch.base.component.GenericComponent

/**
 * Kept from shrinking and renaming, since the presenter receives class names as strings.
 */
@Keep
class GaiaXModel : BaseCardModel() {

    override fun parseModelInner(item: GenericComponent) {
        // Nothing to parse here; the presenter reads the item's raw JSON directly.
    }
}
