/*
 * Shows a full-screen overlay with a sliding panel inside an activity's content frame, with
 * layout, content setup, data loading and duration supplied by subclasses. show inflates the views
 * on first use, cancels any pending hide, attaches the layout if needed, calls loadData, then
 * slides the panel to offset 0 and fades the background alpha from 0 to 255. hide slides the panel
 * right by its own width and fades the background out, and the end callback of that fade removes
 * the layout from its parent. The page name and spm set beforehand feed the tracking helpers.
 */
package com.yc.sdk.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.UtTracker;
import com.dalroria.android.R;

import java.util.HashMap;

public class FloatingLayer implements Animator.AnimatorListener, View.OnClickListener, View.OnTouchListener {

    protected ChildTextView mFloatingTitle;
    protected ChildTextView mFloatingTitleSubTitle;
    protected ImageView mFloatingTitleSubImage;
    protected FrameLayout mFloatingTitleArea;

    protected View mLayout;
    protected View mPanel;
    protected ScrollView mScrollView;
    protected LinearLayout mFloatingContent;
    protected LinearLayout mFloatingSecondContent;

    protected Context mContext;

    /**
     * Set by hide so that show can cancel it before its end callback removes a layout that has
     * just been shown again.
     */
    private ObjectAnimator mHideAnimator;

    /**
     * 埋点相关
     */
    protected String mUTPageName;
    /**
     * This is used as the prefix of the exposure spm, and when it is null the prefix becomes the
     * text "null".
     */
    protected String mUTSPM;

    public void setUTPageName(String pageName) {
        mUTPageName = pageName;
    }

    public void setUTPageSPM(String spm) {
        mUTSPM = spm;
    }

    /**
     * 初始化悬浮窗View
     */
    private void initToolWindow(@NonNull FrameLayout parent) {
        mContext = parent.getContext();
        // The parent supplies layout params, but the view is not attached here; show adds it to
        // the frame.
        mLayout = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
        mLayout.setOnClickListener(this);
        mPanel = mLayout.findViewById(R.id.floating_layer_panel);
        // onTouch consumes every event, so taps inside the panel never reach the layout's click
        // handler that hides the overlay.
        mPanel.setOnTouchListener(this);
        mFloatingTitleArea = mPanel.findViewById(R.id.floating_layer_title_area);
        mFloatingTitle = mPanel.findViewById(R.id.floating_layer_title);
        mScrollView = mLayout.findViewById(R.id.floating_scrollView);
        mFloatingContent = mLayout.findViewById(R.id.floating_layer_container);
        mFloatingSecondContent = mLayout.findViewById(R.id.floating_layer_second_container);
        mFloatingTitleSubImage = mPanel.findViewById(R.id.floating_layer_title_sub_image);
        mFloatingTitleSubImage.setOnClickListener(this);
        mFloatingTitleSubTitle = mPanel.findViewById(R.id.floating_layer_title_sub_title);
        // This runs once, after all view fields are bound, so subclass code can use them.
        initContent();
    }

    /**
     * 初始化内容，子类重写
     */
    protected void initContent() {
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FrameLayout root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        // Only the first show inflates the views. Later calls reuse them, and mContext keeps the
        // first activity's context even when another activity is passed.
        if (mPanel == null) {
            initToolWindow(root);
        }
        // cancel() also fires onAnimationEnd, which would remove mLayout, so the listener is
        // removed first.
        if (mHideAnimator != null) {
            mHideAnimator.removeListener(this);
            mHideAnimator.cancel();
            mHideAnimator = null;
        }
        if (root.indexOfChild(mLayout) < 0) {
            // The layout is detached from any previous parent first, since addView throws for a
            // view that already has one.
            remove();
            root.addView(mLayout);
        }

        loadData();
        // The panel animates from its current offset. After hide, that offset is its width to the
        // right.
        mPanel.animate().translationX(0).setDuration(getDuration()).start();
        // The fade-in always restarts from 0, even if a hide fade was partway through.
        ObjectAnimator.ofInt(mLayout.getBackground(), "alpha", 0, 255).setDuration(getDuration()).start();
    }

    /**
     * 子类重写，自定义悬浮窗布局
     *
     * @return 布局ID
     */
    protected int getLayoutId() {
        return R.layout.child_base_floating_layer;
    }

    protected void loadData() {
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Only hide's animator registers this listener, so this removal happens only when a hide
        // finishes.
        if (mLayout != null) {
            ViewParent parent = mLayout.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mLayout);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The layout's listener and the title image's listener both arrive here, told apart by
        // view id.
        if (R.id.floating_layer_bg == id) {
            hide();
        } else if (R.id.floating_layer_title_sub_image == id) {
            doClickTitleImage();
        }
    }

    /**
     * Subclasses may override this to do something other than hide.
     */
    protected void doClickTitleImage() {
        hide();
    }

    public void hide() {
        // When show has never initialized the views, hide does nothing.
        if (mPanel != null) {
            // The panel slides right by its own width, so a 600 px panel ends at translationX 600.
            mPanel.animate().translationX(mPanel.getWidth()).setDuration(getDuration()).start();
            ObjectAnimator animator = ObjectAnimator.ofInt(mLayout.getBackground(), "alpha", 255, 0);
            animator.setDuration(getDuration());
            animator.addListener(this);
            mHideAnimator = animator;
            animator.start();
        }
    }

    protected int getDuration() {
        // This duration is used for both the slide and the fade, in both directions.
        return 200;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    protected void remove() {
        if (mLayout != null && mLayout.getParent() != null && mLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) mLayout.getParent()).removeView(mLayout);
        }
    }

    protected void reportShownUt(String spmSuffix, HashMap<String, String> param){
        // A map passed in is changed in place by the added spm entry.
        if (param == null) {
            param = new HashMap<>();
        }
        // For example, spm "a.b" with suffix "list" gives "a.b.list".
        param.put("spm", mUTSPM + "." + spmSuffix);
        ServiceManager.getService(IUTBase.class).utSendExposure(mUTPageName, "showcontent", param);
    }

    protected void reportClick(String spmSuffix, HashMap<String, String> param) {
        // The split is on literal dots, which are then dropped. Suffix "Item.Close" gives the name
        // "click_ItemClose" and the spm SITE.page.item.close.
        String[] ss = spmSuffix.split("\\.");
        StringBuilder sb = new StringBuilder();
        for (String s : ss) {
            sb.append(s);
        }
        UtTracker.sendClickWithTrackInfo(mUTPageName, "click_" + sb.toString(), IUTBase.SITE + "." + mUTPageName + "." + spmSuffix.toLowerCase(), param);
    }
}
