/*
 * Scales view sizes and text sizes up by the app's large-font factor, which is clamped to at least
 * 1.0 so nothing ever shrinks. scaleLayout and scaleLayouts read a view's current layout params
 * and pass them to setScaledSize. The text methods read the current pixel size and pass it to
 * applyTextSize or applyButtonTextSize, while scaleFont only returns a scaled number. Each call
 * multiplies whatever size is current, so calling twice on the same view compounds the factor.
 * Every method first checks AndroidInstantRuntime.support and, if it reports true, hands its
 * arguments to $ipChange.ipc$dispatch instead of running its own body.
 */
package com.youku.oneplayerbase.util;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.youku.mode.LargeFontModeProviderProxy;

public class FontScaleUtils {
    private static transient IpChange $ipChange;

    public static void scaleLayout(View view) {
        if (AndroidInstantRuntime.support($ipChange, "11440")) {
            $ipChange.ipc$dispatch("11440", new Object[]{view});
        } else if (view != null && view.getLayoutParams() != null) {
            int width = view.getLayoutParams().width;
            int height = view.getLayoutParams().height;
            setScaledSize(view, width, height);
        }
    }

    public static void scaleLayouts(View... views) {
        if (AndroidInstantRuntime.support($ipChange, "11442")) {
            $ipChange.ipc$dispatch("11442", new Object[]{views});
            return;
        }
        for (View view : views) {
            scaleLayout(view);
        }
    }

    public static void setScaledSize(View view, int width, int height) {
        if (AndroidInstantRuntime.support($ipChange, "11447")) {
            $ipChange.ipc$dispatch("11447", new Object[]{view, Integer.valueOf(width), Integer.valueOf(height)});
        } else if (view != null && view.getLayoutParams() != null) {
            // Only positive sizes are scaled, so MATCH_PARENT (-1), WRAP_CONTENT (-2) and 0 pass
            // through unchanged; the product is truncated, e.g. 45 at scale 1.3 gives 58.
            int scaledWidth = width > 0 ? (int) (width * getFontScale()) : width;
            int scaledHeight = height > 0 ? (int) (height * getFontScale()) : height;
            // Skipping the write when nothing changed avoids requesting a layout pass for a scale
            // of 1.0.
            if (scaledWidth != view.getLayoutParams().width || scaledHeight != view.getLayoutParams().height) {
                view.getLayoutParams().width = scaledWidth;
                view.getLayoutParams().height = scaledHeight;
                // Handing the same params object back makes the view pick up the new size and lay
                // itself out again.
                view.setLayoutParams(view.getLayoutParams());
            }
        }
    }

    public static void scaleTextSize(TextView textView) {
        if (AndroidInstantRuntime.support($ipChange, "11416")) {
            $ipChange.ipc$dispatch("11416", new Object[]{textView});
        } else if (textView != null) {
            // getTextSize is in pixels, and applyTextSize writes back with unit 0
            // (TypedValue.COMPLEX_UNIT_PX), so no sp conversion is applied twice.
            applyTextSize(textView, textView.getTextSize());
        }
    }

    public static void scaleButtonTextSize(Button button) {
        if (AndroidInstantRuntime.support($ipChange, "11417")) {
            $ipChange.ipc$dispatch("11417", new Object[]{button});
        } else if (button != null) {
            applyButtonTextSize(button, button.getTextSize());
        }
    }

    public static void scaleTextSizes(View... views) {
        if (AndroidInstantRuntime.support($ipChange, "11420")) {
            $ipChange.ipc$dispatch("11420", new Object[]{views});
            return;
        }
        for (View view : views) {
            if (view instanceof TextView) {
                scaleTextSize((TextView) view);
            } else if (view instanceof Button) {
                scaleButtonTextSize((Button) view);
            }
        }
    }

    public static void applyTextSize(TextView textView, float textSize) {
        if (AndroidInstantRuntime.support($ipChange, "11423")) {
            $ipChange.ipc$dispatch("11423", new Object[]{textView, Float.valueOf(textSize)});
        } else if (textView != null) {
            float scaledSize = textSize > 0.0f ? getFontScale() * textSize : textSize;
            // Equal values mean the scale is 1.0 or the size was not positive, so setTextSize is
            // not called.
            if (scaledSize != textSize) {
                textView.setTextSize(0, scaledSize);
            }
        }
    }

    public static void applyButtonTextSize(Button button, float textSize) {
        if (AndroidInstantRuntime.support($ipChange, "11425")) {
            $ipChange.ipc$dispatch("11425", new Object[]{button, Float.valueOf(textSize)});
        } else if (button != null) {
            float scaledSize = textSize > 0.0f ? getFontScale() * textSize : textSize;
            if (scaledSize != textSize) {
                button.setTextSize(0, scaledSize);
            }
        }
    }

    public static float scaleFont(float textSize) {
        // Non-positive sizes are returned unchanged; otherwise, e.g., 12f at scale 1.5 returns
        // 18f.
        return AndroidInstantRuntime.support($ipChange, "11381") ? ((Float) $ipChange.ipc$dispatch("11381", new Object[]{Float.valueOf(textSize)})).floatValue() : textSize <= 0.0f ? textSize : textSize * getFontScale();
    }

    private static float getFontScale() {
        // A provider scale below 1.0, e.g. 0.85, is raised to 1.0, so every scaled result is at
        // least its input.
        return AndroidInstantRuntime.support($ipChange, "11350") ? ((Float) $ipChange.ipc$dispatch("11350", new Object[0])).floatValue() : Math.max(LargeFontModeProviderProxy.getFontScale(), 1.0f);
    }
}
