/*
 * Draws a red centre line over a RecyclerView's items while its layout manager is a
 * PickerLayoutManager.
 */
package com.yc.sdk.widget.picker.utils

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import androidx.recyclerview.widget.RecyclerView
import com.yc.sdk.widget.picker.PickerLayoutManager

/**
 * 用来画中轴的线条
 */
open class CenterHelperLineItemDecoration : RecyclerView.ItemDecoration() {
    /**
     * Built once and reused on every frame.
     */
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.RED
        style = Paint.Style.FILL
    }

    override fun onDrawOver(
        canvas: Canvas, parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.onDrawOver(canvas, parent, state)
        // Keeps the cast in drawCenterLine valid; other layout managers get no line.
        if (null == parent.layoutManager || parent.layoutManager !is PickerLayoutManager) {
            return
        }

        drawCenterLine(canvas, parent)
    }

    private fun drawCenterLine(c: Canvas, view: RecyclerView) {
        val width = view.width.toFloat()
        val height = view.height.toFloat()
        // Horizontal pickers get a top-to-bottom line at width / 2, e.g. x = 150 for width 300;
        // otherwise it spans the width at height / 2.
        if ((view.layoutManager as PickerLayoutManager).orientation == RecyclerView.HORIZONTAL) {
            c.drawLine(
                width / 2, 0f, width / 2, height,
                mPaint
            )
        } else {
            c.drawLine(
                0f, height / 2f, width, height / 2f,
                mPaint
            )
        }
    }
}
