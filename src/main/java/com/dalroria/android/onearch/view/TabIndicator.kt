/*
 * Draws a horizontally scrolling strip of tabs, inflating one item view per data element into a
 * horizontal LinearLayout inside the scroll view. A tab click and a page change on the bound
 * ViewPager both lead to setSelectedPosition. That method deselects the previous item, selects the
 * new one, moves the pager only if it is elsewhere, and scrolls the strip to bring the item into
 * view. The item layout id and the gap width are read only while tabs are built. So
 * setItemViewLayout must be called before setData, and later changes to either apply only on the
 * next setData.
 */
package com.dalroria.android.onearch.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.ViewPager

class TabIndicator : HorizontalScrollView {
    private var gapWidth: Int = 0
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    /**
     * Assigning a pager removes the stored listener from the old pager. It then registers a fresh
     * listener on the new one, which forwards only page selections to setSelectedPosition.
     */
    var viewPager: ViewPager? = null
        set(value) {
            pageChangeListener?.let { field?.removeOnPageChangeListener(it) }
            field = value
            field?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    setSelectedPosition(position)
                }
            }.also { pageChangeListener = it })
        }

    /**
     * The single child of the scroll view; each constructor creates it and adds it, and all tab
     * views live inside it.
     */
    private var container: LinearLayout?=null
    constructor(context: Context) : super(context) {
        container = LinearLayout(getContext())
        container?.orientation = LinearLayout.HORIZONTAL
        var params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        addView(container, params)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        container = LinearLayout(getContext())
        container?.orientation = LinearLayout.HORIZONTAL
        var params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        addView(container, params)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        container = LinearLayout(getContext())
        container?.orientation = LinearLayout.HORIZONTAL
        var params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        addView(container, params)
    }

    private var selectedTabIndicatorItem: BaseTabIndicatorViewItem? = null
    private val tabIndicatorItems = mutableListOf<BaseTabIndicatorViewItem>()
    /**
     * Stays at -1 until setItemViewLayout is called; addTitleTabViewItems inflates whatever id is
     * here.
     */
    private var itemViewLayout: Int = -1

    fun setItemViewLayout(@LayoutRes layoutId: Int) {
        itemViewLayout = layoutId
    }

    private var selectedPosition: Int = 0

    fun getSelectedPosition(): Int = selectedPosition

    /**
     * A position out of range, such as 5 with 3 tabs, is still stored and the current item is
     * deselected. Nothing new is selected, and the pager is not moved and the strip is not
     * scrolled.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
        selectedTabIndicatorItem?.setSelected(false)

        if ((0 <= selectedPosition) && (selectedPosition < tabIndicatorItems.size)) {
            selectedTabIndicatorItem = tabIndicatorItems[selectedPosition]
            selectedTabIndicatorItem?.setSelected(true)
            if (viewPager != null) {
                // Only move the pager when it is not already on this page
                if (!(viewPager != null && selectedPosition == viewPager?.currentItem)) {
                    viewPager?.setCurrentItem(selectedPosition, true)
                }
            }
            adjustScrollPosition(selectedTabIndicatorItem)
        }
    }

    fun getSelectedItem(): BaseTabIndicatorViewItem? = selectedTabIndicatorItem

    /**
     * Null data leaves the existing tabs as they are. Non-null data resets the selection to the
     * first tab and rebuilds every item view.
     */
    fun setData(data: List<Any?>?) {
        if (data == null) return
        selectedPosition = 0
        tabIndicatorItems.clear()
        addTitleTabViewItems(data)
    }

    fun setPadding(left: Int, right: Int) {
        container?.setPadding(left, 0, right, 0)
    }

    fun setGapWidth(value: Int) {
        gapWidth = value
    }

    /**
     * The position counter advances for every data element, so each item's position matches its
     * index in the data list.
     */
    private fun addTitleTabViewItems(data: List<Any?>?) {
        container?.removeAllViews()
        if (data == null) return
        var position = 0
        for (item in data) {
            var view = LayoutInflater.from(getContext()).inflate(itemViewLayout, null)
            var tabIndicatorItem: BaseTabIndicatorViewItem? = view as? BaseTabIndicatorViewItem
            if (tabIndicatorItem != null) {
                tabIndicatorItem.setPosition(position)
                // The item gets its position and this indicator before initView and setData run on
                // it.
                tabIndicatorItem.titleTabIndicator = this

                tabIndicatorItem.initView()
                tabIndicatorItem.setData(item)


                // This only marks the item, here the first one after setData; the pager is not
                // moved and the strip is not scrolled.
                if (position == selectedPosition) {
                    selectedTabIndicatorItem = tabIndicatorItem
                    selectedTabIndicatorItem?.setSelected(true)
                }

                // A fresh val is captured for each click listener; a lambda capturing the var
                // position would see its final value.
                val itemPosition = position
                tabIndicatorItem.setOnClickListener { v ->
                    setSelectedPosition(itemPosition)
                }

                tabIndicatorItems.add(tabIndicatorItem)
                var params = LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.CENTER_VERTICAL
                // The gap is added as a right margin after every tab, the last one included.
                params.rightMargin = gapWidth
                container?.addView(tabIndicatorItem, params)
            }

            position++
        }
    }

    /**
     * Scrolls by the smallest distance that reveals the item. For example, with scrollX 100, width
     * 300 and an item at 350..450, the window ends at 400 < 450, so it scrolls by 50 to show
     * 150..450. An item at 40..120 gives 100 > 40, so it scrolls by -60.
     */
    private fun adjustScrollPosition(view: BaseTabIndicatorViewItem?) {


        view?.let {

            if (scrollX > (it.left - 0)) {
                smoothScrollBy(it.left - scrollX - 0, 0)
            } else if (scrollX + measuredWidth < (it.right + 0)) {
                smoothScrollBy((it.right - (scrollX + measuredWidth)) + 0, 0)
            }
        }
    }

    companion object {
        private val TAG = TabIndicator::class.java.name
    }
}
