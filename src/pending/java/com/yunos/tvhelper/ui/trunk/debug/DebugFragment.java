/*
 * Page that hosts the debug screen. It inflates fragment_debug into the activity root and puts a
 * centered title and a back element on the title bar.
 */
package com.yunos.tvhelper.ui.trunk.debug;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yunos.tvhelper.support.api.UtPublic;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.ui.app.activity.PageFragment;
import com.yunos.tvhelper.ui.app.uielem.titleelem.TitleElem_back;
import com.yunos.tvhelper.ui.app.uielem.titleelem.TitleElem_title;
import com.yunos.tvhelper.ui.trunk.R;

public class DebugFragment extends PageFragment {

    @Override
    protected UtPublic.UtPage getUtPage() {
        return UtPublic.UtPage.DEBUG;
    }

    @Override
    protected void inflateLayout(LayoutInflater inflater, ViewGroup activityRootView) {
        // The debug layout is added to the root after the base class's inflateLayout has run.
        super.inflateLayout(inflater, activityRootView);
        inflater.inflate(R.layout.fragment_debug, activityRootView);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both elements are added here so that findElem on the next line can look up the title
        // element by class and set the debug title.
        titlebar().addElem(new TitleElem_title(), UiAppDef.TitlebarRoomId.CENTER)
             .addElem(new TitleElem_back(), UiAppDef.TitlebarRoomId.LEFT_1);
        titlebar().findElem(TitleElem_title.class).setTitle(getString(R.string.debug_title));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
