/*
 * Runs one camera-driven interactive game session: it loads the game's details, renders and
 * records play, then clips the recording and hands it off for publishing. Startup is a strict
 * chain: parse launch parameters, require login, fetch details from the server, check the OS level
 * and native libraries, get camera permission, download 3D resources, start the render pipeline,
 * and attach the prepare fragment. A game engine and the recorder share the pipeline's EGL
 * context, and messages posted back to the single UI Handler drive the rest. Those messages move
 * the session through four scenes, start → instruction → game → finish, tracked in the sence
 * field. That field and isGameOver decide whether delayed start and record tasks still act. A
 * finished recording is clipped to 40 seconds and passed to the video work screen.
 */
package com.yc.module.interactive;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentManager;

import com.fenvevo.android.OscarDeviceInfo;
import com.fenvevo.android.media.OnTranscodeListener;
import com.fenvevo.android.model.MediaPipeline;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.util.LogUtils2;
import com.fenvevo.android.util.MediaUtils;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.taobao.phenix.request.c_2;
import com.yc.foundation.framework.Debugger;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.dub.edit.SimpleDownloadListener;
import com.yc.module.dub.recorder.util.DubRecorderTracker;
import com.yc.module.interactive.bridge.GameEngine;
import com.yc.module.interactive.config.GameConfig;
import com.yc.module.interactive.dto.CoProductionGameMaterialDTO;
import com.yc.module.interactive.dto.GameDetailResDTO;
import com.yc.module.interactive.dto.GameResultResDTO;
import com.yc.module.interactive.game.util.GameSpeedControlUtil;
import com.yc.module.simplebase.dto.InteractiveVideoWorkDTO;
import com.yc.module.simplebase.socheck.SoReadyChecker;
import com.yc.module.simplebase.speech.TtsManager;
import com.yc.module.simplebase.widget.RabbitTimeTipView;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.fragment.PageStateView;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.permission.IPermissionCallBack;
import com.yc.sdk.module.permission.PermissionDialogHelper;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.yc.sdk.widget.rounded.RoundedImageView;

import java.util.HashMap;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGLContext;

/**
 * 互动游戏 主页
 */
public class InteractiveGameActivity extends ChildBaseActivity implements Handler.Callback, View.OnClickListener, IGLContextReadyListener {

    /**
     * 页面参数
     */
    public static final String GAME_ID = "gameId";
    public static final String ACTIVITY_ID = "activityId";

    public static final String TOPIC_ID = "topicId";
    public static final String TOPIC_NAME = "topicName";
    public static final String ACTIVITY_NAME = "activityName";
    public static final String CATEGORY_ID = "categoryId";
    public static final String CATEGORY_NAME = "categoryName";

    public static final String TEMPLATE_ID = "templateId";

    public static final String IS_IP_ONLY = "isIpOnly";

    private static final String TAG = "InteractiveTag";

    //登录请求码
    public static final int REQUEST_CODE_LOGIN = 0x01;
    public static final int REQUEST_CODE_PERMISSION = 0x02;

    public static final int REQUEST_CODE_PAY = 0x03;

    /**
     * Filled by parseIntent from the URI query or the intent extras, and 0 when absent or
     * unparseable; it is used for the detail, rank and result requests.
     */
    private long mGameId;
    private String mActivityId;
    private long mTopicId;
    private String mTopicName;
    private String mActivityName;
    private long mCategoryId;
    private String mCategoryName;
    /**
     * Passed to the prepare fragment as a template id, and 0 when not supplied.
     */
    private long mTemplateId;
    // 是否IP类
    private long isIpOnly;

    /**
     * Created in onCreate, so any use before that would see null. It owns the render pipeline,
     * resource download, recording, guide path and sticker path.
     */
    private InteractiveGameRecorder interactiveManager; //录制管理
    private GameDetailResDTO mGameDetailResDTO;         //游戏详情数据
    private InteractiveGamePrepareFragment mInteractiveGameInfoFragment; //游戏详情页面
    /**
     * Used only by structFragment, which looks up the prepare fragment by the tag
     * "GameInfoFragment" before creating one.
     */
    private FragmentManager mFragmentManager = getSupportFragmentManager(); //fragment管理

    //UI
    private ViewGroup flRootView;
    private ConstraintLayout flPreviewLayout;
    private SurfaceView tvPreview;

    private FrameLayout flGameViewContainer;

    private ImageView ivClose;
    private ImageView ivPublish;
    private ChildTextView ivGift;

    private ImageView ivRetry;
    private ChildTextView tvRetry;

    private RabbitTimeTipView rabbitTimeTipView;

    private RoundedImageView ivTipGif;
    private LinearLayout llTipLayout;
    private ChildTextView tvKnow;

    private Group gameOverGroup;
    private View mLoadMask;

    /**
     * Bound to this activity's handleMessage. It is registered under "ui_handler" and passed to
     * GameEngine.attachContext, so engine events and the delayed game-over stop run on the main
     * thread.
     */
    private Handler handler;
    /**
     * Set true by doPublish when a clip transcode has been started, and copied into the work DTO
     * as isClip.
     */
    private boolean isClip = false;

