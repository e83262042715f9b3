/*
 * Runs a child-oriented AI companion home screen on the generic page framework. A chat page
 * container and its loader fetch an IP list, then the home detail of the chosen IP, then open a
 * chat session for that IP's role, and each stage comes back through onChatStateChange as a
 * numeric load state. That handler drives the loading, error, detail and voice-control views.
 * onContentResponse feeds streamed or search replies into the shared AI box controller and the
 * search result view. Voice input goes from the voice button through the record-audio permission
 * to the voice view, whose listener routes keywords to the cartoon sheet or a knowledge page, or
 * sends the text as a chat message. Fields such as msgContentType, isPartialRefresh, isLogin and
 * isRequestSearchResult carry state between these paths, and the root layout's idle timer is
 * started and stopped around the lifecycle, dialogs and session ends.
 */
package com.youku.aipartner.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.responsive.util.ResponsiveUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.taobao.android.nav.Nav;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.aipartner.adapter.ChildAiEnterAdapter;
import com.youku.aipartner.builder.ChildAiPartnerRequestBuilder;
import com.youku.aipartner.chat.ChatPageContainer;
import com.youku.aipartner.component.bottomsheet.BottomSheetView;
import com.youku.aipartner.component.box.AIBoxView;
import com.youku.aipartner.dto.ChatPageInfoValue;
import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.dto.IpListDto;
import com.youku.aipartner.listener.IAccsContentResponse;
import com.youku.aipartner.listener.IChooseClickListener;
import com.youku.aipartner.listener.IChooseItemClickListener;
import com.youku.aipartner.listener.IHomeBtnClickListener;
import com.youku.aipartner.listener.IHomeTopBtnClickListener;
import com.youku.aipartner.listener.IRoleStateListener;
import com.youku.aipartner.listener.IVoicePlayListener;
import com.youku.aipartner.loader.ChildAiPartnerPageLoader;
import com.youku.aipartner.loader.IChildAiPartnerPageManageBridge;
import com.youku.aipartner.loader.MtopRequestClient;
import com.youku.aipartner.utils.AiBoxController;
import com.youku.aipartner.utils.AiPartnerUtils;
import com.youku.aipartner.utils.ChatPageTracker;
import com.youku.aipartner.utils.GuideUtils;
import com.youku.aipartner.utils.TrackUtils;
import com.youku.aipartner.utils.VoicePlayer;
import com.youku.aipartner.utils.VolumeCheckHelper;
import com.youku.aipartner.widget.ChatLottieRoleView;
import com.youku.aipartner.widget.ChatVoiceView;
import com.youku.aipartner.widget.ChildAiPartnerEncyclopediaEnterLayout;
import com.youku.aipartner.widget.ChildAiPartnerSearchResultView;
import com.youku.aipartner.widget.ChildChooseEnterLayout;
import com.youku.aipartner.widget.ChildRootLayout;
import com.youku.aipartner.widget.PreferenceUtils;
import com.youku.arch.RequestBuilder;
import com.youku.arch.io.Callback;
import com.youku.arch.io.IResponse;
import com.youku.arch.page.state.State;
import com.youku.arch.pom.base.ReportExtend;
import com.youku.arch.preload.util.UrlParser;
import com.youku.arch.util.LogUtils2;
import com.youku.arch.util.ReportDelegate;
import com.youku.arch.util.ViewUtils;
import com.youku.arch.v2.IContainer;
import com.youku.arch.v2.core.ConfigManager2;
import com.youku.arch.v2.core.Node;
import com.youku.arch.v2.core.PageContext;
import com.youku.arch.v2.page.GenericFragment;
import com.youku.arch.v2.parser.component.BasicComponentParser;
import com.youku.arch.v2.parser.item.BasicItemParser;
import com.youku.arch.v2.parser.model.BasicModelParser;
import com.youku.arch.v2.parser.module.BasicModuleParser;
import com.youku.arch.v2.pom.property.Action;
import com.youku.arch.v2.view.AbsPresenter;
import com.youku.arch.v2.view.WrappedLinearLayoutManager;
import com.youku.basic.net.ResponseDataHelper;
import com.youku.basic.util.ActionUtils;
import com.youku.css.value.ColorParser;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.youku.analytics.AnalyticsProviderProxy;
import com.youku.resource.utils.JsonUtils;
import com.youku.resource.utils.ResourceConfigManager;
import com.youku.resource.widget.YKLoading;
import com.youku.resource.widget.YKPageErrorView;
import com.youku.resource.widget.YKTextView;
import com.youku.resource.widget.YkStyledDialog;
import com.youku.runtimepermission.PermissionCompat;
import com.youku.runtimepermission.PermissionRationale;
import com.youku.usercenter.passport.api.IPassportListener;
import com.youku.usercenter.passport.api.Passport;
import com.youku.utils.ToastUtils;
import com.dalroria.android.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class ChildAiPartnerHomeFragment extends GenericFragment implements IAccsContentResponse, IChooseClickListener, IChooseItemClickListener, IHomeBtnClickListener, IHomeTopBtnClickListener, IRoleStateListener, IChildAiPartnerPageManageBridge, ChildAiPartnerSearchResultView.ISearchResultViewListener, ChildRootLayout.IOnIdleTaskListener {
    public static final String FINGER_GUIDE_LOTTIE = "";
    public static final int INIT_ERROR = 0;
    /**
     * Preference keys. The two date keys hold yyyy-MM-dd strings written through getCurrentDate,
     * so two values from the same day compare equal as plain strings.
     */
    private static final String LAST_PLAYED_DATE = "last_played_date";
    private static final String LAST_SHOWN_DATE = "last_shown_date";
    public static final int LOGIN_ERROR = 1;
    private static final String PREF_NAME = "dialog_preferences";
    /**
     * Preference file shared by the guide flag, the protocol-sign flag and the date entries. Every
     * value is stored as a string, and the boolean-like flags count as set only when they equal
     * the literal "true".
     */
    public static final String SP_CHILD_AI_CONFIG = "child_ai_config";
    public static final String SP_KEY_CHILD_AI_CONFIG_DAY = "child_ai_config_day";
    public static final String SP_KEY_CHILD_AI_CONFIG_GUIDE = "child_ai_config_guide";
    public static final String SP_KEY_CHILD_AI_CONFIG_SIGN = "child_ai_config_sign";
    private static final String TAG = "ChildAiPartnerHomeFragment";
    public static final String TV_URL = "https://cdn.example/prod/upload/c401d2f852144ddea08488c685fa89c8.webp.png";
    public static final String VOICE_GUIDE_LOTTIE = "";
    /**
     * Preference key that updateLastShownDate writes with the same current-date string it stores
     * under last_shown_date.
     */
    private static final String isFirstTime = "first_time_show";
    private AIBoxView aiBoxView;
    BottomSheetView bottomSheetView;
    private ChatLottieRoleView chatLottieRoleView;
    /**
     * AI box controller, created once in initView around aiBoxView. The role view and the choose
     * dialog get this same instance, so guide playback, the waiting state and streamed reply
     * content all pass through it. onDestroy releases it.
     */
    private AiBoxController chatRoleStateManager;
    private ChatVoiceView chatVoiceView;
    /**
     * Non-null only while a choose dialog created by onChooseClick exists; onChooseDialogDismiss
     * clears it. onMediaStatusChange reads it so that it does not restart the idle timer while the
     * dialog is on screen.
     */
    private ChildAiChooseDialogFragment childAiChooseDialogFragment;
    private ChatPageContainer childAiPageContainer;
    private ChildAiPartnerEncyclopediaEnterLayout childAiPartnerEncyclopediaEnterLayout;
    private ChildChooseEnterLayout chooseEnterView;
    /**
     * First entry of the latest IP list response. getVoiceUrl matches topic guides against its
     * ipKey, while ipResourceDTO follows the IP whose home detail was loaded last.
     */
    private HomeDetailDto.IPResourceDTO currentTempIpResourceDTO;
    /**
     * Result of the last successful home detail load, stored on state 6. onSearchItemClick and
     * onEncyclopediaItemClick read its topic guide list directly, so they expect a state 6 event
     * to have arrived before they run.
     */
    private HomeDetailDto.HomeDetailResult homeDetailResult;
    private HomeDetailDto.IPCartoonBubbleDTO ipCartoonBubbleDTO;
    private List<HomeDetailDto.IpFunctionIconDTO> ipFunctionIconList;
    private List<HomeDetailDto.IPKnowledgeDTO> ipKnowledgeList;
    private IpListDto.IpListResultItem ipListResultItem;
    private HomeDetailDto.IPResourceDTO ipResourceDTO;
    /**
     * IP choices handed to the choose dialog. onConfirmClick moves the confirmed IP to index 0, so
     * the list order reflects the most recent pick.
     */
    private List<HomeDetailDto.IPResourceDTO> ipResourceList;
    private List<HomeDetailDto.IPTopicGuideDTO> ipTopicGuideList;
    /**
     * Set by showDetailView from the function icon list; showChooseEnterLayout reads it.
     */
    private boolean isCanShowChooseLayout;
    /**
     * Set by the history response handling: true once the history entry has been bound and shown,
     * false when the response carries no matching history node.
     */
    private boolean isCanShowHistoryLayout;
    private ChildAiPartnerPageLoader loader;
    private Activity mActivity;
    private TUrlImageView mBgView;
    private YKTextView mChatFeedBackTv;
    private View mChatTitleView;
    private ChildAiPartnerSearchResultView mChildAiPartnerSearchResultView;
    private RecyclerView mEnterRv;
    private LottieAnimationView mGuideView;
    private TUrlImageView mHistoryImg;
    private View mHistoryLayout;
    private String mIpKey;
    private LottieAnimationView mIvChatVoiceLottiePassivity;
    private View mLayerView;
    private YKLoading mLoadingView;
    private ChildRootLayout mRootView;
    View mTouchOutside;
    private View mVoiceBtn;
    private View mVoiceLayout;
    private VolumeCheckHelper volumeCheckHelper;
    private YkStyledDialog ykCommonDialog;
    /**
     * Guards the login callback. startLogin resets it to false, and onUserLogin sets it only once,
     * so a repeated login event does not trigger a second reload. State 6 also reads it, together
     * with Passport.isLogin, to decide whether to open the chat or ask for login.
     */
    private AtomicBoolean isLogin = new AtomicBoolean(false);
    private YKPageErrorView mErrorEmptyView = null;
    /**
     * Message mode for voice input: 0 by default, 101 after the search-cartoon guide has finished
     * playing. showVoiceView uses it to decide whether the search result view stays visible, and
     * it is sent with each voice message as the msgContentType extra. Voice failure, closing the
     * search result view and unknown idle guides put it back to 0.
     */
    private int msgContentType = 0;
    /**
     * True from the moment a search detail request starts until a successful response has been
     * bound. While it is true, onIdleTask plays no idle guide. A response that is not successful
     * leaves it true.
     */
    private boolean isRequestSearchResult = false;
    /**
     * Chooses between a full and a partial home detail refresh. doHomeDetailRequest with an ipKey
     * clears it and the no-argument overload sets it. Loading states 0 and 5 and showDetailView
     * hide or re-show views only when it is false.
     */
    private boolean isPartialRefresh = false;
    /**
     * showVoiceGuideView posts this 3000 ms ahead, and showVoiceView removes it. The passive voice
     * lottie therefore hides itself after three seconds unless voice input opened first, in which
     * case showVoiceView hides it directly.
     */
    Runnable hideVoiceGuideViewRunnable = new Runnable() {
        @Override
        public void run() {
            ViewUtils.hideView(mIvChatVoiceLottiePassivity);
        }
    };

    /**
     * The config manager is built in the constructor, so the page context has its parser groups
     * and config path before any framework lifecycle callback reads them.
     */
    public ChildAiPartnerHomeFragment() {
        initConfigManager();
    }

    public static ChildAiPartnerHomeFragment newInstance() {
        return new ChildAiPartnerHomeFragment();
    }

    @Override
    protected void initConfigManager() {
        this.mConfigManager = makeConfigManager();
        setupConfigManager(this.mConfigManager);
    }

    /**
     * Registers one basic parser at index 0 in each of the parser groups 0 to 3, in order model,
     * module, component and item. The method is static, so it builds a fresh manager without
     * touching any fragment state.
     */
    public static ConfigManager2 makeConfigManager() {
        ConfigManager2 configManager2 = new ConfigManager2();
        configManager2.getParserGroup(0).addParser(0, new BasicModelParser());
        configManager2.getParserGroup(1).addParser(0, new BasicModuleParser());
        configManager2.getParserGroup(2).addParser(0, new BasicComponentParser());
        configManager2.getParserGroup(3).addParser(0, new BasicItemParser());
        return configManager2;
    }

    protected void setupConfigManager(ConfigManager2 configManager2) {
        getPageContext().setPageName(getPageName());
        configManager2.setPathConfig("component_config_file", "android.resource" + getConfigPath());
        getPageContext().setConfigManager(configManager2);
    }

    /**
     * Creates the chat container lazily, so repeated calls return the same instance. The container
     * is told to deliver pushed content to onContentResponse on this fragment.
     */
    @Override
    protected IContainer initPageContainer(PageContext pageContext) {
        if (this.childAiPageContainer == null) {
            pageContext.setPageName(getPageName());
            this.childAiPageContainer = new ChatPageContainer<>(pageContext);
            this.childAiPageContainer.setContentResponse(this);
        }
        return this.childAiPageContainer;
    }

    /**
     * Needs childAiPageContainer to exist already. The loader reports back through this fragment
     * as its IChildAiPartnerPageManageBridge and is then installed as the container's page loader.
     */
    @Override
    public void initPageLoader() {
        this.loader = new ChildAiPartnerPageLoader(this.childAiPageContainer);
        this.loader.setCallBack(this);
        this.childAiPageContainer.setPageLoader(this.loader);
    }

    /**
     * Turns off the framework's state views, because loading and error UI come from mLoadingView
     * and mErrorEmptyView here. The activity reference kept for UI-thread hops is cleared again in
     * onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getPageStateManager() != null) {
            getPageStateManager().setStateViewEnabled(false);
        }
        if (context != null && (context instanceof Activity)) {
            this.mActivity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mActivity = null;
    }

    @Override
    public void onResponsiveLayout(Configuration configuration, int i, boolean isResponsive) {
        super.onResponsiveLayout(configuration, i, isResponsive);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_child_chat;
    }

    @Override
    public void initPageStateManager(View view) {
        super.initPageStateManager(view);
    }

    /**
     * First step of the load chain: pushes init params with an empty clientItem attribute. The
     * container answers with state 4 in onChatStateChange, which picks the first IP and calls
     * doHomeDetailRequest. The same call is used after login and from the error view's refresh
     * action.
     */
    public void doIpListRequest() {
        HashMap hashMap = new HashMap();
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("clientItem", "");
        hashMap.put("attributes", jSONObject.toJSONString());
        this.childAiPageContainer.updateInitParams(hashMap);
    }

    /**
     * Last step of the load chain: load params carrying the role id and name space 3 open the chat
     * for that role. It does nothing when the container has not been created yet.
     */
    public void doOpenRequest(long roleId) {
        HashMap hashMap = new HashMap();
        hashMap.put("roleId", Long.valueOf(roleId));
        hashMap.put("nameSpace", 3);
        ChatPageContainer chatPageContainer = this.childAiPageContainer;
        if (chatPageContainer != null) {
            chatPageContainer.updateLoadParams(hashMap);
        }
    }

    /**
     * Full home detail load for one IP. It clears isPartialRefresh, so loading state 0 or 5 shows
     * the spinner and hides the content views, and it stores ipKey for later partial refreshes.
     * The result comes back as state 6.
     */
    public void doHomeDetailRequest(String ipKey) {
        this.isPartialRefresh = false;
        this.mIpKey = ipKey;
        HashMap hashMap = new HashMap();
        hashMap.put("ipKey", ipKey);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("clientItem", "");
        hashMap.put("attributes", jSONObject.toJSONString());
        this.childAiPageContainer.updateSessionParams(hashMap);
    }

    /**
     * Partial reload of the current mIpKey. Setting isPartialRefresh keeps the visible views in
     * place while loading, and showDetailView then only rebinds data without re-showing views or
     * resetting the role animation.
     */
    public void doHomeDetailRequest() {
        this.isPartialRefresh = true;
        HashMap hashMap = new HashMap();
        hashMap.put("ipKey", this.mIpKey);
        JSONObject jSONObject = new JSONObject();
        jSONObject.put("clientItem", "");
        hashMap.put("attributes", jSONObject.toJSONString());
        this.childAiPageContainer.updateSessionParams(hashMap);
    }

    /**
     * Stops any running chat and resets the load manager when there is one. With no container yet
     * it returns without doing anything.
     */
    public void resetPage() {
        ChatPageContainer chatPageContainer = this.childAiPageContainer;
        if (chatPageContainer == null) {
            return;
        }
        chatPageContainer.stopChat();
        if (this.childAiPageContainer.getLoadManager() != null) {
            this.childAiPageContainer.getLoadManager().reset();
        }
    }

    /**
     * Reopens the chat for the IP loaded last. Before any home detail result exists, ipResourceDTO
     * is null and nothing is requested.
     */
    @Override
    public void doRequest() {
        HomeDetailDto.IPResourceDTO iPResourceDTO = this.ipResourceDTO;
        if (iPResourceDTO != null) {
            doOpenRequest(iPResourceDTO.roleId);
        }
    }

    @Override
    protected RequestBuilder getRequestBuilder() {
        return ChildAiPartnerRequestBuilder.getInstance();
    }

    /**
     * Runs after super.onCreate and dereferences childAiPageContainer directly, so the container
     * must already exist by then. The volume helper registered here is unregistered in onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        this.volumeCheckHelper = new VolumeCheckHelper();
        this.volumeCheckHelper.register(getActivity());
        this.childAiPageContainer.setChainInfo("chatsearch", getPageName(), "chatsearch");
        // When the page was opened with a parsed URI entity in the base context map, its query
        // params become extra params of the chat page info and travel with later requests.
        UrlParser.UrlEntity urlEntity = (UrlParser.UrlEntity) getPageContext().getBaseContext().getConcurrentMap().get("pageURIEntity");
        if (urlEntity != null) {
            this.childAiPageContainer.getPageInfo().updateExtraParams(urlEntity.params);
        }
        // VoicePlayer is a shared singleton, so it is pointed at this page's context here and
        // again in onResume, in case another page switched it in between.
        VoicePlayer.getInstance().init();
        VoicePlayer.getInstance().setPageContext(this.childAiPageContainer.getPageContext());
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.mRootView = (ChildRootLayout) super.onCreateView(layoutInflater, viewGroup, bundle);
        return this.mRootView;
    }

    /**
     * State views are disabled, so the state is forced to SUCCESS. initView has to run before
     * doIpListRequest because the state callbacks that follow touch the views it looks up.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        getPageStateManager().setState(State.SUCCESS);
        initView();
        doIpListRequest();
    }

    /**
     * Loads watch history and shows a history entry when the response holds a matching node. It
     * fills mHistoryImg, builds tracking args from the node's action and binds a click that runs
     * that action.
     */
    private void doHomeHistoryRequest() {
        MtopRequestClient.getInstance().doHomeHistoryRequest(new HashMap(), new Callback() {
            @Override
            public void onResponse(IResponse iResponse) {
                if (iResponse != null && iResponse.isSuccess()) {
                    boolean hasPageChildren = true;
                    LogUtils2.logErrorTagged(ChildAiPartnerHomeFragment.TAG, "iResponse:" + iResponse.isSuccess());
                    try {
                        Node node = ResponseDataHelper.toNode(iResponse.getJsonObject(), "");
                        List<Node> children = node.getChildren();
                        // The first child is treated as a page-level node only when its level is 0
                        // or 1000. Otherwise the response root itself stays as the node searched
                        // below.
                        if (children == null || children.size() <= 0 || (children.get(0).getLevel() != 0 && children.get(0).getLevel() != 1000)) {
                            hasPageChildren = false;
                        }
                        if (hasPageChildren) {
                            // Default to the first child, prefer the one marked as checked
                            node = children.get(0);
                            int i = 0;
                            while (true) {
                                if (i >= children.size()) {
                                    break;
                                }
                                JSONObject data = children.get(i).getData();
                                if (data != null && data.containsKey("checked") && data.getBoolean("checked").booleanValue()) {
                                    node = children.get(i);
                                    break;
                                }
                                i++;
                            }
                        }
                        // Takes the first child of the last child of the chosen node. Only a node
                        // whose type equals the constant compared here leads to a shown history
                        // entry; any other type clears the flag and hides the layout.
                        List<Node> children2 = node.getChildren();
                        if (children2 != null) {
                            Node node2 = children2.get(children2.size() - 1).getChildren().get(0);
                            if (node2.getType() != 17928) {
                                ChildAiPartnerHomeFragment.this.isCanShowHistoryLayout = false;
                                ViewUtils.hideView(ChildAiPartnerHomeFragment.this.mHistoryLayout);
                                return;
                            }
                            final String imgUrl = JsonUtils.getString3(node2.getChildren().get(0).data, "img");
                            final Action formatAction = Action.formatAction(JsonUtils.getJSONObject2(node2.getChildren().get(0).data, "action"));
                            ChildAiPartnerHomeFragment.this.mHistoryImg.setImageUrl(imgUrl);
                            // Tracking uses the action's report when present and otherwise its
                            // reportExtend. An empty arg1 is sent as the text "null" rather than
                            // an empty value.
                            ReportExtend normalizeReportExtend = ReportDelegate.normalizeReportExtend(formatAction.report != null ? formatAction.report : formatAction.reportExtend);
                            Map<String, String> arrayMap = new ArrayMap<>(8);
                            arrayMap.put("", normalizeReportExtend.spm);
                            arrayMap.put("", normalizeReportExtend.scm);
                            arrayMap.put("track_info", normalizeReportExtend.trackInfo);
                            arrayMap.put("arg1", !TextUtils.isEmpty(normalizeReportExtend.arg1) ? normalizeReportExtend.arg1 : "null");
                            arrayMap.put("utparam", normalizeReportExtend.utParam);
                            // Showing the layout, binding the auto tracker and setting the click
                            // listener are posted to the UI thread through the stored activity.
                            ChildAiPartnerHomeFragment.this.mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtils.showView(ChildAiPartnerHomeFragment.this.mHistoryLayout);
                                    ChildAiPartnerHomeFragment.this.isCanShowHistoryLayout = true;
                                    AbsPresenter.bindAutoTracker(ChildAiPartnerHomeFragment.this.mHistoryLayout, arrayMap, "all_tracker");
                                    ChildAiPartnerHomeFragment.this.mHistoryLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            ActionUtils.handleAction(ChildAiPartnerHomeFragment.this.getContext(), formatAction);
                                        }
                                    });
                                }
                            });
                        }
                    } catch (Throwable e) {
                        // Any parse failure, such as a missing child list or an index out of
                        // range, is printed and swallowed, leaving the history layout as it was.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Tear-down order: clear the voice view, stop the chat, release the AI box controller, then
     * unregister the volume helper registered in onCreate. The protocol dialog is dismissed inside
     * a try, so a failure there cannot break destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ChatVoiceView chatVoiceView = this.chatVoiceView;
        if (chatVoiceView != null) {
            chatVoiceView.doClear();
        }
        this.childAiPageContainer.stopChat();
        this.chatRoleStateManager.release();
        this.volumeCheckHelper.unregister();
        try {
            if (this.ykCommonDialog != null && this.ykCommonDialog.isShowing()) {
                this.ykCommonDialog.dismiss();
                this.ykCommonDialog = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets isLogin, registers a one-shot Passport listener, then opens the login screen on the
     * main thread. The listener removes itself on login or on an expired logout.
     */
    private void startLogin() {
        this.isLogin.set(false);
        Passport.registerListener(new IPassportListener() {
            @Override
            public void onCookieRefreshed(String cookie) {
            }

            @Override
            public void onTokenRefreshed(String token) {
            }

            // Handles the first login event only: hides the login layer, shows loading and
            // restarts the load chain from the IP list, all on the UI thread.
            @Override
            public void onUserLogin() {
                Passport.unregisterListener(this);
                if (!ChildAiPartnerHomeFragment.this.isLogin.get()) {
                    ChildAiPartnerHomeFragment.this.isLogin.set(true);
                    ChildAiPartnerHomeFragment.this.getPageContext().runOnUIThreadLocked(new Runnable() {
                        @Override
                        public void run() {
                            ViewUtils.hideView(ChildAiPartnerHomeFragment.this.mLayerView);
                            ChildAiPartnerHomeFragment.this.showLoading();
                            ChildAiPartnerHomeFragment.this.doIpListRequest();
                        }
                    });
                }
            }

            @Override
            public void onExpireLogout() {
                Passport.unregisterListener(this);
            }

            @Override
            public void onUserLogout() {
            }
        });
        // showLoginDialog starts an activity and touches the player, so off the main thread it is
        // posted through the activity instead of being called directly.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showLoginDialog();
        } else {
            this.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ChildAiPartnerHomeFragment.this.showLoginDialog();
                }
            });
        }
    }

    /**
     * Opens the login activity and plays the current IP's login_remind guide audio. When no such
     * guide exists, getVoiceUrl returns null and that null is passed to the player.
     */
    private void showLoginDialog() {
        Passport.startLoginActivity(getContext());
        String voiceUrl = getVoiceUrl("login_remind");
        VoicePlayer.getInstance().playUrlWithEvents(voiceUrl, null);
    }

    /**
     * Looks up the audio of the topic guide whose ipKey equals the current IP's and whose type
     * equals the argument. For example, with guides (ip A, login_remind) and (ip B, login_remind)
     * and current IP B, the second audio is returned. It returns null when the list or current IP
     * is missing, when nothing matches, or when any exception is thrown.
     */
    private String getVoiceUrl(String type) {
        try {
            if (this.ipTopicGuideList == null || this.ipTopicGuideList.isEmpty() || this.currentTempIpResourceDTO == null) {
                return null;
            }
            for (HomeDetailDto.IPTopicGuideDTO iPTopicGuideDTO : this.ipTopicGuideList) {
                if (iPTopicGuideDTO.ipKey.equals(this.currentTempIpResourceDTO.ipKey) && iPTopicGuideDTO.type.equals(type)) {
                    return iPTopicGuideDTO.audio;
                }
            }
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private void showLoading() {
        YKLoading yKLoading = this.mLoadingView;
        if (yKLoading != null) {
            yKLoading.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        YKLoading yKLoading = this.mLoadingView;
        if (yKLoading != null) {
            yKLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the error view once and adds it to the root layout, and later calls only make it
     * visible again. The text color -1 is opaque white, and constraining top and bottom to 0, the
     * parent id, centers the view vertically.
     */
    private View initErrorEmptyView() {
        if (this.mErrorEmptyView == null) {
            this.mErrorEmptyView = new YKPageErrorView(getContext());
            TextView textView = (TextView) this.mErrorEmptyView.findViewById(R.id.error_text);
            if (textView != null) {
                textView.setTextColor(-1);
            }
            this.mErrorEmptyView.setFocusable(true);
            this.mErrorEmptyView.setFocusableInTouchMode(true);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topToTop = 0;
            layoutParams.bottomToBottom = 0;
            this.mErrorEmptyView.setLayoutParams(layoutParams);
            this.mRootView.addView(this.mErrorEmptyView);
        } else {
            this.mErrorEmptyView.setVisibility(View.VISIBLE);
        }
        return this.mErrorEmptyView;
    }

    /**
     * Code 1, LOGIN_ERROR, shows the login prompt; any other code shows a no-network message when
     * there is no connection, or the generic state 2 otherwise. The refresh button follows the
     * same split: code 1 starts login, everything else restarts the load chain from the IP list.
     */
    public void showErrorEmptyView(final int errorCode) {
        hideLoading();
        initErrorEmptyView();
        if (this.mErrorEmptyView != null) {
            if (errorCode == 1) {
                this.mErrorEmptyView.setErrorText("您还没有登录，请先登录", 1);
            } else if (!AiPartnerUtils.hasInternet()) {
                this.mErrorEmptyView.setErrorText("您还没有连接网络哟", 1);
            } else {
                this.mErrorEmptyView.setErrorText("", 2);
            }
            this.mErrorEmptyView.setOnRefreshClickListener(new YKPageErrorView.OnRefreshClickListener() {
                @Override
                public void clickRefresh(int state) {
                    if (errorCode == 1) {
                        ChildAiPartnerHomeFragment.this.startLogin();
                    } else {
                        ChildAiPartnerHomeFragment.this.doIpListRequest();
                    }
                }
            });
        }
    }

    public void hideErrorEmptyView() {
        if (this.mErrorEmptyView != null) {
            this.mErrorEmptyView.hideView();
        }
    }

    /**
     * Looks up and wires every view, registers this fragment as the root layout's idle task
     * listener and creates the AI box controller. It must run once before any state callback
     * arrives, since those callbacks use these fields without null checks.
     */
    private void initView() {
        this.mRootView.setIOnIdleTaskListener(this);
        this.mBgView = (TUrlImageView) this.mRootView.findViewById(R.id.fragment_chat_bg);
        this.mVoiceLayout = this.mRootView.findViewById(R.id.child_voice_layout);
        this.mGuideView = (LottieAnimationView) this.mRootView.findViewById(R.id.child_voice_guide);
        this.mIvChatVoiceLottiePassivity = (LottieAnimationView) this.mRootView.findViewById(R.id.iv_chat_voice_lottie_passivity);
        AiPartnerUtils.setLayoutAnimation(this.mRootView);
        AiPartnerUtils.setLayoutAnimation((ViewGroup) this.mVoiceLayout);
        this.chatLottieRoleView = (ChatLottieRoleView) this.mRootView.findViewById(R.id.child_role_iv);
        this.chatLottieRoleView.setUseAutoLayout(false);
        TrackUtils.setTrackerTagWithSpm(this.chatLottieRoleView, "", "");
        // On devices with responsive layout, the role view's side margins grow by half, for
        // example a left margin of 20 px becomes 30 px after the int cast.
        if (ResponsiveUtil.isSupportResponsiveLayout(getContext())) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.chatLottieRoleView.getLayoutParams();
            marginLayoutParams.leftMargin = (int) (((float) marginLayoutParams.leftMargin) * 1.5f);
            marginLayoutParams.rightMargin = (int) (((float) marginLayoutParams.rightMargin) * 1.5f);
            this.chatLottieRoleView.setLayoutParams(marginLayoutParams);
        }
        this.mChildAiPartnerSearchResultView = (ChildAiPartnerSearchResultView) this.mRootView.findViewById(R.id.child_role_search_result);
        this.mChildAiPartnerSearchResultView.setISearchResultViewListener(this);
        this.mVoiceBtn = this.mRootView.findViewById(R.id.voice_icon);
        TrackUtils.setTrackerTagWithSpm(this.mVoiceBtn, "", "a2h05.28793402.audio.audio");
        this.chatVoiceView = (ChatVoiceView) this.mRootView.findViewById(R.id.voice_view);
        // A voice button tap stores the guide flag as "true", so showGuideView will not run the
        // first-start guide again, hides both guide animations, puts the role into breathing state
        // and opens voice input.
        this.mVoiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtils.setString("child_ai_config", "child_ai_config_guide", "true");
                ViewUtils.hideViews(ChildAiPartnerHomeFragment.this.mGuideView, ChildAiPartnerHomeFragment.this.mIvChatVoiceLottiePassivity);
                ChildAiPartnerHomeFragment.this.dealLottieView(ChatLottieRoleView.RoleState.BREATH);
                ChildAiPartnerHomeFragment.this.startVoice();
            }
        });
        this.childAiPartnerEncyclopediaEnterLayout = (ChildAiPartnerEncyclopediaEnterLayout) this.mRootView.findViewById(R.id.child_encyclopedia_enter_layout);
        this.aiBoxView = (AIBoxView) this.mRootView.findViewById(R.id.child_role_chat_tv);
        this.chatRoleStateManager = new AiBoxController(this.aiBoxView, this);
        this.chatLottieRoleView.setChatRoleStateManager(this.chatRoleStateManager);
        this.chatLottieRoleView.setIRoleStateListener(this);
        this.childAiPartnerEncyclopediaEnterLayout.setHomeTopBtnClickListener(this);
        View findViewById = this.mRootView.findViewById(R.id.iv_chat_Close);
        ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
        // The close button gets the status bar height as its top margin when it already has margin
        // params. Otherwise it gets new params of full width and wrapped height with no margin.
        if (layoutParams == null || !(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        } else {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = AiPartnerUtils.getStatusBarHeight(getContext());
        }
        TrackUtils.setTrackerTagWithSpm(findViewById, "", "a2h05.28793402.fanhui.fanhui");
        findViewById.setLayoutParams(layoutParams);
        findViewById.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ChildAiPartnerHomeFragment.this.getActivity() != null) {
                    ChildAiPartnerHomeFragment.this.getActivity().finish();
                }
            }
        });
        this.mChatTitleView = this.mRootView.findViewById(R.id.iv_chat_title);
        this.mChatFeedBackTv = (YKTextView) this.mRootView.findViewById(R.id.iv_chat_feedback);
        this.mEnterRv = (RecyclerView) this.mRootView.findViewById(R.id.enter_rv);
        // Orientation 1 is vertical, for both the list and the divider decoration.
        this.mEnterRv.setLayoutManager(new WrappedLinearLayoutManager(getActivity(), 1, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.child_enter_divider));
        this.mEnterRv.addItemDecoration(dividerItemDecoration);
        this.mHistoryLayout = this.mRootView.findViewById(R.id.child_history_layout);
        ((TUrlImageView) this.mRootView.findViewById(R.id.child_history_bg_iv)).setImageUrl(TV_URL);
        this.mHistoryImg = (TUrlImageView) this.mRootView.findViewById(R.id.child_history_iv);
        this.chooseEnterView = (ChildChooseEnterLayout) this.mRootView.findViewById(R.id.child_role_choose_enter);
        this.chooseEnterView.setOnChooseClickListener(this);
        this.mLayerView = this.mRootView.findViewById(R.id.child_chat_layer);
        this.mLayerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChildAiPartnerHomeFragment.this.startLogin();
            }
        });
        // The login layer covers the page while the user is logged out, and tapping it starts
        // login. onUserLogin hides it again.
        if (Passport.isLogin()) {
            ViewUtils.hideView(this.mLayerView);
        } else {
            ViewUtils.showView(this.mLayerView);
        }
    }

    /**
     * Builds the retain dialog's title, subtitle and image from the quit advice, using built-in
     * text and an empty image when the advice is null. It needs an attached activity for its
     * fragment manager.
     */
    private void showBackDialog(HomeDetailDto.IpQuitAdviseDTO ipQuitAdviseDTO) {
        ChildRetainDialogFragment childRetainDialogFragment = new ChildRetainDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", ipQuitAdviseDTO != null ? ipQuitAdviseDTO.title : "从这里回到\" 陪伴\"哦");
        bundle.putString("subTitle", ipQuitAdviseDTO != null ? ipQuitAdviseDTO.subtitle : "首页-少儿频道球区找到它");
        bundle.putString("imgUrl", ipQuitAdviseDTO != null ? ipQuitAdviseDTO.img : "");
        childRetainDialogFragment.setArguments(bundle);
        childRetainDialogFragment.show(getActivity().getSupportFragmentManager(), "backDialog");
    }

    /**
     * Clears the AI box and stops any active reply before asking for the record-audio permission,
     * so a new voice turn never overlaps a running answer.
     */
    private void startVoice() {
        resetAccsState();
        requestPermission("chat_voice_accs");
    }

    /**
     * Switches the role animation with media playback: talking while the status is playing,
     * breathing otherwise as long as an IP has been loaded. The idle timer restarts after every
     * status event unless the choose dialog is showing.
     */
    @Subscribe(eventType = {"chat_page_key_media_status"}, threadMode = ThreadMode.MAIN)
    public void onMediaStatusChange(Event event) {
        if (!(event == null || event.data == null)) {
            String valueOf = String.valueOf(event.data);
            int statusIndex = -1;
            // statusIndex becomes 0 only when both the hash comparison and the equals check pass;
            // any other value leaves it at -1 and takes the breathing branch.
            if (valueOf.hashCode() == -1942482571 && valueOf.equals("child_ai_status_playing")) {
                statusIndex = 0;
            }
            if (statusIndex != 0) {
                if (this.ipResourceDTO != null) {
                    dealLottieView(ChatLottieRoleView.RoleState.BREATH);
                }
            } else {
                dealLottieView(ChatLottieRoleView.RoleState.TALK);
            }
        }
        if (this.childAiChooseDialogFragment == null || this.childAiChooseDialogFragment.getDialog() == null || !this.childAiChooseDialogFragment.getDialog().isShowing()) {
            this.mRootView.start();
        }
    }

    /**
     * Central handler for numeric load states sent by the container. State 4 carries the IP list
     * and 6 the home detail; 0 and 5 mean loading, 2 shows the loaded detail and 3 an error; 10
     * reports an opened context; 12, 22 and 21 end a voice turn. States 30, 32 and 33 return
     * without changing the UI.
     */
    @Subscribe(eventType = {"chat_load_state_change"}, threadMode = ThreadMode.MAIN)
    public void onChatStateChange(Event event) {
        if (!(event.data instanceof JSONObject)) {
            return;
        }
        JSONObject jSONObject = (JSONObject) event.data;
        if (!jSONObject.containsKey("state")) {
            return;
        }
        int intValue = jSONObject.getIntValue("state");
        if (intValue == 10) {
            ChatPageTracker.reportOpenContext(getContext(), "default_exposure_only", getChatPageInfo());
            return;
        }
        // States 12 and 22 restore the controls after a voice turn and report audio status 4. In
        // search mode (msgContentType not 0) only the voice button returns, so the search result
        // stays in front.
        if (intValue == 12 || intValue == 22) {
            if (this.msgContentType == 0) {
                ViewUtils.showViews(this.childAiPartnerEncyclopediaEnterLayout, this.mVoiceBtn, this.mEnterRv);
                showHistoryLayout();
                showChooseEnterLayout();
            } else {
                ViewUtils.showView(this.mVoiceBtn);
            }
            this.chatVoiceView.hideView();
            JSONObject statusJson = new JSONObject();
            statusJson.put("audiostatus", (Object) 4);
            TrackUtils.sendCustomEvent(getPageName(), 2101, "a2h05.28793402.audio.audio", statusJson.toJSONString(), "");
            return;
        }
        if (intValue == 30) {
            return;
        }
        // Shows the detail stored by state 6 and hands its topic guides to the root layout, which
        // uses them for idle guides.
        if (intValue == 2) {
            showDetailView(this.homeDetailResult);
            hideLoading();
            hideErrorEmptyView();
            this.mRootView.setData(this.homeDetailResult.ipTopicGuideList);
            return;
        }
        if (intValue == 3) {
            hideLoading();
            showErrorEmptyView(0);
            return;
        }
        // The IP list must be a non-empty IpListDto. The first IP becomes current and its detail
        // is requested, and the full list and topic guides are kept for the choose dialog and
        // getVoiceUrl. Every failed check ends in the generic error view.
        if (intValue == 4) {
            hideLoading();
            if (!jSONObject.containsKey("data") || jSONObject.get("data") == null || !(jSONObject.get("data") instanceof IpListDto)) {
                hideLoading();
                showErrorEmptyView(0);
                return;
            }
            IpListDto ipListDto = (IpListDto) jSONObject.get("data");
            if (ipListDto.result == null || ipListDto.result.ipResourceList == null || ipListDto.result.ipResourceList.isEmpty()) {
                hideLoading();
                showErrorEmptyView(0);
                return;
            }
            this.currentTempIpResourceDTO = ipListDto.result.ipResourceList.get(0);
            if (this.currentTempIpResourceDTO != null) {
                doHomeDetailRequest(this.currentTempIpResourceDTO.ipKey);
                this.ipResourceList = ipListDto.result.ipResourceList;
                this.ipTopicGuideList = ipListDto.result.ipTopicGuideList;
                return;
            }
            hideLoading();
            showErrorEmptyView(0);
            return;
        }
        // The protocol dialog opens on every state 6 until the user has agreed once. The detail
        // must be an HomeDetailDto with at least one IP, whose first entry becomes ipResourceDTO
        // and sets the background.
        if (intValue == 6) {
            if (!hasCheckProtocol()) {
                showProtocolDialog();
            }
            if (!jSONObject.containsKey("data") || jSONObject.get("data") == null || !(jSONObject.get("data") instanceof HomeDetailDto)) {
                showErrorEmptyView(0);
                return;
            }
            HomeDetailDto homeDetailDto = (HomeDetailDto) jSONObject.get("data");
            if (!(homeDetailDto == null || homeDetailDto.result == null || homeDetailDto.result.ipResourceList == null || homeDetailDto.result.ipResourceList.size() <= 0)) {
                this.homeDetailResult = homeDetailDto.result;
                this.ipResourceDTO = this.homeDetailResult.ipResourceList.get(0);
                setBackGroundWithIpKey(this.ipResourceDTO);
                // A logged-out user still sees the detail, but login starts and no chat is opened.
                // After login the chain restarts from the IP list and reaches doOpenRequest on the
                // next state 6.
                if (!Passport.isLogin() && !this.isLogin.get()) {
                    showDetailView(this.homeDetailResult);
                    hideLoading();
                    hideErrorEmptyView();
                    this.mRootView.setData(this.homeDetailResult.ipTopicGuideList);
                    startLogin();
                    return;
                }
                doOpenRequest(this.ipResourceDTO.roleId);
            } else {
                showErrorEmptyView(0);
            }
            return;
        }
        // State 21 restores the same controls as 12 and 22 but reports audio status 3, and it
        // sends the report before changing the views.
        if (intValue == 21) {
            JSONObject statusJson = new JSONObject();
            statusJson.put("audiostatus", (Object) 3);
            TrackUtils.sendCustomEvent(getPageName(), 2101, "a2h05.28793402.audio.audio", statusJson.toJSONString(), "");
            if (this.msgContentType == 0) {
                ViewUtils.showViews(this.childAiPartnerEncyclopediaEnterLayout, this.mVoiceBtn, this.mEnterRv);
                showHistoryLayout();
                showChooseEnterLayout();
            } else {
                ViewUtils.showView(this.mVoiceBtn);
            }
            this.chatVoiceView.hideView();
            return;
        }
        if (intValue == 32 || intValue == 33) {
            this.childAiPageContainer.getPageInfo().getSessionStep();
            int stopStep = ChatPageInfoValue.STEP_STOP_MESSAGE;
            return;
        }
        // Only states 0 and 5 reach this point. For a full load they show the spinner and make the
        // content invisible or gone; a partial refresh leaves the page as it is.
        if (intValue != 0 && intValue != 5) {
            return;
        }
        if (!this.isPartialRefresh) {
            showLoading();
            this.mVoiceLayout.setVisibility(View.INVISIBLE);
            this.childAiPartnerEncyclopediaEnterLayout.setVisibility(View.INVISIBLE);
            this.mEnterRv.setVisibility(View.INVISIBLE);
            ViewUtils.hideViews(this.aiBoxView, this.mChildAiPartnerSearchResultView, this.chatLottieRoleView);
            hideErrorEmptyView();
        }
    }

    /**
     * Binds the detail's cartoon bubble, knowledge items and function icons. On a full load it
     * also re-shows the main views and resets the role's data and breathing animation. The
     * encyclopedia entry is rebound and animated on every call.
     */
    private void showDetailView(HomeDetailDto.HomeDetailResult result) {
        if (result != null) {
            this.ipCartoonBubbleDTO = result.ipCartoonBubbleDTO;
            this.ipKnowledgeList = result.ipKnowledgeList;
            this.ipFunctionIconList = result.ipFunctionIconList;
            ChildAiEnterAdapter childAiEnterAdapter = new ChildAiEnterAdapter();
            if (this.ipFunctionIconList != null && !this.ipFunctionIconList.isEmpty()) {
                Iterator<HomeDetailDto.IpFunctionIconDTO> it = this.ipFunctionIconList.iterator();
                HomeDetailDto.IpFunctionIconDTO functionIconDTO = null;
                // Drop "icon_4" and icons that are not displayed
                while (it.hasNext()) {
                    functionIconDTO = it.next();
                    // An icon stays only when its key is not icon_4 and its display flag is set;
                    // every other icon is removed from the list held in the field, which the
                    // adapter then receives.
                    if (!"icon_4".equals(functionIconDTO.iconKey) && functionIconDTO.xxykDisplay) {
                        continue;
                    }
                    it.remove();
                }
                childAiEnterAdapter.bindData(this.ipFunctionIconList, this.ipResourceDTO, this.childAiPageContainer.getPageInfo());
                childAiEnterAdapter.setHomeTopBtnClickListener(this);
                this.mEnterRv.setAdapter(childAiEnterAdapter);
                // functionIconDTO holds the last icon visited, whether it was removed or not. With
                // [icon_1, icon_4] it ends on icon_4 and the flag becomes true, so the flag is
                // true whenever the list had any entry before filtering. A null or empty list
                // leaves the flag unchanged.
                if (functionIconDTO != null) {
                    this.isCanShowChooseLayout = true;
                } else {
                    this.isCanShowChooseLayout = false;
                }
            }
        }
        if (!this.isPartialRefresh) {
            ViewUtils.showViews(this.childAiPartnerEncyclopediaEnterLayout, this.mVoiceLayout, this.chatLottieRoleView, this.mEnterRv);
            showHistoryLayout();
            showChooseEnterLayout();
            if (this.ipResourceDTO != null) {
                this.chatLottieRoleView.setData(this.ipResourceDTO, result.ipTopicGuideList);
                dealLottieView(ChatLottieRoleView.RoleState.BREATH);
            }
        }
        this.childAiPartnerEncyclopediaEnterLayout.bindData(this.ipKnowledgeList, this.ipCartoonBubbleDTO);
        this.childAiPartnerEncyclopediaEnterLayout.doAnimation();
    }

    /**
     * With no feedback config, a built-in URL is used and the entry counts as shown; with a
     * config, its isBeta flag and beta URL decide. Both paths hide the title and feedback views,
     * and the span's click opens the chosen URL.
     */
    private void showFeedBackInfo() {
        String feedbackUrl;
        boolean showFeedback = true;
        if (this.homeDetailResult != null) {
            if (this.homeDetailResult.feedbackConfig == null) {
                feedbackUrl = "https://feedback.example/feedback/other?name=%E5%85%B6%E4%BB%96";
            } else {
                showFeedback = this.homeDetailResult.feedbackConfig.isBeta;
                feedbackUrl = this.homeDetailResult.feedbackConfig.betaFeedbackUrl;
            }
            if (!showFeedback || TextUtils.isEmpty(feedbackUrl)) {
                ViewUtils.hideViews(this.mChatTitleView, this.mChatFeedBackTv);
                return;
            }
            ViewUtils.hideViews(this.mChatTitleView, this.mChatFeedBackTv);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
            int indexOf = "".indexOf(" ");
            final String url = feedbackUrl;
            this.mChatFeedBackTv.setMovementMethod(LinkMovementMethod.getInstance());
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    AiPartnerUtils.openAiPartner(view.getContext(), url);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(Color.parseColor(""));
                    textPaint.setUnderlineText(false);
                }
            }, indexOf, indexOf + 5, 34);
            this.mChatFeedBackTv.setText(spannableStringBuilder);
        }
    }

    /**
     * Input is validated by the container before it is sent, together with the extra params.
     */
    private void sendMessage(String message, Map<String, Object> map) {
        this.childAiPageContainer.validateInput(message);
        this.childAiPageContainer.sendMessage(message, map);
    }

    @Override
    public ChatPageInfoValue getChatPageInfo() {
        return (ChatPageInfoValue) this.childAiPageContainer.getPageInfo();
    }

    /**
     * Resends the current message with the resend step, but only while no reply is active and the
     * message is not empty; during an active reply the user sees a please-wait toast instead.
     */
    @Override
    public void doMessageResend() {
        if (!this.childAiPageContainer.getLoadManager().getStateDispatcher().isActive()) {
            if (!TextUtils.isEmpty(this.childAiPageContainer.getPageInfo().getCurrentSendMessage())) {
                String currentSendMessage = this.childAiPageContainer.getPageInfo().getCurrentSendMessage();
                if (!TextUtils.isEmpty(currentSendMessage)) {
                    changeSessionStep(ChatPageInfoValue.STEP_RESEND_MESSAGE);
                    this.childAiPageContainer.sendMessage(currentSendMessage, this.childAiPageContainer.getPageInfo().getCurrentSendExtraParams());
                }
            }
        } else {
            ToastUtils.showToast(AppInfoProvider2.getAppContext(), "正在思考中, 请稍后问我");
        }
    }

    /**
     * Records the step on page info before a send or stop, so the container can tell a new
     * message, a resend and a stop apart.
     */
    private void changeSessionStep(int step) {
        int stopStep = ChatPageInfoValue.STEP_STOP_MESSAGE;
        this.childAiPageContainer.getPageInfo().setSessionStep(step);
    }

    /**
     * Empty text is rejected. Without the signed protocol the dialog is shown and false is
     * returned, so nothing is sent until the user agrees.
     */
    @Override
    public boolean doRecommendMessageSend(String message) {
        if (TextUtils.isEmpty(message)) {
            return false;
        }
        if (!hasCheckProtocol()) {
            showProtocolDialog();
            return false;
        }
        return doSendMessage(message);
    }

    /**
     * Returns false with a toast while a reply is active. Otherwise it sends the message, reports
     * the context and returns true no matter what doSendMessage returned.
     */
    @Override
    public boolean doErrorMessageResend(String message, boolean isError) {
        if (this.childAiPageContainer.getLoadManager().getStateDispatcher().isActive()) {
            ToastUtils.showToast(AppInfoProvider2.getAppContext(), "正在思考中, 请稍后问我");
            return false;
        }
        doSendMessage(message);
        ChatPageTracker.reportStopContext(getActivity(), "default_click_only", getChatPageInfo());
        return true;
    }

    /**
     * The sign flag defaults to "false" and only the exact string "true" written by the dialog's
     * confirm button counts as agreed.
     */
    private boolean hasCheckProtocol() {
        return "true".equals(PreferenceUtils.getString(SP_CHILD_AI_CONFIG, SP_KEY_CHILD_AI_CONFIG_SIGN, "false"));
    }

    private boolean hasShowGuide() {
        return "true".equals(PreferenceUtils.getString(SP_CHILD_AI_CONFIG, SP_KEY_CHILD_AI_CONFIG_GUIDE, "false"));
    }

    /**
     * Replaces any showing protocol dialog with a new one. Confirming stores the sign flag;
     * declining closes the dialog and finishes the activity, so the page cannot be used without
     * agreement.
     */
    private void showProtocolDialog() {
        if (this.ykCommonDialog != null && this.ykCommonDialog.isShowing()) {
            this.ykCommonDialog.dismiss();
        }
        this.ykCommonDialog = new YkStyledDialog(getContext(), "dialog_a1");
        // Touches outside the dialog do not close it, so one of its two buttons has to be chosen.
        this.ykCommonDialog.setCanceledOnTouchOutside(false);
        if (this.ykCommonDialog.getTitleView() != null) {
            this.ykCommonDialog.getTitleView().setText("");
        }
        if (this.ykCommonDialog.getMessageView() != null) {
            this.ykCommonDialog.getMessageView().setMaxLines(3);
            int indexOf = "".indexOf("");
            int indexOf2 = "".indexOf("");
            this.ykCommonDialog.getMessageView().setMovementMethod(LinkMovementMethod.getInstance());
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("");
            new ForegroundColorSpan(ResourceConfigManager.getColor("ykn_brandInfo").intValue());
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    Nav.a(ChildAiPartnerHomeFragment.this.getContext()).d(Uri.parse("https://terms.example/legal-agreement/terms/c_end_product_protocol/20230525153205529/20230525153205529.html"));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint textPaint) {
                    super.updateDrawState(textPaint);
                    textPaint.setColor(ResourceConfigManager.getColor("ykn_brandInfo").intValue());
                    textPaint.setUnderlineText(false);
                }
            }, indexOf, indexOf2, 34);
            this.ykCommonDialog.getMessageView().setText(spannableStringBuilder);
        }
        if (this.ykCommonDialog.getYesButton() != null) {
            this.ykCommonDialog.getYesButton().setText("");
            this.ykCommonDialog.getYesButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PreferenceUtils.setString(ChildAiPartnerHomeFragment.SP_CHILD_AI_CONFIG, ChildAiPartnerHomeFragment.SP_KEY_CHILD_AI_CONFIG_SIGN, "true");
                    ChildAiPartnerHomeFragment.this.ykCommonDialog.dismiss();
                }
            });
        }
        if (this.ykCommonDialog.getNoButton() != null) {
            this.ykCommonDialog.getNoButton().setText("");
            this.ykCommonDialog.getNoButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChildAiPartnerHomeFragment.this.ykCommonDialog.dismiss();
                    if (ChildAiPartnerHomeFragment.this.getActivity() != null) {
                        ChildAiPartnerHomeFragment.this.getActivity().finish();
                    }
                }
            });
        }
        this.ykCommonDialog.show();
    }

    @Override
    public boolean doSendMessage(String message) {
        return doSendMessage(message, null);
    }

    /**
     * Sends only while the state dispatcher is idle, marking the step as a new message first. It
     * returns false with a please-wait toast while a reply is still running.
     */
    @Override
    public boolean doSendMessage(String message, Map<String, Object> map) {
        if (!this.childAiPageContainer.getLoadManager().getStateDispatcher().isActive()) {
            changeSessionStep(ChatPageInfoValue.STEP_SEND_MESSAGE);
            sendMessage(message, map);
            return true;
        }
        ToastUtils.showToast(AppInfoProvider2.getAppContext(), "正在思考中, 请稍后问我");
        return false;
    }

    /**
     * With the record-audio permission already granted, the voice view opens at once; otherwise it
     * opens from the grant callback. The deny callback is empty, so a refusal leaves the page
     * unchanged.
     */
    private void requestPermission(final String type) {
        String[] permissions = {"android.permission.RECORD_AUDIO"};
        if (!PermissionCompat.hasAllPermissions(getContext(), permissions)) {
            com.taobao.runtimepermission.PermissionRequester.Request permissionTask = com.taobao.runtimepermission.PermissionRequester.request(getContext(), permissions);
            permissionTask.setRationale(PermissionRationale.buildMessage(permissions, ""));
            permissionTask.setRationaleEnabled(true);
            permissionTask.setTag("UserProfile_camera");
            permissionTask.setDeniedCallback(new Runnable() {
                @Override
                public void run() {
                }
            });
            permissionTask.setGrantedCallback(new Runnable() {
                @Override
                public void run() {
                    ChildAiPartnerHomeFragment.this.showVoiceView(type);
                }
            });
            permissionTask.execute();
        } else {
            showVoiceView(type);
        }
    }

    /**
     * Refuses with a toast while a reply is active. Otherwise it cancels the pending guide hide,
     * hides the other controls and installs the listener that handles the recognised speech before
     * showing the voice view.
     */
    private void showVoiceView(final String type) {
        if (this.childAiPageContainer.getLoadManager().getStateDispatcher().isActive()) {
            ToastUtils.showToast(AppInfoProvider2.getAppContext(), "正在思考中, 请稍后问我");
            return;
        }
        this.childAiPartnerEncyclopediaEnterLayout.setVisibility(View.INVISIBLE);
        this.mEnterRv.setVisibility(View.INVISIBLE);
        this.childAiPageContainer.getPageContext().getUIHandler().removeCallbacks(this.hideVoiceGuideViewRunnable);
        // In search mode (101) the search result view stays visible behind voice input; in other
        // modes it is hidden with the other controls.
        if (this.msgContentType == 101) {
            ViewUtils.hideViews(this.aiBoxView, this.mVoiceBtn, this.mGuideView, this.mGuideView, this.mIvChatVoiceLottiePassivity, this.chooseEnterView, this.mHistoryLayout);
        } else {
            ViewUtils.hideViews(this.aiBoxView, this.mChildAiPartnerSearchResultView, this.mVoiceBtn, this.mGuideView, this.mGuideView, this.mIvChatVoiceLottiePassivity, this.chooseEnterView, this.mHistoryLayout);
        }
        this.chatVoiceView.setChatVoiceListener(new ChatVoiceView.ChatVoiceListener() {
            @Override
            public boolean onFail() {
                ChildAiPartnerHomeFragment.this.msgContentType = 0;
                ChildAiPartnerHomeFragment.this.resetAccsState();
                ChildAiPartnerHomeFragment.this.chatVoiceView.hideView();
                ViewUtils.hideView(ChildAiPartnerHomeFragment.this.mChildAiPartnerSearchResultView);
                ViewUtils.showViews(ChildAiPartnerHomeFragment.this.childAiPartnerEncyclopediaEnterLayout, ChildAiPartnerHomeFragment.this.mVoiceBtn, ChildAiPartnerHomeFragment.this.mEnterRv);
                ChildAiPartnerHomeFragment.this.showHistoryLayout();
                ChildAiPartnerHomeFragment.this.showChooseEnterLayout();
                return false;
            }

            @Override
            public boolean doSendMessage(String rawText, String text) {
                // Cartoon and wiki keywords bypass chat: the home controls come back and the
                // matching entry opens as if it had been tapped.
                if (ChatVoiceView.isInCartoon(text)) {
                    ChildAiPartnerHomeFragment.this.chatVoiceView.hideView();
                    ViewUtils.showViews(ChildAiPartnerHomeFragment.this.childAiPartnerEncyclopediaEnterLayout, ChildAiPartnerHomeFragment.this.mVoiceBtn, ChildAiPartnerHomeFragment.this.mEnterRv);
                    ChildAiPartnerHomeFragment.this.showHistoryLayout();
                    ChildAiPartnerHomeFragment.this.showChooseEnterLayout();
                    ChildAiPartnerHomeFragment.this.onCartonItemClick(ChildAiPartnerHomeFragment.this.ipCartoonBubbleDTO);
                } else if (ChatVoiceView.isInWiki(text)) {
                    ChildAiPartnerHomeFragment.this.chatVoiceView.hideView();
                    ViewUtils.showViews(ChildAiPartnerHomeFragment.this.childAiPartnerEncyclopediaEnterLayout, ChildAiPartnerHomeFragment.this.mVoiceBtn, ChildAiPartnerHomeFragment.this.mEnterRv);
                    ChildAiPartnerHomeFragment.this.showHistoryLayout();
                    ChildAiPartnerHomeFragment.this.showChooseEnterLayout();
                    if (!(ChildAiPartnerHomeFragment.this.ipKnowledgeList == null || ChildAiPartnerHomeFragment.this.ipKnowledgeList.isEmpty())) {
                        // A random knowledge item is chosen; with four items, nextInt(4) gives an
                        // index from 0 to 3. Nothing opens when the knowledge list is null or
                        // empty.
                        ChildAiPartnerHomeFragment.this.onEncyclopediaItemClick((HomeDetailDto.IPKnowledgeDTO) ChildAiPartnerHomeFragment.this.ipKnowledgeList.get(new Random().nextInt(ChildAiPartnerHomeFragment.this.ipKnowledgeList.size())));
                    }
                } else if (ChildAiPartnerHomeFragment.this.childAiPageContainer.getLoadManager().getStateDispatcher().isActive()) {
                    ToastUtils.showToast(AppInfoProvider2.getAppContext(), "正在思考中, 请稍后问我");
                    return false;
                } else {
                    // Other text becomes a chat message. It is tracked with content "2-" plus the
                    // text, for example "2-hello" for "hello"; then voice capture stops, the AI
                    // box shows its waiting state and the text is sent with the current
                    // msgContentType.
                    HashMap hashMap = new HashMap();
                    hashMap.put("arg1", "");
                    hashMap.put("", "a2h05.28793402.audio.contentmain");
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("content", (Object) ("2-" + text));
                    hashMap.put("track_info", jSONObject.toJSONString());
                    AnalyticsProviderProxy.utCustomEvent("Page_aigrowuppartner_main", 19999, "", "", "", hashMap);
                    ChildAiPartnerHomeFragment.this.chatVoiceView.doStopVoice();
                    ChildAiPartnerHomeFragment.this.chatRoleStateManager.waiting();
                    HashMap extraParams = new HashMap();
                    extraParams.put("msgContentType", Integer.valueOf(ChildAiPartnerHomeFragment.this.msgContentType));
                    ChildAiPartnerHomeFragment.this.doSendMessage(text, extraParams);
                    ChatPageTracker.reportErrorContext(ChildAiPartnerHomeFragment.this.getContext(), "default_click_only", ChildAiPartnerHomeFragment.this.getChatPageInfo());
                }
                return true;
            }
        });
        this.chatVoiceView.showView(type);
    }

    /**
     * A choice that needs login starts login; otherwise a full home detail load for that IP runs.
     */
    @Override
    public void onClick(boolean needLogin, HomeDetailDto.IPResourceDTO iPResourceDTO) {
        if (needLogin) {
            startLogin();
        } else {
            doHomeDetailRequest(iPResourceDTO.ipKey);
        }
    }

    /**
     * Login starts when required, and the background follows the checked IP right away, even
     * before the user confirms the choice.
     */
    @Override
    public void onItemCheck(boolean needLogin, HomeDetailDto.IPResourceDTO iPResourceDTO) {
        if (needLogin) {
            startLogin();
        }
        if (iPResourceDTO != null) {
            String ipKey = iPResourceDTO.ipKey;
            setBackGroundWithIpKey(iPResourceDTO);
        }
    }

    /**
     * Both the pad and the phone branches apply the same rule: a non-empty xxykBgImg is loaded,
     * otherwise the background falls back to a lookup by ipKey.
     */
    private void setBackGroundWithIpKey(HomeDetailDto.IPResourceDTO iPResourceDTO) {
        if (AiPartnerUtils.isPad()) {
            if (!TextUtils.isEmpty(iPResourceDTO.xxykBgImg)) {
                this.mBgView.setImageUrl(iPResourceDTO.xxykBgImg);
            } else {
                setBackGroundWithIpKey(iPResourceDTO.ipKey);
            }
        } else if (!TextUtils.isEmpty(iPResourceDTO.xxykBgImg)) {
            this.mBgView.setImageUrl(iPResourceDTO.xxykBgImg);
        } else {
            setBackGroundWithIpKey(iPResourceDTO.ipKey);
        }
    }

    /**
     * Only ip_resource_1 and ip_resource_2 map to the bundled home background; any other key
     * leaves the current background unchanged.
     */
    private void setBackGroundWithIpKey(String ipKey) {
        if ("ip_resource_2".equals(ipKey)) {
            this.mBgView.setImageUrl(com.taobao.phenix.request.c_2.n(R.drawable.child_home_bg));
        } else if ("ip_resource_1".equals(ipKey)) {
            this.mBgView.setImageUrl(com.taobao.phenix.request.c_2.n(R.drawable.child_home_bg));
        }
    }

    /**
     * Plays a random search-cartoon guide and, when it completes, switches to search mode (101)
     * and opens voice input. With no such guide only the reply state is reset, and an error during
     * playback does not open voice input.
     */
    @Override
    public void onSearchItemClick() {
        resetAccsState();
        final Pair<String, String> pickRandomGuide = GuideUtils.pickRandomGuide(this.homeDetailResult.ipTopicGuideList, "guide_search_cartoon");
        if (pickRandomGuide != null) {
            this.chatRoleStateManager.showAndPlay((String) pickRandomGuide.first, (String) pickRandomGuide.second, new IVoicePlayListener() {
                @Override
                public void onPlayComplete() {
                    ChildAiPartnerHomeFragment.this.msgContentType = 101;
                    ChildAiPartnerHomeFragment.this.startVoice();
                }

                @Override
                public void onPlayError() {
                }
            });
        }
    }

    /**
     * Plays a random knowledge guide before opening the knowledge page, or opens the page directly
     * when no guide exists. A playback error skips the page.
     */
    @Override
    public void onEncyclopediaItemClick(final HomeDetailDto.IPKnowledgeDTO iPKnowledgeDTO) {
        resetAccsState();
        Pair<String, String> pickRandomGuide = GuideUtils.pickRandomGuide(this.homeDetailResult.ipTopicGuideList, "knowledge_qa");
        if (pickRandomGuide != null) {
            this.chatRoleStateManager.showAndPlay((String) pickRandomGuide.first, (String) pickRandomGuide.second, new IVoicePlayListener() {
                @Override
                public void onPlayComplete() {
                    ChildAiPartnerHomeFragment.this.goToWikiPage(iPKnowledgeDTO);
                }

                @Override
                public void onPlayError() {
                }
            });
        } else {
            goToWikiPage(iPKnowledgeDTO);
        }
    }

    /**
     * The current IP, the chosen knowledge item and the chat page info are packed as serializable
     * extras for the wiki page.
     */
    private void goToWikiPage(HomeDetailDto.IPKnowledgeDTO iPKnowledgeDTO) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ipResourceDTO", this.ipResourceDTO);
        bundle.putSerializable("ipKnowledgeDTO", iPKnowledgeDTO);
        bundle.putSerializable("pageChatInfo", this.childAiPageContainer.getPageInfo());
        Nav.a(getActivity()).b(100).a(bundle).aR("youku://aipartner/wiki");
    }

    /**
     * Clears the AI box every time. When a reply is still active, it also marks the stop step,
     * restarts the chat through the container and reports the old context closed and a new one
     * opened.
     */
    private void resetAccsState() {
        this.chatRoleStateManager.clearContent();
        if (this.childAiPageContainer.getLoadManager().getStateDispatcher().isActive()) {
            changeSessionStep(ChatPageInfoValue.STEP_STOP_MESSAGE);
            this.childAiPageContainer.startChat();
            ChatPageTracker.reportCloseContext(getContext(), "default_exposure_only", getChatPageInfo());
            ChatPageTracker.reportOpenContext(getContext(), "default_click_only", getChatPageInfo());
        }
    }

    /**
     * Stops any active reply, then shows the cartoon half sheet; the bubble argument is not read.
     */
    @Override
    public void onCartonItemClick(HomeDetailDto.IPCartoonBubbleDTO iPCartoonBubbleDTO) {
        resetAccsState();
        showHalfFragment();
    }

    /**
     * Builds the sheet on first use, then shows it together with the dimming overlay.
     */
    void showHalfFragment() {
        if (this.bottomSheetView == null) {
            initHalfFragment();
        }
        this.bottomSheetView.show();
        this.mTouchOutside.setVisibility(View.VISIBLE);
    }

    /**
     * The full-screen overlay is added before the sheet so the sheet draws above it. Side
     * constraints are cleared with -1 and the sheet is pinned to the root's bottom. Callback
     * states 5 and 3 are BottomSheetBehavior's hidden and expanded states, which hide and show the
     * overlay.
     */
    void initHalfFragment() {
        if (this.bottomSheetView == null) {
            ViewGroup viewGroup = (ViewGroup) getRootView();
            this.mTouchOutside = new View(getContext());
            this.mTouchOutside.setBackgroundColor(ColorParser.parseColor(""));
            viewGroup.addView(this.mTouchOutside, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftToLeft = -1;
            layoutParams.rightToRight = -1;
            layoutParams.bottomToBottom = getRootView().getId();
            this.bottomSheetView = new BottomSheetView(getContext());
            this.bottomSheetView.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onSlide(@NonNull View view, float slideOffset) {
                }

                @Override
                public void onStateChanged(@NonNull View view, int newState) {
                    if (newState == 5) {
                        LogUtils2.logError(ChildAiPartnerHomeFragment.TAG, "5");
                        ChildAiPartnerHomeFragment.this.mTouchOutside.setVisibility(View.GONE);
                    } else if (newState == 3) {
                        ChildAiPartnerHomeFragment.this.mTouchOutside.setVisibility(View.VISIBLE);
                    }
                }
            });
            viewGroup.addView(this.bottomSheetView, layoutParams);
        }
    }

    /**
     * Ignores content while the fragment is not visible. A session status equal to "end", case
     * ignored, restarts the idle timer; "start" and any other value do not. The mode read here
     * comes from page info, not from the msgContentType field.
     */
    @Override
    public void onContentResponse(final JSONObject jSONObject) {
        if (isFragmentVisible() && jSONObject != null) {
            String sessionStatus = JsonUtils.getString3(jSONObject, "sessionStatus");
            if (!"start".equalsIgnoreCase(sessionStatus) && "end".equalsIgnoreCase(sessionStatus)) {
                this.mRootView.start();
            }
            int msgContentType = this.childAiPageContainer.getPageInfo().getMsgContentType();
            if (msgContentType == 0 || msgContentType == 101) {
                this.childAiPageContainer.getPageContext().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        String messageType = JsonUtils.getString3(jSONObject, "extraData.messageType");
                        if ("stream".equals(messageType)) {
                            ChildAiPartnerHomeFragment.this.chatRoleStateManager.onVoiceReceived(jSONObject);
                            ChildAiPartnerHomeFragment.this.volumeCheckHelper.checkVolume();
                        } else if ("search".equals(messageType)) {
                            ChildAiPartnerHomeFragment.this.chatRoleStateManager.onVoiceReceived(jSONObject);
                            ChildAiPartnerHomeFragment.this.doSearchResult(jSONObject);
                        }
                    }
                });
            }
        }
    }

    /**
     * Joins the show ids with commas, for example ["11","22","33"] becomes "11,22,33"; an id that
     * cannot be read as a string is skipped, though its comma is still written. A missing or empty
     * array requests the no-result page with noSearchResult "1".
     */
    private void doSearchResult(JSONObject jSONObject) {
        JSONArray showIds = JsonUtils.getJSONArray2(jSONObject, "extraData.extInfo.search_content.show_ids");
        if (showIds == null || showIds.isEmpty()) {
            doSearchResultRequest("", "1");
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < showIds.size(); i++) {
            try {
                sb.append(showIds.getString(i));
                if (i < showIds.size() - 1) {
                    sb.append(",");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        doSearchResultRequest(sb.toString(), "");
    }

    /**
     * Marks the search as pending, then sends either the joined show ids or the no-result flag. On
     * success it clears the AI box on the UI thread, binds the response to the result view and
     * clears the pending flag. With both arguments empty nothing is sent, yet the flag stays set.
     */
    private void doSearchResultRequest(String showIds, String noSearchResult) {
        this.isRequestSearchResult = true;
        if (!TextUtils.isEmpty(showIds)) {
            HashMap hashMap = new HashMap();
            hashMap.put("searchShowIds", showIds);
            MtopRequestClient.getInstance().doHomeSearchDetailRequest(hashMap, new Callback() {
                @Override
                public void onResponse(IResponse iResponse) {
                    if (iResponse.isSuccess()) {
                        ChildAiPartnerHomeFragment.this.childAiPageContainer.getPageContext().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ChildAiPartnerHomeFragment.this.chatRoleStateManager.clearContent();
                            }
                        });
                        ChildAiPartnerHomeFragment.this.mChildAiPartnerSearchResultView.setData(iResponse, ChildAiPartnerHomeFragment.this.childAiPageContainer.getPageContext());
                        ChildAiPartnerHomeFragment.this.isRequestSearchResult = false;
                    }
                }
            });
        } else if (!TextUtils.isEmpty(noSearchResult)) {
            HashMap hashMap = new HashMap();
            hashMap.put("noSearchResult", noSearchResult);
            MtopRequestClient.getInstance().doHomeSearchDetailRequest(hashMap, new Callback() {
                @Override
                public void onResponse(IResponse iResponse) {
                    if (iResponse.isSuccess()) {
                        ChildAiPartnerHomeFragment.this.childAiPageContainer.getPageContext().runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                ChildAiPartnerHomeFragment.this.chatRoleStateManager.clearContent();
                            }
                        });
                        ChildAiPartnerHomeFragment.this.mChildAiPartnerSearchResultView.setData(iResponse, ChildAiPartnerHomeFragment.this.childAiPageContainer.getPageContext());
                        ChildAiPartnerHomeFragment.this.isRequestSearchResult = false;
                    }
                }
            });
        }
    }

    /**
     * Resuming restarts the idle timer, points the shared player back at this page and restarts
     * the role animation; onPause undoes the first and last of these.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.mRootView.start();
        VoicePlayer.getInstance().setPageContext(this.childAiPageContainer.getPageContext());
        this.chatLottieRoleView.start();
    }

    private void dealLottieView(ChatLottieRoleView.RoleState roleState) {
        this.chatLottieRoleView.setState(roleState);
    }

    /**
     * Closing the search result leaves search mode. The encyclopedia entry and the enter list are
     * hidden as well, not re-shown.
     */
    @Override
    public void onCloseViewClick() {
        this.msgContentType = 0;
        ViewUtils.hideView(this.mChildAiPartnerSearchResultView);
        ViewUtils.hideViews(this.childAiPartnerEncyclopediaEnterLayout, this.mEnterRv);
        showHistoryLayout();
        showChooseEnterLayout();
    }

    /**
     * INVISIBLE keeps the encyclopedia entry and the enter list in the layout while the result
     * view shows; the AI box, choose entry and history are removed with hideViews.
     */
    @Override
    public void onResultViewShow() {
        ViewUtils.showView(this.mChildAiPartnerSearchResultView);
        this.childAiPartnerEncyclopediaEnterLayout.setVisibility(View.INVISIBLE);
        this.mEnterRv.setVisibility(View.INVISIBLE);
        ViewUtils.hideViews(this.aiBoxView, this.chooseEnterView, this.mHistoryLayout);
    }

    /**
     * Runs an idle guide only when no reply is active, the fragment is visible, no audio is
     * playing, the voice view, the search result and the half sheet are not showing, and no search
     * request is pending.
     */
    @Override
    public void onIdleTask(String guideType, final Pair<String, String> pair) {
        if (!this.childAiPageContainer.getLoadManager().getStateDispatcher().isActive() && isFragmentVisible()) {
            if ((!VoicePlayer.getInstance().isActive() && this.chatVoiceView.getVisibility() != View.VISIBLE && this.mChildAiPartnerSearchResultView.getVisibility() != View.VISIBLE && !this.isRequestSearchResult) && (this.bottomSheetView == null || this.bottomSheetView.getVisibility() != View.VISIBLE)) {
                if (!TextUtils.isEmpty(guideType)) {
                    int guideIndex = -1;
                    // Maps the guide type to an index. Types not listed here stay at -1 and take
                    // the plain playback branch below.
                    switch (guideType) {
                        case "ip_cartoon_guide":
                            guideIndex = 1;
                            break;
                        case "change_partners":
                            guideIndex = 4;
                            break;
                        case "story_house":
                            guideIndex = 3;
                            break;
                        case "guide_search_cartoon":
                            guideIndex = 2;
                            break;
                        case "activity_guidance":
                            guideIndex = 5;
                            break;
                        case "knowledge_guide":
                            guideIndex = 0;
                            break;
                        default:
                            break;
                    }
                    // Guides 0 to 4 play their audio and then show the voice guide animation that
                    // points at the voice button; nothing plays when the pair is null.
                    if (guideIndex == 0 || guideIndex == 1 || guideIndex == 2 || guideIndex == 3 || guideIndex == 4) {
                        if (pair != null) {
                            this.chatRoleStateManager.showAndPlay((String) pair.first, (String) pair.second, new IVoicePlayListener() {
                                @Override
                                public void onPlayComplete() {
                                    ChildAiPartnerHomeFragment.this.showVoiceGuideView();
                                }

                                @Override
                                public void onPlayError() {
                                }
                            });
                        }
                    } else if (guideIndex != 5) {
                        // Unknown guide types leave search mode and play the pair without a
                        // completion listener.
                        this.msgContentType = 0;
                        this.chatRoleStateManager.showAndPlay(pair.first, pair.second, null);
                    } else if (pair != null) {
                        // Activity guidance (5) sends the pair's first value as a chat message in
                        // normal mode, after stopping any reply and putting the AI box in its
                        // waiting state.
                        resetAccsState();
                        this.chatRoleStateManager.waiting();
                        Map hashMap = new HashMap();
                        hashMap.put("msgContentType", 0);
                        hashMap.put("text", pair.first);
                        JSONObject jSONObject = new JSONObject();
                        jSONObject.put("hint_type", (Object) pair.first);
                        hashMap.put("", jSONObject.toJSONString());
                        doSendMessage((String) pair.first, hashMap);
                    }
                }
            }
        }
    }

    /**
     * Shows and plays the passive voice lottie. Removing the hide runnable before posting it again
     * keeps only one pending hide, so the animation always disappears 3000 ms after the latest
     * call.
     */
    private void showVoiceGuideView() {
        ViewUtils.showView(this.mIvChatVoiceLottiePassivity);
        AiPartnerUtils.playLottieAnimation(this.mIvChatVoiceLottiePassivity.getContext(), "", "childVoiceGuide.zip", this.mIvChatVoiceLottiePassivity);
        this.childAiPageContainer.getPageContext().getUIHandler().removeCallbacks(this.hideVoiceGuideViewRunnable);
        this.childAiPageContainer.getPageContext().getUIHandler().postDelayed(this.hideVoiceGuideViewRunnable, 3000L);
    }

    /**
     * Stops the idle timer and any active reply before pausing, and puts a loaded role back into
     * breathing state so it does not stay in the talking animation.
     */
    @Override
    public void onPause() {
        super.onPause();
        this.mRootView.stop();
        resetAccsState();
        if (this.ipResourceDTO != null) {
            dealLottieView(ChatLottieRoleView.RoleState.BREATH);
        }
        this.chatLottieRoleView.pause();
    }

    /**
     * The role may change state only when the voice view is not visible, no audio is playing and
     * no reply is active.
     */
    @Override
    public boolean isCanChangeRoleState() {
        return this.chatVoiceView.getVisibility() != View.VISIBLE && !VoicePlayer.getInstance().isActive() && !this.childAiPageContainer.getLoadManager().getStateDispatcher().isActive();
    }

    @Override
    public AiBoxController getChatRoleStateManager() {
        return this.chatRoleStateManager;
    }

    /**
     * Runs the root layout's first-start guide once per install. The flag is stored before the
     * guide starts, and the voice button writes the same flag.
     */
    @Override
    public void showGuideView() {
        if (!hasShowGuide()) {
            PreferenceUtils.setString("child_ai_config", "child_ai_config_guide", "true");
            this.mRootView.firstStart();
        }
    }

    /**
     * Safe to call before onCreate or after a failed setup, since a missing helper is skipped.
     */
    public void checkVolume() {
        VolumeCheckHelper volumeCheckHelper = this.volumeCheckHelper;
        if (volumeCheckHelper != null) {
            volumeCheckHelper.checkVolume();
        }
    }

    /**
     * Writes the current date under both last_shown_date and the first_time_show key.
     */
    public void updateLastShownDate() {
        PreferenceUtils.setString("child_ai_config", "last_shown_date", getCurrentDate());
        PreferenceUtils.setString("child_ai_config", isFirstTime, getCurrentDate());
    }

    public void updateLastPlayedDate() {
        PreferenceUtils.setString("child_ai_config", "last_played_date", getCurrentDate());
    }

    /**
     * Local-time date as zero-padded year-month-day, in the default locale, so two calls on the
     * same local day return equal strings.
     */
    public String getCurrentDate() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
    }

    /**
     * Previews an IP picked in the choose dialog: the running animation is cancelled, the
     * background switches and the role view gets the IP without topic guides.
     */
    @Override
    public void onItemChick(HomeDetailDto.IPResourceDTO iPResourceDTO) {
        if (this.chatLottieRoleView != null) {
            this.chatLottieRoleView.cancelAnimation();
            setBackGroundWithIpKey(iPResourceDTO);
            this.chatLottieRoleView.setData(iPResourceDTO, null);
        }
    }

    /**
     * Dropping the reference lets onMediaStatusChange restart the idle timer again, and the timer
     * also restarts here right away.
     */
    @Override
    public void onChooseDialogDismiss() {
        this.childAiChooseDialogFragment = null;
        this.mRootView.start();
    }

    /**
     * Only an IP different from the current one triggers a full detail load. The list is then
     * reordered with the pick first, for example [A, B, C] with C confirmed becomes [C, A, B].
     */
    @Override
    public void onConfirmClick(HomeDetailDto.IPResourceDTO iPResourceDTO) {
        if (iPResourceDTO != null && !iPResourceDTO.ipKey.equals(this.ipResourceDTO.ipKey)) {
            doHomeDetailRequest(iPResourceDTO.ipKey);
            this.ipResourceList.remove(iPResourceDTO);
            this.ipResourceList.add(0, iPResourceDTO);
        }
    }

    /**
     * The idle timer stops and any active reply is reset before the dialog opens. The dialog
     * shares the AI box controller, receives the IP list as a serializable extra and reports back
     * through this fragment as its item listener.
     */
    @Override
    public void onChooseClick() {
        this.childAiChooseDialogFragment = new ChildAiChooseDialogFragment();
        this.childAiChooseDialogFragment.setChatRoleStateManager(this.chatRoleStateManager);
        this.childAiChooseDialogFragment.setIChooseItemClickListener(this);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ipResourceList", (Serializable) this.ipResourceList);
        this.mRootView.stop();
        resetAccsState();
        this.childAiChooseDialogFragment.setArguments(bundle);
        this.childAiChooseDialogFragment.show(getActivity().getSupportFragmentManager(), "CHOOSE_DIALOG");
    }

    /**
     * Picks one quit audio uniformly at random. An empty list makes Random.nextInt throw
     * IllegalArgumentException, and a null list throws NullPointerException.
     */
    public String getRandomString(List<HomeDetailDto.QuitAudio> list) {
        return list.get(new Random().nextInt(list.size())).quitAudio;
    }

    private void showChooseEnterLayout() {
        if (this.isCanShowChooseLayout) {
        }
    }

    private void showHistoryLayout() {
    }

    @Override
    public void initRecycleViewSettings() {
    }

    public boolean shouldShowDialog() {
        return false;
    }

    public boolean showPlayVideo() {
        return false;
    }

    @Override
    public void updatePvStatics() {
    }

    /**
     * Appended to "android.resource" in setupConfigManager to form the component config URI.
     */
    @Override
    protected String getConfigPath() {
        return "://nodepage/raw/aipartner_component_config";
    }

    /**
     * Used as the page context name and as the page name for custom tracking events.
     */
    @Override
    protected String getPageName() {
        return "page_aigrowuppartner_main";
    }

    @Override
    public void onInitDataLoaded(ChatPageInfoValue chatPageInfoValue) {
    }
}
