/*
 * Fetches playback data for the kids app and reports play actions to the server. Network calls go
 * two ways: ChildNetBean subclasses sent through the application's bean loader, which report to an
 * ILoadCallback with code 1 for success, and Mtop requests. Loading a video list starts in
 * getVideoListAsync, which picks a branch from the show id, the IP id and the network state, and
 * most branches end in loadShowDetail. That method may put a parsed list in videoListCache and
 * call getVideoListAsync again, so the second pass can attach IP data. As a BroadcastReceiver it
 * also passes headset-plug broadcasts to a weakly held Callbacks.
 */
package com.dalroria.android.playback;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.draralor.entity.YoukuShowAllBaseRBO;
import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.mtop.SystemInfo;
import com.draralor.mtop.YoukuMtopRequest;
import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.netBeanLoader.NameValuePair;
import com.draralor.utils.Logger;
import com.draralor.utils.Profile;
import com.eltevel.download.sdk.DownloadInfo;
import com.eltevel.download.sdk.DownloadUtils;
import com.youku.player.module.VideoUrlInfo;
import com.dalroria.android.Favorite.FavorIpUtils;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.db.ChildSettings;
import com.dalroria.android.netBeanLoader.ChildNetBean;
import com.dalroria.android.playback.PlaybackActivity.PLAYFROM;
import com.dalroria.android.playback.mtop.DetailYoukuMtopRequest;
import com.dalroria.android.playback.vo.CoursesOfDay;
import com.dalroria.android.playback.vo.IP;
import com.dalroria.android.playback.vo.IPVideosData;
import com.dalroria.android.playback.vo.TVCategory;
import com.dalroria.android.playback.vo.Video;
import com.dalroria.android.playback.vo.VideoList;
import com.dalroria.android.vo.CartoonStarVo;
import com.dalroria.android.vo.JumpActionInfo;
import com.dalroria.android.vo.detail.StarDetailInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State shared across calls on one instance is the list cache, the handler and the weak callback
 * reference. playIpAudio creates a fresh instance for each upload, so none of that state carries
 * over there.
 */
public class PlaybackModel extends BroadcastReceiver {
    private static final String TAG = PlaybackModel.class.getSimpleName();
    /**
     * Maps a show id to a VideoList parsed by loadShowDetail. It is filled just before the
     * recursive getVideoListAsync call and read by that call's second branch, so both passes must
     * run on the same instance.
     */
    public ConcurrentHashMap<String,VideoList> videoListCache = new ConcurrentHashMap<>();
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that constructs
     * this object. That thread must have a looper, and the offline results in getVideoListAsync
     * are delivered on it.
     */
    private Handler handler = new Handler();
    /**
     * Guards only the write in setCallbacks.
     */
    private final Object lock = new Object();
    /**
     * Held weakly so that this receiver does not keep the listener alive. Once the referent is
     * collected, headset broadcasts are dropped quietly.
     */
    private WeakReference<PlaybackModel.Callbacks> callbacksRef;
    public static interface Callbacks{
        public void onHeadsetPlug(int state, String name, int microphone);
    }

    /**
     * Reports an audio play. The upload only happens when the network is up, data is present, the
     * IP id is not -1 and the category is non-empty; otherwise nothing is sent or recorded.
     */
    public static void playIpAudio(Context context,VideoUrlInfo videoUrlInfo,IPVideosData data){
        if (Util.isNetworkAvailable() && data != null) {
            long ipId = data.getIpID();
            String category = data.getCategory();
            String ipName = data.getIpName();
            String img = data.getImg();
            if (ipId != -1 && !TextUtils.isEmpty(category)){
                // Passes watchTime -1, so uploadPlayAction treats this as a play action and not a
                // watch-time report. The long IP id becomes a string, e.g. 42 becomes "42", so
                // that string is non-empty and the play parameters are sent.
                new PlaybackModel().uploadPlayAction(context, videoUrlInfo.getVid(), videoUrlInfo.getShowId(), (ipId+""), ipName,img,category, data.getCategoryId(), -1,"audio");
            }
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Logger.d(TAG, "onReceive intent = " + action);

        // Read without taking lock. A null reference (setCallbacks not yet called) or a cleared
        // one both leave callbacks null, and the intent is then only logged.
        PlaybackModel.Callbacks callbacks = null;
        if (callbacksRef != null) {
            callbacks = callbacksRef.get();
        }

        if (callbacks != null) {
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                // The extras default to 0 when missing, so an intent with no state extra is
                // reported as state 0. The name is passed on as it is and may be null.
                int state = intent.getIntExtra("state", 0);
                int microphone = intent.getIntExtra("microphone", 0);
                String name = intent.getStringExtra("name");
                callbacks.onHeadsetPlug(state, name, microphone);
            }
        }
    }

