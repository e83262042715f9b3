/*
 * Exposes methods that a web page's JavaScript can call by name, and routes each call to one
 * scheme action object. The call carries the activity, a fixed action name, the page's data string
 * and the current game source. Actions that must answer the page get a callback that passes the
 * result to the bridge's responseFromWeb with the caller's callbackId. Fire-and-forget actions get
 * an empty callback, so their callbackId is never used. The activity, the optional bridge and the
 * game source are shared by every action. The scheme actions that need the activity or bridge are
 * built once in initScheme, during construction. setCourseCode, setGameSource and onDestroy are
 * host-side calls that JavaScript cannot reach.
 */
package com.dalroria.android.game.jsbridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import com.dalroria.android.game.scheme.MtopSchemeAction;
import com.dalroria.android.game.scheme.PaymentSchemeAction;
import com.dalroria.android.game.scheme.RecordSchemeAction;
import com.dalroria.android.game.scheme.ResLoadedAndInitSchemeAction;
import com.dalroria.android.game.scheme.SendReportSchemeAction;
import com.dalroria.android.game.scheme.SpeechScoreSchemeAction;
import com.dalroria.android.game.scheme.UpsSchemeAction;
import com.dalroria.android.game.scheme.AudioRecordPermissionSchemeAction;
import com.dalroria.android.game.scheme.AuthDetailSchemeAction;
import com.dalroria.android.game.scheme.CloseDialogSchemeAction;
import com.dalroria.android.game.scheme.LoadAiPackageSchemeAction;
import com.dalroria.android.game.scheme.LoginSchemeAction;
import com.dalroria.android.game.scheme.TrackPlayerSchemeAction;

import java.lang.ref.WeakReference;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Keep stops code shrinking from removing or renaming this class. JavaScript reaches its annotated
 * methods only by their exact names, so renaming would break those calls.
 */
@Keep
public class MainJavascriptInterface extends BridgeWebView.CallbackBridge {
    /**
     * The activity is handed to every doSchemeAction call. It is also handed to the constructors
     * of the close-dialog, permission, AI-package and speech-score actions.
     */
    private final FragmentActivity context;

    // 获取AuthCode
    private final AuthDetailSchemeAction authDetailSchemeAction = new AuthDetailSchemeAction();
    // 语音评分
    private SpeechScoreSchemeAction speechScoreSchemeAction;
    // 加载公版包
    private LoadAiPackageSchemeAction loadAIPackageSchemeAction;
    // 加载完成调用Init
    private ResLoadedAndInitSchemeAction resLoadedAndInitSchemeAction = new ResLoadedAndInitSchemeAction(new Function1<Boolean, Unit>() {
        @Override
        public Unit invoke(Boolean aBool) {
            // The Boolean given to this listener is ignored and null is returned in place of Unit.
            // So whatever init and resLoaded report back to this listener triggers nothing in this
            // class.
            return null;
        }
    });

    // Mtop请求
    private MtopSchemeAction mtopSchemeAction = new MtopSchemeAction();
    // Send Report
    private SendReportSchemeAction sendReportSchemeAction = new SendReportSchemeAction();
    // Login
    private LoginSchemeAction loginSchemeAction = new LoginSchemeAction();
    // Launch Payment
    private PaymentSchemeAction paymentSchemeAction;
    // 录音权限
    private AudioRecordPermissionSchemeAction audioRecordPermissionSchemeAction;
    // 录音相关
    private RecordSchemeAction recordSchemeAction;
    // 关闭弹窗
    private CloseDialogSchemeAction closeDialogSchemeAction;
    // 云播放器
    private TrackPlayerSchemeAction trackPlayerSchemeAction;
    // UPS
    private UpsSchemeAction upsSchemeAction = new UpsSchemeAction();

    // game id
    private String gameSource = "default";

    /**
     * Stays null when the first constructor is used. In that case the actions built in initScheme
     * receive a null bridge, and every reply path below drops its answer.
     */
    private WebViewJavascriptBridge mWebView;

    /**
     * Leaves mWebView null, so no call made through this instance answers the page via
     * responseFromWeb.
     */
    public MainJavascriptInterface(FragmentActivity context, Map<String, OnBridgeCallback> map) {
        super(map);
        this.context = context;
        // Runs after context is assigned, so the actions built from it receive the activity rather
        // than null.
        initScheme();
    }

    public MainJavascriptInterface(FragmentActivity context, Map<String, OnBridgeCallback> javaScriptMap, WebViewJavascriptBridge webView) {
        super(javaScriptMap);
        // The bridge is assigned before initScheme runs, because initScheme reads mWebView when it
        // builds the recording, track-player and speech-score actions.
        this.mWebView = webView;
        this.context = context;
        initScheme();
    }