    /**
     * Only the camera is requested; requestPermission passes this array to the permission dialog
     * helper.
     */
    String[] videoPermissions = {Manifest.permission.CAMERA};

    /**
     * Holds the output of the most recent recording, or of the clip after a successful clip. It is
     * reset to null at the start of each recording result and read by publish, retry and the
     * background delete on back.
     */
    private String makeVideoPath = null;

    /**
     * Set to null in onDestroy after release, so a late checkSoLoad call returns early instead of
     * using a released checker.
     */
    private SoReadyChecker soReadyChecker = new SoReadyChecker();
    /**
     * Guards the one-time pipeline start in onLoadDataSuccess. Reloads after payment, login or
     * retry download resources again but do not start a second pipeline on the same SurfaceView.
     */
    private boolean needInitInteractiveManager = true;

    /**
     * Last score received from the engine. It decides which TTS prompt plays after recording
     * (strictly above 100 plays the publish prompt, so 100 itself plays the retry prompt), and it
     * is truncated to a long for the rank request and the work DTO.
     */
    private float mScore = 0f;
    /**
     * Stays at 100 unless a rank response arrives, so a failed rank request publishes with rank
     * 100.
     */
    private int mRank = 100;

    //是否为重新开始游戏
    private boolean isRestartGame = false;

    //场景标志
    private static final String SCENE_START = "start";
    private static final String SCENE_INSTRUCTION = "instruction";
    private static final String SCENE_GAME = "game";
    private static final String SCENE_FINISH = "finish";
    //判断当前的场景： start  instruction  game  finish
    private String sence = SCENE_START;
    //用于裁剪
    private MediaPipeline clipOscarProject;

    //渲染线程的上下文，用于游戏内图层更新
    private volatile EGLContext mShareEGLContext;
    /**
     * Together with mShareEGLContext, this forms a handoff guarded by the activity's monitor.
     * Whichever of prepareGame or onEGLContextReady runs second performs the single attachContext
     * call.
     */
    private volatile boolean mWantPrepareGame = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without an activity id nothing can be loaded, so the page reports init with isFinish
        // true and closes before any views or the engine are created.
        if (!parseIntent(getIntent())) {
            utPageInit(true);
            finish();
            return;
        }
        utPageInit(false);

