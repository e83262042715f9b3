/*
 * Makes a dialog that, once its layout is set, stretches its window to the full screen width, pins
 * it to the bottom edge and sets its height as a fraction of the screen height. If that fraction
 * gives zero or less, the height wraps the content instead.
 */
package com.yc.sdk.widget.pickview;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dalroria.android.R;

public class BottomFullWidthDialog extends Dialog {

    private Context context;

    private float heightRatio;

    public BottomFullWidthDialog(Context context, float heightRatio) {
        this(context, heightRatio, R.style.BottomFullWidthDialog);
    }

    private BottomFullWidthDialog(Context context, float heightRatio, int theme) {
        super(context, theme);
        this.context = context;
        this.heightRatio = heightRatio;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Window window = getWindow();
        if (null != window) {
            WindowManager.LayoutParams wl = window.getAttributes();
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            wl.width = dm.widthPixels;
            // For example, a heightRatio of 0.4 on a 2000-pixel-tall screen gives 800, while a
            // ratio of 0 gives 0, so WRAP_CONTENT is used.
            int height = (int) (dm.heightPixels * heightRatio);
            wl.height = (height > 0) ? height : LinearLayout.LayoutParams.WRAP_CONTENT;
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }
    }
}
