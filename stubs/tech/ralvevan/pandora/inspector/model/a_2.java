// Stand-in for the view-inspector debug library's element model (outside code, not served by any registry).
package tech.ralvevan.pandora.inspector.model;

import android.graphics.Rect;
import android.view.View;

/** One view of the inspected page, with its bounds on the screen. */
public class a_2 {
    private final View view;
    private final Rect rect = new Rect();

    public a_2(View view) {
        this.view = view;
        int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        rect.set(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
    }

    public View getView() {
        return view;
    }

    public Rect getRect() {
        return rect;
    }
}
