/*
 * Shows a translucent, full-screen dialog overlay over the management page. The overlay can be
 * closed from its close button or its background. onCreateView inflates the layout and binds the
 * click handlers through ButterKnife, and onDestroyView clears that binding again. onDismissClick
 * decides from the clicked view's id whether to dismiss.
 */
package com.dalroria.android.Management;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalroria.android.R;

/**
 * 待管理页面蒙层
 */
public class ManageHintFragment extends DialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent full-screen theme with no title bar lets the page underneath show
        // through the overlay.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manage_hint, container, false);
        // Binding must happen after inflation because the injector looks the click targets up
        // inside this view.
        ButterKnife.inject(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }

    @OnClick({R.id.bubble_iv, R.id.close_iv, R.id.bg_rl})
    public void onDismissClick(View v) {
        switch (v.getId()) {
            // A bubble tap is handled here and does nothing, so it does not reach the background
            // and close the overlay.
            case R.id.bubble_iv:
                break;
            case R.id.close_iv:
            case R.id.bg_rl:
                dismiss();
                break;
            default:
                break;
        }
    }
}
