/*
 * Gives scripts a jump_back call that finishes the page's hosting Activity.
 */
package com.youku.android.paysdk.weex2.module;

import android.app.Activity;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class VipEventMUSModule extends MUSModule {
    public VipEventMUSModule(String unique, MUSDKInstance instance) {
        super(unique, instance);
    }

    @MUSMethod(uiThread = false)
    public void jump_back(){
        try {
            // If the UI context is not an Activity, the cast throws. The catch below logs it and
            // the call quietly does nothing.
            Activity atv = (Activity)getInstance().getUIContext();
            if(atv != null){
                atv.finish();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
