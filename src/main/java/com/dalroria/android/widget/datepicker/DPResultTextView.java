/*
 * A TextView that draws its text in the date typeface from FontManager and can paint the glyphs
 * with a vertical two-color gradient. Each constructor calls init, so the typeface is set however
 * the view is created; setGradientColor later installs a shader on the same paint.
 */
package com.dalroria.android.widget.datepicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.manager.FontManager;

public class DPResultTextView extends TextView {
    /**
     * When support accepts this field for a method's id, that method passes its arguments to
     * ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Hold the last colors given to setGradientColor; the shader is built from the arguments, not
     * read back from these fields.
     */
    private int colorUp;
    private int colorDown;

    public DPResultTextView(Context context) {
        super(context);
        init(context);
    }

    public DPResultTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DPResultTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(21)
    public DPResultTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25876")) {
            change.ipc$dispatch("25876", new Object[]{this, context});
            return;
        }
        getPaint().setTypeface(FontManager.getInstance().getDateTypeFace());
    }

    public void setGradientColor(int up, int down) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25877")) {
            change.ipc$dispatch("25877", new Object[]{this, up, down});
            return;
        }
        this.colorUp = up;
        this.colorDown = down;

        // The gradient spans y 0 to the current text size: with 40px text, CLAMP keeps rows past
        // 40 in the down color, and a later size change leaves the shader as built.
        Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f, getPaint().getTextSize(),
                new int[]{up, down}, new float[]{0.0f, 1.0f}, Shader.TileMode.CLAMP);
        getPaint().setShader(shader);
    }
}
