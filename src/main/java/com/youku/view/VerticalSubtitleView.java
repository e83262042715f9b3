/*
 * Holds four subtitle text views (top, single, first, second) inflated from a left or right
 * layout, and sizes and positions them for full-screen or windowed playback. changeScreenMode is
 * the entry point: full screen reads the stored font setting through getFontModeFromUI and hands
 * the resulting mode to changeFontSizeMode, which sets text sizes, margins and widths, while
 * windowed mode applies fixed window dimensions instead. mIsFullScreen, mFontSizeMode and mIsMovie
 * are shared across these calls, and mIsMovie only takes effect on the next screen-mode or
 * font-mode change, so setIsMovie belongs before them. dismissAll blanks and hides all four views.
 */
package com.youku.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.youku.player.util.PreferenceUtils;
import com.dalroria.android.R;

public class VerticalSubtitleView extends RelativeLayout {

    private static final String TAG = "VerticalSubtitleView";

    /**
     * References into the inflated layout; every sizing method casts their layout params to
     * RelativeLayout.LayoutParams, so their parent in the layout files must be a RelativeLayout.
     */
    private TextView mSingleTextView;
    private TextView mFirstTextView;
    private TextView mSecondTextView;
    private TextView mTopTextView;
    /**
     * Set only by changeScreenMode and read only by resolveTextSize.
     */
    private boolean mIsFullScreen; // 全屏还是小窗的标识
    private int mFontSizeMode = 2; // 全屏模式下字体大小的控制变量: 1 大, 2 中, 3 小
    /**
     * Selects the movie margin dimensions; it is read only when changeFontSizeMode or
     * changeScreenMode runs, so the margins applied during construction always use the non-movie
     * values.
     */
    private boolean mIsMovie;

    public VerticalSubtitleView(Context context, int position) {
        super(context);
        init(position);
    }

    public void setIsMovie(boolean isMovie) {
        mIsMovie = isMovie;
    }

