/*
 * Shows a full-screen, untitled dialog that asks the user whether to continue paying, and passes
 * the answer to a caller-supplied listener. showKidsDetainment keeps the listener and the new
 * dialog in static fields, so hide() reaches only the most recently shown dialog. Each button
 * reports an action string and then calls hide(), which runs onDestroy on that instance to dismiss
 * it and clear the shared static state.
 */
package com.youku.android.paysdk.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.youku.android.paysdk.R;

public class KidsDetainmentFragment extends DialogFragment {
  /**
   * The latest dialog from showKidsDetainment, cleared in onDestroy together with the listener
   * only while it still refers to the dialog being destroyed.
   */
  private static KidsDetainmentFragment instance;
  private static Context mContext;
  private static IPayDetainmentListener listener;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogFullScreen);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.pay_kids_dialog_fragment, container, true);
    bindClickListeners(view);
    return view;
  }

  private void bindClickListeners(View view) {
    // The give-up and close buttons both report "giveup_pay", while the continue button reports
    // "go_pay". The listener is called before hide(), because hide() clears it.
    view.findViewById(R.id.giveup).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.doAction("giveup_pay", null);
        }
        hide();
      }
    });
    view.findViewById(R.id.goon).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.doAction("go_pay", null);
        }
        hide();
      }
    });
    view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (listener != null) {
          listener.doAction("giveup_pay", null);
        }
        hide();
      }
    });
    // Loads a bold font from the app assets for the title; the title keeps its default typeface
    // when no font is returned.
    Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/fzlt_bold.ttf");
    if (tf != null) {
      ((TextView)view.findViewById(R.id.title)).setTypeface(tf);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    dismissAllowingStateLoss();
    // This guard keeps a newer dialog's statics in place when an older dialog is destroyed after
    // another one was shown.
    if (instance == this) {
      instance = null;
      mContext = null;
      listener = null;
    }
  }

  public static void showKidsDetainment(Context context, IPayDetainmentListener aListener) {
    if (context != null) {
      try {
        mContext = context;
        listener = aListener;
        instance = new KidsDetainmentFragment();
        // The context must be a FragmentActivity; otherwise the cast throws and the exception is
        // only logged.
        instance.show(((FragmentActivity) context).getSupportFragmentManager(),
            "kidsDetailnmentfragment");
      } catch (Exception e) {
        ThrowableExtension.printStackTrace(e);
      }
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

  /**
   * 平台方处理挽留后跳转或者关闭逻辑
   */
  public interface IPayDetainmentListener{
    /**
     * Within this class, type is either "giveup_pay" or "go_pay", and obj is always null.
     */
    public void doAction(String type, Object obj);
  }
}
