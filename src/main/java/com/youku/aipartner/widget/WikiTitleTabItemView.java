/*
 * A single tab in a horizontal tab indicator, showing an icon, a title and a ring view. On the
 * indicator's selection callbacks it grows the icon, enlarges and bolds the title and shows the
 * ring, and when the indicator defines gradient colors it paints the title through a gradient
 * span. initView must run with the owning indicator before bindData or the selection callbacks,
 * since they use the views and settings it stores. Clicks switch the indicator's ViewPager and
 * notify its tab listener, and bindData attaches tracking parameters to the view.
 */
package com.youku.aipartner.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.util.LogUtils2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.aipartner.dto.WikiIndicatorDto;
import com.youku.aipartner.utils.TrackUtils;
import com.youku.arch.util.ViewUtils;
import com.dalroria.android.R;

import java.util.HashMap;

public class WikiTitleTabItemView extends LinearLayout implements WikiTitleTabIndicator.ItemSelectListener {
    protected WikiTitleTabIndicator indicator;
    protected TextView mTextView;
    private TUrlImageView mImageView;

    protected int mPosition;
    protected ValueAnimator smallToBig;
    protected ValueAnimator bigToSmall;
    protected boolean isSelected = false;
    protected String mText;

    private View ringView;
    private int smallSize;
    private int bigSize;

    public WikiTitleTabItemView(Context context) {
        super(context);
    }

    public WikiTitleTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WikiTitleTabItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A color of 0 counts as unset, so gradient text needs an indicator with both default colors
     * nonzero.
     */
    protected boolean hasGradientText() {
        return this.indicator != null && this.indicator.getGradientTextStartColorDef() != 0 && this.indicator.getGradientTextEndColorDef() != 0;
    }

    public void setText(String text) {
        mText = text;
        mTextView.setText(text);
    }

    public TextView getTextView() {
        return mTextView;
    }

