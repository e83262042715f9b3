/*
 * Base for dialog fragments whose UI has a done and a cancel button. onCreate reads the "type"
 * argument, and the framework then calls onCreateDialog and onCreateView, which hand off to the
 * subclass on type 0 or type 1 and fall back to the DialogFragment defaults otherwise. Subclasses
 * pass their two buttons to setButtonListeners, so every click first notifies the listener, if one
 * is set, and then dismisses the fragment.
 */
package com.dalroria.android.playback.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * A base dialog with done and cancel buttons. Type 0 builds its own Dialog,
 * type 1 builds its own content view.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Read at the start of every method. When AndroidInstantRuntime.support accepts it with that
     * method's key, ipc$dispatch runs instead of the body and the method returns what the dispatch
     * returns.
     */
    private static transient IpChange $ipChange;

    /**
     * Optional. When it is null, both buttons still dismiss the dialog but notify no one.
     */
    protected ActionListener listener;

    /**
     * Any value other than 0 and 1 makes both onCreateDialog and onCreateView use the
     * DialogFragment defaults.
     */
    protected int type=0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12282")){
            change.ipc$dispatch("12282", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null, so arguments have to be set before the fragment is
        // created. A bundle without "type" yields 0, which selects the createDialog path.
        this.type=getArguments().getInt("type");
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12286")){
            return (Dialog) change.ipc$dispatch("12286", new Object[]{this, savedInstanceState});
        }
        // With type 1, the default Dialog is built and the view from createDialogView becomes its
        // content.
        if (type!=0)
            return super.onCreateDialog(savedInstanceState);
        return createDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12289")){
            return (View) change.ipc$dispatch("12289", new Object[]{this, inflater, container, savedInstanceState});
        }
        // For type 0, the inherited onCreateView supplies no view, so the Dialog from createDialog
        // is the whole UI.
        if (type!=1)
            return   super.onCreateView(inflater, container, savedInstanceState);

        return createDialogView(inflater, container, savedInstanceState);
    }

    protected abstract Dialog createDialog(final Bundle savedInstanceState);

    protected abstract View createDialogView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Both views must be non-null. Subclasses call this after their layout is inflated, in
     * createDialog or in createDialogView.
     */
    protected void setButtonListeners(View doneView, View cancelView) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12266")){
            change.ipc$dispatch("12266", new Object[]{this, doneView, cancelView});
            return;
        }
        BaseDialogFragment dialogFragment = this;

        cancelView.setOnClickListener(v -> dialogFragment.handleCancelClick(v));
        doneView.setOnClickListener(v -> dialogFragment.handleDoneClick(v));
    }


    private void handleCancelClick(View v) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12268")){
            change.ipc$dispatch("12268", new Object[]{this, v});
            return;
        }
        // Copied to a local so that the null check and the call see the same reference.
        ActionListener l = listener;
        if (l != null) {
            l.onCancelClick(this);
        }

        // Runs whether or not a listener exists. It comes after the callback, so the listener
        // still receives a dialog that has not been dismissed.
        dismiss();
    }

    private void handleDoneClick(View v) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12272")){
            change.ipc$dispatch("12272", new Object[]{this, v});
            return;
        }
        ActionListener l = listener;
        if (l != null) {
            l.onDoneClick(this);
        }

        // Same order as the cancel path: notify first, then dismiss.
        dismiss();
    }
}
