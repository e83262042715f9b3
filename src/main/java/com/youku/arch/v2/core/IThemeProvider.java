package com.youku.arch.v2.core;

import android.content.res.Resources;

/**
 * A page fragment that gives its components an extra theme to read their layout styles from.
 */
public interface IThemeProvider {

    Resources.Theme getExtraTheme();
}
