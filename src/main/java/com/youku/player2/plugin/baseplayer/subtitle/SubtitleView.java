/*
 * Subtitle overlay made of four stacked text views (top, single, first and second line) inflated
 * from one layout. changeScreenMode picks between a fixed windowed style and a fullscreen style;
 * the fullscreen style comes from changeFontSizeMode, which sizes text and sets margins for one of
 * three font modes taken from a saved preference. mIsMovie only matters when a layout pass is
 * applied, so setIsMovie has to come before changeScreenMode for its margins to take effect.
 * dismissAll empties and hides every line, and the presenter calls it before detaching the view.
 */
package com.youku.player2.plugin.baseplayer.subtitle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player.util.PreferenceUtils;
import com.dalroria.android.R;

public class SubtitleView extends RelativeLayout {
    private static transient /* synthetic */ IpChange $ipChange = null;
    private static final String TAG = "SubtitleView";
    /**
     * Written only by changeScreenMode.
     */
    private boolean mIsFullScreen;
    /**
     * Chooses the movie set of margin dimensions; it is read only while a layout is being applied,
     * so a later change has no effect until the next screen-mode or font-mode change.
     */
    private boolean mIsMovie;
    private TextView mFirstTextView;
    /**
     * Mode 1 is big, 2 medium and 3 small in changeFontSizeMode; this value is also the fallback
     * when no usable preference is saved.
     */
    private int mFontSizeMode = 2;// 默认中字体
    private TextView mSecondTextView;
    private TextView mSingleTextView;
    private TextView mTopTextView;

    public SubtitleView(Context context) {
        super(context);
        init();
    }

