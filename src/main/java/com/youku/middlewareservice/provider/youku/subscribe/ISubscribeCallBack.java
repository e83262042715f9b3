package com.youku.middlewareservice.provider.youku.subscribe;

/**
 * The listeners SubscribeProvider hands follow results to: the state a bound view learns, and the
 * outcome of a change the user asked for.
 */
public interface ISubscribeCallBack {

    interface ISubscribeStatusOnBindListener {
        void isFirstTimeTriggerFollow(boolean isFollowing);

        void isChangedFromClick(boolean isFollowing);

        void isChangedFromSync(boolean isFollowing);
    }

    interface ISubscribeStatusOnChangeListener {
        void changeSubscribeStatusSuccess(boolean isFollowing);

        void changeSubscribeStatusFailed();
    }

    interface ISubscribeStatusOnChangeExListener {
        void changeSubscribeStatusSuccess(boolean isFollowing, boolean fromClick, String resultMsg);

        void changeSubscribeStatusFailed(boolean fromClick, String resultMsg);
    }
}
