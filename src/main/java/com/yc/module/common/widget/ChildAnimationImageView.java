/*
 * Plays a frame animation from a directory of numbered webp files. It falls back to a two-frame
 * default drawable when the directory is missing, is not a directory, or holds a different number
 * of entries than expected. setResPath checks the directory, stores the path and loop settings in
 * fields inherited from AnimationImageView, and preloads the first two frames. getDrawableByIndex
 * turns a zero-based index into a file name and decodes it through FrameAnimResLoader, which
 * caches bitmaps in BitmapCache. Bitmaps cached for a directory are evicted by path prefix when
 * the path changes or the view is detached.
 */
package com.yc.module.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.TLog;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.R;

import java.io.File;

public class ChildAnimationImageView extends AnimationImageView {
    private static transient IpChange $ipChange;
    /**
     * Drawable used for both fallback frames whenever no usable frame directory is set.
     */
    private int normalResId = R.drawable.child_ip_00000_default;
    /**
     * Frame directory in use. Null means frames come from the superclass's resource ids instead of
     * files, and getDrawableByIndex reads this field to choose between the two.
     */
    private String path;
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
    public Drawable getDrawableByIndex(int index) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23233")) {
            return (Drawable) change.ipc$dispatch("23233", new Object[]{this, index});
        }
        if(TextUtils.isEmpty(path)) {
            return super.getDrawableByIndex(index);
        }
        String frameName = null;
        // Frames are numbered from 1 and padded to at least two digits. Index 0 maps to
        // path/01.webp, index 8 to 09.webp and index 9 to 10.webp.
        if(index + 1 < 10){
            frameName =  path + "/0"+(index + 1)+".webp";
        }else{
           frameName =  path + "/"+(index + 1)+".webp";
        }

        // Passing reqWidth 0 with dynamic false gives a sample size of 1, so every frame is
        // decoded at full resolution and cached under that size.
        return new BitmapDrawable(getResources(), FrameAnimResLoader.loadBitmap(frameName, 0, false));
    }


    public void setNormalResId(int normalResId){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23241")) {
            change.ipc$dispatch("23241", new Object[]{this, normalResId});
            return;
        }
        this.normalResId = normalResId;
    }

    /**
     * @param path 资源目录路径，帧文件名如 /02.webp，从1开始
     * @param count 资源帧数
     * @param frameDuration 每帧时长
     */
    public void setResPath(String path,int count,long frameDuration){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23243")) {
            change.ipc$dispatch("23243", new Object[]{this, path, count, frameDuration});
            return;
        }
        // Loops over the whole animation, from frame 0 to a loop end equal to the frame count.
        setResPath(path,count,0,count,frameDuration);
    }

    /**
     * @param path 资源目录路径，帧文件名如 /02.webp，从1开始
     * @param count 资源帧数
     * @param startLoopFrame 循环开始帧
     * @param endLoopFrame   循环结束帧
     * @param frameDuration 每帧时长
     */
    public void setResPath(final String path,int count ,int startLoopFrame,int endLoopFrame,long frameDuration){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23245")) {
            change.ipc$dispatch("23245",
                    new Object[]{this, path, count, startLoopFrame, endLoopFrame, frameDuration});
            return;
        }
        // An empty path shows the default frames but keeps the caller's loop bounds, unlike the
        // invalid-directory branch below, which forces them to 0.
        if(TextUtils.isEmpty(path)){
            this.path = null;
            setResIds(new int[]{normalResId,normalResId},startLoopFrame,endLoopFrame,frameDuration);
            return;
        }
        // Captured before this.path is overwritten so that the delayed task can still evict the
        // previous directory's bitmaps.
        final String oldPath = this.path;
        File file = new File(path);
        Logger2.debug("AnimationImageView","setResPath: "+path);
        // file.list() counts every entry in the directory. One extra non-frame file therefore
        // makes the count mismatch and selects the fallback.
        if(!file.exists() || !file.isDirectory() || file.list().length != count){
            this.path = null;
            setResIds(new int[]{normalResId,normalResId},0,0,frameDuration);
        } else {
            this.path = path;
            this.startLoopFrame = startLoopFrame;
            this.endLoopFrame = endLoopFrame;
            totalFrames = count;
            this.frameDuration = frameDuration;
            curFrame = 0;
            // Preloads the current and next frames. this.path must already be set, because
            // getDrawableByIndex reads it to build file names.
            currentDrawable = getDrawableByIndex(curFrame);
            nextDrawable = getDrawableByIndex(curFrame + 1);
            setImageDrawable(currentDrawable);
        }

        // The old path is captured by the task, so eviction is skipped when the same directory is
        // set again and its cached frames survive.
        postDelayed(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "23230")) {
                    change.ipc$dispatch("23230", new Object[]{this});
                    return;
                }
                //延迟100ms再移除之前路径的缓存
                if(!TextUtils.isEmpty(oldPath) && !TextUtils.equals(oldPath, path)) {
                    BitmapCache.getInstance().evictByPathPrefix(oldPath);
                }
            }
        }, 100);
    }

    @Override
    protected void onDetachedFromWindow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23237")) {
            change.ipc$dispatch("23237", new Object[]{this});
            return;
        }
        super.onDetachedFromWindow();
        // Frees this directory's cached bitmaps once the view leaves the window. If the view is
        // attached again, the frames are decoded again on demand.
        if(!TextUtils.isEmpty(path)) {
            //清除对应缓存
            BitmapCache.getInstance().evictByPathPrefix(path);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23239")) {
            change.ipc$dispatch("23239", new Object[]{this, canvas});
            return;
        }
        // Exceptions thrown while drawing are logged instead of propagating out of the draw pass.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
            TLog.logi("xxyouku","ChildAnimationImageView_onDraw",e.getLocalizedMessage());
        }
    }
}
