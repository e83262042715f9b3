/*
 * Applies a CSS color value to either a PreRenderText or a TextView: the color string is parsed,
 * and a parsed value of 0 is treated as no color. For PreRenderText the color goes to the text, to
 * the background fill and border when present, and as a filter on each side drawable that exists.
 * For TextView the text color in effect before styling is first stored in a view tag, so a later
 * call with no usable color, or a direct resetColor call, can restore it and clear the drawable
 * filters.
 */
package com.youku.css.setter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.youku.css.dto.Css;
import com.youku.css.value.ColorParser;
import com.youku.css.value.DrawableTintHelper;
import com.youku.light.text.PreRenderText;
import com.dalroria.android.R;

class CssColorApplier {

    static void applyCss(PreRenderText preRenderText, Css css) {
        if (preRenderText != null && css != null) {
            int parseColor = ColorParser.parseColor(css.color);
            if (parseColor != 0) {
                preRenderText.setTextColor(parseColor);
                if (preRenderText.hasBackground()) {
                    preRenderText.setBackgroundDrawableFillColor(parseColor);
                }
                if (preRenderText.hasStroke()) {
                    preRenderText.setBackgroundDrawableBorderColor(parseColor);
                }
                tintDrawables(preRenderText, parseColor);
            }
        }
    }

    static void applyCss(TextView textView, Css css) {
        if (textView != null && css != null) {
            int parseColor = ColorParser.parseColor(css.color);
            if (parseColor != 0) {
                // Saves the color in effect before styling so resetColor can bring it back; it has
                // to run before setTextColor, or the new color would be saved instead.
                CssSetter.setTagIfAbsent(textView, R.id.tag_css_color, textView.getCurrentTextColor());
                textView.setTextColor(parseColor);
                tintCompoundDrawables(textView, parseColor, false);
            } else {
                resetColor(textView);
            }
        }
    }

    static void resetColor(TextView textView) {
        if (textView != null) {
            // Takes the saved color out of the tag; 0 means nothing was saved, and then the view
            // is left as it is.
            int popTagInt = CssSetter.popTagInt(textView, R.id.tag_css_color);
            if (popTagInt != 0) {
                textView.setTextColor(popTagInt);
                tintCompoundDrawables(textView, popTagInt, true);
            }
        }
    }

    private static void tintCompoundDrawables(TextView textView, int color, boolean clearFilter) {
        if (textView != null) {
            Drawable[] compoundDrawables = textView.getCompoundDrawables();
            for (int index = 0; index < compoundDrawables.length; index++) {
                Drawable drawable = compoundDrawables[index];
                if (drawable != null) {
                    // mutate() gives this view its own drawable state, so setting or clearing the
                    // filter does not spill onto other users of the same drawable resource.
                    Drawable mutate = drawable.mutate();
                    if (clearFilter) {
                        mutate.clearColorFilter();
                    } else {
                        mutate.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                    }
                    // index follows getCompoundDrawables order: left, top, right, bottom.
                    DrawableTintHelper.tintCompoundDrawable(textView, mutate, index);
                }
            }
        }
    }

    private static void tintDrawables(PreRenderText preRenderText, int color) {
        if (preRenderText != null) {
            if (preRenderText.getLeftDrawable() != null) {
                preRenderText.getLeftDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            if (preRenderText.getTopDrawable() != null) {
                preRenderText.getTopDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            if (preRenderText.getRightDrawable() != null) {
                preRenderText.getRightDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            if (preRenderText.getBottomDrawable() != null) {
                preRenderText.getBottomDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }
}
