/*
 * A horizontal LinearLayout that shows a title text between an optional left image and an optional
 * right image. The layout must hold three children in this order: left image, text, right image.
 * All three are hidden once inflation finishes. setTitle, setLeftImg and setRightImg show or hide
 * them, and the image setters also set the gap margin that onMeasure subtracts. When the parent
 * gives an exact width, onMeasure caps the text's max width so the text cannot push the visible
 * images out.
 */
package com.yunos.tvhelper.ui.app.uielem.titleelem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.dalroria.android.R;

public class TitleElemView_title extends LinearLayout {
    private String tag() {
        return Logger2.tag(this);
    }

    // ===========================================================
    // Field
    // ===========================================================

    private TextView mTextView;
    private ImageView mLeftImgView;
    private ImageView mRightImgView;

    // ===========================================================
    // Constructor
    // ===========================================================

    public TitleElemView_title(Context context) {
        super(context);
        constructor();
    }

    public TitleElemView_title(Context context, AttributeSet attrs) {
        super(context, attrs);
        constructor();
    }

    public TitleElemView_title(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        constructor();
    }

    /**
     * All three constructors share this setup. Turning off baseline alignment stops the row from
     * aligning its children on text baselines.
     */
    private void constructor() {
        setOrientation(LinearLayout.HORIZONTAL);
        setBaselineAligned(false);
    }

    // ===========================================================
    // Override
    // ===========================================================

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children are found by index, so the text must sit at index 1 and the images at 0 and 2,
        // or the casts throw ClassCastException. GONE means a hidden child takes no space until a
        // setter shows it.
        mTextView = (TextView) this.getChildAt(1);
        mTextView.setVisibility(View.GONE);

        mLeftImgView = (ImageView) this.getChildAt(0);
        mLeftImgView.setVisibility(View.GONE);

        mRightImgView = (ImageView) this.getChildAt(2);
        mRightImgView.setVisibility(View.GONE);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        // with an exact width, the title text gets whatever the visible images leave
        if (MeasureSpec.EXACTLY == widthMode && width > 0) {
            if (mLeftImgView.getVisibility() == View.VISIBLE) {
                // The image is measured with an UNSPECIFIED width to get its natural width before
                // the row's own pass, and its gap margin is added on. Example: exact width 600, a
                // 48-wide left image with a 16 gap and a 40-wide right image with a 16 gap leave
                // 600 - 64 - 56 = 480 for the text.
                mLeftImgView.measure(MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED), heightMeasureSpec);

                int imgW = mLeftImgView.getMeasuredWidth();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLeftImgView.getLayoutParams();
                imgW += lp.rightMargin;

                width -= imgW;
            }

            if (mRightImgView.getVisibility() == View.VISIBLE) {
                mRightImgView.measure(MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED), heightMeasureSpec);

                int imgW = mRightImgView.getMeasuredWidth();
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRightImgView.getLayoutParams();
                imgW += lp.leftMargin;

                width -= imgW;
            }

            // Only the text's max width changes here, and super.onMeasure still lays out every
            // child. In other width modes the text keeps whatever max width was last set.
            mTextView.setMaxWidth(width);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // ===========================================================
    // Public
    // ===========================================================

    public void setTitle(String title) {
        // A title that fails isValidStr hides the text view, and its previous text is left in
        // place.
        if (StringUtils2.isValidStr(title)) {
            mTextView.setText(title);
            mTextView.setVisibility(View.VISIBLE);
        } else {
            mTextView.setVisibility(View.GONE);
        }
    }

    public void setTitleColor(int textColorResId) {
        // Takes a color resource id and loads it as a ColorStateList, so colors that depend on
        // view state apply.
        mTextView.setTextColor(this.getResources().getColorStateList(textColorResId));
    }

    public void setLeftImg(int imgResId) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mLeftImgView.getLayoutParams();

        // -1 means no image: the view is hidden and its gap is set to 0, so onMeasure reserves
        // nothing for it. Any other id shows the image, with the titlebar_title_gap dimension as
        // the margin facing the text.
        if (imgResId != -1) {
            mLeftImgView.setImageResource(imgResId);
            mLeftImgView.setVisibility(View.VISIBLE);
            lp.rightMargin = this.getResources().getDimensionPixelOffset(R.dimen.titlebar_title_gap);
        } else {
            mLeftImgView.setVisibility(View.GONE);
            lp.rightMargin = 0;
        }
    }

    public void setRightImg(int imgResId) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mRightImgView.getLayoutParams();

        // Mirrors setLeftImg, but uses the left margin, which is the side facing the text.
        if (imgResId != -1) {
            mRightImgView.setImageResource(imgResId);
            mRightImgView.setVisibility(View.VISIBLE);
            lp.leftMargin = this.getResources().getDimensionPixelOffset(R.dimen.titlebar_title_gap);
        } else {
            mRightImgView.setVisibility(View.GONE);
            lp.leftMargin = 0;
        }
    }
}
