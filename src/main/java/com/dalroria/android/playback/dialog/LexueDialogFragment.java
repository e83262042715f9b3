/*
 * Shows a full-screen dialog with an image from a LearnMemberInfo, plus cancel and OK buttons.
 * newInstance stores the info in a static field. onCreateView removes the title and background and
 * lets the window extend into the display cutout. onViewCreated then reads that field to load the
 * image and wire both buttons. OK dismisses the dialog and hands the info's jumpUrl to
 * gotoPayView, which opens a web view, the cashier service or the router depending on the URL
 * prefix.
 */
package com.dalroria.android.playback.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.cashier.ICashier;
import com.yc.sdk.business.learn.LearnMemberInfo;
import com.yc.sdk.module.route.RouterUtils;
import com.dalroria.android.R;
import com.dalroria.android.utils.WebViewLauncher;

public class LexueDialogFragment extends DialogFragment {
    private static transient IpChange $ipChange;

    /**
     * Static, so every instance sees the info from the latest newInstance call. It must be
     * non-null before onViewCreated runs.
     */
    private static LearnMemberInfo mLearnMemberInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12350")){
            change.ipc$dispatch("12350", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the theme changes.
        setStyle(0, R.style.FullSreenDialogTheme);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12356")){
            return (View) change.ipc$dispatch("12356", new Object[]{this, inflater, container, savedInstanceState});
        }
        Dialog dialog = getDialog();
        getActivity().getWindow();
        // Requested here because a window feature must be set before the dialog gets its content,
        // and the content is added after onCreateView returns.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The cutout mode field exists only from API 28, hence the version check. On older
        // versions this step is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Window window1 = getDialog().getWindow();
            WindowManager.LayoutParams lp = window1.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window1.setAttributes(lp);
        }
        return inflater.inflate(R.layout.child_map_lexue_dialog_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12398")){
            change.ipc$dispatch("12398", new Object[]{this, view, savedInstanceState});
            return;
        }
        TUrlImageView ipView = view.findViewById(R.id.ip_img);
        // Reads the shared static info, so this line throws if mLearnMemberInfo is null.
        ipView.setImageUrl(mLearnMemberInfo.guideIpImage);
        view.findViewById(R.id.child_lexue_cancel).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "12611")){
                    change.ipc$dispatch("12611", new Object[]{this, v});
                    return;
                }
                dismiss();
            }
        });
        view.findViewById(R.id.child_lexue_ok).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if(AndroidInstantRuntime.support(change, "12432")){
                    change.ipc$dispatch("12432", new Object[]{this, v});
                    return;
                }
                Bundle bundle = new Bundle();
                // Extras for the destination: portrait orientation, plus a title-bar flag whose
                // key depends on ChildConfig.isSpecialDevice().
                bundle.putString("orientation", "portrait");
                if (ChildConfig.isSpecialDevice()) {
                    bundle.putBoolean("forceHidetitlebar", true);
                } else {
                    bundle.putBoolean("titlebar", true);
                }
                // The dialog is dismissed before navigating, so it closes whether or not
                // gotoPayView opens anything.
                dismiss();
                // originUrl is null here. Navigation therefore happens only when the cashier
                // service reports a Weex cashier and jumpUrl is non-empty; otherwise gotoPayView
                // returns without opening anything. 1001 is passed through unchanged as the
                // request code.
                gotoPayView(getContext(), null, mLearnMemberInfo.jumpUrl,
                        1001, bundle);
            }
        });
    }

    /**
     * originUrl is the default target, and jumpUrl replaces it when the Weex check passes.
     */
    private void gotoPayView(Context context, String originUrl, String jumpUrl, int requestCode, Bundle bundle) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12296")){
            change.ipc$dispatch("12296", new Object[]{this, context, originUrl, jumpUrl, requestCode, bundle});
            return;
        }
        if (ServiceManager.getService(ICashier.class).isWeexCashier() && !TextUtils.isEmpty(jumpUrl)) {
            originUrl = jumpUrl;// 走统一收银台
        }
        // Reached with null when neither the caller nor the substitution supplied a URL.
        if (originUrl == null) {
            return;
        }
        // The "http" prefix also matches "https", so every web URL opens in the web view with the
        // bundle.
        if (originUrl.startsWith("http")) {
            WebViewLauncher.goWebView(getContext(), originUrl, requestCode, bundle);
        } else if (originUrl.startsWith("youkukids://vipcenter/payment")
                || originUrl.startsWith("youku://vipcenter/pay")) {// 购买会员
            // Payment-scheme URLs go to the cashier service with the same request code. The bundle
            // is not forwarded on this branch.
            ServiceManager.getService(ICashier.class).pullCashier(context, originUrl, requestCode);
        } else {
            // Any other URL goes to RouterUtils with the request code and the bundle.
            RouterUtils.routeWithFlow(context, originUrl, requestCode, bundle, false);
        }
    }

    /**
     * Sets no fragment arguments; the info travels only through the static field. A second call
     * made before the first dialog builds its view changes what that dialog shows.
     */
    public static LexueDialogFragment newInstance(LearnMemberInfo learnMemberInfo) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12345")){
            return (LexueDialogFragment) change.ipc$dispatch("12345", new Object[]{learnMemberInfo});
        }
         LexueDialogFragment lexueDialogFragment = new LexueDialogFragment();
        LexueDialogFragment.mLearnMemberInfo = learnMemberInfo;
        return lexueDialogFragment;
    }
}
