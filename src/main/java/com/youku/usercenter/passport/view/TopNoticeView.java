/*
 * Notice banner that inflates passport_top_notice into itself and fills it from bound
 * TopNoticeData. It sets the text, an icon and a background chosen by whether the type equals the
 * operation type, and a go indicator with click-through when a URL is present. When imageUrl is
 * set, it loads an image that replaces the icon. It must be built with an Activity context, which
 * it keeps for running image callbacks on the UI thread and for opening the URL. Each bind cancels
 * the previous loader, and detaching from the window cancels the current one.
 */
package com.youku.usercenter.passport.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.youku.usercenter.passport.R;
import com.youku.usercenter.passport.util.Logger;
import com.youku.usercenter.passport.util.FragmentLauncher;
import com.youku.usercenter.passport.model.TopNoticeData;
import com.youku.usercenter.passport.net.ImageLoader;

import java.util.List;
import java.util.Map;

/**
 * 公告view
 */
public class TopNoticeView extends LinearLayout implements View.OnClickListener {
    /**
     * Null until bindNotice receives a non-null value; setBackgroundColorRes checks it, and the
     * image callback compares against it.
     */
    private TopNoticeData notice;

    // 运营公告
    @ColorRes
    private int operationColor = R.color.passport_topnotice_operation;
    // 系统公告
    @ColorRes
    private int warningColor = R.color.passport_topnotice_warning;

    private Activity activity;
    private View rootView;
    private ImageView typeImage;
    /**
     * Replaced on each bind that has an imageUrl; cancelled on the next bind and on detach.
     */
    private ImageLoader imageLoader;

    public TopNoticeView(Context context) {
        this(context, null);
    }

    public TopNoticeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Any non-Activity context is rejected, including a ContextThemeWrapper that wraps an
        // Activity.
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("TopNoticeView can only be used in activity");
        }
        activity = (Activity) context;
        // attachToRoot is false and addView follows, so rootView is the layout's own root, which
        // receives the background color and the click listener.
        rootView = LayoutInflater.from(context).inflate(R.layout.passport_top_notice, this, false);
        addView(rootView);
    }

    /**
     * 设置背景色(可选) 用户可自定义 默认用高保真的色值
     */
    public void setBackgroundColorRes(@ColorRes int operationColor, @ColorRes int warningColor) {
        // The colors are kept for later binds and applied at once if a notice is already bound;
        // any type other than the operation type uses warningColor.
        this.operationColor = operationColor;
        this.warningColor = warningColor;

        if (notice != null) {
            if (TopNoticeData.TYPE_OPERATION.equals(notice.type)) {
                // 是运营公告
                rootView.setBackgroundColor(getResources().getColor(this.operationColor));
            } else {
                // 系统公告
                rootView.setBackgroundColor(getResources().getColor(this.warningColor));
            }
        }
    }

    /**
     * 绑定公告数据
     */
    public void bindNotice(TopNoticeData notice) {
        // A null notice is ignored, leaving the previous notice and its views unchanged.
        if (notice != null) {
            this.notice = notice;

            TextView title = (TextView) findViewById(R.id.passport_topnotice_text);
            typeImage = (ImageView) findViewById(R.id.passport_topnotice_type);
            title.setText(this.notice.text);

            if (TopNoticeData.TYPE_OPERATION.equals(this.notice.type)) {
                // 是运营公告
                typeImage.setImageResource(R.drawable.passport_topnotice_ad);
                rootView.setBackgroundColor(getResources().getColor(operationColor));
            } else {
                // 系统公告
                typeImage.setImageResource(R.drawable.passport_topnotice_sys);
                rootView.setBackgroundColor(getResources().getColor(warningColor));
            }

            // With no URL the listener is removed, so click handling from an earlier bind does not
            // carry over.
            if (TextUtils.isEmpty(this.notice.url)) {
                findViewById(R.id.passport_go).setVisibility(GONE);
                rootView.setOnClickListener(null);
            } else {
                findViewById(R.id.passport_go).setVisibility(VISIBLE);
                rootView.setOnClickListener(this);
            }

            // The previous loader is cancelled even when the new notice has no imageUrl.
            if (imageLoader != null) {
                imageLoader.cancel();
            }
            // Captured per bind; the UI-thread runnable compares it with the current notice, so an
            // image for a notice that has since been replaced is dropped.
            final TopNoticeData boundNotice = this.notice;
            if (!TextUtils.isEmpty(this.notice.imageUrl)) {
                imageLoader = new ImageLoader(activity);
                imageLoader.load(this.notice.imageUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Map<String, List<String>> map, final byte[] bytes) {
                        try {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // RGB_565 uses 2 bytes per pixel instead of 4, so a 200x100 image
                            // takes 40,000 bytes instead of 80,000; dithering softens the reduced
                            // color depth.
                            options.inPreferredConfig = Bitmap.Config.RGB_565;
                            options.inDither = true;
                            final Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length,
                                    options);
                            // decodeByteArray returns null for bytes it cannot decode, and the
                            // type icon then stays in place.
                            if (bitmap != null) {
                                // The bitmap is applied through runOnUiThread whichever thread
                                // delivers the callback.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (typeImage != null && boundNotice == notice) {
                                            typeImage.setImageBitmap(bitmap);
                                        }
                                    }
                                });
                            }
                        } catch (OutOfMemoryError e) {
                            // 处理OOM的情况
                            Logger.e("topNotice Pic out of memory!!!");
                            Logger.printStackTrace(e);
                        } catch (Exception e) {
                            // 处理其他
                            Logger.printStackTrace(e);
                        }
                    }

                    @Override
                    public void onFailure(int i) {
                        Logger.e("get topNotice Pic fail!!!");
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        // rootView is the only view this listener is set on, and only when url is non-empty.
        if (rootView == v) {
            // 开始跳转
            FragmentLauncher.openUrl(activity, notice.url, null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 避免Activity finish后imageLoader还给控件加载图片的情况
        super.onDetachedFromWindow();
        if (imageLoader != null) {
            imageLoader.cancel();
        }
    }
}