    /**
     * Each call replaces the previous reference, so only the last listener set receives headset
     * events.
     */
    public void setCallbacks(Callbacks callbacks) {
        synchronized (lock) {
            callbacksRef = new WeakReference<Callbacks>(callbacks);
        }
    }

    public static interface OnGetVideoByTVCategoryComplete {
        public void onComplete(boolean isGetVideoByTVCategorySuccess, ArrayList<Video> videos);
    }

    /**
     * Sends a GET with tv_id to the common host and delivers the parsed videos to listener through
     * the bean loader's callback. The bean is handed to the loader before the callback is set.
     */
    public void getVideosByTVCategory(Context context, final TVCategory tvCategory, final OnGetVideoByTVCategoryComplete listener) {
        Logger.d(TAG, "getVideosByTVCategory");

        IBeanLoader childBean = DalroRiaApplication.getBeanLoader();
        childBean.loadFromNetwork(new ChildNetBean(){
            @Override
            public String getNoramlServerHost() {
                return "https://common.kids.example";
            }

            public List<NameValuePair> getParams() {
                List<NameValuePair> list = super.getParams();

                // The base parameters from super are kept and tv_id is appended. tvCategory is
                // captured final, so the id read here is the one present when the request builds
                // its parameters.
                list.add(new NameValuePair("tv_id", tvCategory.tvId + ""));

                return list;
            }

            @Override
            public String getHttpMethod() {
                return "GET";
            }

            @Override
            public String getSuffix() {
                return "/v2/tv/video/list";//这里的是接口的名字固定的
            }

            @Override
            public String toJson() {
                return null;
            }

            @Override
            public boolean parseJson(String json) {
                boolean bSucc = false;

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int responseCode = jsonObject.optInt("code");
                    if (responseCode == 0) {
                        // The videos sit under data.result. Entries for which Video.createFromJson
                        // returns null are skipped, so a three-item array with one bad entry
                        // yields two videos.
                        JSONArray arr = jsonObject.optJSONObject("data").optJSONArray("result");

                        // An empty or missing array leaves bSucc false, so an empty category is
                        // reported as a failure, not as an empty success.
                        if (arr != null && arr.length() > 0) {
                            ArrayList<Video> videos = new ArrayList<>();
                            int count = arr.length();
                            for (int i = 0; i < count; ++i) {
                                Video video = Video.createFromJson(arr.getJSONObject(i));
                                if (video != null) {
                                    videos.add(video);
                                }
                            }
                            // result is the field inherited from ChildNetBean. The callback below
                            // casts its object to ArrayList of Video, so the two types must match.
                            result = videos;
                            bSucc = true;
                        }
                    }
                } catch (JSONException e) {
                }

                // A JSONException is swallowed and simply yields false.
                return bSucc;
            }
        });

