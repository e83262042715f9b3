/*
 * Callback base class; GuideManager.register stores the registration params on the listener
 * itself.
 */
package com.youku.smartpaysdk.guide;

public abstract class GuideListener {
    public abstract void onEvent(GuideEvent event);

    public GuideParams params;
}
