/*
 * Base callback whose onEvent does nothing, so subclasses override only what they need.
 */
package com.youku.android.argift;

public abstract class OPRArGiftEventListener{
    public void onEvent(int event_code, String message) {
        return;
    }
}
