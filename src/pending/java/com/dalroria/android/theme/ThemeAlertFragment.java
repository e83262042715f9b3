/*
 * DialogFragment wrapper that creates a ThemeAlertDialog in onCreateDialog and hands it the stored
 * theme info and itself as result listener. setThemeInfo2 must be called before the framework
 * creates the dialog, because onCreateDialog reads the field only once and later values never
 * reach the dialog. onCreateView then makes the dialog's window untitled, transparent and
 * fullscreen.
 */
package com.dalroria.android.theme;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.draralor.utils.Logger;
import com.dalroria.android.R;

public class ThemeAlertFragment extends DialogFragment implements View.OnClickListener, ThemeAlertDialog.OnResultOkListener {
    private ThemeAlertDialog dialog;

    private ThemeInfo themeInfo;


    /**
     * The arguments bundle stays empty; the theme info lives only in the field set by
     * setThemeInfo2.
     */
    public static ThemeAlertFragment newInstance() {
        Bundle args = new Bundle();

        ThemeAlertFragment fragment = new ThemeAlertFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView runs after onCreateDialog, so getDialog() here returns the ThemeAlertDialog
        // built below.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Logger.b("byron", "onCreateDialog();");
        dialog = new ThemeAlertDialog(getActivity());
        // This passes the value the field holds at this moment; if setThemeInfo2 has not yet been
        // called, that value is null.
        dialog.setThemeInfo(themeInfo);
        dialog.setResultListener(this);
        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close: {
                dismiss();
                break;
            }
        }
    }


    /**
     * Only stores the info; it reaches the dialog when onCreateDialog runs.
     */
    public void setThemeInfo2(ThemeInfo themeInfo) {
        Logger.b("byron", "setThemeInfo();");
        this.themeInfo = themeInfo;
    }


}
