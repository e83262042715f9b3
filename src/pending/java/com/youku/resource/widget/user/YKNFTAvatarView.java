/*
 * A constraint layout that builds an animated avatar from child views it creates on demand and
 * pins to its own edges. updateDynamicImage adds a circular coloured backdrop anchored at the
 * bottom and a masked image anchored at the top. updateDynamicVideo either sets up a GL video
 * surface and starts a download of the high-quality URL, or falls back to an image view that loads
 * the low-quality URL. Sizes come from the layout's explicit width, or from a per-source default,
 * taken relative to a 72dp design width. Each child is created once and reused. Later calls update
 * only colours and URLs, and load results go to the LoadCallback.
 */
package com.youku.resource.widget.user;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.taobao.downloader.api.DLFactory;
import com.taobao.downloader.api.QueueConfig;
import com.taobao.downloader.impl.DefaultEnLoaderListener;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.phenix.intf.event.e_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.opengl.filter.YkGLAlphaMaskSbsVideoFilter;
import com.youku.opengl.widget.YkGLVideoSurfaceView;
import com.youku.resource.utils.ResourceDownloader;

import java.io.IOException;

/**
 * 用户模块
 * NFT动态头像View
 */
public class YKNFTAvatarView extends ConstraintLayout {
    private static final String TAG = "YKNFTAvatarView";

    /**
     * The backdrop size and the mask scale are both ratios against the 72dp reference width.
     */
    private static final float NFT_VISUAL_HUMAN_SCALE = 88f; // 大小 -- 88dp
    private static final float NFT_MASK_WH = 72f; // NFT - 头像默认大小 - 72dp
    private static final float NFT_BACKGROUND_WH = 60f; // NFT - 背景图 - Drawable - 60dp

    /**
     * Stored by each update call; only USER_CENTER and BOTTOM_BAR change the default width chosen
     * in getRootWidth.
     */
    public static final int SOURCE_USER_CENTER = 1; // 个人中心
    public static final int SOURCE_PERSON_CHANNEL = 2; // 个人频道
    public static final int SOURCE_COMMUNITY_SOCIAL = 3; // 动态
    public static final int SOURCE_COMMENT = 4; // 评论
    public static final int SOURCE_BOTTOM_BAR = 5; // 底部栏

    /**
     * Colour of the current backdrop drawable, compared on later calls to skip rebuilding it.
     */
    private int tempBackgroundColor = Color.WHITE;

    private int mSource;

    /**
     * 背景图View
     */
    private ImageView mBackgroundView;

    /**
     * 头像图View
     */
    private YKMaskImageView mAvatarView;

    /**
     * GL播放View
     */
    private YkGLVideoSurfaceView mGlVideoSurfaceView;
    private TUrlImageView mNftAvatarImageView;
    private LoadCallback mLoadCallback;

    public YKNFTAvatarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public YKNFTAvatarView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 动态更新
     * @param pendantNew 挂件地址new
     * @param backgroundColor 背景颜色
     */
    public void updateDynamicImage(@NonNull String pendantNew, @ColorInt int backgroundColor
            , int source) {
        updateDynamicImage(pendantNew, null, backgroundColor, source);
    }

    /**
     * 动态更新
     * @param pendantNew 挂件地址new
     * @param listener 图片加载监听器
     * @param backgroundColor 背景颜色
     */
    public void updateDynamicImage(@NonNull String pendantNew, IPhenixListener<e_2> listener,
                                   @ColorInt int backgroundColor, int source) {
        // Set first because both drawing steps size their views through getRootWidth, which reads
        // mSource.
        mSource = source;

        // 绘制背景
        drawBackground(backgroundColor);

        // 绘制头像
        drawAvatarView(pendantNew, listener);
    }

