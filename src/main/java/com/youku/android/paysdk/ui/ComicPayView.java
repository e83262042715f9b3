/*
 * Drives the comic purchase view. Construction sets the pay registry type to COMIC and reports an
 * entry event. initParams decides whether to open the Weex cashier page straight away or to try an
 * automatic purchase. The automatic path sends a render request, looks for the product whose
 * charge range matches the segment, and then either exchanges a ticket or creates an order and
 * checks its pay state two seconds later. Success is reported through
 * PayRegisterManager.reportAction, and every failure falls back to goToWeexCashier. A Weex error
 * loads the H5 page instead, or destroys the view when no H5 URL exists.
 */
package com.youku.android.paysdk.ui;

import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.youku.android.paysdk.PayUrlConfig;
import com.youku.android.paysdk.payManager.PayRegiestConstant;
import com.youku.android.paysdk.payManager.PayRegisterManager;
import com.youku.android.paysdk.payManager.entity.ComicParamsEntity;
import com.youku.android.paysdk.payManager.entity.PayActionEntity;
import com.youku.android.paysdk.payManager.trad.entity.BusinessParamsBean;
import com.youku.android.paysdk.payManager.trad.entity.MtopAlidmeVserveTicketExchangeRequest;
import com.youku.android.paysdk.payManager.trad.entity.MtopAlidmeVserveTicketExchangeResponse;
import com.youku.android.paysdk.payManager.trad.entity.MtopAlidmeXmiRenderRequest;
import com.youku.android.paysdk.payManager.trad.entity.MtopAlidmeXtopTradeOrderCreateRequest;
import com.youku.android.paysdk.payManager.trad.entity.MtopAlidmeXtopTradeOrderDetailRequest;
import com.youku.android.paysdk.payManager.trad.entity.OrderCreateRequest;
import com.youku.android.paysdk.payManager.trad.entity.OrderCreateResponse;
import com.youku.android.paysdk.payManager.trad.entity.PageBean;
import com.youku.android.paysdk.payManager.trad.entity.Product;
import com.youku.android.paysdk.payManager.trad.entity.RenderRequestData;
import com.youku.android.paysdk.payManager.trad.entity.TradeOrderDetailRequestReq;
import com.youku.android.paysdk.payManager.trad.entity.TradeOrderDetailResponse;
import com.youku.android.paysdk.payManager.trad.entity.TradeOrderResponse;
import com.youku.android.paysdk.payManager.trad.entity.VserveTicketExchangeReq;
import com.youku.android.paysdk.util.PayAlarmReporter;
import com.youku.android.paysdk.util.PayCommonUtil;
import com.youku.android.paysdk.util.PayException;
import com.youku.android.paysdk.util.YKPayLog;
import com.youku.vip.lib.entity.BizData;
import com.youku.vip.lib.http.HttpResponse;
import com.youku.vip.lib.http.VipHttpHelper;
import com.youku.vip.lib.utils.PayMonitorUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Loading, the container and teardown come from the base-class calls loadUrl, getWeexContatiner
 * and doDestory.
 */
public class ComicPayView extends VipPayViewBase {

    private final static String TAG = "ComicPayView";


    public ComicPayView(@NonNull Context context) {
        super(context);
        // Because initView runs inside the constructor, the current pay type is COMIC as soon as
        // the view exists.
        initView();
    }