    private void init(int position) {
        View view;
        // Only 3 picks the right-side layout; 2 and every other value use the left one.
        if(position == 2) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.vertical_subtitle_layout_left, this, true);
        }else if(position == 3) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.vertical_subtitle_layout_right, this, true);
        }else {
            //默认使用左侧的布局文件
            view = LayoutInflater.from(getContext()).inflate(R.layout.vertical_subtitle_layout_left, this, true);
        }

        // Each id must exist in both layout files, since findViewById returns null for a missing
        // id and the changeScreenMode call below would then fail on getLayoutParams.
        mSingleTextView = (TextView) view.findViewById(R.id.subtitle_single);
        mFirstTextView = (TextView) view.findViewById(R.id.subtitle_first);
        mSecondTextView = (TextView) view.findViewById(R.id.subtitle_second);
        mTopTextView = (TextView) view.findViewById(R.id.subtitle_top);
        // Takes the full-screen path, so the initial font mode comes from the stored setting, or
        // stays 2 (medium) when the setting maps to nothing.
        changeScreenMode(true); // 初始化的时候默认为全屏
    }

    /**
     * 全屏时, 文字长度超过一行能容纳的字数则使用小一号的字体
     */
    private void resolveTextSize(TextView textView, String text) {
        // maxLength estimates how many characters fit on one line by dividing the layout width in
        // pixels by the current text size, treating each character as one text-size wide; a 600 px
        // width at 40 px gives 15, so a 20-character line in mode 2 drops to the small size. A
        // negative width constant such as MATCH_PARENT yields 0, so any non-empty text then counts
        // as too long.
        if (mIsFullScreen) {
            int maxLength = (int) (textView.getLayoutParams().width / textView.getTextSize());
            // Mode 3 has no case, so small text is never changed; each case steps down exactly one
            // size when the line overflows.
            switch (mFontSizeMode) {
                case 1:
                    if (text.length() > maxLength) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_full_medium));
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_full_big));
                    }
                    break;
                case 2:
                    if (text.length() > maxLength) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_full_small));
                    } else {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_full_medium));
                    }
                    break;
            }
        }
    }

    /**
     * Clearing the text as well as hiding means an old line cannot reappear if a view is made
     * visible again before new text is set.
     */
    public void dismissAll() {
        mTopTextView.setText("");
        mSingleTextView.setText("");
        mFirstTextView.setText("");
        mSecondTextView.setText("");

        mTopTextView.setVisibility(GONE);
        mSingleTextView.setVisibility(GONE);
        mFirstTextView.setVisibility(GONE);
        mSecondTextView.setVisibility(GONE);
    }

    public void changeFontSize(int mode, int pxHeight) {
    }

    public void changeFontSize(int pxHeight) {
    }

    /**
     * Applies full-screen sizing for mode 1 (big), 2 (medium) or 3 (small) without checking
     * mIsFullScreen, so calling it while windowed switches the views to full-screen sizes. Margins
     * are written in layers: a base chosen by the movie flag, then the non-movie single margin,
     * then a per-mode single margin for movies only, and the last write decides each value.
     */
    public void changeFontSizeMode(int mode) {
        mFontSizeMode = mode;
        RelativeLayout.LayoutParams singleLp = (RelativeLayout.LayoutParams) mSingleTextView.getLayoutParams();
        RelativeLayout.LayoutParams firstLp = (RelativeLayout.LayoutParams) mFirstTextView.getLayoutParams();
        RelativeLayout.LayoutParams secondLp = (RelativeLayout.LayoutParams) mSecondTextView.getLayoutParams();
        RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) mTopTextView.getLayoutParams();
        // topLp.topMargin set here is overwritten later: for non-movie content by the single full
        // margin just below, and for movies in modes 1 to 3 by the per-mode value in the switch.
        if (mIsMovie) {
            secondLp.bottomMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_second_subtitle_full_movie));
            topLp.topMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_second_subtitle_full_movie));
        } else {
            secondLp.bottomMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_second_subtitle_full));
            topLp.topMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_second_subtitle_full));
        }
        if (!mIsMovie) {
            singleLp.bottomMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full));
            topLp.topMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full));
        }
        // A mode outside 1 to 3 changes no text size and, for movies, leaves the single view's
        // bottom margin at whatever it held before, while the base margins and the widths below
        // still apply.
        switch (mode) {
            case 1:
                if (mIsMovie) {
                    singleLp.bottomMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full_big));
                    topLp.topMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full_big));
                }
                mTopTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_full_big));
                mSingleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_full_big));
                mFirstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_full_big));
                // The second view uses its own size set, apart from the three views that share the
                // single size.
                mSecondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_second_full_big));
                break;
            case 2:
                if (mIsMovie) {
                    singleLp.bottomMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full_medium));
                    topLp.topMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full_medium));
                }
                mTopTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_full_medium));
                mSingleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_full_medium));
                mFirstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_full_medium));
                mSecondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_second_full_medium));
                break;
            case 3:
                if (mIsMovie) {
                    singleLp.bottomMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full_small));
                    topLp.topMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full_small));
                }
                mTopTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_full_small));
                mSingleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_full_small));
                mFirstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_full_small));
                mSecondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_second_full_small));
                break;
        }

        // Widths are set on every full-screen call and the windowed branch of changeScreenMode
        // never resets them, so they persist after leaving full screen.
        topLp.width = (int) (getResources().getDimension(R.dimen.single_subtitle_width_full));
        singleLp.width = (int) (getResources().getDimension(R.dimen.single_subtitle_width_full));
        firstLp.width = (int) (getResources().getDimension(R.dimen.single_subtitle_width_full));
        secondLp.width = (int) (getResources().getDimension(R.dimen.second_subtitle_width_full));

        // The params objects were edited in place; setLayoutParams is what makes each view request
        // a new layout with the new margins and widths.
        mTopTextView.setLayoutParams(topLp);
        mSingleTextView.setLayoutParams(singleLp);
        mFirstTextView.setLayoutParams(firstLp);
        mSecondTextView.setLayoutParams(secondLp);
    }

    /**
     * The flag is stored before either branch runs, so resolveTextSize sees the new mode; full
     * screen defers entirely to changeFontSizeMode with the setting-derived mode.
     */
    public void changeScreenMode(boolean full) {
        mIsFullScreen = full;
        if (full) {
            int mode = getFontModeFromUI();
            changeFontSizeMode(mode);
        } else {
            // Windowed mode uses fixed window dimensions regardless of mFontSizeMode; the first
            // view only has its params re-applied, so its margins stay as they were, and no widths
            // change.
            RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) mTopTextView.getLayoutParams();
            RelativeLayout.LayoutParams singleLp = (RelativeLayout.LayoutParams) mSingleTextView.getLayoutParams();
            RelativeLayout.LayoutParams firstLp = (RelativeLayout.LayoutParams) mFirstTextView.getLayoutParams();
            RelativeLayout.LayoutParams secondLp = (RelativeLayout.LayoutParams) mSecondTextView.getLayoutParams();
            if (mIsMovie) {
                secondLp.bottomMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_second_subtitle_window_movie));
                singleLp.bottomMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_single_subtitle_window_movie));
                topLp.topMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_single_subtitle_window_movie));
            } else {
                secondLp.bottomMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_second_subtitle_window));
                singleLp.bottomMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_single_subtitle_window));
                topLp.topMargin = (int) (getResources().getDimension(R.dimen.margin_bottom_single_subtitle_window));
            }
            mSingleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_window));
            mSingleTextView.setLayoutParams(singleLp);
            mTopTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_window));
            mTopTextView.setLayoutParams(topLp);
            mFirstTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_single_window));
            mFirstTextView.setLayoutParams(firstLp);
            mSecondTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_second_window));
            mSecondTextView.setLayoutParams(secondLp);
        }
    }

    /**
     * Maps the stored setting onto this class's reversed numbering: 1 becomes 3 (small), 2 stays
     * 2, 4 becomes 1 (big). Any other value, including the default 0 and 3, keeps the current
     * mFontSizeMode, which on a fresh view is 2.
     */
    private int getFontModeFromUI() {
        int settingMode = PreferenceUtils.getPreferenceInt("external_subtitles_mode", 0);
        int mode = mFontSizeMode; // 默认沿用当前的模式
        switch (settingMode) {
            case 1:
                mode = 3;
                break;
            case 2:
                mode = 2;
                break;
            case 4:
                mode = 1;
                break;
        }
        return mode;
    }

}