    /**
     * 绘制背景
     *
     * @param backgroundColor 背景颜色
     */
    private void drawBackground(@ColorInt int backgroundColor) {
        // The backdrop's size is fixed when it is created; later calls with another source or
        // width don't resize the view.
        if (null == mBackgroundView) {
            // 背景图大小
            int backgroundSize = getBackgroundSize();

            // E.g. a 72dp root width gives a 60dp backdrop with a 30dp radius.
            int cornerRadius = backgroundSize / 2;

            // 创建背景View
            mBackgroundView = new ImageView(getContext());
            tempBackgroundColor = backgroundColor;
            // 创建对应的Drawable
            Drawable backgroundDrawable = createCircleDrawable(backgroundColor, cornerRadius);

            mBackgroundView.setImageDrawable(backgroundDrawable);

            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    backgroundSize,
                    backgroundSize
            );

            // Constraining left, right and bottom to this layout's id centres the backdrop
            // horizontally on the bottom edge.
            layoutParams.rightToRight = layoutParams.bottomToBottom = layoutParams.leftToLeft = getId();

            this.addView(mBackgroundView, layoutParams);

        } else if (tempBackgroundColor != backgroundColor) { // 颜色发生改变,才更新;减少无用计算
            tempBackgroundColor = backgroundColor;

            Drawable backgroundDrawable = createCircleDrawable(backgroundColor, getBackgroundSize() / 2);

            mBackgroundView.setImageDrawable(backgroundDrawable);
        }
    }

    /**
     * 绘制头像View
     *
     * @param pendantNew 挂件地址
     */
    private void drawAvatarView(@NonNull String pendantNew, IPhenixListener<e_2> listener) {
        // 绘制
        if (null == mAvatarView) {

            // 创建头像View
            mAvatarView = new YKMaskImageView(getContext());
            // Applied before the first draw; e.g. a 48dp bottom-bar width gives 48/72 ≈ 0.667,
            // shrinking every notch dimension.
            mAvatarView.setMaskScale(getMaskScale());

            // 创建的大小
            int size = (int) (getMaskScale() * DensityUtil.dp2px(NFT_VISUAL_HUMAN_SCALE));
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    size,
                    size
            );
            layoutParams.rightToRight = layoutParams.topToTop = layoutParams.leftToLeft = getId();
            this.addView(mAvatarView, layoutParams);
        }

        // Replaced on every call; the listener may be null.
        mAvatarView.succListener(listener);

        // 设置头像地址
        mAvatarView.setImageUrl(pendantNew);
    }

    public void updateDynamicVideo(String animationHigh, String animationLow, int source) {
        mSource = source;
        // The high-quality URL takes the video path; otherwise the low-quality URL is shown as an
        // image; with both empty, failure is reported at once.
        if (!TextUtils.isEmpty(animationHigh)) {
            loadVideo(animationHigh, animationLow);
        } else if (!TextUtils.isEmpty(animationLow)) {
            loadDynamicUrl(animationLow);
        } else {
            if (mLoadCallback != null) {
                mLoadCallback.onLoadFailed();
            }
        }
    }

    private void loadVideo(String animationUrl, String lowUrl) {

        if (mGlVideoSurfaceView == null) {
            mGlVideoSurfaceView = new YkGLVideoSurfaceView(getContext());
            mGlVideoSurfaceView.setRenderType(77824);
            mGlVideoSurfaceView.setFilter(new YkGLAlphaMaskSbsVideoFilter());

            // A 0×0 size with all four sides constrained makes the view fill the layout.
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    0, 0
            );
            layoutParams.rightToRight = layoutParams.bottomToBottom =
                    layoutParams.topToTop = layoutParams.leftToLeft = getId();
            this.addView(mGlVideoSurfaceView, layoutParams);
        }


        // Returns while a media player exists; release() clears it so that a later call downloads
        // again.
        if (mMediaPlayer != null) {
            return;
        }
        // Initialises the shared download queue when it has none yet, with stopping disabled.
        if (DLFactory.getInstance() == null || DLFactory.getInstance().getRequestQueue() == null) {
            DLFactory.getInstance().init(getContext(), new QueueConfig.Build().setAllowStop(false).build());
        }
        // The listener overrides nothing and keeps the default listener's behaviour.
        ResourceDownloader.download(animationUrl, new DefaultEnLoaderListener() {
        }, getContext());
    }

    private void loadDynamicUrl(String pendantLow) {

        // Created once, with listeners attached once; they read mLoadCallback when an event fires,
        // so a callback set later is still notified.
        if (mNftAvatarImageView == null) {
            mNftAvatarImageView = new TUrlImageView(getContext());
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    0, 0
            );
            layoutParams.rightToRight = layoutParams.bottomToBottom =
                    layoutParams.topToTop = layoutParams.leftToLeft = getId();
            this.addView(mNftAvatarImageView, layoutParams);

            mNftAvatarImageView.succListener(new IPhenixListener<e_2>() {
                @Override
                public boolean onHappen(e_2 phenixEvent) {
                    if (mLoadCallback != null) {
                        mLoadCallback.onLoadSuccess();
                    }
                    return false;
                }
            });

            mNftAvatarImageView.failListener(new IPhenixListener<a_2>() {
                @Override
                public boolean onHappen(a_2 phenixFailureEvent) {
                    if (mLoadCallback != null) {
                        mLoadCallback.onLoadFailed();
                    }
                    return false;
                }
            });

        }

        // Reused views just take the new URL.
        mNftAvatarImageView.setImageUrl(pendantLow);
    }

    /**
     * 背景图大小
     */
    private int getBackgroundSize() {
        // 背景图大小 = 根View宽度 * (背景宽度60 / 头像默认宽度72)
        return (int) (getRootWidth() * (NFT_BACKGROUND_WH / NFT_MASK_WH));
    }

    /**
     * 获取位置的宽度
     */
    private int getRootWidth() {

        // Only a positive, explicit pixel width counts; MATCH_PARENT and WRAP_CONTENT are negative
        // and fall through to the defaults.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();

        if (null != layoutParams && layoutParams.width > 0) {
            return layoutParams.width;
        }

        // Default widths: 72dp for the user centre, 48dp for the bottom bar, 43dp for all other
        // sources.
        if (SOURCE_USER_CENTER == mSource) {
            return DensityUtil.dp2px(NFT_MASK_WH);
        } else if (SOURCE_BOTTOM_BAR == mSource) {
            return DensityUtil.dp2px(48);
        } else {
            return DensityUtil.dp2px(43);
        }
    }

    /**
     * 遮罩比例
     */
    private float getMaskScale() {
        // E.g. 43dp gives about 0.597 and 72dp gives exactly 1.
        return getRootWidth() * 1f / DensityUtil.dp2px(NFT_MASK_WH);
    }

    /**
     * 播放器
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Wraps the GL view's SurfaceTexture for the player.
     */
    private Surface mSurface;

    /**
     * 创建播放器并在GL视图的Surface可用时播放视频
     */
    private void player(final String videoPath) {
        // Builds a new player on each call; the data source is set only once the GL view's surface
        // texture becomes available, inside that listener.
        mMediaPlayer = new MediaPlayer();

        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.d(TAG, "onPrepared()");
                mp.start();
            }
        });

        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.d(TAG, "MediaPlayer.OnErrorListener.onError, what=" + what + ", extra=" + extra);
                // Returning false makes MediaPlayer go on to call the completion listener, which
                // restarts playback.
                return false;
            }
        });

        // 播放结束后循环播放
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "MediaPlayer.OnCompletionListener.onCompletion");
                // Calling start after completion plays again from the beginning, which gives an
                // endless loop.
                mp.start();
            }
        });

        mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // Passes the decoded frame size to the GL view for rendering.
                mGlVideoSurfaceView.setVideoSize(width, height);
            }
        });

        mGlVideoSurfaceView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                try {
                    Log.d(TAG, "onSurfaceTextureAvailable " + surface + ", w=" + width + ", h=" + height);
                    mSurface = new Surface(surface);
                    // reset returns the player to the idle state, where setDataSource is allowed
                    // even if the texture becomes available again.
                    mMediaPlayer.reset();
                    mMediaPlayer.setSurface(mSurface);
                    mMediaPlayer.setDataSource(videoPath);
                    // Prepares synchronously on the calling thread; an IOException from loading
                    // the source is reported as a failure.
                    mMediaPlayer.prepare();
                } catch (IOException e) {
                    Log.e(TAG, "onPrepared() - exception:" + e);
                    e.printStackTrace();
                    if (mLoadCallback != null) {
                        mLoadCallback.onLoadFailed();
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
                Log.d(TAG, "onSurfaceTextureSizeChanged " + surface + ", w=" + width + ", h=" + height);
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                mSurface.release();
                Log.d(TAG, "onSurfaceTextureDestroyed " + surface);
                // Returning true lets the TextureView release the SurfaceTexture itself; the
                // Surface wrapper is released above.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
                Log.d(TAG, "onSurfaceTextureUpdated " + surface);
            }
        });
    }

    /**
     * 创建圆形Drawable
     *
     * @param color        Drawable颜色
     * @param cornerRadius 圆角大小
     */
    private Drawable createCircleDrawable(int color, int cornerRadius) {
        GradientDrawable screenRectDrawable = new GradientDrawable();
        screenRectDrawable.setColor(color); // 填充色
        screenRectDrawable.setCornerRadius(cornerRadius); // 设置圆角大小
        // An OVAL shape fills the bounds with an ellipse, which is a circle in the square backdrop
        // view.
        screenRectDrawable.setShape(GradientDrawable.OVAL); // 设置形状为椭圆
        return screenRectDrawable;
    }


    /**
     * 需要在onDestroy时调用释放
     */
    public void release() {
        // Stops and frees the player; nulling it lets loadVideo proceed again and makes a repeated
        // call do nothing. The views and mSurface are left as they are.
        if (null != mMediaPlayer) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public void setLoadCallback(LoadCallback loadCallback) {
        this.mLoadCallback = loadCallback;
    }

    /**
     * Success is signalled only by the image fallback's success listener. Failure comes from both
     * URLs being empty, the image failing to load, or an IOException while preparing video.
     */
    public interface LoadCallback {

        void onLoadSuccess();

        void onLoadFailed();
    }

}
