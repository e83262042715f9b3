/*
 * Shows a small untitled loading dialog over a FragmentActivity and hides it again through static
 * methods. showLoading keeps the newest dialog in a static field. hide() calls onDestroy on that
 * dialog, which dismisses it and clears the field only if it is still the current one.
 */
package com.youku.android.paysdk.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youku.android.paysdk.R;

public class LoadingFragment extends DialogFragment {

  private static LoadingFragment instance;
  private static Context mContext;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DuobaoDialog);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // getDialog() is used here, after the dialog exists. It sizes the window to 200 by 200 pixels
    // and lets a touch outside the window dismiss it.
    Window window = getDialog().getWindow();
    getDialog().setCanceledOnTouchOutside(true);
    WindowManager.LayoutParams lp = window.getAttributes();
    lp.width = 200;
    lp.height = 200;
    window.setAttributes(lp);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.pay_loading, container, false);
    return view;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    dismissAllowingStateLoss();
    // Only the current dialog clears the statics, so destroying an older dialog leaves a newer one
    // reachable by hide().
    if (instance == this) {
      instance = null;
      mContext = null;
    }
  }

  public static void showLoading(Context context) {
    try {
      mContext = context;
      instance = new LoadingFragment();
      // A null context, or one that is not a FragmentActivity, throws inside the try, and the
      // exception is only logged.
      instance.show(((FragmentActivity) context).getSupportFragmentManager(),
          "loadingfragment");
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  public static void hide() {
    try {
      if (instance != null) {
        instance.onDestroy();
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
