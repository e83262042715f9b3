/*
 * Dialog whose content layout id comes from its DialogConfig and which, once the content is built,
 * asks the config's after-create listener for a view and queues an AfterContentCreateRunnable on
 * it. Each override first checks $ipChange; when AndroidInstantRuntime supports the key, the call
 * goes to ipc$dispatch and the local body is skipped.
 */
package com.yc.sdk.widget.dialog.util;

import android.content.Context;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;

public class CustomContentDialog extends ChildBaseDialog {

    private static transient IpChange $ipChange;
    final ConfirmDialogBuilder builder;

    CustomContentDialog(ConfirmDialogBuilder builder, Context cx, DialogConfig config) {
        super(cx, config);
        this.builder = builder;
    }

    @Override
    protected int getContentResId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11973")) {
            return (Integer) change.ipc$dispatch("11973", new Object[]{this});
        }
        return this.dialogConfig.content.resId;
    }

    @Override
    protected void onContentCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11968")) {
            change.ipc$dispatch("11968", new Object[]{this});
            return;
        }
        if (this.dialogConfig.afterContentCreateListener != null) {
            final View onAfterContentCreate = this.dialogConfig.afterContentCreateListener.onAfterContentCreate(this);
            // Nothing is queued when the listener returns null; post defers the runnable to that
            // view's message queue, so it runs after this method returns.
            if (onAfterContentCreate != null) {
                onAfterContentCreate.post(new AfterContentCreateRunnable(this, onAfterContentCreate));
            }
        }
    }
}
