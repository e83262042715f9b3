package com.fenvevo.android.processor;

import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.model.GraphicsDataCallback;
import com.fenvevo.android.opengl.GlContext;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>材质处理器</p>
 *
 */
public abstract class TextureInputProcessor implements InputProcessor {


    /**
     * Starts at zero. It is protected, so subclasses share it, and AtomicInteger lets them change
     * it from different threads without locking.
     */
    protected AtomicInteger counter = new AtomicInteger(0);


    /**
     * 加载帧
     *
     * @param glContext  共享GL的渲染环境
     * @param videoSize  目标视频帧尺寸
     * @param isMuteMode 渲染模式是否为纯声音
     */
    public abstract void loadFrame(GlContext glContext, Size videoSize, boolean isMuteMode, GraphicsDataCallback callback) throws IOException;

    /**
     * 获取指定pts需要显示的帧数据
     * @param pts 当前时间戳
     * @return 输入帧
     */
    public abstract TextureFrame getFrameByPts(long pts);

}
