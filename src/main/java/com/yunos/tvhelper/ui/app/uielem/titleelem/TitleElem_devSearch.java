/*
 * Titlebar image button that requests a DLNA device search when clicked and hides itself while a
 * search runs. On view creation it sets the search icon and attaches its click handler. It then
 * applies the starting visibility by calling its own listener's stop callback, and registers that
 * listener with the DLNA devices API. onDestroyView unregisters the listener, so its callbacks,
 * which use view(), run only while a view exists. An optional IOnDevSearchClicked callback is told
 * after each search request.
 */
package com.yunos.tvhelper.ui.app.uielem.titleelem;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExManager;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.youku.multiscreen.Client;
import com.dalroria.android.R;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

public class TitleElem_devSearch extends TitleElem_imgbtn {
    private String tag() {
        return Logger2.tag(this);
    }

    // ===========================================================
    // Field
    // ===========================================================

    private UiAppDef.IOnDevSearchClicked mDevSearchClickListener;

    // ===========================================================
    // Super
    // ===========================================================

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.setImg(R.mipmap.ic_dev_search);
        // The listener is set on the view directly, which already exists at this point.
        this.view().setOnClickListener(mClickListener);

        // Calling the stop callback by hand sets the starting visibility from ConnExManager before
        // any search event arrives.
        mDevsListener.onSimulatedDevSearchStop();
        
        DlnaApiBu.getApi().devs().registerListener(mDevsListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // This pairs with the registration in onViewCreated, so the listener is dropped along with
        // the view it changes.
        DlnaApiBu.getApi().devs().unregisterListenerIf(mDevsListener);
    }

    // ===========================================================
    // Public
    // ===========================================================
    
    public void setOnDevSearchClickListener(UiAppDef.IOnDevSearchClicked l) {
        // A null listener fails the check. The field starts as null, and while it is null a click
        // only starts the search.
        Preconditions.check(null != l);
        mDevSearchClickListener = l;
    }

    // ===========================================================
    // Protected/Private
    // ===========================================================

    private View.OnClickListener mClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TitleElem_devSearch.this.stat().haveView()) {
                // search() is called before the optional callback, so the callback runs after the
                // search has been requested.
                DlnaApiBu.getApi().devs().search();

                if (null != mDevSearchClickListener) {
                    mDevSearchClickListener.onDevSearchClicked();
                }
            }
        }
    };

    private DlnaPublic.IDlnaDevsListenerEx mDevsListener = new DlnaPublic.IDlnaDevsListenerEx() {

        @Override
        public void onDevSearchStart() {
            // The button stays hidden for the whole search and reappears only through
            // onSimulatedDevSearchStop.
            view().setVisibility(View.GONE);

        }

        @Override
        public void onSimulatedDevSearchStop() {
            // The button is shown only when ConnExManager reports it is available, and is hidden
            // otherwise.
            view().setVisibility(ConnExManager.getInstance().isAvailable() ? View.VISIBLE
                    : View.GONE);
        }

        // Device additions, removals and changes do not affect this button.
        @Override
        public void onDevAdded(Client dev) {
        }

        @Override
        public void onDevRemoved(Client dev) {
        }

        @Override
        public void onDevsChanged() {

        }
    };

}
