/*
 * Draws a small text tag over the top-right corner of a rounded image. setMark measures the text,
 * picks background and text colours from a keyword or colour string, and builds the background
 * Path. onSizeChanged rebuilds that Path because its position depends on the width, and onDraw
 * paints the Path and then the text. All of this state is written by setMark and read on each
 * draw.
 */
package com.dalroria.android.onearch.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import com.yc.foundation.util.ColorUtil
import com.yc.sdk.widget.rounded.RoundedImageView
import com.youku.arch.v3.util.DensityUtil2

open class ChildImageView : RoundedImageView {

    companion object {
        private val TAG_TEXT_HORIZONTAL_PADDING = DensityUtil2.dp2px(5f)
        private val TAG_TEXT_VERTICAL_PADDING = DensityUtil2.dp2px(4f)
        private val TAG_RIGHT_MARGIN = DensityUtil2.dp2px(8f)

        private val CORNER_RADIUS = DensityUtil2.dp2px(8f).toFloat()
        /**
         * Radii are x/y pairs for top-left, top-right, bottom-right and bottom-left, so the tag
         * keeps square top corners and rounds only its bottom ones.
         */
        private val TAG_BG_CORNER_RADIUS = floatArrayOf(
            0f, 0f, 0f, 0f, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS, CORNER_RADIUS
        )

    }

    private var tagPaint: Paint? = null
    private var bgPath: Path? = null

    private var tagText: String? = null
    /**
     * First is the fill or gradient start, second the gradient end; a second value of Color.BLACK
     * selects a plain fill in onDraw.
     */
    private var tagBgColor: Pair<Int, Int> = Pair(Color.BLACK, Color.BLACK)
    private var tagTextColor: Int = Color.WHITE
    /**
     * Filled in setMark and reused for both the background size and the text position.
     */
    private var tagTextRect = Rect()


    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun setMark(text: String?, color: String?) {
        // Empty text or colour only nulls tagText, which makes onDraw skip the tag; the old
        // colours and Path are kept.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(color)) {
            this.tagText = null
        } else {
            initPaint()
            // Measured with the 12dp text size, which is why initPaint must run first.
            text?.let { tagPaint?.getTextBounds(it, 0, it.length, tagTextRect) }
            tagText = text
            if (color != null) {
                tagBgColor = getMarkBgColor(color)
                tagTextColor = getTagTextColor(color)
            }
            updateMarkPath()
        }

    }


    /**
     * Only PINK gets a distinct second colour and so a gradient; any other string is parsed for
     * both entries, and a failed parse gives black twice, which draws as a plain black fill.
     */
    private fun getMarkBgColor(color: String): Pair<Int, Int> {
        when (color) {
            "YELLOW" -> return Pair(ColorUtil.parseColorOrDefault("#FFDD9A", Color.BLACK), Color.BLACK)
            "RED" -> return Pair(ColorUtil.parseColorOrDefault("#FF008C", Color.BLACK), Color.BLACK)
            "BLUE" -> return Pair(ColorUtil.parseColorOrDefault("#01C8D4", Color.BLACK), Color.BLACK)
            "PINK" ->
                return Pair(
                    ColorUtil.parseColorOrDefault(
                        "#FFBFB2",
                        Color.BLACK
                    ), ColorUtil.parseColorOrDefault("#FFCBA6", Color.BLACK)
                )
            "BLACK" -> return Pair(ColorUtil.parseColorOrDefault("#99000000", Color.BLACK), Color.BLACK)
            else -> return Pair(ColorUtil.parseColorOrDefault(color, Color.BLACK),
                ColorUtil.parseColorOrDefault(color, Color.BLACK))
        }
    }

    /**
     * Every value except YELLOW and PINK, raw colour strings included, gives white text.
     */
    private fun getTagTextColor(color: String): Int {
        return if (color == "YELLOW") {
            ColorUtil.parseColorOrDefault("#733306", Color.WHITE)
        } else {
            if (color == "PINK") ColorUtil.parseColorOrDefault("#ff530300", Color.BLACK) else Color.WHITE
        }
    }

    private fun initPaint() {
        if (tagPaint == null) {
            tagPaint = Paint().apply {
                isAntiAlias = true
                color = tagTextColor
                textSize = DensityUtil2.dp2px(12f).toFloat()
            }
        }
        if (bgPath == null) {
            bgPath = Path()
        }

    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A mark set before layout is placed with a zero width, so it lands in the right spot only
        // after this rebuild.
        if (tagText != null) {
            updateMarkPath()
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val tagText = this.tagText
        val tagPaint = this.tagPaint
        if (tagText != null && tagPaint != null) {
            val bgPath = this.bgPath
            if (bgPath != null) {
                // 绘制文字背景
                if (tagBgColor.second == Color.BLACK) {
                    tagPaint.color = tagBgColor.first
                    canvas?.drawPath(bgPath, tagPaint)
                } else {
                    // The gradient spans the whole view diagonally, so the tag shows only the part
                    // under its corner.
                    tagPaint.shader = LinearGradient(
                        0f, 0f, width.toFloat(), height.toFloat(), tagBgColor.first,
                        tagBgColor.second, Shader.TileMode.CLAMP
                    )
                    canvas?.drawPath(bgPath, tagPaint)
                }
            }
            // 绘制文字
            tagPaint.color = tagTextColor
            // Cleared so the text uses tagTextColor rather than the gradient from the background
            // step.
            tagPaint.shader = null
            // x lands one horizontal padding inside the background's left edge: with 2 px per dp,
            // a 300 px view and 40 px wide text, x = 300 - 40 - 10 - 16 = 234.
            canvas?.drawText(
                tagText, (measuredWidth - tagTextRect.width() - TAG_TEXT_HORIZONTAL_PADDING
                - TAG_RIGHT_MARGIN.toFloat()), tagTextRect.height() + TAG_TEXT_VERTICAL_PADDING / 2f,
                tagPaint
            )
        }
    }

    private fun updateMarkPath() {
        // With 2 px per dp and 40 by 20 px text the background is 60 by 36 px, spanning x 224 to
        // 284 in a 300 px view.
        val tagBgWidth = tagTextRect.width() + 2 * TAG_TEXT_HORIZONTAL_PADDING.toFloat()
        val tagBgHeight = tagTextRect.height() + 2 * TAG_TEXT_VERTICAL_PADDING.toFloat()
        bgPath?.reset()
        // The float-coordinate overload with a radii array exists only from API 21, so older
        // versions pass the same rectangle as a RectF.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bgPath?.addRoundRect(
                (measuredWidth - tagBgWidth.toFloat()
                        - TAG_RIGHT_MARGIN.toFloat()),
                0f, (measuredWidth - TAG_RIGHT_MARGIN).toFloat(),
                tagBgHeight, TAG_BG_CORNER_RADIUS, Path.Direction.CW
            )
        } else {
            bgPath?.addRoundRect(
                RectF(
                    (measuredWidth
                            - tagBgWidth - TAG_RIGHT_MARGIN),
                    0f,
                    (measuredWidth - TAG_RIGHT_MARGIN).toFloat(),
                    tagBgHeight.toFloat()
                ), TAG_BG_CORNER_RADIUS,
                Path.Direction.CW
            )
        }

    }


}
