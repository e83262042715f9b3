/*
 * Static helpers that read the pay-scene data ChildPlayerUtil.getPlayerData returns for a
 * PlayerContext and turn it into a pay mode, a product code, product arrays or a pay page launch.
 * getProducts and getProductsAlt parse product entries through parseProduct. The openPayPage
 * variants take a component's replaceUrl and hand it, with a portrait bundle, to gotoPayView,
 * which chooses between the cashier and the router. launchCashier and launchCashierFor open the
 * cashier straight away without any scene data. The class keeps no state.
 */
package com.yc.module.player.plugin.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.data.PlayerPayScenes;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.cashier.ICashier;
import com.yc.sdk.business.cashier.ProductDTO;
import com.yc.sdk.business.service.IWebViewAdapter;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.oneplayer.PlayerContext;
import com.youku.upsplayer.module.Component;
import com.youku.upsplayer.module.Param;

import java.util.ArrayList;

public class PayUtil {

    /**
     * All members are static; an instance has nothing to hold.
     */
    public PayUtil() {
    }

    /**
     * Returns -1 when the context has no scene data, and otherwise whatever getActionMode gives
     * for the type; the result is logged at debug level.
     */
    public static int getPayMode(final PlayerContext playerContext, final String type) {
        PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(playerContext);
        int r = -1;
        if (playerPayScenes != null) {
            r = playerPayScenes.getActionMode(type);
        }

        Logger2.debug("PayUtil", "mode=" + r);
        return r;
    }

    public static boolean isPayable(final PlayerContext playerContext, final String type) {
        int mode = getPayMode(playerContext, type);
        // && binds tighter than ||, so this reads (1 <= mode <= 4) || mode == 9. For example 3 and
        // 9 give true, while -1, 0 and 5 give false.
        return mode >= 1 && mode <= 4 ||
                mode == 9;
    }

    /**
     * Returns null when the scene data, the first component, its action or its params are missing,
     * and otherwise the code of the first component.
     */
    public static String getPayCode(final PlayerContext playerContext,final String type) {
        final PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(playerContext);
        if(playerPayScenes!=null) {
            Component component = playerPayScenes.getFirstComponent(type);
            if(component!=null&&component.action!=null&&component.action.params!=null) {
                return component.action.params.code;
            }
        }
        return null;
    }

    // Parses "productId_skuId".
    public static ProductDTO parseProduct(String str) {
        // Null input gives null rather than throwing.
        if(str == null){
            return null;
        }

        // Only the first two pieces are used: "a_b_c" gives productId a and skuId b. "a" and "a_"
        // give null, because split drops trailing empty strings, and "_b" gives an empty
        // productId.
        String[] ss = str.split("_");
        if(ss == null || ss.length<2){
            return null;
        }
        ProductDTO product = new ProductDTO();
        product.productId = ss[0];
        product.skuId = ss[1];
        return product;
    }

    /**
     * Returns silently when the player or its video info is missing. It uses request code 1123,
     * where the other launchers use 1122 or 100.
     */
    public static void openPayPage(PlayerInstance playerInstance,final String payType) {
        final PlayerContext playerContext = playerInstance.playerHolder;
        if (playerContext == null || playerContext.getPlayer() == null || playerContext.getPlayer().getVideoInfo() == null) {
            return;
        }

        PayUtil.getProducts(playerContext, payType);
        PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(playerContext);
        if (playerPayScenes != null) {
            Component component = playerPayScenes.getFirstComponent(payType);
            Bundle bundle = new Bundle();
            bundle.putString("orientation", "portrait");
            // Special devices get forceHidetitlebar and the rest get titlebar; the bundle reaches
            // only the router path of gotoPayView.
            if (ChildConfig.isSpecialDevice()){
                bundle.putBoolean("forceHidetitlebar", true);
            } else {
                bundle.putBoolean("titlebar", true);
            }
            // Nothing opens when the first component, its action or its params are missing.
            if (component != null) {
                if (component.action != null && component.action.params != null) {
                    gotoPayView(playerInstance.getActivity(), component.action.params.replaceUrl, null, 1123,bundle);
                }
            }
        }
    }

