/*
 * Decides, per player context, whether a bottom tip may show by comparing its code with a hide
 * mark. Tip type strings map to 100 if they are listed and to 102 otherwise. Codes 100 and 101
 * also require TipsState to report no bottom tip displayed. setHideType raises the mark and posts
 * a hide request, and clearHideType lowers it.
 */
package com.yc.module.player.plugin.tipsview.control;

import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 底部Tips展示控制器
 *
 * 负责判断底部气泡Tips能否展示
 */
public class TipsController {

    public static TipsController forPlayer(PlayerContext playerContext){

        return Registry.getInstance(playerContext);
    }

    public static class Registry{

        private static HashMap<Integer, TipsController> instances = new HashMap<>();

        private Registry() {
        }

        /**
         * Lazily creates one controller per playerContext.hashCode(). It attaches the context and
         * fills the type list before caching the controller, so later calls with that hash share
         * the same hide mark.
         */
        synchronized private static TipsController getInstance(PlayerContext playerContext) {
            int playerContextHashcode = playerContext.hashCode();
            if (instances.containsKey(playerContextHashcode)) {
                return instances.get(playerContextHashcode);
            }
            TipsController tipsController = new TipsController();
            tipsController.mPlayerContext = playerContext;
            tipsController.initTipTypes();
            instances.put(playerContextHashcode,tipsController);
            return tipsController;
        }
    }

    /**
     * -1 means no hide mark, so any non-negative code passes the comparison in canShow.
     */
    private int hideType = -1;
    private PlayerContext mPlayerContext;

    private List<String> tipTypes;

    private void initTipTypes(){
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

    // 判断是否是列表中的tips类型
    private boolean isTipType(String type){
        return tipTypes.contains(type);
    }

    /**
     * 判断底部Tips能否显示
     * @param tipsCode Tips类型码
     * @return 该类型码的气泡能否展示
     */
    public boolean canShow(int tipsCode){

        // With the feature switch off, tips are never blocked.
        if (!TipsManager.isTipsEnabled()){
            return true;
        }

        boolean result = false;
        if (tipsCode == 101 || tipsCode == 100){
            // Example: after setHideType(101), code 100 is rejected because 100 > 101 fails, while
            // 102 still passes. With hideType at -1, code 100 passes only if no bottom tip is
            // displayed.
            result = tipsCode > hideType;
            result = result && !TipsManager.forPlayer(mPlayerContext).isBottomTipShown();
        }else {
            result = tipsCode > hideType;
        }
        return result;
    }

    /**
     * 判断Type类型能否展示
     */
    public boolean canShowType(String type){
        return canShow(isTipType(type)?100:102);
    }

    /**
     * 给type类型的tips定义code
     */
    public int getTipCode(String type){
        return isTipType(type)?100:102;
    }

    /**
     * 设定隐藏Tips标记
     */
    public void setHideType(int type){
        if (!TipsManager.isTipsEnabled()){
            return;
        }
        hideType = type;
        // The broadcast needs a context, but the mark above is stored either way.
        if (mPlayerContext != null) {
            Event event = new Event("kubus://player/request/player_left_bottom_or_bottom_tips_hide");
            Map<String, Integer> map = new HashMap<>();
            map.put("tips_type", type);
            event.data = map;
            mPlayerContext.getEventBus().post(event);
        }
    }

    /**
     * 取消隐藏Tips标记
     */
    public void clearHideType(int type){
        if (!TipsManager.isTipsEnabled()){
            return;
        }
        // Only the caller whose type set the mark can clear it; a mismatched type leaves the mark
        // in place.
        if (hideType != type){
            return;
        }
        hideType = -1;
    }
}
