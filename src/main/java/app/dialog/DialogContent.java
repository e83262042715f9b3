package app.dialog;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The view an ExitableDialog shows. It closes its dialog through the exit callback the dialog
 * hands it on each show, and hears when the dialog shows and goes away.
 */
public abstract class DialogContent extends FrameLayout {
    private ExitableDialog.ExitCallback exitCallback;

    public DialogContent(Context context) {
        super(context);
    }

    public void setExitCallBack(ExitableDialog.ExitCallback exitCallback) {
        this.exitCallback = exitCallback;
    }

    /** Closes the dialog that shows this content; nothing when no dialog showed it yet. */
    protected void exit() {
        if (exitCallback != null) {
            exitCallback.onExit();
        }
    }

    /** Called right before the dialog shows. */
    public void onShow() {
    }

    /** Called right before the dialog goes away. */
    public void onDismiss() {
    }

    /** Lets go of what the content holds; true when it was released. */
    public boolean release() {
        exitCallback = null;
        return true;
    }
}
