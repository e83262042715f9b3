/*
 * Drives the typing effect for an AIBoxView on a main-thread Handler. typeRunnable reveals the
 * shared AITextDTO content one character per step. After each step it recomputes the bubble
 * background and scroll, then reschedules itself with a delay from getStepDelay(), until the index
 * passes the end of the content. dotsRunnable cycles a dots placeholder until startTyping() ends
 * it through waitingActive. reset() cancels both runnables and empties the DTO. Both runnables
 * turn the box's touch off, and finished typing, stopTyping() or reset() turn it back on.
 */
package com.youku.aipartner.component.box;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.youku.arch.util.UIUtils;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.dalroria.android.R;

/**
 * 文字特效helper ，主要帮助管理打字的逻辑
 */
public class AITextHelper {
    /**
     * 默认时间步长200
     */
    private int DEFAULT_TIME_STEP = 200;

    private TextView textView;

    private ScrollView scrollView;

    private FrameLayout backgroundView;//气泡背景

    private AIBoxView boxView;

    private AITextDTO textDTO;

    private Handler mHandler;

    private boolean typing;

    private String TAG = "AITextHelper";

    /**
     * Replaced by the TextView's real line height in init().
     */
    private int lineHeight = UIUtils.dp2px(AppInfoProvider2.getAppContext(), 18);//面板是可变的

    private int maxLineWidth = UIUtils.dp2px(AppInfoProvider2.getAppContext(), 127);//一行时面板宽度

    private int pendingIndex = 0;//当前正在显示的内容长度

    private boolean waitingActive = false;//为true时停止等待动画

    public AITextHelper(AIBoxView boxView, String textContent) {
        // Both runnables run on the main looper, so every view change here happens on the UI
        // thread.
        mHandler = new Handler(Looper.getMainLooper());
        textView = (TextView) boxView.findViewById(R.id.ai_text);
        scrollView = (ScrollView) boxView.findViewById(R.id.scroll_view);
        backgroundView = (FrameLayout) boxView.findViewById(R.id.box_background);
        this.boxView = boxView;
        textDTO = new AITextDTO();
        textDTO.content = textContent;//如果内容直接传入
    }

    public void setTextDTO(AITextDTO textDTO) {
        this.textDTO = textDTO;
    }


    private Runnable typeRunnable = new Runnable() {
        @Override
        public void run() {
            if (textDTO == null || boxView == null) {
                return;
            }
            // Example: "abc" typed from index 0 shows "", "a", "ab" and "abc". The index is then
            // 4, so the next run stops typing.
            if (textDTO.currentIndex <= textDTO.content.length()) {//含加号，多1个

                boxView.setTouchable(false);

                textView.setText(textDTO.content.substring(0, textDTO.currentIndex++));//先显示，后加1

                adjustLayout();

                textView.invalidate();

                // Content can grow between steps, since each step rereads textDTO.content.
                mHandler.postDelayed(this, getStepDelay());//可变步长

                typing = true;
            } else {
                boxView.setTouchable(true);

                //重置状态，后续有新的内容到达则自动开启打字
                typing = false;

            }
        }
    };


    boolean dotsShowing = false;
    private Runnable dotsRunnable = new Runnable() {
        @Override
        public void run() {
            if (boxView == null) {
                return;
            }
            if (!waitingActive) {
                dotsShowing = true;


                boxView.setTouchable(false);

                // The string is three spaces followed by six dots, and the modulo keeps the shown
                // length between 3 and 8. Starting at dotStep 1, the dot count shown runs 1, 2, 3,
                // 4, 5, then 0, and repeats.
                textView.setText("   ......".substring(0, dotStep++ % 6 + 3));
                textView.invalidate();
                // Repeats every 200ms until waitingActive becomes true.
                mHandler.postDelayed(this, DEFAULT_TIME_STEP);
            } else {
                dotsShowing = false;

            }
        }
    };

    private int dotStep = 1;

