/*
 * Implements IBlackRecommendManager by delegating each call to the BlackListManager singleton, so
 * callers outside this module reach the shared maps through the interface. Blacklist lookups are
 * gated by FeatureFlags.featureOne and report false when it is off. The two dialog methods differ:
 * one goes through the IBlackRecommendDialog service, the other opens ChildBlackRecommondDialog
 * directly and forwards its add result to the caller's IBlackResult.
 */
package com.yc.module.common.blacklist;

import android.content.Context;

import com.dalroria.android.dialog.ChildBlackRecommondDialog;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.FeatureFlags;
import com.yc.sdk.base.IBlackRecommendDialog;
import com.yc.sdk.business.black.IBlackRecommendManager;
import com.yc.sdk.business.black.OnOperatingBlackRecommendListener;

public class BlackRecommendManagerImpl implements IBlackRecommendManager {

    @Override
    public void syncBlackIfNeed() {
        BlackListManager.getInstance().syncBlackIfNeed();
    }

    @Override
    public void removeBlack(String entityId, String entityType, OnOperatingBlackRecommendListener listener) {
        BlackListManager.getInstance().removeBlack(entityId, entityType, listener);
    }

    @Override
    public void addBlack(String entityId, String entityType, OnOperatingBlackRecommendListener listener) {
        BlackListManager.getInstance().addBlack(entityId, entityType, listener);
    }

    @Override
    public boolean isInBlack(String entityId, String entityType) {
        // With the flag off every entity reads as not blacklisted, even if blackMap holds it; adds
        // and removes still reach the server.
        if(FeatureFlags.featureOne) {
            return BlackListManager.getInstance().isInBlack(entityId, entityType);
        }else{
            return false;
        }
    }

    @Override
    public void addRecommend(String entityId, String entityType, String subType, OnOperatingBlackRecommendListener listener) {
        BlackListManager.getInstance().addRecommend(entityId, entityType, subType, listener);
    }

    @Override
    public void addRecommend(String entityId, String entityType, OnOperatingBlackRecommendListener listener) {
        BlackListManager.getInstance().addRecommend(entityId, entityType, listener);
    }

    @Override
    public void removeRecommend(String entityId, String entityType, String subType, OnOperatingBlackRecommendListener listener) {
        BlackListManager.getInstance().removeRecommend(entityId, entityType, subType, listener);
    }

    @Override
    public void cleanRecommends(String entityType, String subType, OnOperatingBlackRecommendListener listener) {
        BlackListManager.getInstance().cleanRecommends(entityType, subType, listener);
    }

    @Override
    public void showBlackRecommendDialog(Context context, String entityType, String entityId) {
        ServiceManager.getService(IBlackRecommendDialog.class).showBlackRecommendDialog(context, entityType, entityId);
    }

    @Override
    public void showBlackRecommendDialog(Context context, String entityType, String entityId, IBlackResult result) {
        // Bridges the dialog's own IBlackResult to the caller's, passing the add outcome through
        // unchanged; the captured result is called without a null check.
        ChildBlackRecommondDialog.showAddBlackDialogWithResult(context, entityType, entityId, null, new ChildBlackRecommondDialog.IBlackResult() {
            @Override
            public void onAddResult(boolean isSuccess) {
                result.onAddResult(isSuccess);
            }
        });
    }
}
