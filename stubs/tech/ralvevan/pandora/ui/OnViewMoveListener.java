// Stand-in for the view-inspector debug library's drag listener (outside code, not served by any registry).
package tech.ralvevan.pandora.ui;

public interface OnViewMoveListener {
    /** The view was dragged to (left, top) of the touch, by (offsetX, offsetY) since the last call. */
    void onMove(int left, int top, int offsetX, int offsetY);
}