    public MainJavascriptInterface(FragmentActivity context, Map<String, OnBridgeCallback> javaScriptMap,
                                   Map<String, OnBridgeCallback> apiMap,
                                   WebViewJavascriptBridge webView) {
        // The extra apiMap goes only to the base bridge; this class never reads it.
        super(javaScriptMap, apiMap);
        this.mWebView = webView;
        this.context = context;
        initScheme();
    }

    /**
     * Each action is created once per instance, so repeated calls from the page (for example
     * startRecord followed by stopRecord) reach the same object and share its state. The actions
     * created in field initialisers take neither the activity nor the bridge at construction.
     */
    private void initScheme() {
        recordSchemeAction = new RecordSchemeAction(mWebView);
        closeDialogSchemeAction = new CloseDialogSchemeAction(context);
        audioRecordPermissionSchemeAction = new AudioRecordPermissionSchemeAction(context);
        loadAIPackageSchemeAction = new LoadAiPackageSchemeAction(context);
        trackPlayerSchemeAction = new TrackPlayerSchemeAction(mWebView);
        paymentSchemeAction = new PaymentSchemeAction();
        speechScoreSchemeAction = new SpeechScoreSchemeAction(context, mWebView);
    }

    /**
     * Only the request and payment actions receive the course code. paymentSchemeAction exists as
     * soon as the constructor returns, so calling this straight after construction is valid.
     */
    public void setCourseCode(String courseCode) {
        mtopSchemeAction.setCourseCode(courseCode);
        paymentSchemeAction.setCourseCode(courseCode);
    }

    /**
     * Each bridge call reads gameSource at the moment it is made. A change affects only later
     * calls, and calls made before any set send "default".
     */
    public void setGameSource(String gameSource) {
        this.gameSource = gameSource;
    }

