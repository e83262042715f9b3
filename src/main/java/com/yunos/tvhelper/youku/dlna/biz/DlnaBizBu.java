/*
 * Starts and stops the DLNA business singletons and hands them out through IDlnaApi.
 * onBundleCreate creates ten singletons in a fixed order. onBundleDestroy frees them in exactly
 * the reverse order, so each one is freed only after every singleton created after it. Each
 * accessor just returns the current singleton, so the accessors are meaningful only between create
 * and destroy. isRemoteSoReady does no check of its own.
 */
package com.yunos.tvhelper.youku.dlna.biz;

import com.youku.multiscreen.DlnaOpenPlatform;
import com.yunos.lego.LegoBundle;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.tvhelper.youku.dlna.api.IDlnaApi;
import com.yunos.tvhelper.youku.dlna.biz.branding.DlnaBrandingImpl;
import com.yunos.tvhelper.youku.dlna.biz.adproj.DlnaAdProjImpl;
import com.yunos.tvhelper.youku.dlna.biz.metadata.DlnaMetadataImpl;
import com.yunos.tvhelper.youku.dlna.biz.devs.DlnaDetectDevs;
import com.yunos.tvhelper.youku.dlna.biz.devs.DlnaDevs;
import com.yunos.tvhelper.youku.dlna.biz.devs.DlnaRecentDevs;
import com.yunos.tvhelper.youku.dlna.biz.entry.DlnaEntry;
import com.yunos.tvhelper.youku.dlna.biz.proj.DlnaProjMgr;
import com.yunos.tvhelper.youku.dlna.biz.tracking.DlnaTracker;

class DlnaBizBu extends LegoBundle implements IDlnaApi {

    @Override
    protected void onBundleCreate() {
        // Order matters here because destroy mirrors it. A new singleton must go into both lists
        // at matching positions.
        DlnaEntry.createInst();
        DlnaOpenPlatform.createInst();
        DlnaBrandingImpl.createInst();
        DlnaProjMgr.createInst();
        DlnaDevs.createInst();
        DlnaRecentDevs.createInst();
        DlnaDetectDevs.createInst();
        DlnaMetadataImpl.createInst();
        DlnaTracker.createInst();
        DlnaAdProjImpl.createInst();
    }
    @Override
    protected void onBundleDestroy() {
        // Ad projection is released through freeInst, which, like the freeInstIf variants, returns
        // quietly if no instance exists.
        DlnaAdProjImpl.freeInst();
        DlnaTracker.freeInstIf();
        DlnaMetadataImpl.freeInstIf();
        DlnaDetectDevs.freeInstIf();
        DlnaRecentDevs.freeInstIf();
        DlnaDevs.freeInstIf();
        DlnaProjMgr.freeInstIf();
        DlnaBrandingImpl.freeInstIf();
        DlnaOpenPlatform.freeInstIf();
        DlnaEntry.freeInstIf();
    }
    /////////////////////////////////////////////////////////////////////////
    // impl IDlnaApi

    @Override
    public DlnaPublic.IDlnaDevs devs() {
        return DlnaDevs.getInst();
    }
    @Override
    public DlnaPublic.IDlnaRecentDevs recentDevs() { return DlnaRecentDevs.getInst(); }
    @Override
    public DlnaPublic.IDlnaProj proj() {
        return DlnaProjMgr.getInst();
    }
    @Override
    public DlnaPublic.IDlnaMetadata metadata() {
        return DlnaMetadataImpl.getInst();
    }
    @Override
    public DlnaPublic.IDlnaTracking tracking() {
        // The tracking singleton is fetched through getInstance, not getInst.
        return DlnaTracker.getInstance();
    }
    @Override
    public DlnaPublic.IDlnaBranding branding() {
        return DlnaBrandingImpl.getInst();
    }
    @Override
    public DlnaPublic.IDlnaAdProj adProj() {
        return DlnaAdProjImpl.getInst();
    }

    @Override
    public boolean isRemoteSoReady() {
        // This is a fixed true; nothing is probed here.
        return true;
    }
}
