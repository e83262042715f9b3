/*
 * Title-less dialog with a transparent background that hosts a DialogContent view and ties its
 * lifecycle to the dialog: show() passes the content an exit callback that dismisses the dialog,
 * dismiss() notifies the content before closing, and destroy() releases it. content must be set
 * before show() and onCreate(), which use it directly.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;

public class ExitableDialog extends Dialog {
    public interface ExitCallback {
        void onExit();
    }

    protected DialogContent content = null;

    private ExitCallback exitCallback = new ExitCallback() {
        @Override
        public void onExit() {
            ExitableDialog.this.dismiss();
        }
    };

    public ExitableDialog(Context context) {
        super(context);
    }

    /**
     * Returns false while showing; otherwise returns what content.release() reports and drops the
     * content.
     */
    public boolean destroy() {
        if (this.isShowing()) {
            return false;
        }
        boolean enabled = content.release();
        content = null;
        return enabled;
    }

    @Override
    public void dismiss() {
        content.onDismiss();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        this.setCanceledOnTouchOutside(true);
        content.setExitCallBack(exitCallback);
        content.onShow();
        super.show();
    }

}
