/*
 * A speech-bubble view that shows text with a typing effect, handing the timing to an AITextHelper
 * that shares one AITextDTO with it. setTextContent replaces or extends the content, and addText
 * appends a segment with its own per-character delay. waiting() shows an animated dots
 * placeholder, clear() resets typing and stop() pauses it. While the helper is typing or showing
 * dots it turns touch off, and the view then swallows every touch, so taps do nothing.
 */
package com.youku.aipartner.component.box;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.youku.arch.solid.util.SizeUtils;
import com.dalroria.android.R;

/**
 * 带有文字特效的view
 */
public class AIBoxView extends FrameLayout {

    /**
     * 默认时间步长200
     */
    private int DEFAULT_TIME_STEP = 200;


    private FrameLayout mBackgroundView;//气泡背景

    public TextView mAITextView;//文字

    private AITextHelper mTextHelper;//帮助文字滚动，步长等逻辑

    private String TAG = "AIBoxView";

    /**
     * Shared with the helper, which reads content, currentIndex and the speed segments on every
     * typing step.
     */
    private AITextDTO aiTextDTO;

    /**
     * 是否右对齐
     */
    boolean alignRight = false;

    /**
     * 是否拦截点击事件，解决文字滚动过程中点击空白会触发点击事件
     */
    private boolean touchable = true;

    public AIBoxView(Context context) {
        super(context);
        initView();
    }

    public AIBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        setClipChildren(false);//允许子view超出父view绘制
        LayoutInflater.from(getContext()).inflate(R.layout.text_box, this, true);//加载进来布局

        setTag(null);
        setOnClickListener(null);

        mAITextView = (TextView) findViewById(R.id.ai_text);
        mBackgroundView = (FrameLayout) findViewById(R.id.box_background);
        // The helper looks up the text, scroll and background views by id, so the layout must be
        // inflated before this line.
        mTextHelper = new AITextHelper(this, null);

        // Replaces the helper's own DTO, so this view and the helper share one object.
        aiTextDTO = new AITextDTO();
        mTextHelper.setTextDTO(aiTextDTO);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While touchable is false, every touch is consumed and no click fires.
        if (!touchable) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置气泡居中或者居右
     */
    public void setAlignRight(boolean alignRight) {
        this.alignRight = alignRight;
        if (alignRight) {
            // The cast requires FrameLayout.LayoutParams on the background view.
            FrameLayout.LayoutParams params = (LayoutParams) mBackgroundView.getLayoutParams();
            params.gravity = Gravity.RIGHT;
            mBackgroundView.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (LayoutParams) mBackgroundView.getLayoutParams();
            params.gravity = Gravity.CENTER;
            mBackgroundView.setLayoutParams(params);
        }
    }

    public boolean getAlignRight() {
        return alignRight;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!touchable) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void startUpdate() {
        mTextHelper.startUpdate();
    }

    /**
     * Set by clear(). It makes the next non-empty setTextContent restart typing from the
     * beginning.
     */
    private boolean clear;//需要重置

    /**
     * 正常状态下，文字显示
     */
    public void setTextContent(String textContent) {
        Log.e(TAG, "setTextContent:  " + textContent + " time " + SizeUtils.currentTime());

        // Empty or null text is ignored, leaving the current content in place.
        if (TextUtils.isEmpty(textContent)) {
            return;
        }

        // Shorter text counts as a new message and restarts from index 0. Longer text counts as a
        // continuation, so typing keeps its position. Example: while "Hel" of "Hello" is shown,
        // receiving "Hello there" keeps currentIndex and types on.
        if (textContent.length() < aiTextDTO.content.length() || clear) {
            aiTextDTO.currentIndex = 0;
            aiTextDTO.content = "";
            mTextHelper.stopTyping();
        }
        if (!TextUtils.isEmpty(textContent)) {
            aiTextDTO.content = textContent;
            clear = false;
        }
        mBackgroundView.setVisibility(View.VISIBLE);
        // If typing is already running, the runnable picks up the new content on its next step.
        if (!mTextHelper.isTyping() && !TextUtils.isEmpty(textContent)) {
            Log.e(TAG, "startUpdate");
            mTextHelper.startTyping(aiTextDTO.currentIndex, DEFAULT_TIME_STEP);
        }
    }


    /**
     * 设置文字内容，并按总时长计算打字步长
     *
     * @param textContent
     * @param totalTime
     */
    public void setTextContent(String textContent, long totalTime) {

        if (!TextUtils.isEmpty(textContent) && totalTime > 0) {
            aiTextDTO.speedList.clear();
            aiTextDTO.addTextIndexList.clear();
            // Per-character delay. Example: 1200ms for 10 characters gives 1200/12 = 100ms. The
            // speed applies up to the end of the new content.
            aiTextDTO.speedList.add(totalTime / (textContent.length() + 2));
            aiTextDTO.addTextIndexList.add(textContent.length());
        }

        setTextContent(textContent);

    }


    /**
     * 打字特效中添加内容逻辑
     *
     * @param text
     * @param totalTime
     */
    public void addText(String text, long totalTime) {
        if (!TextUtils.isEmpty(text) && totalTime > 0) {
            aiTextDTO.content += text;
            // Each appended segment gets its own delay, and its end index is the new content
            // length. Example: appending "abcd" over 400ms to 10 characters adds a delay of 100ms
            // with end index 14.
            aiTextDTO.speedList.add(totalTime / text.length());
            aiTextDTO.addTextIndexList.add(aiTextDTO.content.length());

            mBackgroundView.setVisibility(View.VISIBLE);

            // Starts from the current index only when idle. A running typer reaches the new text
            // on its own.
            if (!mTextHelper.isTyping()
            ) {
                mTextHelper.startTyping(aiTextDTO.currentIndex, 0);
            }
        }
    }

    /**
     * 清空内容
     */
    public void clear() {
        Log.e(TAG, "clear");

        // The helper empties the shared DTO, and the flag also makes the next setTextContent
        // restart.
        clear = true;
        mTextHelper.reset();
    }

    /**
     * 主动调用，出现等待样式
     */
    public void waiting() {
        mBackgroundView.setVisibility(View.VISIBLE);
        mTextHelper.showWaiting();
    }

    public void stop() {
        Log.e(TAG, "stoptime" + SizeUtils.currentTime());
        mTextHelper.stopTyping();
    }


}
