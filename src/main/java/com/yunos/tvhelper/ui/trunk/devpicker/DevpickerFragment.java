/*
 * Runs the device-picker page. It sets up a titlebar with title, back and device-search elements,
 * and a list driven by one combined adapter built from six sub-adapters. The adapter is started
 * once the list view exists and stopped when the view is destroyed, so every recreated view gets
 * its own start/stop pair. A DLNA device search fires on every resume. FAQ, feedback and search
 * clicks are first reported to the hosting DevpickerActivity's session; FAQ and feedback then open
 * their pages.
 */
package com.yunos.tvhelper.ui.trunk.devpicker;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yunos.tvhelper.support.api.UtPublic;
import com.yunos.tvhelper.ui.api.UiApiBu;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.ui.app.activity.PageFragment;
import com.yunos.tvhelper.ui.app.integratedrecycleradapter.IntegratedRecyclerAdapter;
import com.yunos.tvhelper.ui.app.integratedrecycleradapter.RecyclerSubAdapter;
import com.yunos.tvhelper.ui.app.uielem.titleelem.TitleElem_back;
import com.yunos.tvhelper.ui.app.uielem.titleelem.TitleElem_devSearch;
import com.yunos.tvhelper.ui.app.uielem.titleelem.TitleElem_title;
import com.yunos.tvhelper.ui.trunk.R;
import com.yunos.tvhelper.ui.trunk.activities.DevpickerActivity;
import com.yunos.tvhelper.ui.trunk.devpicker.adapters.DevpickerDevsAdapter;
import com.yunos.tvhelper.ui.trunk.devpicker.adapters.DevpickerDiscoveryAdapter;
import com.yunos.tvhelper.ui.trunk.devpicker.adapters.DevpickerEmptyAdapter;
import com.yunos.tvhelper.ui.trunk.devpicker.adapters.DevpickerFooterAdapter;
import com.yunos.tvhelper.ui.trunk.devpicker.adapters.DevpickerHeaderAdapter;
import com.yunos.tvhelper.ui.trunk.devpicker.adapters.DevpickerRecentDevsAdapter;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;

import java.util.Arrays;

public class DevpickerFragment extends PageFragment {

    // ------ ADAPTER RELATED ------

    private IntegratedRecyclerAdapter<DevpickerFragment> adapter = new IntegratedRecyclerAdapter<>(this,
            Arrays.<RecyclerSubAdapter>asList(
                    new DevpickerHeaderAdapter(),
                    new DevpickerDevsAdapter(),
                    new DevpickerEmptyAdapter(),
                    new DevpickerRecentDevsAdapter(),
                    new DevpickerDiscoveryAdapter(),
                    new DevpickerFooterAdapter()));

    // ------ UI RELATED ------

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The elements must be placed first, because center() and r1() below look them up by
        // class.
        titlebar()
                .setElemAt(new TitleElem_title(), UiAppDef.TitlebarRoomId.CENTER)
                .setElemAt(new TitleElem_back(), UiAppDef.TitlebarRoomId.LEFT_1)
                .setElemAt(new TitleElem_devSearch(), UiAppDef.TitlebarRoomId.RIGHT_1);

        titlebar().center(TitleElem_title.class).setTitle(getString(R.string.devpicker_title));
        titlebar().r1(TitleElem_devSearch.class).setOnDevSearchClickListener(mDevSearchListener);

        RecyclerView v = (RecyclerView) view().findViewById(R.id.devpicker_list);
        v.setLayoutManager(new LinearLayoutManager(activity()));
        // Tells RecyclerView that content changes do not alter the list's own size, so it can skip
        // relayout of itself.
        v.setHasFixedSize(true);
        v.setNestedScrollingEnabled(false);
        // The adapter is set on the list before start() is called on it.
        v.setAdapter(adapter);

        view().findViewById(R.id.devpicker_faq).setOnClickListener(clickListener);
        view().findViewById(R.id.devpicker_feedback).setOnClickListener(clickListener);

        // Paired with stop() in onDestroyView.
        adapter.start();
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            // Clicks that arrive after the view is gone are dropped.
            if (!stat().haveView()) {
                return;
            }

            // Each branch reports to the session before opening the page. The cast requires the
            // host activity to be a DevpickerActivity.
            if (R.id.devpicker_faq == view.getId()) {
                activity(DevpickerActivity.class).getSession().onFaqClicked();
                UiApiBu.getTrunk().openProjFaq(activity());
            } else if (R.id.devpicker_feedback == view.getId()) {
                activity(DevpickerActivity.class).getSession().onFeedbackClicked();
                UiApiBu.getTrunk().openProjFeedback(activity());
            }
        }
    };

    private UiAppDef.IOnDevSearchClicked mDevSearchListener = new UiAppDef.IOnDevSearchClicked() {

        @Override
        public void onDevSearchClicked() {
            // Only reports to the session; no search is started here.
            activity(DevpickerActivity.class).getSession().onDevSearchClicked();
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances the start() done in onViewCreated.
        adapter.stop();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to the page refreshes the device list.
        DlnaApiBu.api().devs().search();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // for container

    @Override
    protected void onCreatePageContentView(LayoutInflater inflater, ViewGroup container) {
        super.onCreatePageContentView(inflater, container);
        // The two-argument inflate attaches the layout directly to the container.
        inflater.inflate(R.layout.fragment_devpicker, container);
    }

    @Override
    protected UtPublic.UtPage getUtPage() {
        return UtPublic.UtPage.PROJ_DEVPICKER;
    }
}
