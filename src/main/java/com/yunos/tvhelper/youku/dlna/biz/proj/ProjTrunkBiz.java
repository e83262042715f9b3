package com.yunos.tvhelper.youku.dlna.biz.proj;

/** Drives one casting to a device (plain DLNA or cloud cast) for DlnaProjMgr. */
interface ProjTrunkBiz {
    void closeObj();

    void start();

    void stop();

    void play();

    void pause();

    /** position: milliseconds into the media. */
    void seek(int position);

    void setVolume(int percent);

    void onProjReqComplete();

    void onProjSucc();
}
