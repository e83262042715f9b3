/*
 * Shows the baby-info editing fragment over the home screen and records an exposure event for it
 * through the tracking service.
 */
package com.dalroria.android.home;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yc.buss.kidshome.NewHomeVideoKeys;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.business.service.IUTBase;
import com.dalroria.android.management.BabyInfoEditFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页的弹框
 */
public class HomeDialogHelper {

    /**
     * 展示设置宝宝信息弹窗
     */
    public static void showBabyInfoDialog(AppCompatActivity activity) {
        BabyInfoEditFragment fragment = BabyInfoEditFragment.newInstance(false, new BabyInfoEditFragment.ActionListener() {
            @Override
            public void onAction() {

            }
        }, true);
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();
        // Added under the tag "BabyInfoDialog" without a container id, so it is not placed in any
        // layout.
        tx.add(fragment, "BabyInfoDialog");
        // Avoids an IllegalStateException if the activity has already saved its state, at the cost
        // of possibly losing the transaction if the activity is restored.
        tx.commitAllowingStateLoss();
        HashMap<String, String> arg = new HashMap<>();
        arg.put("spm", NewHomeVideoKeys.expAgePopSpm);
        ServiceManager.getService(IUTBase.class).utSendExposure(NewHomeVideoKeys.PAGE_NAME, "showcontent", arg);
    }
}
