/*
 * Defines a subscription interface built around a handle: bindSubscribeSource ties a view and a
 * bind listener together and returns an InstanceWrapper, which the caller passes back to
 * changeSubscribeStatus and the setSubscribeTargetInfo overloads. The wrapped object's type is
 * generic and chosen by the implementation.
 */
package com.youku.middlewareservice.provider.youku.subscribe;

import android.content.Context;
import android.view.View;

import java.util.Map;

public interface SubscribeProvider {
    InstanceWrapper bindSubscribeSource(Context context, View targetView, ISubscribeCallBack.ISubscribeStatusOnBindListener listener);

    void changeSubscribeStatus(InstanceWrapper instance, ISubscribeCallBack.ISubscribeStatusOnChangeListener listener);

    void changeSubscribeStatus(InstanceWrapper instance, ISubscribeCallBack.ISubscribeStatusOnChangeExListener listener);

    void setSubscribeTargetInfo(InstanceWrapper instance, String labelName, int passId, boolean needChangeState, boolean applyQueryState);

    void setSubscribeTargetInfo(InstanceWrapper instance, String labelName, int passId, boolean needChangeState, boolean applyQueryState, Map<String, String> subscribeExtraInfoMaps);

    void setSubscribeTargetInfo(InstanceWrapper instance, String labelName, boolean labelStatus, boolean applyQueryState);

    /**
     * Holds one object set in the constructor with no setter, so the wrapped reference stays the
     * same for the wrapper's lifetime.
     */
    public static class InstanceWrapper<INSTANCETYPE>{
        private INSTANCETYPE instance;
        public InstanceWrapper(INSTANCETYPE instance){
            this.instance = instance;
        }
        public INSTANCETYPE getInstance(){
            return this.instance;
        }
    }
}