    /**
     * WebView invokes JavascriptInterface methods on a thread other than the UI thread, so each
     * action's work starts off the main thread.
     */
    @JavascriptInterface
    public void authDetail(String data, String callbackId) {
        // Unlike the other replying calls, this callback reads the mWebView field itself at reply
        // time instead of through a weak reference taken at call time.
        authDetailSchemeAction.doSchemeAction(context, "authDetail", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                if (mWebView != null) {
                    mWebView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    /**
     * Only these four actions are released. The others, and the bridge reference, are left as they
     * are, so the page should make no further calls afterwards.
     */
    public void onDestroy() {
        trackPlayerSchemeAction.release();
        loadAIPackageSchemeAction.onDestroy();
        recordSchemeAction.onDestroy();
        paymentSchemeAction.onDestroy();
    }

    /**
     * 关闭当前页面
     */
    @JavascriptInterface
    public void closePage(String data, String callbackId) {
        // The callback does nothing, so the page never gets a reply for closePage even though it
        // supplies a callbackId.
        closeDialogSchemeAction.doSchemeAction(context, "closePage", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @JavascriptInterface
    public void checkRecordPermission(String data, String callbackId) {
        // The bridge is captured weakly at call time, so a pending reply does not keep the bridge
        // alive. If the bridge has been collected by the time the action answers, get returns null
        // and the reply is silently dropped.
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        audioRecordPermissionSchemeAction.doSchemeAction(context, "checkRecordPermission", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    @JavascriptInterface
    public void getPermission(String data, String callbackId) {
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        // Uses the same action as checkRecordPermission. The two differ only in the action name
        // passed in.
        audioRecordPermissionSchemeAction.doSchemeAction(context, "getPermission", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    @JavascriptInterface
    public void startRecord(String data, String callbackId) {
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        // startRecord, stopRecord and cancelRecord all go through one RecordSchemeAction, so a
        // stop or cancel acts on whatever that object's start set up.
        recordSchemeAction.doSchemeAction(context, "startRecord", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    @JavascriptInterface
    public void stopRecord(String data, String callbackId) {
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        recordSchemeAction.doSchemeAction(context, "stopRecord", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    @JavascriptInterface
    public void cancelRecord(String data, String callbackId) {
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        recordSchemeAction.doSchemeAction(context, "cancelRecord", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    @JavascriptInterface
    public void playAudio2(String data, String callbackId) {
        // playAudio2 and stopAudio2 share the recording action but send nothing back to the page.
        recordSchemeAction.doSchemeAction(context, "playAudio2", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @JavascriptInterface
    public void stopAudio2(String data, String callbackId) {
        recordSchemeAction.doSchemeAction(context, "stopAudio2", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @JavascriptInterface
    public void playRemoteAudio2(String data, String callbackId) {
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        // Of the four remote-audio calls, only play replies to the page. Pause, resume and stop
        // are one-way, and all four share the track-player action released in onDestroy.
        trackPlayerSchemeAction.doSchemeAction(context, "playRemoteAudio2", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    @JavascriptInterface
    public void pauseRemoteAudio2(String data, String callbackId) {
        trackPlayerSchemeAction.doSchemeAction(context, "pauseRemoteAudio2", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @JavascriptInterface
    public void resumeRemoteAudio2(String data, String callbackId) {
        trackPlayerSchemeAction.doSchemeAction(context, "resumeRemoteAudio2", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @JavascriptInterface
    public void stopRemoteAudio2(String data, String callbackId) {
        trackPlayerSchemeAction.doSchemeAction(context, "stopRemoteAudio2", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    // H5 For Android
    // H5发送给客户端
    @JavascriptInterface
    public void init() {
        // This is the only entry point that takes no arguments and forwards no page data: it
        // passes an empty string and has no callbackId to answer.
        resLoadedAndInitSchemeAction.doSchemeAction(context, "init", "", gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @JavascriptInterface
    public void resLoaded(String data, String callbackId) {
        // Shares its action with init, distinguished only by the action name. Its callback is
        // empty, so the page gets no reply.
        resLoadedAndInitSchemeAction.doSchemeAction(context, "resLoaded", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @JavascriptInterface
    public void loadAIPackage(String data, String callbackId) {
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        // The AI-package action was built with the activity in initScheme and is also released in
        // onDestroy.
        loadAIPackageSchemeAction.doSchemeAction(context, "loadAIPackage", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    @JavascriptInterface
    public void mtopRequest(String data, String callbackId) {
        // Logs the full request body at debug level on every call, before the request is handed
        // on.
        Log.d("debugwv", "req " + data);
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        // The request action uses whatever course code setCourseCode last gave it.
        mtopSchemeAction.doSchemeAction(context, "mtopRequest", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    @JavascriptInterface
    public void sendReport(String data, String callbackId) {
        // One-way: the report action's callback is empty and the callbackId is dropped.
        sendReportSchemeAction.doSchemeAction(context, "sendReport", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }

    @JavascriptInterface
    public void launchPayment(String data, String callbackId) {
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        // The payment action holds the course code from setCourseCode, and its reply reaches the
        // page only while the weakly held bridge is still alive.
        paymentSchemeAction.doSchemeAction(context, "launchPayment", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    @JavascriptInterface
    public void isLogin(String data, String callbackId) {
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        // isLogin and launchLogin share one LoginSchemeAction and are told apart only by the
        // action name.
        loginSchemeAction.doSchemeAction(context, "isLogin", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    @JavascriptInterface
    public void launchLogin(String data, String callbackId) {
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        loginSchemeAction.doSchemeAction(context, "launchLogin", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    /**
     * 开始语音评分
     */
    @JavascriptInterface
    public void startSpeechScore(String data, String callbackId) {
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        // The speech-score action was built with both the activity and the bridge, so it holds its
        // own bridge reference in addition to this weakly held reply path.
        speechScoreSchemeAction.doSchemeAction(context, "startSpeechScore", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    /**
     * 停止语音评分
     */
    @JavascriptInterface
    public void stopSpeechScore(String data, String callbackId) {
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        // Stop and cancel go to the same object as start, so they act on a session begun by
        // startSpeechScore.
        speechScoreSchemeAction.doSchemeAction(context, "stopSpeechScore", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    /**
     * 取消语音评分
     */
    @JavascriptInterface
    public void cancelSpeechScore(String data, String callbackId) {
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        speechScoreSchemeAction.doSchemeAction(context, "cancelSpeechScore", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }

    // 获取到音视频地址的协议
    @JavascriptInterface
    public void fetchVideoStream(String data, String callbackId) {
        // Logs the request body at debug level, as mtopRequest does.
        Log.d("debugwv", "req " + data);
        WeakReference<WebViewJavascriptBridge> webViewRef = new WeakReference<>(mWebView);
        // The UPS action was created without the activity, so it receives it only through this
        // per-call argument.
        upsSchemeAction.doSchemeAction(context, "fetchVideoStream", data, gameSource, new OnBridgeCallback() {
            @Override
            public void onCallBack(String data) {
                WebViewJavascriptBridge webView = webViewRef.get();
                if (webView != null) {
                    webView.responseFromWeb(data, callbackId);
                }
            }
        });
    }
}
