/*
 * Uploads a picked video in the background while the user fills in its title, description and
 * category, accepts the agreement and then publishes it. onCreate reads the video and optional
 * activity info from the intent extras, builds one UploadRecordItem, registers a callback with
 * UploadManager and starts the upload; on mobile data it first waits for a confirm dialog. The
 * integer mProgressState is shared by the callbacks, the option button and the dialog: 0 means
 * uploading, 1 paused and -1 failed. Together with the title text and the agreement checkbox, it
 * decides whether publish is enabled. Publishing copies the typed text into the same item, hands
 * it back to the manager, opens the user center and closes the screen.
 */
package com.dalroria.android.upload.activity;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.dub.dto.UploadResultDTO;
import com.yc.module.upload.UploadManager;
import com.yc.module.upload.callback.UploadTaskCallBackAdapter;
import com.yc.module.upload.constant.FileType;
import com.yc.module.upload.constant.UploadErrorCode;
import com.yc.module.upload.constant.UploadStatus;
import com.yc.module.upload.dto.LocalFileDTO;
import com.yc.module.upload.dto.PreUploadDTO;
import com.yc.module.upload.dto.UploadActivityDTO;
import com.yc.module.upload.dto.VideoMediaDTO;
import com.yc.module.upload.entity.UploadRecordItem;
import com.yc.module.upload.file.FileUtil2;
import com.yc.module.upload.file.VideoMediaHelper;
import com.yc.module.upload.task.UploadTask;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.confirm.ChildConfirmDialog;
import com.yc.sdk.widget.dialog.util.DialogParams;
import com.dalroria.android.R;
import com.dalroria.android.upload.widget.UploadVideoTitleBar;

import java.io.File;
import java.util.HashMap;

/**
 * One onClick handles the title bar, the pause/continue option, the category row, the agreement
 * link and the agreement checkbox.
 */
public class ChildUploadSubmitActivity extends ChildBaseActivity implements View.OnClickListener {

    /**
     * Used both as the tracking page name and inside the SPM string built by getUTPageSPM.
     */
    private static final String PAGE_NAME = "Page_Xkid_uploadedit";
    private static final String TAG = "ChildUploadSubmitActivity";
    public static final int UPLOAD_SPEED_PRECISION = 3;

    public static final String YOUKU_AGREEMENT_URL = "http://help.example/feedback-web/help/index.html?spm=a2h4v.8841035.4646085.3&style=1&loreid=548";

    private UploadVideoTitleBar uploadVideoTitleBar;
    private TextView titleTv;
    private TextView uploadSpeedTv;
    private ProgressBar uploadProcess;
    private TextView uploadOptionTv;
    private TUrlImageView videoImageThumbnail;
    private EditText uploadTitle;
    private EditText uploadDesc;
    private VideoMediaDTO mVideoMediaDTO;
    private UploadActivityDTO mActivityDTO;
    private TextView topicTitle;
    private LinearLayout communityLin;
    private TextView videoCategoryTitle;
    private CheckBox videoCheckbox;
    private TextView videoAgreement;
    private View popupView;
    /**
     * The single item this screen uploads and edits; its taskId filters the manager callbacks and
     * is used for pause and resume.
     */
    private UploadRecordItem mPreUploadItem;   //预上传item

    /**
     * Previous mProgressState, saved by onPregressStateChange so that onPregressTextUpdate can
     * tell a restart after an error (-1) from a resume after a pause.
     */
    private int mLastProgressState = 0;
    /**
     * 0 uploading, 1 paused, -1 failed; publish can only be enabled at 0.
     */
    private int mProgressState = 0;

    /**
     * Set once the user confirms the mobile-data dialog and never reset on this screen, so later
     * network checks skip the dialog.
     */
    private boolean mIsAllow4G = false;

