/*
 * Lays out three picker columns side by side and chains them so each level's choice fills the
 * next: the selected top node's children become the middle rows, and the middle node's children
 * become the last rows. setDivisions seeds this chain once, and the per-column listeners rebuild
 * it on every selection. Each change ends by posting a runnable that reads all three selections
 * and hands them to the callback from setOnDateSelectedListener.
 */
package com.yc.sdk.widget.picker.datepicker

import android.content.Context
import android.util.AttributeSet
import com.yc.sdk.business.learn.LearnNode
import com.yc.sdk.widget.picker.widget.TextPickerLinearLayout
import kotlin.jvm.JvmOverloads

open class MapFilterPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TextPickerLinearLayout(context, attrs, defStyleAttr) {

    private val yearPickerView = LevelPickerView(context)
    private val monthPickerView = IpPickerView(context)
    private val dayPickerView = PhasePickerView(context)

    /**
     * Refills the middle column, then reads its selection inside a post so the read runs after the
     * queued refresh rather than in the same call.
     */
    private val mYearOnSelectedItemListener: (Int) -> Unit = {

        val year = yearPickerView.getYear()
        monthPickerView.setDivisions(year!!.children)

        monthPickerView.post {
            val month = monthPickerView.getMonth()
            month!!.children.let { it1 -> dayPickerView.setDivisions(it1) }
            dispatchOnItemSelected()
        }
    }

    private val mMonthOnSelectedItemListener: (Int) -> Unit = {

        yearPickerView.getYear()
        val month = monthPickerView.getMonth()

        dayPickerView.setDivisions(month!!.children)

        dispatchOnItemSelected()
    }

    private val mDayOnSelectedItemListener: (Int) -> Unit = {

        dispatchOnItemSelected()
    }

    init {
        // Weight sum of 3 shared by the three columns added at indices 0, 1 and 2.
        weightSum = 3F
        addViewInLayout(yearPickerView, 0, generateDefaultLayoutParams(), true)
        addViewInLayout(monthPickerView, 1, generateDefaultLayoutParams(), true)
        addViewInLayout(dayPickerView, 2, generateDefaultLayoutParams(), true)
        requestLayout()

        // Registers the three selection listeners through the overridden resetLayoutManager.
        resetLayoutManager()
    }

    override fun resetLayoutManager() {

        super.resetLayoutManager()
        setListener()
    }

    private fun setListener() {
        yearPickerView.addOnSelectedItemListener(mYearOnSelectedItemListener)
        monthPickerView.addOnSelectedItemListener(mMonthOnSelectedItemListener)
        dayPickerView.addOnSelectedItemListener(mDayOnSelectedItemListener)
    }

    /**
     * Posting instead of invoking directly lets pending posted column updates run before all three
     * selections are read.
     */
    private fun dispatchOnItemSelected() {
        post(mDispatchOnItemSelectedRun)
    }

    private val mDispatchOnItemSelectedRun = Runnable {
        val year = yearPickerView.getYear()
        val month = monthPickerView.getMonth()
        val day = dayPickerView.getDay()

        mSelectedListener1?.invoke(year, month, day)
    }

    fun getYearPickerView(): LevelPickerView {
        return yearPickerView
    }

    fun getMonthPickerView(): IpPickerView {
        return monthPickerView
    }

    fun getDayPickerView(): PhasePickerView {
        return dayPickerView
    }

    /**
     * Fills the top column, then cascades synchronously: the top selection's children fill the
     * middle, and the middle selection's children fill the last; the !! throws if either column
     * reports no selected item.
     */
    fun setDivisions(divisions: MutableList<out LearnNode>) {
        if (yearPickerView != null) {
            yearPickerView.setDivisions(divisions)

            val year = yearPickerView.selectedItem

            monthPickerView.setDivisions(year!!.children)

            val month = monthPickerView.selectedItem
            dayPickerView.setDivisions(month!!.children)
        }
    }

    override fun scrollToEnd() {
        selectedEndItem()
    }

    /**
     * Nested posts make each column jump to its last row only after the previous column's move has
     * run, in top, middle, last order.
     */
    fun selectedEndItem() {
        yearPickerView.post {
            yearPickerView.selectedEndItem()

            monthPickerView.post {

                monthPickerView.selectedEndItem()

                dayPickerView.post {
                    dayPickerView.selectedEndItem()
                }
            }

        }
    }

    /**
     * Each LearnNode built here carries only the given id, so the match depends on how
     * selectedItem compares nodes; the posts nest in the same order as selectedEndItem.
     */
    fun selectedItem(year: Long, month: Long, day: Long) {

        yearPickerView.post {

            val yearNode = LearnNode()
            yearNode.id = year
            yearPickerView.selectedItem(yearNode)

            monthPickerView.post {

                val monthNode = LearnNode()
                monthNode.id = month
                monthPickerView.selectedItem(monthNode)

                dayPickerView.post {

                    val dayNode = LearnNode()
                    dayNode.id = day
                    dayPickerView.selectedItem(dayNode)
                }
            }

        }

    }

    private var mSelectedListener1: ((LearnNode?, LearnNode?, LearnNode?) -> Unit)? = null

    fun setOnDateSelectedListener(onSelected: (LearnNode?, LearnNode?, LearnNode?) -> Unit) {
        mSelectedListener1 = onSelected
    }

}
