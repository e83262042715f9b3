/*
 * Turns a watermark's dp bounds into FrameLayout parameters: an optional fixed size, a corner
 * gravity picked by position, and pixel margins measured inward from that corner's two edges. When
 * reference is 1, two extra pixel offsets passed in by the caller are added on top of those
 * margins. dip2px converts dp to pixels using the context's display metrics.
 */
package com.youku.player.plugins.watermark;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;

public class WaterMarkLayoutUtil {

    public static void applyLayoutParams(Context context, FrameLayout.LayoutParams lp,
                                         int reference, int position,
                                         WaterMarkItem.WaterMarkBounds bounds, int videoWidth, int realBottomMargin) {

        // Any null input leaves lp untouched.
        if (context == null || lp == null || bounds == null) {
            return;
        }

        // Size is applied only when both sides are positive. Otherwise lp keeps its existing width
        // and height, such as WRAP_CONTENT.
        if (bounds.width > 0 && bounds.height > 0) {
            lp.width = bounds.width;
            lp.height = bounds.height;
        }

        // posX is the offset from the horizontal edge and posY the offset from the vertical edge
        // of whichever corner is chosen. For right corners posX becomes rightMargin, and for
        // bottom corners posY becomes bottomMargin.
        float left = bounds.posX;
        float top = bounds.posY;

        switch (position) {
            case 0:
                //TOP_LEFT
                lp.gravity = Gravity.TOP | Gravity.LEFT;
                // E.g. posY 10 and posX 8 at density 2 give topMargin 20 and leftMargin 16. With
                // reference 1, realBottomMargin 5 and videoWidth 30, they become 25 and 46.
                lp.topMargin = (int) dip2px(context, top);
                lp.leftMargin = (int) dip2px(context, left);

                if (reference == 1) {
                    lp.topMargin += realBottomMargin;
                    lp.leftMargin += videoWidth;
                }
                break;
            case 1:
                //TOP_RIGHT
                lp.gravity = Gravity.TOP | Gravity.RIGHT;
                lp.topMargin = (int) dip2px(context, top);
                lp.rightMargin = (int) dip2px(context, left);

                if (reference == 1) {
                    lp.topMargin += realBottomMargin;
                    lp.rightMargin += videoWidth;
                }
                break;
            case 2:
                //BOTTOM_RIGHT
                lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                lp.bottomMargin = (int) dip2px(context, top);
                lp.rightMargin = (int) dip2px(context, left);

                if (reference == 1) {
                    lp.bottomMargin += realBottomMargin;
                    lp.rightMargin += videoWidth;
                }
                break;
            case 3:
                //BOTTOM_LEFT
                lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
                lp.bottomMargin = (int) dip2px(context, top);
                lp.leftMargin = (int) dip2px(context, left);

                if (reference == 1) {
                    lp.bottomMargin += realBottomMargin;
                    lp.leftMargin += videoWidth;
                }

                break;
            // Any other position leaves gravity and margins as they were.
            default:
                break;
        }
    }

    /**
     * Converts dp to pixels through TypedValue and truncates toward zero. The context must be
     * non-null.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());

    }

}
