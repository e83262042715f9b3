/*
 * Turns the parameters a playback page hands to the payment module into a cashier page address,
 * and drives the viewing-coupon dialog. resolveWeexUrl parses a JSON string from the entity's
 * parameter map and branches on its page name, and for the playing page on a "type" entry. Most
 * branches rewrite the entity's PAGEKEY, WEEX_URL, PARAMS and WEEX_URL_PARAMS entries and then ask
 * PayUiManager for the final "weexUrl". fallbackWeexUrl writes a fixed default cashier request the
 * same way when input is absent or parsing fails. Most user-facing branches end in reportClick,
 * which tags the analytics event with the stored screen orientation.
 */
package com.youku.android.paysdk.business.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.draralor.utils.AppConfig;
import com.taobao.android.nav.Nav;
import com.youku.analytics.AnalyticsTracker;
import com.youku.android.paysdk.PayUiManager;
import com.youku.android.paysdk.PayUrlConfig;
import com.youku.android.paysdk.payManager.PayManager2;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.TicketExchangeListener;
import com.youku.android.paysdk.payManager.entity.PayActionEntity;
import com.youku.android.paysdk.payManager.entity.PayPageVideoCashierEntity;
import com.youku.android.paysdk.payManager.entity.PayParamsEntity;
import com.youku.android.paysdk.payManager.entity.PayParamsEnum;
import com.youku.android.paysdk.payManager.entity.PayServiceParamsEntity;
import com.youku.android.paysdk.payManager.entity.PlayPagePayParamsEntity;
import com.youku.android.paysdk.payManager.entity.ProductBuyParam;
import com.youku.android.paysdk.payManager.trad.entity.Product;
import com.youku.android.paysdk.payManager.trad.entity.Promotion;
import com.youku.android.paysdk.proxy.VipPayModuleManager;
import com.youku.android.paysdk.ui.TrySeeTicketDialog;
import com.youku.android.paysdk.util.PayCommonUtil;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.PayToastUtil;
import com.youku.android.paysdk.util.YKPayLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static helpers and no fields, but resolveWeexUrl changes the caller's PayParamsEntity
 * map in place, so the entity no longer holds its original input after a call.
 */
public class VideoViewOption {

