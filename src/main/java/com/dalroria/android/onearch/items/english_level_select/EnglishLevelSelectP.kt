/*
 * Connects EnglishLevelSelectM to EnglishLevelSelectV through BaseCardPresenter with no overrides,
 * so everything it does comes from the base class and its two generic types.
 */
package com.dalroria.android.onearch.items.english_level_select

import android.view.View
import com.youku.arch.v3.event.EventHandler
import com.dalroria.android.onearch.base.card.BaseCardPresenter
import com.dalroria.android.onearch.base.component.GenericComponent

class EnglishLevelSelectP(mClassName: String?, vClassName: String, renderView: View?, eventHandler: EventHandler, config: String?)
    : BaseCardPresenter<GenericComponent, EnglishLevelSelectM, EnglishLevelSelectV>(mClassName, vClassName, renderView, eventHandler, config)
