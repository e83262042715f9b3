package com.tmall.interfae;

/**
 * Called by SafeModeWatcher when repeated start-up crashes put the app into a safe-mode level:
 * level 1 after two crashes in a row, level 2 after more.
 */
public interface ISafeModeLevelCallback {
    void processLvl1();

    void processLvl2();
}
