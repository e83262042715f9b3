// Stand-in for the DoraemonKit debug kit (outside code, not served by any registry).
package com.didichuxing.doraemonkit.kit;

import android.content.Context;
import android.util.Log;

/** A built-in tool of the debug kit; its tool page is not part of this build. */
public abstract class BuiltInKit implements IKit {
    private final int category;
    private final String label;

    protected BuiltInKit(int category, String label) {
        this.category = category;
        this.label = label;
    }

    @Override
    public int getCategory() {
        return category;
    }

    /** No string resource: the kit has no panel entry here. */
    @Override
    public int getName() {
        return 0;
    }

    @Override
    public int getIcon() {
        return 0;
    }

    @Override
    public void onClick(Context context) {
        Log.d("DoraemonKit", label + " tool is not available");
    }

    @Override
    public void onAppInit(Context context) {
    }
}
