/*
 * Titlebar element that shows clickable text in an inflated TextView. onViewCreated colors the
 * text by titlebar style, then replays any text and click listener set before the view existed,
 * clearing each stored value. setText and setClickListener apply at once while a view exists, and
 * otherwise store the value for that replay.
 */
package com.yunos.tvhelper.ui.app.uielem.titleelem;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.dalroria.android.R;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.ui.app.uielem.titlebar.BaseTitleElem;

public class TitleElem_text extends BaseTitleElem {
    private String tag() {
        return Logger2.tag(this);
    }

    // ===========================================================
    // Field
    // ===========================================================

    private String mText;
    /**
     * Holds only a pending listener. Once applied, the listener lives on the view and this field
     * is null.
     */
    private View.OnClickListener mClickListener;
    
    // ===========================================================
    // Super
    // ===========================================================
    
    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final View ret = inflater.inflate(R.layout.titleelem_text, container, false);
        return ret;
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        if (UiAppDef.TitlebarStyle.DEFAULT == titlebar().style()) {
            // getColorStateList loads a selector, so the text color can follow the view's state.
            view(TextView.class).setTextColor(this.getResources().getColorStateList(R.color.textcolor_title_default));

        } else if (UiAppDef.TitlebarStyle.DARK == titlebar().style()) {
            view(TextView.class).setTextColor(this.getResources().getColorStateList(R.color.textcolor_title_dark2));
        
        } else if (UiAppDef.TitlebarStyle.DARK_2 == titlebar().style()) {
            view(TextView.class).setTextColor(this.getResources().getColorStateList(R.color.textcolor_title_dark2));

        } else {
            // Any style not handled above fails the precondition check.
            Preconditions.check(false);
        }

        // apply what was requested before the view existed
        if (StringUtils2.isValidStr(mText)) {
            // A view exists here, so setText writes to the TextView instead of storing the text
            // again.
            this.setText(mText);
            mText = null;
        }

        if (null != mClickListener) {
            this.setClickListener(mClickListener);
            mClickListener = null;
        }
        
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    // ===========================================================
    // Public
    // ===========================================================

    public void setText(String text) {
        // The text must pass isValidStr. There is no fallback text, so an invalid value fails the
        // check.
        Preconditions.check(StringUtils2.isValidStr(text));

        if (this.stat().haveView()) {
            view(TextView.class).setText(text);
        } else {
            mText = text;
        }
    }

    @Override
    public void setClickListener(View.OnClickListener l) {
        // A null listener fails the check, so a listener cannot be removed through this method.
        Preconditions.check(null != l);

        if (this.stat().haveView()) {
            view().setOnClickListener(l);
        } else {
            // If several listeners are set before the view exists, only the last one is kept and
            // replayed.
            mClickListener = l;
        }

    }
}
