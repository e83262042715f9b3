/*
 * Wraps a card as a no-argument callback, and each call runs the card's onItemClicked.
 */
package com.dalroria.android.onearch.base.card

/**
 * 点击事件Action（默认）
 * */
class BaseCardVDefaultClickAction(private val card: BaseCardView<*, *, *>) : () -> Unit {

    override fun invoke() {
        card.onItemClicked()
    }
}
