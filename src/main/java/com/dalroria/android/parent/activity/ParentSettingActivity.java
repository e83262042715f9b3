/*
 * Shows the parent settings screen: a title bar whose back button finishes the activity, above a
 * ParentSettingFragment placed in the layout's fragment container. Notch padding is re-applied
 * whenever the base class reports notch properties, and all three tracking getters return null.
 */
package com.dalroria.android.parent.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.screen.core.NotchProperty;
import com.dalroria.android.R;
import com.dalroria.android.parent.fragment.ParentSettingFragment;
import com.dalroria.android.widget.TitleBarPortrait;

import java.util.HashMap;

public class ParentSettingActivity extends ChildBaseActivity {
    private static transient /* synthetic */ IpChange $ipChange;
    private TitleBarPortrait titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support(
                $ipChange, "30102") ) {
            $ipChange.ipc$dispatch(
                    "30102", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Turns off the base page frame before the layout is set, as ParentHomeActivity also does.
        pageFrame.setFrameEnabled(false);
        setContentView(R.layout.activity_parent_setting_new);

        titleBar = (TitleBarPortrait) findById(com.yc.module.common.R.id.titleBar);
        titleBar.setTitle("设置中心");
        // The back button only finishes this activity. No tracking is sent.
        titleBar.setOnBackListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support(
                        $ipChange, "29951") ) {
                    $ipChange.ipc$dispatch(
                            "29951", new Object[]{this, v});
                    return;
                }
                finish();
            }
        });

        // Each onCreate commits a new ParentSettingFragment, which replaces whatever fragment the
        // container already holds, including one restored from saved state.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, new ParentSettingFragment());
        ft.commit();
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        if (AndroidInstantRuntime.support(
                $ipChange, "30104") ) {
            $ipChange.ipc$dispatch(
                    "30104", new Object[]{this, notchProperty});
            return;
        }
        super.onNotchPropertyCallback(notchProperty);

        adapterNotchScreen(getContentRootView());
    }

    /**
     * No extra tracking arguments for this page.
     */
    @Override
    public HashMap<String, String> getUTPageArgs() {
        if (AndroidInstantRuntime.support(
                $ipChange, "30096") ) {
            return (HashMap<String, String>) $ipChange.ipc$dispatch(
                    "30096", new Object[]{this});
        }
        return null;
    }

    @Override
    @NonNull
    public String getUTPageName() {
        if (AndroidInstantRuntime.support(
                $ipChange, "30098") ) {
            return (String) $ipChange.ipc$dispatch(
                    "30098", new Object[]{this});
        }
        return null;
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        if (AndroidInstantRuntime.support(
                $ipChange, "30099") ) {
            return (String) $ipChange.ipc$dispatch(
                    "30099", new Object[]{this});
        }
        return null;
    }
}
