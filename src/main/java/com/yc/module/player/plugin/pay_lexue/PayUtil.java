/*
 * Static helpers that read the pay scenes attached to a player context and act on the action
 * params of one component, looked up by control name. getPayMode and getPayCode read single
 * values, getProducts and getProductsAlt turn "id_sku" strings into ProductDTO arrays, and the
 * launch methods build a portrait bundle and open the component's replaceUrl. The launch methods
 * differ in which component they read (first or third), which preconditions they check and the
 * request code they pass (100, 1122 or 1123), so results can be told apart when they come back.
 * Each launch ends in gotoPayView, which sends the url to either the cashier or the router.
 */
package com.yc.module.player.plugin.pay_lexue;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.data.PlayerPayScenes;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.cashier.ICashier;
import com.yc.sdk.business.cashier.ProductDTO;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.oneplayer.PlayerContext;
import com.youku.upsplayer.module.Component;

import java.util.ArrayList;
import java.util.List;

public class PayUtil {
    /**
     * Returns -1 when the context has no pay scenes; otherwise returns whatever mode the scenes
     * give for the control name.
     */
    public static int getPayMode(PlayerContext playerContext, String controlName){
        int mode=-1;
        PlayerPayScenes shuttleChildPayScenes = ChildPlayerUtil.getPlayerData(playerContext);
        if(shuttleChildPayScenes!=null){
            mode=shuttleChildPayScenes.getActionMode(controlName);
        }
        Logger2.debug("PayUtil","mode="+mode);
        return mode;
    }
    /**
     * Returns null unless the first component for the control name has action params.
     */
    public static String getPayCode(PlayerContext playerContext, String controlName){
        String code=null;
        PlayerPayScenes shuttleChildPayScenes = ChildPlayerUtil.getPlayerData(playerContext);
        if(shuttleChildPayScenes!=null){
            Component component=shuttleChildPayScenes.getFirstComponent(controlName);
            if(component!=null&&component.action!=null&&component.action.params!=null) {
                code = component.action.params.code;
            }
        }

        return code;
    }
    /**
     * Requires a player, its holder and an activity. It reads the first component and uses request
     * code 100; nothing opens if that component or its params are missing.
     */
    public static void launchPayViewForResult(PlayerInstance shuttleChildPlayer,String controlName){

        if(shuttleChildPlayer!=null&&shuttleChildPlayer.playerHolder!=null&&shuttleChildPlayer.getActivity()!=null){
            PlayerContext childPlayerContext=shuttleChildPlayer.playerHolder;
            childPlayerContext.getActivity();
            PlayerPayScenes shuttleChildPayScenes = ChildPlayerUtil.getPlayerData(childPlayerContext);
            if(shuttleChildPayScenes!=null){
                Component component=shuttleChildPayScenes.getFirstComponent(controlName);
                Bundle bundle= new Bundle();
                bundle.putString("orientation","portrait");
                if (ChildConfig.isSpecialDevice()){
                    bundle.putBoolean("forceHidetitlebar", true);
                }else{
                    bundle.putBoolean("titlebar",true);
                }
                if(component!=null&&component.action!=null&&component.action.params!=null){
                    PayUtil.gotoPayView(shuttleChildPlayer.getActivity(), component.action.params.replaceUrl,null,100,bundle);
                }
            }

        }

    }
    /**
     * Same checks and request code 100 as launchPayViewForResult, but it reads the third
     * component, the same one getProductsAlt parses.
     */
    public static void launchPayViewForProduct(PlayerInstance shuttleChildPlayer,String controlName){
        if(shuttleChildPlayer!=null&&shuttleChildPlayer.playerHolder!=null&&shuttleChildPlayer.getActivity()!=null){
            PlayerContext childPlayerContext=shuttleChildPlayer.playerHolder;
            childPlayerContext.getActivity();
            PayUtil.getProductsAlt(childPlayerContext, controlName);
            PlayerPayScenes shuttleChildPayScenes = ChildPlayerUtil.getPlayerData(childPlayerContext);
            if(shuttleChildPayScenes!=null){
                Component component=shuttleChildPayScenes.getThirdComponent(controlName);
                Bundle bundle= new Bundle();
                bundle.putString("orientation","portrait");
                if (ChildConfig.isSpecialDevice()){
                    bundle.putBoolean("forceHidetitlebar", true);
                }else{
                    bundle.putBoolean("titlebar",true);
                }

                if(component!=null&&component.action!=null&&component.action.params!=null){
                    PayUtil.gotoPayView(shuttleChildPlayer.getActivity(), component.action.params.replaceUrl,null,100,bundle);
                }
            }
        }
    }
    /**
     * Checks only the player and its holder, not the activity, and opens the first component's url
     * with request code 1122.
     */
    public static void launchPayViewDirect(PlayerInstance shuttleChildPlayer,String controlName){
        if(shuttleChildPlayer!=null&&shuttleChildPlayer.playerHolder!=null){
            PlayerContext childPlayerContext=shuttleChildPlayer.playerHolder;
            childPlayerContext.getActivity();
            PlayerPayScenes shuttleChildPayScenes = ChildPlayerUtil.getPlayerData(childPlayerContext);
            if(shuttleChildPayScenes!=null){
                Component component=shuttleChildPayScenes.getFirstComponent(controlName);
                Bundle bundle= new Bundle();
                bundle.putString("orientation","portrait");
                if (ChildConfig.isSpecialDevice()){
                    bundle.putBoolean("forceHidetitlebar", true);
                }else{
                    bundle.putBoolean("titlebar",true);
                }
                if(component!=null&&component.action!=null&&component.action.params!=null){
                    PayUtil.gotoPayView(shuttleChildPlayer.getActivity(), component.action.params.replaceUrl,null,1122,bundle);
                }
            }
        }
    }
    /**
     * Same as launchPayViewDirect with request code 1122, but it also runs getProducts for the
     * same control name first.
     */
    public static void launchPayView1122(PlayerInstance shuttleChildPlayer,String controlName){
        if(shuttleChildPlayer!=null&&shuttleChildPlayer.playerHolder!=null){
            PlayerContext childPlayerContext=shuttleChildPlayer.playerHolder;
            childPlayerContext.getActivity();
            PayUtil.getProducts(childPlayerContext, controlName);
            PlayerPayScenes shuttleChildPayScenes = ChildPlayerUtil.getPlayerData(childPlayerContext);
            if(shuttleChildPayScenes!=null){
                Component component=shuttleChildPayScenes.getFirstComponent(controlName);
                Bundle bundle= new Bundle();
                bundle.putString("orientation","portrait");
                if (ChildConfig.isSpecialDevice()){
                    bundle.putBoolean("forceHidetitlebar", true);
                }else{
                    bundle.putBoolean("titlebar",true);
                }
                if(component!=null&&component.action!=null&&component.action.params!=null){
                    PayUtil.gotoPayView(shuttleChildPlayer.getActivity(), component.action.params.replaceUrl,null,1122,bundle);
                }
            }
        }
    }
    /**
     * Only opens when the player has video info, and uses request code 1123. Unlike the other
     * launch methods it reads playerHolder directly, so shuttleChildPlayer must not be null.
     */
    public static void launchPayView(PlayerInstance shuttleChildPlayer,String controlName){
        PlayerContext childPlayerContext=shuttleChildPlayer.playerHolder;
        if(childPlayerContext!=null&&childPlayerContext.getPlayer()!=null&&childPlayerContext.getPlayer().getVideoInfo()!=null){
            PayUtil.getProducts(childPlayerContext, controlName);
            PlayerPayScenes shuttleChildPayScenes = ChildPlayerUtil.getPlayerData(childPlayerContext);
            if(shuttleChildPayScenes!=null){
                Component component=shuttleChildPayScenes.getFirstComponent(controlName);
                Bundle bundle= new Bundle();
                bundle.putString("orientation","portrait");
                if (ChildConfig.isSpecialDevice()){
                    bundle.putBoolean("forceHidetitlebar", true);
                }else{
                    bundle.putBoolean("titlebar",true);
                }
                if(component!=null&&component.action!=null&&component.action.params!=null){
                    PayUtil.gotoPayView(shuttleChildPlayer.getActivity(), component.action.params.replaceUrl, null, 1123, bundle);
                }
            }
        }
    }
    /**
     * Never returns null: missing scenes, component or product list give an empty array. Empty
     * strings and entries that do not parse are skipped, so ["1001_2002", "", "bad"] gives one
     * product with id 1001 and sku 2002.
     */
    public static ProductDTO[] getProducts(PlayerContext playerContext, String controlName){
        PlayerPayScenes shuttleChildPayScenes = ChildPlayerUtil.getPlayerData(playerContext);
        List<ProductDTO> products=new ArrayList<>();
        if(shuttleChildPayScenes!=null){
            Component component=shuttleChildPayScenes.getFirstComponent(controlName);
            if(component!=null&&component.action!=null&&component.action.params!=null&& ListUtil.isNotEmpty(component.action.params.products)){
                for (String str:component.action.params.products){
                    if(!TextUtils.isEmpty(str)){
                        ProductDTO productDTO=parseProduct(str);
                        if(productDTO!=null){
                            products.add(productDTO);
                        }
                    }
                }
            }
        }

        return products.toArray(new ProductDTO[products.size()]);
    }
    /**
     * Same parsing as getProducts, but from the third component for the control name.
     */
    public static ProductDTO[] getProductsAlt(PlayerContext playerContext, String controlName){
        PlayerPayScenes shuttleChildPayScenes = ChildPlayerUtil.getPlayerData(playerContext);
        List<ProductDTO> products=new ArrayList<>();
        if(shuttleChildPayScenes!=null){
            Component component=shuttleChildPayScenes.getThirdComponent(controlName);
            if(component!=null&&component.action!=null&&component.action.params!=null&& ListUtil.isNotEmpty(component.action.params.products)){
                for (String str:component.action.params.products){
                    if(!TextUtils.isEmpty(str)){
                        ProductDTO productDTO=parseProduct(str);
                        if(productDTO!=null){
                            products.add(productDTO);
                        }
                    }
                }
            }
        }

        return products.toArray(new ProductDTO[products.size()]);
    }
    // Parses a "productId_skuId" string.
    public static ProductDTO parseProduct(String pieceStr){
        // Returns null for null input and for any string that splits into fewer than two parts.
        if(pieceStr==null){
            return null;
        }
        ProductDTO productDTO=null;
        // split drops trailing empty parts, so "a_" gives ["a"] and returns null, while "_x" gives
        // productId "" and sku "x". Any parts after the second, as in "a_b_c", are ignored.
        String[] itemsArr=pieceStr.split("_");
        if(itemsArr!=null&&itemsArr.length>=2){
            ProductDTO entity= new ProductDTO();
            entity.productId=itemsArr[0];
            entity.skuId=itemsArr[1];
            productDTO=entity;
        }
        return productDTO;
    }

    private static void gotoPayView(Context context, String url, String nativeUrl, int requestCode, Bundle bundle) {
        // Every call in this class passes a null nativeUrl, so the given url is always the one
        // opened.
        if(ServiceManager.getService(ICashier.class).isWeexCashier() && !TextUtils.isEmpty(nativeUrl)) {
            url = nativeUrl;
        }
        // A component without a replaceUrl opens nothing.
        if (url == null) {
            return;
        }
        // Cashier-scheme urls go to the cashier service without the bundle, so the orientation
        // and title bar keys only reach pages opened through the router.
        if (url.startsWith("youkukids://vipcenter/payment") || url.startsWith("youku://vipcenter/pay")) {
            ServiceManager.getService(ICashier.class).pullCashier(context, url, requestCode);
        } else {
            RouterUtils.routeWithFlow(context, url, requestCode, bundle, false);
        }
    }
}
