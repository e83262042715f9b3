package com.youku.middlewareservice.provider.darkmode;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.darkmode.DarkModeProviderImpl, which callers load by class name.
 */
public interface DarkModeProvider {
    String getDarkModeStatus();

    boolean isDarkMode();

    boolean showdDarkmodeSwitch();

    void onConfigureChanged();
}
