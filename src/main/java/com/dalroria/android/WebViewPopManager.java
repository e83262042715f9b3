/*
 * Builds a small popup menu, anchored to the fragment's more button, with two actions: copy the
 * page URL or open it in the system browser. Each action calls back through OnPopItemClickListener
 * and then dismisses the popup; the browser action also finishes the activity. Views are injected
 * when the manager is constructed, so the popup is ready before togglePopup is called.
 */
package com.dalroria.android;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.draralor.utils.DeviceInfo;
import com.draralor.utils.Util;

public class WebViewPopManager {

    @InjectView(R.id.webViewMoreCopyImg)
    public ImageView webViewMoreCopyImg;
    @InjectView(R.id.webViewMoreInSystemImg)
    public ImageView webViewMoreInSystemImg;
    @InjectView(R.id.webViewMoreCopyTxt)
    public TextView webViewMoreCopyTxt;
    @InjectView(R.id.webViewMoreInSystemTxt)
    public TextView webViewMoreInSystemTxt;

    private Activity activity;
    private PopupWindow popupWindow;

    private OnPopItemClickListener listener;

    public static WebViewPopManager create(Activity activity) {
        return new WebViewPopManager(activity);
    }

    private WebViewPopManager(Activity activity) {
        this.activity = activity;

        initPopup();
    }

    private void initPopup() {
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_more_popup, null);
        ButterKnife.inject(this, view);
        // Sized to wrap its content. Being outside-touchable and focusable, with a background
        // drawable set, lets a tap outside or the back key dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void togglePopup(View v) {

        if (null != popupWindow) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                int width;
                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    width = DeviceInfo.HEIGHT;
                } else {
                    width = DeviceInfo.WIDTH;
                }
                int offset = Util.dpToPx(55.0F);
                try {
                    // The x offset is -(width - anchorX + offset). With width 1920, the anchor at
                    // x 1800 and an offset of 165 px, it is -(1920 - 1800 + 165) = -285, which
                    // places the popup left of the anchor. A failure to show is ignored.
                    popupWindow.showAsDropDown(v, -(width - (int)v.getX() + offset), 0);
                }catch (Exception e){}
            }
        }
    }

    @OnClick(R.id.webViewMoreCopyImg)
    public void onCopy(){
        if (listener != null) {
            listener.copyUrl();
        }
        // The popup is dismissed even when no listener is set.
        popupWindow.dismiss();
    }

    @OnClick(R.id.webViewMoreInSystemImg)
    public void goSystemBrowser(){
        if (listener != null) {
            listener.openInSystemBrowser(activity);
        }
        popupWindow.dismiss();
        // The activity is finished after the listener hands off to the browser, closing the web
        // screen.
        activity.finish();
    }

    public void setOnPopItemClickListener(OnPopItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by WebViewFragment, which copies or opens its recorded url.
     */
    public static interface OnPopItemClickListener {
        void copyUrl();
        void openInSystemBrowser(Activity activity);
    }
}
