package com.yc.module.player.util;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.favor.IFavor;
import com.yc.sdk.business.favor.IFavorCallback;

/**
 * Adds a show to the favorites or removes it, through the registered IFavor service.
 */
public class FavorUtil {

    public interface Callback {
        /**
         * Runs only when the change succeeded, with the show's new favorite state.
         */
        void onSuccess(boolean isFav);
    }

    /**
     * isFav is the show's state before the tap (the callers pass the mark's state from before it flipped):
     * a favourite is removed, any other show is added.
     */
    public static void setFavorState(final boolean isFav, String showId, final Callback callback) {
        IFavor service = ServiceManager.getService(IFavor.class);
        if (service == null) {
            return;
        }
        IFavorCallback<Boolean> result = new IFavorCallback<Boolean>() {
            @Override
            public void finish(boolean isSuccess, Boolean value) {
                if (isSuccess && callback != null) {
                    callback.onSuccess(!isFav);
                }
            }
        };
        if (isFav) {
            service.removeFavor(showId, result);
        } else {
            service.addFavor(showId, result);
        }
    }
}
