/*
 * Fetches a feature page by id through an mtop request and turns the parsed FeatureResult into
 * what a FeatureResultListener needs: a title, a total list height in pixels and a list of typed
 * row items. On success, loadFeature passes the result to computeListHeight and to buildItemList.
 * Both walk the same modules in the same order, so they must agree on which module types produce
 * rows. Both also read the shared static isFromManageActive flag, which the callback sets just
 * before calling them, to size and tag the closing row. The remaining static helpers launch
 * activities for H5 page actions, report screen sides, play an audio cue and send click-tracking
 * hits built from a jump Uri.
 */
package com.dalroria.android.Feature.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.mtop.YoukuMtopRequest;
import com.draralor.utils.DeviceInfo;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Feature.netBean.FeatureItemType;
import com.dalroria.android.Feature.netBean.FeatureResult;
import com.dalroria.android.Feature.netBean.FeatureResult.Result.Modules;
import com.dalroria.android.Feature.netBean.JsShareBean;
import com.dalroria.android.Feature.netBean.JsWebViewBean;
import com.dalroria.android.Feature.ui.FeatureShareActivity;
import com.dalroria.android.Management.ManageActiveActivity;
import com.dalroria.android.R;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.WebViewActivity;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.manager.jump.PageJumpUrl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has only static members and is used without an instance.
 */
