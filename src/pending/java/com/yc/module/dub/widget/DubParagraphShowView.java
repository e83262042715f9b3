/*
 * Lays out the paragraph-by-paragraph dubbing recorder: a touch-blocked subtitle list, a record
 * button with a pulsing halo, retry and listen controls, a progress bar with text, and a score
 * panel. The host fills the list through setAdapterData, moves it with scrollToPosition and
 * removeItem, and drives the controls through updateRecordIcon, updateListenIcon and
 * updateScoreView. Taps on the controls become ParagraphViewCallBack calls, and the listen taps
 * flip the listen icon before the callback. The list data lives in mListVO, which is handed to the
 * adapter again after every change.
 */
package com.yc.module.dub.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;
import com.yc.module.dub.dto.SubtitleVO;
import com.yc.module.dub.recorder.DubParagraphAdapter;
import com.yc.module.dub.recorder.callback.ParagraphViewCallBack;
import com.yc.module.dub.recorder.vh.DubParagraphViewHolder;
import com.yc.sdk.widget.ChildTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 配音分段录制展示控件
 */
public class DubParagraphShowView extends RelativeLayout implements View.OnClickListener{
    private NoTouchRecyclerView paragraphRecyclerView;
    private ChildTextView retryTv;
    private TUrlImageView recordIcon;
    private ChildTextView recordText;
    private ChildTextView listenTv;
    private ImageView listenImage;
    private ProgressBar progressBar;
    private ChildTextView progressText;
    private RecorderScoreResultView recorderScoreResultView;

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Backing list for the adapter; after setAdapterData its first two entries are blank
     * SubtitleVO placeholders ahead of the real subtitles.
     */
    private List<SubtitleVO> mListVO = new ArrayList<>();
    private DubParagraphAdapter mAdapter;
    private int mCurrentPosition = 0;
    /**
     * Pulse on the record button's background drawable; it runs only while updateRecordIcon is in
     * mode 1.
     */
    AnimatorSet recordIconAnimatorSet;
    /**
     * Frame animation taken from listenImage's drawable; the layout must give that image an
     * AnimationDrawable, or the cast in initView fails.
     */
    AnimationDrawable listenImageDrawable;

    /**
     * Values taken by updateListenIcon; any value other than 1 or 2 is handled the same as 0.
     */
    public static final int DUB_PARAGRAPH_LISTEN_STATE_NO_FINISH = 0; //正在录制或未完成某一句录制无录音与听录接入状态关系
    public static final int DUB_PARAGRAPH_LISTEN_STATE_NO_LISTEN = 1; //未听
    public static final int DUB_PARAGRAPH_LISTEN_STATE_LISTENING= 2; //正在听

    private ParagraphViewCallBack mListener;

    public DubParagraphShowView(Context context) {
        super(context);
        initView(context);
    }

