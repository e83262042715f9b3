/*
 * Runs a knowledge-topic chat page where an animated role character teaches one knowledge item by
 * voice and answers spoken questions. The fragment builds a ChatPageContainer from page arguments
 * and URL parameters. Once the view exists, it asks the server for the topic detail. On success it
 * fills the recommend view, loads the scrolling background and sends an opening message with
 * content type 110. Replies come back through onContentResponse and are routed by message type to
 * the dialog box controller. Event-bus load-state and media events switch the voice button, the
 * error view and the character animation. Spoken questions pass a microphone permission check and
 * ChatVoiceView, then go out with content type 130; each public send entry point refuses while the
 * state dispatcher reports an active request.
 */
package com.youku.aipartner.fragment;

import android.Manifest;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.fastjson.JSONObject;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixSuccessEvent;
import com.taobao.runtimepermission.RuntimePermissionRequest;
import com.youku.aipartner.builder.ChildAiPartnerRequestBuilder;
import com.youku.aipartner.chat.ChatPageContainer;
import com.youku.aipartner.component.box.AIBoxView;
import com.youku.aipartner.dto.ChatPageInfoValue;
import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.listener.IAccsContentResponse;
import com.youku.aipartner.listener.IRoleStateListener;
import com.youku.aipartner.loader.ChildAiPartnerPageLoader;
import com.youku.aipartner.loader.IChildAiPartnerPageManageBridge;
import com.youku.aipartner.loader.MtopRequestClient;
import com.youku.aipartner.utils.AiBoxController;
import com.youku.aipartner.utils.AiPartnerUtils;
import com.youku.aipartner.utils.ChatPageTracker;
import com.youku.aipartner.utils.TrackUtils;
import com.youku.aipartner.utils.VoicePlayer;
import com.youku.aipartner.utils.VolumeCheckHelper;
import com.youku.aipartner.widget.ChatLottieRoleView;
import com.youku.aipartner.widget.ChatVoiceView;
import com.youku.aipartner.widget.ChildAiPartnerKnowlegeResultView;
import com.youku.aipartner.widget.ChildAiPartnerRecommendResultView;
import com.youku.aipartner.widget.DraggableImageView;
import com.youku.aipartner.widget.PreferenceUtils;
import com.youku.arch.RequestBuilder;
import com.youku.arch.io.Callback;
import com.youku.arch.io.IResponse;
import com.youku.arch.page.state.State;
import com.youku.arch.preload.util.UrlParser;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.util.ViewUtils;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.core.ConfigManager2;
import com.youku.arch.v2.core.PageContext;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.parser.component.BasicComponentParser;
import com.youku.arch.v2.parser.item.BasicItemParser;
import com.youku.arch.v2.parser.model.BasicModelParser;
import com.youku.arch.v2.parser.module.BasicModuleParser;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.youku.resource.utils.JsonUtils;
import com.youku.resource.widget.YKPageErrorView;
import com.youku.runtimepermission.PermissionCompat;
import com.youku.runtimepermission.PermissionRationale;
import com.youku.token.TokenUtils;
import com.youku.utils.ToastUtils;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives several kinds of callbacks: content responses from the container, role-state queries
 * from the character view, page bridge calls from the loader, and close/show calls from the
 * knowledge result view. All of them share the single childAiPageContainer, so that container must
 * exist before any of them fire.
 */
