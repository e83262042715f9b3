/*
 * Draws a rounded horizontal bar holding the game picture, its text with a seconds suffix, and a
 * close mark. Once started, a main-thread tick counts the game's countdown time down by one each
 * second. When the count reaches zero the tick reports onChildGameTipsTimeOut and stops. A tap on
 * the bar reports onChildGameTipsClicked with the current result, and a tap on the close mark
 * reports onChildGameTipsClose. Both taps first cancel the pending tick, so a timeout never
 * follows them.
 */
package com.yc.module.player.plugin.tipsview.leftbottom.childGameGuide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.data.ChildGameResultVO;

/**
 * The child game tip: the game's picture and text with a countdown, and a close button. A tap
 * opens the game; when the countdown runs out the listener is told so.
 */
public class LeftBottomChildGameTipsView extends LinearLayout {

    public interface IChildGameOnTipsClickListener {
        void onChildGameTipsClicked(ChildGameResultVO gameResult);

        void onChildGameTipsClose();

        void onChildGameTipsTimeOut();
    }

    /**
     * The handler is bound to the main looper, so the tick and its text updates run on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TUrlImageView imageView;
    private final TextView textView;
    private ChildGameResultVO gameResult;
    private IChildGameOnTipsClickListener listener;
    /**
     * Seconds still shown, written only by startCountdown and the tick.
     */
    private int secondsLeft;

    /**
     * Example: a countdown of 3 shows "3s" at start, "2s" after one second and "1s" after two.
     * After three seconds it shows the bare text, reports the timeout and does not post itself
     * again.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft <= 0) {
                showText(0);
                if (listener != null) {
                    listener.onChildGameTipsTimeOut();
                }
                return;
            }
            showText(secondsLeft);
            handler.postDelayed(this, 1000);
        }
    };

    public LeftBottomChildGameTipsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = ScreenUtils.dip2px(context, 6);
        setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CC000000"));
        bg.setCornerRadius(ScreenUtils.dip2px(context, 18));
        setBackground(bg);

        int size = ScreenUtils.dip2px(context, 36);
        imageView = new TUrlImageView(context);
        addView(imageView, new LayoutParams(size, size));

        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(14);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = pad;
        textParams.rightMargin = pad;
        addView(textView, textParams);

        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setTextSize(18);
        close.setPadding(pad, 0, pad, 0);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // The close mark has its own click listener, so a tap on it is handled there and does not
        // also open the game.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCountdown();
                if (listener != null) {
                    listener.onChildGameTipsClicked(gameResult);
                }
            }
        });
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCountdown();
                if (listener != null) {
                    listener.onChildGameTipsClose();
                }
            }
        });
    }

    public void setOnTipsClickListener(IChildGameOnTipsClickListener listener) {
        this.listener = listener;
    }

    public void setChildGameResult(ChildGameResultVO result) {
        this.gameResult = result;
        // With a null result or an empty image url the image view is left as it was.
        if (result != null && !TextUtils.isEmpty(result.getTipsImg())) {
            imageView.setImageUrl(result.getTipsImg());
        }
        // The full countdown shows at once, before any countdown has started.
        showText(result != null ? result.getCountdownTime() : 0);
    }

    /**
     * Counts down the game's countdown seconds; without a countdown the tip just stays.
     */
    public void startCountdown() {
        // Cancelling first ensures that a second call restarts the count rather than queuing two
        // ticks that would each decrement it.
        stopCountdown();
        secondsLeft = gameResult != null ? gameResult.getCountdownTime() : 0;
        showText(secondsLeft);
        // A countdown of zero or less posts no tick, so the tip stays with no timeout.
        if (secondsLeft > 0) {
            handler.postDelayed(tick, 1000);
        }
    }

    public void stopCountdown() {
        handler.removeCallbacks(tick);
    }

    private void showText(int seconds) {
        String text = gameResult != null && gameResult.getTipsText() != null ? gameResult.getTipsText() : "";
        // For example, text "Play a game" with 5 seconds left shows "Play a game 5s".
        textView.setText(seconds > 0 ? text + " " + seconds + "s" : text);
    }
}
