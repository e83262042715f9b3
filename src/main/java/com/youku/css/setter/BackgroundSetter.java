/*
 * Writes a Css's gradient, background color and border onto a view's background drawable, and can
 * later undo the fill change. The first time applyBackground overwrites a fill, it saves the
 * original in a view tag. clearBackgroundTags restores that saved fill and removes the tag, so the
 * two methods work as a pair. hasStyleFor tells callers whether a Css holds a value for a given
 * background attribute.
 */
package com.youku.css.setter;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.youku.css.constraint.CssConst.CssAttrs;
import com.youku.css.dto.Css;
import com.youku.css.value.ColorParser;
import com.youku.css.value.DimenParser;
import com.dalroria.android.R;

import java.lang.reflect.Field;

/**
 * background setting
 */

class BackgroundSetter {

    /**
     * The gradient takes priority over a plain backgroundColor, and the border step runs after
     * either one on the same mutated drawable.
     */
    static void applyBackground(View view, Css css) {
        if (view == null || css == null) {
            return;
        }

        Drawable background = view.getBackground();
        Drawable drawable = null;
        if (null != background) {
            //mutate, so the background's state is not shared with other drawables
            drawable = background.mutate();
        }
        // Both gradient ends must be non-empty; with only one of them set, the code falls through
        // to backgroundColor.
        if (css.gradient != null && !TextUtils.isEmpty(css.gradient.startColor) && !TextUtils.isEmpty(css.gradient.endColor)) {
            int[] colors = new int[2];
            colors[0] = ColorParser.parseColor(css.gradient.startColor);
            colors[1] = ColorParser.parseColor(css.gradient.endColor);

            // An existing GradientDrawable keeps its shape, corners and stroke and only gets new
            // colors; any other background is replaced by a top-to-bottom gradient.
            if (drawable instanceof GradientDrawable) {
                ((GradientDrawable) drawable).setColors(colors);
            } else {
                drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
            }
            ViewCompat.setBackground(view, drawable);
        } else if (!TextUtils.isEmpty(css.backgroundColor)) {
            int bgColor = ColorParser.parseColor(css.backgroundColor);
            if (drawable instanceof GradientDrawable) {

                // GradientDrawable.getColor needs API 24, so on older devices no original is saved
                // and clearBackgroundTags has nothing to restore.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    ColorStateList existColor = ((GradientDrawable) drawable).getColor();
                    // Only the first original is saved, so repeated applies don't overwrite it
                    // with a css color.
                    if (view.getTag(R.id.tag_css_color_state_list) == null) {
                        view.setTag(R.id.tag_css_color_state_list, existColor);
                    }
                }
                ((GradientDrawable) drawable).setColor(bgColor);
                ViewCompat.setBackground(view, drawable);

            } else if (drawable instanceof ColorDrawable) {
                ColorDrawable bgDrawable = (ColorDrawable) drawable;
                // An identical color does nothing and sets no tag; otherwise the original color is
                // saved once before it is replaced.
                if (bgDrawable.getColor() != bgColor) {
                    if (view.getTag(R.id.tag_css_background_color) == null) {
                        view.setTag(R.id.tag_css_background_color, bgDrawable.getColor());
                    }
                    bgDrawable.setColor(bgColor);
                    ViewCompat.setBackground(view, drawable);
                }
            } else if (view.getBackground() == null) {
                // Only a view with no background at all gets a plain color; other drawable types,
                // such as bitmaps, are left untouched.
                view.setBackgroundColor(bgColor);
            }
        }

        // The border is applied only to GradientDrawable backgrounds, including one just built
        // from a gradient; border.color is checked for null but not for empty, and an empty color
        // parses to 0.
        if (css.border != null && css.border.color != null) {
            if (drawable instanceof GradientDrawable) {
                GradientDrawable bgDrawable = (GradientDrawable) drawable;
                try {

                    if (!TextUtils.isEmpty(css.border.radius)) {
                        // The radius string is passed to DimenParser as a dimen resource name.
                        int radius = DimenParser.resolveDimen(view.getContext(), css.border.radius);
                        bgDrawable.setCornerRadius(radius);
                    }

                    int width;
                    if (TextUtils.isEmpty(css.border.width)) {
                        // When no width is given, the current stroke width is read by reflection
                        // from the constant state so that only the stroke color changes; any
                        // failure here is caught and logged, and setStroke is then skipped.
                        Field mStrokeWidthField = bgDrawable.getConstantState().getClass().getField("mStrokeWidth");
                        mStrokeWidthField.setAccessible(true);
                        width = (int) mStrokeWidthField.get(bgDrawable.getConstantState());
                    } else {
                        width = DimenParser.resolveDimen(view.getContext(), css.border.width);
                    }
                    bgDrawable.setStroke(width, ColorParser.parseColor(css.border.color));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when the stroke step failed, so a radius set before the failure still
                // takes effect.
                ViewCompat.setBackground(view, bgDrawable);
            }
        }
    }

    /**
     * Restores the fill saved by applyBackground and clears its tag, so a later apply saves a new
     * original; gradient colors and borders are not restored.
     */
    static void clearBackgroundTags(View view) {
        if (view == null) {
            return;
        }
        Drawable background = view.getBackground();
        Drawable drawable = null;
        if (null != background) {
            //mutate, so the background's state is not shared with other drawables
            drawable = background.mutate();
        }
        if (drawable == null) {
            return;
        }

        if (drawable instanceof GradientDrawable) {
            if (view.getTag(R.id.tag_css_color_state_list) instanceof ColorStateList) {
                ColorStateList origin = (ColorStateList) view.getTag(R.id.tag_css_color_state_list);

                // setColor(ColorStateList) needs API 21, but the tag is cleared on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ((GradientDrawable) drawable).setColor(origin);
                }
                view.setTag(R.id.tag_css_color_state_list, null);
            }
        } else if (drawable instanceof ColorDrawable) {
            if (view.getTag(R.id.tag_css_background_color) instanceof Integer) {
                int origin = ((int) view.getTag(R.id.tag_css_background_color));
                ((ColorDrawable) drawable).setColor(origin);
                view.setTag(R.id.tag_css_background_color, null);
            }
        }
    }

    /**
     * Matches attr case-insensitively against the four background keys; "color", unknown keys and
     * empty values give false.
     */
    public static boolean hasStyleFor(Css style, String attr) {
        if (style == null) {
            return false;
        }
        if (CssAttrs.BG_COLOR.equalsIgnoreCase(attr) && !TextUtils.isEmpty(style.backgroundColor)) {
            return true;
        } else if (CssAttrs.BORDER_COLOR.equalsIgnoreCase(attr) && style.border != null && !TextUtils.isEmpty(style.border.color)) {
            return true;
        } else if (CssAttrs.START_COLOR.equalsIgnoreCase(attr) && style.gradient != null && !TextUtils.isEmpty(style.gradient.startColor)) {
            return true;
        } else if (CssAttrs.END_COLOR.equalsIgnoreCase(attr) && style.gradient != null && !TextUtils.isEmpty(style.gradient.endColor)) {
            return true;
        }
        return false;
    }

}