    public DubParagraphShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DubParagraphShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @SuppressLint("ObjectAnimatorBinding")
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.child_dub_paragraph_show_view, this, true);
        paragraphRecyclerView = findViewById(R.id.paragraph_recycler_view);
        retryTv = findViewById(R.id.paragraph_record_retry);
        recordIcon = findViewById(R.id.paragraph_record_icon);
        recordText = findViewById(R.id.paragraph_record_text);
        listenTv = findViewById(R.id.paragraph_record_listen);
        listenImage = findViewById(R.id.paragraph_record_listen_img);
        progressBar = (ProgressBar) findViewById(R.id.paragraph_progress_bar);
        progressText = (ChildTextView) findViewById(R.id.paragraph_progress_text);
        recorderScoreResultView = (RecorderScoreResultView) findViewById(R.id.paragraph_score_result_view);
        recorderScoreResultView.setVisibility(GONE);

        // Raised in its parent's drawing order so the progress text is not covered.
        progressText.bringToFront();
        progressBar.setMax(100);
        listenImageDrawable = (AnimationDrawable) listenImage.getDrawable();
        // The halo starts fully transparent and is only seen once mode 1 makes it opaque and
        // starts the pulse.
        recordIcon.getBackground().setAlpha(0);
        recordIconAnimatorSet = new AnimatorSet();
        // One cycle scales the halo 0.7 to 1 to 0.7 and fades its alpha 0 to 255 to 0; with repeat
        // count -1 (infinite) and the set's 2-second duration, the cycle repeats until cancelled.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(recordIcon.getBackground(), "scaleX", 0.7f, 1, 0.7f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(recordIcon.getBackground(), "scaleY", 0.7f, 1, 0.7f);
        ObjectAnimator alpha = ObjectAnimator.ofInt(recordIcon.getBackground(), "alpha", 0, 255, 0);
        scaleX.setRepeatCount(-1);
        scaleY.setRepeatCount(-1);
        alpha.setRepeatCount(-1);
        scaleX.setInterpolator(new android.view.animation.LinearInterpolator());
        scaleY.setInterpolator(new android.view.animation.LinearInterpolator());
        alpha.setInterpolator(new android.view.animation.LinearInterpolator());
        recordIconAnimatorSet.setDuration(2 * 1000);
        recordIconAnimatorSet.play(scaleX).with(scaleY).with(alpha);

        retryTv.setOnClickListener(this);
        recordIcon.setOnClickListener(this);
        listenTv.setOnClickListener(this);
        listenImage.setOnClickListener(this);
        mAdapter = new DubParagraphAdapter(context);

        paragraphRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds a 15 dp gap above every row, the first one included.
                outRect.top = ScreenUtils.dip2px(15.0f);
            }
        });
        mLinearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        paragraphRecyclerView.setLayoutManager(mLinearLayoutManager);
        paragraphRecyclerView.setAdapter(mAdapter);
    }

    public void setClickListener(ParagraphViewCallBack listener){
        mListener = listener;
    }

    /**
     * 获取适配器
     */
    public DubParagraphAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * A null list keeps the current data and only rebinds. Otherwise the list is rebuilt with two
     * blank leading rows: for example, three subtitles give five rows, with subtitle 0 at position
     * 2.
     */
    public void setAdapterData(List list) {
        if (list != null) {
            mListVO.clear();
            for (int i = 0; i < 2; i++) {
                mListVO.add(new SubtitleVO());
            }
            mListVO.addAll(list);
        }

        mAdapter.setData(mListVO);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Drops the first row, so every row moves up one position; on an empty list this throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(){
        mListVO.remove(0);
        mAdapter.setData(mListVO);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * recyclerView滑动到某个位置
     */
    public void scrollToPosition(int position) {
        //RecyclerView实现平滑滚动至某一位置是 SmoothScroller类与RecyclerView.smoothScrollToPosition（）实现的
        paragraphRecyclerView.smoothScrollToPosition(position);
    }
    /**
     * 更新进度条进度
     */
    public void setProgressBarProgress(int progress) {
        // ProgressBar clamps values outside 0 to 100, the max set in initView.
        progressBar.setProgress(progress);
    }

    /**
     * 更新进度条上的列表更新进度上的进度文字
     */
    public void setProgressText(String text) {
        progressText.setText(text);
    }

    /**
     * 获得recyclerView 集合中当前的position
     */
    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * 更新录音按钮状态
     * @param mode 录音状态
     */
    public void updateRecordIcon(int mode) {
        // Mode 3 ends a sentence: the pulse stops, the halo is hidden, the finished image shows,
        // and retry and the listen text become available. The score panel is not hidden here, so a
        // score already shown stays.
        if (mode == 3){
            recordIconAnimatorSet.cancel();
            recordIcon.setImageResource(R.drawable.dub_recorder_paragraph_over);
            recordIcon.getBackground().setAlpha(0);
            retryTv.setVisibility(View.VISIBLE);
            updateListenIcon(DUB_PARAGRAPH_LISTEN_STATE_NO_LISTEN);
            recordText.setVisibility(View.GONE);
        }else if (mode == 1){
            recorderScoreResultView.setVisiableViewGone();
            recordIcon.setImageResource(R.drawable.child_dub_recorder_icon);
            recordIcon.getBackground().setAlpha(255);
            recordIconAnimatorSet.start();
            retryTv.setVisibility(View.VISIBLE);
            updateListenIcon(DUB_PARAGRAPH_LISTEN_STATE_NO_FINISH);
            recordText.setVisibility(View.GONE);
        }else if (mode == 2){
            recorderScoreResultView.setVisiableViewGone();
            recordIconAnimatorSet.cancel();
        }else {
            // Any other mode resets to the idle look: static image, invisible halo, no retry or
            // listen control, and the prompt text shown.
            recorderScoreResultView.setVisiableViewGone();
            //未开始或者暂停录音
            recordIconAnimatorSet.cancel();
            recordIcon.setImageResource(R.drawable.child_dub_recorder_icon);
            recordIcon.getBackground().setAlpha(0);
            retryTv.setVisibility(View.GONE);
            updateListenIcon(DUB_PARAGRAPH_LISTEN_STATE_NO_FINISH);
            recordText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新听录音icon
     * @param state DubParagraphShowView.DUB_PARAGRAPH_LISTEN_STATE_NO_FINISH 等状态之一
     */
    public void updateListenIcon(int state) {
        // Listening swaps the listen text for the animated image and starts its frames; the other
        // two states stop the frames and hide the image.
        if (state == DUB_PARAGRAPH_LISTEN_STATE_LISTENING){
            listenTv.setVisibility(View.GONE);
            listenImage.setVisibility(View.VISIBLE);
            listenImageDrawable.start();
        }else if (state == DUB_PARAGRAPH_LISTEN_STATE_NO_LISTEN){
            listenImageDrawable.stop();
            listenImage.setVisibility(View.GONE);
            listenTv.setVisibility(View.VISIBLE);
        }else {//正在录制或未完成某一句录制无录音与听录接入状态关系
            listenImageDrawable.stop();
            listenImage.setVisibility(View.GONE);
            listenTv.setVisibility(View.GONE);
        }
    }
    public void updateScoreView(int score){
        // The panel is made visible here because RecorderScoreResultView.updateScoreView only
        // shows its inner texts.
        recorderScoreResultView.setVisibility(VISIBLE);
        recorderScoreResultView.updateScoreView(score);
    }
    public void setScoreViewGone(){
        recorderScoreResultView.setVisiableViewGone();
    }

    @Override
    public void onClick(View v) {
        // Retry taps are dropped while DeviceUtil.isFastClick() reports true. Every branch calls
        // mListener, so setClickListener must have been called before any control is tapped.
        if (v == retryTv){
            if (DeviceUtil.isFastClick()){
                return;
            }
            mListener.onRetryClick();
        }else if (v == recordIcon){
            mListener.onRecordClick();
        }else if (v == listenTv){
            // The icon flips before the callback runs, so tapping the text starts listening and
            // tapping the animated image stops it.
            updateListenIcon(DUB_PARAGRAPH_LISTEN_STATE_LISTENING);
            mListener.onListenClick(true);
        }else if (v == listenImage){
            updateListenIcon(DUB_PARAGRAPH_LISTEN_STATE_NO_LISTEN);
            mListener.onListenClick(false);
        }
    }

    public DubParagraphViewHolder getParagrapItemHolder(int position){
        // Null comes back when that adapter position has no laid-out holder, such as a row
        // scrolled off screen, or when its holder is of another type.
        RecyclerView.ViewHolder viewHolder = paragraphRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null && viewHolder instanceof DubParagraphViewHolder){
            return (DubParagraphViewHolder)viewHolder;
        }else {
            return null;
        }
    }
}