public class ChildAiPartnerWikiFragment extends GenericFragment
        implements IAccsContentResponse, IRoleStateListener, IChildAiPartnerPageManageBridge,
        ChildAiPartnerKnowlegeResultView.ISearchResultViewListener {

    /**
     * Preferences file and key that record whether the voice guide was dismissed. The voice button
     * stores the string "true" here, and hasShowGuide compares against that exact string.
     */
    public static final String SP_CHILD_AI_CONFIG = "child_ai_config";
    public static final String SP_KEY_CHILD_AI_CONFIG_WIKI_GUIDE = "child_ai_config_wiki_guide";
    private static final String TAG = "ChildAiPartnerWikiFragment";

    /**
     * Error kinds for showErrorEmptyView. LOGIN_ERROR picks the login message; any other value
     * goes through the network check instead.
     */
    public static final int INIT_ERROR = 0;
    public static final int LOGIN_ERROR = 1;

    private ViewGroup mRootView;

    /**
     * 语音的按钮
     */
    private View mVoiceBtn;

    /**
     * Knowledge detail panel, filled when a teach_end message arrives and shown or hidden through
     * the ISearchResultViewListener callbacks.
     */
    private ChildAiPartnerKnowlegeResultView mChildAiParternerSeachResultView;

    private DraggableImageView mBgView;

    /**
     * Guide animation over the voice button. It shows only while the guide flag is unset and is
     * hidden again 3000 ms later by hideVoiceGuideViewRunnable.
     */
    private LottieAnimationView mIvChatVoiceLottiePassivity;

    private View mVoiceLayout;
    /**
     * 对话角色
     */
    private ChatLottieRoleView chatLottieRoleView;
    /**
     * 对话文本框
     */
    private AIBoxView aiBoxView;
    /**
     * 对话角色状态控制流转器
     */
    private AiBoxController chatRoleStateManager;
    /**
     * 语音对话控件
     */
    private ChatVoiceView chatVoiceView;
    /**
     * 页面容器 重要
     */
    private ChatPageContainer childAiPageContainer;

    /**
     * Recommend panel, filled by the first successful detail response in doRecommendRequest.
     */
    private ChildAiPartnerRecommendResultView childAiPartnerRecommendResultView;

    private String currentLottieUrl;

    private ChildAiPartnerPageLoader loader;
    private YKPageErrorView mErrorEmptyView = null;
    /**
     * Content type last passed to startVoice; the voice button passes 0.
     */
    private int msgContentType = 0;

    /**
     * Registered against the activity in onCreate and unregistered in onDestroy. checkVolume runs
     * each time a teaching voice reply arrives.
     */
    private VolumeCheckHelper volumeCheckHelper;
    /**
     * Sequence index of the teaching message that was current when voice input started or the page
     * resumed. It is read from extraData.extInfo.teach_info.teach_msg_seq_index of VoicePlayer's
     * current voice and sent as broke_message_id in the next question.
     */
    private String message_seq_index;
    /**
     * Both DTOs come from the fragment arguments and stay null when no arguments were given.
     */
    private HomeDetailDto.IPResourceDTO ipResourceDTO;
    private HomeDetailDto.IPKnowledgeDTO ipKnowledgeDTO;
    final LottieDrawable mLottieDrawable = new LottieDrawable();
    /**
     * Loading overlay, visible from doRecommendRequest until its response is handled on the UI
     * thread.
     */
    private View mLoadingView;

    private PermissionCompat.PermissionRequestHelper mAlertHandler;
    private PermissionCompat.PermissionCallbackHelper mRequestHandler;

    /**
     * Set to true by any non-null response to the knowledge-see request, whether or not it
     * succeeded; read through isNeedRefresh.
     */
    private boolean isNeedRefresh = false;

    public static ChildAiPartnerWikiFragment newInstance() {
        return new ChildAiPartnerWikiFragment();
    }

    /**
     * Registers the parser config in the constructor, so the page context already holds it before
     * any lifecycle method runs.
     */
    public ChildAiPartnerWikiFragment() {
        initConfigManager();
    }

    @Override
    protected void initConfigManager() {
        mConfigManager = makeConfigManager();
        setupConfigManager(mConfigManager);
    }

    /**
     * Adds one basic parser at slot 0 of parser groups 0 to 3, covering the model, module,
     * component and item levels in that order.
     */
    public static ConfigManager2 makeConfigManager() {
        ConfigManager2 configManager = new ConfigManager2();
        configManager.getParserGroup(0).addParser(0, new BasicModelParser());
        configManager.getParserGroup(1).addParser(0, new BasicModuleParser());
        configManager.getParserGroup(2).addParser(0, new BasicComponentParser());
        configManager.getParserGroup(3).addParser(0, new BasicItemParser());
        return configManager;
    }

    protected void setupConfigManager(ConfigManager2 configManager) {
        getPageContext().setPageName(getPageName());

        configManager.setPathConfig("component_config_file", "android.resource" + getConfigPath());
        getPageContext().setConfigManager(configManager);
    }

    @Override
    protected String getConfigPath() {
        return "://nodepage/raw/aipartner_component_config";
    }

    @Override
    protected IContainer initPageContainer(PageContext pageContext) {
        // Creates the container only on the first call, so later calls return the same instance.
        // Registering this fragment as content response receiver is what routes replies to
        // onContentResponse.
        if (childAiPageContainer == null) {
            pageContext.setPageName(getPageName());
            childAiPageContainer = new ChatPageContainer<>(pageContext);
            childAiPageContainer.setContentResponse(this);

        }
        return childAiPageContainer;
    }

    @Override
    public void initPageLoader() {
        // Depends on initPageContainer having run first. The loader reports back to this fragment
        // and is attached to the same container.
        loader = new ChildAiPartnerPageLoader(childAiPageContainer);
        loader.setCallBack(this);

        childAiPageContainer.setPageLoader(loader);
    }

    @Override
    public void updatePvStatics() {
        //do nothing
    }

    @Override
    public void initRecycleViewSettings() {
        //do nothing
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Turns off the inherited page state manager; load errors are shown through this
        // fragment's own YKPageErrorView instead.
        if (getPageStateManager() != null) {
            getPageStateManager().setEnabled(false);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_wiki_chat;
    }

    @Override
    public void initPageStateManager(View rootView) {
        super.initPageStateManager(rootView);
    }

    /**
     * Stops the running chat before resetting the load manager. It does nothing when no container
     * has been built yet.
     */
    public void resetPage() {
        if (childAiPageContainer == null) {
            return;
        }
        childAiPageContainer.stopChat();
        if (childAiPageContainer.getLoadManager() != null) {
            childAiPageContainer.getLoadManager().reset();
        }
    }

    /**
     * 请求服务端
     */
    @Override
    protected RequestBuilder getRequestBuilder() {
        return ChildAiPartnerRequestBuilder.getInstance();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with unregister in onDestroy; the helper stays bound to the hosting activity for
        // the fragment's whole life.
        volumeCheckHelper = new VolumeCheckHelper();
        volumeCheckHelper.register(getActivity());

        Bundle bundle = getArguments();
        if (bundle != null) {
            ipKnowledgeDTO = (HomeDetailDto.IPKnowledgeDTO) bundle.getSerializable("ipKnowledgeDTO");
            ipResourceDTO = (HomeDetailDto.IPResourceDTO) bundle.getSerializable("ipResourceDTO");
            ChatPageInfoValue chatPageInfoValue = (ChatPageInfoValue) bundle.getSerializable("pageChatInfo");
            // Works on a clone of the argument object, so setting the real page name does not
            // touch the object stored in the arguments.
            try {
                ChatPageInfoValue pageInfo = (ChatPageInfoValue)chatPageInfoValue.clone();
                pageInfo.setRealPageName(getPageName());
                childAiPageContainer.setPageInfo(pageInfo);
            } catch (Throwable e) {
                e.printStackTrace();
            }

        }


        childAiPageContainer.setChainInfo("chatsearch", getPageName(), "chatsearch");
        // 需要在这里进行拦截 获取所有的参数
        UrlParser.UrlEntity pageUrlEntity = (UrlParser.UrlEntity)getPageContext().getBaseContext().getConcurrentMap().get("pageURIEntity");
        if (pageUrlEntity != null) {
            childAiPageContainer.getPageInfo().updateExtraParams(pageUrlEntity.params);
        }

        // Binds the shared VoicePlayer to this page's context; onResume binds it again each time
        // the page returns.
        VoicePlayer.getInstance().init();
        VoicePlayer.getInstance().setPageContext(childAiPageContainer.getPageContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Marks the page as loaded right away. The real loading state is shown by mLoadingView
        // inside doRecommendRequest.
        getPageStateManager().setState(State.SUCCESS);
        // initView must run before doRecommendRequest, because that request's callbacks touch the
        // views it looks up.
        this.initView();
        doRecommendRequest();
        HashMap<String, Object> paramsMap = new HashMap<>();
        // Reports that this knowledge item was viewed. ipKnowledgeDTO is read here without a null
        // check, so the ipKnowledgeDTO argument is required.
        paramsMap.put("knowledgeKey", ipKnowledgeDTO.knowledgeKey);
        MtopRequestClient.getInstance().doKnowledgeSeeRequest(paramsMap, new Callback() {
            @Override
            public void onResponse(IResponse iResponse) {
                if (iResponse != null) {
                    isNeedRefresh = true;
                    LogUtils2.logErrorTagged(TAG, "iResponse:" + iResponse.isSuccess());
                }
            }
        });
    }

    /**
     * Set in onPause and consumed once in onResume, which then sends an empty question to pick the
     * lesson up again.
     */
    private boolean isPaused;

    @Override
    public void onPause() {
        super.onPause();
        // Pausing clears the dialog box, restarts the chat if a request is active, and returns the
        // character to BREATH when role resources exist.
        isPaused = true;
        resetAccsState();
        if (ipResourceDTO != null) {
            dealLottieView(ChatLottieRoleView.RoleState.BREATH);
        }
    }

    /**
     * Empties the dialog box, then calls startChat only while the state dispatcher reports an
     * active request. Both onPause and startVoice call this before anything else so a half-shown
     * answer is dropped.
     */
    private void resetAccsState() {
        chatRoleStateManager.clearContent();
        if (childAiPageContainer.getLoadManager().getStateDispatcher().isActive()) {
            childAiPageContainer.startChat();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes initView's keep-screen-on, clears the voice view and the current voice, pauses
        // container timers, and releases the volume helper registered in onCreate.
        mRootView.setKeepScreenOn(false);
        if (chatVoiceView != null) {
            chatVoiceView.doClear();
        }
        VoicePlayer.getInstance().clearCurrentVoice();
        childAiPageContainer.pauseTimers();
        volumeCheckHelper.unregister();
    }

    /**
     * Builds the error view only once, with white text, full width and constraints to both parent
     * top and bottom. Later calls only make the existing view visible again.
     */
    private View initErrorEmptyView() {
        if (mErrorEmptyView == null) {
            mErrorEmptyView = new YKPageErrorView(getContext());
            TextView tv = mErrorEmptyView.findViewById(R.id.error_text);
            if (tv != null) {
                tv.setTextColor(Color.WHITE);
            }
            mErrorEmptyView.setFocusable(true);
            mErrorEmptyView.setFocusableInTouchMode(true);
            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            mErrorEmptyView.setLayoutParams(params);
            mRootView.addView(mErrorEmptyView);
        } else {
            mErrorEmptyView.setVisibility(View.VISIBLE);
        }
        return mErrorEmptyView;
    }

    public void showErrorEmptyView(int errorType) {
        this.initErrorEmptyView();
        if (mErrorEmptyView != null) {

            // A login error always shows the login prompt. Any other type shows a no-network text
            // when hasInternet is false, and a retry text otherwise.
            if (errorType == LOGIN_ERROR) {
                mErrorEmptyView.setErrorText("您还没有登录，请先登录", 1);
            } else {
                if (!AiPartnerUtils.hasInternet()) {
                    mErrorEmptyView.setErrorText("您还没有连接网络哟", 1);
                } else {
                    mErrorEmptyView.setErrorText("初始化失败，请重试", 2);
                }
            }
            // Refresh reruns only doRecommendRequest; the knowledge-see request from onViewCreated
            // is not repeated.
            mErrorEmptyView.setOnRefreshClickListener(new YKPageErrorView.OnRefreshClickListener() {
                @Override
                public void clickRefresh(int ordinal) {
                    doRecommendRequest();
                }
            });
        }
    }

    public void hideErrorEmptyView() {
        if (mErrorEmptyView != null) {
            mErrorEmptyView.hideView();
        }
    }

    /*
     * 数据初始化
     * */
    private void initView() {

        // Keeps the screen on while this page is shown; onDestroy switches it off again.
        mRootView.setKeepScreenOn(true);

        this.chatLottieRoleView = (ChatLottieRoleView) mRootView.findViewById(R.id.child_role_iv);
        mLoadingView = mRootView.findViewById(R.id.loading_view);
        this.chatLottieRoleView.setIRoleStateListener(this);
        // Binds the character to the role resources and hands it this fragment as its role-state
        // listener, so it asks isCanChangeRoleState before changing state.
        this.chatLottieRoleView.setData(ipResourceDTO, null);
        mIvChatVoiceLottiePassivity = mRootView.findViewById(R.id.iv_chat_voice_lottie_passivity);
        // The guide is decided before the character is set to BREATH, so a first-time user sees
        // the voice hint on entry.
        showGuideView();
        this.dealLottieView(ChatLottieRoleView.RoleState.BREATH);
        TrackUtils.setTrackerTagWithSpm(chatLottieRoleView, "a2h05.28793474", "a2h05.28793474.IP.click");
        mBgView = (DraggableImageView) mRootView.findViewById(R.id.img_wiki_bg);
        mVoiceLayout = mRootView.findViewById(R.id.child_voice_layout);
        mChildAiParternerSeachResultView = (ChildAiPartnerKnowlegeResultView) mRootView.findViewById(R.id.child_role_search_result);
        mChildAiParternerSeachResultView.setISearchResultViewListener(this);
        mVoiceBtn = mRootView.findViewById(R.id.voice_icon);
        TrackUtils.setTrackerTagWithSpm(mVoiceBtn, "a2h05.28793474", "a2h05.28793474.baike.audio");
        chatVoiceView = (ChatVoiceView) mRootView.findViewById(R.id.voice_view);
        // Tapping the button stores "true" under the guide key, which stops showGuideView from
        // ever showing the hint again. It then hides the hint and opens voice input with content
        // type 0.
        mVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtils.setString(SP_CHILD_AI_CONFIG, SP_KEY_CHILD_AI_CONFIG_WIKI_GUIDE, "true");
                ViewUtils.hideView(mIvChatVoiceLottiePassivity);
                dealLottieView(ChatLottieRoleView.RoleState.BREATH);
                startVoice(0);

            }
        });

        /**
         * 初始化角色对话框内容
         */
        this.aiBoxView = (AIBoxView) mRootView.findViewById(R.id.child_role_chat_tv);
        aiBoxView.setAlignRight(true);
        // The controller wraps the dialog box and calls back into this fragment. It must exist
        // before onPause or any send, because resetAccsState and the send paths use it without
        // null checks.
        chatRoleStateManager = new AiBoxController(aiBoxView, this);

        View closeView = mRootView.findViewById(R.id.iv_chat_Close);
        ViewGroup.LayoutParams params = closeView.getLayoutParams();
        // With margin params, the close button is pushed below the status bar by setting its top
        // margin to the status bar height. Any other params are replaced with match-parent by
        // wrap-content margin params that have no top margin.
        if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
            int statusBarHeight = AiPartnerUtils.getStatusBarHeight(getContext());
            ((ViewGroup.MarginLayoutParams) params).topMargin = statusBarHeight;
        } else {
            //动态计算适配
            params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
        TrackUtils.setTrackerTagWithSpm(closeView, "a2h05.28793474", "a2h05.28793474.baike.fanhui");
        closeView.setLayoutParams(params);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭暂停页面
                if (getActivity() != null) {
                    getActivity().finish();
                }

            }
        });

        this.childAiPartnerRecommendResultView = (ChildAiPartnerRecommendResultView) mRootView.findViewById(R.id.wiki_recommend_view);

    }


    @Override
    public void showGuideView() {

        // Runs only while the guide flag is not "true". Removing any pending hide before posting a
        // new one means repeated calls leave exactly one 3000 ms timer.
        if (!hasShowGuide()) {
            ViewUtils.showView(mIvChatVoiceLottiePassivity);

            AiPartnerUtils.playLottieAnimation(mIvChatVoiceLottiePassivity.getContext(), "https://g.alicdn.com/eva-assets/67ebed6e7ae42c91f4fccd2f26a930ce/0.0.1/tmp/a9e4cc9/fc8836b5-e81c-4a49-9e11-929b012c2afc.zip", "childVoiceGuide.zip", mIvChatVoiceLottiePassivity);
            childAiPageContainer.getPageContext().getUIHandler().removeCallbacks(hideVoiceGuideViewRunnable);
            childAiPageContainer.getPageContext().getUIHandler().postDelayed(hideVoiceGuideViewRunnable, 3000);

        }

    }

    /**
     * The default "false" makes the check fail until the voice button stores "true"; any other
     * stored value also counts as not shown.
     */
    private boolean hasShowGuide() {
        String needShow = PreferenceUtils.getString(SP_CHILD_AI_CONFIG, SP_KEY_CHILD_AI_CONFIG_WIKI_GUIDE, "false");
        if ("true".equals(needShow)) {
            return true;
        }
        return false;

    }


    /**
     * Records the type and clears the current answer first. It then captures the teaching message
     * index before the permission prompt or the voice view can change what VoicePlayer holds.
     */
    private void startVoice(int msgContentType) {
        this.msgContentType = msgContentType;
        resetAccsState();
        JSONObject voiceJson = VoicePlayer.getInstance().getCurrentVoice();
        message_seq_index = JsonUtils.getString3(voiceJson, "extraData.extInfo.teach_info.teach_msg_seq_index");
        requestPermission();

    }

    /**
     * Posted on the page UI handler by showGuideView and cancelled by showVoiceView, so the hint
     * never hides itself while voice input is open.
     */
    Runnable hideVoiceGuideViewRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtils.hideView(mIvChatVoiceLottiePassivity);
        }
    };

    /**
     * Only the status string child_ai_status_playing switches the character to TALK. Any other
     * non-null status returns it to BREATH, and a null event or null data is ignored.
     */
    @Subscribe(eventType = "chat_page_key_media_status", threadMode = ThreadMode.MAIN)
    public void onMediaStatusChange(Event event) {
        if (event == null || event.data == null) {
            return;
        }
        String status = String.valueOf(event.data);
        switch (status) {
            case "child_ai_status_playing":
                dealLottieView(ChatLottieRoleView.RoleState.TALK);
                break;
            default:
                dealLottieView(ChatLottieRoleView.RoleState.BREATH);
                break;
        }
    }

    /**
     * 监听消息的状态 发生改变
     */
    @Subscribe(eventType = "chat_load_state_change", threadMode = ThreadMode.MAIN)
    public void onChatStateChange(Event event) {
        // Ignores events whose data is not a JSONObject or lacks a state key. Otherwise, states 0
        // and 2 hide the error view, 3 shows the init error, 10 reports exposure, and 12, 21 and
        // 22 bring back the voice button and guide while hiding the voice view.
        if (!(event.data instanceof JSONObject)) {
            return;
        }

        JSONObject data = (JSONObject) event.data;
        if (!data.containsKey("state")) {
            return;
        }

        int chatLoadState = data.getIntValue("state");

        switch (chatLoadState) {
            case 0:
            case 2:
                hideErrorEmptyView();
                break;
            case 3:
                showErrorEmptyView(INIT_ERROR);
                break;
            // 初始化构造界面完成
            case 10:
                ChatPageTracker.reportOpenContext(getContext(), "default_exposure_only", getChatPageInfo());
                break;
            case 12:
            case 21:
            case 22:
                ViewUtils.showView(mVoiceBtn);
                showGuideView();
                chatVoiceView.hideView();
                break;
            case 32:
            case 33:
                childAiPageContainer.getPageInfo().getSessionStep();
                break;
            default:
                break;
        }
    }

    /**
     * Reached only through doSendMessage, which has already checked that no request is active.
     */
    private void sendMessage(String message, Map<String, Object> extraData) {
        childAiPageContainer.validateInput(message);
        childAiPageContainer.sendMessage(message, extraData);
    }

    @Override
    public ChatPageInfoValue getChatPageInfo() {
        return childAiPageContainer.getPageInfo();
    }

    /**
     * 错误文本重发
     */
    @Override
    public void doMessageResend() {
        // Refuses with a toast while a request is active. Otherwise it resends the last sent text
        // with the extra params saved with it, marking the step as a resend; an empty saved text
        // sends nothing.
        if (childAiPageContainer.getLoadManager().getStateDispatcher().isActive()) {
            ToastUtils.showToast(AppInfoProvider2.getAppContext(), "正在思考中, 请稍后问我");
            return;
        }
        // 判断当前的chatTextContent
        if (TextUtils.isEmpty(childAiPageContainer.getPageInfo().getCurrentSendMessage())) {
            return;
        }
        String chatTextContent = childAiPageContainer.getPageInfo().getCurrentSendMessage();
        if (TextUtils.isEmpty(chatTextContent)) {
            return;
        }
        changeSessionStep(ChatPageInfoValue.STEP_RESEND_MESSAGE);
        childAiPageContainer.sendMessage(chatTextContent, childAiPageContainer.getPageInfo().getCurrentSendExtraParams());
    }

    /**
     * Stores the step on the page info. doSendMessage sets STEP_SEND_MESSAGE and doMessageResend
     * sets STEP_RESEND_MESSAGE just before their sends.
     */
    private void changeSessionStep(int sessionStep) {
        if (sessionStep == ChatPageInfoValue.STEP_STOP_MESSAGE) {
        }
        childAiPageContainer.getPageInfo().setSessionStep(sessionStep);
    }


    /**
     * 实在用户直接点击猜问消息发送消息的
     *
     * @param message 消息内容不能为空
     */
    @Override
    public boolean doRecommendMessageSend(String message) {
        // Empty or null text returns false without sending. Other text takes the same guarded path
        // as doSendMessage, so the result is false while a request is active.
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        return doSendMessage(message);

    }

    @Override
    public void onInitDataLoaded(ChatPageInfoValue chatPageInfoValue) {

    }

    @Override
    public boolean doErrorMessageResend(String message, boolean isPreMessageRequest) {
        // Checks the active state itself before calling doSendMessage, so the stop-context report
        // only runs when the message is actually handed to the container.
        if (childAiPageContainer.getLoadManager().getStateDispatcher().isActive()) {
            ToastUtils.showToast(AppInfoProvider2.getAppContext(), "正在思考中, 请稍后问我");
            return false;
        }

        this.doSendMessage(message);

        ChatPageTracker.reportStopContext(getActivity(), "default_click_only", getChatPageInfo());
        return true;
    }

    /**
     * 用于app内部请求发送消息的
     */
    @Override
    public boolean doSendMessage(String message) {
        // Sends without extra data; the message then carries no content type or teach info of its
        // own.
        return doSendMessage(message, null);
    }

    /**
     * 用于app内部请求发送消息的
     */
    @Override
    public boolean doSendMessage(String message, Map<String, Object> extraData) {
        // Single gate for all sends. While a request is active it shows the thinking toast and
        // returns false; otherwise it marks the send step and forwards the text.
        if (childAiPageContainer.getLoadManager().getStateDispatcher().isActive()) {
            ToastUtils.showToast(AppInfoProvider2.getAppContext(), "正在思考中, 请稍后问我");
            return false;
        }
        this.changeSessionStep(ChatPageInfoValue.STEP_SEND_MESSAGE);
        this.sendMessage(message, extraData);
        return true;
    }

    private void requestPermission() {
        // Asks only for RECORD_AUDIO. When it is missing, a grant opens the voice view and a
        // denial leaves the page as it is; when already held, the voice view opens at once.
        String[] permissions = {Manifest.permission.RECORD_AUDIO};
        if (!PermissionCompat.hasAllPermissions(getContext(), permissions)) {
            RuntimePermissionRequest.Builder builder = RuntimePermissionRequest.getBuilder(getContext(), permissions);
            builder.setRationale(PermissionRationale.buildMessage(permissions, ""));
            builder.setShowRationale(true);
            builder.setBizName("UserProfile_camera");
            builder.setTaskOnPermissionDenied(new Runnable() {
                @Override
                public void run() {

                }
            });
            builder.setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    showVoiceView();
                }
            });
            builder.execute();
        } else {
            showVoiceView();
        }
    }

    /**
     * Checks the active state again at the moment the voice UI would open, because it can be
     * reached after a permission prompt. It then cancels the pending guide hide and swaps the
     * button for the voice view.
     */
    private void showVoiceView() {
        if (childAiPageContainer.getLoadManager().getStateDispatcher().isActive()) {
            ToastUtils.showToast(AppInfoProvider2.getAppContext(), "正在思考中, 请稍后问我");
            return;
        }
        childAiPageContainer.getPageContext().getUIHandler().removeCallbacks(hideVoiceGuideViewRunnable);
        ViewUtils.hideViews(mVoiceBtn, mIvChatVoiceLottiePassivity);
        chatVoiceView.setChatVoiceListener(new ChatVoiceView.ChatVoiceListener() {
            @Override
            public boolean doSendMessage(String id, String voiceContent) {
                if (childAiPageContainer.getLoadManager().getStateDispatcher().isActive()) {
                    ToastUtils.showToast(AppInfoProvider2.getAppContext(), "正在思考中, 请稍后问我");
                    return false;
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("arg1", "a2h05.28793474");
                map.put("spm", "a2h05.28793474.audio.contentbaike");
                JSONObject obj = new JSONObject();
                obj.put("content", "2-" + voiceContent);
                map.put("track_info", obj.toJSONString());
                AnalyticsProviderProxy.utCustomEvent("Page_aigrowuppartner_baike", 19999, "", "", "", map);
                chatVoiceView.doStopVoice();
                chatRoleStateManager.waiting();
                sendQuestionMsg(voiceContent);
                return true;
            }

            @Override
            public boolean onFail() {
                resetAccsState();
                ViewUtils.showView(mVoiceBtn);
                showGuideView();
                chatVoiceView.hideView();
                return false;
            }
        });
        chatVoiceView.showView("chat_voice_accs");
    }

    /**
     * Builds a content-type 130 message. For knowledgeKey k1 and index 5, extInfo becomes the
     * string {"teach_info":{"teach_id":"k1","broke_message_id":"5"}}. Without ipKnowledgeDTO, no
     * extInfo is added, and the error-context report runs whether or not the send was accepted.
     */
    private void sendQuestionMsg(String voiceContent) {
        chatRoleStateManager.waiting();
        Map<String, Object> extraData = new HashMap<>();
        extraData.put("msgContentType", 130);
        JSONObject extInfo = new JSONObject();
        JSONObject teachInfo = new JSONObject();
        if (ipKnowledgeDTO != null) {
            teachInfo.put("teach_id", ipKnowledgeDTO.knowledgeKey);
            teachInfo.put("broke_message_id", message_seq_index);
            extInfo.put("teach_info", teachInfo);
            extraData.put("extInfo", extInfo.toJSONString());
        }
        doSendMessage(voiceContent, extraData);
        ChatPageTracker.reportErrorContext(getContext(), "default_click_only", getChatPageInfo());
    }


    /**
     * All character state changes go through here; the view itself then consults
     * isCanChangeRoleState.
     */
    private void dealLottieView(ChatLottieRoleView.RoleState state) {
        this.chatLottieRoleView.setState(state);
    }


    /**
     * 返回的内容 chatMessageInfo
     */
    @Override
    public void onContentResponse(JSONObject data) {
        // Drops replies while the fragment is not visible or data is null. Only page content types
        // 110 (opening lesson) and 130 (question) are handled, on the UI thread. teach_material
        // and teach_answer feed the controller and trigger a volume check; teach_end loads the
        // detail panel. Other message types are ignored.
        if (!this.isFragmentVisible() || (null == data)) {
            return;
        }
        int contentType = this.childAiPageContainer.getPageInfo().getMsgContentType();
        //推荐问题 或者回答问题
        if (contentType == 110 || contentType == 130) {
            childAiPageContainer.getPageContext().runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    String messageType = JsonUtils.getString3(data, "extraData.messageType");
                    if ("teach_material".equals(messageType) || "teach_answer".equals(messageType)) {
                        chatRoleStateManager.onVoiceReceived(data);
                        volumeCheckHelper.checkVolume();
                    } else if ("teach_end".equals(messageType)) {
                        // 收到teach_end 表示播放结束
                        if (ipKnowledgeDTO != null) {
                            chatRoleStateManager.clearContent();
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("ipKnowledgeShowId", ipKnowledgeDTO.showId);

                            // Uses the same detail endpoint as doRecommendRequest, but keyed by
                            // ipKnowledgeShowId rather than ipKnowledgeScgId, and fills the
                            // knowledge result panel instead of the recommend panel.
                            MtopRequestClient.getInstance().doKnowledgeDetailRequest(params, new Callback() {
                                @Override
                                public void onResponse(IResponse iResponse) {
                                    if (iResponse != null && iResponse.isSuccess()) {
                                        mChildAiParternerSeachResultView.setData(iResponse, childAiPageContainer.getPageContext());
                                    }
                                }
                            });

                        }

                    }
                }
            });
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Binds VoicePlayer to this page again on every resume. Only a resume that follows onPause
        // re-reads the message index and sends an empty content-type 130 question carrying it.
        VoicePlayer.getInstance().setPageContext(childAiPageContainer.getPageContext());
        if (isPaused) {
            isPaused = false;
            JSONObject voiceJson = VoicePlayer.getInstance().getCurrentVoice();
            message_seq_index = JsonUtils.getString3(voiceJson, "extraData.extInfo.teach_info.teach_msg_seq_index");
            sendQuestionMsg("");
        }
    }

    @Override
    public void onCloseViewClick() {
        //隐藏
        ViewUtils.hideView(mChildAiParternerSeachResultView);
    }

    @Override
    public void onResultViewShow() {
        ViewUtils.showView(mChildAiParternerSeachResultView);
        ViewUtils.hideView(aiBoxView);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean isCanChangeRoleState() {
        // The character may change state only while the voice input view is not visible and
        // VoicePlayer is not active.
        return chatVoiceView.getVisibility() != View.VISIBLE && !VoicePlayer.getInstance().isActive();
    }

    @Override
    public AiBoxController getChatRoleStateManager() {
        return chatRoleStateManager;
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    private void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }

    }

    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }


    /**
     * Needs ipKnowledgeDTO, whose scgId is read without a null check. On success, the recommend
     * panel is filled and the rest runs on the UI thread via mRootView.post. On failure, loading
     * is hidden and the voice controls are lifted.
     */
    private void doRecommendRequest() {
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        params.put("ipKnowledgeScgId", ipKnowledgeDTO.scgId);
        MtopRequestClient.getInstance().doKnowledgeDetailRequest(params, new Callback() {
            @Override
            public void onResponse(IResponse iResponse) {
                if (iResponse != null && iResponse.isSuccess()) {
                    childAiPartnerRecommendResultView.setData(iResponse, childAiPageContainer.getPageContext());
                    mRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            if (ipKnowledgeDTO != null) {
                                // The success listener is set before the URL, so auto scrolling
                                // starts only after the background image has loaded.
                                mBgView.succListener(new IPhenixListener<PhenixSuccessEvent>() {
                                    @Override
                                    public boolean onHappen(PhenixSuccessEvent phenixSuccessEvent) {
                                        return onBgImageSuccess(phenixSuccessEvent);
                                    }

                                    public boolean onBgImageSuccess(PhenixSuccessEvent event) {
                                        //背景图加载成功后在开始动画滚动
                                        mBgView.startAutoScroll();
                                        return false;
                                    }
                                });
                                mBgView.setImageUrl(ipKnowledgeDTO.topicImage);

                            }
                            // Puts the character into waiting, then sends the opening content-type
                            // 110 message that carries only teach_id. onContentResponse accepts
                            // the replies to it.
                            chatRoleStateManager.waiting();
                            Map<String, Object> extraData = new HashMap<>();
                            extraData.put("msgContentType", 110);
                            JSONObject extInfo = new JSONObject();
                            JSONObject teachInfo = new JSONObject();
                            if (ipKnowledgeDTO != null) {
                                teachInfo.put("teach_id", ipKnowledgeDTO.knowledgeKey);
                                extInfo.put("teach_info", teachInfo);
                                extraData.put("extInfo", extInfo.toJSONString());
                            }

                            // The fixed text "message" is the body; the request is identified by
                            // msgContentType 110 and the teach info. Like any send, it is dropped
                            // with a toast if a request is already active.
                            doSendMessage("message", extraData);
                        }
                    });

                } else {
                    mRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            setLoadFailParams(mVoiceBtn, mIvChatVoiceLottiePassivity);
                        }
                    });
                }
            }
        });
    }

    /**
     * Each view must carry MarginLayoutParams, since the cast is unchecked. The bottom margin
     * becomes 70 dp in pixels; for example, at density 3 dip2px gives 210 px.
     */
    private void setLoadFailParams(View... arr) {
        for (View v : arr) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            layoutParams.bottomMargin = TokenUtils.dip2px(mRootView.getContext(), 70f);
            v.setLayoutParams(layoutParams);
        }
    }


    @Override
    protected String getPageName() {
        // The same name is used for the page context, the page info's real page name and the
        // container's chain info.
        return "page_aigrowuppartner_baike";
    }

}
