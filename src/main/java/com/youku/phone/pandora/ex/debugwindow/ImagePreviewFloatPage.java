/*
 * Shows a floating page that loads the image whose address arrives in the page bundle under "url".
 * It closes on its close button or on Back, Home or Recents. It sets no layout params or drag
 * handling of its own, so the base page's defaults apply.
 */
package com.youku.phone.pandora.ex.debugwindow;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.didichuxing.doraemonkit.ui.base.BaseFloatPage;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.phone.pandora.ex.R;

public class ImagePreviewFloatPage extends BaseFloatPage {
    protected WindowManager mWindowManager;

    private TUrlImageView tUrlImageView;

    @Override
    protected View onCreateView(Context context, ViewGroup rootView) {
        return LayoutInflater.from(context).inflate(R.layout.layout_simple_fragment_show_img_view,rootView, false);
    }

    @Override
    protected void onViewCreated(View rootView) {
        super.onViewCreated(rootView);
        rootView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tUrlImageView = (TUrlImageView) rootView.findViewById(R.id.show_img);
        // The bundle is read once here, so the image is fixed when the view is created; a "url"
        // string must be present for the view to have anything to load.
        Bundle b = getBundle();
        String imgUrl = b.getString("url");
        tUrlImageView.setImageUrl(imgUrl);
    }

    /**
     * Intercept the Back key
     *
     * @return true if intercepted, otherwise false
     */
    @Override
    protected boolean onBackPressed() {
        finish();
        return true;
    }

    @Override
    public void onHomeKeyPress() {
        finish();
    }

    @Override
    public void onRecentAppKeyPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
