package com.yunos.tvhelper.ui.trunk;

import com.yunos.tvhelper.ui.trunk.view.pref.PrefItemView;

/**
 * Types of the casting UI's screens.
 */
public class UiTrunkDef {
    /** Hears a click on a preference row. */
    public interface IPrefItemClickListener {
        void onPrefItemClicked(PrefItemView pref);
    }
}
