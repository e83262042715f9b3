/*
 * Shows an ad label made of an optional logo image and a title line, inflated once at construction
 * into this frame. The size and color setters only store values: they take effect on the next
 * updateLayout or updateView call, so set them first. updateView records the DSP name, logo URL
 * and sub-name. It starts an asynchronous logo load when a URL is given and sizes the logo view.
 * It then builds the title text and applies the stored text size and color.
 */
package com.youku.xadsdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.phenix.intf.b_2;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.e_2;
import com.dalroria.android.R;

/**
 * 广告标示
 */
public class AdDspView extends FrameLayout {

    private TextView mDisplayText;
    private int mLogoWidth;
    private int mLogoHeight;
    /**
     * Text color applied by updateLayout and updateView; white unless setTextColor changes it.
     */
    private int mTextColor = Color.WHITE;
    /**
     * Zero means unset: the title then keeps the size from the inflated layout, and logo sizing in
     * updateView falls back to this value.
     */
    private float mTextSize;
    private ImageView mLogoView;
    private String mDspDisplayName;
    private String mSubDspDisplayName;
    private String mLogoUrl;

    public AdDspView(Context context) {
        super(context);
        initView();
    }

    public AdDspView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Pixel width of the logo; applied only when both width and height are positive, otherwise
     * updateView derives both from the text size.
     */
    public void setLogoWidth(int logoWidthPx) {
        mLogoWidth = logoWidthPx;
    }

    public TextView getDisplayText() {
        return mDisplayText;
    }

    public void setLogoHeight(int logoHeightPx) {
        mLogoHeight = logoHeightPx;
    }

    public void setTextSizePx(float sizePx) {
        mTextSize = sizePx;
    }

    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    private void initView() {
        // Inflating with a null parent drops the root's layout attributes, so addView gives the
        // root this FrameLayout's default match-parent params.
        View dspInfoLayout = LayoutInflater.from(getContext()).inflate(R.layout.xadsdk_layout_ad_dsp_info, null);
        mLogoView = dspInfoLayout.findViewById(R.id.xadsdk_ad_dsp_logo);
        mDisplayText = dspInfoLayout.findViewById(R.id.xadsdk_ad_dsp_title);
        addView(dspInfoLayout);
    }

    public void updateLayout() {
        // Writes the stored size into the logo's existing layout params, and only when both
        // dimensions have been set to positive values.
        if (null != mLogoView && mLogoWidth > 0 && mLogoHeight > 0) {
            ViewGroup.LayoutParams layoutParams = mLogoView.getLayoutParams();
            layoutParams.width = mLogoWidth;
            layoutParams.height = mLogoHeight;
        }

        if (null == mDisplayText) {
            return;
        }

        if (mTextSize > 0) {
            mDisplayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        mDisplayText.setTextColor(mTextColor);
    }

    public void updateView(final String dspDisplayName, String logoUrl, String subDspDisplayName) {
        mLogoUrl = logoUrl;
        mDspDisplayName = dspDisplayName;
        mSubDspDisplayName = subDspDisplayName;

        if (!TextUtils.isEmpty(mLogoUrl)) {
            // The first listener shows the drawable only when it is present, iJ() is false and
            // both intrinsic dimensions are positive. The second listener hides the logo.
            b_2.a().a_12(mLogoUrl).b(new IPhenixListener<e_2>() {
                    @Override
                    public boolean onHappen(e_2 event) {
                        if (null != event && null != event.a()
                                && !event.iJ()
                                && event.a().getIntrinsicWidth() > 0
                                && event.a().getIntrinsicHeight() > 0) {
                            mLogoView.setImageDrawable(event.a());
                            mLogoView.setVisibility(VISIBLE);
                        }
                        return true;
                    }
                }).a(new IPhenixListener<a_2>() {
                    @Override
                    public boolean onHappen(a_2 event) {
                        mLogoView.setVisibility(GONE);
                        return false;
                    }
                }).a_6();

                // Without an explicit logo size the logo becomes a square with the text size as
                // its side; for example 24.6f px gives 24x24. With no text size either, both
                // become 0.
                if (mLogoWidth <= 0 || mLogoHeight <= 0) {
                    mLogoWidth = (int) mTextSize;
                    mLogoHeight = (int) mTextSize;
                }
            ViewGroup.LayoutParams layoutParams = mLogoView.getLayoutParams();
            layoutParams.width = mLogoWidth;
            layoutParams.height = mLogoHeight;
        } else {
            mLogoView.setVisibility(GONE);
        }

        // Title rules, traced: name "Foo" and sub "Bar" gives "Foo广告·Bar". Empty name with a logo
        // URL and sub "Bar" gives "广告·Bar". Only sub "Bar广告" gives "Bar广告". All empty gives "广告".
        StringBuffer displayText = new StringBuffer();
        if (!TextUtils.isEmpty(mDspDisplayName)) {
            displayText.append(mDspDisplayName);
            // The suffix is added only when the name does not already contain it, so "Foo广告" is
            // not doubled.
            if (!mDspDisplayName.contains("广告")) {
                displayText.append("广告");
            }
        }

        // A logo with no name still gets the bare suffix, so the sub-name is then joined after a
        // separator rather than standing first.
        if (TextUtils.isEmpty(displayText) && !TextUtils.isEmpty(mLogoUrl)) {
            displayText.append("广告");
        }

        if (!TextUtils.isEmpty(mSubDspDisplayName)) {
            if (TextUtils.isEmpty(displayText)) {
                displayText.append(mSubDspDisplayName);
                if (!mSubDspDisplayName.contains("广告")) {
                    displayText.append("广告");
                }
            } else {
                displayText.append("·");
                displayText.append(mSubDspDisplayName);
            }
        }

        // Guarantees the label is never blank even when every input is empty.
        if (TextUtils.isEmpty(displayText)) {
            displayText.append("广告");
        }

        mDisplayText.setText(displayText.toString());

        if (mTextSize > 0) {
            mDisplayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        mDisplayText.setTextColor(mTextColor);
    }

}
