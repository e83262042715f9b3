package com.youku.player2.arch.sherlock.ui;

import androidx.viewpager.widget.ViewPager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.arch.sherlock.plugin.PluginItem;
import com.youku.player2.arch.sherlock.plugin.PluginManager2;

import java.util.ArrayList;
import java.util.List;

/**
 * Reloads data from PluginManager2 each time a page is selected, so a page never shows what it
 * held when last visible. Positions above 2 are ignored.
 */
public class FloatViewPresenter$1 implements ViewPager.OnPageChangeListener {
    private static transient IpChange $ipChange;
    FloatViewPresenter presenter;

    @Override
    public void onPageScrollStateChanged(int state) {
        if (AndroidInstantRuntime.support($ipChange, "26049")) {
            $ipChange.ipc$dispatch("26049", new Object[]{this, state});
            return;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (AndroidInstantRuntime.support($ipChange, "26050")) {
            $ipChange.ipc$dispatch("26050", new Object[]{this, position, positionOffset, positionOffsetPixels});
            return;
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (AndroidInstantRuntime.support($ipChange, "26053")) {
            $ipChange.ipc$dispatch("26053", new Object[]{this, position});
            return;
        }
        // Page 0 lists every plugin unfiltered.
        if (position == 0) {
            List<PluginItem> logItems = PluginManager2.getInstance().getPlugins();
            if (presenter.logItemAdapter != null) {
                presenter.logItemAdapter.setData(logItems);
                presenter.logItemAdapter.notifyDataSetChanged();
            }
        } else if (position == 1) {
            List<PluginItem> debugLogs = null;
            List<PluginItem> allPlugins = PluginManager2.getInstance().getPlugins();
            // Collects titles of the selected plugins. The list stays empty when nothing is
            // selected or getPlugins returns null.
            List<String> selectedNames = new ArrayList<>();
            if (allPlugins != null) {
                for (PluginItem item : allPlugins) {
                    if (item.selected) {
                        selectedNames.add(item.getTitle());
                    }
                }
            }
            // Page 1 keeps types 2 and 3, limited to the selected titles. Page 2 keeps type 10 and
            // passes null for the title filter.
            List<Integer> types = new ArrayList<>();
            types.add(Integer.valueOf(2));
            types.add(Integer.valueOf(3));
            debugLogs = PluginManager2.getInstance().filterPlugins(types, selectedNames);
            // If the adapter does not exist yet, the fetched list is dropped. The page is filled
            // on its next selection.
            if (presenter.logListAdapter != null) {
                presenter.logListAdapter.setData(debugLogs);
                presenter.logListAdapter.notifyDataSetChanged();
            }
        } else if (position == 2) {
            List<PluginItem> tenItems = null;
            List<Integer> types = new ArrayList<>();
            types.add(Integer.valueOf(10));
            tenItems = PluginManager2.getInstance().filterPlugins(types, null);
            if (presenter.tenItemAdapter != null) {
                presenter.tenItemAdapter.setData(tenItems);
                presenter.tenItemAdapter.notifyDataSetChanged();
            }
        }
    }
}