    /**
     * Same flow as openPayPage, but it checks the instance and holder for null instead of checking
     * video info, and it uses request code 1122.
     */
    public static void openPayPageWithTitle(PlayerInstance playerInstance,final String payType) {
        if(playerInstance==null||playerInstance.playerHolder==null) {
            return ;
        }
        final PlayerContext playerContext = playerInstance.playerHolder;
        playerContext.getActivity();

        PayUtil.getProducts(playerContext, payType);
        PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(playerContext);
        if (playerPayScenes != null) {
            Component component = playerPayScenes.getFirstComponent(payType);
            Bundle bundle = new Bundle();
            bundle.putString("orientation", "portrait");
            if (ChildConfig.isSpecialDevice()){
                bundle.putBoolean("forceHidetitlebar", true);
            } else {
                bundle.putBoolean("titlebar", true);
            }
            if (component != null) {
                if (component.action != null && component.action.params != null) {
                    gotoPayView(playerInstance.getActivity(), component.action.params.replaceUrl, null, 1122,bundle);
                }
            }
        }
    }

    /**
     * Same as openPayPageWithTitle, with request code 1122, except that it skips the getProducts
     * call.
     */
    public static void openPayPageNoCheck(PlayerInstance playerInstance,final String payType) {
        if(playerInstance==null||playerInstance.playerHolder==null) {
            return ;
        }
        final PlayerContext playerContext = playerInstance.playerHolder;
        playerContext.getActivity();

        PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(playerContext);
        if (playerPayScenes != null) {
            Component component = playerPayScenes.getFirstComponent(payType);
            Bundle bundle = new Bundle();
            bundle.putString("orientation", "portrait");
            if (ChildConfig.isSpecialDevice()){
                bundle.putBoolean("forceHidetitlebar", true);
            } else {
                bundle.putBoolean("titlebar", true);
            }
            if (component != null) {
                if (component.action != null && component.action.params != null) {
                    gotoPayView(playerInstance.getActivity(), component.action.params.replaceUrl, null, 1122,bundle);
                }
            }
        }
    }

    /**
     * Also returns when the instance has no activity, and uses request code 100.
     */
    public static void openPayPageRequest(PlayerInstance playerInstance,final String payType) {
        if(playerInstance==null||playerInstance.playerHolder==null) {
            return ;
        }
        final PlayerContext playerContext = playerInstance.playerHolder;
        Activity activity = playerInstance.getActivity();
        if (activity==null) {
            return;
        }
        playerContext.getActivity();

        PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(playerContext);
        if (playerPayScenes != null) {
            Component component = playerPayScenes.getFirstComponent(payType);
            Bundle bundle = new Bundle();
            bundle.putString("orientation", "portrait");
            if (ChildConfig.isSpecialDevice()){
                bundle.putBoolean("forceHidetitlebar", true);
            } else {
                bundle.putBoolean("titlebar", true);
            }
            if (component != null) {
                if (component.action != null && component.action.params != null) {
                    gotoPayView(playerInstance.getActivity(), component.action.params.replaceUrl, null, 100,bundle);
                }
            }
        }
    }

    /**
     * Never returns null: missing scene data, component, params or products give an empty array.
     * Empty ids and ids rejected by parseProduct are skipped, so ["p1_s1", "", "bad"] gives a
     * single product with productId p1 and skuId s1.
     */
    public static ProductDTO[] getProducts(final PlayerContext playerContext,final String payType) {
        PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(playerContext);
        ArrayList<ProductDTO> productList = new ArrayList<>();
        if (playerPayScenes != null) {
            Component component = playerPayScenes.getFirstComponent(payType);
            if(component!=null&&component.action!=null) {
                Param param = component.action.params;
                if(param!=null&&ListUtil.isNotEmpty(param.products)) {
                    for (String id : param.products) {
                        if(TextUtils.isEmpty(id)) {
                            continue;
                        }
                        ProductDTO product = parseProduct(id);
                        if(product!=null) {
                            productList.add(product);
                        }
                    }

                }
            }
        }

        return productList.toArray(new ProductDTO[productList.size()]);
    }


