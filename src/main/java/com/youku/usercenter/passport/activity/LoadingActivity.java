/*
 * Shows a spinning loading screen while a third-party login handler, chosen by the tl_site extra,
 * fetches auth info on a pool thread. The result comes back through onActivityResult: it marks the
 * request handled, passes the data to the handler and closes the screen. Closing any other way,
 * such as the close button or back, leaves mHandled false, so onDestroy cancels the handler. The
 * spinner runs from onResume until onStop.
 */
package com.youku.usercenter.passport.activity;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.RotateDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.handler.AbsSNSLoginHandler;
import com.youku.usercenter.passport.util.SysUtil;
import com.dalroria.android.R;

public class LoadingActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * 10000 is the top of the Drawable level range, so animating the level up to it turns the
     * RotateDrawable through its full angle range, once per second with the settings below.
     */
    private static final int MAX_LEVEL = 10000;
    public static final String EXTRA_KEY_TL_SITE = "tl_site";
    private ObjectAnimator mRotation;

    private ImageView mCloseBtn;

    private boolean mHandled;

    private AbsSNSLoginHandler mSNSAuthHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PassportManager.getInstance().isInit()) {
            SysUtil.popAllFragments(this);
            finish();
            return;
        }

        Intent intent = getIntent();
        if (intent != null) {
            String siteName = intent.getStringExtra(EXTRA_KEY_TL_SITE);
            // mSNSAuthHandler stays null when there is no intent; every later use checks for null.
            mSNSAuthHandler = PassportManager.getInstance().getService().getSNSLoginHandler(siteName);
        }

        setContentView(R.layout.passport_loading_layout);

        mCloseBtn = (ImageView) findViewById(R.id.passport_loading_close);
        mCloseBtn.setOnClickListener(this);

        PassportManager.getInstance().getConfig();

        TextView mLoadingView = (TextView) findViewById(R.id.passport_loading_text);

        // The text view's left compound drawable must be a RotateDrawable, or this cast throws.
        RotateDrawable loadingDrawable = (RotateDrawable) mLoadingView.getCompoundDrawables()[0];
        mRotation = ObjectAnimator.ofInt(loadingDrawable, "level", MAX_LEVEL);
        mRotation.setInterpolator(new LinearInterpolator());
        mRotation.setDuration(1000);
        mRotation.setRepeatMode(ObjectAnimator.RESTART);
        mRotation.setRepeatCount(ObjectAnimator.INFINITE);

        requestAuthInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mRotation != null) {
            mRotation.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mRotation != null) {
            mRotation.end();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRotation != null) {
            mRotation.end();
            mRotation = null;
        }
        // The handler is cancelled only when no result came back through onActivityResult.
        if (!mHandled && mSNSAuthHandler != null) {
            mSNSAuthHandler.cancel();
        }
        mSNSAuthHandler = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mHandled = true;
        if (mSNSAuthHandler != null) {
            mSNSAuthHandler.onActivityResult(this, requestCode, resultCode, data);
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        if (mCloseBtn == view) {
            finish();
        }
    }

    private void requestAuthInfo() {
        // The field is captured in a final local because onDestroy may null it while the
        // background task is still pending. getAuthInfo runs off the main thread.
        final AbsSNSLoginHandler authHandler = mSNSAuthHandler;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (authHandler != null) {
                    authHandler.getAuthInfo(LoadingActivity.this);
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation ids turn off the exit transition for every finish path.
        overridePendingTransition(0, 0);
    }

}