public class FeatureManager {
    /**
     * Shared by every call: loadFeature sets it, and each response callback sets it again from
     * its own call's flag before reading it.
     */
    private static boolean isFromManageActive = false;
    //请求后台接口
    public static void loadFeature(final Context context, final String id, final FeatureResultListener listener, final boolean isFromManageActiveArg) {
        isFromManageActive=isFromManageActiveArg;
        YoukuMtopRequest batchMtopRequest=new YoukuMtopRequest(context) {
            @Override
            public String getMtopApiName() {
                return "mtop.youku.kids.xxyk.selection";
            }

            @Override
            public String getMtopVersion() {
                return "1.0";
            }

            @Override
            public Mtop getMtopInstance() {
                return DalroRiaApplication.instanceYouku;
            }

            @Override
            public JSONObject getJsonObj() {
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject();
                    // feature_id is sent as a number, so id must parse as a long. Long.valueOf
                    // throws NumberFormatException otherwise, and that exception is not a
                    // JSONException, so it leaves this method.
                    jsonObj.put("feature_id",Long.valueOf(id));
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On JSONException the method returns null rather than a partly built object.
                    jsonObj = null;
                }
                return jsonObj;
            }

            @Override
            public boolean getNeedECode() {
                return false;
            }

            @Override
            public boolean parseJson(String resStr) {
                // Parses the whole response body with fastjson into mResult and always reports
                // success. A parse exception is not caught here.
                mResult = JSON.parseObject(resStr, FeatureResult.class);
                return true;
            }
        };
        batchMtopRequest.startRequest(new IMtopRequestCallBack<FeatureResult>() {

            @Override
            public void onResult(boolean isSuccess, FeatureResult localResult, int errorNo) {
                // The listener gets the title, then the height, then the items, in that order, on
                // success with a result object only.
                if(isSuccess && localResult != null && localResult.result != null) {
                    // This must run before computeListHeight and buildItemList, because both read
                    // the static flag rather than taking it as a parameter.
                    isFromManageActive=isFromManageActiveArg;
                    // With a null listener, a successful response does nothing: neither the height
                    // nor the items are computed.
                    if(listener!=null) {
                        listener.onTitleReady(localResult.result.title);
                       int listHeight= computeListHeight(localResult);
                        listener.onHeightReady(listHeight);
                        ArrayList<BaseItemInfo> itemList=buildItemList(localResult);
                        listener.onItemsReady(itemList);
                    }
                }else{
                    if(listener!=null) {
                        // A failed request, a null result or a result without its result field all
                        // end here, and the listener gets null rather than an empty list.
                        listener.onItemsReset(null);
                    }
                }
            }
        });
    }
    //计算列表高度
    private static int computeListHeight(FeatureResult localResult){
        // With no modules the height is 0. Otherwise each recognised module type adds a fixed or
        // screen-based amount in pixels, and unknown types add nothing.
        if(localResult!=null&&localResult.result!=null&&localResult.result.modules!=null&&localResult.result.modules.size()!=0) {
            int listHeight = 0;
            for (Modules modules : localResult.result.modules) {
                if ("slider_banner".equals(modules.module_type)) {
                    // Height scales with the longer screen side: for example, a 1920 side gives
                    // 1920 * 580 / 1920 = 580. Multiplying before dividing keeps integer
                    // truncation small.
                    listHeight = listHeight + getMaxScreenSide() * 580 / 1920;
                } else if ("desc".equals(modules.module_type)) {
                    listHeight = listHeight + Util.dip2px(59) + Util.dip2px(13);
                } else if ("title".equals(modules.module_type)) {
                    listHeight = listHeight + Util.dip2px(21);
                    // Title rows are taller when an image is set: 21 + 55 dp instead of 21 + 41
                    // dp.
                    if (TextUtils.isEmpty(modules.img)) {
                        listHeight = listHeight + Util.dip2px(41);
                    } else {
                        listHeight = listHeight + Util.dip2px(55);
                    }
                    //副标题
                    if (!TextUtils.isEmpty(modules.sub_title)) {
                        listHeight = listHeight + Util.dip2px(19) + Util.dip2px(12);
                    }
                } else if ("advs".equals(modules.module_type)) {
                    if (modules.infos != null && modules.infos.size() > 0) {
                        // Only non-empty advs add height, matching buildItemList, which drops
                        // empty ones. The width is the longer side minus two 62 dp margins and a
                        // 16 dp gap, halved, then scaled by 297/750. Integer division truncates at
                        // each step.
                        listHeight = listHeight + (getMaxScreenSide() - Util.dip2px(62) * 2 - Util.dip2px(16)) / 2 * 297 / 750 + Util.dip2px(13);
                    }
                } else if ("videos".equals(modules.module_type)) {
                    if (modules.infos != null && modules.infos.size() > 0) {
                        // Rounds up to whole rows of three: 7 infos give 7 / 3 = 2 with remainder
                        // 1, so 3 rows. This is the same count that buildItemList creates.
                        int countUT = modules.infos.size() / 3;
                        if (!(modules.infos.size() % 3 == 0)) {
                            countUT++;
                        }
                        // Each row is one third of the width left after the margins and two 12 dp
                        // gaps, scaled by 366/492. The loop then adds a 12 dp gap per row.
                        int bannerHeight = (getMaxScreenSide() - Util.dip2px(62) * 2 - Util.dip2px(12) * 2) / 3 * 366 / 492;
                        for (int i = 0; i < countUT; i++) {
                            listHeight = listHeight + bannerHeight + Util.dip2px(12);
                        }
                    }
                } else if ("ip".equals(modules.module_type)) {
                    if (modules.infos != null && modules.infos.size() > 0) {
                        // Adds a single row whose height is a quarter of the width left after the
                        // margins and three 21 dp gaps, plus 12 dp.
                        listHeight = listHeight + (getMaxScreenSide() - Util.dip2px(62) * 2 - Util.dip2px(21) * 3) / 4 + Util.dip2px(12);
                    }
                } else if ("h5".equals(modules.module_type)) {
                    // The default height is the content width scaled by 695/1548. The first info's
                    // ratio, when positive, can only raise it, never lower it.
                    int h5HeightDefault = (getMaxScreenSide() - Util.dip2px(62) * 2) * 695 / 1548;
                    if (modules.infos != null && modules.infos.size() > 0) {
                        if (modules.infos.get(0).ratio > 0) {
                            // DecimalFormat with pattern 0 rounds ratio times width to a whole
                            // number (half to even, no grouping), and parseInt turns that string
                            // back into an int.
                            String s = new DecimalFormat("0").format(modules.infos.get(0).ratio * (getMaxScreenSide() - Util.dip2px(62) * 2));
                            int html5Height = Integer.parseInt(s);
                            if (html5Height > h5HeightDefault) {
                                h5HeightDefault = html5Height;
                            }
                        }
                    }

                    int bannerHeight = h5HeightDefault;

                    // The h5 height is counted only when infos is non-empty, even though the
                    // default was computed beforehand.
                    if (modules.infos != null && modules.infos.size() > 0) {
                        listHeight = listHeight + Util.dip2px(21) + bannerHeight;
                    }

                } else if ("comment".equals(modules.module_type)) {
                    listHeight = listHeight + Util.dip2px(75) + Util.dip2px(12);
                } else if ("footer".equals(modules.module_type)) {//footer
                    listHeight = listHeight + Util.dip2px(25) + Util.dip2px(12);
                }
            }
            // The closing allowance matches the Last row that buildItemList appends with the same
            // flag: 67 dp when opened from the manage page, otherwise 175 dp.
            if(isFromManageActive){//从管理页来的
                listHeight=listHeight+Util.dip2px(67);
            }else {
                listHeight = listHeight + Util.dip2px(175);
            }
            return listHeight;
        }
        return 0;
    }
    //列表显示
    private static ArrayList<BaseItemInfo> buildItemList(FeatureResult localResult){
        // Returns an empty list, never null, when there are no modules.
        ArrayList<BaseItemInfo> temp=new ArrayList<>();
        if(localResult!=null
                &&localResult.result!=null
                &&localResult.result.modules!=null
                &&localResult.result.modules.size()!=0){
            //添加模块
            for (Modules modules : localResult.result.modules) {
                if("slider_banner".equals(modules.module_type)) {
                    FeatureItemType.Banner item=new FeatureItemType.Banner();
                    item.setData(modules);
                    temp.add(item);
                }else if("desc".equals(modules.module_type)) {
                    FeatureItemType.Desc item=new FeatureItemType.Desc();
                    item.setData(modules);
                    temp.add(item);
                }else if("title".equals(modules.module_type)) {
                    FeatureItemType.Title item=new FeatureItemType.Title();
                    item.setData(modules);
                    temp.add(item);
                }else if("advs".equals(modules.module_type)) {
                    // advs, ip and h5 modules without infos produce no row, while slider_banner,
                    // desc, title, comment and footer always produce one.
                    if(modules.infos!=null&&modules.infos.size()>0){
                        FeatureItemType.Advs item=new FeatureItemType.Advs();
                        item.setData(modules);
                        temp.add(item);
                    }
                }else if("videos".equals(modules.module_type)) {
                    if(modules.infos!=null&&modules.infos.size()>0){
                        // Splits the videos into rows of up to three. Each row gets a fresh
                        // Modules with its row index in UTvideoLine and skip_type set to videos,
                        // so one module with 7 infos becomes rows of 3, 3 and 1.
                        int countUT=modules.infos.size()/3;
                        if(!(modules.infos.size()%3==0)){
                            countUT++;
                        }
                        for(int i=0;i<countUT;i++){
                            Modules temp1=new Modules();
                            temp1.UTvideoLine=i;
                            temp1.skip_type="videos";
                            List temp2=new ArrayList<>();
                            // Index i*3 always exists because i stays below the rounded-up row
                            // count, so only the second and third entries need bounds checks.
                            temp2.add(modules.infos.get(i*3));
                            if(i*3+1<modules.infos.size()){
                                temp2.add(modules.infos.get(i*3+1));
                            }
                            if(i*3+2<modules.infos.size()){
                                temp2.add(modules.infos.get(i*3+2));
                            }
                            temp1.infos=temp2;
                            FeatureItemType.Videos item=new FeatureItemType.Videos();
                            item.setData(temp1);
                            temp.add(item);
                        }
                    }
                }else if("ip".equals(modules.module_type)) {
                    if(modules.infos!=null&&modules.infos.size()>0){
                        FeatureItemType.Ip item=new FeatureItemType.Ip();
                        item.setData(modules);
                        temp.add(item);
                    }
                }else if("h5".equals(modules.module_type)) {
                    if(modules.infos!=null&&modules.infos.size()>0){
                        FeatureItemType.H5 item=new FeatureItemType.H5();
                        item.setData(modules);
                        temp.add(item);
                    }
                }else if("comment".equals(modules.module_type)) {
                    FeatureItemType.Comment item=new FeatureItemType.Comment();
                    item.setData(modules);
                    temp.add(item);
                }else if("footer".equals(modules.module_type)) {
                    FeatureItemType.Footer item=new FeatureItemType.Footer();
                    item.setData(modules);
                    temp.add(item);
                }
            }
            //附加无内容
            FeatureItemType.Last item = new FeatureItemType.Last();
            Modules temps=new Modules();
            temps.isFroManageActive=isFromManageActive;
            item.setData(temps);
            temp.add(item);
        }
        return temp;
    }
    //H5 打开管理页
    public static void openManageActivity(Activity activity) {
        Intent intent = new Intent(activity, ManageActiveActivity.class);
        DalroRiaApplication.launchActivity(activity, intent);
    }
    //H5 打开webview
    public static void openWebView(Activity activity, JsWebViewBean bean) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // bean.params must be non-null; its title and url are passed as the title and url extras.
        intent.putExtra("title", bean.params.title);
        intent.putExtra("url", bean.params.url);
        DalroRiaApplication.launchActivity(activity, intent);
    }
    //H5 打开分享
    public static void openShareActivity(Activity activity, JsShareBean bean) {
        Intent intent = new Intent(activity, FeatureShareActivity.class);
        // The four share fields go out as separate string extras under share-prefixed keys.
        intent.putExtra("share.title", bean.params.title);
        intent.putExtra("share.subTitle", bean.params.subTitle);
        intent.putExtra("share.icon.url", bean.params.iconUrl);
        intent.putExtra("share.url", bean.params.shareUrl);
        DalroRiaApplication.launchActivity(activity, intent);
    }
    public static int getMaxScreenSide(){
        // Taking the larger of width and height gives the same result in either orientation.
        return Math.max(DeviceInfo.WIDTH, DeviceInfo.HEIGHT);
    }
    public static int getMinScreenSide(){
        return Math.min(DeviceInfo.WIDTH, DeviceInfo.HEIGHT);
    }
    public static void playNoInternetAudio(Activity activity){
        AudioUtils.playResource(activity, R.raw.audio_no_internet, null);
    }
    public static void trackRotaryReturnClick() {
        UTUtils.sendControlHit("page_xxykhandpick", "rotaryreturnclick", "a2h19.8263550.rotary.returnclick");
    }
    public static void trackRotaryVideoClick(Uri uri) {
        // A null uri sends no hit at all; trackChannelVideoClick skips null the same way.
        if (uri == null) {
            return ;
        }
        // Unlike the other tracking calls, this one goes through sendCustomHitWithoutDuration and
        // attaches the Uri-derived parameters.
        UTUtils.sendCustomHitWithoutDuration("page_xxykhandpick", "rotaryvideoclick", "a2h19.8263550.rotary.videoclick",
                buildTrackParams(uri));
    }

    public static void trackHistoryClick() {
        UTUtils.sendControlHit("page_xxykhandpick", "historybutton", "a2h19.8263550.history.button");
    }

    public static void trackAudioClick() {
        UTUtils.sendControlHit("page_xxykhandpick", "audioclick", "a2h19.8260350.audio.click");
    }

    public static void trackChannelVideoClick(Uri uri){
        if (uri != null) {
            UTUtils.sendControlHitWithProperties("page_xxykhandpick", "channelvideoclick", "a2h19.8263550.channel.videoclick",
                    buildTrackParams(uri));
        }
    }

    private static HashMap<String, String> buildTrackParams(Uri uri) {
        HashMap<String, String> params = new HashMap<>();
        // The jump type decides which query parameters are copied. Program and video detail pages
        // send id as object_id, cartoon star detail sends showId as object_id and starId as
        // object_starid, and any other type yields an empty map.
        PageJumpUrl.JUMP_URL_TYPE type = PageJumpUrl.getInstance().resolveJumpType(uri);
        if (type == PageJumpUrl.JUMP_URL_TYPE.PROGRAM_DETAIL || type == PageJumpUrl.JUMP_URL_TYPE.VIDEO_DETAIL
                || type == PageJumpUrl.JUMP_URL_TYPE.CARTOON_STAR_DETAIL) {
            if (type == PageJumpUrl.JUMP_URL_TYPE.PROGRAM_DETAIL) {
                params.put("object_id", PageJumpUrl.getInstance().getQueryParam(uri, "id"));
            } else if (type == PageJumpUrl.JUMP_URL_TYPE.VIDEO_DETAIL) {
                params.put("object_id", PageJumpUrl.getInstance().getQueryParam(uri, "id"));
            } else if (type == PageJumpUrl.JUMP_URL_TYPE.CARTOON_STAR_DETAIL) {
                params.put("object_id", PageJumpUrl.getInstance().getQueryParam(uri, "showId"));
                params.put("object_starid", PageJumpUrl.getInstance().getQueryParam(uri, "starId"));
            }
        }
        return params;
    }
}
