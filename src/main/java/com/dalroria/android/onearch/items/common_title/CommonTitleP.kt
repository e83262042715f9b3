/*
 * Ties CommonTitleM to CommonTitleV through BaseCardPresenter and adds no behaviour of its own,
 * passing every constructor argument unchanged to the base class.
 */
package com.dalroria.android.onearch.items.common_title

import android.view.View
import com.youku.arch.v3.event.EventHandler
import com.dalroria.android.onearch.base.card.BaseCardPresenter
import com.dalroria.android.onearch.base.component.GenericComponent

class CommonTitleP(mClassName: String?, vClassName: String, renderView: View?, eventHandler: EventHandler, config: String?)
    : BaseCardPresenter<GenericComponent, CommonTitleM, CommonTitleV>(mClassName, vClassName, renderView, eventHandler, config)
