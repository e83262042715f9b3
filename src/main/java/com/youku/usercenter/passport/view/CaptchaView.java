/*
 * A graphic captcha panel that decodes image bytes into an ImageView, takes a typed code of up to
 * four characters, and lets the user fetch a new image. show() stores the captcha key and bytes
 * and calls showImage, which displays the bitmap and schedules hideRefreshTask to reveal the
 * refresh button once the expiry delay passes. Tapping the image or the refresh button calls
 * PassportManager.refreshCaptcha with captchaType. The fetching flag blocks a second request until
 * the first result has been applied through post(). Taps, focus changes and a successful display
 * are forwarded to the CaptchaListener, and the view must be built with an Activity context.
 */
package com.youku.usercenter.passport.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youku.passport.result.AbsResult;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.R;
import com.youku.usercenter.passport.callback.CaptchaResultCallback;
import com.youku.usercenter.passport.util.Logger;
import com.youku.usercenter.passport.util.SysUtil;
import com.youku.usercenter.passport.result.CaptchaResult;

/**
 * info图形验证码
 */
public class CaptchaView extends FrameLayout implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener {

    /** 刷新图片按钮 */
    private ImageView refreshButton;
    /** 验证码图片 */
    private ImageView captchaImage;
    /** 验证码输入框 */
    private EditText codeInput;
    /** 获取验证码的类型 */
    private String captchaType = "login";

    /**
     * Kept so a failed refresh can show a toast through SysUtil.showQuickToast.
     */
    private Activity activity;
    /** captcha回调 */
    private CaptchaListener listener;

    /** 验证码标识 */
    private String captchaKey;
    /** 验证码图片数据 */
    private byte[] captchaData;
    /** 过期后显示刷新按钮的任务 */
    private Runnable hideRefreshTask;
    /** 标记是否正在获取验证码 */
    private boolean fetching;

    public CaptchaView(@NonNull Context context) {
        this(context, null);
    }