    public void initView(WikiTitleTabIndicator indicator) {
        // Icon sizes become pixels here; at density 3.0 the small size is 168 px and the big one
        // 204 px.
        this.smallSize = dp2px(56.0F);
        this.bigSize = dp2px(68.0F);
        this.indicator = indicator;
        this.mTextView = findTextView();
        this.mImageView = findImageView();
        this.ringView = findViewById(R.id.wiki_tab_ring);

        this.mTextView.setGravity(Gravity.CENTER);
        this.mTextView.setIncludeFontPadding(false);
        // The indicator's text size is applied in raw pixel units, so it must already be in px.
        this.mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, indicator.getTextSizeDef());
        this.mTextView.setPadding(0, 0, 0, 0);
        this.setOnClickListener(mTabOnClickListener);
    }


    public TextView findTextView() {
        return (TextView) findViewById(R.id.wiki_tab_title);
    }

    public TUrlImageView findImageView() {
        // Until initView caches the result, every call searches the view tree again.
        if (this.mImageView != null) {
            return this.mImageView;
        } else {
            return (TUrlImageView) this.findViewById(R.id.wiki_tab_img);
        }
    }

    protected boolean hasImage() {
        return false;
    }

    public boolean needUpdate(Object o) {
        return true;
    }

    public void bindData(int position, Object data) {
        // data must be a WikiIndicatorItemDto or the cast throws ClassCastException.
        WikiIndicatorDto.WikiIndicatorItemDto itemDto = (WikiIndicatorDto.WikiIndicatorItemDto) data;
        String name = itemDto.typeName;
        setText(name);
        mTextView.setText(name);
        mImageView.setImageUrl(itemDto.icon);
        HashMap<String, String> param_monitor = new HashMap<String, String>();
        param_monitor.put("arg1", "a2h05.28793474");
        param_monitor.put("spm", "a2h05.28793474.baikefenlei.choosefenlei");
        JSONObject track_info = new JSONObject();
        // The tracked position is one-based, so position 2 with name Drama yields 3:Drama.
        track_info.put("choosefenlei", (position + 1) + ":" + name);
        param_monitor.put("track_info", track_info.toJSONString());
        TrackUtils.setTrackerTag(this,param_monitor);
    }

    public void sendClickTracker(int from, int to){

    }




    public WikiTitleTabIndicator getIndicator(){
        return this.indicator;
    }


    /**
     * Zero colors fall back to the indicator defaults, and the colors used are recorded so
     * setTextGradientColors can skip repeating them; the span covers the whole text.
     */
    public SpannableStringBuilder getRadiusGradientSpan(String text, int startColor, int endColor) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);
        if (startColor == 0 || endColor == 0) {
            startColor = indicator.getGradientTextStartColorDef();
            endColor = indicator.getGradientTextEndColorDef();
        }
        this.mCurrentStartColor = startColor;
        this.mCurrentEndColor = endColor;
        GradientSpan gradientSpan = new GradientSpan(mCurrentStartColor, mCurrentEndColor);

        spannableString.setSpan(gradientSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Colors onSelected passes on; at 0 the indicator defaults are used.
     */
    protected int startColor = 0;
    protected int endColor = 0;
    /**
     * Colors last painted into the title; onUnSelected resets them to 0 so the next gradient is
     * not skipped as unchanged.
     */
    private int mCurrentStartColor = 0;
    private int mCurrentEndColor = 0;

    /**
     * Recolors the title only while it is selected and shows gradient text; otherwise the new
     * colors are dropped, and the next onSelected uses the startColor and endColor fields instead.
     */
    public void setTextGradientColors(int startColor, int endColor) {
        if (indicator == null) return;
        if (startColor == 0 || endColor == 0) {
            startColor = indicator.getGradientTextStartColorDef();
            endColor = indicator.getGradientTextEndColorDef();
        }
        if (mCurrentStartColor == startColor && mCurrentEndColor == endColor) return;
        if (isSelected && mTextView != null && hasGradientText() && !TextUtils.isEmpty(mText)) {
            mTextView.setText(getRadiusGradientSpan(mText, startColor, endColor));
        }
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onSelected() {
        if (!isSelected) {
            isSelected = true;
            if (indicator.ableTextAnim) {
                int sizeDef = indicator.mTextSizeDef;
                int sizeSelected = indicator.mTextSizeSelected;

                setImgSize(bigSize);

                ViewUtils.showView(this.ringView);
                getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeSelected);
                getTextView().getPaint().setFakeBoldText(true);
            }

            if (mTextView != null && hasGradientText()) {
                if (!TextUtils.isEmpty(mText)) {
                    mTextView.setText(getRadiusGradientSpan(mText, startColor, endColor));
                }
            }
        }
    }

    /**
     * Edits the icon's existing layout params and sets them back so the view requests a new
     * layout; the icon must already have layout params from its parent.
     */
    private void setImgSize(int size) {
        ViewGroup.LayoutParams imgParams = findImageView().getLayoutParams();
        imgParams.height = size;
        imgParams.width = size;
        findImageView().setLayoutParams(imgParams);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onUnSelected() {
        // Runs only on a selected-to-unselected transition; the ring is hidden even when
        // ableTextAnim is off, although onSelected shows it only when it is on.
        if (isSelected) {
            isSelected = false;
            if (indicator.ableTextAnim) {
                int sizeSelected = indicator.mTextSizeSelected;
                int sizeDef = indicator.mTextSizeDef;

                setImgSize(smallSize);

                getTextView().getPaint().setFakeBoldText(false);
                getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeDef);
            }
            // Drop the gradient span and show plain text again
            if (mTextView != null && mTextView.getText() instanceof SpannedString) {
                if (!TextUtils.isEmpty(mText)) {
                    // Clearing the recorded colors lets a later setTextGradientColors call with
                    // the same colors paint again.
                    mCurrentStartColor = 0;
                    mCurrentEndColor = 0;
                    mTextView.setText(mText);
                }
            }

            ViewUtils.hideView(this.ringView);
        }
    }


    public int getMainRight() {
        return this.getRight();
    }


    public int getMainWidth() {
        return this.getWidth();
    }

    /**
     * Finds the tab's index among the container's children and ignores a click on the already
     * clicked position. mIsClicked and mClickedPosition are updated before the ViewPager moves,
     * and the tab listener is told even when there is no ViewPager or the page already matches.
     */
    protected OnClickListener mTabOnClickListener = new OnClickListener() {
        public void onClick(View v) {
            LogUtils2.d("YKTitleTabIndicator" ,"position = " + indicator.mContainer.indexOfChild(v) + " is clicked");
            if (indicator == null) {
                return;
            }
            int position = indicator.mContainer.indexOfChild(v);
            if (position == indicator.mClickedPosition) {
                return;
            }
            indicator.mIsClicked = true;
            indicator.mClickedPosition = position;

            // The tracker call and page change run only when the ViewPager shows a different page,
            // for example current page 1 and a click on tab 3.
            if (indicator.mViewPager != null && (indicator.mViewPager.getCurrentItem() != indicator.mClickedPosition)) {
                sendClickTracker(indicator.mViewPager.getCurrentItem(),indicator.mClickedPosition);
                indicator.mViewPager.setCurrentItem(indicator.mClickedPosition, indicator.enableSmoothScroll);
            }

            if (indicator.mOnTabClickListener != null) {
                indicator.mOnTabClickListener.onTabClick(v,indicator.mClickedPosition);
            }
        }
    };
    private int dp2px(float dpValue) {
        float scale = this.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel: 68 dp at density 2.625 is
        // 178.5, plus 0.5 gives 179.
        return (int)(dpValue * scale + 0.5F);
    }

    /**
     * Draws the spanned text with a linear gradient shader.
     */
    public class GradientSpan extends ReplacementSpan {
        private int startColor;
        private int endColor;
        /**
         * Text width measured in getSize and reused by draw as the gradient's horizontal extent,
         * so draw relies on getSize having run for the same text.
         */
        private int mSize;

        LinearGradient gradient = null;

        public GradientSpan(int startColor, int endColor) {
            this.startColor = startColor;
            this.endColor = endColor;
        }

        /**
         * Copies the paint's own font metrics into fm so the replaced text keeps the normal line
         * height, and returns the width truncated to whole pixels.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            mSize = (int) paint.measureText(text, start, end);
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            if (fm != null) {
                fm.top = fmPaint.top;
                fm.ascent = fmPaint.ascent;
                fm.descent = fmPaint.descent;
                fm.bottom = fmPaint.bottom;
            }
            return mSize;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {

            // The shader is rebuilt on each draw, spanning from the canvas origin to the text
            // width and height, with CLAMP extending the edge colors beyond that box; without an
            // indicator the shader is cleared and the paint's plain color is used.
            if (indicator != null) {
                gradient = null;
                gradient = new LinearGradient(0, 0, mSize, paint.descent() - paint.ascent(),
                        startColor, endColor, Shader.TileMode.CLAMP);
                paint.setShader(gradient);
            } else {
                gradient = null;
                paint.setShader(null);
            }
            canvas.drawText(text, start, end, x, y, paint);
        }
    }
}
