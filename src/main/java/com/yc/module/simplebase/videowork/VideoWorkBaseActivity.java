/*
 * Base screen that previews a locally made video, uploads it after the user checks an agreement,
 * and then can offer sharing. Subclasses decide what the page does through the protected hooks at
 * the end: the DTO with the video path, the player container, whether sharing is on, extra checks
 * and extra upload fields. onCreate builds views and player, then registers an upload callback
 * that onDestroy removes. Button taps, upload callbacks and back presses all read and write
 * currentState, moving it from BeforeUpload to Uploading to AfterUpload, or back to BeforeUpload
 * when an upload fails. updateBottomUi redraws the bottom controls from that state.
 */
package com.yc.module.simplebase.videowork;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.ColorUtil;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.dub.dto.UploadResultDTO;
import com.yc.module.player.SimplePlayerInstance;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.simplebase.share.vh.ShareItemVH;
import com.yc.module.upload.UploadManager;
import com.yc.module.upload.callback.UploadTaskCallBackAdapter;
import com.yc.module.upload.constant.FileType;
import com.yc.module.upload.constant.UploadErrorCode;
import com.yc.module.upload.dto.LocalFileDTO;
import com.yc.module.upload.entity.UploadRecordItem;
import com.yc.module.upload.file.FileUtil2;
import com.yc.module.upload.task.UploadTask;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.share.IShare;
import com.yc.sdk.business.share.ShareCallback;
import com.yc.sdk.business.share.SharePlatformInfo;
import com.yc.sdk.business.share.ShareError;
import com.yc.sdk.business.share.WebImagePath;
import com.yc.sdk.business.share.WebShareInfo;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUTUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.DrawableAnimationHelper;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.usercenter.passport.api.Passport;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * With the default hooks there is no player container, no DTO and no sharing, so a subclass must
 * override getVideoWorkDTO and getPlayerContainer for anything to play or upload.
 */
public class VideoWorkBaseActivity extends ChildBaseActivity implements View.OnClickListener {

    private static final String TAG = "VideoWorkTag";

    /**
     * Drives which bottom controls are visible. Uploading is set only by doUploadUI. AfterUpload
     * is set only on a successful upload callback, and a failed upload returns the page to
     * BeforeUpload.
     */
    enum UploadPageState {
        BeforeUpload,
        Uploading,
        AfterUpload
    }

    protected UploadPageState currentState = UploadPageState.BeforeUpload;

    protected FrameLayout mCenterContainer;
    protected Player player;
    /**
     * Set from the "hideShare" query parameter of the returned share URL in structShareWebInfo;
     * when true the share row stays hidden after upload.
     */
    private boolean hideShareByRemote = false;

    /**
     * 上传完成后的结果
     */
    protected UploadResultDTO mUploadResultDTO;
    /**
     * The item submitted by doUploadTask. Upload callbacks compare its taskId, so progress and
     * finish events from other uploads are ignored.
     */
    protected UploadRecordItem mPreUploadItem;
    /**
     * Stays null when initPlayData skips player setup, so every use checks it for null first,
     * directly or through isVideoFullScreen.
     */
    protected PlayerInstance mPlayerInstance;


    protected ImageView ivBack; //返回
    protected ChildTextView tvWorksNext; //上传\完成按钮
    protected ImageView ivTipsImage; //上传中的gif，上传结束后的成功icon
    protected ChildTextView tvTipsText; //上传中的文字提示，上传结束后的成功文字
    protected ConstraintLayout mUploadGroup; //上传进度条组
    protected ProgressBar      pbUploadProgress; //上传进度条
    protected ChildTextView    tvUploadProcess; //上传进度百分比
    protected ImageView        ivUploadIcon; //上传icon
    protected ChildTextView tvWorksUploadProtocol; //上传协议
    protected ChildTextView tvShareTitle; //分享的标题
    protected ChildRecyclerView rvShareList; //分享的recycler
    /**
     * Filled only when needShare() is true. initShareData reads it to decide supportShare.
     */
    protected List<SharePlatformInfo> sharePlatformList; //分享平台列表
    protected CommonAdapter shareListAdapter; //分享列表的adapter
    protected boolean supportShare;  //是否支持分享
    /**
     * Created after a successful upload and filled by structShareWebInfo. The share row and share
     * taps both need its web URL to be non-empty.
     */
    protected WebShareInfo webInfo; //分享的实体类
    protected Handler    mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: views must exist before initData, because updateProtocol and
        // initShareData write to them. The upload callback is registered only after a successful
        // parseIntent.
        super.onCreate(savedInstanceState);
        pageFrame.enableTitleBar(false);
        pageFrame.enableStateView(false);

