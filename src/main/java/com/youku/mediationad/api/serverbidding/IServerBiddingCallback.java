package com.youku.mediationad.api.serverbidding;

/**
 * Callbacks of a server-bidding ad bound to a view.
 */
public interface IServerBiddingCallback {

    interface IAdEventCallback {
        void onAdShow();

        void onAdShowError();

        void onAdClick();

        void onAdClose();

        void onAdPlayerCompletion();

        void onAdPlayerError(Object object);
    }
}
