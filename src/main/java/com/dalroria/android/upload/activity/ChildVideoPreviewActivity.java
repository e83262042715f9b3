/*
 * Shows a preview of a chosen video before it is uploaded. It reads a VideoMediaDTO from the
 * intent extras and sizes the SurfaceView to the video's aspect ratio. It plays the video in a
 * loop with a MediaPlayer, moves a seek bar from a background polling loop, and loads ten
 * thumbnail frames into a horizontal list. Playback follows a fixed order: initPlayer sets the
 * data source and registers the surface callback, surfaceCreated attaches the surface and calls
 * prepareAsync, and onPrepared starts playback and the polling loop. onStop releases the player,
 * and since the polling loop runs only while mediaPlayer is non-null, that also ends the loop.
 * "Next" forwards the same extras to the submit screen, and a finished submit closes this screen
 * with the same result.
 */
package com.dalroria.android.upload.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.upload.callback.VideoFrameCallBack;
import com.yc.module.upload.dto.VideoMediaDTO;
import com.yc.module.upload.file.VideoMediaHelper;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.R;
import com.dalroria.android.upload.vh.UploadPreviewRecyclerAdapter;
import com.dalroria.android.upload.widget.UploadVideoTitleBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own SurfaceHolder callback, so the surface lifecycle decides when the player is
 * prepared.
 */
public class ChildVideoPreviewActivity extends ChildBaseActivity implements SurfaceHolder.Callback, View.OnClickListener {
    private static final String TAG = "ChildVideoPreviewActivity";
    public static final String EXTRA_PARAMS_UPLOAD_ACTIVITY_INFO = "upload_activity_info";
    public static final String EXTRA_PARAMS_VIDEO_MEDIA_INFO = "upload_video_info";
    public static final int REQUEST_CODE_VIDEO_SELECT = 1001;
    public static final int REQUEST_CODE_VIDEO_PREVIEW = 1002;
    public static final int REQUEST_CODE_VIDEO_SUBMIT = 1003;
    public static final int RESULT_CODE_SUBMIT_FINISH = 100;
    /**
     * Number of thumbnail timestamps requested from getFrameTimes, so at most this many frames are
     * shown.
     */
    public static final int PREVIEW_FRAME_COUNT = 10;
    /**
     * Seek bar maximum; the progress math in the polling loop and in onStopTrackingTouch both
     * scale by 100 to match it.
     */
    public static final int PROGRESS_MAX = 100;

    private UploadVideoTitleBar uploadTitle;
    private RelativeLayout videoContainer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private SeekBar videoSeekBar;
    private RecyclerView frameRv;
    private RelativeLayout errorPageLayout;