    public void setIsMovie(boolean isMovie) {
        if (AndroidInstantRuntime.support($ipChange, "29182")) {
            $ipChange.ipc$dispatch("29182", new Object[]{this, Boolean.valueOf(isMovie)});
            return;
        }
        this.mIsMovie = isMovie;
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "29176")) {
            $ipChange.ipc$dispatch("29176", new Object[]{this});
            return;
        }
        // attachToRoot is true, so the layout's children become children of this view and the
        // lookups below search inside it.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.player_subtitle_layout, this, true);
        this.mSingleTextView = (TextView) root.findViewById(R.id.subtitle_single);
        this.mFirstTextView = (TextView) root.findViewById(R.id.subtitle_first);
        this.mSecondTextView = (TextView) root.findViewById(R.id.subtitle_second);
        this.mTopTextView = (TextView) root.findViewById(R.id.subtitle_top);
    }

    private void resolveTextSize(TextView textView, String text) {
        if (AndroidInstantRuntime.support($ipChange, "29178")) {
            $ipChange.ipc$dispatch("29178", new Object[]{this, textView, text});
        } else if (this.mIsFullScreen) {
            int maxTextLength = (int) (((float) textView.getLayoutParams().width) / textView.getTextSize());
            int i = this.mFontSizeMode;
            if (i != 1) {
                if (i == 2) {
                    if (text.length() > maxTextLength) {
                        textView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_full_small));
                    } else {
                        textView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_full_medium));
                    }
                }
            } else if (text.length() > maxTextLength) {
                textView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_full_medium));
            } else {
                textView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_full_big));
            }
        }
    }

    public void changeScreenMode(boolean fullScreen) {
        if (AndroidInstantRuntime.support($ipChange, "29150")) {
            $ipChange.ipc$dispatch("29150", new Object[]{this, Boolean.valueOf(fullScreen)});
            return;
        }
        this.mIsFullScreen = fullScreen;
        // Fullscreen styling is handed entirely to changeFontSizeMode with the mode read from
        // preferences, and the windowed code below is skipped.
        if (this.mIsFullScreen) {
            changeFontSizeMode(getFontModeFromUI());
            return;
        }
        LayoutParams topParams = (LayoutParams) this.mTopTextView.getLayoutParams();
        LayoutParams singleParams = (LayoutParams) this.mSingleTextView.getLayoutParams();
        LayoutParams firstParams = (LayoutParams) this.mFirstTextView.getLayoutParams();
        LayoutParams secondParams = (LayoutParams) this.mSecondTextView.getLayoutParams();
        // In windowed mode the top line's top margin reuses the single line's bottom-margin
        // dimension, so the top and bottom subtitles sit the same distance from their edges.
        if (this.mIsMovie) {
            secondParams.bottomMargin = (int) getResources().getDimension(R.dimen.margin_bottom_second_subtitle_window_movie);
            singleParams.bottomMargin = (int) getResources().getDimension(R.dimen.margin_bottom_single_subtitle_window_movie);
            topParams.topMargin = (int) getResources().getDimension(R.dimen.margin_bottom_single_subtitle_window_movie);
        } else {
            secondParams.bottomMargin = (int) getResources().getDimension(R.dimen.margin_bottom_second_subtitle_window);
            singleParams.bottomMargin = (int) getResources().getDimension(R.dimen.margin_bottom_single_subtitle_window);
            topParams.topMargin = (int) getResources().getDimension(R.dimen.margin_bottom_single_subtitle_window);
        }
        // Windowed text sizes are fixed and ignore mFontSizeMode, which is left unchanged, so the
        // last fullscreen mode can still serve as the fallback later.
        this.mTopTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_window));
        topParams.width = (int) getResources().getDimension(R.dimen.single_subtitle_width_window);
        // setLayoutParams is called again on the same params object so the changed margins and
        // widths are applied; the first line's margins are never changed here.
        this.mTopTextView.setLayoutParams(topParams);
        this.mSingleTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_window));
        singleParams.width = (int) getResources().getDimension(R.dimen.single_subtitle_width_window);
        this.mSingleTextView.setLayoutParams(singleParams);
        this.mFirstTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_window));
        firstParams.width = (int) getResources().getDimension(R.dimen.single_subtitle_width_window);
        this.mFirstTextView.setLayoutParams(firstParams);
        // Only the second line uses the separate second-line size and width; the top, single and
        // first lines share the single-line dimensions.
        this.mSecondTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_second_window));
        secondParams.width = (int) getResources().getDimension(R.dimen.second_subtitle_width_window);
        this.mSecondTextView.setLayoutParams(secondParams);
    }

    private int getFontModeFromUI() {
        if (AndroidInstantRuntime.support($ipChange, "29173")) {
            return ((Integer) $ipChange.ipc$dispatch("29173", new Object[]{this})).intValue();
        }
        // Kept as the result for any saved value the mapping below does not recognise.
        int mode = this.mFontSizeMode;
        // The saved scale runs the opposite way to the font modes: saved 1 gives small (3), 2
        // gives medium (2), 4 gives big (1); 0, the default when nothing is saved, and 3 fall
        // through to the current mode. For example, saved 4 returns 1 and changeScreenMode(true)
        // then applies the big dimensions.
        int savedMode = PreferenceUtils.getPreferenceInt("external_subtitles_mode", 0);
        if (savedMode == 1) {
            return 3;
        }
        if (savedMode == 2) {
            return 2;
        }
        if (savedMode == 4) {
            return 1;
        }
        return mode;
    }

    public void changeFontSizeMode(int mode) {
        if (AndroidInstantRuntime.support($ipChange, "29147")) {
            $ipChange.ipc$dispatch("29147", new Object[]{this, Integer.valueOf(mode)});
            return;
        }
        // The mode is stored before validation, so a value outside 1 to 3 is kept even though the
        // switch below applies no sizes for it.
        this.mFontSizeMode = mode;
        LayoutParams topParams = (LayoutParams) this.mTopTextView.getLayoutParams();
        LayoutParams singleParams = (LayoutParams) this.mSingleTextView.getLayoutParams();
        LayoutParams firstParams = (LayoutParams) this.mFirstTextView.getLayoutParams();
        LayoutParams secondParams = (LayoutParams) this.mSecondTextView.getLayoutParams();
        // Default margins for the second and top lines; the top line's value is overwritten below
        // for non-movie content and for movie content in modes 1 to 3.
        if (this.mIsMovie) {
            secondParams.bottomMargin = (int) getResources().getDimension(R.dimen.margin_bottom_second_subtitle_full_movie);
            topParams.topMargin = (int) getResources().getDimension(R.dimen.margin_bottom_second_subtitle_full_movie);
        } else {
            secondParams.bottomMargin = (int) getResources().getDimension(R.dimen.margin_bottom_second_subtitle_full);
            topParams.topMargin = (int) getResources().getDimension(R.dimen.margin_bottom_second_subtitle_full);
        }
        // For non-movie content the single line's margin is fixed whatever the mode, so only
        // movies get size-dependent vertical positions. Example: non-movie in mode 3 ends with the
        // second line at the second_full margin, the single and top lines at the single_full
        // margin, and small text.
        if (!this.mIsMovie) {
            singleParams.bottomMargin = (int) getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full);
            topParams.topMargin = (int) getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full);
        }
        // For a mode outside 1 to 3 no text size changes, and for movie content the single line
        // keeps whatever bottom margin it had before.
        switch (mode) {
            case 1:
                if (this.mIsMovie) {
                    singleParams.bottomMargin = (int) getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full_big);
                    topParams.topMargin = (int) getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full_big);
                }
                this.mTopTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_full_big));
                this.mSingleTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_full_big));
                this.mFirstTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_full_big));
                this.mSecondTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_second_full_big));
                break;
            case 2:
                if (this.mIsMovie) {
                    singleParams.bottomMargin = (int) getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full_medium);
                    topParams.topMargin = (int) getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full_medium);
                }
                this.mTopTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_full_medium));
                this.mSingleTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_full_medium));
                this.mFirstTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_full_medium));
                this.mSecondTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_second_full_medium));
                break;
            case 3:
                if (this.mIsMovie) {
                    singleParams.bottomMargin = (int) getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full_small);
                    topParams.topMargin = (int) getResources().getDimension(R.dimen.margin_bottom_single_subtitle_full_small);
                }
                this.mTopTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_full_small));
                this.mSingleTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_full_small));
                this.mFirstTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_single_full_small));
                this.mSecondTextView.setTextSize(0, getResources().getDimension(R.dimen.font_size_second_full_small));
                break;
        }
        // Widths are set for every mode, including unrecognised ones, and use the fullscreen
        // dimensions.
        topParams.width = (int) getResources().getDimension(R.dimen.single_subtitle_width_full);
        singleParams.width = (int) getResources().getDimension(R.dimen.single_subtitle_width_full);
        firstParams.width = (int) getResources().getDimension(R.dimen.single_subtitle_width_full);
        secondParams.width = (int) getResources().getDimension(R.dimen.second_subtitle_width_full);
        // Re-applying each params object makes the margin and width changes above take effect; the
        // first line's margins are never touched.
        this.mTopTextView.setLayoutParams(topParams);
        this.mSingleTextView.setLayoutParams(singleParams);
        this.mFirstTextView.setLayoutParams(firstParams);
        this.mSecondTextView.setLayoutParams(secondParams);
    }

    public void dismissAll() {
        if (AndroidInstantRuntime.support($ipChange, "29170")) {
            $ipChange.ipc$dispatch("29170", new Object[]{this});
            return;
        }
        // Clearing the text as well as hiding the lines means no old cue reappears if a line is
        // later made visible without new text.
        this.mTopTextView.setText("");
        this.mSingleTextView.setText("");
        this.mFirstTextView.setText("");
        this.mSecondTextView.setText("");
        this.mTopTextView.setVisibility(View.GONE);
        this.mSingleTextView.setVisibility(View.GONE);
        this.mFirstTextView.setVisibility(View.GONE);
        this.mSecondTextView.setVisibility(View.GONE);
    }

    public void changeFontSize(int mode) {
        if (AndroidInstantRuntime.support($ipChange, "29143")) {
            $ipChange.ipc$dispatch("29143", new Object[]{this, Integer.valueOf(mode)});
        }
    }

    public void changeFontSize(int modeLarge, int modeSmall) {
        if (AndroidInstantRuntime.support($ipChange, "29145")) {
            $ipChange.ipc$dispatch("29145", new Object[]{this, Integer.valueOf(modeLarge), Integer.valueOf(modeSmall)});
        }
    }
}
