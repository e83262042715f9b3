/*
 * Presents a dub product video in a player with an editable title and two switches, one for
 * syncing to an activity and one for showing the score. It then checks the title and packs the
 * title and switch states into an upload record. parseIntent takes the product DTO from the intent
 * and finishes the activity without it. Later helpers such as initEtWorksTitle read its fields
 * with no null check. Clicks only flip view state, which addUploadItemOtherInfo copies into the
 * record. doUploadTask stamps a start time that doReport uses to report how long a successful
 * upload took.
 */
package com.yc.module.dub;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.yc.foundation.util.FileUtils2;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.dub.dto.DubProductDTO;
import com.yc.module.dub.recorder.util.DubRecorderTracker;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.simplebase.videowork.VideoWorkBaseActivity;
import com.yc.module.simplebase.videowork.VideoWorkBaseDTO;
import com.yc.module.upload.constant.UploadErrorCode;
import com.yc.module.upload.entity.UploadRecordItem;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildEditText;
import com.yc.sdk.widget.ChildTextView;
import com.youku.kubus.Event;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class DubVideoWorkActivity extends VideoWorkBaseActivity {
    private final static String TAG = "DubVideoWorkActivity";
    ////////////////center view///////////////
    private View centerView;//中部可见信息区域
    private FrameLayout playerContainer;
    private ChildEditText etWorksTitle;//作品标题
    private ImageView ivTitleEdit;
    private ChildTextView tvActivityTitle;//同步至活动
    private ImageView activitySwitch;
    private ImageView scoreSwitch;
    private ChildTextView openScoreTitle;//公开评分
    private ChildTextView openScoreText;//评分等级
    //////////////////////////////////////

    protected long uploadStartTime;//开始上传时记录

    /**
     * The caller must put a serializable DubProductDTO under this key. parseIntent finishes the
     * activity when the extra is absent.
     */
    public static final String EXTRA_KEY_DUB_PRODUCT = "dub_product";
    /**
     * Its dubVoiceId, title, businessName, scoreStatus, overallScore and topicId drive both the
     * views and the upload record.
     */
    private DubProductDTO mProductDTO;

    @Override
    protected boolean parseIntent() {
        // A missing extra or a null value both lead to finish() and a false return, meaning there
        // is no product to show.
        mProductDTO = (DubProductDTO) getIntent().getSerializableExtra(EXTRA_KEY_DUB_PRODUCT);
        if (mProductDTO == null) {
            finish();
            return false;
        }
        return true;
    }

    ///////////////////mock data/////////////////////////////////////////////////////////////////
    private void mockData() {
        // Debug builds only. With a product present, it is serialized to files/mock/ProductDTO.
        // Without one, the method tries to read the product back from that file.
        if (AppInfo2.isDebug()) {
            String rootDir = FileUtils2.getFilesDirPath(this);
            String fileDir = rootDir + "/mock";
            File file = new File(fileDir);
            if (!file.exists()) {
                file.mkdir();
            }
            if (mProductDTO != null) {
                try {
                    FileOutputStream fileOutputStream =
                            new FileOutputStream(fileDir + "/ProductDTO");
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                    objectOutputStream.writeObject(mProductDTO);
                    objectOutputStream.close();
                    fileOutputStream.close();
                    Logger2.debug(TAG, "save ProductDTO");
                } catch (Exception e) {
                    Logger2.error(e.getMessage());
                }
            } else {
                try {
                    FileInputStream fileInputStream = new FileInputStream(fileDir + "/ProductDTO");
                    ObjectInputStream in = new ObjectInputStream(fileInputStream);
                    mProductDTO = (DubProductDTO) in.readObject();
                    in.close();
                    fileInputStream.close();
                } catch (Exception e) {
                    Logger2.error(e.getMessage());
                    // Any failure, such as a missing file or a cast mismatch, leaves the product
                    // null.
                    mProductDTO = null;
                }
            }
        }
    }
    //////////////////////////////////////////////////////////////////////////////////////////////


    @Override
    protected VideoWorkBaseDTO getVideoWorkDTO() {
        // The product DTO is handed to the base class as its VideoWorkBaseDTO.
        return mProductDTO;
    }

    @Override
    protected ViewGroup getPlayerContainer() {
        // Null until initCenterView inflates the layout, and it stays null when mCenterContainer
        // is null.
        return this.playerContainer;
    }

    @Override
    protected void initCenterView() {
        super.initCenterView();
        // Views are inflated only when the base class provides mCenterContainer; otherwise every
        // view field here stays null.
        if (mCenterContainer != null) {
            // With attachToRoot true, inflate returns mCenterContainer itself. So centerView is
            // the container, and the later margin changes apply to it.
            centerView = LayoutInflater.from(this).inflate(R.layout.dub_video_work_center_view, mCenterContainer, true);
            playerContainer = centerView.findViewById(R.id.pv_dub_play);
            etWorksTitle = centerView.findViewById(R.id.et_works_title);
            etWorksTitle.setOnClickListener(this);
            ivTitleEdit = centerView.findViewById(R.id.iv_dub_works_title_edit);
            ivTitleEdit.setOnClickListener(this);
            tvActivityTitle = centerView.findViewById(R.id.tv_dub_activity_title);
            activitySwitch = centerView.findViewById(R.id.open_activity_name_switch);
            // Both switches start selected, so by default the record syncs to the activity and
            // shows the score.
            activitySwitch.setSelected(true);
            activitySwitch.setOnClickListener(this);
            scoreSwitch = centerView.findViewById(R.id.open_score_switch);
            scoreSwitch.setSelected(true);
            scoreSwitch.setOnClickListener(this);
            openScoreText = centerView.findViewById(R.id.dub_works_open_title_score);
            openScoreTitle = centerView.findViewById(R.id.dub_works_open_title);
        }
    }

    @Override
    protected void initCustomData() {
        // Both helpers below dereference mProductDTO and the inflated views directly.
        tvTipsText.setText(getString(R.string.dub_make_success_tips));
        initEtWorksTitle();
        initActivityTitleAndScore();
    }


    @Override
    protected void initPlayData() {
        super.initPlayData();
    }

    @Override
    protected String getVid() {
        if (mProductDTO != null) {
            // For example, dubVoiceId 123 gives the vid dub_123.
            return "dub_" + mProductDTO.dubVoiceId;
        } else {
            return super.getVid();
        }
    }


    /**
     * 初始化配音名称
     */
    private void initEtWorksTitle() {
        String title = mProductDTO.title;
        if (!TextUtils.isEmpty(title)) {
            etWorksTitle.setText(title);
            // Places the cursor after the last character, for example at index 5 for a
            // five-character title.
            etWorksTitle.setSelection(title.length());
        }
        // The title stays non-focusable until the edit icon is tapped, so touching the text alone
        // does not start editing.
        etWorksTitle.setFocusable(false);
        etWorksTitle.setFocusableInTouchMode(false);
    }

    /**
     * 初始化活动标题
     */
    private void initActivityTitleAndScore() {
        if (TextUtils.isEmpty(mProductDTO.businessName)) {
            tvActivityTitle.setVisibility(View.GONE);
            activitySwitch.setVisibility(View.GONE);
        } else {
            tvActivityTitle.setVisibility(View.VISIBLE);
            activitySwitch.setVisibility(View.VISIBLE);

            // With businessName X, the label reads 同步至X活动.
            String activityName = "同步至" + mProductDTO.businessName + "活动";
            tvActivityTitle.setText(activityName);
        }
        if (mProductDTO.scoreStatus == 0) {//0代表不显示
            openScoreTitle.setVisibility(View.GONE);
            scoreSwitch.setVisibility(View.GONE);
            openScoreText.setVisibility(View.GONE);
        } else {//其他值代表显示评分
            // Only the rank text is set here; for example, overallScore 85 gives SS.
            openScoreText.setText(getRank(mProductDTO.overallScore));
        }
    }

    @Override
    protected void onChange2SmallReal(Event event) {
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) centerView.getLayoutParams();
        // Small mode pushes the center area 190dp down and sizes the player from the dp330 and
        // dp186 dimension resources, then updates the bottom UI with true.
        layoutParams.topMargin = ScreenUtils.dip2px(190.0F);
        centerView.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams playerParams =
                (ConstraintLayout.LayoutParams) playerContainer.getLayoutParams();
        playerParams.width = getResources().getDimensionPixelSize(R.dimen.child_normal_dp330);
        playerParams.height = getResources().getDimensionPixelSize(R.dimen.child_normal_dp186);
        playerContainer.setLayoutParams(playerParams);

        updateBottomUi(true);
    }

    @Override
    protected void onChange2FullReal(Event event) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) centerView.getLayoutParams();
        // Full mode removes the top margin and stretches the player to the screen's long side by
        // its short side, then updates the bottom UI with false.
        layoutParams.topMargin = 0;
        centerView.setLayoutParams(layoutParams);

        ConstraintLayout.LayoutParams playerParams =
                (ConstraintLayout.LayoutParams) playerContainer.getLayoutParams();
        playerParams.width = ScreenUtils.getLongSide(this);
        playerParams.height = ScreenUtils.getShortSide(this);
        playerContainer.setLayoutParams(playerParams);

        updateBottomUi(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Tapping the edit icon makes the title focusable again, focuses it and asks for the soft
        // keyboard. The keyboard call is skipped if no InputMethodManager is returned.
        if (id == R.id.iv_dub_works_title_edit) {
            DubRecorderTracker.trackClick("Click_edittitle.enter",getUTPageName(),getUTPageSPM());
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            etWorksTitle.setFocusableInTouchMode(true);
            etWorksTitle.setFocusable(true);
            etWorksTitle.requestFocus();
            if (imm != null) {
                imm.showSoftInput(etWorksTitle, InputMethodManager.SHOW_IMPLICIT);
            }
        } else if (id == R.id.open_activity_name_switch) {
            // The activity switch only flips here; addUploadItemOtherInfo reads its state later.
            activitySwitch.setSelected(!activitySwitch.isSelected());
        } else if (id == R.id.open_score_switch) {
            // The score switch also shows or hides the rank text to match its new state.
            boolean selected = !scoreSwitch.isSelected();
            scoreSwitch.setSelected(selected);
            if (selected) {
                openScoreText.setVisibility(View.VISIBLE);
            } else {
                openScoreText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * check合理性，在上传之前
     */
    @Override
    protected boolean doCheck() {
        // Only an empty title blocks the upload. A title made only of spaces passes, since
        // TextUtils.isEmpty does not trim.
        if (TextUtils.isEmpty(etWorksTitle.getText().toString())) {
            ChildUtils.showTips("视频标题不能为空，请输入标题");
            return false;
        }
        return true;
    }

    @Override
    protected void onUploadFinish(boolean status, UploadErrorCode errorCode) {
        // 上传结束后，恢复editText的状态
        etWorksTitle.setFocusable(false);
        etWorksTitle.setFocusableInTouchMode(false);

        // 上报上传结果：成功上报+失败上报
        doReport(mPreUploadItem, status, errorCode);
    }

    @Override
    protected void addUploadItemOtherInfo(UploadRecordItem item) {
        // The upload mode is always 1 for this screen.
        item.uploadMode = 1;
        // Falls back to the DTO's title only when the title view was never inflated.
        if (etWorksTitle != null) {
            item.title = etWorksTitle.getText().toString();
        } else {
            item.title = mProductDTO.title;
        }
        // The long topicId is cast to int, which keeps only its low 32 bits.
        item.eventId = (int) mProductDTO.topicId;
        // The activity switch state is written into the shared DTO itself, so the record's
        // dubProductDTO carries it.
        mProductDTO.hasBusinessId = activitySwitch.isSelected();
        item.dubProductDTO = mProductDTO;
        // Duration and video size are read from the base class's player at the moment the record
        // is built.
        item.fileInfo.duration = player.getDuration();
        item.fileInfo.width = player.getVideoWidth();
        item.fileInfo.height = player.getVideoHeight();
        if (item.dubProductDTO == null) {
            item.dubProductDTO = new DubProductDTO();
        }
        // Whether the score is shown is stored on the record's DTO from the score switch.
        item.dubProductDTO.showLecelStatus = scoreSwitch.isSelected();
    }

    @Override
    public void doUploadTask() {
        super.doUploadTask();
        // The start time is taken after super.doUploadTask returns, so work done inside it is not
        // counted in the reported duration.
        uploadStartTime = System.currentTimeMillis();
    }

    @Override
    protected void doReport(UploadRecordItem item, boolean status,
                            UploadErrorCode errorCode) {
        // Reports only when the record and its product exist. On success, it sends the
        // milliseconds elapsed since uploadStartTime and an empty error string. On failure, it
        // sends a duration of 0 and the error code's enum name.
        if (item != null) {
            if (item.dubProductDTO != null) {
                if (status) {
                    DubRecorderTracker.trackDubVideoUpload(item.dubProductDTO.dubVoiceId
                            , System.currentTimeMillis() - uploadStartTime, true, item.fileInfo.size, "");
                } else {
                    DubRecorderTracker.trackDubVideoUpload(item.dubProductDTO.dubVoiceId, 0L
                            , false, item.fileInfo.size, errorCode.name());
                }
            }
        }
    }


    /**
     * 设置上传以外的其他ui信息显示状态
     */
    @Override
    protected void setCenterInfoVisibility(int visibility) {
        // Activity controls are only toggled when there is a business name, so they stay hidden
        // otherwise. Score controls are only toggled when scoreStatus is non-zero, and the rank
        // also follows the score switch.
        if (!TextUtils.isEmpty(mProductDTO.businessName)){
            activitySwitch.setVisibility(visibility);
            tvActivityTitle.setVisibility(visibility);
        }
        if (mProductDTO.scoreStatus != 0) {
            openScoreTitle.setVisibility(visibility);
            openScoreText.setVisibility(scoreSwitch.isSelected() ? visibility : View.GONE);
            scoreSwitch.setVisibility(visibility);
        }
    }


    @Override
    protected String getShareTitle() {
        // Returns an empty string when the title view was never inflated.
        if (etWorksTitle != null && etWorksTitle.getText() != null) {
            return etWorksTitle.getText().toString();
        } else {
            return "";
        }
    }

    /**
     * 开始上传的时候，上报
     */
    @Override
    protected void reportStartUpload() {
        DubRecorderTracker.trackClick("upload_click.enter", getUTPageName(),
                getUTPageSPM());
    }

    /**
     * 上传完成后的点击上报
     */
    @Override
    protected void reportUploadFinish() {
        DubRecorderTracker.trackClick("myworks_click.enter", getUTPageName(), getUTPageSPM());
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        // Picks one of two SPM values depending on SdkServiceLocator.isXXYK().
        return SdkServiceLocator.isXXYK() ? "a2h19.Page_Xkid_dubingreview":"a2h05.15151567";
    }

    @Override
    protected void deleteOldFile() {

    }

    @Override
    protected String getPlayerType() {
        return "dub_work";
    }

    /**
     * Checks thresholds from high to low: exactly 100 is Great, 90 to 99 is SSS, 80 to 89 is SS,
     * 70 to 79 is S, 60 to 69 is A, 50 to 59 is B, and anything lower is C. A score above 100,
     * such as 105, is not exactly 100 but is at least 90, so it gets SSS.
     */
    private String getRank(int score) {
        String rank;
        if (score == 100) {
            rank = "Great";
        } else if (score >= 90) {
            rank = "SSS";
        } else if (score >= 80) {
            rank = "SS";
        } else if (score >= 70) {
            rank = "S";
        } else if (score >= 60) {
            rank = "A";
        } else if (score >= 50) {
            rank = "B";
        } else {
            rank = "C";
        }
        return rank;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "Page_Xkid_dubingreview";
    }

    @Override
    public boolean needShare() {
        // Returns true for every product; getShareTitle supplies the current title text.
        return true;
    }

    @Override
    protected void setMoreConfig(PlayerInstance playerInstance) {
    }
}
