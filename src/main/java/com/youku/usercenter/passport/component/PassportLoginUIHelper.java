/*
 * Restyles a passport login screen according to two flags read from the host's arguments:
 * transparent mode and intercept mode. The constructor reads the flags and, in intercept mode,
 * sends a local broadcast carrying the cancel-timer action. refreshView fetches the current views
 * from the IPassportLoginUI host, hides the bottom lines in intercept mode, applies backgrounds,
 * title and close-button state, then installs a global layout listener once. That listener drops
 * transparency while the soft keyboard covers the screen and restores the configured mode when it
 * closes.
 */
package com.youku.usercenter.passport.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ali.user.mobile.log.TLogAdapter;
import com.youku.usercenter.passport.api.Passport;
import com.dalroria.android.R;

public class PassportLoginUIHelper {
    private View mFragmentRootView;
    private View mFragmentLoginContentView;
    private View mTitleContentView;
    /**
     * Looked up by id in the root view and may be null; intercept checks for null before using it.
     */
    private View mGuideCloseView;
    private IPassportLoginUI mPassportLoginUI;
    public static final String TAG = "YKLogin"+"."+"PassportLoginUIHelper";
    /**
     * Both flags stay false when the host has no arguments bundle.
     */
    private boolean isStartTransparentPage = false;
    private boolean isInterceptMode =  false;
    /**
     * Broadcast by the constructor only when intercept mode is on.
     */
    private final String ACTION_CANCEL_CLOSE_INTERCEPT_PAGE_DOWN_TIMER = "cancel_close_intercept_page_down_timer";


    public PassportLoginUIHelper(IPassportLoginUI passportLoginUI) {
        this.mPassportLoginUI = passportLoginUI;
        // Flags must be read before the intercept check below, which relies on isInterceptMode.
        initArgs();
        if(isInterceptMode){
            LocalBroadcastManager.getInstance(passportLoginUI.getActivity())
                    .sendBroadcast(new Intent(ACTION_CANCEL_CLOSE_INTERCEPT_PAGE_DOWN_TIMER));
        }
    }

    /**
     * Reads start_transparent_page and start_intercept_login, each defaulting to false when
     * absent.
     */
    private void initArgs(){
        Bundle bundle = mPassportLoginUI.getArguments();
        if(bundle == null){
            return;
        }
        isStartTransparentPage = bundle.getBoolean("start_transparent_page",false);
        isInterceptMode = bundle.getBoolean("start_intercept_login",false);
        TLogAdapter.e(TAG,"isStartTransparentPage:"+isStartTransparentPage+" isInterceptMode:"+isInterceptMode);
    }

    public boolean isStartTransparentPage(){
        return isStartTransparentPage;
    }

    public boolean isInterceptMode(){
        return  isInterceptMode;
    }


    /**
     * Call once the host's views exist; views are re-fetched each time, but the keyboard listener
     * stays bound to the root view captured on the first call.
     */
    public void refreshView() {
        try {
            mFragmentRootView = mPassportLoginUI.getFragmentRootView();
            mFragmentLoginContentView = mPassportLoginUI.getFragmentLoginContentView();
            mTitleContentView = mPassportLoginUI.getTitleContentView();
            // A null root view throws here; the catch logs it and skips all remaining styling.
            mGuideCloseView = mFragmentRootView.findViewById(R.id.login_guide_close);

            View bottomLine = mFragmentRootView.findViewById(R.id.passport_login_btn_line);
            View extendBottomLine = mFragmentRootView.findViewById(R.id.passport_login_bottom_extend_content_line);
            if(isInterceptMode){
                if(bottomLine != null){
                    // INVISIBLE hides the line but keeps its space, so the layout around it does
                    // not shift.
                    bottomLine.setVisibility(View.INVISIBLE);
                }
                if(extendBottomLine != null){
                    extendBottomLine.setVisibility(View.INVISIBLE);
                }
            }
            TLogAdapter.e(TAG,"rootView:"+mFragmentRootView+
                               " contentView:"+mFragmentLoginContentView+
                               " titleView:"+mTitleContentView);

            //需求全屏透明，构造参数需要传入透明这个处理
            transparent(isStartTransparentPage);
            // Runs after transparent; each step reads the fields assigned above.
            intercept(isInterceptMode);
            //构造参数需要传入拦截页面
            onKeyBoardListener();
        }catch (Exception e){
            TLogAdapter.e(TAG,"refreshView error dump",e);
        }
    }

