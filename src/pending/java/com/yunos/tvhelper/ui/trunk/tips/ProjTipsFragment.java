/*
 * A page that lists projection tips as preference rows: help, a CIBN install guide and a debug
 * entry. inflateContentView adds the page layout, and onViewCreated sets up the title bar and
 * gives each row the same click listener. The debug row is wired only in dev mode and is hidden
 * otherwise. The listener dispatches on the clicked row's view id. It logs a tracking event for
 * help and CIBN, then opens the matching page or activity.
 */
package com.yunos.tvhelper.ui.trunk.tips;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renretra.tv.lib.ali_tvsharelib.all.config.ConfigManager2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AssertEx;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.support.api.UtPublic;
import com.yunos.tvhelper.ui.api.UiApiBu;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.ui.app.activity.PageFragment;
import com.yunos.tvhelper.ui.app.uielem.titleelem.TitleElem_back;
import com.yunos.tvhelper.ui.app.uielem.titleelem.TitleElem_title;
import com.yunos.tvhelper.ui.trunk.R;
import com.yunos.tvhelper.ui.trunk.UiTrunkDef;
import com.yunos.tvhelper.ui.trunk.activities.DebugActivity;
import com.yunos.tvhelper.ui.trunk.view.pref.PrefItemView;

public class ProjTipsFragment extends PageFragment {

    /**
     * One listener is shared by all rows; it tells them apart only by view id.
     */
    private UiTrunkDef.IPrefItemClickListener prefItemClickListener = new UiTrunkDef.IPrefItemClickListener() {
        @Override
        public void onPrefItemClicked(final PrefItemView pref) {
            // Clicks that arrive when the page holder has no view are ignored, so nothing is
            // opened on a torn-down page.
            if (!getPageHolder().haveView()) {
                return;
            }

            if (R.id.proj_tips_help == pref.getId()) {
                SupportApiBu.api().ut().ctrlClicked("proj_tips_help", null);
                UiApiBu.getTrunk().openProjHelp(getBaseActivity());

            } else if (R.id.proj_tips_cibn == pref.getId()) {
                SupportApiBu.api().ut().ctrlClicked("proj_tips_cibn", null);
                UiApiBu.getTrunk().openCibnInstallGuide(getBaseActivity());

            } else if (R.id.proj_tips_debug == pref.getId()) {
                // The debug entry logs no tracking event, unlike the other two.
                DebugActivity.launch(getBaseActivity());

            } else {
                // Only the three rows get this listener, so any other id means a row was wired by
                // mistake.
                AssertEx.check(false);
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title goes in the center room and the back button in the first left room; findElem
        // below relies on the title element being added here.
        this.getTitleBar()
            .addElem(new TitleElem_title(), UiAppDef.TitlebarRoomId.CENTER)
            .addElem(new TitleElem_back(), UiAppDef.TitlebarRoomId.LEFT_1);

        this.getTitleBar().findElem(TitleElem_title.class).setTitle(
            this.getString(R.string.proj_tips_title));

        ((PrefItemView) this.getContentView().findViewById(R.id.proj_tips_help))
            .setPrefItemClickListener(prefItemClickListener);

        ((PrefItemView) this.getContentView().findViewById(R.id.proj_tips_cibn))
            .setPrefItemClickListener(prefItemClickListener);

        // the debug entry is only offered in debug environments
        final PrefItemView debugItem = (PrefItemView) this.getContentView().findViewById(R.id.proj_tips_debug);
        // Outside dev mode the debug row is hidden and never gets the listener, so its clicks
        // never reach the dispatch above.
        if (ConfigManager2.getInstance().isDevMode()) {
            debugItem.setPrefItemClickListener(prefItemClickListener);
        } else {
            debugItem.setVisibility(View.GONE);
        }
    } // onViewCreated

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void inflateContentView(LayoutInflater inflater, ViewGroup parent) {
        // The base content goes in first, then the tips layout is attached to the same parent.
        super.inflateContentView(inflater, parent);

        inflater.inflate(R.layout.fragment_proj_tips, parent);
    }

    @Override
    protected UtPublic.UtPage getUtPage() {
        // Identifies this page for usage tracking.
        return UtPublic.UtPage.PROJ_TIPS;
    }

} // ProjTipsFragment
