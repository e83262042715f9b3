/*
 * Back button for the titlebar, built on the image-button element. When its view is created it
 * shows either a caller-chosen icon or one that matches the titlebar style, and a click runs the
 * activity's back handling. setCustomizedBackImg must be called before onViewCreated to take
 * effect, because the icon is chosen only there.
 */
package com.yunos.tvhelper.ui.app.uielem.titleelem;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.dalroria.android.R;
import com.yunos.tvhelper.ui.app.UiAppDef;

public class TitleElem_back extends TitleElem_imgbtn {
    private String tag() {
        return Logger2.tag(this);
    }

    // ===========================================================
    // Field
    // ===========================================================

    private int mBackImgId = -1;

    // ===========================================================
    // Super
    // ===========================================================

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // no customized image: pick the back icon by titlebar style
        if (-1 == mBackImgId) {
            if (UiAppDef.TitlebarStyle.DEFAULT == titlebar().style()) {
                this.setImg(R.drawable.ic_back_selector);

            } else if (UiAppDef.TitlebarStyle.DARK == titlebar().style()) {
                this.setImg(R.mipmap.ic_back);
            
            } else if (UiAppDef.TitlebarStyle.DARK_2 == titlebar().style()) {
                this.setImg(R.drawable.ic_back_dark2_selector);

            } else {
                // Any other style fails the precondition check, so a new titlebar style needs its
                // own branch here.
                Preconditions.check(false);
            }
        } else {
            this.setImg(mBackImgId);
        }

        // The same listener instance is reused each time the view is recreated.
        this.setClickListener(mClickListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    // ===========================================================
    // Public
    // ===========================================================

    public void setCustomizedBackImg(int backImgId) {
        // -1 is rejected because it is the marker for no customized image, so the customization
        // cannot be undone through this method.
        Preconditions.check(-1 != backImgId);
        mBackImgId = backImgId;
    }

    // ===========================================================
    // Protected/Private
    // ===========================================================

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The click is acted on only while the element still has its view, so a click arriving
            // after teardown does nothing.
            if (TitleElem_back.this.stat().haveView()) {
                TitleElem_back.this.activity().onBackPressed();
            }
        }
    };
}