    /**
     * 透明
     * @param isTransparent
     */
    private void transparent(boolean isTransparent){
        // Transparent mode clears both backgrounds; otherwise the root gets the passport
        // background colour and the content view gets the dialog drawable.
        try {
            Context context = mPassportLoginUI.getContext();
            if(context == null){
                TLogAdapter.e(TAG,"transparentPage context is null dump");
                return;
            }
            Resources resources = context.getResources();
            if(isTransparent){//透明模式，设置透明背景
                mFragmentRootView.setBackgroundColor(resources.getColor(android.R.color.transparent));
                mFragmentLoginContentView.setBackgroundColor(resources.getColor(android.R.color.transparent));
            }else{//非透明模式，恢复成默认背景
                mFragmentRootView.setBackgroundColor(resources.getColor(R.color.passport_login_background));
                mFragmentLoginContentView.setBackground(resources.getDrawable(R.drawable.passport_dialog_xmlbg));
            }
        }catch (Exception e){
            TLogAdapter.e(TAG,"transparentPage error dump",e);
        }
    }

    /**
     * Outside intercept mode the title shows and the close view hides; in intercept mode the title
     * hides and the close view becomes the only way out.
     */
    private void intercept(boolean isInterceptMode){
        try {
            if(!isInterceptMode){//非拦截登录模式
                mTitleContentView.setVisibility(View.VISIBLE);
                if(mGuideCloseView != null) {
                    mGuideCloseView.setVisibility(View.GONE);
                }
            }else{
                mTitleContentView.setVisibility(View.GONE);
                // Without a close view the title is still hidden, but no exit button is wired.
                if(mGuideCloseView == null){
                    return;
                }
                mGuideCloseView.setVisibility(View.VISIBLE);
                mGuideCloseView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clears the intercept-page flag in Passport before finishing the host
                        // activity.
                        Passport.setLoadInterceptPage(false);
                        Activity activity = mPassportLoginUI.getActivity();
                        if(activity == null){
                            return;
                        }
                        activity.finish();
                    }
                });
            }
        }catch (Exception e){
            TLogAdapter.e(TAG,"hideTitlebar error dump",e);
        }
    }

    /**
     * Non-null once installed; onKeyBoardListener uses it as a guard so repeated refreshView calls
     * add no second listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener;

    /**
     * 键盘挤压登录布局解决方案
     */
    private void onKeyBoardListener() {
        try {
            if (mOnGlobalLayoutListener != null) {
                return;
            }
            final View fragmentRootView = mFragmentRootView;
            mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    View rootView = fragmentRootView.getRootView();
                    Rect r = new Rect();
                    rootView.getWindowVisibleDisplayFrame(r);
                    // heightDiff is the part of the screen below the visible frame; with a height
                    // of 2000 and frame bottom 1200, 800 > 300 means the keyboard is open, while
                    // frame bottom 1900 gives 100, treated as closed.
                    int screenHeight = rootView.getRootView().getHeight();
                    int heightDiff = screenHeight - (r.bottom);
                    boolean isKeyboardOpened = heightDiff > screenHeight * 0.15; // 0.15 ratio is perhaps enough to determine keypad height.
                    TLogAdapter.e(TAG, "refreshView isKeyboardOpened:" + isKeyboardOpened);
                    //键盘弹出，取消透明
                    if (isKeyboardOpened) {
                        // Runs on every layout pass, so backgrounds switch back and forth as the
                        // keyboard appears and disappears.
                        transparent(false);
                    }else{//键盘隐藏，恢复原来的设置
                        transparent(isStartTransparentPage);
                    }

                }

            };
            final ViewTreeObserver.OnGlobalLayoutListener listener = mOnGlobalLayoutListener;
            // Adds the listener now if already attached; the attach listener below re-adds it on
            // each later attach and removes it on detach.
            if (fragmentRootView.isAttachedToWindow()) {
                fragmentRootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
            }
            fragmentRootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    v.getViewTreeObserver().addOnGlobalLayoutListener(listener);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
                }
            });
        } catch (Exception e) {
            TLogAdapter.e(TAG, "onKeyBoardListener error dump", e);
        }
    }


}
