/*
 * Drives the screen shown after a dub video is made: a local preview player, an editable title,
 * two tick-style consent spans, an upload with progress, and share buttons once the upload
 * succeeds. `pageState` moves from BeforeUpload to Uploading when `startUpload` passes its checks,
 * then to AfterUpload on success or back to BeforeUpload on failure. `updateViewsForState` picks
 * which controls show from that state and from whether the player is small or full screen. The
 * player's event bus calls `onChange2Small` and `onChange2Full`. The upload runs on a pool thread,
 * and its callbacks post UI work back to the main thread. Leaving the page posts a result event
 * whose boolean says whether an upload began.
 */
package com.yc.module.dub;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPoolHolder;
import com.yc.foundation.util.ColorUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.common.R;
import com.yc.module.common.share.vh.ShareItemVH;
import com.yc.module.dub.dto.DubProductDTO;
import com.yc.module.dub.dto.UploadResultDTO;
import com.yc.module.dub.recorder.util.DubUtTracker;
import com.yc.module.dub.upload.UploadErrorCode;
import com.yc.module.dub.upload.UploadRecordItem;
import com.yc.module.dub.upload.UploadTask;
import com.yc.module.dub.upload.UploadTaskCallBack;
import com.yc.module.player.DubPreviewPlayer;
import com.yc.module.player.frame.PlayerFrameUtils;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.sdk.SdkConfig;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.util.UtControl;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.BaseItemVH;
import com.yc.sdk.base.adapter.ItemAdapter;
import com.yc.sdk.base.adapter.ViewHolderFactory;
import com.yc.sdk.base.adapter.OnItemClickListener;
import com.yc.sdk.business.share.IShare;
import com.yc.sdk.business.share.ShareCallback;
import com.yc.sdk.business.share.ShareError;
import com.yc.sdk.business.share.SharePlatformInfo;
import com.yc.sdk.business.share.WebImagePath;
import com.yc.sdk.business.share.WebShareInfo;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.ChildEditText;
import com.yc.sdk.widget.ChildRecyclerView;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.builder.DialogBuilder;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.PlayEventAdapter;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;

import java.util.HashMap;
import java.util.List;

/**
 * dub 上传保存页面
 */
public class DubSaveActivity extends ChildBaseActivity implements View.OnClickListener {

    /**
     * Page phases read by `updateViewsForState`, `onClick` and `onBackPressed`. Only `startUpload`
     * and its finish callback change the phase.
     */
    enum UploadPageState {
        BeforeUpload,
        Uploading,
        AfterUpload,
    }
    /**
     * Starts in BeforeUpload. A failed upload returns it here, so the user can retry with the same
     * button.
     */
    private UploadPageState pageState = UploadPageState.BeforeUpload;

    private ImageView backButton;

    private ImageView tipsImage;

    private ChildTextView tipsText;

    private FrameLayout playContainer;

    private ImageView worksPlayButton;

    private ChildTextView worksPlayTime;

    private SeekBar worksSeekBar;

    private ImageView fullScreenButton;

    private ChildTextView worksDuration;

    private ChildEditText titleEdit;

    private ChildTextView titleEditButton;

    private ChildTextView activityTitle;

    private ChildTextView shareTitle;

    private ChildRecyclerView shareList;

    private ChildTextView nextButton;

    private ChildTextView protocolText;

    private ProgressBar uploadProgressBar;

    private ChildTextView uploadProgressText;

    private ChildTextView uploadTip;

    private ImageView uploadIcon;
    /**
     * Player control row (play button, times, seek bar, full-screen button). It is shown in the
     * small layout and hidden in full screen.
     */
    Group controlBar;

    private ItemAdapter shareAdapter;

    private Player player;
    private PlayerInstance playerInstance;
    /**
     * Product passed in the intent under "dub_product". Its title, businessName, makeVideoPath,
     * dubVoiceId and targetUrl feed the title field, the activity span, the player, the upload and
     * the exit route.
     */
    private DubProductDTO dubProduct;
    /**
     * Stays null until an upload succeeds and is reset to null on failure. Share clicks do nothing
     * while it is null or has no web URL.
     */
    private WebShareInfo webShareInfo;

