package com.yunos.tvhelper.youku.dlna.api;

/** The casting bundle's services. */
public interface IDlnaApi {
    /** Reads per-device branding settings from the online config. */
    DlnaBrandingUtil branding_util = new DlnaBrandingUtil();

    DlnaPublic.IDlnaDevs devs();

    DlnaPublic.IDlnaRecentDevs recentDevs();

    DlnaPublic.IDlnaProj proj();

    DlnaPublic.IDlnaMetadata metadata();

    DlnaPublic.IDlnaTracking tracking();

    DlnaPublic.IDlnaBranding branding();

    DlnaPublic.IDlnaAdProj adProj();

    boolean isRemoteSoReady();
}
