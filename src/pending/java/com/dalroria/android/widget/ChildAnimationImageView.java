/*
 * ImageView that plays frame animations from the base class's resource ids or from numbered webp
 * files in a directory. setResPath switches to directory mode only if the directory holds exactly
 * frameCount entries, and then loads the first two frames itself. Otherwise it shows normalResId
 * as a still image. A previous directory is released through AnimationResourceManager 100 ms after
 * it is replaced, and the current one is released on detach. Exceptions thrown while drawing are
 * logged and dropped.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.taobao.tao.log.TLog;
import com.yc.foundation.util.Logger2;
import com.dalroria.android.R;
import com.dalroria.android.guide.component.AnimationResourceManager;
import com.dalroria.android.guide.component.BitmapDecodeUtil;

import java.io.File;

/**
 * 可播放动画的ImageView
 *
 */
public class ChildAnimationImageView extends com.youku.child.base.widget.AnimationImageView {
    /**
     * A null or empty path means frames come from resource ids through the base class.
     */
    private String path;
    private int normalResId = R.drawable.ip_animation_blink_20f_1;
    public ChildAnimationImageView(Context context) {
        super(context);
    }

    public ChildAnimationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChildAnimationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public Drawable loadDrawable(int index){
        if(TextUtils.isEmpty(path)){
            return super.loadDrawable(index);
        }
        // File names are 1-based and padded to two digits. Index 0 loads "01.webp", index 8 loads
        // "09.webp" and index 9 loads "10.webp".
        index += 1;
        String resName = index < 10 ? path + "/0" + index + ".webp" : path + "/" + index + ".webp";
        return new BitmapDrawable(getResources(), BitmapDecodeUtil.decodeBitmap(resName, 0, false));
    }

    /**
     * 默认静止图
     */
    public void setNormalResId(int normalResId) {
        this.normalResId = normalResId;
    }

    public void setResPath(String path, int frameCount, long frameDuration){
        setResPath(path, frameCount, 0, frameCount, frameDuration);
    }

    public void setResPath(final String resPath, int frameCount, int startFrame, int endFrame, long frameDuration){
        if(TextUtils.isEmpty(resPath)){
            final String previousPath = path;
            path = null;
            // Two copies of the still image let the base animation run while showing no visible
            // change.
            setResIds(new int[]{normalResId, normalResId}, startFrame, endFrame, frameDuration);
            if(!TextUtils.isEmpty(previousPath)) {
                AnimationResourceManager.getInstance().release(previousPath);
            }
        }else{
            final String previousPath = path;
            File file = new File(resPath);
            Logger2.d("AnimationImageView", "setResPath: " + resPath);
            // The entry count must equal frameCount exactly, so a directory with one extra or
            // missing file falls back to the still image.
            if(!file.exists() || !file.isDirectory() || file.list().length != frameCount){
                path = null;
                // This fallback uses frames 0 to 0 and ignores the requested start and end frames.
                setResIds(new int[]{normalResId, normalResId}, 0, 0, frameDuration);
            }else{
                path = resPath;
                // The base class's frame state is set directly and frameIndex is reset. The
                // current and next frames are decoded up front so the first frame shows at once.
                this.startFrame = startFrame;
                this.endFrame = endFrame;
                this.frameCount = frameCount;
                this.frameDuration = frameDuration;
                frameIndex = 0;
                currentDrawable = loadDrawable(frameIndex);
                nextDrawable = loadDrawable(frameIndex+1);
                setImageDrawable(currentDrawable);
            }
            // The release is delayed, and it is skipped when the same directory is set again, so
            // re-setting the current path never releases it.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(!TextUtils.isEmpty(previousPath) && !TextUtils.equals(previousPath, resPath)) {
                        AnimationResourceManager.getInstance().release(previousPath);
                    }
                }
            }, 100);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only directory mode holds a managed resource; resource-id mode has nothing to release.
        if(!TextUtils.isEmpty(path)) {
            AnimationResourceManager.getInstance().release(path);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            TLog.logi("xxyouku", "ChildAnimationImageView_onDraw", e != null ? e.getLocalizedMessage() : "");
        }
    }
}
