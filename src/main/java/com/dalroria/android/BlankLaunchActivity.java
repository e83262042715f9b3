/*
 * Routes an incoming deep link by way of shared fields: parseIntent fills them from the launching
 * intent, and onCreate and dispatch only read them, so parsing has to come first. Whether to wait
 * or dispatch directly depends on the shared DalroRiaApplication.appReady flag, which
 * ChildMainActivity sets when it is created. Split links travel as five string extras, while whole
 * links travel as the intent data with only the scheme as an extra. On direct dispatch, a split
 * link without a vid or showid falls back to the app's launcher screen.
 */
package com.dalroria.android;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.draralor.service.YoukuService;
import com.draralor.service.jump.IJump;
import com.draralor.utils.Logger;
import com.dalroria.android.playback.PlaybackActivity;

/**
 * Entry point for deep links. A "dalroria" link is split into fields here, and a link with the
 * app's own scheme is kept whole as a Uri. Before the main screen has started, both kinds go
 * through SplashActivity; afterwards they are dispatched directly. It shows nothing and closes on
 * every path, so it is a plain Activity: the support library's AppCompat base can't build its
 * window over the androidx resources this app links.
 */
public class BlankLaunchActivity extends Activity {
    /**
     * Set by parseIntent; true only when the scheme equals the R.string.app_schema string, which
     * selects the Uri route in onCreate.
     */
    private boolean isAppSchema = false;
    /**
     * Filled only for app-scheme links; stays null for "dalroria" links.
     */
    private Uri schemeUri = null;//启动的intent uri信息