    public CaptchaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptchaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Any non-Activity context, such as an application context, is rejected here, so this view
        // cannot be built without an Activity.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("CaptchaView can only be used in activity context");
        }

        activity = (Activity) context;

        // 加载布局
        LayoutInflater.from(context).inflate(R.layout.passport_captcha, this);

        initViews();
    }

    private void initViews() {
        // 获取对应控件
        codeInput = (EditText) findViewById(R.id.passport_captcha_code);
        captchaImage = (ImageView) findViewById(R.id.passport_captcha_image);
        refreshButton = (ImageView) findViewById(R.id.passport_captcha_refresh);

        // 设置监听
        captchaImage.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
        codeInput.setOnClickListener(this);
        codeInput.addTextChangedListener(this);
        codeInput.setOnFocusChangeListener(this);

        // 过期后显示刷新按钮
        hideRefreshTask = new Runnable() {
            @Override
            public void run() {
                // Runs once the expiry delay given to showImage has passed, so the user can
                // request a fresh image.
                refreshButton.setVisibility(VISIBLE);
            }
        };

        // 处理背景
        GradientDrawable refreshBg = (GradientDrawable) refreshButton.getBackground();
        // The cast above requires the refresh button's background in the layout to be a
        // GradientDrawable. An alpha of 225 out of 255 leaves it slightly translucent.
        refreshBg.setColor(getResources().getColor(R.color.passport_edittext_bg_color));
        refreshBg.setAlpha(225);
    }

    /**
     * expire is a delay in milliseconds passed to postDelayed. Every display hides the refresh
     * button first, and the button reappears only when that delay runs out or a fetch fails.
     */
    private void showImage(long expire) {

        // 显示验证码图形
        this.setVisibility(VISIBLE);

        // 隐藏刷新按钮
        refreshButton.setVisibility(GONE);

        try {
            // 显示图片
            Bitmap bitmap = BitmapFactory.decodeByteArray(captchaData, 0, captchaData.length);
            // BitmapFactory returns null for bytes it cannot decode, which clears the image. A
            // null captchaData throws a NullPointerException here, and the catch block below
            // absorbs it.
            captchaImage.setImageBitmap(bitmap);

            // 设置过期时间
            removeCallbacks(hideRefreshTask);
            // Removing the earlier callback first means only the newest expiry is pending. For
            // example, an expire of 60000 shows the refresh button one minute after this image
            // appears.
            postDelayed(hideRefreshTask, expire);

            // Reached only when nothing above has thrown, so onCaptchaShown is not called for a
            // null data array.
            if (listener != null) {
                listener.onCaptchaShown();
            }
        } catch (Exception e) {
            // 避免因为captchaData的问题导致crash
            Logger.printStackTrace(e);
        }
    }

    /**
     * 设置回调对象
     * @param listener CaptchaListener
     */
    public void setCallback(CaptchaListener listener) {
        this.listener = listener;
    }

    /**
     * 设置获取验证码的类型
     * @param type String
     */
    public void setType(String type) {
        this.captchaType = type;
    }

    /**
     * 显示captch控件
     */
    @UiThread
    public void show(String captchaKey, byte[] captchaData, long expire) {

        // 保存captchaKey
        this.captchaKey = captchaKey;
        // The key and the data are replaced together, so getCaptchaKey always matches the image
        // shown next.
        this.captchaData = captchaData;

        // 显示图片
        showImage(expire);
    }

    /** 隐藏captcha控件 */
    @UiThread
    public void hide() {
        // 隐藏
        setVisibility(GONE);
        // Cancels the expiry timer so that a hidden panel keeps no pending task.
        removeCallbacks(hideRefreshTask);
    }

    /** 显示刷新按钮 */
    @UiThread
    public void showRefreshButton() {
        refreshButton.setVisibility(VISIBLE);
    }

    /** 获取当前captchaKey */
    public String getCaptchaKey() {
        return captchaKey;
    }

    /** 获取当前验证码 */
    public String getCaptchaCode() {
        return codeInput.getText().toString();
    }

    /** 清除验证码 */
    @UiThread
    public void clearCode() {
        // Setting empty text still runs afterTextChanged, which leaves empty input unchanged.
        codeInput.setText("");
    }

    /**
     * info获取captcha图片
     */
    @Override
    public void onClick(View v) {
        // 刷新captcha
        if (v == captchaImage || v == refreshButton) {
            // Repeated taps while a request is in flight are ignored. The flag is cleared only
            // inside the posted runnables below.
            if (fetching) {
                return;
            }

            fetching = true;
            PassportManager.getInstance().refreshCaptcha(new CaptchaResultCallback() {
                @Override
                public void onSuccess(AbsResult result) {
                    // The callback receives an AbsResult, and the cast requires it to be a
                    // CaptchaResult.
                    handleSuccess((CaptchaResult) result);
                }

                @Override
                public void onFailure(AbsResult result) {
                    handleFailure((CaptchaResult) result);
                }

                public void handleSuccess(CaptchaResult result) {
                    // 保存数据
                    captchaKey = result.mCaptchaKey;
                    // The key and data are replaced in the callback itself, before the display
                    // step is posted to the view's message queue.
                    captchaData = result.mCaptchaData;

                    // 显示captcha
                    final long expireTime = result.mCaptchaExpireTime;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            showImage(expireTime);
                            // The flag is cleared only after the new image is displayed, so a tap
                            // between the result and the display is still ignored.
                            fetching = false;
                        }
                    });
                }

                public void handleFailure(CaptchaResult result) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // After a failure the refresh button is shown so the user can retry,
                            // and a toast shows the result's message.
                            refreshButton.setVisibility(VISIBLE);
                            fetching = false;
                        }
                    });
                    // 显示toast
                    SysUtil.showQuickToast(activity, result.getResultMsg());
                }
            }, captchaType);
        }

        // 回调
        if (codeInput == v) {
            // Input taps are reported to the listener but do not trigger a fetch.
            if (listener != null) {
                listener.onCodeClicked();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // do nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Codes longer than four characters are cut to four. For example, pasting "12345" leaves
        // "1234". setText runs this method again, but the second pass sees length 4 and stops.
        // setSelection keeps the cursor at the end.
        String code = codeInput.getText().toString();
        if (code != null && code.length() > 4) {
            code = code.substring(0, 4);
            codeInput.setText(code);
            codeInput.setSelection(code.length());
        }
    }

    /** 焦点变化 */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only focus changes on the code input are forwarded.
        if (codeInput == v && listener != null) {
            listener.onFocusChanged(hasFocus);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the expiry task so it cannot run after the view has left the window.
        super.onDetachedFromWindow();

        // 移除定时器
        removeCallbacks(hideRefreshTask);
    }

    /** 图形验证码回调 */
    public interface CaptchaListener {
        /**
         * All three callbacks are invoked from the UI thread.
         */
        @UiThread
        void onCaptchaShown();
        @UiThread
        void onCodeClicked();
        @UiThread
        void onFocusChanged(boolean hasFocus);
    }
}
