/*
 * Declares shortcut creation from a name, a URI and utParams, plus listing existing shortcuts and
 * hiding the permission dialog.
 */
package com.youku.middlewareservice.provider.shortcut;

import android.content.Context;
import android.graphics.Bitmap;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implemented by com.youku.middlewareservice_impl.provider.shortcut.ShortCutProviderImpl, which callers load by class name.
 */
public interface ShortCutProvider {
    void createShortCut(String shortcutIntentName, String shortcutIntentUri, Bitmap bitmap, HashMap<String, String> utParams, Context activity);

    /**
     * Same as the Bitmap overload, but takes the icon as a resource id.
     */
    void createShortCut(String shortcutIntentName, String shortcutIntentUri, int reasouceId, HashMap<String, String> utParams, Context activity);

    ArrayList getAllShortCut();

    void hidePermissionDialog();
}
