/*
 * Hosts a NumCalculateDialog as a dialog fragment and passes its success callback on to an
 * OnSuccessListener. The decimal flag travels in the arguments bundle so that onCreateDialog can
 * read it back, and the dialog receives that flag through setSilent. On each resume the dialog
 * rebuilds its views, generates a new problem and gets any title value buffered by setValue; on
 * pause, audio playback stops.
 */
package com.dalroria.android.Management;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dalroria.android.CustomUI.NumCalculateDialog;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;

public class NumCalculateFragment extends DialogFragment implements View.OnClickListener, NumCalculateDialog.OnResulOkListener {

    boolean allowDecimal = false;
    String pendingValue = null;
    private NumCalculateDialog dialog;

    private OnSuccessListener successListener;

    public NumCalculateFragment() {

    }

    /**
     * The flag is also written to the arguments, since a recreated fragment is built with the
     * no-argument constructor and only its arguments are restored.
     */
    public NumCalculateFragment(boolean allowDecimal) {
        this.allowDecimal = allowDecimal;
        Bundle args = new Bundle();
        args.putBoolean("allowDecimal", allowDecimal);
        setArguments(args);
    }

    /**
     * The empty bundle leaves allowDecimal at its default, false.
     */
    public static NumCalculateFragment newInstance() {
        Bundle args = new Bundle();

        NumCalculateFragment fragment = new NumCalculateFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);

        View v = super.onCreateView(inflater, container, savedInstanceState);

        return v;

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The current field value is the fallback when the key is absent, as with newInstance.
            allowDecimal = getArguments().getBoolean("allowDecimal", allowDecimal);
        }
        dialog = new NumCalculateDialog(getActivity());
        dialog.setSilent(allowDecimal);
        dialog.setResultListener(this);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        dialog.initViews();
        dialog.generateProblem();
        if (!TextUtils.isEmpty(pendingValue)) {
            setValue(pendingValue);
        }
    }

    /**
     * Before the dialog exists the value is buffered and applied in onResume. The buffer is not
     * cleared afterwards, so it is applied again on every resume.
     */
    public void setValue(String value) {
        NumCalculateDialog mdialog = (NumCalculateDialog) getDialog();
        if (mdialog != null) {
            mdialog.setDialogTitle(value);
        } else {
            pendingValue = value;
        }
    }

    public void setSuccessListener(OnSuccessListener successListener) {
        this.successListener = successListener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            this.dismiss();
        }
    }

    @Override
    public void onResultOk() {
        if (successListener != null) {
            successListener.onSuccess();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops sound whenever the fragment leaves the foreground.
        AudioUtils.stopPlayback();
    }
}
