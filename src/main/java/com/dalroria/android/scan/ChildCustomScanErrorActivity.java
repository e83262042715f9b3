/*
 * Shows a fixed result page for a scan that could not be handled. It disables the page frame,
 * inflates the error layout and sets up the title bar, whose back button closes the page, and it
 * reports itself to analytics as page_scan_error.
 */
package com.dalroria.android.scan;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IUTBase;
import com.dalroria.android.R;
import com.dalroria.android.widget.TitleBarPortrait;

import java.util.HashMap;

public class ChildCustomScanErrorActivity extends ChildBaseActivity {
    private TitleBarPortrait errorTitleBar;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.pageFrame.setFrameEnabled(false);
        setContentView(R.layout.activity_scan_error);
        initView();
    }

    private void initView() {
        this.errorTitleBar = (TitleBarPortrait) findViewById(R.id.errorTitleBar);
        // Passes 8, the value of View.GONE, to both right-image visibility setters.
        this.errorTitleBar.setImageRightVis(8);
        this.errorTitleBar.setImageRightTowVis(8);
        this.errorTitleBar.setTitle("扫描结果");
        this.errorTitleBar.setOnBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ChildCustomScanErrorActivity.this.onBackPressed();
            }
        });
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        // The page SPM is the site constant, a dot, then page_scan_error.
        return IUTBase.SITE + "." + getUTPageName();
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return new HashMap<>();
    }

    @Override
    @NonNull
    public String getUTPageName() {
        return "page_scan_error";
    }
}
