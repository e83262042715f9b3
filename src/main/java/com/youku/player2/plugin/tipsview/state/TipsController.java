/*
 * Decides which bottom-area tip may appear for a player context by tracking the type of the tip
 * now shown. Callers turn a tip key into a type with getTipsTypeFor, or use canShowByKey, and
 * check canShow. They then call showTips, which records the type and posts a hide request carrying
 * it, and later hideTips to clear it. Provider keeps one controller per context hash, and
 * TipsManager supplies both the enabled switch and the left-bottom state.
 */
package com.youku.player2.plugin.tipsview.state;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;
import com.youku.onepage.service.detail.log.LogReportService;
import com.youku.onepage.service.detail.log.LogReportServiceLocator;
import com.youku.oneplayer.PlayerContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TipsController {
    private static transient  IpChange $ipChange;


    private PlayerContext mPlayerContext;
    /**
     * Type of the tip now shown, or -1 when none. canShow only admits a type strictly greater than
     * this, so any non-negative type passes while it is -1.
     */
    private int currentType = -1;

    public static TipsController getInstance(PlayerContext playerContext){
        return (TipsController) (AndroidInstantRuntime.support($ipChange,"30680")?$ipChange.ipc$dispatch("30680",new Object[]{playerContext}):Provider.getOrCreate(playerContext));
    }

    public static class Provider {
        private static transient  IpChange $ipChange;
        private static HashMap<Integer, TipsController> instances = new HashMap<>();

        /**
         * Lookup and insert run under the class lock, so concurrent first calls cannot create two
         * controllers. The key is playerContext.hashCode(), so the context must be non-null, and
         * contexts with equal hashes share one controller.
         */
        private static TipsController getOrCreate(PlayerContext playerContext){
            if(AndroidInstantRuntime.support($ipChange,"30673")){
                return (TipsController) $ipChange.ipc$dispatch("30673",new Object[]{playerContext});
            }
            synchronized (Provider.class) {
                int hash = playerContext.hashCode();
                if (instances.containsKey(hash)) {
                    return instances.get(hash);
                }
                TipsController tipsController = new TipsController();
                tipsController.mPlayerContext = playerContext;
                // The key list must be loaded before the controller is cached, because
                // containsTipType reads it without a null check.
                tipsController.loadTipTypes();
                instances.put(hash,tipsController);
                return tipsController;
            }
        }

        private Provider() {

        }

    }


    private List<String> tipTypes;

    // Tip keys that are handled as type 100; all others map to 102
    private void loadTipTypes(){
        if(AndroidInstantRuntime.support($ipChange,"30682")){
            $ipChange.ipc$dispatch("30682",new Object[]{this});
            return;
        }
        tipTypes = new ArrayList<>();
        tipTypes.add("65");
        tipTypes.add("68");
        tipTypes.add("5");
        tipTypes.add("6");
        tipTypes.add("7");
        tipTypes.add("8");
        tipTypes.add("58");
        tipTypes.add("66");
        tipTypes.add("67");
        tipTypes.add("69");
        tipTypes.add("82");
        tipTypes.add("71");
        tipTypes.add("72");
        tipTypes.add("73");
        tipTypes.add("4");
        tipTypes.add("84");
    }
    private boolean containsTipType(String tipKey){
        if(AndroidInstantRuntime.support($ipChange,"30685")){
            return (boolean) $ipChange.ipc$dispatch("30685",new Object[]{this,tipKey});
        }
        return tipTypes.contains(tipKey);
    }

    public boolean canShow(int tipType){
        if(AndroidInstantRuntime.support($ipChange,"30684")){
            return (boolean) $ipChange.ipc$dispatch("30684",new Object[]{this,tipType});
        }
        // When the feature is off, every tip is allowed, and showTips never updates currentType.
        if (!TipsManager.isEnabled()) {
            return true;
        }
        switch (tipType) {
            case 100:
            case 101:
                // Types 100 and 101 also require TipsManager to report no left-bottom state. For
                // example, with currentType 100, canShow(101) passes the comparison but
                // canShow(100) does not.
                return tipType > currentType && !TipsManager.getInstance(mPlayerContext).isLeftBottom();
            default:
                return tipType > currentType;
        }
    }

    public boolean canShowByKey(String tipKey){
       if(AndroidInstantRuntime.support($ipChange,"30683")){
           return (boolean) $ipChange.ipc$dispatch("30683",new Object[]{this,tipKey});
       }
        // For example, key "65" resolves to 100 and key "1" resolves to 102, and then the usual
        // priority check applies.
        int tipType = containsTipType(tipKey)?100:102;
        return canShow(tipType);
    }

    public int getTipsTypeFor(String tipKey){
        if(AndroidInstantRuntime.support($ipChange,"30681")){
            return (int) $ipChange.ipc$dispatch("30681",new Object[]{this,tipKey});
        }
        return containsTipType(tipKey)?100:102;
    }

    public void showTips(int tipType) {
        if(AndroidInstantRuntime.support($ipChange,"30689")){
            $ipChange.ipc$dispatch("30689",new Object[]{this,tipType});
            return;
        }
        if (!TipsManager.isEnabled()) {
            return;
        }
        // The type is recorded before the null check, so it is remembered even when no event can
        // be posted.
        currentType = tipType;
        if(mPlayerContext !=null) {
            Event event = new Event("kubus://player/request/player_left_bottom_or_bottom_tips_hide");
            HashMap<String,Object> map = new HashMap<>();
            map.put("tips_type",tipType);
            event.data = map;
            // The event asks for left-bottom or bottom tips to be hidden and carries the new type
            // under "tips_type".
            mPlayerContext.getEventBus().post(event);
            LogReportServiceLocator.getDefaultService().quickLog("onePlayer", TipsManager.TAG, "左下角或底部tips显示，显示的tips类型为：" + tipType, LogReportService.LOG_LEVEL.INFO, null);
        }
    }

    public void hideTips(int tipType) {
        if(AndroidInstantRuntime.support($ipChange,"30687")){
            $ipChange.ipc$dispatch("30687",new Object[]{this,tipType});
            return;
        }
        if (!TipsManager.isEnabled()) {
            return;
        }
        LogReportServiceLocator.getDefaultService().quickLog("onePlayer", TipsManager.TAG, "左下角或底部tips隐藏，隐藏的tips类型为：" + tipType, LogReportService.LOG_LEVEL.INFO, null);
        // Only the current type may clear the slot. Hiding any other type logs the call but leaves
        // currentType untouched.
        if (currentType != tipType) {
            return;
        }
        currentType = -1;
    }
}
