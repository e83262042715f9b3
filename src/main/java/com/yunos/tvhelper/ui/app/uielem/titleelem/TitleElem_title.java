/*
 * Titlebar element for the main title, backed by a TitleElemView_title that holds the text with
 * optional left and right images. Each setter applies to that view when it exists and otherwise
 * stores the value. onViewCreated picks the text color from the titlebar style or the mUseDefault
 * flag, then replays the stored title, click listener and images and clears the pending markers.
 * setbUseDefault must be called before onViewCreated to matter, because the color is chosen only
 * there.
 */
package com.yunos.tvhelper.ui.app.uielem.titleelem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.dalroria.android.R;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.ui.app.uielem.titlebar.BaseTitleElem;

public class TitleElem_title extends BaseTitleElem {
    private String tag() {
        return Logger2.tag(this);
    }

    // ===========================================================
    // Field
    // ===========================================================

    private String mTitle;
    private View.OnClickListener mClickListener;
    /**
     * Images use a separate boolean flag because any int, including -1, which TitleElemView_title
     * treats as hide, is a valid request to replay.
     */
    private int mLeftDrawableResId;
    private boolean mNeedSetLeftImg;
    private int mRightDrawableResId;
    private boolean mNeedSetRightImg;
    private boolean mUseDefault = false;

    // ===========================================================
    // Super
    // ===========================================================

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View ret = inflater.inflate(R.layout.titleelem_title, container, false);
        return ret;
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // mUseDefault forces the default color whatever the style is. DEFAULT and DARK both get
        // the default color, and DARK_2 gets the dark2 color.
        if (UiAppDef.TitlebarStyle.DEFAULT == titlebar().style() || mUseDefault) {
            view(TitleElemView_title.class).setTitleColor(R.color.textcolor_title_default);

        } else if (UiAppDef.TitlebarStyle.DARK == titlebar().style()) {
            view(TitleElemView_title.class).setTitleColor(R.color.textcolor_title_default);
        
        } else if (UiAppDef.TitlebarStyle.DARK_2 == titlebar().style()) {
            view(TitleElemView_title.class).setTitleColor(R.color.textcolor_title_dark2);

        } else {
            // Any style not handled above fails the precondition check.
            Preconditions.check(false);
        }

        // apply what was requested before the view existed
        if (StringUtils2.isValidStr(mTitle)) {
            // A stored title always passes this check, because setTitle replaces invalid input
            // with fallback text before storing it.
            this.setTitle(mTitle);
            mTitle = null;
        }

        if (null != mClickListener) {
            this.setClickListener(mClickListener);
            mClickListener = null;
        }

        // Example: setLeftImg(-1) before the view exists stores -1 and sets the flag, and the
        // replay here hides the left image and sets its gap to 0.
        if (mNeedSetLeftImg) {
            this.setLeftImg(mLeftDrawableResId);
            mNeedSetLeftImg = false;
        }

        if (mNeedSetRightImg) {
            this.setRightImg(mRightDrawableResId);
            mNeedSetRightImg = false;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    // ===========================================================
    // Public
    // ===========================================================

    public void setTitle(String title) {
        // An invalid title falls back to "Untitled", so unlike TitleElemView_title.setTitle this
        // path never hides the text.
        if (!StringUtils2.isValidStr(title)) {
            title = "Untitled";
        }

        if (this.stat().haveView()) {
            view(TitleElemView_title.class).setTitle(title);
            // Clearing the stored title stops a later view creation from replaying an older one.
            mTitle = null;

        } else {
            mTitle = title;
        }
    }

    public void setbUseDefault(boolean useDefault) {
        mUseDefault = useDefault;
    }
    
    @Override
    public void setClickListener(View.OnClickListener l) {
        // A null listener fails the check. Before the view exists, only the last listener set is
        // kept.
        Preconditions.check(null != l);

        if (this.stat().haveView()) {
            view().setOnClickListener(l);

        } else {
            mClickListener = l;
        }

    }

    public void setLeftImg(int drawableResId) {
        // The id is passed through unchanged, and -1 makes TitleElemView_title hide the image and
        // remove its gap.
        if (this.stat().haveView()) {
            view(TitleElemView_title.class).setLeftImg(drawableResId);

        } else {
            mLeftDrawableResId = drawableResId;
            mNeedSetLeftImg = true;
        }
    }

    /**
     * Uses the same deferral as setLeftImg, for the image that follows the text.
     */
    public void setRightImg(int drawableResId) {
        if (this.stat().haveView()) {
            view(TitleElemView_title.class).setRightImg(drawableResId);

        } else {
            mRightDrawableResId = drawableResId;
            mNeedSetRightImg = true;
        }
    }
}