        childBean.setCallback(new IBeanLoader.ILoadCallback() {
            @Override
            public void onCacheResult(int i, Object o) {
            }

            @Override
            public void onNetworkResult(int i, Object o) {
                // Only code 1 counts as success. Any other code gives the listener false and a
                // null list, so listeners must handle null.
                if (i == 1) {
                    listener.onComplete(true, (ArrayList<Video>) o);
                } else {
                    listener.onComplete(false, null);
                }
            }
        });
    }

    /**
     * Does two jobs chosen by watchTime. -1 means a play action: it is recorded locally by
     * FavorIpUtils when the user is logged out or offline, and uploaded otherwise. Any other value
     * is a watch-time report, which is only sent when logged in and online.
     */
    public void uploadPlayAction(final Context context,final String vid, final String showId, final String ipId, final String ipName, final String img, final String category,final int categoryId, final long watchTime,final String steamType) {
        Logger.d(TAG, "uploadPlayAction ipId = " + ipId + " ipName = " + ipName + " img = " + img + " cate = " + category + " cat_id = " + categoryId + " watchtime = " + watchTime);

        // A watchTime other than -1 marks a watch-time report. The lock flag is raised only when
        // the upload below will run, and it is lowered only in the network callback below.
        final boolean canUpload = UserUtil.getInstance().isLoggedIn() && Util.isNetworkAvailable();
        if (watchTime != -1) {
            if (canUpload) {
                ChildSettings.System.putBoolean(context.getContentResolver(), "app.use.time.locked", true);
            }
        } else {
            if (!canUpload){
                FavorIpUtils.recordFavorIp(context,ipId,ipName,img,vid,steamType,showId);
            }
        }

        if (canUpload) {
            // Runs only when the user is logged in and the network is available, the same
            // condition that set the lock flag above.
            IBeanLoader childBean = DalroRiaApplication.getBeanLoader();
            childBean.loadFromNetwork(new ChildNetBean(){
                @Override
                public String getNoramlServerHost() {
                    return "https://user.kids.example";
                }

                public List<NameValuePair> getParams() {
                    List<NameValuePair> list = super.getParams();
                    // A non-empty ipId sends the play-action fields and leaves out watchtime even
                    // when watchTime is set. A watch-time report therefore needs an empty or null
                    // ipId: with ipId null and watchTime 120, only watchtime=120 is added.
                    if (!TextUtils.isEmpty(ipId)) {
                        list.add(new NameValuePair("vid", vid));
                        list.add(new NameValuePair("showid",showId));
                        list.add(new NameValuePair("ip_id", ipId + ""));
                        list.add(new NameValuePair("ip_name", ipName + ""));
                        list.add(new NameValuePair("image", img+""));
                        list.add(new NameValuePair("category", category));
                        list.add(new NameValuePair("cat_id",categoryId+""));
                        list.add(new NameValuePair("stream_type",steamType+""));
                    } else if (watchTime != -1){
                        list.add(new NameValuePair("watchtime", watchTime + ""));
                    }
                    return list;
                }

                @Override
                public String getHttpMethod() {
                    return "POST";
                }


                @Override
                public String getSuffix() {
                    return "/v2/user/watch_action/update";//这里的是接口的名字固定的
                }

                @Override
                public String toJson() {
                    return null;
                }

                @Override
                public boolean parseJson(String json) {
                    Logger.d(TAG, "uploadPlayAction parseJson json = " + json);
                    // The response body is only logged, and it is always treated as parsed.
                    // Success or failure comes from the result code passed to the callback below.
                    return true;
                }
            });

            childBean.setCallback(new IBeanLoader.ILoadCallback() {
                @Override
                public void onCacheResult(int i, Object o) {
                }

                @Override
                public void onNetworkResult(int resultCode, Object o) {
                    Logger.d(TAG, "uploadPlayAction onHttpComplete resultCode = " + resultCode);
                    if (resultCode == 1) {
                        // After a successful watch-time upload the lock is lowered and the stored
                        // app.use.time is reset to 0, so the reported time is not sent again.
                        if (watchTime != -1) {
                            ChildSettings.System.putBoolean(context.getContentResolver(), "app.use.time.locked", false);
                            ChildSettings.System.putLong(context.getContentResolver(), "app.use.time", 0l);
                            Logger.d("Management--------->hh","PlaybackModel---------->"+(int)ChildSettings.System.getLong(context.getContentResolver(), "app.use.time", 0l));
                        }
                    } else {
                        // On failure only the lock is lowered and app.use.time is left as it is,
                        // so the time stays stored.
                        if (watchTime != -1) {
                            ChildSettings.System.putBoolean(context.getContentResolver(), "app.use.time.locked", false);
                        }

                    }
                    Logger.d("Management--------->hh","PlaybackModel---------->LOADFAILED");
                }
            });
        }
    }

    public static interface OnCourseslistGettedListener {
        public void onCoursesGotten(boolean result,ArrayList<CoursesOfDay> courses);
    }

    /**
     * Requests the full course schedule (all=true) through the Youku Mtop instance and passes the
     * parsed days to listener.
     */
    public void getCoursesListAsync(Context context,final OnCourseslistGettedListener listener){
        Logger.d(TAG, "getCoursesListAsyn");
        YoukuMtopRequest<ArrayList<CoursesOfDay>> mRequest = new YoukuMtopRequest<ArrayList<CoursesOfDay>>(context){
            @Override
            public boolean parseJson(String json) throws Exception {
                boolean ret = false;
                JSONObject jsonObj = new JSONObject(json);
                // Courses are read from the top-level result array. A missing or empty array makes
                // parseJson return false. Entries that CoursesOfDay.createFromJson rejects are
                // dropped.
                JSONArray arr = jsonObj.optJSONArray("result");
                if (arr != null && arr.length() > 0){
                    ArrayList<CoursesOfDay> courses = new ArrayList<>();
                    for (int i=0; i< arr.length(); i++){
                        CoursesOfDay courseOfDay = CoursesOfDay.createFromJson(arr.getJSONObject(i));
                        if (courseOfDay != null){
                            courses.add(courseOfDay);
                        }
                    }
                    mResult = courses;
                    ret = true;
                }
                return ret;
            }

            @Override
            public Mtop getMtopInstance() {
                return DalroRiaApplication.instanceYouku;
            }

            @Override
            public String getMtopApiName() {
                return "mtop.youku.kids.xxyk.course.schedule";
            }

            @Override
            public String getMtopVersion() {
                return "1.0";
            }

            // Builds the request body {"all":true}. If building it throws, null is returned and
            // the request goes out with no body.
            @Override
            public JSONObject getJsonObj() {
                JSONObject obj = null;
                try {
                    obj = new JSONObject();
                    obj.put("all", true);
                } catch (JSONException e) {
                    e.printStackTrace();
                    obj = null;
                }
                return obj;
            }

            @Override
            public boolean getNeedECode() {
                // Tells YoukuMtopRequest that this API needs no ECode.
                return false;
            }
        };

        mRequest.startRequest(new IMtopRequestCallBack<ArrayList<CoursesOfDay>>() {
            @Override
            public void onResult(boolean isSuccess, ArrayList<CoursesOfDay> result, int errorCode) {
                // If the listener throws while handling the success call, it is called a second
                // time with false and null. Its handler must therefore cope with being called
                // twice.
                if (isSuccess) {
                    try{
                        listener.onCoursesGotten(true, result);
                    }catch (Exception e){
                        listener.onCoursesGotten(false, null);
                    }
                } else {
                    listener.onCoursesGotten(false, null);
                }
            }
        });
    }

    public static interface OnTVCategoryGettedListener {
        public void onTVCategoriesGotten(boolean result,ArrayList<TVCategory> tvCategoris);
    }

    /**
     * Same flow as getVideosByTVCategory but against /v2/tv/list with no extra parameters,
     * delivering TVCategory objects.
     */
    public void getTVCategoryAsync(Context context,final OnTVCategoryGettedListener listener){
        Logger.d(TAG, "getTVCategoryAsyn");
        IBeanLoader beanLoader = DalroRiaApplication.getBeanLoader();

        beanLoader.loadFromNetwork(new ChildNetBean(){
            @Override
            public String getHttpMethod() {
                return "GET";
            }

            @Override
            public String getNoramlServerHost() {
                return "https://common.kids.example";
            }

            @Override
            public String getSuffix() {
                return "/v2/tv/list";
            }

            @Override
            public String toJson() {
                return null;
            }

            @Override
            public boolean parseJson(String json) {
                boolean bSucc = false;

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    int responseCode = jsonObject.optInt("code");
                    if (responseCode == 0) {
                        // Here data itself is the array, unlike the video list, which is nested
                        // under data.result. An empty array counts as a failure.
                        JSONArray arr = jsonObject.optJSONArray("data");
                        if (arr != null && arr.length() > 0) {
                            ArrayList<TVCategory> tvCategories = new ArrayList<>();
                            int count = arr.length();
                            for (int i = 0; i < count; ++i) {
                                TVCategory tvCategory = TVCategory.createFromJson(arr.getJSONObject(i));
                                if (tvCategory != null) {
                                    tvCategories.add(tvCategory);
                                }
                            }
                            result = tvCategories;
                            bSucc = true;
                        }
                    }
                } catch (JSONException e) {
                }

                return bSucc;
            }
        });

        beanLoader.setCallback(new IBeanLoader.ILoadCallback() {
            @Override
            public void onCacheResult(int i, Object result) {
            }

            @Override
            public void onNetworkResult(int i, Object result) {
                // Code 1 is success. Any other code gives false and null.
                if (i == 1) {
                    listener.onTVCategoriesGotten(true, (ArrayList<TVCategory>) result);
                } else {
                    listener.onTVCategoriesGotten(false, null);
                }
            }
        });
    }

    /**
     * Receives the IP built from star detail data. The getVideoListAsync paths call this in
     * preference to the video-list listener when both are given.
     */
    public static interface OnIpInfoGettedlistener{
        public void onIpInfoGotten(boolean result,IP ip);
    }

    public static interface OnVideoListGettedListener {
        public void onVideoListGotten(boolean result,VideoList videoList,IPVideosData ipVideosData);
    }

    /**
     * Called by loadShowDetail to start playback of the first video automatically when the list
     * was reached through an IP id.
     */
    public static interface OnVideoPlayListener {
        public void onVideoPlay(String vid, String showid);
    }

    public void getIpInfo(Context context,int ipID, OnIpInfoGettedlistener ipListenr,OnVideoPlayListener playListener){
        Logger.d(TAG,"getIpInfo starId = "+ipID);
        // Passes a null show id and PLAYFROM.NET. If ipID is above 0, this reaches the third
        // branch of getVideoListAsync; otherwise it reaches the final else, which reports failure
        // to ipListener.
        getVideoListAsync(context,null, ipID, PLAYFROM.NET,false,null,ipListenr,playListener);
    }

    /**
     * Branches online on id and ipID. An id with no IP loads the show directly. An id with an IP
     * attaches IP data to a cached list. An IP alone first fetches star detail. Any other input
     * reports failure. Offline, only a CACHE request can succeed, using download records.
     */
    public void getVideoListAsync(final Context context,final String id, final long ipID, final PLAYFROM from,final boolean isVideoList,final OnVideoListGettedListener videoListListener,final OnIpInfoGettedlistener ipListener,final OnVideoPlayListener playListener) {
        Logger.d(TAG, "getVideoListAsyn id = " + id);
        if (Util.isNetworkAvailable()) {
            // A show id with ipID of 0 or less goes straight to the show detail request;
            // loadShowDetail may then find a star and call back here with an ipID above 0.
            if (!TextUtils.isEmpty(id) && ipID <= 0) {
                loadShowDetail(context, null, id, from, videoListListener, ipListener, playListener);
            } else if (!TextUtils.isEmpty(id) && ipID > 0) {
                // This branch is normally reached from loadShowDetail's recursive call, which has
                // just put the parsed list in videoListCache under id.
                DetailYoukuMtopRequest detailYoukuMtopRequest = new DetailYoukuMtopRequest(context, ipID);
                detailYoukuMtopRequest.startRequest(new IMtopRequestCallBack<StarDetailInfo>() {
                    @Override
                    public void onResult(boolean isSuccess, StarDetailInfo result, int errorCode) {
                        try {
                            if (isSuccess && result != null && result.youkuShowAllBaseRBOList != null && result.youkuShowAllBaseRBOList.size() > 0) {
                                if (result != null && result.youkuShowAllBaseRBOList != null && result.youkuShowAllBaseRBOList.size() > 0) {
                                    IPVideosData ipVideoData = new IPVideosData();
                                    IP ip = new IP();
                                    // A cache hit means the list is already parsed, so only the IP
                                    // object is built. A miss loads the show detail again.
                                    VideoList videoList = videoListCache.get(id);
                                    if (videoList != null) {
                                        IP newIp = ip.creatFromMtopJson(result);
                                        if (ipVideoData.mIps == null) {
                                            ipVideoData.mIps = new ArrayList<>();
                                        }
                                        ipVideoData.mIps.add(newIp);
                                        // ipListener takes precedence. When it is set, the cached
                                        // list is not delivered at all.
                                        if (ipListener != null) {
                                            ipListener.onIpInfoGotten(true, newIp);
                                            return;
                                        } else {
                                            videoListListener.onVideoListGotten(true, videoList, ipVideoData);
                                            return;
                                        }
                                    } else {
                                        loadShowDetail(context, null, id, from, videoListListener, ipListener, playListener);
                                    }
                                }
                            } else {
                                // A failed or empty star detail response is reported to the
                                // video-list listener, since this branch starts from a show id.
                                videoListListener.onVideoListGotten(false, null, null);
                            }
                        } catch (Exception e) {
                            videoListListener.onVideoListGotten(false, null, null);
                        }
                    }
                });
            } else if (TextUtils.isEmpty(id) && ipID > 0) {
                // Only an IP id is known. Its star detail supplies the show list, and
                // loadShowDetail takes the first show's id from it.
                DetailYoukuMtopRequest detailYoukuMtopRequest = new DetailYoukuMtopRequest(context, ipID);
                detailYoukuMtopRequest.startRequest(new IMtopRequestCallBack<StarDetailInfo>() {
                    @Override
                    public void onResult(boolean isSuccess, StarDetailInfo result, int errorCode) {
                        if (isSuccess) {
                            if (result != null && result.youkuShowAllBaseRBOList != null && result.youkuShowAllBaseRBOList.size() > 0) {
                                // Passing the detail and a null show id makes loadShowDetail use
                                // the first show and later build the IP data from this detail.
                                loadShowDetail(context, result, null, from, videoListListener, ipListener, playListener);
                            } else {
                                reportFailure(ipListener, videoListListener);
                            }
                        } else {
                            reportFailure(ipListener, videoListListener);
                        }
                    }
                });
            } else {
                // Reached when id is empty and ipID is 0 or less, so there is nothing to load.
                reportFailure(ipListener, videoListListener);
            }
        } else {
            // Compares with the CACHE constant, read through the parameter. Offline, any other
            // source fails.
            if (from == from.CACHE) {
                // Reads download records on a worker thread, then posts the result back through
                // handler.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        final VideoList videoList = VideoList.createFromDownloadInfos(DalroRiaApplication.getDownloadManager().getDownloadInfosOfShow(id));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Success means at least one downloaded video was found for the
                                // show. No IP data is available offline.
                                videoListListener.onVideoListGotten(videoList.getCount() > 0, videoList, null);
                            }
                        });
                    }
                }.start();
            } else {
                // Posted and not called directly, so the failure reaches the listener on the
                // handler's thread after this method has returned, as in the cache case.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        reportFailure(ipListener, videoListListener);
                    }
                });
            }
        }
    }

    /**
     * Sends the failure to ipListener when it is set, otherwise to videoListListener. Only one of
     * them is notified.
     */
    private static void reportFailure(OnIpInfoGettedlistener ipListener, OnVideoListGettedListener videoListListener) {
        if (ipListener != null) {
            ipListener.onIpInfoGotten(false, null);
        } else {
            videoListListener.onVideoListGotten(false, null, null);
        }
    }

    /**
     * Requests one show's detail and builds a VideoList from it. It then ends in one of three
     * ways: it returns IP data when detailStarInfo is given; it caches the list and calls
     * getVideoListAsync again when the response names a star; otherwise it returns the list alone.
     * Parse errors and failures go to ipListener when set, otherwise to videoListListener.
     */
    private void loadShowDetail(final Context context, final StarDetailInfo detailStarInfo,final String showid, final PLAYFROM from,final OnVideoListGettedListener videoListListener,final OnIpInfoGettedlistener ipListener,final OnVideoPlayListener playListener) {
        // Starts as null, so the emptiness test below always passes. The first show of
        // detailStarInfo is the default, and a non-empty showid argument overrides it.
        String retrueShowId = null;
        if (TextUtils.isEmpty(retrueShowId) && detailStarInfo != null && detailStarInfo.youkuShowAllBaseRBOList != null && detailStarInfo.youkuShowAllBaseRBOList.size() > 0) {
            retrueShowId = detailStarInfo.youkuShowAllBaseRBOList.get(0).showId;
        }
        if (!TextUtils.isEmpty(showid)) {
            retrueShowId = showid;
        }

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.youku.kids.xxyk.show.detail");
        request.setVersion("1.0");
        HashMap<String,String> p = new HashMap();
        p.put("system_info", new SystemInfo(context).toString());
        // If neither source gave a show id, the request is sent with a null showId.
        p.put("showId", retrueShowId);
        request.setData(ReflectUtil.convertMapToDataStr(p));

        // Copied into a final local because the asynchronous listener below needs the resolved id.
        final String finalRetrueShowId = retrueShowId;
        DalroRiaApplication.instanceYouku.build(request, Profile.getTtid()).addListener(new MtopCallback.MtopFinishListener() {
            @Override
            public void onFinished(MtopFinishEvent mtopFinishEvent, Object o) {

                try {
                    MtopResponse response = mtopFinishEvent.getMtopResponse();
                    // Only an API-level success is parsed. Every other response falls through to
                    // the failure report at the end.
                    if (response.isApiSuccess()){
                        JSONObject jsonObject = response.getDataJsonObject();

                        if (jsonObject != null){
                            // getJSONObject and getJSONArray throw when a key is missing, so a
                            // response without result, video, starList or youkuShowAllFullRBO ends
                            // in the catch block and is reported as a failure.
                            jsonObject = jsonObject.getJSONObject("result");
                            if (jsonObject != null){
                                JSONObject jsonVideo = jsonObject.getJSONObject("video");
                                //这里starIdList的json格式和starIdInfo的是一样的,所以直接替换starIdInfo的参数就行
                                JSONArray jsonArray = jsonObject.getJSONArray("starList");
                                JSONObject jsonInfo = jsonObject.getJSONObject("youkuShowAllFullRBO");

                                YoukuShowAllBaseRBO detail = null;
                                if (jsonInfo != null){
                                    // The full show object is parsed with fastjson into
                                    // YoukuShowAllBaseRBO. When it is null, the show name becomes
                                    // "" and each video fills its show fields from itself.
                                    detail = com.alibaba.fastjson.JSONObject.parseObject((jsonInfo.toString()), YoukuShowAllBaseRBO.class);
                                }
                                final YoukuShowAllBaseRBO fShowDetail = detail;
                                VideoList videoList = new VideoList();
                                videoList.mYoukuShowAllBaseRBO = fShowDetail;
                                videoList.mShowName = fShowDetail != null ? fShowDetail.showName : "";
                                if (jsonVideo != null){
                                    // Only the array under this key of the video object is used. A
                                    // missing or empty array skips building the list and reaches
                                    // the failure report.
                                    JSONArray jsonVideos = jsonVideo.optJSONArray("正片");
                                    if (jsonVideos != null && jsonVideos.length() > 0){
                                        for (int n = 0 ; n < jsonVideos.length(); n++){
                                            //如果showVideoInvisible为1那么应该判断为隐藏条目不应该添加到Videolist中
                                            int showVideoInvisible = jsonVideos.getJSONObject(n).optInt("showVideoInvisible",0);
                                            // Entries flagged 1 are skipped, so a response of five
                                            // entries with two flagged yields three videos.
                                            if (showVideoInvisible == 1){
                                                continue;
                                            }
                                            Video video = new Video();
                                            video.mVid = jsonVideos.getJSONObject(n).getString("videoId");
                                            video.mDuration = com.draralor.utils.Util.formatDuration(context, jsonVideos.getJSONObject(n).getDouble("seconds"));
                                            video.mTitle = jsonVideos.getJSONObject(n).getString("title");
                                            // The server gives seconds as a double and this stores
                                            // milliseconds. For example, 95.5 seconds becomes
                                            // 95500; any fraction below a millisecond is dropped
                                            // by the int cast.
                                            video.mTotalTime =(int)(jsonVideos.getJSONObject(n).getDouble("seconds") * 1000);
                                            video.mImgHd = jsonVideos.getJSONObject(n).getString("thumbUrlV2");
                                            video.mImg = jsonVideos.getJSONObject(n).getString("thumbUrlV2");
                                            // Fields are read with getString, which throws when a
                                            // key is missing. One incomplete entry therefore fails
                                            // the whole list, unlike paid, which defaults through
                                            // optInt.
                                            video.geneLimitAndPlayType(jsonVideos.getJSONObject(n));

                                            video.mShowVideoSeq = jsonVideos.getJSONObject(n).getString("showVideoSeq");
                                            video.mVideoStage = jsonVideos.getJSONObject(n).getString("showVideoStage");
                                            video.paid = jsonVideos.getJSONObject(n).optInt("paid");
                                            if (fShowDetail != null){
                                                video.mShowId = fShowDetail.showId;
                                                video.mShowName = fShowDetail.showName;
                                                // The huge CDN thumbnail is used when present,
                                                // otherwise the normal one.
                                                video.mShowThumbUrl = TextUtils.isEmpty(fShowDetail.showThumbUrlHugeCdn) ? fShowDetail.showThumbUrl : fShowDetail.showThumbUrlHugeCdn;
                                                // Audio shows are marked MUSIC and everything else
                                                // VIDEO. Without show detail, VIDEO is assumed.
                                                video.mStreamType = fShowDetail.isAudio() ? "MUSIC" : "VIDEO";
                                            } else {
                                                video.mShowId = finalRetrueShowId;
                                                video.mShowName = video.mTitle;
                                                video.mShowThumbUrl = video.mImgHd;
                                                video.mStreamType = "VIDEO";
                                            }
                                            if (videoList.mVideos == null){
                                                videoList.mVideos = new ArrayList<>();
                                            }
                                            videoList.mVideos.add(video);
                                        }

                                        // For a cached playback, each video is matched with its
                                        // download record. Only records in state 2 switch the
                                        // video to the CACHE source, with mImg set to the save
                                        // path. makeM3U8File is called for every video before that
                                        // check, including ones with no record.
                                        if (from == PLAYFROM.CACHE && videoList != null && videoList.getCount() > 0){
                                            for (Video video : videoList.mVideos){
                                                DownloadInfo info = DalroRiaApplication.getDownloadManager().getDownloadInfo(video.mVid);
                                                DownloadUtils.makeM3U8File(info, true);
                                                if (info != null && info.getState() == 2){
                                                    video.mFrom = PLAYFROM.CACHE;
                                                    video.mImg = info.savePath;
                                                }
                                            }
                                        }

                                        // Path one: reached when the caller passed star detail,
                                        // that is the IP-only branch of getVideoListAsync.
                                        if (detailStarInfo != null && detailStarInfo.youkuShowAllBaseRBOList != null && detailStarInfo.youkuShowAllBaseRBOList.size() > 0){
                                            IPVideosData ipVideoData = new IPVideosData();
                                            IP ip = new IP();
                                            IP newip = ip.creatFromMtopJson(detailStarInfo);
                                            if (ipVideoData.mIps == null){
                                                ipVideoData.mIps = new ArrayList<>();
                                            }
                                            ipVideoData.mIps.add(newip);
                                            // When ipListener is set, the list is built but not
                                            // delivered, and no automatic play happens.
                                            if (ipListener != null){
                                                ipListener.onIpInfoGotten(true,newip);
                                                return;
                                            }
                                            videoListListener.onVideoListGotten(true,videoList,ipVideoData);
                                            // Automatic play needs a star id above 0, a show id
                                            // taken from the star detail and not passed in, and a
                                            // play listener. The first video in the list is
                                            // played.
                                            if (detailStarInfo.cartoonStarVo.starId > 0 && TextUtils.isEmpty(showid) && !TextUtils.isEmpty(finalRetrueShowId) && playListener != null){
                                               playListener.onVideoPlay(videoList.get(0).mVid,finalRetrueShowId);
                                            }
                                            return;
                                        }

                                        // Path two: the response names a star with an id above 0.
                                        // The list is cached and getVideoListAsync runs again with
                                        // that star id, so its second branch returns this list
                                        // with IP data.
                                        if (jsonArray != null && jsonArray.length() > 0 && jsonArray.getJSONObject(0).optLong("starId") > 0){
                                            CartoonStarVo starIdInfo = new CartoonStarVo();
                                            starIdInfo.starId = Long.valueOf(jsonArray.getJSONObject(0).optLong("starId"));
                                            starIdInfo.picIcon = jsonArray.getJSONObject(0).optString("picIcon");
                                            starIdInfo.name = jsonArray.getJSONObject(0).optString("name");

                                            // action may be a JSON object or another value. It is
                                            // turned into a string and parsed by fastjson into
                                            // JumpActionInfo.
                                            Object action = jsonArray.getJSONObject(0).opt("action");
                                            String actionStr = action != null ? action.toString() : null;
                                            if (actionStr != null) {
                                                starIdInfo.action = com.alibaba.fastjson.JSONObject.parseObject(actionStr, JumpActionInfo.class);
                                            }
                                            videoListCache.put(finalRetrueShowId,videoList);
                                            // isVideoList is true and the source is reset to NET
                                            // for this second pass.
                                            getVideoListAsync(context,finalRetrueShowId,starIdInfo.starId,PLAYFROM.NET,true,videoListListener,ipListener,playListener);
                                        } else {
                                            // Path three: no usable star. The list is returned
                                            // without IP data, and an IP request fails.
                                            if (ipListener != null){
                                                ipListener.onIpInfoGotten(false,null);
                                                return;
                                            }
                                            videoListListener.onVideoListGotten(true, videoList,null);
                                        }

                                        // Every path that built a list returns here, so the
                                        // failure report below only runs when parsing stopped
                                        // early.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    // Reached when the API failed, the data was null or the video array was empty.
                    if (ipListener != null){
                        ipListener.onIpInfoGotten(false,null);
                    } else {
                        videoListListener.onVideoListGotten(false,null,null);
                    }
                } catch (Exception e) {
                    // Any exception, including a missing key or a listener that throws, is
                    // reported as a failure to one listener, the same way as the case above.
                    if (ipListener != null){
                        ipListener.onIpInfoGotten(false,null);
                    } else {
                        videoListListener.onVideoListGotten(false,null,null);
                    }
                }
            }
        }).asyncRequest();
    }
}