    private MediaPlayer mediaPlayer;
    private VideoMediaDTO mVideoMediaDTO;
    private UploadPreviewRecyclerAdapter mAdapter;
    /**
     * Polling loop that drives the seek bar; null means none is scheduled, which is what
     * updateProgressView checks before starting one.
     */
    private Runnable progressRunable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageFrame.setFrameEnabled(false);
        setContentView(R.layout.activity_upload_preview_page);
        // Must run before initView, because initVideoContainer and initPlayer read mVideoMediaDTO
        // set here.
        parseIntent();
        initView();
        initData();
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        super.onNotchPropertyCallback(notchProperty);
        // 解决异形屏幕页面UI问题
        adapterNotchScreen(getContentRootView());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The player was released in onStop, so a new one is built; it is prepared when
        // surfaceCreated fires for the surface shown again.
        initPlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // remove only drops the task if it is still queued; a loop that is already running exits
        // because mediaPlayer is now null.
        ThreadPools.getDefaultThreadPoolExecutor().remove(progressRunable);
        // Clearing the field lets updateProgressView schedule a fresh loop after the next prepare.
        progressRunable = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player only if onStop has not already done so.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

    }

    private void parseIntent() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // If there are no extras the DTO stays null, yet the later setup reads it, so callers
            // must always supply this key.
            mVideoMediaDTO = (VideoMediaDTO) bundle.getSerializable(EXTRA_PARAMS_VIDEO_MEDIA_INFO);
        }
    }

    private void initView() {
        findView();
        initTitleView();
        initVideoContainer();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        frameRv.setLayoutManager(layoutManager);
        mAdapter = new UploadPreviewRecyclerAdapter();
        frameRv.setAdapter(mAdapter);
        videoSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        errorPageLayout.setOnClickListener(this);
    }

    private void findView() {
        uploadTitle = (UploadVideoTitleBar) findById(R.id.preview_video_title);
        videoContainer = (RelativeLayout) findById(R.id.preview_video_c_rl);
        surfaceView = (SurfaceView) findById(R.id.preview_video_container);
        frameRv = (RecyclerView) findById(R.id.preview_rv_frame);
        videoSeekBar = (SeekBar) findById(R.id.preview_video_seekbar);
        errorPageLayout = (RelativeLayout) findById(R.id.preview_page_error_layout);
    }

    private void initTitleView() {
        uploadTitle.setOnClickListener(this);
        uploadTitle.setLeftView(0);
        uploadTitle.setTitle("预览视频", 0);
        uploadTitle.setRightView("下一步", true);
    }

    private void initVideoContainer() {
        // Largest allowed container height: the usable screen height minus fixed 180dp and 44dp
        // strips.
        int screenP = (int) (ScreenUtils.getUsableHeight(this)
                - ScreenUtils.dip2px(180.0F)
                - ScreenUtils.dip2px(44.0F));
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoContainer.getLayoutParams();
        // The container is only ever shrunk to fit; a layout height that is already smaller is
        // kept.
        if (params.height > screenP) {
            params.height = screenP;
            videoContainer.setLayoutParams(params);
        }
        // Called before width and height are read below.
        VideoMediaHelper.updateVideoSize(mVideoMediaDTO);
        int screenW = ScreenUtils.getScreenWidth(this);
        // Landscape case: the surface fills the screen width and the height scales. For example, a
        // 1920x1080 video on a 1080px screen gives a ratio of about 1.78 and a height of 607.
        if (mVideoMediaDTO.height < mVideoMediaDTO.width) { //宽视频
            double ratio = mVideoMediaDTO.width * 1.0 / screenW;
            int newHeight = (int) (mVideoMediaDTO.height / ratio);
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            lp.height = newHeight;
            lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(lp);
        } else { //长视频
            double ratio = mVideoMediaDTO.height * 1.0 / params.height;
            int newWidth = (int) (mVideoMediaDTO.width / ratio);
            final RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
            lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            lp.width = newWidth;
            surfaceView.setLayoutParams(lp);
        }

    }

    private void initData() {
        initPlayer();
        initFrameData();
        videoSeekBar.setMax(PROGRESS_MAX);
    }

    private void initPlayer() {
        // Frees any earlier player before it is replaced, so two players never hold the decoder at
        // once.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        // Looping keeps the preview repeating, so the polling loop keeps seeing isPlaying as true.
        mediaPlayer.setLooping(true);
        surfaceHolder = surfaceView.getHolder();
        // Preparation is deferred to surfaceCreated, because the player needs a surface before
        // prepareAsync.
        surfaceHolder.addCallback(this);
        try {
            mediaPlayer.setDataSource(mVideoMediaDTO.path);
        } catch (IOException e) {
            // A failed setDataSource is logged and the player is dropped, so nothing is prepared.
            e.printStackTrace();
            // With no player left, surfaceCreated and the polling loop both skip their work.
            mediaPlayer.release();
            mediaPlayer = null;
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Prevents playback from starting after the activity has begun finishing.
                if (isFinishing()) {
                    return;
                }
                Logger2.error(TAG, "mediaPlayer has prepared ");
                mp.start();
                updateProgressView();
            }
        });
    }

    private void updateProgressView() {
        // This guard keeps at most one polling loop scheduled, even if onPrepared fires again.
        if (progressRunable == null) {
            progressRunable = new Runnable() {
                @Override
                public void run() {
                    // The field is re-read on each pass, so releasing the player in onStop ends
                    // the loop within about 500 ms.
                    while (mediaPlayer != null) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The check is repeated on the UI thread, because the player may
                                // be released between posting this task and running it.
                                if (mediaPlayer == null) {
                                    return;
                                }
                                if (mediaPlayer.isPlaying()) {
                                    // Converts the position to a percentage, so duration must be
                                    // in milliseconds like getCurrentPosition. For example, 15000
                                    // of 60000 gives 25.
                                    int currentProgress = (int) (mediaPlayer.getCurrentPosition() * 100 * 1.0 / mVideoMediaDTO.duration);
                                    Logger2.error(TAG, "curent position is " + currentProgress);
                                    videoSeekBar.setProgress(currentProgress);
                                }
                            }
                        });
                        try {
                            // A 500 ms polling interval, so the seek bar moves about twice a
                            // second.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            ThreadPools.getDefaultThreadPoolExecutor().execute(progressRunable);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (isFinishing()) {
            return;
        }
        Surface surface = holder.getSurface();
        if (mediaPlayer != null) {
            // Attaching the surface and then calling prepareAsync leads to onPrepared, which
            // starts playback.
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private void play() {
        if (isFinishing()) {
            return;
        }
        // Starts playback only when it is not already running, so a repeated call is harmless.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    private void initFrameData() {
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The duration is narrowed to int before the frame times are computed.
                int duration = (int) mVideoMediaDTO.duration;
                // Ten timestamps are spread between 0 and the duration and kept in mTimeList for
                // the loop below.
                mTimeList = VideoMediaHelper.getFrameTimes(0, duration, PREVIEW_FRAME_COUNT);
                for (int i = 0; i < mTimeList.size(); i++) {
                    // Each extraction reports back through mFrameCallback, one call per timestamp.
                    VideoMediaHelper.extractFrame(mFrameCallback, mVideoMediaDTO.path, mTimeList.get(i));
                }
            }
        });
    }

    private List<Long> mTimeList = new ArrayList<>();

    VideoFrameCallBack mFrameCallback = new VideoFrameCallBack() {
        @Override
        public void onGetFrameBitmapSuccess(final Bitmap bitmap) {
            // The adapter is only changed on the UI thread; frames are appended in the order the
            // callbacks arrive.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mAdapter.addFrame(bitmap);
                }
            });
        }

        @Override
        public void onGetFrameBitmapFail() {
        }
    };

    private SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mediaPlayer != null) {
                // The reverse of the percentage math in the polling loop: progress 25 with a 60000
                // ms duration seeks to 15000 ms. Seeking happens only when the drag is released.
                int duration = (int) (seekBar.getProgress() / 100.0 * mVideoMediaDTO.duration);
                mediaPlayer.seekTo(duration);
            }
        }
    };

    private void updateUI(boolean isFailed) {
        if (isFailed) {
            // The error overlay is shown or hidden together with the base page frame state.
            pageFrame.setState(2);
            errorPageLayout.setVisibility(View.VISIBLE);
        } else {
            pageFrame.setState(3);
            errorPageLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the submit screen reports that it finished, the same result is passed up and the
        // preview closes as well.
        if (requestCode == REQUEST_CODE_VIDEO_SUBMIT && resultCode == RESULT_CODE_SUBMIT_FINISH) {
            setResult(RESULT_CODE_SUBMIT_FINISH);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if ( v.getId() == R.id.upload_title_tv_right) {
            // Logs the click, then passes on every original extra, including the video DTO, to the
            // submit screen.
            ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(),"click_next",getUTPageArgs());
            Intent intent = new Intent(ChildVideoPreviewActivity.this, ChildUploadSubmitActivity.class);
            intent.putExtras(getIntent().getExtras());
            startActivityForResult(intent, REQUEST_CODE_VIDEO_SUBMIT);
        } else if ( v.getId() == R.id.upload_title_iv_left) {
            finish();
        } else if ( v.getId() == R.id.preview_page_error_layout) {
            // Retrying from the error layout only shows a tip when offline; otherwise it resets
            // the frame state and resumes playback.
            if (!DeviceUtil.hasInternet()) {
                ChildUtils.showTips(R.string.core_exceptionview_loading_error_info);
            } else {
                pageFrame.setState(0);
                play();
            }
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @NonNull
    @Override
    public String getUTPageSPM() {
        // The spm is built from the site, the page name and a fixed ".next" suffix.
        return IUTBase.SITE + "." + getUTPageName() + ".next";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        HashMap<String, String> map = new HashMap<>();
        // The spm is the only argument attached to page tracking and click events.
        map.put("spm", getUTPageSPM());
        return map;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "Page_Xkid_uplaodpreview";
    }
}
