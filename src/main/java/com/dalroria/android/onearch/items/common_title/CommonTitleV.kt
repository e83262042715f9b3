/*
 * Renders a title row from the presenter's model: the title text, an icon loaded by URL when one
 * is given, and a more-arrow shown only when an action exists. A click passes that same action to
 * ActionHelper, so the arrow's visibility and the click result both depend on whether dto.action
 * is null.
 */
package com.dalroria.android.onearch.items.common_title

import android.view.View
import android.widget.TextView
import com.taobao.uikit.extend.feature.view.TUrlImageView
import com.dalroria.android.onearch.base.card.BaseCardView
import com.dalroria.android.onearch.base.component.GenericComponent
import com.dalroria.android.onearch.helper.ActionHelper
import com.dalroria.android.onearch.items.common_title.dto.IconDTO

class CommonTitleV(view: View) : BaseCardView<GenericComponent, CommonTitleM, CommonTitleP>(view) {

    /**
     * Each view is looked up once at construction and stays null if the layout lacks that id.
     */
    private var icon: TUrlImageView? = view.findViewById(com.yc.childpbplayer.R.id.icon)
    private var title: TextView? = view.findViewById(com.yc.childpbplayer.R.id.title)
    private var moreArrow: TUrlImageView? = view.findViewById(com.dalroria.android.R.id.more_arrow_image)

    override fun updateViews(){
        super.updateViews()

        val dto = presenter.model.dto
        title?.text = dto?.title

        val iconDto: IconDTO? = dto?.icon
        // A missing icon DTO or a null URL hides the icon instead of leaving an image bound
        // earlier.
        iconDto?.icon?.let {
            icon?.setImageUrl(it)
            icon?.visibility = View.VISIBLE
        } ?: run {
            icon?.visibility = View.GONE
        }

        if(dto?.action != null){
            moreArrow?.visibility = View.VISIBLE
        } else {
            moreArrow?.visibility = View.GONE
        }
    }

    override fun onItemClicked() {
        super.onItemClicked()
        val dto = presenter.model.dto
        // dto may be null here, and the null action is still passed on.
        ActionHelper.handleAction(context,dto?.action)
    }
}
