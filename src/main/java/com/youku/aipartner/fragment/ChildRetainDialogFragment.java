/*
 * Shows a full-window dialog with a title, subtitle and image taken from the fragment arguments,
 * and sends a tracking event when the fragment is created. The check button dismisses the dialog
 * and finishes the host activity. The close icon only dismisses the dialog. Each button sends its
 * own click event first. onAttach must run before onCreateDialog, because the dialog builder and
 * the check button both use the activity stored there.
 */
package com.youku.aipartner.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;
import com.youku.aipartner.utils.TrackUtils;
import com.youku.resource.utils.ImageLoadUtils;
import com.youku.resource.widget.YKImageView;
import com.youku.resource.widget.YKTextView;
import com.dalroria.android.R;

public class ChildRetainDialogFragment extends DialogFragment {
    /**
     * Set only when the attached context is an Activity. The dialog builder uses this activity,
     * and the check button finishes it.
     */
    private Activity mActivity;

    String title;
    String subtitle;
    String imgUrl;

    YKTextView titleView;
    YKTextView subtitleView;
    YKImageView imageView;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // 获取传入的参数
        Bundle arguments = getArguments();
        // Missing arguments only log an error. The three strings then stay null, and the text
        // views and the image loader receive null.
        if (arguments != null) {
            title = arguments.getString("title");
            // The key is spelled "subTitle", unlike the field name, so callers must put the
            // subtitle under that exact key.
            subtitle = arguments.getString("subTitle");
            imgUrl = arguments.getString("imgUrl");
        } else {
            Log.e("ChildRetainDialog", "Arguments bundle is null");
        }

        // Sends event 2201 on every fragment creation, which includes recreation from saved state.
        com.alibaba.fastjson.JSONObject properties = new com.alibaba.fastjson.JSONObject();
        properties.put("wanliushow", 9);
        TrackUtils.sendCustomEvent("Page_aigrowuppartner_main", 2201, "a2h05.28793474.wanliu.click", properties.toJSONString(), "a2h05.28793402");

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        // 填充自定义布局
        View view = requireActivity().getLayoutInflater().inflate(R.layout.fragment_retain_dialog, null);
        builder.setView(view);

        titleView = view.findViewById(R.id.retain_title);
        subtitleView = view.findViewById(R.id.retain_subtitle);
        imageView = view.findViewById(R.id.retain_image);

        // onCreate has already run, so these fields hold the argument values or null.
        titleView.setText(title);
        subtitleView.setText(subtitle);
        ImageLoadUtils.loadImage(imageView, imgUrl);

        AlertDialog dialog = builder.create();

        // 确保窗口没有标题并无边距
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Lets the window draw the backgrounds behind the system bars.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        Window window = dialog.getWindow();
        if (window != null) {
            // Zero decor padding, MATCH_PARENT width and height, and a transparent background let
            // the inflated layout fill the whole window with no default dialog frame around it.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        YKTextView checkButton = view.findViewById(R.id.check_button);
        YKImageView closeIcon = view.findViewById(R.id.re_close_icon);

        closeIcon.setBackgroundResource(R.drawable.retain_img_corners);

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.alibaba.fastjson.JSONObject properties = new com.alibaba.fastjson.JSONObject();
                properties.put("wanliuclick", 4);
                TrackUtils.sendCustomEvent("Page_aigrowuppartner_main", 2101, "a2h05.28793474.wanliu.click", properties.toJSONString(), "a2h05.28793402");
                // With no captured activity, the click is still tracked but the dialog stays open.
                if (mActivity != null) {
                    // Closes the dialog and then ends the host activity, so the user leaves the
                    // screen.
                    dismiss();
                    mActivity.finish();
                }
            }
        });

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.alibaba.fastjson.JSONObject properties = new com.alibaba.fastjson.JSONObject();
                properties.put("wanliucloseclick", 4);
                TrackUtils.sendCustomEvent("Page_aigrowuppartner_main", 2101, "a2h05.28793474.wanliu.close", properties.toJSONString(), "a2h05.28793402");
                // Only the dialog closes here. The host activity stays open, unlike with the check
                // button.
                dismiss();
            }
        });

        // Touches outside the dialog do not close it, so the user leaves it through the two
        // buttons or the back key.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
