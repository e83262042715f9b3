package com.youku.phone.cmsbase.jump;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.android.nav.NavUri;
import com.taobao.orange.OrangeConfig;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.arch.util.DataUtils;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.util.UIUtils;
import com.youku.arch.v2.page.GenericActivity;
import com.youku.kubus.Event;
import com.youku.live.ailpbaselib.utils.LaiFengNaviManager;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.youku.phone.cmsbase.action.IJumpChannel;
import com.youku.phone.cmsbase.action.IJumpChannelV2;
import com.youku.phone.cmsbase.channel.ChannelNavigator;
import com.youku.phone.cmsbase.dto.ActionDTO;
import com.youku.phone.cmsbase.dto.ReportExtendDTO;
import com.youku.phone.cmsbase.dto.extra.ExtraDTO;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, and each entry point takes the Context to navigate from. The class keeps
 * no per-call state, so calls can be made in any order.
 */
public class BaseActionJumper {
    public static String ACTION_H5_PAY = "com.youku.action.H5_PAY";
    public static String ACTION_H5_PAY_FAIL = "com.youku.action.H5_PAY_FAIL";
    public static String ACTION_PAY_VIEW_CLOSE = "com.youku.action.PAY_VIEW_CLOSE";
    /**
     * enterLaifengRoom appends the room id and a query string directly to this prefix.
     */
    public static String LAIFENG_ROOM_SCHEME = "lfsdk://room/";
    /**
     * enterLaifengHomePage appends ?cps=... to this URL.
     */
    public static String LAIFENG_HOME_SCHEME = "lfsdk://home";
    /**
     * The no-argument Handler constructor binds to the looper of the thread that initialises this
     * class. Its handleMessage only delegates to the base class.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };

    /**
     * Opens the play URI through Nav with the given bundle as extras, then drops the activity
     * transition on low-tier devices. Within this class, only the JUMP_TO_PLAY_LIST branch calls
     * it.
     */
    public static void goPlay(Context context, Bundle locumbundle) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.youku.ui.activity.DetailActivity");
        intent.putExtras(locumbundle);
        Nav.from(context).withExtras(locumbundle).toUri(NavUri.scheme("youku").host("play"));
        removeTransitionInLowTierDevice(context);
    }


    /**
     * Has an effect only when the device is classed low-tier and the context is an Activity;
     * otherwise it returns at once. It must run right after the start call, because
     * overridePendingTransition applies to the transition that was just requested.
     */
    public static void removeTransitionInLowTierDevice(Context context){
        if(!com.youku.middlewareservice.provider.youku.YoukuDeviceInfoClient.checkIfRunningInLowTierDevice() || !(context instanceof Activity)) return;
            ((Activity)context).overridePendingTransition(0,0);
    }

    public static void enterLaifengHomePage(String cps) {
        String url = LAIFENG_HOME_SCHEME + "?cps=" + cps;
        startLaifengScheme(url);
    }

    public static void enterLaifengRoom(String roomId, String cps, int type) {
        roomId = roomId + "?type=" + type + "&cps=" + cps;
        String url = LAIFENG_ROOM_SCHEME + roomId;
        startLaifengScheme(url);
    }

    /**
     * The activity is started from the application context, which has no task of its own, so
     * FLAG_ACTIVITY_NEW_TASK is required. setPackage limits resolution to activities inside this
     * app's own package.
     */
    private static void startLaifengScheme(String url) {
        Intent intent = new Intent("com.youku.laifeng.sdk.SCHEME", Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(AppInfoProvider2.getAppContext().getPackageName());
        AppInfoProvider2.getAppContext().startActivity(intent);
    }

    /**
     * A null or empty keyword does nothing. Otherwise the keyword is passed to the search result
     * URI as the "keyword" extra.
     */
    public static void goSearch(Context context, String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            Bundle bundle = new Bundle();
            bundle.putString("keyword", keyword);
            Nav.from(context).withExtras(bundle).toUri("sokusdk://searchresult");
        }
    }

    /**
     * userId, flag and source become the uid, flag and source extras. They are then logged at
     * error level in every build, not only debug builds.
     */
    public static void gotoUserChannel(Context context, String userId, String flag, String source) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", userId);
        bundle.putString("flag", flag);
        bundle.putString("source", source);
        Nav.from(context).withExtras(bundle).toUri("youku://userChannel");
        LogUtils2.logErrorTagged("HomePage.BaseAction", "go to user channel, userid=" + userId + " flag=" + flag + " source=" + source);
    }


    /**
     * Returns at once, with nothing reported, when the action is null, its type is empty or the
     * context is null. lewinParams is read only by the show, video and play-list branches. An
     * unknown type is still reported and then falls out of the switch. Some branches return and
     * others break; both end the method, because no code follows the switch.
     */
    public static void dispatchAction(ActionDTO actionDTO, Context context, Object lewinParams) {
        if ((actionDTO != null) && !TextUtils.isEmpty(actionDTO.getType()) && (context != null)) {
            String tag = "HomePage.BaseAction";

            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged(tag, "BaseAction " + actionDTO.getType() + " value " + (actionDTO.getExtra() != null ? actionDTO.getExtra().value : "NULL"));
            }

            // Reported before the switch, so recognised and unrecognised types are counted alike,
            // subject only to the remote filter.
            reportNavStat(actionDTO);
            switch (actionDTO.getType()) {
                // Acts only when the context is a GenericActivity whose current pager fragment is
                // the home tab. It then posts SCROLL_TOP_AND_REFRESH on that page's event bus with
                // the action type under "type". In every other case this type does nothing.
                case "JUMP_TO_ROCKET": {
                    if (context != null) {
                        if ((context instanceof GenericActivity)) {
                            final GenericActivity activity = (GenericActivity) context;
                            if (activity.getViewPagerAdapter() != null) {
                                Fragment currentFragment = activity.getViewPagerAdapter().getCurrentPrimaryItem();
                                if (activity.getActivityContext() != null) {
                                    // The check compares the simple class name as a string, so a
                                    // subclass, or a fragment class with another name, does not
                                    // match.
                                    if (currentFragment != null && currentFragment.getClass() != null && "HomeTabFragmentNewArch".equals(currentFragment.getClass().getSimpleName())) {
                                        Event event = new Event("SCROLL_TOP_AND_REFRESH");
                                        HashMap<String, Object> map = new HashMap();
                                        map.put("type", actionDTO.getType());
                                        event.data = map;
                                        activity.getActivityContext().getEventBus().post(event);
                                    }
                                }
                            }
                        }

                    }
                    break;
                }
                // See handleChannelJump for the order of the tab-switch broadcast, the add-channel
                // broadcast and the page routes.
                case "JUMP_TO_CHANNEL": {
                    handleChannelJump(actionDTO, context);
                    break;
                }

                // Tries up to four routes in order and stops at the first that succeeds: an
                // IJumpChannelV2 switch by key, an IJumpChannel switch by numeric ids or the
                // sub-channel page, a tab broadcast on the home page, and the node page built from
                // JSON.
                case "JUMP_TO_SUB_CHANNEL": {
                    if (context != null && (context instanceof IJumpChannelV2)
                            && actionDTO.getExtra() != null) {
                        String channelKey = null;
                        // A non-empty extra.channelKey wins, and rawJson's nodeKey is the
                        // fallback. channelKey can still be null when it reaches switchTab. A
                        // false result moves on to the next route.
                        if (!TextUtils.isEmpty(actionDTO.getExtra().channelKey)) {
                            channelKey = actionDTO.getExtra().channelKey;
                        } else {
                            if (actionDTO.getExtra().rawJson != null && actionDTO.getExtra().rawJson.containsKey("nodeKey")
                                    && !TextUtils.isEmpty(actionDTO.getExtra().rawJson.getString("nodeKey"))) {
                                channelKey = actionDTO.getExtra().rawJson.getString("nodeKey");
                            }
                        }
                        if (((IJumpChannelV2) context).switchTab(channelKey)) {
                            return;
                        }
                    }

                    if (context != null && (context instanceof IJumpChannel)
                            && actionDTO.getExtra() != null && actionDTO.getExtra().value != null
                            && !TextUtils.isEmpty(actionDTO.getExtra().value)) {

                        int cid = actionDTO.getExtra().parentChannelId;
                        // Decoded like Integer.decode: "0x1F" gives 31, and an unparsable value
                        // gives 0.
                        int ccid = parseChannelId(actionDTO.getExtra().value);

                        if (((IJumpChannel) context).switchTab(cid, ccid)) {
                            return;
                        }

                        jumpToSubChannel(context, actionDTO, cid, ccid, lewinParams);
                        return;
                    }

                    // rawJson is preferred as the source of the node URI. Without it, the whole
                    // ExtraDTO is turned into a fastjson JSONObject, so the bean's field names
                    // become the keys that jumpToV2Channel reads.
                    JSONObject jsonObject = null;
                    if (actionDTO.getExtra() != null) {
                        if (actionDTO.getExtra().rawJson != null) {
                            jsonObject = actionDTO.getExtra().rawJson;
                        } else {
                            jsonObject = (JSONObject) JSON.toJSON(actionDTO.getExtra());
                        }
                    }
                    // The third route applies only on the home page activity that implements
                    // neither jump interface. tabIndex -1 means the navigator has no such tab, and
                    // the flow falls through.
                    if (context != null && context.getClass() != null && isHomePageEntry(context) && !(context instanceof IJumpChannel) && !(context instanceof IJumpChannelV2)) {
                        int tabIndex = ChannelNavigator.getInstance().findNavIndex(actionDTO);

                        if (tabIndex > -1) {
                            Intent intent = new Intent();
                            intent.setAction("com.youku.phone.channel.CHANNEL_SWITCH");
                            intent.putExtra("target", tabIndex);
                            intent.putExtra("smooth", false);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            return;
                        }
                    }

                    // jumpToV2Channel returns true for any non-null JSON, so a non-null jsonObject
                    // ends here. actionDTO.value serves as the node key only when the JSON has
                    // neither nodeKey nor channelKey.
                    if (jsonObject != null && jumpToV2Channel(context, jsonObject, actionDTO.value)) {
                        return;
                    }

                    if (jsonObject != null && actionDTO.getExtra() != null && jumpToV2Channel(context, jsonObject, actionDTO.getExtra().channelKey)) {
                        return;
                    }

                    break;
                }

                // With a videoId, value is treated as the show id (sid). Without one, value itself
                // becomes video_id. video_channel_type is 2 here and 1 for JUMP_TO_VIDEO.
                case "JUMP_TO_SHOW": {
                    if (actionDTO.getExtra() != null) {
                        Bundle bundle = new Bundle();
                        if (!TextUtils.isEmpty(actionDTO.getExtra().videoId)) {
                            bundle.putString("video_id", actionDTO.getExtra().videoId);
                            bundle.putString("sid", actionDTO.getExtra().value);
                        } else {
                            bundle.putString("video_id", actionDTO.getExtra().value);
                        }
                        // A topicId of 0 means none, and scg_id is then left out of the bundle.
                        if (actionDTO.getExtra().topicId != 0) {
                            bundle.putLong("scg_id", actionDTO.getExtra().topicId);
                        }
                        // May store null when neither the extra nor its rawJson has a language.
                        bundle.putString("language", getLanguage(actionDTO.getExtra()));
                        bundle.putLong("video_channel_type", 2);
                        bundle.putString("type", actionDTO.getType());

                        if (actionDTO.getExtra() != null && !TextUtils.isEmpty(actionDTO.getExtra().img)) {
                            bundle.putString("stage_photo", actionDTO.getExtra().img);
                        }
                        bundle.putString("cid", actionDTO.getExtra().category);

                        // The three helpers run in this order, and later puts replace earlier
                        // values with the same key. So extraParams override both lewinParams and
                        // fixed keys such as cid, video_id or type.
                        putSerializableParams(lewinParams, bundle);
                        putPoliticsSensitive(bundle, actionDTO.getExtra());
                        putExtraParams(bundle, actionDTO.getExtra());

                        try {
                            com.yc.sdk.business.common.dto.ActionDTO actionDTO1 = new com.yc.sdk.business.common.dto.ActionDTO();
                            actionDTO1.type = actionDTO.type;
                            // The ExtraDTO is converted by a fastjson round trip into the router
                            // SDK's own ExtraDTO, so only fields whose JSON names match carry
                            // over.
                            actionDTO1.extra = ((JSONObject) JSON.toJSON(actionDTO.getExtra())).toJavaObject(com.yc.sdk.business.common.dto.ExtraDTO.class);
                            RouterUtils.launchRoute(RouterUtils.routeByAction(context, actionDTO1));
                        } catch (NullPointerException npe) {
                            if (AppInfoProvider2.isDebuggable()) {
                                LogUtils2.logError(tag, npe.getLocalizedMessage());
                            }
                        }
                    }
                    break;
                }
                case "JUMP_TO_VIDEO": {
                    if (actionDTO.getExtra() != null) {
                        Bundle bundle = new Bundle();
                        // For this type, value is always the video id, and showId is sent
                        // separately as sid.
                        bundle.putString("video_id", actionDTO.getExtra().value);

                        if (actionDTO.getExtra().topicId != 0) {
                            bundle.putLong("scg_id", actionDTO.getExtra().topicId);
                        }
                        bundle.putString("language", getLanguage(actionDTO.getExtra()));
                        bundle.putLong("video_channel_type", 1);
                        bundle.putString("type", actionDTO.getType());
                        if (actionDTO.getExtra() != null && !TextUtils.isEmpty(actionDTO.getExtra().img)) {
                            bundle.putString("stage_photo", actionDTO.getExtra().img);
                        }

                        bundle.putString("sid", actionDTO.getExtra().showId);
                        bundle.putString("cid", actionDTO.getExtra().category);

                        putSerializableParams(lewinParams, bundle);
                        putPoliticsSensitive(bundle, actionDTO.getExtra());
                        putExtraParams(bundle, actionDTO.getExtra());

                        try {
                            String smallID = actionDTO.getExtra().showId;
                            String videoID = actionDTO.getExtra().value;
                            String uri = "youkukids://child/detail?showId=" + smallID + "&mode=MODE_VID&videoID=" + videoID;
                            Nav.from(context).withExtras(bundle).toUri(uri);
                        } catch (NullPointerException npe) {
                            if (AppInfoProvider2.isDebuggable()) {
                                LogUtils2.logError(tag, npe.getLocalizedMessage());
                            }
                        }
                    }
                    break;
                }
                case "JUMP_TO_PLAY_LIST": {
                    if (actionDTO.getExtra() != null) {
                        Bundle bundle = new Bundle();
                        // videoId and value go to video_id and playlist_id. goPlay then opens the
                        // play URI with these extras.
                        bundle.putString("video_id", actionDTO.getExtra().videoId);
                        bundle.putString("playlist_id", actionDTO.getExtra().value);

                        if (actionDTO.getExtra() != null && !TextUtils.isEmpty(actionDTO.getExtra().img)) {
                            bundle.putString("stage_photo", actionDTO.getExtra().img);
                        }

                        bundle.putString("cid", actionDTO.getExtra().category);

                        putSerializableParams(lewinParams, bundle);
                        putPoliticsSensitive(bundle, actionDTO.getExtra());
                        putExtraParams(bundle, actionDTO.getExtra());

                        goPlay(context, bundle);
                    }
                    break;
                }
                case "JUMP_TO_LIVE": {
                    if (actionDTO.getExtra() == null) {
                        break;
                    }
                    // type 1 opens the user live page with value as uid. type 2 starts the live
                    // play activity with value, url and img. type 3 opens live home. Any other
                    // value only logs, and only in debug builds.
                    if ((Integer) actionDTO.getExtra().type == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("uid", actionDTO.getExtra().value);
                        putPoliticsSensitive(bundle, actionDTO.getExtra());
                        putExtraParams(bundle, actionDTO.getExtra());
                        Nav.from(context).withExtras(bundle).toUri("youku://userlive");
                    } else if ((Integer) actionDTO.getExtra().type == 3) {
                        Nav.from(context).toUri("youku://livehome");
                    } else if ((Integer) actionDTO.getExtra().type == 2) {
                        UIUtils.launchLivePlayActivity2(context, actionDTO.getExtra().value, actionDTO.getExtra().url, actionDTO.getExtra().img);
                    } else if (AppInfoProvider2.isDebuggable()) {
                        LogUtils2.logErrorObject("Invalid live type");
                    }
                    break;
                }
                case "JUMP_TO_SEARCH": {
                    // The null test and TextUtils.isEmpty together require a non-empty value
                    // before searching.
                    if (actionDTO.getExtra() != null && actionDTO.getExtra().value != null && !TextUtils.isEmpty(actionDTO.getExtra().value))
                        goSearch(context, actionDTO.getExtra().value);
                    break;
                }

                case "JUMP_TO_USER": {
                    if (actionDTO.getExtra() != null && actionDTO.getExtra().value != null && !TextUtils.isEmpty(actionDTO.getExtra().value))
                        gotoUserChannel(context, (String) actionDTO.getExtra().value, "", "home");
                    break;
                }

                case "JUMP_TO_LAIFENG_SQUARE": {
                    if (actionDTO.getExtra() != null) {
                        // A non-empty roomId routes through LaiFengNaviManager with value and
                        // roomId. Otherwise value is used as the cps of the home URL.
                        if (!TextUtils.isEmpty(actionDTO.getExtra().roomId)) {
                            LaiFengNaviManager.getInstance().enterLaifengHomePage(actionDTO.getExtra().value, actionDTO.getExtra().roomId);
                        } else {
                            enterLaifengHomePage(actionDTO.getExtra().value);
                        }
                    }
                    break;
                }


                case "JUMP_TO_LAIFENG_SHOW": {
                    if (actionDTO.getExtra() != null) {
                        if (AppInfoProvider2.isDebuggable()) {
                            LogUtils2.logErrorTagged(tag, "enterLaifengRoom roomId " + actionDTO.getExtra().value + " CPS_ID " + actionDTO.getExtra().cpsId);
                        }
                        // This type uses value as the room id with type 0, while
                        // JUMP_TO_LAIFENG_LIVE_ROOM uses roomId with type 9.
                        enterLaifengRoom(actionDTO.getExtra().value, actionDTO.getExtra().cpsId, 0);
                    }
                    break;
                }
                case "JUMP_TO_LAIFENG_LIVE_ROOM": {
                    if (actionDTO.getExtra() != null) {
                        if (AppInfoProvider2.isDebuggable()) {
                            LogUtils2.logErrorTagged(tag, "enterLaifengRoom roomId " + actionDTO.getExtra().roomId + " CPS_ID " + actionDTO.getExtra().cpsId);
                        }
                        enterLaifengRoom(actionDTO.getExtra().roomId, actionDTO.getExtra().cpsId, 9);
                    }
                    break;
                }
                case "JUMP_TO_STAR_ARRIVAL": {
                    if (actionDTO.getExtra() != null && actionDTO.getExtra().value != null) {
                        // value is a complete URL and is passed to Nav unchanged, with no extras.
                        String url = (String) actionDTO.getExtra().value;
                        Nav.from(context).toUri(url);
                    }
                    break;
                }

                case "JUMP_TO_CHILD_STAR": {
                    Bundle bundle = new Bundle();
                    if (actionDTO.getExtra() != null) {
                        try {
                            // Accepts only a decimal long. In release builds a parse failure is
                            // swallowed and starId stays absent; getLong then returns 0, so the
                            // URI ends starId=0. In debug builds the exception is rethrown to the
                            // caller.
                            bundle.putLong("starId", Long.parseLong(actionDTO.getExtra().value));
                        } catch (Throwable e) {
                            if (AppInfoProvider2.isDebuggable()) {
                                e.printStackTrace();
                                throw e;
                            }
                        }
                    }
                    putExtraParams(bundle, actionDTO.extra);
                    Nav.from(context).withExtras(bundle).toUri("youku_child://cartoon_star_detail?starId=" + bundle.getLong("starId"));
                    break;
                }

                case "JUMP_TO_CHILD_BRAND": {
                    if (actionDTO.getExtra() != null && actionDTO.getExtra().value != null) {
                        Nav.from(context).toUri((String) actionDTO.getExtra().value);
                    }
                    break;
                }

                case "JUMP_TO_MORE_CHILD": {
                    Bundle bundle = new Bundle();
                    // cid starts at 0 here; a cid in extraParams replaces it on the next line.
                    bundle.putLong("cid", 0);
                    putExtraParams(bundle, actionDTO.extra);
                    Nav.from(context).withExtras(bundle).toUri("youku_child://filter");
                    break;
                }

                case "JUMP_TO_CHILD_CHANNEL": {
                    Bundle bundle = new Bundle();
                    // Long.decode also accepts hex and octal, such as "0x10" giving 16. A parse
                    // failure is caught here and skips the jump.
                    try {
                        bundle.putLong("cid", Long.decode(actionDTO.getExtra().value));
                    } catch (Throwable e) {
                        if (AppInfoProvider2.isDebuggable()) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    putExtraParams(bundle, actionDTO.extra);
                    Nav.from(context).withExtras(bundle).toUri("youku_child://filter");
                    break;
                }

                case "JUMP_TO_COMIC_PREVIEW": {
                    Bundle bundle = new Bundle();
                    // value becomes the bid, and chid and pageSeq are copied as they are. The
                    // preview and reader branches differ only in the URI path.
                    bundle.putString("bid", actionDTO.getExtra().value);
                    bundle.putString("chid", actionDTO.getExtra().chid);
                    bundle.putString("pageSeq", actionDTO.getExtra().pageSeq);
                    putExtraParams(bundle, actionDTO.extra);
                    Nav.from(context).withExtras(bundle).toUri("youku://comic/preview");
                    break;
                }

                case "JUMP_TO_COMIC_READER": {
                    Bundle bundle = new Bundle();
                    bundle.putString("bid", actionDTO.getExtra().value);
                    bundle.putString("chid", actionDTO.getExtra().chid);
                    bundle.putString("pageSeq", actionDTO.getExtra().pageSeq);
                    putExtraParams(bundle, actionDTO.extra);
                    Nav.from(context).withExtras(bundle).toUri("youku://comic/reader");
                    break;
                }
                case "JUMP_TO_URL":
                case "JUMP_TO_EXPAND_URL":
                case "JUMP_TO_NATIVE": {
                    // The three types share one path. The URL comes from extra.value, or from
                    // actionDTO.value when that is empty; with neither, the method returns without
                    // navigating.
                    String url = actionDTO.getExtra() != null && actionDTO.getExtra().value != null
                            ? (String) actionDTO.getExtra().value : null;
                    url = TextUtils.isEmpty(url) && !TextUtils.isEmpty(actionDTO.value)
                            ? actionDTO.value : url;
                    if (TextUtils.isEmpty(url)) {
                        return;
                    }

                    // Channel links are rewritten rather than opened directly. Which route is
                    // taken depends on the query's type, cid and nodeKey, and on whether the
                    // context is the home page.
                    if (!TextUtils.isEmpty(url) && url.contains("youku://channel/main")) {
                        Uri targetUri = Uri.parse(url);
                        if (targetUri != null) {
                            if (AppInfoProvider2.isDebuggable()) {
                                LogUtils2.logErrorTagged(tag, "NAV JUMP_TO_NATIVE " + targetUri.toString());
                            }
                            String type = targetUri.getQueryParameter("type");
                            String cid = targetUri.getQueryParameter("cid");
                            String ccid = targetUri.getQueryParameter("ccid");
                            String biz_extra = "";
                            if (!TextUtils.isEmpty(targetUri.getQueryParameter("biz_extra"))) {
                                biz_extra = targetUri.getQueryParameter("biz_extra");
                            }
                            String filterMain = "0";
                            if (!TextUtils.isEmpty(targetUri.getQueryParameter("filterMain"))) {
                                filterMain = targetUri.getQueryParameter("filterMain");
                            }
                            targetUri.getQueryParameter("catName");
                            targetUri.getQueryParameter("catChannelKey");
                            String channelKey = targetUri.getQueryParameter("nodeKey");
                            // Without a nodeKey, only two cids map to fixed keys: 105961 gives HDR
                            // and 100345 gives TV. Any other cid leaves channelKey empty.
                            if (TextUtils.isEmpty(channelKey)) {
                                if ("105961".equals(cid)) {
                                    channelKey = "HDR";
                                } else if ("100345".equals(cid)) {
                                    channelKey = "TV";
                                }
                            }
                            // On the home page, unless type is channelpage, a synthetic
                            // JUMP_TO_CHANNEL action is built from the key and cid so the
                            // navigator can look up a tab. A non-numeric cid only prints a trace
                            // and leaves parentChannelId unset.
                            if (context != null && context.getClass() != null && isHomePageEntry(context) && !(context instanceof IJumpChannel) && !(context instanceof IJumpChannelV2) && !"channelpage".equals(type)) {
                                ActionDTO dto = new ActionDTO();
                                dto.type = "JUMP_TO_CHANNEL";
                                dto.extra = new ExtraDTO();
                                if (!TextUtils.isEmpty(channelKey)) {
                                    dto.extra.channelKey = channelKey;
                                }
                                if (!TextUtils.isEmpty(cid)) {
                                    try {
                                        dto.extra.parentChannelId = Integer.parseInt(cid);
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                int tabIndex = ChannelNavigator.getInstance().findNavIndex(dto);
                                if (tabIndex > -1) {
                                    Intent intent = new Intent();
                                    intent.setAction("com.youku.phone.channel.CHANNEL_SWITCH");
                                    intent.putExtra("target", tabIndex);
                                    intent.putExtra("smooth", false);
                                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                                    return;
                                }
                            }
                            // && binds tighter than ||, so this reads: channelpage, or (not the
                            // home page and type not tab). A home-page link of type tab, or one
                            // whose tab was not found, falls through to the generic handling
                            // below.
                            if ("channelpage".equals(type) || !isHomePageEntry(context) && !"tab".equals(type)) {

                                if (!TextUtils.isEmpty(channelKey)) {
                                    // Only query parameters present in the URL are copied. Because
                                    // this JSON is non-null, jumpToV2Channel always navigates to
                                    // the node page, so the schannel URI below is built only when
                                    // channelKey is empty.
                                    JSONObject json = new JSONObject();
                                    putQueryParam(targetUri, json, "nodeKey");
                                    putQueryParam(targetUri, json, "bizKey");
                                    putQueryParam(targetUri, json, "bizContext");
                                    putQueryParam(targetUri, json, "title");
                                    putQueryParam(targetUri, json, "session");
                                    putQueryParam(targetUri, json, "apiName");
                                    putQueryParam(targetUri, json, "mscode");
                                    putQueryParam(targetUri, json, "filter");
                                    if (jumpToV2Channel(context, json, channelKey)) {
                                        return;
                                    }
                                }
                                StringBuilder sb = new StringBuilder("homepage://schannel?cid=");
                                sb.append(cid);
                                sb.append("&ccid=");
                                sb.append(ccid);
                                sb.append("&action=JUMP_TO_SUB_CHANNEL");
                                sb.append("&biz_extra=" + biz_extra);
                                sb.append("&filterMain=" + filterMain);
                                if (AppInfoProvider2.isDebuggable()) {
                                    LogUtils2.logErrorTagged(tag, "NAV JUMP_TO_NATIVE REDIRECT TO " + sb.toString());
                                }

                                Nav.from(context).toUri(sb.toString());
                                return;
                            }
                        }
                    } else if (!TextUtils.isEmpty(url) && url.contains("youku://miniapp/openMiniApp")) {
                        if (AppInfoProvider2.isDebuggable()) {
                            LogUtils2.logErrorTagged(tag, "NAV JUMP_TO_NATIVE: " + url);
                        }
                        // Mini-app links go straight to Nav with no extras and skip the preload
                        // and fallbacks below.
                        Nav.from(context).toUri(url);
                        return;
                    }

                    // The preload broadcast goes out before navigation. It fires only for a
                    // short-video URL with rawJson, and only when the remote switch is on.
                    preloadShortcut(context, url, actionDTO.getExtra());
                    // rawJson is passed as the "extra" string. When Nav reports that the URL was
                    // not handled, the same call is repeated through a() before the method
                    // returns.
                    if (isShortVideoUrl(url) && actionDTO.getExtra() != null && (actionDTO.getExtra().rawJson != null || actionDTO.getExtra().extraParams != null)) {
                        Bundle bundle = new Bundle();
                        if (actionDTO.getExtra().rawJson != null) {
                            bundle.putString("extra", actionDTO.getExtra().rawJson.toJSONString());
                        }
                        putExtraParams(bundle, actionDTO.getExtra());
                        if (!Nav.from(context).withExtras(bundle).toUri(url)) {
                            Nav.from(context).withExtras(bundle).a().toUri(url);
                        }
                        return;
                    }

                    try {
                        // Room URLs take this path only when extraParams exist. Any exception here
                        // is printed, and the flow continues to the generic navigation below.
                        if (isIlpRoomUrl(url) && actionDTO.getExtra() != null && actionDTO.getExtra().extraParams != null) {
                            Bundle bundle = new Bundle();
                            putExtraParams(bundle, actionDTO.getExtra());
                            if (!Nav.from(context).withExtras(bundle).toUri(url)) {
                                Nav.from(context).withExtras(bundle).a().toUri(url);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (!Nav.from(context).toUri(url)) {
                        if (AppInfoProvider2.isPreInstallPackage() && url.startsWith("youku://")) {
                            jumpToOldVerPrompt(null, url);
                        } else {
                            Nav.from(context).a().toUri(url);
                        }
                    }
                    break;
                }

                case "JUMP_TO_WEEX": {
                    if (actionDTO.getExtra() != null && actionDTO.getExtra().value != null) {
                        if (AppInfoProvider2.isDebuggable()) {
                            LogUtils2.logErrorTagged("HomePage.BaseAction", "url = " + (String) actionDTO.getExtra().value);
                        }
                        Intent intent = new Intent();
                        // The Intent only carries the parsed data and the extras; it is never
                        // started itself. animationType from the URL becomes open_anim_type, and
                        // args are merged in as further extras.
                        Uri uri = Uri.parse((String) actionDTO.getExtra().value);
                        if (uri != null) {
                            intent.putExtra("open_anim_type", uri.getQueryParameter("animationType"));
                        }
                        intent.setData(uri);
                        if (actionDTO.getExtra().args != null) {
                            intent.putExtras(actionDTO.getExtra().args);
                        }
                        try {
                            // The whole original URL is form-encoded as UTF-8 into the url
                            // parameter; for example, a?b=1 becomes a%3Fb%3D1. UTF-8 is a charset
                            // every Java platform supports, but the checked exception must still
                            // be caught.
                            Nav.from(context).withExtras(intent.getExtras()).toUri("youku://weex?url=" + URLEncoder.encode(intent.getData().toString(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            if (AppInfoProvider2.isDebuggable()) {
                                LogUtils2.logError(tag, DataUtils.getErrorInfoFromException(e));
                            }
                        }
                    }
                    break;
                }

                case "JUMP_TO_SCG": {
                    Bundle bundle = new Bundle();
                    // value is treated as a string of SCG ids. It becomes entityId in the
                    // bizContext JSON, and title and the JSON are both percent-encoded with
                    // Uri.encode.
                    String scgIds = actionDTO.extra != null ? (String) actionDTO.extra.value : "";
                    String title = "";
                    if (actionDTO.getExtra() != null && !TextUtils.isEmpty(actionDTO.getExtra().title)) {
                        title = actionDTO.getExtra().title;
                    }
                    putExtraParams(bundle, actionDTO.extra);
                    try {
                        JSONObject json = new JSONObject();
                        json.put("entityType", "scg");
                        json.put("entityId", scgIds);
                        json.put("title", TextUtils.isEmpty(title) ? "" : title);
                        StringBuilder builder = new StringBuilder("youku://page/node?nodeKey=GUIDE_PIANDANSCGID&bizKey=NODE_PAGE")
                                .append("&title=" + Uri.encode(title)).append("&bizContext=" + Uri.encode(json.toJSONString()));
                        Nav.from(context).toUri(builder.toString());

                        ReportExtendDTO reportExtend = actionDTO.getReportExtendDTO();
                        // Uses spm when it is set; otherwise spmAB, spmC and spmD are joined with
                        // dots, so a.b, c and d give a.b.c.d. Without a report DTO, spm stays
                        // empty.
                        String spm = "";
                        if (reportExtend != null) {
                            if (!TextUtils.isEmpty(reportExtend.spm)) {
                                spm = reportExtend.spm;
                            } else {
                                spm = reportExtend.spmAB + "." + reportExtend.spmC + "." + reportExtend.spmD;
                            }
                        }
                        AnalyticsProviderProxy.utCustomEvent("old_jump_type",
                                19999,
                                "JUMP_TO_SCG",
                                spm,
                                null,
                                null
                        );
                    } catch (Throwable e) {
                        if (AppInfoProvider2.isDebuggable()) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }

                case "POP_LAYER_TYPE": {
                    // Forwards extraKeyParam and extraKeyEvent as param and event.
                    // LocalBroadcastManager delivers only to receivers registered in this process.
                    Intent poplayerIntent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                    poplayerIntent.putExtra("param", actionDTO.extra.extraKeyParam);
                    poplayerIntent.putExtra("event", actionDTO.extra.extraKeyEvent);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(poplayerIntent);
                    break;
                }

            }
        }

    }

    /**
     * Copies a parameter only when it is non-empty, so absent keys stay absent instead of becoming
     * empty strings.
     */
    private static void putQueryParam(Uri uri, JSONObject json, String key) {
        if (uri != null && json != null) {
            String value = uri.getQueryParameter(key);
            if (!TextUtils.isEmpty(value)) {
                json.put(key, value);
            }
        }
    }


    public static void clickedPreload(Context context, String jsonStr) {
        Log.e("ShortcutAgency", "clickedPreload() called, jsonStr = " + jsonStr);
        // Remote switch, default "1". Only 1 enables the preload; 0 or any other integer disables
        // it. A non-integer makes parseInt throw to the caller, which preloadShortcut catches.
        String enableStr = OrangeConfig.getInstance().getConfig("YK_Video_Preload_Shortcut", "enable", "1");
        int enable = Integer.parseInt(enableStr);
        Log.e("ShortcutAgency", "clickedPreload() enable = " + enable);
        boolean result = enable == 0 ? false : (enable == 1 ? true : false);
        if (result) {
            sendPreloadBroadcast(context, jsonStr);
        }
    }

    /**
     * Reports the click first, then sends a context-wide broadcast (not a local one). The
     * broadcast has action ShortcutAgency, type shortcut.click, and the raw JSON as scheme.
     */
    private static void sendPreloadBroadcast(Context context, String jsonStr) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("scheme", jsonStr);
        //ut上报
        AnalyticsProviderProxy.utCustomEvent(
                "Page_smallvideo_preload",
                19999, // event id
                "yk_android_smallvideo_preload_click",
                null,
                null,
                map);

        Intent intent = new Intent("ShortcutAgency");
        intent.putExtra("type", "shortcut.click");
        intent.putExtra("scheme", jsonStr);
        context.sendBroadcast(intent);
        Log.e("ShortcutAgency", "preloadVideo() called");
    }

    /**
     * Any failure here is swallowed, so preloading can never stop the jump that follows in
     * dispatchAction.
     */
    private static void preloadShortcut(Context context, String url, ExtraDTO extraDTO) {
        try {
            if (isShortVideoUrl(url) && extraDTO != null && extraDTO.rawJson != null) {
                clickedPreload(context, extraDTO.rawJson.toJSONString());
            }
        } catch (Throwable e) {
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }


    public static boolean isIlpRoomUrl(String url) {
        return url != null && (url.startsWith("http://vku.youku.com/live/ilproom")
                || url.startsWith("https://vku.youku.com/live/ilproom")
                || url.startsWith("youku://ilproom")
                || url.startsWith("http://vku.youku.com/live/ilproom/")
                || url.startsWith("https://vku.youku.com/live/ilproom/")
                || url.startsWith("youku://ilproom/"));
    }

    /**
     * The ykshortvideo test is a prefix match, while the second fragment is matched anywhere in
     * the URL string.
     */
    public static boolean isShortVideoUrl(String url) {
        return url != null && (url.startsWith("ykshortvideo") || url.contains("v.laifeng.com/"));
    }


    /**
     * A null action or extra does nothing. A tab the navigator knows is selected by a
     * CHANNEL_SWITCH broadcast with smooth false. Otherwise showHomeTab sends CHANNEL_ADD_SWITCH
     * and returns, and a page route is tried only when it is false.
     */
    private static void handleChannelJump(ActionDTO actionDTO, Context context) {
        if (!(actionDTO == null || actionDTO.getExtra() == null)) {
            int tabIndex = ChannelNavigator.getInstance().findNavIndex(actionDTO);
            if (tabIndex > -1) {
                Intent intent = new Intent();
                intent.setAction("com.youku.phone.channel.CHANNEL_SWITCH");
                intent.putExtra("target", tabIndex);
                intent.putExtra("smooth", false);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                if (actionDTO.showHomeTab) {
                    Intent addIntent = new Intent();
                    addIntent.setAction("com.youku.phone.channel.CHANNEL_ADD_SWITCH");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(addIntent);
                    return;
                }
                String title = actionDTO.getExtra().title;
                String parentChannelKey = actionDTO.getExtra().channelKey;

                String videoId = actionDTO.getExtra().videoId;
                Bundle bundle = new Bundle();
                // In this branch tabIndex is always negative, since a found tab was handled above.
                bundle.putInt("index", tabIndex);

                bundle.putString("title", title);
                bundle.putString("action", "JUMP_TO_CHANNEL");
                bundle.putString("parentChannelKey", parentChannelKey);
                bundle.putString("videoId", videoId);
                bundle.putString("filterMain", TextUtils.isEmpty(actionDTO.getExtra().filterMain) ? "0" : actionDTO.getExtra().filterMain);
                if (actionDTO != null) {
                    putExtraParams(bundle, actionDTO.getExtra());
                }
                JSONObject json = null;
                if (actionDTO.getExtra() != null) {
                    if (actionDTO.getExtra().rawJson != null) {
                        json = actionDTO.getExtra().rawJson;
                    } else {
                        json = (JSONObject) JSON.toJSON(actionDTO.getExtra());
                    }
                }
                // actionDTO.value serves as the node key only when the JSON has neither nodeKey
                // nor channelKey.
                if (jumpToV2Channel(context, json, actionDTO.value)) {
                    return;
                }
                if (actionDTO != null && actionDTO.getExtra() != null) {
                    // Example: parentChannelId 97 and value "0x10" give
                    // ?cid=97&ccid=16&action=JUMP_TO_SUB_CHANNEL&soucetype=doChannelAction.
                    String arg2 = "?cid=" + actionDTO.getExtra().parentChannelId + "&ccid=" + parseChannelId(actionDTO.getExtra().value)
                            + "&action=JUMP_TO_SUB_CHANNEL" + "&soucetype=doChannelAction";
                    Nav.from(context).withExtras(bundle).toUri("homepage://schannel" + arg2);
                }
            }
        }
    }

    /**
     * Integer.decode accepts decimal, 0x or # hex, and leading-zero octal, so "010" gives 8. Null
     * or unparsable input returns 0.
     */
    private static int parseChannelId(String id) {
        int subCid = 0;
        try {
            subCid = Integer.decode(id);
        } catch (Throwable e) {
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
        return subCid;
    }


    /**
     * Only a HashMap is used; anything else is ignored. Keys are cast to String and values to
     * Serializable. A failed cast ends the loop and is only printed, so entries copied before it
     * stay in the bundle.
     */
    private static void putSerializableParams(Object lewinParams, Bundle bundle) {
        if (bundle == null) {
            return;
        }

        if (lewinParams instanceof HashMap) {
            Serializable serializable;
            try {
                HashMap updateExtraParams = (HashMap) lewinParams;
                for (Object key : updateExtraParams.keySet()) {
                    if (updateExtraParams.get(key) != null) {
                        serializable = (Serializable) updateExtraParams.get(key);
                        bundle.putSerializable((String) key, serializable);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * index and cid both carry the parent channel id. extraParams are added before action is set,
     * so an extra named action is overwritten with JUMP_TO_SUB_CHANNEL. If navigation from the
     * given context throws, it is retried once from the application context.
     */
    private static void jumpToSubChannel(Context context, ActionDTO actionDTO, int cid, int ccid, Object lewinParams) {
        String parentChannelTitle = actionDTO.getExtra().parentChannelTitle;
        String filter = actionDTO.getExtra().filter;
        String parentChannelKey = actionDTO.getExtra().parentChannelKey;
        String selectionChannelKey = actionDTO.getExtra().channelKey;
        String videoId = actionDTO.getExtra().videoId;
        Bundle bundle = new Bundle();
        bundle.putInt("index", cid);
        bundle.putInt("cid", cid);
        bundle.putInt("ccid", ccid);
        bundle.putString("title", parentChannelTitle);
        bundle.putString("filter", filter);
        bundle.putString("parentChannelKey", parentChannelKey);
        bundle.putString("selectionChannelKey", selectionChannelKey);
        bundle.putString("videoId", videoId);
        bundle.putString("filterMain", TextUtils.isEmpty(actionDTO.getExtra().filterMain) ? "0" : actionDTO.getExtra().filterMain);
        if (actionDTO != null && actionDTO.getExtra() != null) {
            putExtraParams(bundle, actionDTO.getExtra());
        }
        bundle.putString("action", "JUMP_TO_SUB_CHANNEL");
        String arg2 = "?cid=" + cid + "&ccid=" + ccid + "&action=JUMP_TO_SUB_CHANNEL" + "&soucetype=switchTab";
        try {
            Nav.from(context).withExtras(bundle).toUri("homepage://schannel" + arg2);
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                Nav.from(AppInfoProvider2.getAppContext()).withExtras(bundle).toUri("homepage://schannel" + arg2);
            } catch (Throwable e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * True only for an Activity whose simple class name contains HomePageEntry. Every other case,
     * including an exception, returns false. In debug builds a non-matching activity logs its
     * local class name.
     */
    public static boolean isHomePageEntry(Context context) {
        boolean localClassName = false;
        try {
            if (context != null && (context instanceof Activity)) {
                if (context.getClass() == null || context.getClass().getSimpleName() == null) {
                    return false;
                }
                if (context.getClass().getSimpleName().contains("HomePageEntry")) {
                    return true;
                }
                if (AppInfoProvider2.isDebuggable()) {
                    Activity activity = (Activity) context;
                    LogUtils2.logErrorTagged("HomePage.BaseAction", "isHomePageEntryActivity activity.getLocalClassName():" + activity.getLocalClassName());
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return localClassName;
    }

    //是否政治敏感
    private static void putPoliticsSensitive(Bundle bundle, ExtraDTO dto) {
        // politicsSensitive is a nullable Boolean. When it is null the key is left out, so readers
        // of the bundle fall back to their own default.
        if (dto == null || dto.politicsSensitive == null || bundle == null) {
            return;
        }
        bundle.putBoolean("politicsSensitive", dto.politicsSensitive);
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logErrorTagged("HomePage.BaseAction", "add param politicsSensitive:" + dto.politicsSensitive);
        }
    }

    /**
     * extra.language comes first, then the language key in rawJson. Returns null when both are
     * empty or extra is null.
     */
    private static String getLanguage(ExtraDTO extra) {
        if (extra != null) {
            if (!TextUtils.isEmpty(extra.language)) {
                return extra.language;
            } else if (extra.rawJson != null && !TextUtils.isEmpty(extra.rawJson.getString("language"))) {
                return extra.rawJson.getString("language");
            }
        }
        return null;
    }

    private static void putExtraParams(Bundle bundle, ExtraDTO dto) {
        // Null values are skipped, and any existing bundle entry with the same key is replaced.
        if (dto != null && dto.extraParams != null && bundle != null) {
            Map<String, Serializable> params = dto.extraParams;
            for (String extrKey : params.keySet()) {
                if (params.get(extrKey) != null) {
                    bundle.putSerializable(extrKey, params.get(extrKey));
                }
            }
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged("HomePage.BaseAction", "add param updateExtraParams:" + dto.extraParams);
            }
        }
    }

    private static boolean jumpToV2Channel(Context context, JSONObject rawJson, String value) {
        String channelKey = null;
        boolean jumped = false;
        if (rawJson != null) {
            channelKey = rawJson.getString("nodeKey");
            if (TextUtils.isEmpty(channelKey)) {
                channelKey = rawJson.getString("channelKey");
            }
        }
        channelKey = TextUtils.isEmpty(channelKey) ? value : channelKey;
        if (rawJson != null) {
            StringBuilder builder = new StringBuilder("youku://page/node?nodeKey=" + channelKey);
            builder.append(TextUtils.isEmpty(rawJson.getString("bizKey")) ? "" : "&bizKey=" + rawJson.getString("bizKey"));
            builder.append(TextUtils.isEmpty(rawJson.getString("bizContext")) ? "" : "&bizContext=" + rawJson.getString("bizContext"));
            builder.append(TextUtils.isEmpty(rawJson.getString("title")) ? "" : "&title=" + rawJson.getString("title"));
            builder.append(TextUtils.isEmpty(rawJson.getString("session")) ? "" : "&session=" + rawJson.getString("session"));
            builder.append(TextUtils.isEmpty(rawJson.getString("apiName")) ? "" : "&apiName=" + rawJson.getString("apiName"));
            builder.append(TextUtils.isEmpty(rawJson.getString("mscode")) ? "" : "&mscode=" + rawJson.getString("mscode"));
            builder.append(TextUtils.isEmpty(rawJson.getString("filter")) ? "" : "&filter=" + rawJson.getString("filter"));
            // getIntValue returns 0 for an absent key, so nav_style is left out both when it is
            // missing and when it is 0.
            builder.append((rawJson.getIntValue("nav_style") == 0) ? "" : "&nav_style=" + rawJson.getIntValue("nav_style"));
            builder.append("&isChannel=1");
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils2.logErrorTagged("HomePage.BaseAction", "handleJumpV2Channel url: " + builder);
            }
            Nav.from(context).toUri(builder.toString());
            jumped = true;
        }

        return jumped;
    }

    /**
     * Sends the type, the value and the extra serialized as JSON. With a null extra, the inner
     * catch leaves json null. The outer catch means a reporting failure never reaches
     * dispatchAction.
     */
    private static void reportNavStat(ActionDTO actionDTO) {
        try {
            if (actionDTO == null || actionDTO.getType() == null) {
                return;
            }
            String navType = actionDTO.getType();
            if (isNavStatFiltered(navType)) {
                return;
            }
            String json = null;
            String value = null;
            if (actionDTO.extra != null) {
                value = (String) actionDTO.extra.value;
            }
            Map<String, String> extraMap = new HashMap<String, String>();
            extraMap.put("type", navType);

            try {
                json = ((JSONObject) JSON.toJSON(actionDTO.getExtra())).toJSONString();
            } catch (Throwable e) {
                if (AppInfoProvider2.isDebuggable()) {
                    e.printStackTrace();
                }
            }
            //ut上报
            AnalyticsProviderProxy.utCustomEvent(
                    "ActionCenterNavStat",
                    19999, // event id
                    navType,
                    value,
                    json,
                    extraMap);

        } catch (Throwable e) {
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null type counts as filtered. Example: the config "JUMP_TO_URL,JUMP_TO_SCG" filters
     * exactly those two types; entries are not trimmed, so "JUMP_TO_URL, JUMP_TO_SCG" does not
     * match JUMP_TO_SCG. A null config filters nothing.
     */
    private static boolean isNavStatFiltered(String navType) {
        if (navType == null) {
            return true;
        }
        boolean result = false;
        try {
            String orange = OrangeConfig.getInstance().getConfig("channel_config", "nav_stat_filt", null);
            if (orange != null) {
                String[] split = orange.split(",");
                if (split != null && split.length > 0) {
                    for (int index = 0; index < split.length; index++) {
                        if (navType.equals(split[index])) {
                            result = true;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable e) {
            if (AppInfoProvider2.isDebuggable()) {
                e.printStackTrace();
            }
            result = true;//抛异常的时候拦一下
        }
        return result;
    }

    /**
     * playUrl is encoded into origUrl. FLAG_ACTIVITY_NEW_TASK is needed because the start
     * uses the application context, not an activity. Extras of the given intent are copied when it
     * is non-null.
     */
    public static void jumpToOldVerPrompt(Intent intent, String playUrl) {
        try {
            Context context = AppInfoProvider2.getAppContext();
            Uri uri = Uri.parse("youku://old_ver_prompt?origUrl=" + Uri.encode(playUrl));
            Intent target = new Intent(Intent.ACTION_VIEW, uri);
            target.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent != null) {
                target.putExtras(intent);
            }
            context.startActivity(target);
        } catch (Exception e) {
            // Any failure to start, such as no matching activity, is logged here and not rethrown.
            Log.e("NavManager", "jumpToOldVerPrompt: " + e.getMessage(), e);
        }
    }
}
