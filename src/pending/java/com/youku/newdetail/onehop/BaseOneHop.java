/*
 * Shared base for vendor handoff implementations: it builds what another device needs to resume
 * the current video and turns received data back into a play link. Each builder fetches the
 * VideoInfoCreator from the OneHopHelper singleton at call time, so results follow whichever
 * creator is bound then. Builders fall back to an empty string or the home-tab scheme when there
 * is no creator, no info, or neither id. Subclasses supply init, deInit, onPageStop and log.
 */
package com.youku.newdetail.onehop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.android.nav.Nav;
import com.youku.newdetail.ui.activity.OneHopHelper;
import com.youku.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class BaseOneHop {

    public static final String OPPO_ACTION_TYPE = "oppo_onehop";

    public static final String SPM_HONOR="a2h0f.14108772.honor.handoff";

    public static final String SPM_OPPO="a2h0f.14108772.oppo.handoff";

    public static final String SPM_MIUI = "a2h0f.14108772.miui.touch";

    public static final String KEY_INTENT="key_intent";
    public static final String KEY_CLASS_NAME="key_class_name";
    public static final String KEY_TASK_ID="key_task_id";


    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread built the
     * object.
     */
    protected final Handler mHandler = new Handler(Looper.getMainLooper());

    public void startOneHop(){};

    public void startOneHop(Activity activity){};
    public abstract void onPageStop();

    public void onPageDestroy(Activity activity){}

    public void onPageDestroy(){}

    public abstract void init(String name);

    public abstract void deInit();

    /**
     * Returns null, after logging, when no creator is bound; otherwise returns whatever the
     * creator gives, which may itself be null.
     */
    protected IOneHopVideoInfo getOneHopVideoInfo(int point) {
        VideoInfoCreator mVideoInfoCreator = OneHopHelper.getInstance().getVideoInfoCreator();
        IOneHopVideoInfo videoInfo = null;
        if (mVideoInfoCreator == null) {
            log("mVideoInfoCreator is null");
            return null;
        }
        videoInfo = mVideoInfoCreator.getOneHopVideoInfo(point);
        return videoInfo;
    }

    public abstract void log(String msg);

    /**
     * Builds the JSON form, e.g.
     * {"source":"honor","vid":"v1","showid":"s1","point":"120","playMode":"full"}. Here point is
     * always a string and is included even when not positive, unlike the URI form.
     */
    public String safeGetSchemeJson(int point,String source){
        VideoInfoCreator mVideoInfoCreator = OneHopHelper.getInstance().getVideoInfoCreator();
        IOneHopVideoInfo videoInfo = null;
        if (mVideoInfoCreator == null) {
            log("sendHWData: mVideoInfoCreator is null");
            return "";
        }
        videoInfo = mVideoInfoCreator.getOneHopVideoInfo(point);
        log("sendData: videoInfo = " + videoInfo);
        if (videoInfo == null) {
            return "";
        }

        if (TextUtils.isEmpty(videoInfo.getVideoId()) && TextUtils.isEmpty(videoInfo.getShowId())) {
            //视频id和节目id都为空的话，不唤端
            return "";
        }
        JSONObject jsonObject =new JSONObject();
        // A put failure is only printed, and the object built so far is still returned.
        try {
            jsonObject.put("source",source);
            jsonObject.put("vid",videoInfo.getVideoId());
            jsonObject.put("showid",videoInfo.getShowId());
            jsonObject.put("point",videoInfo.getPoint()+"");
            jsonObject.put("playMode",videoInfo.getPageMode());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        log("url = " + jsonObject);
        return jsonObject.toString();
    }

    /**
     * Passes a one-entry map holding source to the creator. Falls back to the home tab when no
     * creator is bound or it throws, but returns the creator's result as is, including the
     * base-class null.
     */
    public String onlyGetSchemeUri(int point,String source){
        try {
            VideoInfoCreator mVideoInfoCreator = OneHopHelper.getInstance().getVideoInfoCreator();
            if (mVideoInfoCreator == null) {
                return "youku://root/tab/home";
            }
            HashMap<String, Object> extraMap = new HashMap<>(1);
            extraMap.put("source",source);

            return mVideoInfoCreator.getSchemeUri(point, extraMap);
        } catch (Throwable e) {
            log("onlyGetSchemeUri error "+ Log.getStackTraceString(e));
        }

        return "youku://root/tab/home";
    }

    /**
     * Does nothing without a creator; the creator receives source prefixed with "source = ".
     */
    public void notifyOneHopDone(int point,String source){
        VideoInfoCreator mVideoInfoCreator = OneHopHelper.getInstance().getVideoInfoCreator();
        if (mVideoInfoCreator == null) {
            return;
        }
        mVideoInfoCreator.reportDone(point, "source = " + source);
    }

    /**
     * URI counterpart of safeGetSchemeJson; every failure path returns the home-tab scheme instead
     * of "".
     */
    public String safeGetSchemeUri(int point,String source){
        VideoInfoCreator mVideoInfoCreator = OneHopHelper.getInstance().getVideoInfoCreator();
        IOneHopVideoInfo videoInfo = null;
        if (mVideoInfoCreator == null) {
            log("sendData: mVideoInfoCreator is null");
            return "youku://root/tab/home";
        }
        videoInfo = mVideoInfoCreator.getOneHopVideoInfo(point);
        log("sendData: videoInfo = " + videoInfo);
        if (videoInfo == null) {
            return "youku://root/tab/home";
        }

        if (TextUtils.isEmpty(videoInfo.getVideoId()) && TextUtils.isEmpty(videoInfo.getShowId())) {
            //视频id和节目id都为空的话，不唤端
            return "youku://root/tab/home";
        }
        String url="youku://play?source="+source;
        if(!TextUtils.isEmpty(videoInfo.getVideoId())){
            url=url+"&vid="+videoInfo.getVideoId();
        }
        if(!TextUtils.isEmpty(videoInfo.getShowId())){
            url=url+"&showid="+videoInfo.getShowId();
        }
        if (videoInfo.getPoint() > 0) {
            url=url+"&point="+videoInfo.getPoint();
        }
        if (!TextUtils.isEmpty(videoInfo.getPageMode())) {
            url=url+"&playMode="+videoInfo.getPageMode();
        }

        return url;
    }

    /**
     * Encodes twice: targetScheme is encoded inside the shortcut URI, and that whole URI is
     * encoded again as the arouse link's targetUri.
     */
    protected String generateJumpUrl(String actionLog,String actionType, String targetScheme){
        return "youku://arouse?fup=1&targetUri="+URLEncoder.encode(
                "youku://shortcut?actionlog="+actionLog+"&actiontype="+actionType+"&targetScheme="+ URLEncoder.encode(targetScheme));
    }

    public void handleHonorOneHop(Context context,Intent intent,String actionLog,String from){
        String dataContent = intent.getStringExtra("dataContent");
        String targetUri="youku://root/tab/home";
        //解析data
        try {
            if(!TextUtils.isEmpty(dataContent)){
                JSONObject jsonObject = new JSONObject(dataContent);
                String source=jsonObject.optString("source");
                String vid=jsonObject.optString("vid");
                String showid=jsonObject.optString("showid");
                // Stays -1 when point is missing or not numeric, because optString gives "" and
                // parseInt("") throws; no point part is then added.
                int point=-1;
                try{
                    point=Integer.parseInt(jsonObject.optString("point"));
                }catch (Exception e){
                    e.printStackTrace();
                }
                String playMode=jsonObject.optString("playMode");

                String url="youku://play?source="+source;
                if(!TextUtils.isEmpty(vid)){
                    url=url+"&vid="+vid;
                }
                if(!TextUtils.isEmpty(showid)){
                    url=url+"&showid="+showid;
                }
                if (point > 0) {
                    url=url+"&point="+point;
                }
                if (!TextUtils.isEmpty(playMode)) {
                    url=url+"&playMode="+playMode;
                }
                targetUri=url;
            } else if( com.youku.middlewareservice.provider.info.AppInfoProvider2.isDebuggable()){
                ToastUtils.showToast(com.youku.middlewareservice.provider.info.AppInfoProvider2.getAppContext(),actionLog+" oneHop Fail, Scheme is null!");
            }
            // The Nav call and tracking run for both the parsed link and the home-tab fallback. A
            // JSON parse failure skips both, yet the log below still records the data with the
            // home-tab target.
            Nav.a(context).aR("youku://arouse?fup=1&targetUri="+URLEncoder.encode(targetUri));
            OneHopDeviceUtils.trackOneHopEvent(actionLog,from);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        log("dataContent = "+dataContent+" parseUrl="+targetUri);
    }



}