        LogUtils2.setDebug(Debugger.INSTANCE.isDebug());
        interactiveManager = new InteractiveGameRecorder();
        // Created before setContentView and initView, so the handler exists before
        // GameEngine.initEngine or any view callback can post to it.
        handler = new Handler(this);
        // Immersive mode is the ChildBaseActivity default, applied in its onCreate.
        pageFrame.enableTitleBar(false);
        // The handler must be registered before the engine is initialised; onDestroy removes it
        // under the same key.
        HandlerManager.getInstance().putHandler("ui_handler", handler);
        setContentView(R.layout.activity_interactive_home);
        initView();
        // The engine gets the game view container, which initView has just hidden. It becomes
        // visible only when the pipeline-ready message arrives.
        GameEngine.getInstance().initEngine(this, flGameViewContainer);
        loadData();
    }

    private void loadData() {
        // When the user is not logged in, login starts for a result, and onActivityResult either
        // calls loadData again or finishes. An empty activity id skips the request and leaves the
        // page as it is.
        if (SdkServiceLocator.isLogin()) {
            if (!TextUtils.isEmpty(mActivityId)) {
                //请求活动数据
                ServiceManager.getService(InteractiveApiService.class)
                        .getGameDetail(mGameId, mActivityId)
                        .executeWithCallback(this, new MtopResultCallback() {
                            @Override
                            public void onFinish(boolean success, Object result, MtopTask task, MtopException exception) {
                                handleResult(success, (HLWBaseMtopPojo) result, task, exception);
                            }

                            public void handleResult(boolean success, HLWBaseMtopPojo<GameDetailResDTO> result, MtopTask task, MtopException exception) {
                                // Only a successful response with a non-null payload is stored;
                                // any other outcome sets page state 2, where onInitStateView's
                                // retry button can call loadData again.
                                if (success && result != null && result.getResult() != null) {
                                    //判断so库是否可以适用该system版本
                                    if (checkVersion()) {
                                        mGameDetailResDTO = result.getResult();
                                        checkSoLoad();
                                    } else {
                                        showNeedUpdateAndroidVersionDialog();
                                    }
                                } else {
                                    pageFrame.setState(2);
                                }
                            }
                        });
            }
        } else {
            SdkServiceLocator.goLoginForResult(this, REQUEST_CODE_LOGIN);
        }
    }

    /**
     * Sends custom event 19999, "gamePageInit", with isFinish as the string "true" or "false" and
     * an spm of SITE.page_video_take.gamePageInit. It returns quietly when no tracking service is
     * registered.
     */
    private void utPageInit(boolean isFinish) {
        IUTBase utBase = ServiceManager.getService(IUTBase.class);
        if(utBase == null){
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("isFinish", isFinish + "");
        params.put("spm", IUTBase.SITE + "." + getUTPageName() + ".gamePageInit");
        utBase.utCustomEvent(getUTPageName(), 19999, "gamePageInit", null, params);
    }

    /**
     * 检测ax3d so 库是否加载成功
     */
    private void checkSoLoad() {
        if (soReadyChecker == null) {
            return;
        }
        // checkSoReady returns true when the libraries are already loaded, and requestPermission
        // runs right away. Otherwise the callback runs it later, unless the page is finishing by
        // then, so permission is requested once per path.
        if (soReadyChecker.checkSoReady(this, new SoReadyChecker.SoLoadCallBack() {
            @Override
            public void onSoReady() {
                if (!isFinishing()) {
                    requestPermission();
                }
            }
        })) {
            //如果so库已经加载完成，走流程
            requestPermission();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login returns either reload the page or close it. Returning from the permission settings
        // asks again, and a return from payment reloads whether or not payment succeeded.
        if (requestCode == REQUEST_CODE_LOGIN) {
            if (SdkServiceLocator.isLogin()) {
                Logger2.debug(TAG, "login loadData");
                loadData();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_PERMISSION) {
            requestPermission();
        } else if (requestCode == REQUEST_CODE_PAY) {
            Logger2.debug(TAG, "ip pay loadData");
            loadData();
        }
    }

    private void onLoadDataSuccess() {
        // Reached only from the permission grant. A null detail means the data never loaded, so
        // nothing is downloaded.
        if (mGameDetailResDTO == null) {
            return;
        }

        // 下载游戏三维资源
        interactiveManager.downloadGameRes(mGameDetailResDTO.configDTO != null ? mGameDetailResDTO.configDTO.ax3dResZipUrl : null, new SimpleDownloadListener() {
            @Override
            public void onFinish(boolean success) {
                Logger2.debug(TAG, "Ax3dRes Download onFinish:" + success);
                // The download finishes asynchronously, so a page that is already closing does not
                // start a pipeline or add a fragment.
                if (isFinishing()) {
                    return;
                }
                if (success) {
                    //如果三维资源下载成功，开始渲染
                    if (needInitInteractiveManager) {
                        // The listener is set before startPipeline, so a context-ready callback
                        // fired during pipeline start reaches onEGLContextReady.
                        interactiveManager.setGLContextReadyListener(InteractiveGameActivity.this);
                        interactiveManager.startPipeline(tvPreview);
                        //拿到当前的EGL上下文
                        if (interactiveManager.getOscarProject() != null) {
                            // Makes the pipeline's GL context current on this callback thread just
                            // long enough to read its EGLContext handle, then releases it so the
                            // render thread can use it again.
                            interactiveManager.getOscarProject().getGlContext().makeCurrent();
                            mShareEGLContext = GlContext.getCurrentContext();
                            interactiveManager.getOscarProject().getGlContext().releaseCurrent();
                        }
                        needInitInteractiveManager = false;
                    }
                    //加载UI页面
                    structFragment();
                } else {
                    // A failed resource download sets page state 2; the retry button then restarts
                    // loadData from the top.
                    pageFrame.setState(2);
                }
            }

            @Override
            public void onNetworkLimit(int limitType, Param param, DownloadListener.NetworkLimitCallback networkLimitCallback) {

            }
        });
    }


    //构建fragment
    private void structFragment() {
        if (mGameDetailResDTO == null) {
            return;
        }
        // Reuses a fragment that is already registered under the tag. setInteractiveInfo is called
        // on every load, so a reloaded page hands the new detail and callback to the same
        // fragment.
        mInteractiveGameInfoFragment = (InteractiveGamePrepareFragment) mFragmentManager.findFragmentByTag("GameInfoFragment");
        if (mInteractiveGameInfoFragment == null) {
            mInteractiveGameInfoFragment = new InteractiveGamePrepareFragment();
        }
        mInteractiveGameInfoFragment.setInteractiveInfo(mGameId, mGameDetailResDTO, new InteractiveGamePrepareFragment.GameFragmentCallback() {
            @Override
            public void prepareGame() {
                //获得GL上下文后，开始准备游戏
                synchronized (InteractiveGameActivity.this) {
                if (mShareEGLContext == null) {
                    mWantPrepareGame = true;
                } else {
                    mWantPrepareGame = false;
                    // The handler passed here is the UI handler, so engine events reach
                    // handleMessage on the main thread.
                    GameEngine.getInstance().attachContext(handler, mShareEGLContext);
                }
                }
            }
        }, interactiveManager, mTemplateId, isIpOnly);
        // The first load adds the fragment with commitAllowingStateLoss, so the commit does not
        // throw if state is already saved. A later load, after payment or retry, only asks the
        // existing fragment to reload.
        if (!mInteractiveGameInfoFragment.isAdded()) {
            Logger2.debug(TAG, "add fragment");
            mFragmentManager.beginTransaction()
                    .add(R.id.flGameIPContainer, mInteractiveGameInfoFragment, "GameInfoFragment")
                    .commitAllowingStateLoss();
        } else {
            Logger2.debug(TAG, "fragment reloadData");
            mInteractiveGameInfoFragment.reloadData();
        }
        // structFragment can run on the download callback thread, so the page-state change is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pageFrame.setState(3);
            }
        });
    }

    private void showCountDown() {
        // A 3-step countdown. When the tip view hides, by finishing or by skip, initView's hide
        // callback calls doStartGame.
        rabbitTimeTipView.setCountdown(3);
        rabbitTimeTipView.show(true);
    }

    private void showTip() {
        // checkShowGuid also records the showing in preferences, so calling it counts toward the
        // guide limit. When it returns true the game waits for the "know" button; otherwise the
        // countdown starts at once.
        if (checkShowGuid()) {
            llTipLayout.setVisibility(View.VISIBLE);
            ivTipGif.setRadius(ScreenUtils.dip2px(16f));
            String guidePath = interactiveManager.getNewHandGuidePath();
            ivTipGif.setImageUrl(c_2.bs(guidePath));
            //开始显示新手指引
            reportExposure("exp_instruction",SCENE_INSTRUCTION);
            sence = SCENE_INSTRUCTION;
        } else {
            llTipLayout.setVisibility(View.GONE);
            showCountDown();
        }
    }

    //开始正式渲染游戏（并开始录屏）
    private void doStartGame() {
        // Cleared before the game loop starts, so the start and record tasks of this round are not
        // blocked by the previous round's game over.
        isGameOver = false;
        Runnable recorderTask = new Runnable() {
            @Override
            public void run() {
                // Checked again when the task runs, since the game may have ended or the page
                // closed during the 10 ms delay.
                if (!isFinishing() && !isGameOver && SCENE_GAME.equals(sence)) {
                    Logger2.debug(TAG, "startRecorder");
                    interactiveManager.transcodeVideo(new OnTranscodeListener() {
                        @Override
                        public void onTranscoderResult(boolean success, String out, String msgError) {
                            Logger2.debug(TAG, "recorder result:" + success + " output:" + out + " msgError:" + msgError);
                            // Cleared first, so a failed recording leaves no path, and publish and
                            // retry then have no file to act on.
                            makeVideoPath = null;
                            if (success) {
                                makeVideoPath = out;
                                // The transcode callback is not assumed to be on the main thread,
                                // so the finish overlay and TTS are posted to it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        gameOverGroup.setVisibility(View.VISIBLE);
                                        reportExposure("exp_parkour_finish", "parkour_finish");
                                        if(mScore>100){
                                            playTTS(R.string.interactive_game_publish);
                                        }else{
                                            playTTS(R.string.interactive_game_retry);
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void onProgress(int progress) {

                        }
                    });
                }
            }
        };

        Runnable startGameTask = new Runnable() {
            @Override
            public void run() {
                // Runs when the engine invokes the task. Nothing happens unless the page is still
                // open, the game is not over and the scene is still game.
                if (!isFinishing() && !isGameOver && SCENE_GAME.equals(sence)) {
                    if (mInteractiveGameInfoFragment != null) {
                        mInteractiveGameInfoFragment.hideIpBg();
                    }
                    // Posts the record start 10 ms later on the main looper, after the fragment's
                    // background has been hidden.
                    new Handler(Looper.getMainLooper()).postDelayed(recorderTask, 10);
                }
            }
        };
        // The scene is set to game right after this call returns; the start task acts only after
        // it has been set.
        GameEngine.getInstance().startGameLoop(isRestartGame, startGameTask);
        sence = SCENE_GAME;

    }

    private void playTTS(int resId) {
        // Stops any prompt that is still speaking, so a new one never overlaps it.
        TtsManager.getInstance().stopTTS();
        TtsManager.getInstance().playTTS(getString(resId));
    }

    private boolean parseIntent(Intent intent) {
        try {
            // A deep-link URI takes priority: when it exists, all values come from its query and
            // the extras are ignored. Numbers that are missing or malformed become 0.
            Uri uri = intent.getData();
            if (uri != null) {
                mGameId = parseLongFromUri(uri, GAME_ID, 0);
                mActivityId = uri.getQueryParameter(ACTIVITY_ID);
                mTopicId = parseLongFromUri(uri, TOPIC_ID, 0);
                mTopicName = uri.getQueryParameter(TOPIC_NAME);
                mActivityName = uri.getQueryParameter(ACTIVITY_NAME);
                mCategoryId = parseLongFromUri(uri, CATEGORY_ID, 0);
                mCategoryName = uri.getQueryParameter(CATEGORY_NAME);
                mTemplateId = parseLongFromUri(uri, TEMPLATE_ID, 0);
                isIpOnly = parseLongFromUri(uri, IS_IP_ONLY, 0);
            } else {
                mGameId = intent.getLongExtra(GAME_ID, 0);
                mActivityId = intent.getStringExtra(ACTIVITY_ID);
                mTopicId = intent.getLongExtra(TOPIC_ID, 0);
                mTopicName = intent.getStringExtra(TOPIC_NAME);
                mActivityName = intent.getStringExtra(ACTIVITY_NAME);
                mCategoryId = intent.getLongExtra(CATEGORY_ID, 0);
                mCategoryName = intent.getStringExtra(CATEGORY_NAME);
                mTemplateId = intent.getLongExtra(TEMPLATE_ID, 0);
                isIpOnly = intent.getLongExtra(IS_IP_ONLY, 0);
            }
        } catch (Throwable e) {
            Logger2.error(e.getMessage());
            return false;
        }
        // Returns false for a missing or empty activity id even when parsing succeeded.
        return !TextUtils.isEmpty(mActivityId);
    }

    private void initView() {
        flRootView = (ViewGroup) findById(R.id.flRootView);
        flPreviewLayout = (ConstraintLayout) findById(R.id.flPreviewLayout);
        tvPreview = (SurfaceView) findById(R.id.tvPreview);

        flGameViewContainer = (FrameLayout) findById(R.id.flGameViewContainer);
        flGameViewContainer.setVisibility(View.GONE);

        ivClose = (ImageView) findById(R.id.ivClose);
        ivClose.setOnClickListener(this);
        ivPublish = (ImageView) findById(R.id.ivPublish);
        ivPublish.setOnClickListener(this);
        ivGift = (ChildTextView) findById(R.id.ivGift);
        ivGift.setOnClickListener(this);
        ivRetry = (ImageView) findById(R.id.ivRetry);
        ivRetry.setOnClickListener(this);
        tvRetry = (ChildTextView) findById(R.id.tvRetry);
        tvRetry.setOnClickListener(this);


        gameOverGroup = (Group) findById(R.id.gameOverGroup);

        //倒计时tips提示
        rabbitTimeTipView = new RabbitTimeTipView(this, flRootView, new RabbitTimeTipView.TimeTipHidCallback() {
            @Override
            public void onHide(boolean isSkip) {
                doStartGame();
            }
        }, 3);

        SpannableStringBuilder spannableString = new SpannableStringBuilder("用“咧嘴笑”iv控制明星起跳");
        // Each "iv" match in the tip text is replaced by the countdown icon drawable, so the
        // sentence shows the icon in place of those two letters.
        Matcher m_win = Pattern.compile("iv").matcher("用“咧嘴笑”iv控制明星起跳");
        while (m_win.find()) {
            spannableString.setSpan(new ImageSpan(this, R.drawable.interactive_count_down_tips_icon), m_win.start(), m_win.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        rabbitTimeTipView.setSubTipText(spannableString);
        // Voice is turned off for the countdown tip view; spoken prompts here come only from
        // playTTS.
        rabbitTimeTipView.setTtsEnabled(false);

        //新手引导
        ivTipGif = (RoundedImageView) findById(R.id.ivTipGif);

        LinearLayout.LayoutParams tvPreviewLl = (LinearLayout.LayoutParams) ivTipGif.getLayoutParams();
        // The guide image is square, with each side equal to the screen's short side minus 124 dp.
        // Its parent must be a LinearLayout for this cast to hold.
        tvPreviewLl.width = tvPreviewLl.height = ScreenUtils.getShortSide(this) - ScreenUtils.dip2px(62 + 62);

        llTipLayout = (LinearLayout) findById(R.id.llTipLayout);
        tvKnow = (ChildTextView) findById(R.id.tvKnow);

        mLoadMask = findById(R.id.vLoadMask);
        mLoadMask.setOnClickListener(this);

        tvKnow.setOnClickListener(this);

        // Posted so the sizes are read after layout, since before layout getWidth and getHeight
        // are 0.
        flPreviewLayout.post(new Runnable() {
            @Override
            public void run() {
                //本身是16:9
                ViewGroup.LayoutParams params = flPreviewLayout.getLayoutParams();
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) params;
                int w = flPreviewLayout.getWidth();
                int h = flPreviewLayout.getHeight();
                // Fits the preview to 9:16 by shrinking the overshooting side. For example,
                // 1080x2400 gives 2.22, more than 1.78, so the height becomes 1080*16/9 = 1920.
                // 1200x1920 gives 1.6, so the width becomes 1920*9/16 = 1080. An exact ratio keeps
                // both sides.
                float br = h * 1f / w;
                float tr = 16f / 9f;
                if (br > tr) {
                    //如果更高，以宽度为准
                    p.height = w * 16 / 9;
                } else if (br < tr) {
                    p.width = h * 9 / 16;
                }
                flPreviewLayout.setLayoutParams(p);
            }
        });

        // When this config flag is on, it builds a speed-control button whose label gains "(run)"
        // if a speed config is set.
        if (GameConfig.isStickerPreloadEnabled()) {
            LinearLayout mControlLayout = new LinearLayout(this);
            mControlLayout.setVisibility(View.VISIBLE);

            Button speedButton = new Button(this);
            speedButton.setTextSize(15);
            speedButton.setAllCaps(false);
            String btnTest = "速度控制";
            if (GameSpeedControlUtil.speedConfig != null) {
                btnTest = btnTest + "(run)";
            }

            speedButton.setText(btnTest);
            speedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            mControlLayout.addView(speedButton);
        }
    }

    public void requestPermission() {
        // Both outcomes end the permission step: a grant continues to the resource download, and a
        // denial closes the page.
        PermissionDialogHelper.requestPermissionWithDialog(this, videoPermissions,
                getString(R.string.child_tips), getString(R.string.child_permission_for_camera_interactive), getString(R.string.child_sdk_permission_deny), getString(R.string.child_sdk_permission_agree),
                new IPermissionCallBack() {
                    @Override
                    public void onGranted() {
                        onLoadDataSuccess();
                    }

                    @Override
                    public void onDenied() {
                        finish();
                    }
                });
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for every message, including unknown ones, so the Handler never falls
        // through to another handler.
        switch (msg.what) {
            case 327681:
                //渲染管线创建完成
                mInteractiveGameInfoFragment.hideLoadGroup();
                flGameViewContainer.setVisibility(View.VISIBLE);
                showTip();
                break;
            case 458753:
                //游戏分数回调
                if (msg.obj instanceof Float) {
                    mScore = (float) msg.obj;
                    doGetRank(mScore);
                }
                break;
            case 327683:
                // The scene changes to finish at once, which stops any start or record task still
                // waiting. Rendering and recording stop only after the delay in doGameOver.
                sence = SCENE_FINISH;
                //客户端自己构造的game_over事件等待2.1S后停止渲染录制
                doGameOver();
                break;
            case 2:
                // A String payload becomes the recorder's sticker path; any other payload is
                // ignored.
                if (msg.obj != null && msg.obj instanceof String) {
                    interactiveManager.setStickerPath((String) msg.obj);
                }
                break;
        }
        return true;
    }

    private void doGetRank(float score) {
        // With no prepare fragment there is no template to rank against, and the page closes.
        if (mInteractiveGameInfoFragment == null) {
            finish();
            return;
        }

        CoProductionGameMaterialDTO materialDTO = mInteractiveGameInfoFragment.getStartIpDTO();
        // The score is truncated to a long, so 123.9 is sent as 123. With no selected material,
        // the template id is 0 and the mode is null.
        ServiceManager.getService(InteractiveApiService.class).getGameResult((long) score, mActivityId, mGameId, materialDTO != null ? materialDTO.templateId : 0, materialDTO != null ? materialDTO.mode : null)
                .executeWithCallback(null, new MtopResultCallback() {
                    @Override
                    public void onFinish(boolean success, Object result, MtopTask task, MtopException exception) {
                        handleResult(success, (HLWBaseMtopPojo) result, task, exception);
                    }

                    public void handleResult(boolean success, final HLWBaseMtopPojo<GameResultResDTO> result, MtopTask task, MtopException exception) {
                        if (success && result != null && result.getResult() != null) {
                            // Kept for the work DTO and sent to the engine as a page event string.
                            // The award text is set on the UI thread because this callback is not
                            // bound to the activity.
                            mRank = result.getResult().rank;
                            GameEngine.getInstance().sendPageEvent(String.valueOf(result.getResult().rank));

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ivGift.setText(result.getResult().awardText);
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Set true only by the delayed stop in doGameOver and reset by doStartGame. The start and
     * record tasks skip their work while it is true.
     */
    private boolean isGameOver;

    private void doGameOver() {
        //延时2.1秒后停止录制
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger2.debug(TAG, "stopRecorder");
                interactiveManager.stopProject();
                // After stopping, the recorder is switched to the "Background" filter.
                interactiveManager.setFilterPath("Background");
                isGameOver = true;
            }
        }, 2100);
    }

    @Override
    public void onInitStateView(PageStateView pageStateView) {
        super.onInitStateView(pageStateView);
        // With no connection, the retry button only shows a tip and the error state stays.
        // Otherwise it sets state 0 and restarts the whole load chain.
        pageStateView.getAbnormalView().setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DeviceUtil.hasInternet()) {
                    //断网错误
                    ChildUtils.showTips(R.string.child_tips_no_network);
                } else {
                    pageFrame.setState(0);
                    Logger2.debug(TAG, "retry loadData");
                    loadData();
                }
            }
        });
        pageStateView.getAbnormalView().updateTextColor(R.color.black_alpha_80);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Release happens before the engine stops and before pending messages are cleared.
        if (interactiveManager != null) {
            interactiveManager.release();
        }
        GameEngine.getInstance().stop();
        HandlerManager.getInstance().removeHandler("ui_handler");
        if (handler != null) {
            // Drops the pending game-over stop and any engine messages not yet delivered, so none
            // of them touches released objects.
            handler.removeCallbacksAndMessages(null);
        }
        //释放so检测器
        if (soReadyChecker != null) {
            soReadyChecker.release(this);
            soReadyChecker = null;
        }

        // A clip that is still running when the page closes is stopped and released; a finished
        // clip has already set this field to null.
        if (clipOscarProject != null) {
            //停止裁剪
            clipOscarProject.stop();
            clipOscarProject.release();
        }

        // Three device performance summaries are reported under "interactive" every time the page
        // is destroyed, even when the game never started.
        DubRecorderTracker.trackWithDeviceInfo("interactive", OscarDeviceInfo.getSummary());
        DubRecorderTracker.trackWithDeviceInfo("interactive", OscarDeviceInfo.getStat("renderFrameTime"));
        DubRecorderTracker.trackWithDeviceInfo("interactive", OscarDeviceInfo.getStat("getCameraFrameTime"));
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "page_video_take";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        // Gives SITE.page_video_take, which reportClick and reportExposure extend with a position.
        return IUTBase.SITE + "." + getUTPageName() ;
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        HashMap<String, String> utArgs = new HashMap<>();
        utArgs.put("gameId", String.valueOf(mGameId));
        utArgs.put("activityId", mActivityId);
        return utArgs;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            // The position carries the current scene, for example close.game or close.instruction.
            reportClick("click_close", "close."+sence);
            onBackPressed();
        } else if (v.getId() == R.id.ivGift || v.getId() == R.id.ivPublish) {
            reportClick("click_parkour_finish", "parkour_finish");
            doPublish();
        } else if (v.getId() == R.id.ivRetry || v.getId() == R.id.tvRetry) {
            reportClick("click_parkour_restart", "parkour_restart");
            // Deletes the recording, then hides the finish overlay and marks a restart, so the
            // next startGameLoop call receives true. The guide or countdown then runs again.
            FileUtils2.deleteFile(makeVideoPath);
            gameOverGroup.setVisibility(View.GONE);
            isRestartGame = true;
            showTip();
        } else if (v.getId() == R.id.vLoadMask) {
            //遮罩只拦截点击
        } else if (v.getId() == R.id.tvKnow) {
            // Dismisses the guide and starts the countdown, which leads into the game.
            llTipLayout.setVisibility(View.GONE);
            reportClick("click_instruction", SCENE_INSTRUCTION);
            showCountDown();
        }
    }

    public void reportClick(String exposureName,String position){
        HashMap<String, String> utArgs = new HashMap<>();
        // The spm is the page SPM plus the position, for example
        // SITE.page_video_take.parkour_restart.
        utArgs.put("spm", getUTPageSPM()+"."+position);
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), exposureName, utArgs);
    }

    public void reportExposure(String exposureName, String position) {
        HashMap<String, String> utArgs = new HashMap<>();
        utArgs.put("spm", getUTPageSPM()+"."+position);
        ServiceManager.getService(IUTBase.class).utSendExposure(getUTPageName(), exposureName, utArgs);
    }

    private void doPublish() {
        // Nothing happens unless a recording path is set and the file exists. In that case the
        // loading mask blocks clicks until the clip finishes or fails.
        if (!TextUtils.isEmpty(makeVideoPath)) {
            if (FileUtils2.isFileExist(makeVideoPath)) {
                mLoadMask.setVisibility(View.VISIBLE);
                pageFrame.showLoading();
                //裁剪视频，最长40秒
                String dstVideoPath = makeVideoPath.substring(0, makeVideoPath.indexOf(".mp4")) + "_clip" + ".mp4";
                Logger2.debug(TAG, "clipVideo  cutDownVideoPath:" + dstVideoPath);
                clipOscarProject = MediaUtils.transcodeClip(makeVideoPath, dstVideoPath, 40 * 1000, false, new OnTranscodeListener() {

                    @Override
                    public void onTranscoderResult(boolean success, String out, String msgError) {
                        if (success) {
                            Logger2.debug(TAG, "clipVideo  onFinished:" + out);
                            // On success the clipped file replaces the recording path before
                            // afterClip copies it into the DTO.
                            makeVideoPath = out;
                            afterClip();
                            clipOscarProject = null;
                        } else {
                            Logger2.debug(TAG, "clipVideo  onFailed:" + msgError);
                            // A failed clip sets page state 3 and removes the mask, so the user
                            // can tap publish again.
                            pageFrame.setState(3);
                            mLoadMask.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                });
            }
        }
        // Marks that a clip was started; the flag travels to the next screen in the work DTO.
        if (clipOscarProject != null) {
            isClip = true;
        }
    }

    private void afterClip() {
        InteractiveVideoWorkDTO dto = new InteractiveVideoWorkDTO();
        // The title is the user name plus "_" plus the template name, or plus the Chinese default
        // name when no material was chosen.
        dto.title = ServiceManager.getService(IAccount.class).getUserName() + "_";
        // Needs the prepare fragment to exist; it is created before any game can be played.
        CoProductionGameMaterialDTO materialDTO = mInteractiveGameInfoFragment.getStartIpDTO();

        if (materialDTO != null) {
            dto.title += materialDTO.templateName;
            dto.templateId = materialDTO.templateId;
            dto.mode = materialDTO.mode;
        } else {
            dto.title += "互动游戏";
        }
        dto.businessName = mActivityName;
        dto.makeVideoPath = makeVideoPath;
        dto.categoryId = mCategoryId;
        dto.categoryName = mCategoryName;
        dto.activityId = mActivityId;
        dto.gameId = mGameId;
        // The score is truncated to a whole number, as in the rank request.
        dto.score = (long) mScore;
        dto.rank = mRank;
        dto.relateType = "VIDEO";
        dto.topicId = mTopicId;
        dto.topicName = mTopicName;
        dto.isClip = isClip;
        Intent intent = new Intent(this, InteractiveVideoWorkActivity.class);
        intent.putExtra("video_work", dto);

        // The work screen receives all session data in one serializable extra, and this page
        // finishes so the flow cannot return to a used recording.
        startActivity(intent);
        finish();
    }

    //======================================  activity  life    start

    private long parseLongFromUri(Uri uri, String key, long defaultValue) {
        // Returns the default for a missing or empty value. A non-numeric value such as "abc" is
        // logged and also gives the default.
        String value = uri.getQueryParameter(key);
        if (!TextUtils.isEmpty(value)) {
            try {
                defaultValue = Long.valueOf(value);
            } catch (Exception e) {
                Logger2.error(TAG, "parse " + key + " fail : " + e.getMessage());
            }
        }
        return defaultValue;
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameEngine.getInstance().onActivityPause();
        if (interactiveManager != null) {
            interactiveManager.pause();
        }
        // The screen stays on only while the page is resumed; onResume adds the flag back.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameEngine.getInstance().onActivityResume();
        if (interactiveManager != null) {
            if (!isGameOver) {
                interactiveManager.resume();
            } else {
                interactiveManager.resume();
            }
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The delete runs on a pool thread and reads makeVideoPath when it runs, not when back is
        // pressed.
        deleteOldFile();
    }

    private void deleteOldFile() {
        Executor executor = ThreadPools.getDefaultThreadPoolExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils2.deleteFile(makeVideoPath);
            }
        });
    }

    //======================================  activity  life  end
    public boolean checkShowGuid() {
        // newHandGuideTimes below 0, or no config, means never show. 0 means show once in total. A
        // positive value N means at most N times per calendar day. It dereferences
        // mGameDetailResDTO, so it must run after the details have loaded.
        if (mGameDetailResDTO.configDTO != null && mGameDetailResDTO.configDTO.newHandGuideTimes > -1) {

            // Without a guide image path the guide is skipped and not counted.
            if (TextUtils.isEmpty(interactiveManager.getNewHandGuidePath())) {
                //没有新手引导图
                return false;
            }

            //显示新手指引
            long showDate = AppPreferences.getGameGuidShowDate();
            int showNum = AppPreferences.getGameGuidShowNum();

            if (mGameDetailResDTO.configDTO.newHandGuideTimes == 0) {
                //新手指引只显示一次
                if (showNum > 0) {
                    //已经显示过了
                    return false;
                } else {
                    //记录本次的显示
                    AppPreferences.setGameGuidShowDate(System.currentTimeMillis());
                    AppPreferences.setGameGuidShowNum(1);
                    return true;
                }
            } else {
                //每天限定次数显示新手指引
                if (InteractiveGameRecorder.isSameDay(System.currentTimeMillis(), showDate)) {
                    //在同一天里
                    if (showNum >= mGameDetailResDTO.configDTO.newHandGuideTimes) {
                        //超过次数显示
                        return false;
                    } else {
                        //记录本次的显示
                        AppPreferences.setGameGuidShowDate(System.currentTimeMillis());
                        AppPreferences.setGameGuidShowNum(AppPreferences.getGameGuidShowNum() + 1);
                        return true;
                    }
                } else {
                    //非同一天
                    //记录本次的显示
                    AppPreferences.setGameGuidShowDate(System.currentTimeMillis());
                    AppPreferences.setGameGuidShowNum(1);
                    return true;
                }
            }
        } else {
            return false;
        }
    }

    //  版本检测  21   21以下不支持
    private boolean checkVersion() {
        // Levels below 21 get the update dialog instead of the game.
        if (Build.VERSION.SDK_INT >= 21) {
            return true;
        }
        return false;
    }

    //显示系统版本检测失败的dialog
    private void showNeedUpdateAndroidVersionDialog() {
        DialogBuilder.create(this)
                .setContentTextRes(R.string.need_update_android_version)
                .setTitleText(getString(R.string.out))
                .setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onClose(Dialog dialog) {
                        super.onClose(dialog);
                        dialog.dismiss();
                        finish();
                    }
                })
                .show();
    }

    @Override
    public synchronized void onEGLContextReady(EGLContext ctx) {
        mShareEGLContext = ctx;

        if (mWantPrepareGame) {
            mWantPrepareGame = false;
            // The attach is posted to the UI thread because this callback may arrive on the render
            // thread, while attachContext is otherwise called from the main-thread prepare path.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameEngine.getInstance().attachContext(handler, mShareEGLContext);
                }
            });
        }
    }
}
