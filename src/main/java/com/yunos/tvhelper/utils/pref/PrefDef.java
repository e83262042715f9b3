package com.yunos.tvhelper.utils.pref;

/**
 * Types of the app's preference store.
 */
public class PrefDef {
    /** Hears that a preference changed value. */
    public interface IPrefValueListener {
        void onPrefValueChanged(String prefKey);
    }
}
