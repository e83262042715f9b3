/*
 * Draws a rounded, filled and outlined box over a picker RecyclerView's centre slot, above its
 * items. onDrawOver stops unless the layout manager is a PickerLayoutManager, drawDividers finds
 * the slot size and centre index, and drawBorders paints outline then fill.
 */
package com.dalroria.android.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import androidx.recyclerview.widget.RecyclerView
import com.yc.sdk.widget.picker.PickerLayoutManager

open class IpSelectDivider(private val color: Int = Color.LTGRAY
                      , private val borderColor: Int = Color.LTGRAY
                      , private val margin: Float = 10f
                      , private val borderWidth: Float = 1f
                      , private val cornerRadius: Float = 1f) : RecyclerView.ItemDecoration(){

    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = this@IpSelectDivider.color
        style = Paint.Style.FILL
    }

    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = this@IpSelectDivider.borderColor
        style = Paint.Style.STROKE
        strokeWidth = borderWidth
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        if (parent.layoutManager == null || parent.layoutManager !is PickerLayoutManager) {
            return
        }
        drawDividers(c, parent)
    }

    private fun drawDividers(canvas: Canvas, view: RecyclerView) {
        val pickerLayoutManager = view.layoutManager as PickerLayoutManager
        // With 5 visible items, (5-1)/2 = 2, the third slot; an even count of 4 gives 1, the slot
        // above the middle.
        val alignItemInCenterPosition = (pickerLayoutManager.getVisibleItemCount() - 1) / 2
        val overSize: Int
        // Slot size is the view's extent along the scroll axis split evenly, e.g. height 500 over
        // 5 items gives 100.
        overSize = if (pickerLayoutManager.orientation == RecyclerView.HORIZONTAL) {
            view.width / pickerLayoutManager.getVisibleItemCount()
        } else {
            view.height / pickerLayoutManager.getVisibleItemCount()
        }

        drawBorders(canvas, overSize, alignItemInCenterPosition, view)
    }

    private fun drawBorders(canvas: Canvas, itemSize: Int, alignItemInPosition: Int, view: RecyclerView) {
        // For size 100, index 2 and border 1, the box spans 199 to 300, starting one border width
        // above the slot.
        val firstTop = (itemSize * alignItemInPosition) - borderWidth
        var rect = RectF().apply {
            set(margin, firstTop, view.width.toFloat() - margin, firstTop + itemSize + borderWidth)
        }

        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint)
        // The stroke is centred on the rect edge, so insetting by half its width starts the fill
        // where the stroke's inner half ends.
        rect = RectF(rect).apply {
            inset(borderWidth/2f, borderWidth/2f)
        }
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint)
    }
}
