/*
 * Bridges the middleware subscribe interface onto IFollow objects made by RxFollow.
 * bindSubscribeSource creates an IFollow tied to a view's lifecycle and subscribes a consumer that
 * sorts follow results into listener callbacks. It then returns the IFollow wrapped in an
 * InstanceWrapper. Each other method casts the wrapper's instance back to IFollow, so it needs a
 * wrapper holding one, such as the one from bindSubscribeSource. setSubscribeTargetInfo configures
 * the target and syncs status; changeSubscribeStatus toggles following and reports the outcome.
 */
package com.youku.middlewareservice_impl.provider.youku.subscribe;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.youku.subscribe.ISubscribeCallBack;
import com.youku.middlewareservice.provider.youku.subscribe.SubscribeProvider;
import com.youku.phone.interactions.IFollow;
import com.youku.phone.interactions.IFollowCallBack;
import com.youku.phone.interactions.rxfollow.RxFollow;
import com.youku.phone.interactions.rxfollow.data.RxFollowResult;

import io.reactivex.functions.Consumer;

import java.util.Map;

@Keep
public class SubscribeProviderImpl implements SubscribeProvider {
    /**
     * Creates a fresh IFollow on every call and binds it to the given view's lifecycle. The
     * returned wrapper is the handle the other methods here expect.
     */
    @Override
    public InstanceWrapper bindSubscribeSource(Context context, View view, final ISubscribeCallBack.ISubscribeStatusOnBindListener iSubscribeStatusOnBindListener) {
        IFollow create = RxFollow.create(context);
        create.bindToViewLifecycle(view);
        create.onSubscribe(new Consumer<RxFollowResult>() {
            @Override
            public void accept(RxFollowResult rxFollowResult) throws Exception {
                // A null result, or one without data, is ignored, so the listener hears nothing
                // for it.
                if (rxFollowResult != null && rxFollowResult.getData() != null) {
                    boolean isFollowingTheUser = ((RxFollowResult.Data) rxFollowResult.getData()).isFollowingTheUser();
                    // Click-triggered results that are the first follow trigger go only to
                    // isFirstTimeTriggerFollow. Other click results go to isChangedFromClick, and
                    // results not from a click go to isChangedFromSync. Every route passes the
                    // current following flag.
                    if (rxFollowResult.isTriggerFromClick()) {
                        if (rxFollowResult.isFirstTimeTriggerFollow()) {
                            ISubscribeCallBack.ISubscribeStatusOnBindListener listener = iSubscribeStatusOnBindListener;
                            if (listener != null) {
                                listener.isFirstTimeTriggerFollow(isFollowingTheUser);
                                return;
                            }
                            return;
                        }
                        ISubscribeCallBack.ISubscribeStatusOnBindListener listener2 = iSubscribeStatusOnBindListener;
                        if (listener2 != null) {
                            listener2.isChangedFromClick(isFollowingTheUser);
                        }
                    } else if (iSubscribeStatusOnBindListener != null) {
                        iSubscribeStatusOnBindListener.isChangedFromSync(isFollowingTheUser);
                    }
                }
            }
        });
        return new InstanceWrapper(create);
    }

    /**
     * Casts the wrapper's instance to IFollow, so a wrapper holding anything else throws
     * ClassCastException. It then calls changeFollowingStatus and reports the outcome through the
     * simple listener as a following flag or a failure.
     */
    @Override
    public void changeSubscribeStatus(InstanceWrapper instanceWrapper, final ISubscribeCallBack.ISubscribeStatusOnChangeListener iSubscribeStatusOnChangeListener) {
        ((IFollow) instanceWrapper.getInstance()).changeFollowingStatus(new IFollowCallBack() {
            public void onSuccess(RxFollowResult rxFollowResult) {
                ISubscribeCallBack.ISubscribeStatusOnChangeListener listener = iSubscribeStatusOnChangeListener;
                if (listener != null) {
                    // This listener's success path reports a failure when the result carries no data.
                    if (rxFollowResult.getData() != null) {
                        listener.changeSubscribeStatusSuccess(((RxFollowResult.Data) rxFollowResult.getData()).isFollowingTheUser());
                    } else {
                        listener.changeSubscribeStatusFailed();
                    }
                }
            }

            public void onFailed(RxFollowResult rxFollowResult) {
                ISubscribeCallBack.ISubscribeStatusOnChangeListener listener = iSubscribeStatusOnChangeListener;
                if (listener != null) {
                    listener.changeSubscribeStatusFailed();
                }
            }
        });
    }