    // 根据播放页传入的参数解析收银台地址
    public static String resolveWeexUrl(Context context,
                                 PayParamsEntity payEntity,
                                 PayRegiestConstant payRegiestConstant) {
        // Stays null when the page name is empty or unmatched, or when no type is handled, so
        // callers can receive null, an empty string or a built address.
        String url = null;

        try {
            // Three-way dispatch: a PARAMS entry takes the parsing route, otherwise a WEEX_URL
            // entry is returned as given, otherwise the default cashier is built.
            if(payEntity != null && payEntity.getParamsEnum() != null && payEntity.getParamsEnum().containsKey(PayParamsEnum.PARAMS)){
                // String.valueOf never yields null, so the emptiness check only screens out an
                // empty string.
                String params = String.valueOf(payEntity.getParamsEnum().get(PayParamsEnum.PARAMS));
                if (!TextUtils.isEmpty(params)) {
                    // fastjson maps the JSON onto the entity by property name; a parse error
                    // throws into the catch block at the end, which builds the default cashier.
                    PlayPagePayParamsEntity playPagePayParamsEntity = JSON.parseObject(params, PlayPagePayParamsEntity.class);
                    // An entity without an inner params string is treated like absent input and
                    // goes to fallbackWeexUrl in the else branch below.
                    if (playPagePayParamsEntity != null && !TextUtils.isEmpty(playPagePayParamsEntity.getParams())) {
                        // With params present but no page name, no branch runs and the method
                        // returns null.
                        if(!TextUtils.isEmpty(playPagePayParamsEntity.getPageName())){
                            switch (playPagePayParamsEntity.getPageName()){
                                // The page carries a ready address: the default address is
                                // returned as is, the entity map is not modified and no click is
                                // reported.
                                case "vip_weex_url":
                                    url = playPagePayParamsEntity.getDefaultAddress();
                                    break;
                                // End-of-play page: params holds a cashier description whose
                                // fields are copied into a PayServiceParamsEntity, which is then
                                // serialized back into the entity's PARAMS entry.
                                case "vip_play_end_page":
                                    PayPageVideoCashierEntity cashierEntity = JSON.parseObject(playPagePayParamsEntity.getParams(),PayPageVideoCashierEntity.class);
                                    String weexUrl = null;
                                    // The page key is kept aside and stored as PAGEKEY below, when
                                    // the PARAMS entry is replaced.
                                    weexUrl = cashierEntity.getPageKey();
                                    PayServiceParamsEntity params2 = new PayServiceParamsEntity();
                                    params2.setActivityCode(cashierEntity.getActivity_code());
                                    // Structured product_buy_param entries take priority; the flat
                                    // products list is read only when product_buy_param is null or
                                    // empty.
                                    if(cashierEntity.getProduct_buy_param() != null && cashierEntity.getProduct_buy_param().size() >0){
                                        List<Product> productList = new ArrayList<>();

                                        // Each buy param becomes one Product in the same order,
                                        // carrying its product id and sku id.
                                        for(int i=0;i<cashierEntity.getProduct_buy_param().size();i++){
                                            ProductBuyParam buyParam =  cashierEntity.getProduct_buy_param().get(i);
                                            Product product = new Product();
                                            product.setProductId(buyParam.getProduct_id());
                                            product.setSkuId(buyParam.getSku_id());

                                            // setPromotions is skipped when no promotion is
                                            // selected, so a Product is given promotions only when
                                            // the list has at least one entry.
                                            if(buyParam.getSelected_promotion_param() != null && buyParam.getSelected_promotion_param().size() > 0){
                                                List<Promotion> promotionsList = new ArrayList<>();
                                                for(int p = 0;p<buyParam.getSelected_promotion_param().size();p++){
                                                    Promotion promotion = new Promotion();
                                                    promotion.setActivityId(buyParam.getSelected_promotion_param().get(p).getActivity_id());
                                                    promotion.setReceivingId(buyParam.getSelected_promotion_param().get(p).getReceiving_id());
                                                    promotionsList.add(promotion);
                                                }
                                                product.setPromotions(promotionsList);
                                            }
                                            productList.add(product);
                                        }
                                        params2.setProducts(productList);
                                    }else if(cashierEntity.getProducts() != null && cashierEntity.getProducts().size() > 0){
                                        List<Product> productList = new ArrayList<>();
                                        for(int i =0;i<cashierEntity.getProducts().size();i++){
                                            try{
                                                // 商品格式为 productId_skuId
                                                Product product = new Product();
                                                // Each entry is split on underscores; for "p1_s2"
                                                // the product id is p1 and the sku id is s2, and any
                                                // further segments are ignored.
                                                String[] abc = cashierEntity.getProducts().get(i).split("_");
                                                product.setProductId(abc[0]);
                                                product.setSkuId(abc[1]);
                                                productList.add(product);
                                            }catch (Throwable throwable){}
                                        }
                                        params2.setProducts(productList);
                                    }

                                    if(cashierEntity != null){
                                        // Tags are name*value pairs joined by a comma: scm "a" and
                                        // spm "b" give "scm*a,spm*b". With only one present, just
                                        // that pair is written, and with neither, tags stay unset.
                                        if(!TextUtils.isEmpty(cashierEntity.getScm()) && !TextUtils.isEmpty(cashierEntity.getSpm())){
                                            params2.setTags("scm*"+cashierEntity.getScm()+",spm*"+cashierEntity.getSpm());
                                        }else if(!TextUtils.isEmpty(cashierEntity.getScm())){
                                            params2.setTags("scm*"+cashierEntity.getScm());
                                        }else if(!TextUtils.isEmpty(cashierEntity.getSpm())){
                                            params2.setTags("spm*"+cashierEntity.getSpm());
                                        }
                                        // Only this exact page key sets biz to "cibn"; any other
                                        // key leaves biz unset.
                                        if("vip.trade.order.render.cibn".equals(cashierEntity.getPageKey())){
                                            params2.setBiz("cibn");
                                        }
                                    }
                                    // These writes replace the playback-page JSON in PARAMS with
                                    // the serialized service params, so the entity now describes a
                                    // cashier request rather than the page input.
                                    payEntity.getParamsEnum().put(PayParamsEnum.PAGEKEY,weexUrl);
                                    payEntity.getParamsEnum().put(PayParamsEnum.WEEX_URL,PayUrlConfig.getBpPayPageUrl());
                                    payEntity.getParamsEnum().put(PayParamsEnum.PARAMS,JSON.toJSONString(params2));
                                    if(cashierEntity != null){
                                        // The query suffix puts spm first, then scm: spm "b" and
                                        // scm "a" give "&en_spm=b&en_scm=a".
                                        payEntity.getParamsEnum().put(PayParamsEnum.WEEX_URL_PARAMS,"&en_spm="+cashierEntity.getSpm() +"&en_scm="+cashierEntity.getScm());
                                    }
                                    // PayUiManager turns the updated entity into a parameter map,
                                    // and only its "weexUrl" entry is used as the address.
                                    url = (String) PayUiManager.getInstance().buildWeexParamsFromEntity(context, payEntity).get("weexUrl");
                                    // Appends the cashier's mode as a further query parameter to
                                    // the built address.
                                    if(!TextUtils.isEmpty(""+cashierEntity.getMode())){
                                        url= url+"&mode="+cashierEntity.getMode();
                                    }
                                    if(cashierEntity != null){
                                        // The report uses the incoming page name, which in this
                                        // case branch is vip_play_end_page.
                                        reportClick(playPagePayParamsEntity.getPageName(), "stopplayer.vipbuy", cashierEntity.getScm(), cashierEntity.getSpm(), cashierEntity.getSbm());
                                    }

                                    break;
                                // Playing page: params is a flat string map whose "type" entry
                                // picks the action, while other keys supply tracking codes, the
                                // page key, the activity code and products.
                                case "vip_playing_page":
                                    // LinkedHashMap keeps the JSON key order. Only the "type" key
                                    // triggers work, and because keys are unique it runs at most
                                    // once; other values are read by lookup.
                                    LinkedHashMap<String,String> maps = JSON.parseObject(playPagePayParamsEntity.getParams(),new TypeReference<LinkedHashMap<String,String>>(){});
                                    // Tracking codes and keys start as empty strings and are
                                    // replaced only by values found in the map or in the nested
                                    // cashier params.
                                    String spm = "";
                                    String scm = "";
                                    String sbm = "";
                                    String activityCode = "";
                                    String pageKey = "";
                                    // The loop only finds the "type" entry; without one, nothing
                                    // is built and null is returned.
                                    for(Map.Entry<String, String> entry: maps.entrySet()){
                                        if(entry.getKey().equals("type")){
                                            // The network check runs before any type is handled.
                                            // When offline, a toast is shown and null is returned
                                            // before the entity is changed in this branch.
                                            if(!PayCommonUtil.isNetworkConnected(context)){
                                                PayToastUtil.show("网络异常，请确认后重试");
                                                return null;
                                            }
                                            // An unknown type value matches no case, so url stays
                                            // null.
                                            switch (entry.getValue()){
                                                // Builds the standard default cashier, then reports
                                                // with the map's own scm, spm and sbm.
                                                case "default_cashier":
                                                    url = fallbackWeexUrl(context,payEntity);
                                                    if(maps.containsKey("scm")){
                                                        scm = maps.get("scm");
                                                    }
                                                    if(maps.containsKey("spm")){
                                                        spm = maps.get("spm");
                                                    }
                                                    if(maps.containsKey("sbm")){
                                                        sbm = maps.get("sbm");
                                                    }
                                                    reportClick("vip_play_end_page", "stopplayer.vipbuy", scm, spm, sbm);
                                                    break;
                                                // Configured cashier. If a params key exists, its
                                                // nested JSON is used when it is non-empty, and when
                                                // it is empty the entity is built unchanged. Without
                                                // a params key, a products array is used, and
                                                // without either, the fixed default request is used.
                                                case "cashier":
                                                    // pageKey and activity_code are read before
                                                    // branching so the sub-paths below can use them.
                                                    if(maps.containsKey("pageKey")){
                                                        pageKey = maps.get("pageKey");
                                                    }
                                                    if(maps.containsKey("activity_code")){
                                                        activityCode = maps.get("activity_code");
                                                    }
                                                    if(maps.containsKey("params")){
                                                        if (!TextUtils.isEmpty(maps.get("params"))) {
                                                            // Nested params use the same cashier shape as the
                                                            // end-of-play page, and products are copied by the
                                                            // same two rules.
                                                            PayPageVideoCashierEntity cashierEntity1 = JSON.parseObject(maps.get("params"), PayPageVideoCashierEntity.class);
                                                            PayServiceParamsEntity serviceParamsEntity = new PayServiceParamsEntity();
                                                            // A null parse result still yields an empty service
                                                            // params object, which is serialized into PARAMS
                                                            // below.
                                                            if(cashierEntity1 != null){
                                                                serviceParamsEntity.setActivityCode(cashierEntity1.getActivity_code());
                                                                if(cashierEntity1.getProduct_buy_param() != null && cashierEntity1.getProduct_buy_param().size() >0){
                                                                    List<Product> products1 = new ArrayList<>();
                                                                    for(int i=0;i<cashierEntity1.getProduct_buy_param().size();i++){
                                                                        ProductBuyParam productBuyParam=cashierEntity1.getProduct_buy_param().get(i);
                                                                        Product product = new Product();
                                                                        product.setProductId(productBuyParam.getProduct_id());
                                                                        product.setSkuId(productBuyParam.getSku_id());
                                                                        if(productBuyParam.getSelected_promotion_param() != null && productBuyParam.getSelected_promotion_param().size() >0){
                                                                            List<Promotion> promotions = new ArrayList<>();
                                                                            for(int j=0;j<productBuyParam.getSelected_promotion_param().size();j++){
                                                                                Promotion promotion = new Promotion();
                                                                                promotion.setActivityId(productBuyParam.getSelected_promotion_param().get(j).getActivity_id());
                                                                                promotion.setReceivingId(productBuyParam.getSelected_promotion_param().get(j).getReceiving_id());
                                                                                promotions.add(promotion);
                                                                            }
                                                                            product.setPromotions(promotions);
                                                                        }
                                                                        products1.add(product);
                                                                    }
                                                                    serviceParamsEntity.setProducts(products1);
                                                                }else if(cashierEntity1.getProducts() != null && cashierEntity1.getProducts().size() > 0){
                                                                    List<Product> products = new ArrayList<>();
                                                                    for(int i = 0;i<cashierEntity1.getProducts().size();i++){
                                                                        try{
                                                                            Product product = new Product();
                                                                            String[] sku = cashierEntity1.getProducts().get(i).split("_");
                                                                            product.setProductId(sku[0]);
                                                                            product.setSkuId(sku[1]);
                                                                            products.add(product);
                                                                        }catch (Throwable throwable){}
                                                                    }
                                                                    serviceParamsEntity.setProducts(products);
                                                                }

                                                            }
                                                            // The page key comes from the outer map, not from
                                                            // the nested params, and is empty when the map has
                                                            // none.
                                                            payEntity.getParamsEnum().put(PayParamsEnum.PAGEKEY, pageKey);
                                                            payEntity.getParamsEnum().put(PayParamsEnum.WEEX_URL, PayUrlConfig.getBpPayPageUrl());
                                                            // Replaces the raw playback-page JSON, so the
                                                            // builder sees only the service params.
                                                            payEntity.getParamsEnum().put(PayParamsEnum.PARAMS, JSON.toJSONString(serviceParamsEntity));
                                                            if (cashierEntity1 != null) {
                                                                payEntity.getParamsEnum().put(PayParamsEnum.WEEX_URL_PARAMS, "&en_spm=" + cashierEntity1.getSpm() + "&en_scm=" + cashierEntity1.getScm());
                                                            }
                                                            url = (String) PayUiManager.getInstance().buildWeexParamsFromEntity(context, payEntity).get("weexUrl");

                                                            // Tracking codes come from the nested params and
                                                            // replace the empty defaults only when non-empty;
                                                            // the outer map's scm, spm and sbm are not read on
                                                            // this path.
                                                            if (cashierEntity1 != null) {
                                                                if(!TextUtils.isEmpty(cashierEntity1.getScm())){
                                                                    scm = cashierEntity1.getScm();
                                                                }
                                                                if(!TextUtils.isEmpty(cashierEntity1.getSpm())){
                                                                    spm = cashierEntity1.getSpm();
                                                                }
                                                                if(!TextUtils.isEmpty(cashierEntity1.getSbm())){
                                                                    sbm = cashierEntity1.getSbm();
                                                                }
                                                            }
                                                            reportClick("vip_play_end_page", "stopplayer.vipbuy", scm, spm, sbm);
                                                        } else {
                                                            // With an empty params value, the entity's PARAMS
                                                            // entry still holds the raw playback-page JSON and
                                                            // is passed to the builder unchanged.
                                                            url = (String) PayUiManager.getInstance().buildWeexParamsFromEntity(context, payEntity).get("weexUrl");
                                                            reportClick("vip_play_end_page", "stopplayer.vipbuy", scm, spm, sbm);
                                                        }
                                                    }else if(maps.containsKey("products")){
                                                        PayServiceParamsEntity serviceParamsEntity = new PayServiceParamsEntity();
                                                        serviceParamsEntity.setActivityCode(activityCode);
                                                        // products is itself a JSON array string inside the
                                                        // map, for example ["p1_s1","p2_s2"]; each element
                                                        // is turned back into text and split on underscores.
                                                        JSONArray ps = JSON.parseArray(maps.get("products"));
                                                        // A null or empty array leaves products unset, so
                                                        // only the activity code is serialized.
                                                        if(ps != null && ps.size()  >0){
                                                            List<Product> products = new ArrayList<>();
                                                            for(int i =0;i<ps.size();i++){
                                                                try{
                                                                    Product product = new Product();
                                                                    String[] sku = ps.get(i).toString().split("_");
                                                                    product.setProductId(sku[0]);
                                                                    product.setSkuId(sku[1]);
                                                                    products.add(product);
                                                                }catch (Throwable throwable){}
                                                            }
                                                            serviceParamsEntity.setProducts(products);
                                                        }
                                                        // Unlike the params path, no WEEX_URL_PARAMS suffix
                                                        // is written here.
                                                        payEntity.getParamsEnum().put(PayParamsEnum.PAGEKEY, pageKey);
                                                        payEntity.getParamsEnum().put(PayParamsEnum.WEEX_URL, PayUrlConfig.getBpPayPageUrl());
                                                        payEntity.getParamsEnum().put(PayParamsEnum.PARAMS, JSON.toJSONString(serviceParamsEntity));
                                                        // Tracking codes for this path are read from the
                                                        // outer map after the address is built.
                                                        url = (String) PayUiManager.getInstance().buildWeexParamsFromEntity(context, payEntity).get("weexUrl");
                                                        if(maps.containsKey("scm")){
                                                            scm = maps.get("scm");
                                                        }
                                                        if(maps.containsKey("spm")){
                                                            spm = maps.get("spm");
                                                        }
                                                        if(maps.containsKey("sbm")){
                                                            sbm = maps.get("sbm");
                                                        }
                                                        reportClick("vip_play_end_page", "stopplayer.vipbuy", scm, spm, sbm);

                                                    }else{
                                                        // Writes the same fixed default request as
                                                        // fallbackWeexUrl, but here a build failure reaches
                                                        // the outer catch instead of returning an empty
                                                        // string.
                                                        payEntity.getParamsEnum().put(PayParamsEnum.WEEX_URL,PayUrlConfig.getBpPayPageUrl());
                                                        payEntity.getParamsEnum().put(PayParamsEnum.PARAMS,"{\n" +
                                                                "\"activity_code\":\"youku_app_android\",\n" +
                                                                "\"biz\":\"default\",\n" +
                                                                "\"channel\":\"android@yk\",\n" +
                                                                "\"pageKey\":\"vip.trade.order.render.default\"\n" +
                                                                "}");
                                                        url = (String) PayUiManager.getInstance().buildWeexParamsFromEntity(context,payEntity).get("weexUrl");
                                                        reportClick("vip_play_end_page", "stopplayer.vipbuy", scm, spm, sbm);
                                                    }
                                                    break;
                                                // Viewing-coupon action: the user must be logged in;
                                                // otherwise a native login jump is requested and
                                                // null is returned.
                                                case "vod":
                                                    // Precondition: the caller must put a Boolean under
                                                    // IS_LOGIN, because the cast unboxes it.
                                                    boolean isLogin = (boolean) payEntity.getParamsEnum().get(PayParamsEnum.IS_LOGIN);
                                                    if(!isLogin){
                                                        VipPayModuleManager.getInstance().getCurrentUserModule().jump_native("login");
                                                        return null;
                                                    }
                                                    // The dialog is shown without an IVideoVod callback,
                                                    // so its buttons only report actions and dismiss it.
                                                    showViewingCouponDialog(context,maps.get("params"));
                                                    // The literal "vod" is returned in place of a
                                                    // cashier address.
                                                    url = "vod";
                                                    break;
                                                // H5 cashier: the nested params' url is handed to
                                                // Nav and url is left null, so the caller receives
                                                // null after the report.
                                                case "h5cashier":
                                                    if(maps.containsKey("params")){
                                                        if (!TextUtils.isEmpty(maps.get("params"))) {
                                                            PayPageVideoCashierEntity cashierEntity2 = JSON.parseObject(maps.get("params"),PayPageVideoCashierEntity.class);
                                                            Nav.a(context).aR(cashierEntity2.getUrl());
                                                        }
                                                    }
                                                    // Tracking codes for the report come from the outer
                                                    // map, not from the nested params.
                                                    if(maps.containsKey("scm")){
                                                        scm = maps.get("scm");
                                                    }
                                                    if(maps.containsKey("spm")){
                                                        spm = maps.get("spm");
                                                    }
                                                    if(maps.containsKey("sbm")){
                                                        sbm = maps.get("sbm");
                                                    }
                                                    reportClick("vip_play_end_page", "stopplayer.vipbuy", scm, spm, sbm);
                                                    break;

                                            }
                                        }
                                    }
                                    break;
                                // Page names other than the three above leave url null.
                                default:
                                    break;
                            }
                        }
                    } else {
                        url = fallbackWeexUrl(context,payEntity);
                    }
                }
            }else if(payEntity != null && payEntity.getParamsEnum() != null &&  payEntity.getParamsEnum().containsKey(PayParamsEnum.WEEX_URL)){
                // A caller-supplied address is returned as is, with no building and no report.
                url = (String) payEntity.getParamsEnum().get(PayParamsEnum.WEEX_URL);
            }else{
                // Also covers a null entity or map; fallbackWeexUrl returns an empty string for a
                // null entity.
                url = fallbackWeexUrl(context,payEntity);
            }
        } catch (Exception e) {
            // Any exception above replaces the local entity with a fresh one that has an empty
            // map, so the default address is built from scratch and the caller's entity is not
            // touched further, though earlier writes to it remain.
            e.printStackTrace();
            payEntity = new PayParamsEntity();
            payEntity.setParamsEnum(new HashMap<PayParamsEnum, Object>());
            url = fallbackWeexUrl(context,payEntity);
            // The exception is recorded under the video-play code after the fallback address has
            // been built.
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.VIDEO_PLAY);
        }