    /**
     * 调整布局，基本和背景有关
     */
    private void adjustLayout() {
        // Measures with an unspecified size, so the measured width is the text's preferred width.
        // The height checks below use the last laid-out height.
        textView.measure(0, 0);
        if (textView.getGravity() != Gravity.LEFT && textView.getHeight() > lineHeight * 2 && !dotsShowing) {//文字超过两行时从左边显示
            textView.setGravity(Gravity.LEFT);
        }

        // The background calls run in order and the last match wins. A text taller than one line
        // but narrower than 127dp ends up with one_line_box.
        if (textView.getHeight() > lineHeight) {//两行
            backgroundView.setBackgroundResource(R.drawable.two_line_rightbox);
        }

        //判断是否为1行，不计算floatView的padding
        Log.e(TAG, textView.getWidth() + "  getWidth");

        if (textView.getMeasuredWidth() < UIUtils.dp2px(AppInfoProvider2.getAppContext(), 127)) {
            backgroundView.setBackgroundResource(R.drawable.one_line_box);
        }

        //不计算padding
        if (textView.getMeasuredWidth() > maxLineWidth) {
            Log.e(TAG, textView.getMeasuredWidth() + "  getMeasuredWidth");

            Log.e(TAG, maxLineWidth + "  initialWidth");

            backgroundView.setBackgroundResource(R.drawable.one_line_rightbox);

            // After the first overflow, the limit becomes the TextView's maximum width.
            maxLineWidth = textView.getMaxWidth();
        }

        // scrollBy is relative, and ScrollView clamps to its content, so a positive offset on each
        // step keeps the newest line in view. Example: with baseOffset 0, text 56dp high gives an
        // offset of 16dp.
        if (textView.getHeight() >= UIUtils.dp2px(textView.getContext(), 40)) {//两行

            textView.setY(0);//分步滚,view滚动特效

            offsetY = baseOffset + textView.getHeight() - UIUtils.dp2px(textView.getContext(), 40);

            scrollView.scrollBy(0, (int) offsetY);


        } else {
            textView.setY(0);
            offsetY = baseOffset + textView.getHeight() - UIUtils.dp2px(textView.getContext(), 20);
            scrollView.scrollBy(0, (int) offsetY);


        }
    }

    float offsetY;
    float baseOffset;

    /**
     * 初始化基础行高，最大行宽
     */
    void init() {
        // Restores centered text and the one-line width limit, and takes lineHeight from the
        // TextView itself.
        textView.setGravity(Gravity.CENTER);
        lineHeight = textView.getLineHeight();
        maxLineWidth = UIUtils.dp2px(AppInfoProvider2.getAppContext(), 127);
    }

    /**
     * 刷新步长，当打字过程中刷新内容后，需要主动调用该方法刷新步长
     */
    public void startUpdate() {
        init();
        restartFrom(textDTO.currentIndex);
    }

    public void restartFrom(int startIndex) {
        startTyping(startIndex, DEFAULT_TIME_STEP);
    }

    /**
     * 从指定位置开始打字
     *
     * @param startIndex
     * @param time
     */
    public void startTyping(int startIndex, int time) {
        //开启对话，清除等待动画
        waitingActive = true;
        // Setting waitingActive true stops the dots loop, and removing its posted runnable ends it
        // at once.
        mHandler.removeCallbacks(dotsRunnable);
        dotsShowing = false;

        this.pendingIndex = startIndex;
        // Removing first keeps a single typing loop, even when this is called while one is
        // running.
        mHandler.removeCallbacks(typeRunnable);
        mHandler.postDelayed(typeRunnable, 0);
    }


    /**
     * 清除内容，移除不必要的消耗
     */
    public void reset() {
        // This cancels both typing and the dots runnable.
        mHandler.removeCallbacks(dotsRunnable);
        dotsShowing = false;
        boxView.setTouchable(true);
        textDTO.currentIndex = 0;
        textDTO.lastIndex = -1;
        textView.setText(" ");

        textView.setY(0);
        scrollView.scrollTo(0, 0);//view技术，复位
        backgroundView.setBackgroundResource(R.drawable.one_line_box);
        mHandler.removeCallbacks(typeRunnable);


        typing = false;
        textDTO.content = "";
        textDTO.speedList.clear();
        textDTO.addTextIndexList.clear();

    }

    /**
     * 是否正在输出
     */
    public boolean isTyping() {
        return typing;
    }

    /**
     * 显示等待动画
     */
    public void showWaiting() {
        //开启等待动画
        waitingActive = false;
        dotStep = 1;
        // When dots are already cycling, only the step count is reset, so repeated waiting() calls
        // do not restart the loop.
        if (!dotsShowing) {
            reset();
            textView.setY(-UIUtils.dp2px(textView.getContext(), 4));
            boxView.invalidate();
            textView.invalidate();
            // Shows the first frame at once. The runnable then reposts itself.
            dotsRunnable.run();
            Log.e("AIBOX", "waitting");
        }
    }

    private long getStepDelay() {

        // Text under 40dp high types at a fixed 150ms. Otherwise the first segment whose end index
        // is past currentIndex gives the delay. Example: speeds [100, 50] with ends [10, 15] give
        // 50ms at index 12 and 200ms at index 16.
        if (textView.getHeight() < UIUtils.dp2px(textView.getContext(), 40)) {
            return 150;
        }
        // Mismatched or empty lists fall back to the default step.
        if (textDTO.speedList.size() == textDTO.addTextIndexList.size() && textDTO.addTextIndexList.size() != 0) {

            for (int i = 0; i < textDTO.addTextIndexList.size(); i++) {
                if (textDTO.currentIndex < textDTO.addTextIndexList.get(i)) {
                    return textDTO.speedList.get(i);
                }
            }
        }
        return DEFAULT_TIME_STEP;
    }

    /**
     * 结束打字
     */
    public void stopTyping() {
        // currentIndex is kept so typing can resume. Touch is re-enabled when typing stops.
        mHandler.removeCallbacks(typeRunnable);
        typing = false;
        boxView.setTouchable(true);

    }
}