    /**
     * Extended form of the status change. Success reports the new following flag, whether the
     * change came from a click, and the result message. Failure reports the click flag and the
     * message, or null when the result has no data.
     */
    @Override
    public void changeSubscribeStatus(InstanceWrapper instanceWrapper, final ISubscribeCallBack.ISubscribeStatusOnChangeExListener iSubscribeStatusOnChangeExListener) {
        ((IFollow) instanceWrapper.getInstance()).changeFollowingStatus(new IFollowCallBack() {
            public void onSuccess(RxFollowResult rxFollowResult) {
                // If the listener, the result or its data is null, nothing is reported: the
                // listener gets neither a success nor a failure.
                if (iSubscribeStatusOnChangeExListener != null && rxFollowResult != null && rxFollowResult.getData() != null) {
                    iSubscribeStatusOnChangeExListener.changeSubscribeStatusSuccess(((RxFollowResult.Data) rxFollowResult.getData()).isFollowingTheUser(), rxFollowResult.isTriggerFromClick(), ((RxFollowResult.Data) rxFollowResult.getData()).getResultMsg());
                }
            }

            public void onFailed(RxFollowResult rxFollowResult) {
                ISubscribeCallBack.ISubscribeStatusOnChangeExListener listener = iSubscribeStatusOnChangeExListener;
                if (listener != null) {
                    listener.changeSubscribeStatusFailed(rxFollowResult.isTriggerFromClick(), rxFollowResult.getData() != null ? ((RxFollowResult.Data) rxFollowResult.getData()).getResultMsg() : null);
                }
            }
        });
    }

    /**
     * Points the follow instance at a target id with id type -1, sets the known following status
     * and turns tips off. It then calls syncStatus(false).
     */
    @Override
    public void setSubscribeTargetInfo(InstanceWrapper instanceWrapper, String str, boolean z, boolean z2) {
        IFollow iFollow = (IFollow) instanceWrapper.getInstance();
        iFollow.bindSubscribeDataUniqueId(str);
        iFollow.setUniqueIDType(-1);
        iFollow.setFollowingStatus(z);
        iFollow.setShowTips(false);
        iFollow.syncStatus(false);
    }

    /**
     * Same steps as the overload above, except that the caller's id type is used instead of -1.
     */
    @Override
    public void setSubscribeTargetInfo(InstanceWrapper instanceWrapper, String str, int i, boolean z, boolean z2) {
        IFollow iFollow = (IFollow) instanceWrapper.getInstance();
        iFollow.bindSubscribeDataUniqueId(str);
        iFollow.setUniqueIDType(i);
        iFollow.setFollowingStatus(z);
        iFollow.setShowTips(false);
        iFollow.syncStatus(false);
    }

    /**
     * Same steps as the id-type overload. After syncStatus(false) has been called, it also hands
     * the extra values map to the follow instance.
     */
    @Override
    public void setSubscribeTargetInfo(InstanceWrapper instanceWrapper, String str, int i, boolean z, boolean z2, Map<String, String> map) {
        IFollow iFollow = (IFollow) instanceWrapper.getInstance();
        iFollow.bindSubscribeDataUniqueId(str);
        iFollow.setUniqueIDType(i);
        iFollow.setFollowingStatus(z);
        iFollow.setShowTips(false);
        iFollow.syncStatus(false);
        iFollow.setExtraValues(map);
    }
}
