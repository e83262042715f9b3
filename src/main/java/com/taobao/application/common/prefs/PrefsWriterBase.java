/*
 * Fetches the PreferencesFactory instance once at construction and keeps it in a final field for
 * subclasses.
 */
package com.taobao.application.common.prefs;

import com.taobao.application.common.impl.PreferencesFactory;

//prefs写入基类
abstract class PrefsWriterBase {

    protected final PreferencesFactory prefs;

    protected PrefsWriterBase() {
        this.prefs = PreferencesFactory.getInstance();
    }
}
