/*
 * Card view for GaiaX items whose only change from BaseCardView is returning false from
 * isDefaultClickEventEnable, which turns its default click event off.
 */
package com.dalroria.android.onearch.gaiax.container

import android.view.View
import androidx.annotation.Keep
import com.dalroria.android.onearch.base.card.BaseCardView
import com.dalroria.android.onearch.base.component.GenericComponent

@Keep
class GaiaXView(view: View) : BaseCardView<GenericComponent, GaiaXModel,GaiaXPresenter>(view) {
    override fun isDefaultClickEventEnable(): Boolean {
        return false
    }
}
