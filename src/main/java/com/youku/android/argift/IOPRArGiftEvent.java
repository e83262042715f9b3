/*
 * Adds AR gift resources under a render id, starts and stops that render id's gift, and sets the
 * listener for its events.
 */
package com.youku.android.argift;

import com.youku.android.argift.ArGiftResource;
import com.youku.android.argift.OPRArGiftEventListener;

/**
 * Implemented by com.youku.android.argift.OPRArGiftImpl.
 */
public interface IOPRArGiftEvent {
    void AddArGiftResource(String renderId, ArGiftResource resource);

    void StartArGift(String renderId);

    void StopArGift(String renderId);

    void SetArGiftListener(OPRArGiftEventListener listener);
}
