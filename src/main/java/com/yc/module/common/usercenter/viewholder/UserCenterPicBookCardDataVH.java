/*
 * Picture-book card variant that shows the normal card title instead of drawing it inside the
 * image. It keeps all of its parent's delete-mode behaviour.
 */
package com.yc.module.common.usercenter.viewholder;

/**
 * 图配故事表现形式
 */
public class UserCenterPicBookCardDataVH extends UserCenterCardDataVH {


    @Override
    protected boolean needCreateInsideTitle() {
        return false;
    }

    @Override
    protected boolean needTitle() {
        return true;
    }
}
