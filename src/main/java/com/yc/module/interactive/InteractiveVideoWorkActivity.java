/*
 * Shows a finished interactive game video before it is published. The work passed in the intent
 * drives the score tip, the read-only title, the optional activity line and the player setup. The
 * player switches between a small preview, with control bar and title, and a full-screen landscape
 * view. Overridden base-class hooks supply the title check, the upload record fields and the
 * post-upload report. Once an upload has a saved video id, the game result is reported one time,
 * and any award text that comes back is shown as a tip.
 */
package com.yc.module.interactive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.interactive.dto.GameReportResDTO;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.plugin.controlbar.ChildControlBar;
import com.yc.module.player.plugin.controlbar.v2.ChildControlbarPresent;
import com.yc.module.simplebase.dto.InteractiveVideoWorkDTO;
import com.yc.module.simplebase.videowork.VideoWorkBaseActivity;
import com.yc.module.simplebase.videowork.VideoWorkBaseDTO;
import com.yc.module.upload.constant.UploadErrorCode;
import com.yc.module.upload.dto.PreUploadDTO;
import com.yc.module.upload.dto.UploadSaveDTO;
import com.yc.module.upload.entity.UploadRecordItem;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildEditText;
import com.yc.sdk.widget.ChildTextView;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class InteractiveVideoWorkActivity extends VideoWorkBaseActivity {
    private static final String TAG = InteractiveVideoWorkActivity.class.getSimpleName();

    /**
     * Intent extra key under which the caller puts the serializable InteractiveVideoWorkDTO that
     * parseIntent reads.
     */
    public static final String EXTRA_KEY_VIDEO_WORK = "video_work";

    private ImageView ivPlayBg;
    private ChildEditText etWorksTitle;
    private ChildTextView tvTitleEdit;
    private ChildTextView tvActivityTitle;

    private FrameLayout playerContainer;
    private ChildControlBar childControlBar;

    private ChildControlbarPresent childControlbarPresent;

    private InteractiveVideoWorkDTO mInteractiveVideoWorkDTO;
    private View centerView;

    /**
     * Keeps the clip tip to at most one showing, even if the real-video-start callback fires
     * again.
     */
    private boolean hasToast = false;
    private boolean hasReport = false;
    @Override
    protected boolean parseIntent() {
        // The extra is null when it is missing; the activity then finishes itself and returns
        // false.
        mInteractiveVideoWorkDTO = (InteractiveVideoWorkDTO) getIntent().getSerializableExtra(EXTRA_KEY_VIDEO_WORK);
        if (mInteractiveVideoWorkDTO == null) {
            finish();
            return false;
        }
        return true;
    }

    // Debug only: saves the current DTO to a mock file, or restores it from there when absent.
    private void mockData() {
        if (com.yc.sdk.base.AppInfo2.isDebug()) {
            String path = FileUtils2.getFilesDirPath(this) + "/mock";
            File file = new File(path);
            if (!file.exists()){
                file.mkdir();
            }
            if (mInteractiveVideoWorkDTO != null) {
                try {
                    // Each save overwrites the same file, so only the latest DTO is kept.
                    FileOutputStream fout=new FileOutputStream(path + "/InteractiveVideoWorkDTO");
                    ObjectOutputStream out =new ObjectOutputStream(fout);
                    out.writeObject(mInteractiveVideoWorkDTO);
                    out.close();
                    fout.close();
                    Logger2.debug(TAG,"save InteractiveVideoWorkDTO");
                } catch (Exception e) {
                    Logger2.error(e.getMessage());
                }
            } else {
                try {
                    FileInputStream fin =new FileInputStream(path + "/InteractiveVideoWorkDTO");
                    ObjectInputStream in = new ObjectInputStream(fin);
                    // Restoring needs a file written earlier by this DTO class; any failure, such
                    // as a missing file, leaves the DTO null.
                    mInteractiveVideoWorkDTO = (InteractiveVideoWorkDTO) in.readObject();
                    in.close();
                    fin.close();
                } catch (Exception e) {
                    Logger2.error(e.getMessage());
                    mInteractiveVideoWorkDTO = null;
                }
            }
        }
    }

    @Override
    protected VideoWorkBaseDTO getVideoWorkDTO() {
        // Returns the same DTO parsed from the intent, which is null only if parseIntent failed.
        return mInteractiveVideoWorkDTO;
    }

    @Override
    protected ViewGroup getPlayerContainer() {
        return playerContainer;
    }

    @Override
    protected void initCenterView() {
        super.initCenterView();
        if (null != mCenterContainer) {
            // With attachToRoot true, inflate returns mCenterContainer itself, so centerView is
            // the container and not the layout root; its layout params are what the small and full
            // mode handlers change.
            centerView = LayoutInflater.from(this).inflate(R.layout.interactive_video_work_center_view, mCenterContainer, true);
            ivPlayBg = centerView.findViewById(R.id.ivPlayBg);
            playerContainer = centerView.findViewById(R.id.pv_play);
            childControlBar = centerView.findViewById(R.id.pv_controlbar);
            etWorksTitle = centerView.findViewById(R.id.et_works_title);
            tvTitleEdit = centerView.findViewById(R.id.tv_works_title_edit);
            tvActivityTitle = centerView.findViewById(R.id.tv_activity_title);
            // Only the edit label gets a click listener; onClick tells it apart by view id.
            tvTitleEdit.setOnClickListener(this);
        }
    }

    @Override
    protected void initCustomData() {
        // A rank of 100 or more is treated as unranked and only the score is shown; for example,
        // score 80 with rank 12 uses the ranked text, and rank 150 uses the score-only text.
        if (mInteractiveVideoWorkDTO.rank < 100) {
            tvTipsText.setText(getString(R.string.video_work_tips_text, mInteractiveVideoWorkDTO.score, mInteractiveVideoWorkDTO.rank));
        } else {
            tvTipsText.setText(getString(R.string.video_work_tips_text_no_rank, mInteractiveVideoWorkDTO.score));
        }
        initEtWorksTitle();
        initActivityTitle();
    }

    @Override
    protected void initPlayData() {
        super.initPlayData();
    }

    @Override
    protected String getVid() {
        if (mInteractiveVideoWorkDTO != null) {
            // Builds a synthetic player id from the game and template ids; for example, gameId 5
            // and templateId 7 give "game5 templateId7".
            return "game" + mInteractiveVideoWorkDTO.gameId + " templateId" + mInteractiveVideoWorkDTO.templateId;
        }
        return super.getVid();
    }

    @Override
    protected void setMoreConfig(PlayerInstance instance) {
        if (null != instance.playerHolder) {
            PlayerContext playerContext = instance.playerHolder;
            playerContext.getPlayerContainerView().setBackgroundColor(Color.WHITE);
            ((TextureView) playerContext.getVideoView()).setOpaque(true);
        }
        instance.playerConfig.wo = false;

        // Each call builds a new presenter from this PlayerInstance and starts another background
        // thumbnail load.
        initBarPresent(instance);
        setPlayBg();

    }

    private void initEtWorksTitle() {
        String title = mInteractiveVideoWorkDTO.title;
        if(!TextUtils.isEmpty(title)) {
            etWorksTitle.setText(title);
            // Puts the cursor after the existing text, so later editing continues at the end.
            etWorksTitle.setSelection(title.length());
        }
        // The title stays read-only until the edit label is tapped in onClick.
        etWorksTitle.setFocusable(false);
        etWorksTitle.setFocusableInTouchMode(false);
    }

    private void initActivityTitle() {
        // An empty businessName gives an empty string, which hides the activity line below.
        String activity = TextUtils.isEmpty(mInteractiveVideoWorkDTO.businessName) ? "" : "作品同步参加" + mInteractiveVideoWorkDTO.businessName;
        if(!TextUtils.isEmpty(activity)) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(activity);
            ClickableSpan clickableSpan = getCheckClickableSpan(tvActivityTitle,true);
            // The activated state is the opt-in flag: addUploadItemOtherInfo attaches the topic
            // only while this view is activated.
            tvActivityTitle.setActivated(true);
            // Highlight color 0 is fully transparent, so tapping the span draws no selection
            // highlight.
            tvActivityTitle.setHighlightColor(0);
            tvActivityTitle.setSelected(true);
            // The span covers the whole text, so a tap anywhere on the line reaches the clickable
            // span.
            spannableStringBuilder.setSpan(clickableSpan, 0, activity.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A ClickableSpan only receives taps when the view uses LinkMovementMethod.
            tvActivityTitle.setMovementMethod(LinkMovementMethod.getInstance());
            tvActivityTitle.setText(spannableStringBuilder);
        } else {
            tvActivityTitle.setVisibility(View.GONE);
        }
    }

    private void initBarPresent(PlayerInstance instance) {

        // Presenter and bar are linked in both directions before init and initBarData run.
        childControlbarPresent = new ChildControlbarPresent(instance);
        childControlBar.setPresenter(childControlbarPresent);
        childControlbarPresent.setControlBar(childControlBar);

        childControlbarPresent.init();
        childControlBar.initBarData();
        childControlbarPresent.setRealVideoStartCallback(new ChildControlbarPresent.onRealVideoStartCallback() {
            @Override
            public void onRealVideoStart() {
                // The tip applies only to clipped works, and hasToast limits it to one showing.
                if (mInteractiveVideoWorkDTO.isClip) {
                    if (!hasToast) {
                        ChildUtils.showTips("已为您截取最后40s");
                        hasToast = true;
                    }
                }
            }
        });
    }

    private void setPlayBg() {
        // Extracting the thumbnail and passing it through a_2.b run on a pool thread; only
        // setImageBitmap goes back to the UI thread.
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Takes the thumbnail at 99 by 176 dp, the same size as the small player; a null
                // result leaves the background unset.
                Bitmap videoThumbnail = com.fenvevo.android.util.MediaUtils.getVideoThumbnail(AppInfo2.getApplication(), mInteractiveVideoWorkDTO.makeVideoPath, ScreenUtils.dip2px(99), ScreenUtils.dip2px(176));
                if (videoThumbnail == null)
                    return;
                final Bitmap k = com.taobao.phenix.compat.effects.a_2.b(videoThumbnail, 30, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result from the processing call leaves the background unchanged.
                        if (k != null) {
                            ivPlayBg.setImageBitmap(k);
                        }
                    }
                });
            }
        });

    }


    @Override
    protected void onChange2SmallReal(Event event) {
        // Small mode moves the center container down 190 dp, shrinks the player to 99 by 176 dp
        // and shows the control bar and the title views.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) centerView.getLayoutParams();
        layoutParams.topMargin = ScreenUtils.dip2px(190);
        centerView.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams playerlayoutParams = (ConstraintLayout.LayoutParams) playerContainer.getLayoutParams();
        playerlayoutParams.width = ScreenUtils.dip2px(99);
        playerlayoutParams.height = ScreenUtils.dip2px(176);
        playerlayoutParams.topMargin = ScreenUtils.dip2px(18);
        playerContainer.setLayoutParams(playerlayoutParams);
        updateBottomUi(true);
        childControlBar.setVisibility(View.VISIBLE);
        etWorksTitle.setVisibility(View.VISIBLE);
        tvTitleEdit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onChange2FullReal(Event event) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) centerView.getLayoutParams();
        layoutParams.topMargin = 0;
        centerView.setLayoutParams(layoutParams);
        ConstraintLayout.LayoutParams playerlayoutParams = (ConstraintLayout.LayoutParams) playerContainer.getLayoutParams();
        // Full mode uses the long side as the width and the short side as the height, which gives
        // landscape; for example, a 1080 by 2340 px screen gives 2340 by 1080.
        playerlayoutParams.width = ScreenUtils.getLongSide(this);
        playerlayoutParams.height = ScreenUtils.getShortSide(this);
        playerlayoutParams.topMargin = 0;
        playerContainer.setLayoutParams(playerlayoutParams);
        updateBottomUi(false);
        childControlBar.setVisibility(View.GONE);
        etWorksTitle.setVisibility(View.GONE);
        tvTitleEdit.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (R.id.tv_works_title_edit == v.getId()) {
            reportButtonClick("Click_edittitle","enter");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Focusability has to be restored before requestFocus, because a view that cannot take
            // focus ignores the request and the keyboard would have no target.
            etWorksTitle.setFocusableInTouchMode(true);
            etWorksTitle.setFocusable(true);
            etWorksTitle.requestFocus();
            if (imm != null) {
                imm.showSoftInput(etWorksTitle, 0);
            }
        }
    }


    @Override
    protected boolean doCheck() {
        // Blocks publishing with a tip when the title is empty; the text is not trimmed, so a
        // title of only spaces passes.
        if (TextUtils.isEmpty(etWorksTitle.getText().toString())) {
            ChildUtils.showTips("视频标题不能为空，请输入标题");
            return false;
        }
        return true;
    }

    @Override
    protected void onUploadFinish(boolean success, UploadErrorCode errorCode) {
        // Every upload result, success or failure, makes the title read-only again.
        etWorksTitle.setFocusable(false);
        etWorksTitle.setFocusableInTouchMode(false);
        // hasReport limits the game report to one per activity; it is set only once an upload has
        // a saved video id, so a failed attempt does not use it up.
        if (!hasReport && mPreUploadItem != null && mPreUploadItem.uploadSaveDTO != null && !TextUtils.isEmpty(mPreUploadItem.uploadSaveDTO.vid)) {
            hasReport = true;
            doReport(mPreUploadItem, success, errorCode);
        }
    }

    @Override
    protected void addUploadItemOtherInfo(UploadRecordItem item) {
        item.preUploadInfo = new PreUploadDTO();
        item.categoryTitle = mInteractiveVideoWorkDTO.categoryName;
        item.isSubmitClick = true;
        // The topic is attached only while the activity line is activated; topicId is narrowed to
        // int, so a value outside int range would wrap.
        if (tvActivityTitle.isActivated()) {
            item.eventId = (int) mInteractiveVideoWorkDTO.topicId;
            item.eventTitle = mInteractiveVideoWorkDTO.topicName;
        }
        // The edited text takes priority, and the DTO title is the fallback when the view is
        // absent.
        if (etWorksTitle != null) {
            item.title = etWorksTitle.getText().toString();
        } else {
            item.title = mInteractiveVideoWorkDTO.title;
        }
    }

    @Override
    protected void setCenterInfoVisibility(int visibility) {
        // The activity line follows visibility changes only when a businessName exists; otherwise
        // it stays GONE from initActivityTitle.
        if (!TextUtils.isEmpty(mInteractiveVideoWorkDTO.businessName)) {
            tvActivityTitle.setVisibility(visibility);
        }
    }

    @Override
    protected void doReport(UploadRecordItem uploadRecordItem, boolean success, UploadErrorCode errorCode) {
        // Repeats the video id guard from onUploadFinish, so a report is never sent without a
        // saved video id.
        if (uploadRecordItem == null || uploadRecordItem.uploadSaveDTO == null || TextUtils.isEmpty(uploadRecordItem.uploadSaveDTO.vid)) {
            return;
        }

        UploadSaveDTO uploadSaveDTO = uploadRecordItem.uploadSaveDTO;
        // Sends the game's activity, game, template, mode, score and relate type together with the
        // saved video id; the tip is posted through runOnUiThread rather than relying on the
        // callback's thread.
        ServiceManager.getService(InteractiveApiService.class).
                reportResult(mInteractiveVideoWorkDTO.activityId,mInteractiveVideoWorkDTO.gameId,
                        mInteractiveVideoWorkDTO.templateId,mInteractiveVideoWorkDTO.mode,
                        mInteractiveVideoWorkDTO.score, mInteractiveVideoWorkDTO.relateType,
                        uploadSaveDTO.vid).executeWithCallback(null, new MtopResultCallback() {

            public void handleReportResult(boolean success, HLWBaseMtopPojo<GameReportResDTO> gameResPojo, MtopTask mtopTask, MtopException me) {
                if (success && gameResPojo != null
                        && gameResPojo.getResult() != null) {
                    GameReportResDTO reportResult = gameResPojo.getResult();
                    // A tip appears only when the report was accepted, an award was given and the
                    // award text is not empty; every other outcome is silent.
                    if (reportResult.reportStatus && reportResult.awardStatus
                            && !TextUtils.isEmpty(reportResult.awardText)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ChildUtils.showTips(reportResult.awardText);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFinish(boolean success, Object data, MtopTask mtopTask, MtopException me) {
                // data is cast to the report pojo type without a check.
                handleReportResult(success, (HLWBaseMtopPojo<GameReportResDTO>) data,
                        mtopTask, me);
            }

        });
    }

    @Override
    protected void reportStartUpload() {
        // The click label carries the template id; for example, templateId 7 gives "publish.7".
        reportButtonClick("click_publish","publish."+mInteractiveVideoWorkDTO.templateId);
    }

    @Override
    protected String getPlayerType() {
        return "game_work";
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "page_xkid_uplaod";
    }
}
