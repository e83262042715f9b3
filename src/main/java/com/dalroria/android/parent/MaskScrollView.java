/*
 * Scroll view that fades in a mask view as the content scrolls down, and plays a scrolling sound
 * when a fling starts. Both behaviours are set up once by init, which every constructor calls.
 */
package com.dalroria.android.parent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.yc.sdk.widget.MaskScroll;
import com.dalroria.android.R;
import com.dalroria.android.utils.GameSoundManager;

/**
 * 支持Mask的ScrollView
 */
public class MaskScrollView extends FixedNestedScrollView implements MaskScroll {
    private static final String TAG = "ParentScrollView";
    private View mMaskView;

    public MaskScrollView(Context context) {
        super(context);
        init();
    }

    public MaskScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MaskScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(FixedNestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (mMaskView != null) {
                    // Opacity grows linearly with the vertical offset and is capped at 1. For
                    // example, an offset of half of DISTANCE gives 0.5, and any offset at or past
                    // DISTANCE keeps the mask fully opaque.
                    final float alpha = 1.0f * scrollY / DISTANCE;
                    mMaskView.setAlpha(alpha > 1 ? 1 : alpha);
                }
            }
        });
        addOnScrollStateChangeListener(new OnScrollStateChangeListener() {
            @Override
            public void onScrollStateChanged(FixedNestedScrollView view, int scrollState) {
                // state 2: fling
                if (scrollState == 2) {
                   GameSoundManager.getInstance().play(R.raw.child_scrolling);
                }
            }
        });
    }


    @Override
    public void setMaskView(View maskView) {
        // The mask is read on each scroll change, so passing null stops its alpha from updating.
        this.mMaskView = maskView;
    }


}
