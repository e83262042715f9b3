/*
 * Drives one image view through the voice-search display states: listening shows a remote animated
 * image over a local placeholder, and success plays a local frame animation, then calls back once
 * it has run. Each method does nothing if the widget is already in that state, so repeated calls
 * don't restart the display.
 */
package com.yc.module.common.searchv2;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;

import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.module.common.R;

public class AudioSearchTopWidget {
    private State state = State.IDLE;
    private TUrlImageView imageView;

    enum State {
        IDLE, LISTENING, SUCCESS
    }

    public AudioSearchTopWidget(TUrlImageView imageView) {
        this.imageView = imageView;
    }

    public void showListening() {
        if (state != State.LISTENING) {
            state = State.LISTENING;
            imageView.setPlaceHoldImageResId(R.drawable.child_ic_search_audio);
            imageView.setImageUrl("https://img.alicdn.com/tfs/TB1NHTwR2b2gK0jSZK9XXaEgFXa-300-300.webp");
        }
    }

    public void showSuccess(SuccessFinishCallback callback) {
        if (state != State.SUCCESS) {
            state = State.SUCCESS;
            imageView.setImageResource(R.drawable.child_search_audio_ok);
            // The cast needs child_search_audio_ok to resolve to an animation-list drawable; any
            // other drawable type throws here.
            AnimationDrawable ad = (AnimationDrawable) imageView.getDrawable();
            ad.start();
            // Notify once the whole animation has played
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            }, ad.getDuration(0) * ad.getNumberOfFrames());
        }
    }

    public interface SuccessFinishCallback {
        void onFinish();
    }
}
