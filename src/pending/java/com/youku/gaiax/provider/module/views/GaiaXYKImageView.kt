/*
 * GaiaX binds template data into this image view. setImageStyle picks the scale mode, and the
 * corner and border setters shape the view. onBindData resolves an image source, a mark and
 * accessibility state from a JSON object. Sources are sorted by prefix into network, local,
 * resource or bare drawable name, and each is handed to asyncSetImageUrl. In MATRIX scale type,
 * the image matrix is recomputed from the layout-param size on every frame change and after every
 * successful load, so setImageStyle must run before binding for the stored mode to take effect.
 */
package com.youku.gaiax.provider.module.views

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.Keep
import androidx.core.content.res.ResourcesCompat
import com.alibaba.fastjson.JSONObject
import com.alibaba.gaiax.a.b
import com.alibaba.gaiax.render.view.basic.GXIImageView
import com.alibaba.gaiax.template.d_2
import com.alibaba.gaiax.template.m
import com.taobao.phenix.request.c_2
import com.youku.gaiax.common.log.CellItem
import com.dalroria.android.onearch.view.ChildImageView
import com.dalroria.android.phenix.PhenixUtil

/**
 * @Package: com.youku.gaiax.provider.module.views
 * @ClassName: GaiaXYKImageView
 */
@Keep
class GaiaXYKImageView(context: Context) : ChildImageView(context), GXIImageView {

    /**
     * Stored by setImageStyle; until it is set, updateMatrix assigns a null image matrix.
     */
    private var mode: m? = null

    /**
     * Starts fully transparent with no fade. After each successful load the matrix is recomputed
     * for the delivered drawable, because its intrinsic size is only known then.
     */
    init {
        setFadeIn(false)
        setImageDrawable(ColorDrawable(Color.TRANSPARENT))
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setPlaceHoldForeground(ColorDrawable(Color.TRANSPARENT))
        failListener { false }
        succListener { event ->
            val drawable = event.drawable
            updateMatrix(this, drawable)
            false
        }
    }