        return url;
    }

    /**
     * Callback for the viewing-coupon dialog: doAction receives "user_start_play" after a
     * successful exchange or "play_start" on cancel, always with a null object.
     */
    public interface IVideoVod{
        void doAction(String action,Object object);
    }


    /**
     * Shows a dialog that offers to exchange a viewing coupon for the video described by params.
     * Confirm calls the ticket exchange with the code, show id and video id, and cancel reports a
     * play action and closes the dialog. Only the first IVideoVod argument is notified.
     */
    public static void showViewingCouponDialog(Context context
    ,String params
    ,final IVideoVod... iVideoVod){
        try {
            // A null parse result returns without showing anything or reporting; a parse exception
            // goes to the catch below.
            final PayPageVideoCashierEntity entity = JSON.parseObject(params,PayPageVideoCashierEntity.class);
            if(entity == null){
                return;
            }
            final String code = entity.getCode();
            final String showId = entity.getShow_id();
            final String videoId = entity.getVideo_id();
            // The dialog and action entity are final so the click listeners below can capture
            // them, and one PayActionEntity is reused for every reported action.
            final TrySeeTicketDialog dialog = new TrySeeTicketDialog(context);
            final PayActionEntity ticketEntity = new PayActionEntity();
            dialog.showDialog(entity, "ok", "cancel",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both outcomes post to the main looper before touching the dialog or
                            // showing a toast, so that work runs on the UI thread whichever thread
                            // calls the listener.
                            PayManager2.exchangeTicket(code, showId, videoId, new TicketExchangeListener() {
                                @Override
                                public void OnSuccess() {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The same entity is reported twice, first typed
                                            // user_start_play and then close_pay_view, with its
                                            // type reset between the two calls.
                                            ticketEntity.setActionType("user_start_play");
                                            PayRegisterManager.getInstance().reportAction(ticketEntity);
                                            ticketEntity.setActionType("close_pay_view");
                                            PayRegisterManager.getInstance().reportAction(ticketEntity);
                                            if(iVideoVod != null && iVideoVod.length > 0){
                                                iVideoVod[0].doAction("user_start_play",null);
                                            }
                                            // The dialog closes only on success; on failure it
                                            // stays open and only a toast is shown.
                                            dialog.dismiss();
                                            PayToastUtil.show("使用观影券成功");
                                        }
                                    });
                                }

                                @Override
                                public void OnFailed() {
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            PayToastUtil.show("服务异常稍后重试");
                                        }
                                    });
                                }
                            });
                            // The confirm click is reported right after the exchange is started,
                            // before its result is known, using the ok-specific spm.
                            reportClick("vip_play_end_page", "tipsplayer.viewingcoupon_y", entity.getScm(), entity.getSpm_ok(), entity.getSbm());
                        }
                    },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel reports play_start then close_pay_view on the shared entity
                            // and makes no exchange call.
                            ticketEntity.setActionType("play_start");
                            PayRegisterManager.getInstance().reportAction(ticketEntity);
                            ticketEntity.setActionType("close_pay_view");
                            PayRegisterManager.getInstance().reportAction(ticketEntity);
                            if(iVideoVod != null && iVideoVod.length > 0){
                                iVideoVod[0].doAction("play_start",null);
                            }
                            dialog.dismiss();
                            reportClick("vip_play_end_page", "tipsplayer.viewingcoupon", entity.getScm(), entity.getSpm_cancel(), entity.getSbm());
                        }
                    });
            // Reports the dialog impression after showDialog is called, using the general spm
            // rather than the ok or cancel one.
            reportClick("vip_play_end_page", "stopplayer.singleponint", entity.getScm(), entity.getSpm(), entity.getSbm());
        }catch (Exception e){
            // On any failure, a fresh action entity asks for the pay view to close, and the
            // exception is recorded under the video-play code.
            e.printStackTrace();
            PayActionEntity actionEntity = new PayActionEntity();
            actionEntity.setActionType("close_pay_view");
            PayRegisterManager.getInstance().reportAction(actionEntity);
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.VIDEO_PLAY);
        }
    }


    // 使用默认收银台参数生成地址
    private static String fallbackWeexUrl(Context context, PayParamsEntity payEntity) {
        // Writes a fixed default cashier request into the entity and builds its address, returning
        // an empty string for a null entity, a null build result or any exception, including a
        // null parameter map.
        if (payEntity == null) {
            return "";
        }

        try {
            // Overwrites any existing PARAMS and WEEX_URL entries, so earlier input under these
            // keys is discarded; other entries such as PAGEKEY are kept.
            payEntity.getParamsEnum().put(PayParamsEnum.PARAMS, "{\n"
                    + "\"activity_code\":\"youku_app_android\",\n"
                    + "\"biz\":\"default\",\n"
                    + "\"channel\":\"android@yk\",\n"
                    + "\"pageKey\":\"vip.trade.order.render.default\"\n"
                    + "}");
            payEntity.getParamsEnum().put(PayParamsEnum.WEEX_URL, PayUrlConfig.getBpPayPageUrl());
            HashMap<String, String> payParams = PayUiManager.getInstance().buildWeexParamsFromEntity(context, payEntity);
            // Only the "weexUrl" entry of the built map is returned, and it may itself be null if
            // the map lacks it.
            return payParams != null ? payParams.get("weexUrl") : "";
        } catch (Exception e) {
            e.printStackTrace();
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.VIDEO_PLAY);
            return "";
        }
    }

    /**
     * Sends a control-click analytics event for the page and event, carrying scm, spm and sbm plus
     * the screen mode.
     */
    private static void reportClick(String page,String event,String scm,String spm,String sbm){
        // Reads orientation from the screen_mode preferences in mode 0 (private), defaulting to
        // "vertical"; AppConfig.mContext must be set before any report.
        String mode = AppConfig.mContext.getSharedPreferences("screen_mode", 0).getString("orientation", "vertical");
        HashMap<String,String> params1 = new HashMap<>();
        params1.put("screenmode", mode);
        params1.put("scm", scm);
        params1.put("spm", spm);
        params1.put("sbm", sbm);
        // Logs the same page, event and parameters at debug level before sending.
        YKPayLog.debug("","上报统计  === "+page+"  "+event+"  "+params1);
        AnalyticsTracker.utControlClick(page,  event, params1);
    }


}
