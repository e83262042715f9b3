/*
 * A full-screen dialog fragment that closes itself on the back key. When attached to an activity
 * that implements BaseFragment.IFragmentBackManager, it registers itself as a back listener, and
 * it unregisters on detach. A back press then calls dismiss, which removes the fragment with its
 * own fragment transaction. Any view that uses this fragment as its touch listener hides the soft
 * keyboard and consumes the touch.
 */
package com.youku.usercenter.passport.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.statistics.Statistics;
import com.youku.usercenter.passport.util.SysUtil;
import com.dalroria.android.R;

public class BaseDialogFragment extends DialogFragment implements View.OnTouchListener, onBackPressedListener {
    private static final String TAG = "BaseDialogFragment";

    /**
     * Set at attach only when the activity implements the interface. When it stays null, adding
     * and removing the back listener do nothing.
     */
    private BaseFragment.IFragmentBackManager mBackManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate: ");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BaseFragment.IFragmentBackManager) {
            mBackManager = (BaseFragment.IFragmentBackManager) activity;
            addOnBackListener(this);
        }
    }

    @Override
    public void onDetach() {
        // Unregistering before super.onDetach stops the host from sending back presses to a
        // fragment that is leaving.
        removeOnBackListener(this);
        super.onDetach();
    }

    private void addOnBackListener(onBackPressedListener listener) {
        if (mBackManager != null) {
            mBackManager.addOnBackListener(listener);
        }
    }

    private void removeOnBackListener(onBackPressedListener listener) {
        if (mBackManager != null) {
            mBackManager.removeOnBackListener(listener);
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @Override
    public void dismiss() {
        try {
            Statistics.pageDisAppear(this);
            FragmentManager fragmentManager = getFragmentManager();
            // There is no manager when the fragment is not attached, so there is nothing to
            // remove.
            if (fragmentManager == null) {
                return;
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(this);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger.logStackTrace(e);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        // The style gives the popup look. Zero decor padding and MATCH_PARENT width and height
        // then make the window cover the whole screen.
        Dialog dialog = new Dialog(activity, R.style.passport_popup_dialog);
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        return dialog;
    }

    /**
     * Default page id is empty; subclasses may return their own.
     */
    public String getPageSpm() {
        return "";
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SysUtil.hideSoftKeyboard(getActivity());
        // Returning true consumes the event, so the touched view gets no further handling of it.
        return true;
    }
}
