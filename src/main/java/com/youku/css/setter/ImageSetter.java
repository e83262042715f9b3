/*
 * Tints image views and pre-rendered images with a Css's color. For an ImageView, applyImageColor
 * sets an SRC_IN color filter and records the first tint in a view tag through
 * CssSetter.setTagIfAbsent. clearImageColor pops that tag and removes the filter.
 */
package com.youku.css.setter;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;

import com.youku.css.dto.Css;
import com.youku.css.value.ColorParser;
import com.youku.light.image.PreRenderImage;
import com.dalroria.android.R;

/**
 * ImageView setter
 */

class ImageSetter {

    static void applyImageColor(ImageView imageView, Css css) {
        if (imageView == null || css == null)
            return;

        // A missing or unparsable color gives 0, and so does a fully transparent "#00000000"; any
        // 0 removes the tint instead of applying it.
        int imageColor = ColorParser.parseColor(css.color);
        if (imageColor != 0) {
            // The tag keeps the first tint applied, not any earlier filter; clearImageColor only
            // discards it.
            CssSetter.setTagIfAbsent(imageView, R.id.tag_css_color, imageColor);
            imageView.setColorFilter(imageColor, PorterDuff.Mode.SRC_IN);
        } else {
            clearImageColor(imageView);
        }
    }

    static void applyPreRenderImageColor(PreRenderImage imageView, Css css) {
        if (imageView == null || css == null)
            return;

        // A color of 0 changes nothing here, unlike applyImageColor, which clears the tint.
        int imageColor = ColorParser.parseColor(css.color);
        if (imageColor != 0) {
            if (imageView.getDrawable() != null) {
                // Gradient and color drawables are recolored in place, keeping their shape; other
                // drawables get an SRC_IN filter on the drawable itself.
                if (imageView.getDrawable() instanceof GradientDrawable) {
                    ((GradientDrawable) imageView.getDrawable()).setColor(imageColor);
                } else if (imageView.getDrawable() instanceof ColorDrawable) {
                    ((ColorDrawable) imageView.getDrawable()).setColor(imageColor);
                } else {
                    imageView.getDrawable().setColorFilter(imageColor, PorterDuff.Mode.SRC_IN);
                }
            } else {
                // With no drawable, the filter goes on the pre-rendered item through its own
                // setColorFilter.
                imageView.setColorFilter(imageColor);
            }
        }
    }

    static void clearImageColor(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        CssSetter.popTagInt(imageView, R.id.tag_css_color);
        imageView.clearColorFilter();
    }
}
