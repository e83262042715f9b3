/*
 * Lazily inflated overlay that shows the seek position as mm:ss and, outside fullscreen, a
 * progress bar measured in seconds. bindVideo chooses the mode. Mode 0 shows the bar and sets its
 * maximum from the video duration. Any other mode hides the bar and stores the video info, which
 * updateSeekPosition requires before it shows anything. The child views are looked up in
 * onInflate, so the methods that use them need the view inflated first.
 */
package com.yc.module.player.plugin.seekthumbnail;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.layermanager.ILMLayerManager;
import com.yc.module.player.R;
import com.yc.module.player.data.PlayerPayScenes;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

/**
 * @describe 拖动-显示进度的view
 */
public class ThumbnailView extends LazyInflatedView implements ThumbnailContract.View {
    private static final String TAG = "a";
    private ProgressBar mProgressBar;
    private TextView timeText;
    private TextView thumbnailText;
    private PlayerPayScenes videoInfo;

    @Override
    public void setPresenter(BasePresenter presenter) {
        bindPresenter((ThumbnailContract.Presenter) presenter);
    }

    public ThumbnailView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId) {
        super(context, layerManager, layerId,R.layout.fullscreen_thumbnail_view);
    }

    public ThumbnailView(Context context, ILMLayerManager<ViewGroup> layerManager,  String layerId, ViewPlaceholder viewPlaceholder) {
        super(context, layerManager, layerId, R.layout.fullscreen_thumbnail_view, viewPlaceholder);
    }

    /**
     * In mode 0 the duration is converted from milliseconds to seconds, so 125000 gives a maximum
     * of 125. The video info is kept only in the other mode.
     */
    public void bindVideo(PlayerPayScenes videoInfo, int mode ) {
        if(mode == 0){
            mProgressBar.setVisibility(View.VISIBLE);
            thumbnailText.setVisibility(View.GONE);
            mProgressBar.setMax(videoInfo.getSdkVideoInfo().getDuration() / 1000);
        }else{
            mProgressBar.setVisibility(View.GONE);
            this.videoInfo = videoInfo;
        }
    }

    /**
     * Returns early until a non-zero-mode bindVideo has stored video info, then shows only the
     * passed progress.
     */
    public void updateSeekPosition(int progress, int realPosition, int advNumber , boolean isPlayingAdvert) {
        if (videoInfo == null) {
            return;
        }

        showTimeText(progress);
    }

    /**
     * The progress is in seconds, the same unit as the maximum set by bindVideo.
     */
    public void updateProgress(int progress) {
        showTimeText(progress);
        mProgressBar.setProgress(progress);
        mProgressBar.setProgressDrawable(mContext.getResources().getDrawable(R.drawable.plugin_seek_time_progressbar));
    }

    /**
     * Formats seconds as minutes:seconds, each padded to two digits. For example, 605 gives
     * "10:05", and 3700 gives "61:40" because minutes are not folded into hours.
     */
    private void showTimeText(int second) {
        String timeText = "";
        int min = second / 60;
        timeText += (min < 10 ? "0" + min : "" + min) + ":";
        int sec = second % 60;
        timeText += (sec >= 10 ? "" + sec : "0" + sec);
        this.timeText.setVisibility(View.VISIBLE);
        this.timeText.setText(timeText);

    }


    /**
     * Binds the time label, the text label and the progress bar from the fullscreen_thumbnail_view
     * layout.
     */
    @Override
    protected void onInflate(View inflatedView) {
        inflatedView.setBackgroundColor(Color.parseColor("#80000000"));
        this.timeText = (TextView) inflatedView.findViewById(R.id.thumbnailtime);
        this.thumbnailText = (TextView) inflatedView.findViewById(R.id.thumbnailtext);
        this.mProgressBar = (ProgressBar) inflatedView.findViewById(R.id.progress);
    }

    public void bindPresenter(ThumbnailContract.Presenter presenter) {
    }

    @Override
    public void recycle() {

    }

}