    /**
     * 上传相关的回调
     */
    private UploadTaskCallBackAdapter mUploadCallBack = new UploadTaskCallBackAdapter() {

        @Override
        public void uploadProgress(UploadRecordItem item) {
            // Only items whose taskId matches this screen's item update the views; progress for
            // any other task is ignored.
            if (item.taskId.equals(mPreUploadItem.taskId)) {
                updateProgressView(item, null);
            }
        }

        @Override
        public void onFinish(UploadTask task, boolean success, UploadRecordItem item, UploadErrorCode errorCode, UploadResultDTO resultDTO) {
            super.onFinish(task, success, item, errorCode, resultDTO);
            if (!item.taskId.equals(mPreUploadItem.taskId)) {
                return;
            }
            // A finishing activity is skipped so that no views of a closing screen are touched.
            if (isFinishing()) {
                return;
            }
            // A successful upload closes this screen; a failure goes to updateProgressView with
            // the error code, which switches the screen into the retry state.
            if (success) {
                finish();
            } else {
                updateProgressView(item, errorCode);
            }
        }
    };

    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit of the title re-evaluates whether publish can be enabled; the description
            // field has no watcher, so it never affects the button.
            updateSubmitView();
        }
    };
    private PopupWindow popupWindow;
    private TranslateAnimation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFrame.enableTitleBar(false);
        setContentView(R.layout.activity_upload_submit_page);
        // Extras are read before initView because the cover, thumbnail and activity labels are
        // built from them.
        parseIntent();
        initView();
        // The callback is registered before the upload starts so that early progress events are
        // not missed.
        UploadManager.getInstance().addCallback(mUploadCallBack);
        // The item must exist before startUploadTask, which either submits it or puts it into the
        // error state.
        creatUploadItem(false);
        startUploadTask();
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty property) {
        super.onNotchPropertyCallback(property);
        // Re-applies notch adaptation to the content root whenever notch properties are delivered.
        adapterNotchScreen(getContentRootView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback stops the manager from calling into this destroyed screen; the
        // upload itself is not cancelled here.
        UploadManager.getInstance().removeCallback(mUploadCallBack);
    }

    private void parseIntent() {
        // Either extra may be missing, and then its field stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mVideoMediaDTO = (VideoMediaDTO) bundle.getSerializable("upload_video_info");
            mActivityDTO = (UploadActivityDTO) bundle.getSerializable("upload_activity_info");
        }
    }

    private void initView() {
        findView();
        initTitleView();
        initVideoBg();
        initActivityView();
        uploadVideoTitleBar.setOnClickListener(this);
        uploadOptionTv.setOnClickListener(this);
        uploadTitle.addTextChangedListener(mTextWatcher);
        uploadTitle.setOnFocusChangeListener(onFocusChangeListener);
        communityLin.setOnClickListener(this);
        videoAgreement.setOnClickListener(this);
        videoCheckbox.setOnClickListener(this);
    }

    private void startUploadTask() {

        // With a connection and either Wi-Fi or earlier mobile-data consent, the task is
        // submitted. With a connection, no Wi-Fi and no consent, the dialog asks first. With no
        // connection, the state becomes -1 and the no-network error is shown, which leaves the
        // option on retry.
        if (DeviceUtil.hasInternet() && (DeviceUtil.isWifi() || mIsAllow4G)) {
            UploadManager.getInstance().submitTask(mPreUploadItem);
        } else if (is4G()) {
            network4GTipDialogShow();
        } else if (!DeviceUtil.hasInternet()) {
            mProgressState = -1;
            updateProgressView(mPreUploadItem, UploadErrorCode.ERROR_NO_NETWORK);
        }
    }

    private void network4GTipDialogShow() {

        // Confirm grants mobile-data consent and restarts the upload; cancel and closing the
        // dialog both leave the task paused.
        DialogParams dialogParams = new DialogParams(this);
        dialogParams.titleSpec = new DialogParams.TextSpec("取消", "确定");
        dialogParams.contentSpec = new DialogParams.ContentSpec("当前网络为4G,是否继续");
        dialogParams.dialogCallback = new ChildBaseDialog.IDialogCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                mIsAllow4G = true;
                // State 0 plus the refresh sets the option to pause; startUploadTask then takes
                // its first branch because mIsAllow4G is now true.
                mProgressState = 0;
                onPregressTextUpdate();
                startUploadTask();
            }

            @Override
            public void onCancel(Dialog dialog) {
                // Marks the task paused, so the option shows continue, and tapping it goes through
                // is4G and asks again.
                mProgressState = 1;
                onPregressTextUpdate();
            }

            @Override
            public void onClose(Dialog dialog) {
                mProgressState = 1;
                onPregressTextUpdate();
            }
        };
        new ChildConfirmDialog(this, dialogParams).show();
    }

    /**
     * True only with a connection that is not Wi-Fi and no consent yet; once mIsAllow4G is set,
     * this always returns false.
     */
    private boolean is4G() {
        if (DeviceUtil.hasInternet() && !DeviceUtil.isWifi() && !mIsAllow4G) {
            return true;
        }
        return false;
    }

    private void initVideoBg() {

        initVideoCover();
        // initVideoCover runs first so the thumbnail view already has its portrait margins when
        // the image is set.
        VideoMediaHelper.showVideoThumbnail(videoImageThumbnail, this, mVideoMediaDTO);
    }

    private void initActivityView() {
        // Without activity info, the category and topic labels keep their layout text.
        if (mActivityDTO != null) {
            videoCategoryTitle.setText(mActivityDTO.categoryName);
            topicTitle.setText(mActivityDTO.eventTitle);
        }
    }

    private void findView() {
        uploadVideoTitleBar = (UploadVideoTitleBar) findViewById(R.id.title_bar);
        titleTv = (TextView) findViewById(R.id.pre_upload_title_tv);
        uploadSpeedTv = (TextView) findViewById(R.id.video_upload_speed_tv);
        uploadProcess = (ProgressBar) findViewById(R.id.pre_upload_process);
        uploadOptionTv = (TextView) findViewById(R.id.pre_upload_option_tv);
        videoImageThumbnail = (TUrlImageView) findViewById(R.id.upload_video_image_thumbnail);
        uploadTitle = (EditText) findViewById(R.id.edit_video_title);
        // Turning off horizontal scrolling makes the text wrap, showing up to three lines.
        uploadTitle.setHorizontallyScrolling(false);
        uploadTitle.setMaxLines(3);
        uploadDesc = (EditText) findViewById(R.id.edit_video_desc);
        uploadDesc.setHorizontallyScrolling(false);
        uploadDesc.setMaxLines(3);
        topicTitle = (TextView) findById(R.id.topic_title);
        communityLin = (LinearLayout) findViewById(R.id.community_lin);
        videoCategoryTitle = (TextView) findViewById(R.id.video_fenlei);
        videoCheckbox = (CheckBox) findById(R.id.video_checkbox);
        videoAgreement = (TextView) findById(R.id.video_agreement);
    }

    private void initTitleView() {
        uploadVideoTitleBar.setOnClickListener(this);
        uploadVideoTitleBar.setLeftView(0);
        uploadVideoTitleBar.setTitle("完善视频信息", 0);
        initRightButtonView();
    }

    private void initRightButtonView() {
        // The right button starts disabled; checkTitleRightState enables it later.
        uploadVideoTitleBar.setRightView("发布", false);
    }

    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Gaining focus shows the keyboard and losing it hides it; only the title field has
            // this listener.
            showOrHiddenSoftKeyboard(hasFocus, v);
        }
    };

    /**
     * 键盘是否显示
     *
     * @param value true 打开键盘   false关闭
     */
    public void showOrHiddenSoftKeyboard(boolean value, View v) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (value) {
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        } else {
            // Hiding works through the view's window token, so any view in this window can be
            // passed.
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void updateSubmitView() {

        // runOnUiThread runs at once on the main thread and posts otherwise, so both the watcher
        // and background callbacks can call this.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkTitleRightState();
            }
        });
    }

    /**
     * 更新进度
     * code != null 状态改编 ,更新失败状态
     */
    private void updateProgressView(final UploadRecordItem item, final UploadErrorCode errorCode) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null code means a progress tick; a non-null code means the upload stopped with
                // that error.
                if (errorCode == null) {  //更新进度
                    uploadProcess.setProgress(item.getProgress());
                    // At 100 percent the speed text and the pause option are hidden, so no further
                    // pause or retry is offered.
                    if (item.getProgress() == 100) {
                        titleTv.setText("视频上传完成");
                        uploadSpeedTv.setVisibility(View.GONE);
                        uploadOptionTv.setVisibility(View.GONE);
                    } else {
                        titleTv.setText("视频上传中");
                        String progressText = (item.getProgress() + "%");
                        // Bytes become megabytes, cut to one decimal by splitting the text. For
                        // example, 12,345,678 bytes gives "12.345678", which is longer than three
                        // characters and becomes "12.3"; 5,000,000 gives "5.0", which is kept as
                        // is.
                        String currentMb = String.valueOf(item.currentSize / 1e6);
                        if (currentMb.length() > 3) {
                            String[] parts = currentMb.split("\\.");
                            if (parts != null && (parts.length > 1 && parts[1].length() >= 1)) {
                                currentMb = parts[0] + "." + parts[1].substring(0, 1);
                            }
                        }
                        String totalMb = String.valueOf(item.totalSize / 1e6);
                        if (totalMb.length() > 3) {
                            String[] parts = totalMb.split("\\.");
                            if (parts.length > 1 && parts[1].length() >= 1) {
                                totalMb = parts[0] + "." + parts[1].substring(0, 1);
                            }
                        }
                        // The final text looks like "45%(12.3MB/27.4MB)".
                        progressText = progressText + "(" + currentMb + "MB/" + totalMb + "MB)";
                        uploadSpeedTv.setText(progressText);
                    }
                } else {  //状态改变
                    // The title shows the error code's name, state -1 turns the option into retry,
                    // and the publish check then disables publishing.
                    titleTv.setText(errorCode.name);
                    mProgressState = -1;
                    uploadOptionTv.setText("重试");
                    checkTitleRightState();
                }
            }
        });
    }

    private void initVideoCover() {

        if (mVideoMediaDTO != null) {
            // Width and height are refreshed before they are compared. A portrait video (height
            // greater than width) gets 108 dp side margins, so its thumbnail is narrower.
            VideoMediaHelper.updateVideoSize(mVideoMediaDTO);
            if (mVideoMediaDTO.height > mVideoMediaDTO.width) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoImageThumbnail.getLayoutParams();
                params.leftMargin = ScreenUtils.dip2px(108.0f);
                params.rightMargin = ScreenUtils.dip2px(108.0f);
                videoImageThumbnail.setLayoutParams(params);
            }
        }
    }

    /**
     * 创建上传对象
     */
    private UploadRecordItem creatUploadItem(boolean isUpdate) {

        // With true, this only copies the trimmed title and description into the existing item, so
        // it must follow a call with false. With false, it builds a new item from the video info.
        if (isUpdate) {
            mPreUploadItem.title = uploadTitle.getText().toString().trim();
            mPreUploadItem.description = uploadDesc.getText().toString().trim();
        } else {
            //补充下文件地址
            LocalFileDTO localFileDTO = FileUtil2.createFileDTO(new File(mVideoMediaDTO.path), FileType.VIDEO);
            // When no file DTO can be made from the path, a bare one holding only the path is used
            // so the item can still be built.
            if (localFileDTO == null) {
                localFileDTO = new LocalFileDTO();
                localFileDTO.path = mVideoMediaDTO.path;
            }
            localFileDTO.id = mVideoMediaDTO.id;
            localFileDTO.albumPath = mVideoMediaDTO.path;
            localFileDTO.duration = mVideoMediaDTO.duration;

            mPreUploadItem = UploadRecordItem.build(localFileDTO);
            PreUploadDTO preUploadDTO = new PreUploadDTO();
            mPreUploadItem.preUploadInfo = preUploadDTO;
            // The task id is the file path joined with the item's ytid; the callback filters and
            // the pause/resume calls all match on it.
            mPreUploadItem.taskId = localFileDTO.path + mPreUploadItem.getYtid(); //给每个任务加一个标志
            // Activity info presets category and event; the category popup may later overwrite the
            // category.
            if (mActivityDTO != null) {
                mPreUploadItem.categoryId = mActivityDTO.categoryId;
                mPreUploadItem.categoryTitle = mActivityDTO.categoryName;
                mPreUploadItem.eventId = mActivityDTO.eventId;
                mPreUploadItem.eventTitle = mActivityDTO.eventTitle;
            }
            // Every item built here starts with privacy "anybody".
            mPreUploadItem.privacy = "anybody";
        }

        return mPreUploadItem;
    }

    private void onSubmit() {

        // Checks run in order: agreement, a non-empty title (tested untrimmed, so spaces alone
        // pass), then not paused below 100 percent. The first failure shows a tip and stops.
        if (!videoCheckbox.isChecked()) {
            ChildUtils.showTips("请阅读上传协议，勾选已读并接受");
            return;
        }

        if (TextUtils.isEmpty(uploadTitle.getText().toString())) {
            ChildUtils.showTips("请填写视频标题信息");
            return;
        }
        if (mPreUploadItem.status == UploadStatus.PAUSE.value() && mPreUploadItem.getProgress() != 100) { //暂停状态不可提交，除非是100%完成了
            ChildUtils.showTips("请点击继续上传才可提交");
            return;
        }
        mPreUploadItem.title = uploadTitle.getText().toString().trim();
        mPreUploadItem.description = uploadDesc.getText().toString().trim();

        // creatUploadItem(true) returns the same item, so the manager receives it with the typed
        // title, description and any chosen category.
        UploadManager.getInstance().updateOrSubmitTask(creatUploadItem(true));

        hiddenSoftKeyBoard();

        //UT
        ServiceManager.getService(IUTBase.class).utControlClick(PAGE_NAME, "click_publish" , getUTPageArgs());
        // Result code 100 goes back to the caller, then the user center works tab opens and this
        // screen closes.
        setResult(100);
        RouterUtils.openRoute(this, "youku://child/user_center?tab=works&subTab=upload");
        finish();
    }

    private void onPregressStateChange() {

        // Toggles from 0 to 1, and from 1 or -1 to 0. After an error, for example, last becomes -1
        // and state 0, so the next refresh submits the task again instead of resuming it.
        mLastProgressState = mProgressState;
        if (mLastProgressState != 0) {
            mProgressState = 0;
        } else {
            mProgressState = 1;
        }
    }

    /**
     * 更新进度和View
     */
    private void onPregressTextUpdate() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // State 0 after an error resubmits the whole task; after a pause it only resumes
                // by taskId. Either way the item is marked uploading and the option shows pause.
                if (mProgressState == 0) {
                    //继续
                    if (mLastProgressState == -1) {//如果上一次是导致该状态的错误，需要重新发起请求
                        UploadManager.getInstance().submitTask(mPreUploadItem);
                    } else {
                        UploadManager.getInstance().resumeTask(mPreUploadItem.taskId);
                    }
                    mPreUploadItem.status = UploadStatus.UPLOADING.value();
                    titleTv.setText("视频上传中");
                    uploadOptionTv.setText("暂停");
                    checkTitleRightState();
                }

                // State 1 pauses by taskId and marks the item paused, which onSubmit checks to
                // block publishing.
                if (mProgressState == 1) {
                    //暂停
                    UploadManager.getInstance().pauseTask(mPreUploadItem.taskId);
                    mPreUploadItem.status = UploadStatus.PAUSE.value();
                    titleTv.setText("已暂停");
                    uploadOptionTv.setText("继续");
                    checkTitleRightState();
                }
            }
        });
    }

    /**
     * 检查title右侧状态
     */
    private void checkTitleRightState() {

        // Publish is enabled only when the title has text, the state is 0 and the agreement is
        // checked.
        if (!TextUtils.isEmpty(uploadTitle.getText().toString()) && mProgressState == 0 && videoCheckbox.isChecked()) {
            uploadVideoTitleBar.setRightViewState(true);
        } else {
            uploadVideoTitleBar.setRightViewState(false);
        }
    }

    /**
     * 选择分类
     */
    private void showCategoryPop() {

        // The popup, its click handlers and the slide animation are built once and reused on later
        // taps.
        if (popupWindow == null) {
            popupView = View.inflate(this, R.layout.upload_submit_category_popup_list, null);
            popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });

            // 设置popWindown弹出窗体可点击
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // With a background set, focusable and outside-touchable, a touch outside the popup
            // dismisses it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);

            // Slides up from one parent height below into place, accelerating over 200 ms.
            animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f);
            animation.setInterpolator(new AccelerateInterpolator());
            animation.setDuration(200);

            popupView.findViewById(R.id.category_child_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenSoftKeyBoard();
                    popupView.findViewById(R.id.category_child_choose_iv).setVisibility(View.VISIBLE);
                    popupView.findViewById(R.id.category_baby_choose_iv).setVisibility(View.GONE);
                    // The child row sets category 177 with its label and moves the check mark; the
                    // baby row below does the same with 90.
                    mPreUploadItem.categoryId = 177;
                    mPreUploadItem.categoryTitle = "少儿";
                    videoCategoryTitle.setText(mPreUploadItem.categoryTitle);
                }
            });

            popupView.findViewById(R.id.category_baby_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hiddenSoftKeyBoard();
                    popupView.findViewById(R.id.category_child_choose_iv).setVisibility(View.GONE);
                    popupView.findViewById(R.id.category_baby_choose_iv).setVisibility(View.VISIBLE);
                    mPreUploadItem.categoryId = 90;
                    mPreUploadItem.categoryTitle = "亲子";
                    videoCategoryTitle.setText(mPreUploadItem.categoryTitle);
                }
            });

            // Only category 90 swaps the initial marks; any other id keeps the layout's default
            // marks.
            if (mPreUploadItem.categoryId == 90) {
                popupView.findViewById(R.id.category_child_choose_iv).setVisibility(View.GONE);
                popupView.findViewById(R.id.category_baby_choose_iv).setVisibility(View.VISIBLE);
            }
        }

        // A popup that is already showing is dismissed first, then shown at the bottom of the
        // window that holds the thumbnail and animated in.
        if (popupWindow.isShowing()) popupWindow.dismiss();
        popupWindow.showAtLocation(videoImageThumbnail, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * 隐藏键盘
     */
    private void hiddenSoftKeyBoard() {

        // Both edit fields are covered, since either may hold focus.
        showOrHiddenSoftKeyboard(false, uploadTitle);
        showOrHiddenSoftKeyboard(false, uploadDesc);
    }

    @Override
    public void onClick(final View view) {

        if (view.getId() == R.id.upload_title_tv_right) {
            onSubmit();
        } else if (view.getId() == R.id.pre_upload_option_tv) {
            // The option button checks the network first: no connection only shows a tip, mobile
            // data without consent asks again, and otherwise pause and continue toggle.
            if (!DeviceUtil.hasInternet()) {
                ChildUtils.showTips("当前无网络，请保证网络畅通才可继续哦~");
            } else if (is4G()) {
                network4GTipDialogShow();
            } else {
                onPregressStateChange();
                onPregressTextUpdate();
            }
        } else if (view.getId() == R.id.community_lin) {
            showCategoryPop();
        } else if (view.getId() == R.id.upload_title_iv_left) {
            hiddenSoftKeyBoard();
            // Leaving pauses the task rather than removing it, then closes the screen.
            UploadManager.getInstance().pauseTask(mPreUploadItem.taskId);
            finish();
        } else if (view.getId() == R.id.video_agreement) {
            RouterUtils.openWebViewWithFlag(this, YOUKU_AGREEMENT_URL, null, 1);
        } else if (view.getId() == R.id.video_checkbox) {
            // Toggling the agreement re-checks publish immediately.
            checkTitleRightState();
        }
    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        // Built from the site id, the page name and "publish", joined by dots.
        return IUTBase.SITE + "." + PAGE_NAME + ".publish";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        // spm is the only argument added.
        HashMap<String, String> args = new HashMap<String, String>();
        args.put("spm", getUTPageSPM());
        return args;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return PAGE_NAME;
    }
}
