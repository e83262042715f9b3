package com.youku.android.barrage;

/**
 * Told when the native renderer shows a barrage or the barrage leaves the screen.
 */
public interface INotifyListener {

    void barrageShow(long id);

    void barrageLeave(long id);
}
