/*
 * Bottom-menu fragment whose title text size, title colour and dismiss listener are set by callers
 * before it is shown. The size and colour are applied to the title view when the view is created.
 * The content view's width is refitted on creation and again on every configuration change. Its
 * onDismiss runs the parent's handling first and then forwards to the registered listener.
 */
package com.youku.usercenter.passport.ucc;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.utils.ElderUtil;
import com.ali.user.mobile.utils.ScreenUtil;
import com.youku.usercenter.passport.util.MiscUtil;
import com.dalroria.android.R;

public class PassportBottomMenuFragment extends BottomMenuFragment implements DialogInterface.OnDismissListener {

    private static final String TAG = "PassportBottomMenuFragment";
    DialogInterface.OnDismissListener mDismissListener;
    private View mDialog;
    private View mContentView;
    private float mTitleTextSize;
    private int mTitleTextColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDialog = super.onCreateView(inflater, container, savedInstanceState);
        // Zero means no colour was set, so the parent's title colour stays; likewise a size of
        // zero or less leaves the default. Both setters must run before onCreateView to take
        // effect.
        if (mTitleTextColor != 0) {
            mTitleView.setTextColor(mTitleTextColor);
        }
        if (mTitleTextSize > 0) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        }
        // Kept in a field so that onConfigurationChanged can refit the same view.
        mContentView = mDialog.findViewById(R.id.passport_dialog_content_view);
        MiscUtil.adapterLoginFragmentWidth(mContentView);
        return mDialog;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        mDismissListener = listener;
    }

    public void setTitleTextSize(float sp) {
        // The value passes through pxTodip, which returns an int, and back through dip2px, so
        // fractional dips are dropped. In elder mode the whole-dip value is first scaled by
        // ElderUtil.getScaleSize. The result is stored as pixels to match COMPLEX_UNIT_PX in
        // onCreateView.
        int pv = ScreenUtil.pxTodip(DataProviderFactory.getApplicationContext(), sp);
        if (DataProviderFactory.getDataProvider().enableElder())
            mTitleTextSize = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), ElderUtil.getScaleSize(pv));
        else
            mTitleTextSize = ScreenUtil.dip2px(DataProviderFactory.getApplicationContext(), pv);
    }

    public void setTitleTextColor(int color) {
        mTitleTextColor = color;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Parent handling runs first, then the listener if one was set.
        super.onDismiss(dialog);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        MiscUtil.adapterLoginFragmentWidth(mContentView);
    }
}