    /**
     * Created on the main thread in onCreate, so upload-finish work posted to it runs on the UI
     * thread.
     */
    private Handler mHandler;

    /**
     * Platforms from the share service, read once in `initShare` and shown by `refreshShareList`.
     */
    List<SharePlatformInfo> sharePlatforms;
    boolean hasSharePlatforms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status and navigation bars are turned off before the layout is set.
        super.onCreate(savedInstanceState);
        pageHelper.setStatusBarEnabled(false);
        pageHelper.setNavigationBarEnabled(false);

        setContentView(R.layout.activity_dub_save);
        // Created before the product check, so `onDestroy` can still clear it when the activity
        // finishes early.
        mHandler = new Handler();
        dubProduct = (DubProductDTO) getIntent().getSerializableExtra("dub_product");
        // Without a product there is nothing to preview or upload. The activity finishes before
        // any view or player is set up, which is why `onDestroy` null-checks `playerInstance`.
        if (dubProduct == null) {
            finish();
            return;
        }
        // Order matters: `initData` fills the share list from `sharePlatforms` (set by
        // `initShare`) into `shareAdapter` (built by `initView`), and it reads views that
        // `initView` looks up.
        initShare();
        initView();
        initData();
    }

    private void initShare() {
        // The share manager is initialised before the platform list is requested from the same
        // service.
        ServiceManager.getService(IShare.class).initShareManager();
        sharePlatforms = ServiceManager.getService(IShare.class).getSharePlatformList();
    }

    /**
     * Looks up every view, wires click listeners to this activity's `onClick`, and sets up the
     * seek-bar thumb and the horizontal share list.
     */
    private void initView() {
        backButton = findById(R.id.iv_back);
        backButton.setOnClickListener(this);
        tipsImage = findById(R.id.iv_tips_image);
        tipsText = findById(R.id.tv_tips_text);
        playContainer = findById(R.id.pv_dub_play);
        worksPlayButton = findById(R.id.iv_dub_works_play);
        worksPlayButton.setOnClickListener(this);
        worksPlayTime = findById(R.id.tv_works_play_time);
        worksSeekBar = findById(R.id.sb_dub_works_seek_bar);

        // The thumb drawable is cast to BitmapDrawable, so the resource must be a bitmap. It is
        // rescaled to a 16dp square before being set as the seek-bar thumb.
        Drawable thumbDrawable = ContextCompat.getDrawable(this, R.drawable.dub_works_process);
        assert thumbDrawable != null;
        Bitmap bitmap = ((BitmapDrawable) thumbDrawable).getBitmap();
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, ScreenUtils.dip2px(16), ScreenUtils.dip2px(16), false);
        Drawable resultDrawable = new BitmapDrawable(getResources(), thumbBitmap);
        worksSeekBar.setThumb(resultDrawable);
        worksDuration = findById(R.id.tv_works_duration);
        fullScreenButton = findById(R.id.iv_dub_works_full_screen);
        fullScreenButton.setOnClickListener(this);

        titleEdit = findById(R.id.et_dub_works_title);
        titleEditButton = findById(R.id.tv_dub_works_title_edit);
        titleEditButton.setOnClickListener(this);

        activityTitle = findById(R.id.tv_dub_activity_title);

        shareTitle = findById(R.id.tv_dub_share_title);
        shareList = findById(R.id.rv_dub_share_list);
        shareAdapter = new ItemAdapter(this, new ViewHolderFactory(ShareItemVH.class));
        // A tap shares the tapped platform using the upload's share info, then reports the click.
        // Taps before a successful upload are ignored.
        shareAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseItemVH itemHolder, int position) {
                if (itemHolder instanceof ShareItemVH) {
                    ShareItemVH vh = (ShareItemVH) itemHolder;
                    if (webShareInfo == null || TextUtils.isEmpty(webShareInfo.getWebUrl())) {
                        return;
                    }
                    ServiceManager.getService(IShare.class).shareInfo(vh.getContent(), webShareInfo, shareCallback);
                    reportShareClick(vh);
                }

            }
        });
        // Adds a 16dp gap to the right of every share item except the last. With four items, items
        // 0 to 2 get the gap and item 3 does not.
        shareList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) != shareAdapter.getItemCount() - 1) {
                    outRect.right = ScreenUtils.dip2px(16);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        shareList.setLayoutManager(layoutManager);
        shareList.setAdapter(shareAdapter);
        shareList.setNeedEnterAnimator(false);

        nextButton = findById(R.id.tv_dub_works_next);
        nextButton.setOnClickListener(this);
        protocolText = findById(R.id.tv_dub_works_upload_protocol);

        uploadProgressBar = findById(R.id.pb_upload_progress);
        uploadTip = findById(R.id.tv_upload_tip);
        uploadIcon = findById(R.id.iv_upload_icon);
        uploadProgressText = findById(R.id.tv_upload_progress);

        controlBar = findById(R.id.dub_control_bar);
    }

    /**
     * Sends a tracking click for four known platform names. The spm is this page's spm id followed
     * by ".Click_<target>.enter". Any other name sends nothing.
     */
    private void reportShareClick(ShareItemVH vh) {
        SharePlatformInfo info = vh.getContent();
        HashMap<String, String> pars = new HashMap<>();
        // Needed before the switch, because a switch on a null String throws NullPointerException.
        if (TextUtils.isEmpty(info.platformName)) {
            return;
        }
        switch (info.platformName) {
            case "微博":
                pars.put("spm", getUTSpmId() + ".Click_weibo.enter");
                UtControl.utControlClick(getUTPageName(), "Click_weibo", pars);
                break;
            case "微信":
                pars.put("spm", getUTSpmId() + ".Click_friends.enter");
                UtControl.utControlClick(getUTPageName(), "Click_friends", pars);
                break;
            case "微信朋友圈":
                pars.put("spm", getUTSpmId() + ".Click_moments.enter");
                UtControl.utControlClick(getUTPageName(), "Click_moments", pars);
                break;
            case "QQ":
                pars.put("spm", getUTSpmId() + ".Click_qq.enter");
                UtControl.utControlClick(getUTPageName(), "Click_qq", pars);
                break;
        }
    }

    /**
     * Copies the upload result's share URL, image, title and description into the share info.
     * Either argument being null leaves `info` unchanged.
     */
    private void fillShareInfo(WebShareInfo info, UploadResultDTO dto) {
        if (info == null || dto == null) {
            return;
        }
        info.setWebUrl(dto.shareUrl);
        info.setImagePath(new WebImagePath(dto.shareImgUrl));
        info.setTitle(dto.shareTitle);
        info.setDescription(dto.shareDesc);
    }

    /**
     * Shares report their result only as a toast: one message each for success, cancel and error.
     */
    ShareCallback shareCallback = new ShareCallback() {
        @Override
        public void onComplete() {
            UtTracker.showToast("分享成功");
        }

        @Override
        public void onCancel() {
            UtTracker.showToast("你取消了分享");
        }

        @Override
        public void onError(ShareError error) {
            UtTracker.showToast("分享失败");
        }
    };

    @Override
    protected int getTitleBarMode() {
        return 2;
    }

    /**
     * `initPlayer` must run first, because the next lines read `player` for the duration label.
     */
    private void initData() {
        initPlayer();

        refreshShareList();

        worksPlayTime.setText(formatTime(0));
        worksDuration.setText(formatTime(player.getDuration()));

        worksSeekBar.setProgress(0);
        worksSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the target time computed while dragging. The seek is sent only when the drag
            // ends, so a drag causes one `seekTo` rather than one per change.
            int seekPosition;
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (player != null) {
                    // Treats the progress as a percentage of the duration. For example, a 90000 ms
                    // video at progress 50 gives 45000 ms, shown as "00:45".
                    seekPosition = player.getDuration() * progress / 100;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (player != null) {
                    player.seekTo(seekPosition);
                    worksPlayTime.setText(formatTime(seekPosition));
                }
            }
        });

        // Pre-fills the title from the product and puts the cursor at its end. An empty title
        // leaves the field as the layout set it.
        String title = dubProduct.title;
        if (!TextUtils.isEmpty(title)) {
            titleEdit.setText(title);
            titleEdit.setSelection(title.length());
        }
        // The title stays non-focusable until the edit button in `onClick` turns focus back on.
        // Taps on the field alone do not open the keyboard.
        titleEdit.setFocusable(false);
        titleEdit.setFocusableInTouchMode(false);

        initActivityTitle();
        initProtocolText();
    }

    /**
     * Records whether any platform exists and, if so, hands the list to the adapter. A null or
     * empty list leaves the adapter untouched.
     */
    private void refreshShareList() {
        if (sharePlatforms == null || sharePlatforms.size() <= 0) {
            hasSharePlatforms = false;
            return;
        }
        hasSharePlatforms = true;
        shareAdapter.setList(sharePlatforms);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Event event = new Event("kubus://child/notification/orientation_change");
        event.data = newConfig;
        playerInstance.getPlayerContext().getEventBus().post(event);
    }

    /**
     * Makes the whole businessName a tick-style toggle whose activated state becomes
     * `allowComment` in `startUpload`. It starts activated. If the name is empty the view is
     * hidden, and it stays activated, so uploads still pass true.
     */
    private void initActivityTitle() {
        String title = dubProduct.businessName;
        if (!TextUtils.isEmpty(title)) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(title);

            // Blue styling (true) distinguishes this span from the grey consent span in
            // `initProtocolText`.
            ClickableSpan linkSpan = createLinkSpan(activityTitle, true);

            activityTitle.setActivated(true);

            // Transparent highlight keeps the span from flashing a background when tapped.
            // `LinkMovementMethod` below is what lets a TextView deliver clicks to ClickableSpans
            // at all.
            activityTitle.setHighlightColor(Color.TRANSPARENT);
            activityTitle.setSelected(true);

            sb.setSpan(linkSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activityTitle.setMovementMethod(LinkMovementMethod.getInstance());
            activityTitle.setText(sb);

        } else {
            activityTitle.setVisibility(View.GONE);
        }
    }

    private void initPlayer() {
        Uri uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName()
                + "/raw/" + "child_dub_preview_player_plugins");
        playerInstance = new DubPreviewPlayer("dub_save");
        // Autoplay is off, but `onResume` calls `player.start()`, so playback begins when the page
        // first resumes.
        playerInstance.setAutoPlay(false);
        playerInstance.init(this, uri);
        PlayerContext playerContext = playerInstance.playerContext;
        playerContext.getPlayerConfig().setPlayerType(1);
        // Undone in `onDestroy` with `PlayerFrameUtils.unregister` before the instance is
        // released.
        PlayerFrameUtils.register(playerContext, playerInstance);
        playerInstance.createPlayer();
        playerInstance.setupPlugins(false, null, null);
        playerContext.getEventBus().register(this);
        playContainer.addView(playerContext.getPlayerContainerView());
        player = playerInstance.getPlayer();
        player.addPlayEventListener(new PlayEventAdapter() {
            @Override
            public void onCurrentPositionUpdate(int currentPosition, int duration) {
                super.onCurrentPositionUpdate(currentPosition, duration);
                // Maps the position to a 0–100 seek-bar value with integer math. For example,
                // 30000 ms of 90000 ms gives 33.
                int progress = currentPosition * 100 / player.getDuration();
                worksPlayTime.setText(formatTime(currentPosition));
                worksSeekBar.setProgress(progress);
            }

            @Override
            public void onRealVideoCompletion() {
                super.onRealVideoCompletion();
                worksPlayButton.setVisibility(View.VISIBLE);
                worksPlayButton.setImageResource(R.drawable.dub_works_video_play);
                worksSeekBar.setProgress(100);
            }

            @Override
            public void onRealVideoStart() {
                // Duration is set again here because the value read in `initData` comes before the
                // video has started.
                worksDuration.setText(formatTime(player.getDuration()));
                worksPlayButton.setImageResource(R.drawable.dub_works_video_pause);
            }

            @Override
            public void onPause() {
                super.onPause();
                worksPlayButton.setImageResource(R.drawable.dub_works_video_play);
                worksPlayButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStart() {
                super.onStart();
                worksPlayButton.setImageResource(R.drawable.dub_works_video_pause);
                worksPlayButton.setVisibility(View.VISIBLE);
            }
        });

        // Plays the locally made file with ads off and caching on. The video id is built from the
        // product's dubVoiceId.
        PlayVideoInfo videoInfo = new PlayVideoInfo("dub_" + dubProduct.dubVoiceId);
        videoInfo.setUrl(dubProduct.makeVideoPath);
        videoInfo.setLocalPlay(true);
        videoInfo.setNoAdv(true);
        videoInfo.setCacheEnabled(true);
        player.playVideo(videoInfo);
        playContainer.setOnClickListener(this);
    }

    /**
     * Called from the player event bus when the player returns to the small container. It restores
     * the fixed margin and size from dimens, and shows the phase's controls and the control bar.
     */
    @Subscribe(eventType = {"kubus://child/notification/change_container_to_small"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onChange2Small(Event event) {
        ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) playContainer.getLayoutParams();
        containerParams.topMargin = getResources().getDimensionPixelSize(R.dimen.child_normal_dp190);
        containerParams.width = getResources().getDimensionPixelSize(R.dimen.child_normal_dp330);
        containerParams.height = getResources().getDimensionPixelSize(R.dimen.child_normal_dp186);
        playContainer.setLayoutParams(containerParams);
        updateViewsForState(true);

        controlBar.setVisibility(View.VISIBLE);
    }

    /**
     * Visibility table: full screen hides every overlay. In the small layout, BeforeUpload shows
     * the title span, the next button and the consent text; Uploading shows only the progress
     * widgets; AfterUpload shows the next button and the share section.
     */
    private void updateViewsForState(boolean smallScreen) {
        if (smallScreen) {
            if (pageState == UploadPageState.BeforeUpload) {
                activityTitle.setVisibility(View.VISIBLE);
                nextButton.setVisibility(View.VISIBLE);
                protocolText.setVisibility(View.VISIBLE);

                uploadTip.setVisibility(View.GONE);
                uploadProgressBar.setVisibility(View.GONE);
                uploadProgressText.setVisibility(View.GONE);
                uploadIcon.setVisibility(View.GONE);
                shareTitle.setVisibility(View.GONE);
                shareList.setVisibility(View.GONE);

            } else if (pageState == UploadPageState.Uploading) {
                activityTitle.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                protocolText.setVisibility(View.GONE);

                uploadTip.setVisibility(View.VISIBLE);
                uploadProgressBar.setVisibility(View.VISIBLE);
                uploadProgressText.setVisibility(View.VISIBLE);
                uploadIcon.setVisibility(View.VISIBLE);
                shareTitle.setVisibility(View.GONE);
                shareList.setVisibility(View.GONE);
            } else {
                activityTitle.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                protocolText.setVisibility(View.GONE);

                uploadTip.setVisibility(View.GONE);
                uploadProgressBar.setVisibility(View.GONE);
                uploadProgressText.setVisibility(View.GONE);
                uploadIcon.setVisibility(View.GONE);
                shareTitle.setVisibility(View.VISIBLE);
                shareList.setVisibility(View.VISIBLE);
            }

        } else {
            activityTitle.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            protocolText.setVisibility(View.GONE);

            uploadTip.setVisibility(View.GONE);
            uploadProgressBar.setVisibility(View.GONE);
            uploadProgressText.setVisibility(View.GONE);
            uploadIcon.setVisibility(View.GONE);

            shareTitle.setVisibility(View.GONE);
            shareList.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the player event bus for full screen. The container fills its parent with no top
     * margin, and all overlays and the control bar are hidden.
     */
    @Subscribe(eventType = {"kubus://child/notification/change_container_to_full"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void onChange2Full(Event event) {
        ConstraintLayout.LayoutParams containerParams = (ConstraintLayout.LayoutParams) playContainer.getLayoutParams();
        containerParams.topMargin = 0;
        containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        containerParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playContainer.setLayoutParams(containerParams);
        updateViewsForState(false);

        controlBar.setVisibility(View.GONE);
    }

    /**
     * Builds the consent line from a string resource with two spans: the first toggles agreement,
     * and the second opens the upload-protocol page in the in-app router.
     */
    private void initProtocolText() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        sb.append(getString(R.string.dub_works_upload_protocol));

        ClickableSpan uploadProtocolSpan =  new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                RouterUtils.openUrl(DubSaveActivity.this, "http://help.example/feedback-web/help/index.html?spm=a2h4v.8841035.4646085.3&style=1&loreid=548", "上传协议", 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(ContextCompat.getColor(DubSaveActivity.this, R.color.child_dub_protocol_color));
            }
        };

        ClickableSpan linkSpan = createLinkSpan(protocolText, false);
        // Agreement starts activated, so an untouched page passes the check in `startUpload`.
        protocolText.setActivated(true);

        protocolText.setHighlightColor(Color.TRANSPARENT);
        protocolText.setSelected(true);

        // The span bounds are fixed character offsets, 0–7 and 7–11, into the resource text. They
        // must be updated if that string's wording or length changes, or `setSpan` can throw on a
        // shorter string.
        sb.setSpan(linkSpan, 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.setSpan(uploadProtocolSpan, 7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        protocolText.setMovementMethod(LinkMovementMethod.getInstance());
        protocolText.setText(sb);
    }

    /**
     * Returns a span that flips `targetView`'s activated flag on each tap and swaps its left
     * drawable to match. Activated shows the check icon, and a tap from activated shows the
     * un-check icon. The text has no underline and takes either the blue or the grey colour.
     */
    private ClickableSpan createLinkSpan(TextView targetView, boolean blueColor) {
        return new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (targetView.isActivated()) {
                    targetView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(DubSaveActivity.this, R.drawable.dub_works_un_check), null, null, null);
                } else {
                    targetView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(DubSaveActivity.this, R.drawable.dub_works_check), null, null, null);
                }
                targetView.setActivated(!targetView.isActivated());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (blueColor) {
                    ds.setColor(ColorUtil.parseColor("#E641CBFE", Color.BLUE));
                } else {
                    ds.setColor(ContextCompat.getColor(DubSaveActivity.this, R.color.black_alpha_60));
                }
            }
        };
    }

    /**
     * Formats milliseconds as mm:ss, padding each part to two digits. Minutes do not wrap into
     * hours. For example, 125000 gives "02:05", 754000 gives "12:34", and 3725000 gives "62:05".
     */
    public static String formatTime(long time) {
        // Integer division drops the leftover milliseconds, so 59999 ms shows as "00:59".
        long second = time / 1000;
        long minute = second / 60;
        second = second % 60;

        StringBuilder sb = new StringBuilder();
        if (minute >= 10) {
            sb.append(minute).append(":");
        } else {
            sb.append("0").append(minute).append(":");
        }

        if (second >= 10) {
            sb.append(second);
        } else {
            sb.append("0").append(second);
        }
        return sb.toString();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_dub_works_play) {
            // Toggles playback. The icon is set here at once, and the player's onStart and onPause
            // events set it again.
            if (player.isPlaying()) {
                player.pause();
                worksPlayButton.setImageResource(R.drawable.dub_works_video_play);
            } else {
                player.start();
                worksPlayButton.setImageResource(R.drawable.dub_works_video_pause);
            }
        } else if (i == R.id.tv_dub_works_next) {
            // The same button starts the upload before uploading and, once it has been shown again
            // after a successful upload, exits through `onBackPressed`, which routes to the user's
            // works.
            if (pageState == UploadPageState.BeforeUpload) {
                DubUtTracker.sendClickEvent("upload_click.enter", getUTPageName(), getUTSpmId());
                startUploadWithWifiCheck();
            } else {
                DubUtTracker.sendClickEvent("myworks_click.enter", getUTPageName(), getUTSpmId());
                onBackPressed();
            }
        } else if (i == R.id.iv_back) {
            onBackPressed();
        } else if (i == R.id.tv_dub_works_title_edit) {
            DubUtTracker.sendClickEvent("Click_edittitle.enter", getUTPageName(), getUTSpmId());
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Makes the title editable only now, then requests focus and asks the input method to
            // show the keyboard for it.
            titleEdit.setFocusableInTouchMode(true);
            titleEdit.setFocusable(true);
            titleEdit.requestFocus();

            if (inputMethodManager != null) {
                inputMethodManager.showSoftInput(titleEdit, titleEdit.getText().length());
            }
        } else if (i == R.id.iv_dub_works_full_screen) {
            // Requests screen mode 1 from the player. `onChange2Full` applies the layout when the
            // player's event arrives.
            ModeManager.changeScreenMode(playerInstance.playerContext, 1);
        }
    }


    @Override
    public void onBackPressed() {
        // In full screen, back first leaves full screen with mode 0. Otherwise, before an upload
        // it posts a false result and closes normally. From Uploading or AfterUpload it opens the
        // product's targetUrl, or failing that the share URL, posts a true result and finishes.
        if (pageState == UploadPageState.BeforeUpload) {
            if (isFullScreen()) {
                ModeManager.changeScreenMode(playerInstance.playerContext, 0);
            } else {
                Event event = new Event("kubus://child/notification/dub_make_result");
                event.data = false;
                EventBusManager.getInstance().getEventBus().post(event);
                super.onBackPressed();
            }
        } else {
            if (isFullScreen()) {
                ModeManager.changeScreenMode(playerInstance.playerContext, 0);
            } else {
                if (!TextUtils.isEmpty(dubProduct.targetUrl)) {
                    RouterUtils.openUrl(this, dubProduct.targetUrl, null, 1);
                } else if (webShareInfo != null && webShareInfo.getWebUrl() != null) {
                    RouterUtils.openUrl(this, webShareInfo.getWebUrl(), null, 1);
                }
                // A tracking click is sent on the exit path even when the back key, not the
                // button, triggered it.
                UtControl.utControlClick(getUTPageName(), "myworks_click", null);
                Event event = new Event("kubus://child/notification/dub_make_result");
                event.data = true;
                EventBusManager.getInstance().getEventBus().post(event);
                finish();
            }
        }
    }

    private boolean isFullScreen() {
        return ModeManager.isFullScreen(playerInstance.playerContext);
    }

    /**
     * On Wi-Fi the upload starts at once. Otherwise a dialog asks first, and only its confirm
     * button starts it. Cancel and close only dismiss.
     */
    private void startUploadWithWifiCheck() {
        boolean isWifi = DeviceUtil.isWifi();
        if (isWifi) {
            startUpload();
        } else {
            DialogBuilder.create(this)
                    .setMessage(R.string.dub_wifi_check)
                    .setTitle(getString(R.string.child_tips))
                    .setButtons(getString(R.string.dub_cancel_upload), getString(R.string.dub_continue_upload))
                    .setListener(new ChildBaseDialog.DialogListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            startUpload();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onClose(Dialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Runs on the main thread. It checks consent and title, switches the page to Uploading and
     * builds the upload record from the product and player. It then runs an UploadTask on the
     * default thread pool.
     */
    private void startUpload() {
        if (!protocolText.isActivated()) {
            UtTracker.showToast("请同意上传协议后发布作品");
            return;
        }
        // The activity-title toggle is passed to the task as the comment flag.
        boolean allowComment = activityTitle.isActivated();
        String title = titleEdit.getText().toString();
        if (TextUtils.isEmpty(title)) {
            UtTracker.showToast("视频标题不能为空，请输入标题");
            return;
        }
        pageState = UploadPageState.Uploading;
        uploadProgressBar.setVisibility(View.VISIBLE);
        uploadProgressBar.setProgress(0);

        uploadTip.setVisibility(View.VISIBLE);

        uploadIcon.setVisibility(View.VISIBLE);
        // Cast assumes the upload icon's drawable is an AnimationDrawable. The animation is
        // started as the upload begins.
        AnimationDrawable animationDrawable = (AnimationDrawable) uploadIcon.getDrawable();
        animationDrawable.start();

        uploadProgressText.setVisibility(View.VISIBLE);
        uploadProgressText.setText("已上传0%");

        nextButton.setVisibility(View.GONE);
        protocolText.setVisibility(View.GONE);

        UploadRecordItem item = new UploadRecordItem();
        item.title = title;

        item.dubProductDTO = dubProduct;
        item.path = dubProduct.makeVideoPath;
        item.videoMilliseconds = player.getDuration();
        // Audio length is set equal to the video length. Both come from the player, as do the
        // width and height.
        item.audioMilliseconds = item.videoMilliseconds;
        item.width = player.getVideoWidth();
        item.height = player.getVideoHeight();

        UploadTask task = new UploadTask(item, new UploadTaskCallBack() {
            @Override
            public void onStart(UploadRecordItem item) {
            }

            @Override
            public void onStep(int step, UploadRecordItem item) {
            }

            @Override
            public void onFinish(UploadTask task, final boolean success, UploadRecordItem item, UploadErrorCode errorCode, UploadResultDTO dto) {
                // Finish arrives off the main thread, so the UI update is posted through
                // `mHandler`. `onDestroy` removes it if the activity goes away first.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            // Success locks the title again, swaps the tip image and text, renames
                            // the next button, and builds share info from the result, which
                            // enables share clicks.
                            pageState = UploadPageState.AfterUpload;
                            titleEdit.setFocusable(false);
                            titleEdit.setFocusableInTouchMode(false);
                            tipsImage.setImageResource(R.drawable.dub_works_upload_success_tip_img);
                            protocolText.setVisibility(View.GONE);
                            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) nextButton.getLayoutParams();
                            layoutParams.bottomMargin = ScreenUtils.dip2px(23);
                            nextButton.setText("完成");
                            tipsText.setText("作品上传成功!");

                            webShareInfo = new WebShareInfo();
                            fillShareInfo(webShareInfo, dto);

                        } else {
                            webShareInfo = null;
                            // Failure drops back to BeforeUpload and clears share info, so the
                            // upload button and consent line reappear for a retry.
                            pageState = UploadPageState.BeforeUpload;
                            UtTracker.showToast("上传失败，再次尝试");
                        }

                        // Views are refreshed for the current mode, so a finish while in full
                        // screen keeps the overlays hidden.
                        updateViewsForState(!isFullScreen());


                    }
                });

            }

            @Override
            public void onPause(UploadRecordItem item) {
            }

            @Override
            public void onResume(UploadRecordItem item) {
            }

            @Override
            public void onCancel(UploadRecordItem item) {
            }

            @Override
            public void uploadProgress(UploadRecordItem item) {
                // Computed on the upload thread in float and truncated toward zero. For example,
                // 2,999,999 of 12,000,000 bytes gives 24, and 3,000,000 gives 25.
                int progress = (int) (item.currentSize * 100.0f / item.totalSize);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the update once the activity is finishing, because its views may
                        // be going away.
                        if (!isFinishing()) {
                            uploadProgressBar.setProgress(progress);
                            uploadProgressText.setText("已上传" + progress + "%");
                        }
                    }
                });
            }

        }, allowComment);
        ThreadPoolHolder.getDefaultThreadPoolExecutor().execute(task);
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
        // Pauses only when the player reports state 6. In other states onPause leaves the player
        // alone.
        if (player != null && player.getCurrentState() == 6) {
            player.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the player from the frame utilities and releases it, then drops any pending
        // upload-finish Runnable so it cannot touch destroyed views.
        super.onDestroy();
        if (playerInstance != null) {
            PlayerFrameUtils.unregister(playerInstance.getPlayerContext());
            playerInstance.release(this);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    @NonNull
    public String getUTPageName() {
        return "Page_Xkid_dubingreview";
    }

    @Override
    @NonNull
    public String getUTSpmId() {
        return SdkConfig.isXXYK() ? "a2h19.Page_Xkid_dubingreview" : "a2h05.15151567";
    }

    @Override
    public HashMap<String, String> getUTParams() {
        return null;
    }
}