        setContentView(R.layout.activity_video_work_base);

        // Finishing here skips all setup. onDestroy will still run its cleanup, which guards the
        // player with a null check.
        if (!parseIntent()) {
            finish();
            return;
        }
        // Runs before initView so the platform list is ready when initData copies it into the
        // adapter.
        initSharePlatform();
        initView();
        initData();
        UploadManager.getInstance().addCallback(mUploadCallBackAdapter);
    }
    /**
     * Base views are looked up first. The initCenterView hook runs after them so subclasses can
     * rely on these fields being set.
     */
    private void initView() {
        ivBack = (ImageView) findById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        ivTipsImage = (ImageView) findById(R.id.iv_tips_image);
        tvTipsText = (ChildTextView) findById(R.id.tv_tips_text);
        tvWorksNext = (ChildTextView) findById(R.id.tv_works_next);
        tvWorksNext.setOnClickListener(this);

        tvWorksUploadProtocol = (ChildTextView) findById(R.id.tv_works_upload_protocol);
        mCenterContainer = findViewById(R.id.flCenterContainer);

        mUploadGroup = findViewById(R.id.uploadProcessGroup);
        //上传控件
        pbUploadProgress = findViewById(R.id.pb_upload_progress);
        tvUploadProcess = findViewById(R.id.tv_upload_progress);
        ivUploadIcon = findViewById(R.id.iv_upload_icon);
        // The loading drawable set here is what doUploadUI later animates while the upload runs.
        ServiceManager.getService(IResourceService.class).setLoadingViewDrawable(ivUploadIcon, getResources());
        initCenterView();
        initShareView();
    }

    /**
     * When needShare() is false, tvShareTitle, rvShareList and shareListAdapter stay null. Every
     * later access to them is therefore guarded by needShare().
     */
    private void initShareView() {
        if (needShare()){
        //分享的控件
        tvShareTitle = (ChildTextView) findById(R.id.tv_share_title);
        rvShareList = (ChildRecyclerView) findById(R.id.rv_share_list);
        shareListAdapter = new CommonAdapter(this,new SingleTypeMapper(ShareItemVH.class));
        shareListAdapter.setOnItemClickListener(new RouteItemClickAdapter() {
            @Override
            public void onItemClick(BaseAdapterItem item, int position) {
                if (item instanceof ShareItemVH) {
                    ShareItemVH shareItemVH = (ShareItemVH) item;
                    // Taps do nothing until webInfo carries a web URL, which is set only after a
                    // successful upload.
                    if (webInfo != null && !TextUtils.isEmpty(webInfo.getWebUrl())){
                        ServiceManager.getService(IShare.class).shareInfo(VideoWorkBaseActivity.this, shareItemVH.getContent(), webInfo, shareCallback);
                        reportShareClick(shareItemVH);
                    }
                }
            }
        });
        // Adds 16dp on the right of every item except the last. With 4 platforms, positions 0 to 2
        // get the gap and position 3 gets none.
        rvShareList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int childAdapterPosition = parent.getChildAdapterPosition(view);
                if (childAdapterPosition != (shareListAdapter.getItemCount() - 1)){
                    outRect.right = ScreenUtils.dip2px(16);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.HORIZONTAL,false);
        rvShareList.setLayoutManager(layoutManager);
        rvShareList.setAdapter(shareListAdapter);
        rvShareList.setNeedEnterAnimator(false);
        }
    }

    /**
     * Initialises the share manager once, then takes its platform list. Both calls happen only
     * when sharing is on.
     */
    private void initSharePlatform() {
        if (needShare()) {
            ServiceManager.getService(IShare.class).initShareManager();
            sharePlatformList = ServiceManager.getService(IShare.class).getSharePlatformList();
        }
    }

    /**
     * Maps four fixed platform names to their own control names and SPM suffixes. Any other or
     * empty name sends no report.
     */
    private void reportShareClick(ShareItemVH item) {
        //发布作品页点击微信，微信朋友圈，微博，qq
        SharePlatformInfo shareInfo = item.getContent();
        HashMap<String, String> map = new HashMap<>();
        String platformName = shareInfo.platformName;
        if (!TextUtils.isEmpty(platformName)){
            switch (platformName){
                case "微信":
                    // Example: with an SPM of "S.P" the value becomes "S.P.Click_friends.enter".
                    map.put("spm", getUTPageSPM() + ".Click_friends.enter");
                    ChildUTUtils.utControlClick(getUTPageName(), "Click_friends", map);
                    break;
                case "微信朋友圈":
                    map.put("spm", getUTPageSPM() + ".Click_moments.enter");
                    ChildUTUtils.utControlClick(getUTPageName(), "Click_moments", map);
                    break;
                case "QQ":
                    map.put("spm", getUTPageSPM() + ".Click_qq.enter");
                    ChildUTUtils.utControlClick(getUTPageName(), "Click_qq", map);
                    break;
                case "微博":
                    map.put("spm", getUTPageSPM() + ".Click_weibo.enter");
                    ChildUTUtils.utControlClick(getUTPageName(), "Click_weibo", map);
                    break;
            }
        }
    }

    /**
     * The player starts first, then share data and the subclass hook run, and the agreement text
     * is built last.
     */
    private void initData() {
        initPlayData();
        if (needShare()){
            initShareData();
        }
        initCustomData();
        updateProtocol();
    }



    /**
     * supportShare is true only for a non-null, non-empty platform list. Only then does the
     * adapter get items.
     */
    private void initShareData() {
        if (sharePlatformList != null && sharePlatformList.size() > 0){
            supportShare = true;
            shareListAdapter.setList(sharePlatformList);
        }else {
            supportShare = false;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwards the new Configuration as the event data on the player's own event bus. Nothing
        // is posted when no player was created.
        Event event = new Event("kubus://child/notification/orientation_change");
        event.data = newConfig;
        if (mPlayerInstance == null) {
            return;
        }
        final PlayerContext playerContext = mPlayerInstance.getPlayerContext();
        playerContext.getEventBus().post(event);
    }

    /**
     * A player is built only when a subclass supplies both a container and a DTO. Otherwise player
     * and mPlayerInstance stay null, and onResume, onPause and onDestroy skip them.
     */
    protected void initPlayData() {
        if (getPlayerContainer() == null) {
            return;
        }
        if (getVideoWorkDTO() != null) {
            String key = "raw";
            // Points the player at a raw resource in this package that holds the plugin
            // configuration passed to initPlayerContext.
            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + key + "/" + "child_dub_preview_player_plugins");
            mPlayerInstance = new SimplePlayerInstance(getPlayerType());
            mPlayerInstance.release(false);
            mPlayerInstance.initPlayerContext(this, uri, "1");
            final PlayerContext playerContext = mPlayerInstance.playerHolder;

            playerContext.getPlayerConfig().setPlayerType(1);

            // Registered by player context here and unregistered in onDestroy, so the two calls
            // must stay paired.
            PlayerInstanceManager.register(playerContext, mPlayerInstance);

            mPlayerInstance.detachPlugins();
            mPlayerInstance.initData(false, null, null);

            setMoreConfig(mPlayerInstance);

            // Subscribing this activity lets the @Subscribe methods below receive the container
            // size events from the player.
            playerContext.getEventBus().register(this);

            ViewGroup root = getPlayerContainer();
            root.addView(playerContext.getPlayerContainerView());

            player = mPlayerInstance.getPlayer();
            // Plays the file at makeVideoPath as an offline, cached video under the id from
            // getVid(). The tag keeps a mobile-data prompt from interrupting local playback.
            PlayVideoInfo playVideoInfo = new PlayVideoInfo(getVid());
            playVideoInfo.setUrl(getVideoWorkDTO().makeVideoPath);
            playVideoInfo.setOffline(true);
            playVideoInfo.setTrial(true);
            playVideoInfo.setCache(true);
            //播放本地视频，不拦截提示
            playVideoInfo.putTag("skipCellularInterrupt", true);
            player.playVideo(playVideoInfo);

            // In this class onClick acts only on the next and back ids, so taps on the container
            // do nothing unless a subclass overrides onClick.
            getPlayerContainer().setOnClickListener(this);
        }
    }



    /**
     * Callers pass !isVideoFullScreen(). When the flag is true, the controls for currentState are
     * shown; when false, every bottom control is hidden. Example: after a successful upload in
     * small mode the next button shows "完成" and the share row may show. In full screen all
     * controls are gone.
     */
    protected void updateBottomUi(boolean isHidden) {
        if (isHidden) {

            if (currentState == UploadPageState.BeforeUpload) {
                setCenterInfoVisibility(View.VISIBLE);
                tvWorksNext.setVisibility(View.VISIBLE);
                tvWorksUploadProtocol.setVisibility(View.VISIBLE);
                mUploadGroup.setVisibility(View.GONE);
                if(needShare()) {
                    tvShareTitle.setVisibility(View.GONE);
                    rvShareList.setVisibility(View.GONE);
                }
            } else if (currentState == UploadPageState.Uploading){
                setCenterInfoVisibility(View.GONE);
                tvWorksNext.setVisibility(View.GONE);
                tvWorksUploadProtocol.setVisibility(View.GONE);
                mUploadGroup.setVisibility(View.VISIBLE);
                if(needShare()) {
                    tvShareTitle.setVisibility(View.GONE);
                    rvShareList.setVisibility(View.GONE);
                }
            }else{
                setCenterInfoVisibility(View.GONE);
                tvWorksNext.setVisibility(View.VISIBLE);
                tvWorksUploadProtocol.setVisibility(View.GONE);
                mUploadGroup.setVisibility(View.GONE);
                // The share row appears only when sharing is on, the server did not ask to hide
                // it, and a web URL was built. Failing any one of these leaves it hidden.
                if (needShare() && !hideShareByRemote && webInfo != null && !TextUtils.isEmpty(webInfo.getWebUrl())){
                    tvShareTitle.setVisibility(View.VISIBLE);
                    rvShareList.setVisibility(View.VISIBLE);
                }
            }
        } else {
            setCenterInfoVisibility(View.GONE);
            tvWorksNext.setVisibility(View.GONE);
            tvWorksUploadProtocol.setVisibility(View.GONE);
            mUploadGroup.setVisibility(View.GONE);
            if(needShare()) {
                tvShareTitle.setVisibility(View.GONE);
                rvShareList.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds the agreement line from a string resource. The string must be at least 11 characters
     * long, because the two spans below cover characters 0 to 6 and 7 to 10, and setSpan throws on
     * a range past the end.
     */
    private void updateProtocol() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getString(R.string.dub_works_upload_protocol));

        // Tapping the second span opens the agreement page in a web view with a fixed title. It
        // draws in the agreement colour without underline.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouterUtils.openWebViewWithFlag(VideoWorkBaseActivity.this, "http://help.example/feedback-web/help/index.html?spm=a2h4v.8841035.4646085.3&style=1&loreid=548", "上传协议",
                                                1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(VideoWorkBaseActivity.this, R.color.child_dub_protocol_color));
            }
        };
        ClickableSpan clickableSpan1 = getCheckClickableSpan(tvWorksUploadProtocol, false);
        // Not activated means the agreement starts unchecked. doUploadUI refuses to upload until
        // the check span flips it to activated.
        tvWorksUploadProtocol.setActivated(false);
        // A transparent highlight stops LinkMovementMethod from tinting the tapped span.
        tvWorksUploadProtocol.setHighlightColor(Color.TRANSPARENT);
        tvWorksUploadProtocol.setSelected(true);

        sb.setSpan(clickableSpan1, 0, 7, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(clickableSpan, 7, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tvWorksUploadProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvWorksUploadProtocol.setText(sb);
    }

    /**
     * The returned span uses the TextView's activated flag as the checkbox value. Each tap sets
     * the left drawable for the new state, then inverts the flag. From false it shows the checked
     * icon and becomes true; from true it shows the unchecked icon and becomes false.
     */
    protected ClickableSpan getCheckClickableSpan(TextView textView, boolean highlight) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (textView.isActivated()) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(VideoWorkBaseActivity.this, R.drawable.dub_works_un_check),
                                                                     null, null, null);
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(VideoWorkBaseActivity.this, R.drawable.dub_works_check), null,
                                                                     null, null);
                }
                textView.setActivated(!textView.isActivated());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // The highlight flag only changes the text colour, to a parsed colour with blue as
                // fallback, or to a 60% black resource.
                if (highlight) {
                    ds.setColor(ColorUtil.parseColorOrDefault("#E641CBFE", Color.BLUE));
                } else {
                    ds.setColor(ContextCompat.getColor(VideoWorkBaseActivity.this, R.color.black_alpha_60));
                }
            }
        };
    }

    /**
     * Sticky subscriptions also deliver the last matching event posted before this activity
     * registered. Both handlers only forward to hooks that do nothing by default.
     */
    @Subscribe(eventType = "kubus://child/notification/change_container_to_small", priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onChange2Small(Event event) {
        onChange2SmallReal(event);
    }

    @Subscribe(eventType = "kubus://child/notification/change_container_to_full", priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onChange2Full(Event event) {
        onChange2FullReal(event);
    }



    /**
     * In Uploading the next button is hidden, so a tap reaching here with any state other than
     * BeforeUpload means the user is done.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_works_next) {
            if (currentState == UploadPageState.BeforeUpload) {//上传
                checkWifiAndUpload();
                reportStartUpload();
            } else {//完成
                reportUploadFinish();
                onBackPressed();
            }
        } else if (v.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * The SPM is the page SPM plus "." plus buttonName. The pageName argument is passed to the
     * report as its second parameter.
     */
    public void reportButtonClick(String pageName,String buttonName){
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", getUTPageSPM() + "." + buttonName);
        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), pageName, args);
    }


    /**
     * In both states a full-screen player is first returned to small mode with mode 0 instead of
     * leaving. Before upload the page posts a false result and leaves normally. In any other
     * state, Uploading included, it opens jumpUrl or else shareImgUrl if one was returned,
     * reports, posts a true result, shows a tip and finishes.
     */
    @Override
    public void onBackPressed() {
        if (currentState == UploadPageState.BeforeUpload) {
            if (isVideoFullScreen()) {
                ModeManager.changeScreenMode(mPlayerInstance.playerHolder, 0);
            } else {
                Event event = new Event("kubus://child/notification/dub_make_result");
                event.data = false;
                EventBusManager.getInstance().getEventBus().post(event);

                super.onBackPressed();
            }
        } else {
            if (isVideoFullScreen()) {
                ModeManager.changeScreenMode(mPlayerInstance.playerHolder, 0);
            } else {
                if (null != mUploadResultDTO) {
                    if (!TextUtils.isEmpty(mUploadResultDTO.jumpUrl)) {
                        RouterUtils.openWebViewWithFlag(this, mUploadResultDTO.jumpUrl, null, 1);
                    } else if (!TextUtils.isEmpty(mUploadResultDTO.shareImgUrl)) {
                        RouterUtils.openWebViewWithFlag(this, mUploadResultDTO.shareImgUrl, null, 1);
                    }
                }
                ChildUTUtils.utControlClick(getUTPageName(), "myworks_click", null);

                Event event = new Event("kubus://child/notification/dub_make_result");
                event.data = true;
                EventBusManager.getInstance().getEventBus().post(event);
                ChildUtils.showTips("进入\"我的作品\"就可以观看哦");
                finish();
            }
        }
    }

    private boolean isVideoFullScreen() {
        // False whenever no player was created, so back presses and updateBottomUi work without a
        // player.
        return mPlayerInstance != null && ModeManager.isFullScreen(mPlayerInstance.playerHolder);
    }

    /**
     * No network only shows a tip. On Wi-Fi the upload starts at once. On any other network a
     * confirm dialog asks first: confirm dismisses and uploads, while cancel and close only
     * dismiss.
     */
    private void checkWifiAndUpload() {

        if (DeviceUtil.isNetworkAvailable()) {
            if (DeviceUtil.isWifi()) {
                uploadVideoFile();
            } else {
                DialogBuilder.create(this).setContentTextRes(R.string.dub_wifi_check).setTitle(getString(R.string.child_tips))
                             .setTitleTexts(getString(R.string.dub_cancel_upload), getString(R.string.dub_continue_upload)).setDialogCallback(new ChildBaseDialog.AbstractDialogCallback(){
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        uploadVideoFile();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onClose(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
            }
        } else {
            ChildUtils.showTips(R.string.child_tips_no_network);
        }
    }

    /**
     * The UI gate runs first. A false result from doUploadUI means the task is never submitted and
     * the state stays BeforeUpload.
     */
    private void uploadVideoFile() {
        if (doUploadUI()) {
            doUploadTask();
        }
    }

    protected void setCenterInfoVisibility(int visibility) {

    }

    /**
     * Needs a non-null getVideoWorkDTO(), which this method uses without a check. If createFileDTO
     * returns null, a bare DTO with only the path is used. The taskId joins path and ytid, for
     * example "/a/v.mp4" plus "123" gives "/a/v.mp4123". That is the key the upload callbacks
     * match on.
     */
    public void doUploadTask() {
        VideoWorkBaseDTO videoWorkBaseDTO = getVideoWorkDTO();
        LocalFileDTO localFileDTO = FileUtil2.createFileDTO(new File(videoWorkBaseDTO.makeVideoPath), FileType.VIDEO);
        if (localFileDTO == null) {
            localFileDTO = new LocalFileDTO();
            localFileDTO.path = videoWorkBaseDTO.makeVideoPath;
        }
        mPreUploadItem = UploadRecordItem.build(localFileDTO);
        mPreUploadItem.taskId = localFileDTO.path + mPreUploadItem.getYtid();
        mPreUploadItem.categoryId = (int) videoWorkBaseDTO.categoryId;
        // The subclass hook can add fields to the record before it is submitted.
        addUploadItemOtherInfo(mPreUploadItem);

        UploadManager.getInstance().submitTask(mPreUploadItem);
    }

    /**
     * Does nothing unless webInfo was created and the result has a share URL.
     * getBooleanQueryParameter returns false when "hideShare" is absent, false for "false" or "0",
     * and true for other values, such as "hideShare=1".
     */
    protected void structShareWebInfo(){
        if (webInfo != null && mUploadResultDTO != null && !TextUtils.isEmpty(mUploadResultDTO.shareUrl)){
            Uri uri = Uri.parse(mUploadResultDTO.shareUrl);
            hideShareByRemote = uri.getBooleanQueryParameter("hideShare",false);
            webInfo.setWebUrl(mUploadResultDTO.shareUrl);
            webInfo.setImagePath(new WebImagePath(mUploadResultDTO.shareImgUrl));
            // With shareTitle "A" and getShareTitle() "B" the title becomes "A《B》". With no
            // subclass title it is just "A".
            if (TextUtils.isEmpty(getShareTitle())){
                webInfo.setTitle(mUploadResultDTO.shareTitle);
            }else{
                webInfo.setTitle(mUploadResultDTO.shareTitle + "《" + getShareTitle() + "》");
            }
            webInfo.setDescription(mUploadResultDTO.shareDesc);
        }
    }


    /**
     * Three gates, in order: the agreement must be checked, the account must have a bound mobile,
     * and the subclass doCheck must pass. A missing mobile starts the binding flow and returns
     * false, so the user has to tap upload again afterwards.
     */
    private boolean doUploadUI() {
        if (!tvWorksUploadProtocol.isActivated()) {
            ChildUtils.showTips("请同意上传协议后发布作品");
            return false;
        }


        if (!Passport.isBoundMobile()) {
            Passport.bindMobile(null);
            return false;
        }

        if (!doCheck()) {
            return false;
        }

        // From here the page is in Uploading. The progress group is reset to 0% and the spinner
        // animates until a finish callback changes the UI.
        currentState = UploadPageState.Uploading;
        mUploadGroup.setVisibility(View.VISIBLE);
        pbUploadProgress.setProgress(0);
        DrawableAnimationHelper.startAnimation(ivUploadIcon.getDrawable());
        tvUploadProcess.setText("已上传0%");

        tvWorksNext.setVisibility(View.GONE);
        tvWorksUploadProtocol.setVisibility(View.GONE);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null) {
            player.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            // Pauses only when the player reports state 6. In other states pause is not called.
            if (player.getCurrentState() == 6) {
                player.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The made video is deleted even when the upload is still running or never happened.
        deleteOldFile();
        // Removes the callback added in onCreate so upload events no longer reach this destroyed
        // activity.
        UploadManager.getInstance().removeCallback(mUploadCallBackAdapter);

        if (mPlayerInstance != null) {
            final PlayerContext playerContext = mPlayerInstance.getPlayerContext();
            PlayerInstanceManager.unregister(playerContext);
            mPlayerInstance.onActivityDestroy(this);
        }
    }



    /**
     * Deletion runs on a pool thread, so it may finish after the activity is gone. Nothing is
     * deleted when getVideoWorkDTO() returns null.
     */
    protected void deleteOldFile() {
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (getVideoWorkDTO() != null) {
                    FileUtils2.deleteFile(getVideoWorkDTO().makeVideoPath);
                }
            }
        });
    }

    //这块监听的是上传组件的上传
    private UploadTaskCallBackAdapter mUploadCallBackAdapter = new UploadTaskCallBackAdapter() {
        // Called by the upload component, which may not be on the main thread; view updates are
        // therefore posted with runOnUiThread.
        @Override
        public void uploadProgress(UploadRecordItem item) {
            if (mPreUploadItem == null || !item.taskId.equals(mPreUploadItem.taskId)) {
                return;
            }
            // Percent from bytes sent, truncated. Example: currentSize 30 of totalSize 120 gives
            // 25, shown as "已上传25%".
            final int progress = (int) (item.currentSize * 100.0f / item.totalSize);
            Logger2.debug(TAG, "on uploadProgress:" + progress);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A finishing activity skips the update, because its views may already be torn
                    // down.
                    if (!isFinishing()) {
                        pbUploadProgress.setProgress(progress);
                        tvUploadProcess.setText("已上传" + progress + "%");
                    }
                }
            });

        }

        // Ignores finishes for other tasks. The result is stored before the UI runnable runs, and
        // the runnable sets it again in both branches.
        @Override
        public void onFinish(UploadTask task, final boolean success, final UploadRecordItem item, final UploadErrorCode errorCode, UploadResultDTO result) {
            super.onFinish(task, success, item, errorCode, result);

            if (mPreUploadItem == null || !item.taskId.equals(mPreUploadItem.taskId)) {
                return;
            }
            if (!isFinishing()) {
                Logger2.debug(TAG, "on upload finish:" + success);

                mUploadResultDTO = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            //上传成功
                            currentState = UploadPageState.AfterUpload;
                            ivTipsImage.setImageResource(R.drawable.dub_works_upload_success_tip_img);
                            tvWorksUploadProtocol.setVisibility(View.GONE);
                            ((ConstraintLayout.LayoutParams) tvWorksNext.getLayoutParams()).bottomMargin = ScreenUtils.dip2px(23);
                            tvWorksNext.setText("完成");
                            tvTipsText.setText("作品上传成功!");
                            mUploadResultDTO = result;
                            if (needShare()){
                                // A new WebShareInfo is made for each success. structShareWebInfo
                                // then fills it from the result.
                                webInfo = new WebShareInfo();
                                structShareWebInfo();
                            }
                        } else {
                            mUploadResultDTO = result;
                            // Failure clears webInfo so no share can use old data. Going back to
                            // BeforeUpload lets the next-button tap retry the upload.
                            webInfo = null;
                            currentState = UploadPageState.BeforeUpload;
                            ChildUtils.showTips("上传失败，再次尝试");
                        }
                        // Redraws the bottom controls for the new state, or keeps them hidden in
                        // full screen. After that the subclass hook sees the outcome.
                        updateBottomUi(!isVideoFullScreen());
                        onUploadFinish(success, errorCode);
                    }
                });
            }
        }
    };
    protected void reportUploadFinish() {
    }
    protected void reportStartUpload(){
    }

    protected void onUploadFinish(boolean success, UploadErrorCode errorCode) {
    }

    /**
     * Only shows a tip for complete, error or cancel; no page state changes after a share.
     */
    ShareCallback shareCallback = new ShareCallback(){

        @Override
        public void onComplete() {
            ChildUtils.showTips("分享成功");
        }

        @Override
        public void onError(ShareError error) {
            ChildUtils.showTips("分享失败");
        }

        @Override
        public void onCancel() {
            ChildUtils.showTips("你取消了分享");
        }
    };
    /**
     * ------------ 下面是预留方法  -------------
     */

    public boolean needShare() {
        // The default of false means the share views are never looked up and every share-related
        // branch is skipped.
        return false;
    }

    protected String getShareTitle() {
        // Null makes structShareWebInfo use the server share title as is.
        return null;
    }

    protected void onChange2FullReal(Event event) {
    }

    protected void onChange2SmallReal(Event event) {
    }

    protected ViewGroup getPlayerContainer() {
        // Null makes initPlayData skip player setup.
        return null;
    }

    protected String getPlayerType() {
        return "video";
    }

    protected void setMoreConfig(PlayerInstance playerInstance) {
    }

    protected void initCenterView() {

    }

    protected void initCustomData() {
    }

    protected boolean parseIntent() {
        // Returning false from an override finishes the activity during onCreate before any setup.
        return true;
    }

    protected boolean doCheck() {
        // A subclass can block the upload here after the agreement and mobile checks have passed.
        return true;
    }

    protected void addUploadItemOtherInfo(UploadRecordItem uploadRecordItem) {
    }

    @NonNull
    @Override
    public String getUTPageName() {
        // An empty page name makes the SPM IUTBase.SITE followed by a lone ".".
        return "";
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        return IUTBase.SITE + "." + getUTPageName();
    }


    @Override
    protected int getNotchType() {
        return 2;
    }

    protected VideoWorkBaseDTO getVideoWorkDTO() {
        // Null skips playback and file deletion, but doUploadTask cannot work without a DTO.
        return null;
    }


    protected String getVid() {
        return "videoWork";
    }


    @Override
    public HashMap<String, String> getUTPageArgs() {
        // The page args carry only the page SPM.
        HashMap<String, String> args = new HashMap<>();
        args.put("spm", getUTPageSPM());
        return args;
    }

    protected void doReport(UploadRecordItem item, boolean success, UploadErrorCode errorCode) {

    }
}