    private fun updateMatrix(imageView: ImageView, drawable: Drawable?) {
        if (drawable == null || imageView.scaleType != ImageView.ScaleType.MATRIX) return
        val layoutParams = imageView.layoutParams
        // Uses the layout-param size rather than the measured size, so it is known before layout;
        // a width of 200 with 10 padding on each side gives 180.
        val containerWidth: Int = layoutParams.width - imageView.paddingLeft - imageView.paddingRight
        val containerHeight: Int = layoutParams.height - imageView.paddingTop - imageView.paddingBottom
        val bitmapWidth = drawable.intrinsicWidth
        val bitmapHeight = drawable.intrinsicHeight
        // A drawable with no intrinsic size leaves the matrix unchanged. The transparent
        // ColorDrawable set in init reports -1 and is one such drawable.
        if (bitmapWidth <= 0 || bitmapHeight <= 0) return
        imageView.imageMatrix = mode?.a(
            containerWidth,
            containerHeight,
            bitmapWidth,
            bitmapHeight
        )
    }

    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        updateMatrix(this, drawable)
        return super.setFrame(l, t, r, b)
    }

    //设置图片各个属性
    override fun setImageStyle(gxCss: d_2) {
        setDrawBorder(false)
        // Without a mode the image stretches with FIT_XY, and mode keeps whatever value it held
        // before.
        gxCss.c().a_9()?.let {
            mode = it
            scaleType = it.scaleType
        } ?: run {
            scaleType = ImageView.ScaleType.FIT_XY
        }
    }

    //圆角属性
    override fun setRoundCornerRadius(radius: FloatArray) {
        // Takes the first value of each corner pair and passes them as top-left, top-right,
        // bottom-left, bottom-right, the same order as the four-radius call below.
        setRadius(radius[0], radius[2], radius[6], radius[4])
    }

    //边框
    override fun setRoundCornerBorder(
        borderColor: Int,
        borderWidth: Float,
        radius: FloatArray
    ) {
        // Expects four corner pairs; any other length leaves border and radius unchanged.
        if (radius.size != 8) {
            return
        }
        val topLeftRadius = radius[0]
        val topRightRadius = radius[2]
        val bottomRightRadius = radius[4]
        val bottomLeftRadius = radius[6]
        val isRound = topLeftRadius == topRightRadius && topRightRadius == bottomRightRadius && bottomRightRadius == bottomLeftRadius
        if (isRound) {
            val width = layoutParams.width
            val height = layoutParams.height
            // A square whose equal radii are half its side becomes a circle: 100 by 100 with
            // radius 50 qualifies, and radius 40 does not.
            if (width == height && topLeftRadius * 2 == width.toFloat()) {
                setCircle(true)
                setBorderColor(borderColor)
                setBorderWidth(borderWidth)
                setRadius(radius[0])
            } else {
                setBorderColor(borderColor)
                setBorderWidth(borderWidth)
                setRadius(radius[0])
            }
        } else {
            setBorderColor(borderColor)
            setBorderWidth(borderWidth)
            setRadius(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius)
        }
    }

    /**
     * Binds the source, then the mark, then accessibility state, each read independently from the
     * same data.
     */
    override fun onBindData(data: JSONObject?) {
        if (CellItem.logger.isLog()) {
            CellItem.logger.d("[GaiaX][Image]", "onBindData() called with: data = $data")
        }
        doBindUri(data)
        doBindMark(data)
        doBindDesc(data)
    }

    private fun doBindMark(data: JSONObject?) {
        val markContent = data?.b("mark.data.text")
        val markColor = data?.b("mark.data.color")
        setMark(markContent, markColor)
    }

    private fun isNetUri(uri: String) = uri.startsWith(NET_HTTP_PREFIX) || uri.startsWith(NET_HTTPS_PREFIX)

    private fun isResUri(uri: String) = uri.startsWith(RES_PREFIX)

    private fun isLocalUri(uri: String) = uri.startsWith(LOCAL_PREFIX)

    /**
     * replace removes every occurrence of the prefix, not just the leading one.
     */
    private fun getLocalUri(uri: String) = uri.replace(LOCAL_PREFIX, "")

    private fun getResUri(uri: String) = uri.replace(RES_PREFIX, "")

    private fun getUriByCompatibility(data: JSONObject?): String {
        // 新模板采用url取图，老模板采用value取图，为兼容两个字段都会查一遍
        val url = data?.getString("url")
        val value = data?.getString("value")

        // url wins whenever it is non-empty. Trimming happens after the emptiness check, so a url
        // of only spaces returns an empty string instead of falling back to value.
        if (url != null) {
            if (url.isNotEmpty()) {
                return url.trim()
            }
        }
        if (value != null) {
            if (value.isNotEmpty()) {
                return value.trim()
            }
        }
        return ""
    }

    private fun getDrawableByResId(imageView: ImageView, resId: Int): Drawable? {
        return ResourcesCompat.getDrawable(imageView.resources, resId, imageView.context.theme)
    }

    /**
     * Looks the name up as a drawable in the app package. A name with no match yields 0, and so
     * does any thrown exception.
     */
    private fun getResIdByUri(imageView: ImageView, uri: String): Int =
        try {
            imageView.resources.getIdentifier(
                uri,
                "drawable",
                imageView.context.packageName
            )
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }

    /**
     * 处理图片url
     */
    private fun doBindUri(data: JSONObject?) {
        val uri = getUriByCompatibility(data)
        // Checks run in this order: network, local, res, then any other non-empty text as a bare
        // drawable name. An empty source gets an empty URL.
        if (isNetUri(uri)) {
            // A placeholder is used only for network images whose placeholder names an existing
            // drawable. That drawable then serves as both the loading foreground and the error
            // image.
            data?.getString("placeholder")?.let { placeholder ->
                getResIdByUri(this, placeholder).takeIf { it != 0 }?.let { resId ->
                    getDrawableByResId(this, resId).let { drawable ->
                        updateMatrix(this, drawable)
                        setPlaceHoldForeground(drawable)
                        setErrorImageResId(resId)
                    }
                }
            }
            layoutParams.let { layoutParams ->
                asyncSetImageUrl(PhenixUtil.getInstance().getFinalImageUrl(uri, layoutParams.width, layoutParams.height))
            }
        } else if (isLocalUri(uri)) {
            asyncSetImageUrl(c_2.bs(getLocalUri(uri)))
        } else if (isResUri(uri)) {
            val resUri = getResUri(uri)
            val resId = getResIdByUri(this, resUri)
            // An unknown resource name still reaches c_2.n, with id 0.
            asyncSetImageUrl(c_2.n(resId))
        } else if (!TextUtils.isEmpty(uri)) {
            val resid = getResIdByUri(this, uri)
            asyncSetImageUrl(c_2.n(resid))
        } else {
            asyncSetImageUrl("")
        }
    }

    /**
     * 无障碍描述
     * 用于Accessibility辅助功能障碍人士无障碍支持
     */
    private fun doBindDesc(data: JSONObject?) {
        // Exceptions while reading the data are caught and ignored, which keeps whatever
        // accessibility state was set before the failure.
        try {
            val accessibilityDesc = data?.getString("accessibilityDesc")
            if (!accessibilityDesc.isNullOrEmpty()) {
                contentDescription = accessibilityDesc
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            } else {
                importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            }
            // An explicit accessibilityEnable overrides the choice made from the description. When
            // it is enabled and no description is given, the view gets a default label.
            data?.getBoolean("accessibilityEnable")?.let { accessibilityEnable ->
                if (accessibilityEnable) {
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    if (accessibilityDesc.isNullOrEmpty()) {
                        contentDescription = "图片"
                    }
                } else {
                    importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
            }
        } catch (ex: Exception) {
        }
    }

    companion object {

        /**
         * Prefixes are matched with case-sensitive startsWith. Both http and https are listed
         * because neither prefix matches the other.
         */
        const val RES_PREFIX = "res:"
        const val LOCAL_PREFIX = "local:"
        const val NET_HTTP_PREFIX = "http:"
        const val NET_HTTPS_PREFIX = "https:"
    }
}
