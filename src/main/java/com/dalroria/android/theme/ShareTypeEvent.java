package com.dalroria.android.theme;

/**
 * EventBus event from the theme share page, read by ThemeFragment: enabled is true when Weibo is
 * the chosen platform, false for the others and once a share has started.
 */
public class ShareTypeEvent {
    public boolean enabled;
}