    /**
     * Raw scheme of the launching intent, null when the intent carries no data; it is forwarded
     * under the "scheme" key on both routes.
     */
    private String scheme;
    /**
     * The four query values stay null when their key is absent, and can be empty: vid=&showid=1
     * gives an empty vidStr, because the text after vid= is non-empty and is cut at the first &.
     */
    private String vidStr; //获取视频vid
    private String showIdStr; //获取视频showid
    private String typeStr; //获取视频播放方式
    private String mediaTypeStr; //获取播放视频还是音频

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must be requested before setContentView adds content, otherwise the window rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_launch_layout);

        parseIntent();
        if (isAppSchema) {
            try {
                // Before the main screen has run, the Uri is handed on unchanged as the intent
                // data; afterwards the IJump service opens it directly.
                if (!DalroRiaApplication.appReady) {
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.putExtra("scheme", scheme);
                    intent.setData(schemeUri);
                    startActivity(intent);
                } else {
                    YoukuService.getService(IJump.class).jumpToUri(this, schemeUri);
                }
                // Any exception from either launch is swallowed and the activity closes on both
                // outcomes, so it never stays on screen.
                finish();
            } catch (Exception e) {
                finish();
            }

        } else {

            // The extras are stored under the field names, the same keys
            // ChildMainActivity.handleSchemeIntent reads back.
            if (!DalroRiaApplication.appReady) {
                Intent intent = new Intent(this, SplashActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("scheme", scheme);
                bundle.putString("vidStr", vidStr);
                bundle.putString("showIdStr", showIdStr);
                bundle.putString("typeStr", typeStr);
                bundle.putString("mediaTypeStr", mediaTypeStr);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
            } else {
                // dispatch finishes the activity on every branch.
                dispatch();
            }
        }
    }

    /**
     * Sorts the intent by scheme. For "dalroria" it scans the whole data string for each key with
     * contains and indexOf, so only the first occurrence of a key counts and values are taken raw,
     * without URL decoding. Any scheme other than the app one leaves every field at its default.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        scheme = intent.getScheme();
        if ("dalroria".equals(scheme)) {
            isAppSchema = false;
            //格式如 dalroria://xxx?vid=xxx&showid=xxx&type=xx&mediatype=xx，其中，vid,showid,type,mediatype都可以为空
            String dataStr = intent.getDataString();
            Logger.info("dataStr:" + dataStr);
            if (!TextUtils.isEmpty(dataStr)) {
                //如果有vid=
                if (dataStr.contains("vid=")) {
                    String s = dataStr.substring(dataStr
                            .indexOf("vid=")
                            + ("vid=").length());
                    //并且vid后不为空
                    if (!TextUtils.isEmpty(s)) {
                        //如果vid后还有&
                        if (s.contains("&")) {
                            //截取vid=后到&前的字符串
                            vidStr = s.substring(0, s.indexOf("&"));
                        } else {
                            vidStr = s;
                        }
                    }
                }
                //如果有showid=
                if (dataStr.contains("showid=")) {
                    String s = dataStr.substring(dataStr
                            .indexOf("showid=")
                            + ("showid=").length());
                    //并且showid后不为空
                    if (!TextUtils.isEmpty(s)) {
                        //如果showid后还有&
                        if (s.contains("&")) {
                            //截取showid=后到&前的字符串
                            showIdStr = s.substring(0, s.indexOf("&"));
                        } else {
                            showIdStr = s;
                        }
                    }
                }
                //如果有type=
                if (dataStr.contains("?type=") || dataStr.contains("&type=")) {
                    // Requiring ? or & before type= keeps mediatype= from matching. When only one
                    // prefix is present the other index is -1, so max picks the real one, and both
                    // prefixes are six characters long, so adding the length of "?type=" fits
                    // either. Example: ...&type=download&mediatype=audio gives "download".
                    String s = dataStr.substring(Math.max(dataStr.indexOf("?type="), dataStr.indexOf("&type="))
                            + ("?type=").length());
                    if (!TextUtils.isEmpty(s)) {
                        //如果type后还有&
                        if (s.contains("&")) {
                            //截取type=后到&前的字符串
                            typeStr = s.substring(0, s.indexOf("&"));
                        } else {
                            typeStr = s;
                        }
                    }
                }
                //如果有mediatype=
                if (dataStr.contains("mediatype=")) {
                    String s = dataStr.substring(dataStr
                            .indexOf("mediatype=")
                            + ("mediatype=").length());
                    if (!TextUtils.isEmpty(s)) {
                        //如果mediatype后还有&
                        if (s.contains("&")) {
                            //截取mediatype=后到&前的字符串
                            mediaTypeStr = s.substring(0, s.indexOf("&"));
                        } else {
                            mediaTypeStr = s;
                        }
                    }
                }
                Logger.info("shemetest  dataStr :" + dataStr);
                Logger.info("shemetest  vidstr :" + vidStr);
                Logger.info("shemetest  showIdStr :" + showIdStr);
                Logger.info("shemetest  typeStr :" + typeStr);
                Logger.info("shemetest  mediaTypeStr :" + mediaTypeStr);
            }
        } else if (getString(R.string.app_schema).equals(scheme)) {
            isAppSchema = true;
            // Keeps the whole Uri; its query is not split here.
            schemeUri = intent.getData();
        }

    }

    /**
     * With a vid or showid it builds PlaybackActivity extras; with neither it opens the launcher
     * screen. Example: mediatype=audio and type=download give playtype MUSIC, the cache sub-page
     * and no play.from entry; any other values give VIDEO and play.from NET.
     */
    private void dispatch() {
        if ("dalroria".equals(scheme)) {
            if (!TextUtils.isEmpty(vidStr) || !TextUtils.isEmpty(showIdStr)) {
                Bundle b = new Bundle();
                b.putString("intent.extra.video.id", vidStr);
                b.putString("intent.extra.show.id", showIdStr);
                //如果mediatype=audio，播放音频
                if ("audio".equals(mediaTypeStr)) {
                    b.putString("intent.extra.playtype", "MUSIC");
                } else if ("video".equals(mediaTypeStr)) {
                    //如果mediatype=video，播放视频
                    b.putString("intent.extra.playtype", "VIDEO");
                } else {
                    b.putString("intent.extra.playtype", "VIDEO");
                }
                //如果type=play，直接播放视频
                if ("play".equals(typeStr)) {
                    b.putString("intent.extra.play.from", "NET");
                } else if ("download".equals(typeStr)) {
                    //如果type=download，跳到缓存页面
                    b.putString("intent.extra.sub.page", PlaybackActivity.CACHE_PAGE_STATE_NAME);
                } else {
                    b.putString("intent.extra.play.from", "NET");
                }
                PlaybackActivity.goAndPlay(this, b);
            } else {
                // Uses the package's own launch component with the launcher action and category,
                // so the start behaves like the app's launcher entry.
                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mainIntent.setComponent(getPackageManager().getLaunchIntentForPackage(getPackageName()).getComponent());
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                startActivity(mainIntent);
            }
            finish();
        } else {
            // Links that are not "dalroria" are not handled here.
            finish();
        }
    }

}
