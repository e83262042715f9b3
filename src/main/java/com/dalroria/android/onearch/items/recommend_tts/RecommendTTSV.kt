/*
 * Binds a recommendation card by filling the poster, mark, character image, background image and
 * subtitle from the model's DTO and tagging the root view for tracking. It also speaks the DTO's
 * TTS text through the shared TtsManager when the bound item changes. Clicks dispatch the DTO
 * action through ActionHelper, and long clicks do nothing.
 */
package com.dalroria.android.onearch.items.recommend_tts

import android.view.View
import android.widget.TextView
import com.taobao.uikit.extend.feature.view.TUrlImageView
import com.yc.module.simplebase.speech.TtsManager
import com.dalroria.android.R
import com.dalroria.android.onearch.base.card.BaseCardView
import com.dalroria.android.onearch.base.component.GenericComponent
import com.dalroria.android.onearch.helper.ActionHelper
import com.dalroria.android.onearch.helper.TrackerHelper
import com.dalroria.android.onearch.view.ChildImageView

class RecommendTTSV(view: View) : BaseCardView<GenericComponent, RecommendTTSM, RecommendTTSP>(view) {

    var posterImage: ChildImageView?
    var title: TextView?
    var ipImageView: TUrlImageView?
    var bgImageView: TUrlImageView?

    init {
        posterImage = view.findViewById(R.id.poster_image)
        title = view.findViewById(R.id.title)
        ipImageView = view.findViewById(R.id.ip_image_view)
        bgImageView = view.findViewById(R.id.bg_image)

        posterImage?.setPlaceHoldImageResId(R.drawable.child_placeholder_174_252)
    }

    /**
     * Hash of the last item for which speech was considered; -1 until the first update, so a newly
     * bound item is detected by comparing against it.
     */
    private var mLastPlayVoiceDataHashCode = -1

    override fun updateViews() {
        super.updateViews()

        val root = renderView

        val dto = presenter.model.dto
        TrackerHelper.bindTrackerTag(root, dto?.action)

        posterImage?.setImageUrl(dto?.img)
        posterImage?.setMark(dto?.mark?.data?.text,dto?.mark?.data?.color)
        ipImageView?.setImageUrl(dto?.ipImg)
        bgImageView?.setImageUrl(dto?.bgImg)
        title?.text = dto?.subtitle
        // Speak the text only once per item, unless something is already playing or it is the same text
        if (mLastPlayVoiceDataHashCode != presenter.item.hashCode()) {
            // String?.equals treats two nulls as equal, so a missing ttsTxt is not played when the
            // current text is also null.
            if (!TtsManager.getInstance().isPlaying && !dto?.ttsTxt.equals(TtsManager.getInstance().currentText)) {
                TtsManager.getInstance().playTTS(dto?.ttsTxt)
            }
            // Recorded even when speech was skipped, so rebinding the same item never retries
            // playback.
            mLastPlayVoiceDataHashCode = presenter.item.hashCode()
        }
    }

    override fun onItemClicked() {
        super.onItemClicked()
        ActionHelper.handleAction(context, presenter.model.dto?.action)
    }

    // Disables the default long-click behaviour.
    override fun defaultLongClickEvent() {
    }
}
