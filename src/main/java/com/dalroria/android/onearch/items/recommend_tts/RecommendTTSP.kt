/*
 * Presenter tying GenericComponent, RecommendTTSM and RecommendTTSV together; it forwards every
 * constructor argument to BaseCardPresenter and adds no behaviour of its own.
 */
package com.dalroria.android.onearch.items.recommend_tts

import android.view.View
import com.youku.arch.v3.event.EventHandler
import com.dalroria.android.onearch.base.card.BaseCardPresenter
import com.dalroria.android.onearch.base.component.GenericComponent

class RecommendTTSP(mClassName: String?, vClassName: String, renderView: View?, eventHandler: EventHandler, config: String?) :
    BaseCardPresenter<GenericComponent, RecommendTTSM, RecommendTTSV>(mClassName, vClassName, renderView, eventHandler, config)