    /**
     * Same checks as openPayPageRequest, but it reads the third component of the pay type rather
     * than the first, and it uses request code 100.
     */
    public static void openPayPageAlt(PlayerInstance playerInstance,final String payType) {
        if(playerInstance==null||playerInstance.playerHolder==null) {
            return ;
        }
        final PlayerContext playerContext = playerInstance.playerHolder;
        Activity activity = playerInstance.getActivity();
        if (activity==null) {
            return;
        }
        playerContext.getActivity();

        PayUtil.getProductsAlt(playerContext, payType);
        PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(playerContext);
        if (playerPayScenes != null) {
            Component component = playerPayScenes.getThirdComponent(payType);
            Bundle bundle = new Bundle();
            bundle.putString("orientation", "portrait");
            if (ChildConfig.isSpecialDevice()){
                bundle.putBoolean("forceHidetitlebar", true);
            } else {
                bundle.putBoolean("titlebar", true);
            }
            if (component != null) {
                if (component.action != null && component.action.params != null) {
                    gotoPayView(playerInstance.getActivity(), component.action.params.replaceUrl, null, 100,bundle);
                }
            }
        }
    }

    /**
     * weexUrl replaces url only for a weex cashier and when it is non-empty. Otherwise a null url
     * opens nothing.
     */
    private static void gotoPayView(Context activity, String url, String weexUrl, int requestUrl, Bundle bundle) {
        String mLink = url;
        // Every caller in this class passes a null weexUrl, so mLink stays equal to url.
        if (ServiceManager.getService(ICashier.class).isWeexCashier() && !TextUtils.isEmpty(weexUrl)){
            mLink = weexUrl;
        }
        if (mLink == null) {
            return;
        }
        // Links with either of these two prefixes go to the cashier with the request code, and the
        // bundle is not used; any other link goes through the router with the bundle.
        if (mLink.startsWith("kidsapp://vipcenter/payment") || mLink.startsWith("videoapp://vipcenter/pay")){
            ServiceManager.getService(ICashier.class).pullCashier(activity,mLink,requestUrl);
        } else {
            RouterUtils.routeWithFlow(activity, mLink, requestUrl, bundle,false);
        }
    }

    /**
     * Same parsing and empty-array rules as getProducts, applied to the third component of the pay
     * type.
     */
    public static ProductDTO[] getProductsAlt(final PlayerContext playerContext,final String payType) {
        PlayerPayScenes playerPayScenes = ChildPlayerUtil.getPlayerData(playerContext);
        ArrayList<ProductDTO> productList = new ArrayList<>();
        if (playerPayScenes != null) {
            Component component = playerPayScenes.getThirdComponent(payType);
            if(component!=null&&component.action!=null) {
                Param param = component.action.params;
                if(param!=null&&ListUtil.isNotEmpty(param.products)) {
                    for (String id : param.products) {
                        if(TextUtils.isEmpty(id)) {
                            continue;
                        }
                        ProductDTO product = parseProduct(id);
                        if(product!=null) {
                            productList.add(product);
                        }
                    }

                }
            }
        }

        return productList.toArray(new ProductDTO[productList.size()]);
    }

    public static void launchCashier(Activity activity, String url, int requestCode) {

        // When isXXYK() holds and url is non-empty, the url opens in a web view with request code
        // 100 and requestCode is ignored.
        if (SdkServiceLocator.isXXYK() && !TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("orientation", "portrait");
            ServiceManager.getService(IWebViewAdapter.class).goWebView(activity, url, 100, bundle);
            return;
        }
        // A requestCode of -1 becomes 100; the cashier gets a null link and the activity's simple
        // class name.
        if (requestCode == -1){
            ServiceManager.getService(ICashier.class).pullCashier(activity,null,activity.getClass().getSimpleName(),100,"");
        } else {
            ServiceManager.getService(ICashier.class).pullCashier(activity,null,activity.getClass().getSimpleName(),requestCode,"");
        }
    }

    /**
     * The show name is passed as launchCashier's url argument, so the web-view path is taken only
     * when isXXYK() holds and that name is non-empty. A null instance always falls through to the
     * cashier.
     */
    public static void launchCashierFor(Activity activity, final PlayerInstance playerInstance, int requestCode) {
        if(playerInstance!=null) {

            String showTitle = playerInstance.getShowName();

            launchCashier(activity, showTitle, requestCode);

        } else {
            launchCashier(activity, (String)null, requestCode);
        }
    }
}
