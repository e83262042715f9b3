/*
 * A two-tab horizontal switch that labels one tab "中" and the other "英" and highlights exactly one
 * of them, depending on a boolean mode. Construction builds and styles both tabs through
 * initViews. setEnMode changes the flag and restyles the tabs only when the value actually
 * changes. The view handles no clicks itself, so the mode must be set from outside.
 */
package com.yc.buss.watchlearn.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yc.module.common.R;

public class ChildLanguageSwitch extends LinearLayout {

    /**
     * Dimmed text color for the unselected tab; styleTabView also gives both tabs this color
     * before the first updateSelection call.
     */
    private static final int textColorDim = Color.parseColor("#7fffffff");

    private TextView chineseTab;
    private TextView englishTab;

    /**
     * 中文0， 英文1
     */
    private boolean enMode = false;

    public ChildLanguageSwitch(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public ChildLanguageSwitch(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChildLanguageSwitch(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public boolean getEnMode() {
        return enMode;
    }

    private void initViews(final Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.child_watch_learn_switch_button_bg);
        chineseTab = new TextView(context);
        styleTabView(chineseTab, "中");
        englishTab = new TextView(context);
        styleTabView(englishTab, "英");
        // The one LayoutParams instance is shared by both tabs.
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(chineseTab, lp);
        this.addView(englishTab, lp);
        // Applies the initial highlight, which is the Chinese tab because enMode starts false.
        updateSelection();
    }

    /**
     * Skips the restyle when the requested mode equals the current one.
     */
    public void setEnMode(boolean en) {
        if (enMode != en) {
            enMode = en;
            updateSelection();
        }
    }

    /**
     * Restyles both tabs on every call, so exactly one carries the button background and white
     * text and the other is transparent with dimmed text.
     */
    public void updateSelection() {
        if (enMode) {
            englishTab.setBackgroundResource(R.drawable.child_watch_learn_button_bg);
            englishTab.setTextColor(Color.WHITE);
            chineseTab.setBackgroundColor(Color.TRANSPARENT);
            chineseTab.setTextColor(textColorDim);
        } else {
            chineseTab.setBackgroundResource(R.drawable.child_watch_learn_button_bg);
            chineseTab.setTextColor(Color.WHITE);
            englishTab.setBackgroundColor(Color.TRANSPARENT);
            englishTab.setTextColor(textColorDim);
        }
    }

    /**
     * Text size 12 is in scaled pixels (setTextSize(float) uses sp), while the 24 horizontal
     * padding is in raw pixels.
     */
    private static void styleTabView(TextView tab, String text) {
        if (tab != null) {
            tab.setText(text);
            tab.setTextColor(textColorDim);
            tab.setTextSize(12);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 0, 24, 0);
        }
    }
}