    private void initView() {
        try {
            //初始化注册中心
            PayRegisterManager.getInstance().setCurrentType(PayRegiestConstant.COMIC);

            // This line reads getCurrentType().name(), so it depends on setCurrentType having run
            // just above; otherwise it would throw.
            PayMonitorUtils.commitBizState("vippay", "", "", "", "", "", "", "", "", "", "false", JSON.toJSONString(new BizData("", "comicInter", "", "", "", PayRegisterManager.getInstance().getCurrentType().name())));
            BizData bizData = new BizData();
            bizData.setState("comicInter");
            PayAlarmReporter.reportBizData(bizData);

        } catch (Exception e) {
            // A failure while registering or reporting is recorded under COMIC_INITPARAMS rather
            // than escaping the constructor.
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.COMIC_INITPARAMS);
        }
    }

    @Override
    public void onWeexException(WXSDKInstance instance, String errCode, String msg) {
        YKPayLog.debug("devlog", "comic  weex exception  " + msg);
        try {

            //weex 降级上报
            String url = PayUrlConfig.getPayComicPageH5Url();
            // With an H5 URL, a new WebView is put into the Weex container. Without one, the view
            // is torn down and reports PAY_COMIC_VIEW_DESTORY.
            if (!TextUtils.isEmpty(url)) {
                WVUCWebView webView = new WVUCWebView(getContext());
                // When the container is null, the WebView is created but never attached or loaded.
                if (getWeexContatiner() != null) { //如果在销毁周期，则用户切换页面，此时不应该去加载view
                    if (getWeexContatiner().getChildCount() > 0) {
                        this.removeAllViews();
                    }
                    getWeexContatiner().addView(webView);
                    webView.loadUrl(url);
                }
            } else {
                doViewDestory();
            }

            // The degrade event is reported in every case, including when the URL was empty and
            // the view was destroyed; the error code and message go into it.
            PayMonitorUtils.commitBizState("WeexDegradeToH5", "" + url, "", "", "", "", errCode, msg, "YouKuComicPayFail", "YoukuComicPayFailToH5", "", "");
            PayException.getInstance().setExceptionMsg(errCode + " " + msg, PayException.PayExceptionCode.WEEX_ERROR);

        } catch (Exception e) {
            // Any exception during the degrade path both tears the view down and records the
            // exception.
            doViewDestory();
            PayException.getInstance().setExceptionMsg(e);
        }

    }


    /**
     * 解析参数
     *
     * @param extr
     */
    public void initParams(final String extr) {

        // extr is JSON for ComicParamsEntity. Only autoCharge "1" takes the automatic path; any
        // other value, or a missing one, opens the cashier with the raw extr. If extr parses to
        // null, the NullPointerException reaches the outer catch, which destroys the view
        // without opening the cashier.
        try {
            // A null or empty extr parses to null, and the next line then throws into the outer
            // catch.
            ComicParamsEntity comicParamsEntity = JSON.parseObject(extr, ComicParamsEntity.class);

            if(!"1".equals(comicParamsEntity.getAutoCharge())){
                goToWeexCashier(extr);
                return;
            }
            try {
                //直接调接口
                RenderRequestData renderRequestData = new RenderRequestData();
                // The book id becomes contentId and the segment id becomes itemId. The channel,
                // activity code "buy_cartoon", scenario, id, content type 2 and attributes are
                // fixed values sent on every render request.
                BusinessParamsBean businessParamsBean = new BusinessParamsBean();
                businessParamsBean.setContentId(comicParamsEntity.getBookId());
                businessParamsBean.setItemId(comicParamsEntity.getSegmentId());
                businessParamsBean.setChannel("android@yk");
                businessParamsBean.setActivityCode("buy_cartoon");
                businessParamsBean.setScenario("*");
                businessParamsBean.setId("com.youku.comic.app");
                businessParamsBean.setContentType(2);
                businessParamsBean.setAttributes("{\"benefit_channel\":\"6\",\"comic_recharge_new_system\":\"true\"}");
                PageBean pageBean = new PageBean();
                // The page key picks the comic shopping-guide page that the render request asks
                // for.
                pageBean.setPageKey("youku.trade.comic.ShoppingGuide");
                renderRequestData.setBusinessParams(businessParamsBean);
                renderRequestData.setPage(pageBean);
                MtopAlidmeXmiRenderRequest mtopAlidmeXmiRenderRequest = new MtopAlidmeXmiRenderRequest();
                mtopAlidmeXmiRenderRequest.setReq(renderRequestData);
                // The segment id is joined with itself, so segment "12" gives "12-12". Only a
                // product whose item_charge_ranges string equals this key is acted on.
                final String searchKey = comicParamsEntity.getSegmentId() + "-" + comicParamsEntity.getSegmentId();
                // The body is requested as a raw String and walked by hand: modules[i].key, then
                // that module's structs[j].key, then bizData.products[k].
                VipHttpHelper.getInstance().requestWithoutUmid(mtopAlidmeXmiRenderRequest, MethodEnum.POST, String.class, new VipHttpHelper.HttpListener<String>() {
                    @Override
                    public void onSuccess(HttpResponse<String> response) {
                        // An empty or missing response opens the cashier with the original extr.
                        if (response == null || TextUtils.isEmpty(response.body)) {
                            goToWeexCashier(extr);
                            return;
                        }
                        // The check after the loops needs all three flags to be true: the module
                        // found, the component found and a request started. Otherwise it opens the
                        // cashier.
                        boolean flagFindComp = false;
                        boolean flagCreateOrder = false;
                        boolean flagFindComicShoppingModule = false;
                        // response.body is parsed again on each access inside these loops rather
                        // than once.
                        for (int i = 0; i < JSON.parseObject(response.body).getJSONArray("modules").size(); i++) {
                            String modulesKey = ((JSONObject) JSON.parseObject(response.body).getJSONArray("modules").get(i)).getString("key");
                            if (!TextUtils.isEmpty(modulesKey) && modulesKey.equals("comicShoppingModule")) {
                                flagFindComicShoppingModule = true;
                                JSONArray moudles = ((JSONObject) JSON.parseObject(response.body).getJSONArray("modules").get(i)).getJSONArray("structs");
                                for (int j = 0; j < moudles.size(); j++) {
                                    String structs = ((JSONObject) moudles.get(j)).getString("key");
                                    if (!TextUtils.isEmpty(structs) && structs.equals("comicShoppingComponent")) {
                                        flagFindComp = true;
                                        // The products array sits under the component's bizData
                                        // object.
                                        JSONArray products = ((JSONObject) ((JSONObject) moudles.get(j)).get("bizData")).getJSONArray("products");
                                        for (int k = 0; k < products.size(); k++) {
                                            // A product lacking product.attributes.attrMap gets
                                            // null segments and is skipped.
                                            JSONObject productObj = (JSONObject) ((JSONObject) products.get(k)).get("product");
                                            JSONObject attributesObj = productObj == null ? null : (JSONObject) productObj.get("attributes");
                                            JSONObject attrMapObj = attributesObj == null ? null : (JSONObject) attributesObj.get("attrMap");
                                            String segments = attrMapObj == null ? null : attrMapObj.getString("item_charge_ranges");
                                            // After one request has been sent, later matching
                                            // products are ignored.
                                            if (!flagCreateOrder && searchKey.equals(segments)) {
                                                String payAction;
                                                // The pay action comes from
                                                // product.attributes.attrMap.product_pay_action. It
                                                // falls back to an empty string when any object on
                                                // that path is null.
                                                if (((JSONObject) products.get(k)) != null && ((JSONObject) ((JSONObject) products.get(k)).get("product")) != null && ((JSONObject) ((JSONObject) ((JSONObject) products.get(k)).get("product")).get("attributes")) != null && ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) products.get(k)).get("product")).get("attributes")).get("attrMap")) != null) {
                                                    payAction = ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) products.get(k)).get("product")).get("attributes")).get("attrMap")).getString("product_pay_action");
                                                } else {
                                                    payAction = "";
                                                }

                                                String ticketCode = "";
                                                // The ticket code comes from
                                                // payments.ticket.attributes.useTicket and stays
                                                // empty when any object on that path is missing.
                                                if (((JSONObject) products.get(k)) != null && ((JSONObject) ((JSONObject) products.get(k)).get("payments")) != null && ((JSONObject) ((JSONObject) ((JSONObject) products.get(k)).get("payments")).get("ticket")) != null && ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) products.get(k)).get("payments")).get("ticket")).get("attributes")) != null) {
                                                    ticketCode = ((JSONObject) ((JSONObject) ((JSONObject) ((JSONObject) products.get(k)).get("payments")).get("ticket")).get("attributes")).getString("useTicket");
                                                }
                                                // A non-empty ticket code takes the exchange path
                                                // and never creates an order. Without a ticket, an
                                                // order is created only when the pay action is
                                                // "PAY".
                                                if (ticketCode != null && !ticketCode.isEmpty()) {
                                                    //调用兑换接口
                                                    MtopAlidmeVserveTicketExchangeRequest mtopAlidmeVserveTicketExchangeRequest = new MtopAlidmeVserveTicketExchangeRequest();
                                                    VserveTicketExchangeReq vserveTicketExchangeReq = new VserveTicketExchangeReq();
                                                    vserveTicketExchangeReq.setChannel("android@yk");
                                                    vserveTicketExchangeReq.setCode(ticketCode);
                                                    // The exchange request uses the book id as showId
                                                    // and the segment id as subShowId, with
                                                    // comic_auto_charge set to "1".
                                                    vserveTicketExchangeReq.setShowId(comicParamsEntity.getBookId());
                                                    vserveTicketExchangeReq.setSubShowId(comicParamsEntity.getSegmentId());
                                                    VserveTicketExchangeReq.TicketExchangeMap ticketExchangeMap = new VserveTicketExchangeReq.TicketExchangeMap();
                                                    ticketExchangeMap.setComic_auto_charge("1");
                                                    vserveTicketExchangeReq.setTicketExchangeMap(ticketExchangeMap);
                                                    mtopAlidmeVserveTicketExchangeRequest.setReq(vserveTicketExchangeReq);

                                                    VipHttpHelper.getInstance().requestWithoutUmid(mtopAlidmeVserveTicketExchangeRequest, MethodEnum.POST, MtopAlidmeVserveTicketExchangeResponse.class, new VipHttpHelper.HttpListener<MtopAlidmeVserveTicketExchangeResponse>() {
                                                        @Override
                                                        public void onSuccess(HttpResponse<MtopAlidmeVserveTicketExchangeResponse> response) {

                                                            //自动扣券成功，
                                                            postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    PayActionEntity payActionEntity = new PayActionEntity();
                                                                    payActionEntity.setActionType("PAY_COMIC_TICKET_AUTO_SUCCESS");
                                                                    PayRegisterManager.getInstance().reportAction(payActionEntity);
                                                                }
                                                            }, 2000);


                                                        }

                                                        @Override
                                                        public void onFailed(HttpResponse<MtopAlidmeVserveTicketExchangeResponse> response) {
                                                            //自动扣券失败
                                                            goToWeexCashier(extr);
                                                        }
                                                    });

                                                } else {
                                                    if (!payAction.equals("PAY")) {
                                                        // continue skips the flagCreateOrder assignment
                                                        // below, so later products with the same charge
                                                        // range are still considered. If none qualifies, the
                                                        // final check opens the cashier.
                                                        continue;
                                                    }
                                                    //生成订单
                                                    String productId = ((JSONObject) ((JSONObject) products.get(k)).get("product")).getString("id");
                                                    // The quantity is read as a string and parsed
                                                    // further down.
                                                    String quantity = ((JSONObject) products.get(k)).getString("quantity");
                                                    String skuId = ((JSONObject) ((JSONObject) ((JSONObject) products.get(k)).get("product")).get("sku")).getString("id");
                                                    OrderCreateRequest orderCreateRequest = new OrderCreateRequest();
                                                    orderCreateRequest.setActivityCode("buy_cartoon");
                                                    orderCreateRequest.setChannel("android@yk");
                                                    // The pay channel "804", the tag "Coin" and the biz
                                                    // value are fixed for every auto-charge order.
                                                    orderCreateRequest.setPayChannel("804");
                                                    orderCreateRequest.setTags("Coin");
                                                    orderCreateRequest.setBiz("biz");
                                                    JSONObject json = new JSONObject();
                                                    // The order attributes carry the matched charge
                                                    // range and the auto-charge marker as a JSON string.
                                                    json.put("segments", segments);
                                                    json.put("comic_auto_charge", "1");
                                                    orderCreateRequest.setAttributes(JSON.toJSONString(json));

                                                    Product product = new Product();
                                                    product.setProductId(productId);
                                                    product.setSkuId(skuId);
                                                    try {
                                                        // A quantity that is not numeric skips the product
                                                        // just like a non-PAY action. A missing quantity
                                                        // also skips it, because parseInt throws
                                                        // NumberFormatException on null.
                                                        product.setQuantity(Integer.parseInt(quantity));
                                                    } catch (NumberFormatException e) {
                                                        continue;
                                                    }
                                                    // Each order holds exactly this one product, with
                                                    // cycle buy type "0".
                                                    product.setCycleBuyType("0");
                                                    List<Product> products1 = new ArrayList<>();
                                                    products1.add(product);
                                                    orderCreateRequest.setProducts(products1);

                                                    MtopAlidmeXtopTradeOrderCreateRequest mtopAlidmeXtopTradeOrderCreateRequest = new MtopAlidmeXtopTradeOrderCreateRequest();
                                                    mtopAlidmeXtopTradeOrderCreateRequest.setReq(orderCreateRequest);
                                                    VipHttpHelper.getInstance().requestWithoutUmid(mtopAlidmeXtopTradeOrderCreateRequest, MethodEnum.POST, OrderCreateResponse.class, new VipHttpHelper.HttpListener<OrderCreateResponse>() {
                                                        @Override
                                                        public void onSuccess(final HttpResponse<OrderCreateResponse> response) {
                                                            // After the order is created, its detail is queried
                                                            // once, 2000 ms later, on the Timer's background
                                                            // thread rather than the view's thread.
                                                            TimerTask task = new TimerTask() {
                                                                @Override
                                                                public void run() {


                                                                    MtopAlidmeXtopTradeOrderDetailRequest mtopAlidmeXtopTradeOrderDetailRequest = new MtopAlidmeXtopTradeOrderDetailRequest();

                                                                    TradeOrderDetailRequestReq tradeOrderDetailRequestReq = new TradeOrderDetailRequestReq();
                                                                    List<String> idLists = new ArrayList<>();
                                                                    // A null response or body still sends the detail
                                                                    // request, just with an empty order id list.
                                                                    if (response != null && response.body != null) {
                                                                        idLists.add(response.body.getOrderId());
                                                                    }
                                                                    tradeOrderDetailRequestReq.setOrderIds(idLists);
                                                                    mtopAlidmeXtopTradeOrderDetailRequest.setReq(tradeOrderDetailRequestReq);
                                                                    VipHttpHelper.getInstance().requestWithoutUmid(mtopAlidmeXtopTradeOrderDetailRequest, MethodEnum.POST, TradeOrderResponse.class, new VipHttpHelper.HttpListener<TradeOrderResponse>() {
                                                                        @Override
                                                                        public void onSuccess(final HttpResponse<TradeOrderResponse> result) {
                                                                            //成功
                                                                            if (result != null && result.body != null && result.body.getResult() != null) {
                                                                                List<TradeOrderDetailResponse> tradeOrderDetailResponses = result.body.getResult();
                                                                                if (tradeOrderDetailResponses.size() > 0 && tradeOrderDetailResponses.get(0) != null) {
                                                                                    TradeOrderDetailResponse.PayOrderBean payOrderBean = tradeOrderDetailResponses.get(0).getPayOrder();
                                                                                    // Only pay state "3" on the first order counts as
                                                                                    // success. That success is reported through post on
                                                                                    // the view's thread, and any other state opens the
                                                                                    // cashier.
                                                                                    if (payOrderBean != null && !TextUtils.isEmpty(payOrderBean.getPayState()) && payOrderBean.getPayState().equals("3")) {
                                                                                        post(new Runnable() {
                                                                                            @Override
                                                                                            public void run() {
                                                                                                PayActionEntity payActionEntity = new PayActionEntity();
                                                                                                payActionEntity.setActionType("PAY_COMIC_AUTO_SUCCESS");
                                                                                                PayRegisterManager.getInstance().reportAction(payActionEntity);
                                                                                            }
                                                                                        });
                                                                                    } else {
                                                                                        goToWeexCashier(extr);
                                                                                    }
                                                                                } else {
                                                                                    goToWeexCashier(extr);

                                                                                }
                                                                            } else {
                                                                                goToWeexCashier(extr);
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onFailed(final HttpResponse<TradeOrderResponse> result) {
                                                                            // A failed detail query opens the cashier and also
                                                                            // reports PAY_COMIC_AUTO_FAILUE with the failed
                                                                            // response serialized as JSON. A failure in that
                                                                            // serialization is only printed.
                                                                            goToWeexCashier(extr);
                                                                            try {
                                                                                PayActionEntity payActionEntity = new PayActionEntity();
                                                                                payActionEntity.setActionType("PAY_COMIC_AUTO_FAILUE");
                                                                                payActionEntity.setJsonExtr(JSON.toJSONString(result));
                                                                                PayRegisterManager.getInstance().reportAction(payActionEntity);

                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }

                                                                        }
                                                                    });
                                                                }
                                                            };

                                                            // A new Timer is created for each created order and
                                                            // used for this single delayed task.
                                                            Timer timer = new Timer();
                                                            timer.schedule(task, 2000);

                                                        }

                                                        @Override
                                                        public void onFailed(HttpResponse<OrderCreateResponse> response) {
                                                            // A failed order creation opens the cashier, and no
                                                            // detail query runs.
                                                            goToWeexCashier(extr);
                                                        }
                                                    });

                                                }
                                                // Set as soon as a request is sent, before its
                                                // outcome is known; failures fall back inside the
                                                // callbacks instead. Later matching products are then
                                                // skipped, so only one request is started.
                                                flagCreateOrder = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Reaching here without the module, the component or a started request
                        // opens the cashier. A started request handles its own fallback in its
                        // callbacks.
                        if (!flagCreateOrder || !flagFindComicShoppingModule || !flagFindComp) {
                            goToWeexCashier(extr);
                        }
                    }

                    @Override
                    public void onFailed(HttpResponse<String> response) {
                        // A failed render request falls straight back to the cashier.
                        goToWeexCashier(extr);
                    }
                });


            } catch (Throwable throwable) {
                // Any Throwable while building or sending the render request opens the cashier
                // instead of destroying the view.
                goToWeexCashier(extr);
            }


        } catch (Exception e) {
            e.printStackTrace();
            PayException.getInstance().setExceptionMsg(e, PayException.PayExceptionCode.COMIC_INITPARAMS);
            // Only failures before the auto-charge branch land here, such as a parse error or a
            // null entity. They record COMIC_INITPARAMS and tear the view down without opening the
            // cashier.
            doViewDestory();
        }

    }


    /**
     * The work is posted to the view, so network callbacks and the Timer thread can call this
     * method and the URL is still built and loaded on the view's thread.
     */
    private void goToWeexCashier(String extr) {
        post(new Runnable() {
            @Override
            public void run() {
                //loadUrl资源
                String url = PayUrlConfig.getPayComicPageUrl();

                if (url != null) {
                    // The separator depends on the base URL. A URL that already has "?" gets
                    // "&extr=<encoded>&vipVersion=<v>" appended; one without gets "?extr=...". An
                    // empty extr leaves the URL unchanged.
                    if (url.contains("?")) {

                        if (!TextUtils.isEmpty(extr)) {
                            url = url + "&extr=" + Uri.encode(extr, "utf-8") + "&vipVersion=" + PayCommonUtil.getVipVersion();
                        }

                    } else {
                        if (!TextUtils.isEmpty(extr)) {
                            url = url + "?extr=" + Uri.encode(extr, "utf-8") + "&vipVersion=" + PayCommonUtil.getVipVersion();
                        }
                    }
                }

                YKPayLog.debug("devlog", "comic url " + url);
                // A null base URL skips the query building and is passed to loadUrl unchanged.
                loadUrl(url, null, null);
            }
        });

    }


    /**
     * Teardown runs only while the container exists: the base-class doDestory first, then this
     * view's children are removed. Exceptions are printed, not rethrown.
     */
    public void destory() {
        try {
            if (getWeexContatiner() != null) {
                doDestory();
                this.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void doViewDestory() {
        try {
            PayActionEntity payActionEntity = new PayActionEntity();
            payActionEntity.setActionType("PAY_COMIC_VIEW_DESTORY");
            // The PAY_COMIC_VIEW_DESTORY action is reported before destory runs, so it goes out
            // even when destory finds no container.
            PayRegisterManager.getInstance().reportAction(payActionEntity);
            destory(); //主要是销毁
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
