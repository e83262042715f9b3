/*
 * Entry point to the support bundle's services, one accessor each, plus a factory for remote
 * native-library loaders.
 */
package com.yunos.tvhelper.support.api;

/** The support bundle's services. */
public interface ISupportApi {
    SecguardPublic.ISecguard secguard();

    UtPublic.IUt ut();

    MtopPublic.IMtoper mtop();

    OrangePublic.IOrange orange();

    RemoteSoPublic.IRemoteSo createRemoteSo();

    TLogPublic.ITlog tlog();
}
