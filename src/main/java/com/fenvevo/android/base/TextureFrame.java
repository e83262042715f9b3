/*
 * Wraps one pooled texture in a reference count, along with placement data (anchor, position,
 * pts). The first increment obtains a texture from TextureCache for this frame's group and size.
 * The decrement that takes the count from 1 to 0 recycles the texture and resets the id to -1.
 * setTextureId instead attaches an id from elsewhere and turns counting off permanently, so
 * increment, decrement and release then do nothing.
 */
package com.fenvevo.android.base;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 帧buffer 使用内存池来处理复用
 */
public class TextureFrame implements OscarDto {

    private int textureId = -1;
    public AnchorPoint anchorPoint;
    public Position position;
    public long pts;

    //是否是OpenGL标准坐标系
    public boolean isOpenGLCoordinate = true;
    private Size size;
    public String groupKey;
    private AtomicInteger holderNum = new AtomicInteger(0);
    private boolean noUseCounter = false;

    public TextureFrame(String groupKey , Size size) {
        this.size = size;
        this.groupKey = groupKey;
    }


    public void setTextureId(int textureId) {
        this.textureId = textureId;
        noUseCounter = true;
    }

    public TextureFrame decrement() {
        if (noUseCounter){
            return this;
        }
        int old = holderNum.getAndDecrement();
        // Decrementing an idle frame just pins the count back at 0 instead of letting it go
        // negative.
        if (old <= 0){
            holderNum.set(0);
            return null;
        }
        if (old == 1 && textureId != -1){
            TextureCache.getInstance().recycle(this);
            textureId = -1;
        }
        return null;
    }

    public TextureFrame increment(){
        if (noUseCounter){
            return this;
        }
        if (holderNum.get() == 0){
            textureId = TextureCache.getInstance().obtain(groupKey, size.width, size.height);
        }
        holderNum.incrementAndGet();
        return this;
    }

    public void release(boolean force){
        if (noUseCounter){
            return;
        }
        holderNum.set(0);
        // With force, the count is cleared but the texture is neither recycled nor is its id
        // reset.
        if (!force && textureId != -1){
            TextureCache.getInstance().recycle(this);
            textureId = -1;
        }
    }

    public boolean isIdle(){
        return holderNum.get() == 0;
    }

    public int getTextureId() {
        return textureId;
    }

    public boolean isValid(){
        // Only positive ids count as valid, so the -1 sentinel is invalid.
        return textureId > 0;
    }

    public Size getSize() {
        return size;
    }
}
