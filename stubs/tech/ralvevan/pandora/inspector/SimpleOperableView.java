// Stand-in for the view-inspector debug library's simple element picker (outside code, not served by any registry).
package tech.ralvevan.pandora.inspector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import tech.ralvevan.pandora.inspector.model.a_2;

/** The element picker with a hint shown until something is picked. */
public class SimpleOperableView extends ElementHoldView {
    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleOperableView(Context context) {
        super(context);
        hintPaint.setColor(Color.WHITE);
        hintPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        setBackgroundColor(0x33000000);
    }

    protected String getViewHint() {
        return "Tap a view to select it.";
    }

    /** Picks v; false when it can't be seen (alpha 0 or not visible), and then nothing changes. */
    public boolean handleClick(View v) {
        if (v == null || v.getAlpha() == 0 || v.getVisibility() != VISIBLE) {
            return false;
        }
        select(new a_2(v));
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelectedEmpty()) {
            float y = hintPaint.getTextSize() * 2;
            for (String line : getViewHint().split("\n")) {
                canvas.drawText(line, hintPaint.getTextSize(), y, hintPaint);
                y += hintPaint.getTextSize() * 1.4f;
            }
        }
    }
}
