/*
 * Resolves service interfaces to their implementations for the framework's service lookup.
 * lookupService tests the requested name against one interface after another through the inherited
 * matchesName and returns at the first hit, so an unlisted name falls through to null. Results are
 * of three kinds: objects from getInstance calls, a new object built on every lookup, and API
 * objects made by ApiFactory.create. The two download services also resolve to null while
 * SdkConfig reports downloads disabled, and DownloadInfoServiceImpl treats a missing IDownload
 * service as no downloads.
 */
package com.dalroria.android.services;

import com.yc.foundation.framework.cache.ICacheService;
import com.yc.foundation.framework.interfaces.ILogin;
import com.yc.foundation.framework.interfaces.IMtop;
import com.yc.foundation.framework.interfaces.IWrapMtop;
import com.yc.foundation.framework.network.ApiFactory;
import com.yc.module.cms.HomeCmsViewHolderFactory;
import com.yc.module.cms.VerticalCmsViewHolderFactory;
import com.yc.module.common.common.IChildCollectionService;
import com.yc.module.common.interfaces.IDifference;
import com.yc.module.common.interfaces.IUserCenterFragment;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.interfaces.IPlayerUt;
import com.yc.module.player.interfaces.IPlayerWidget;
import com.yc.module.simplebase.log.TLogAdapter2;
import com.yc.module.upload.ChildUploadApi;
import com.yc.sdk.base.IBlackRecommendDialog;
import com.yc.sdk.base.IDevice;
import com.yc.sdk.base.IFont;
import com.yc.sdk.base.IUi;
import com.yc.sdk.base.IUtdid;
import com.yc.sdk.base.SdkConfig;
import com.yc.sdk.business.IAutoSize;
import com.yc.sdk.business.IVipCheck;
import com.yc.sdk.business.cashier.ICashier;
import com.yc.sdk.business.inls.IPlayTTSService;
import com.yc.sdk.business.inls.ISpeechRecognizerService;
import com.yc.sdk.business.interaction.IInteractionManager;
import com.yc.sdk.business.play.IPlay;
import com.yc.sdk.business.player.IPlayerLog;
import com.yc.sdk.business.playlog.IPlaylogAdapter;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IAudioBar;
import com.yc.sdk.business.service.IChildOrangeConfig;
import com.yc.sdk.business.service.IChildTLog;
import com.yc.sdk.business.service.ICmsSubAdapterHelperForH;
import com.yc.sdk.business.service.ICmsSubAdapterHelperForV;
import com.yc.sdk.business.service.IDownLoadInfo;
import com.yc.sdk.business.service.IDurationManager;
import com.yc.sdk.business.service.IKennelErrorMonitorService;
import com.yc.sdk.business.service.IPageFrameHelper;
import com.yc.sdk.business.service.IPreload;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IReward;
import com.yc.sdk.business.service.IScan;
import com.yc.sdk.business.service.IScreen;
import com.yc.sdk.business.service.ISound;
import com.yc.sdk.business.service.ISwitchConfig;
import com.yc.sdk.business.service.ITerminal;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.business.service.IUps;
import com.yc.sdk.business.service.IVipRights;
import com.yc.sdk.business.service.IWebViewAdapter;
import com.yc.sdk.business.service.IWeex;
import com.yc.sdk.business.share.IShare;
import com.yc.sdk.flutter.IFlutterResourceCompat;
import com.yc.sdk.module.route.IDialogRouter;
import com.youku.network.IHttpRequest;
import com.youku.network.YoukuHttpRequest;
import com.dalroria.android.NetApiService;
import com.dalroria.android.boot.IBoot;
import com.dalroria.android.interaction.InteractionManagerDelegate;
import com.dalroria.android.lexue.ILeXueRepositoryInterface;
import com.dalroria.android.limit.DurationManagerAdapter;
import com.dalroria.android.mtop.CacheStore;
import com.dalroria.android.mtop.ChildApiService;
import com.dalroria.android.orange.ChildOrangeConfig;
import com.dalroria.android.playback.PlayerUtAdapter;
import com.dalroria.android.playback.VipRightsManager;
import com.dalroria.android.playback.download.DownloadBussImpl;
import com.dalroria.android.playback.download.DownloadManager;
import com.dalroria.android.playback.download.interfaces.IDownload;
import com.dalroria.android.playback.download.interfaces.IDownloadBuss;
import com.dalroria.android.resource.ResourceServiceImpl;
import com.dalroria.android.scan.ChildScanHandler;
import com.dalroria.android.vip.VipCheckImpl;
import com.dalroria.android.webview.wvplugin.WindVaneAdapter;

/**
 * Extends the framework class of the same simple name, so the parent must be written with its
 * fully qualified name in the extends clause.
 */
public class ServiceFactory2 extends com.yc.foundation.framework.service.ServiceFactory2 {

    /**
     * The first matching check returns, and each interface is named in one check only, so adding a
     * mapping means adding one more test above the final return null.
     */
    @Override
    protected Object lookupService(String serviceName) {
        // Many interfaces, from app config and mtop through login, share and flutter resources,
        // map to what ChildServiceFacade.getInstance() returns, so one facade answers for all of
        // them.
        if (matchesName(serviceName, IAppConfig.class)) return ChildServiceFacade.getInstance();
        if (matchesName(serviceName, IMtop.class)) return ChildServiceFacade.getInstance();
        if (matchesName(serviceName, IAccount.class)) return ChildServiceFacade.getInstance();
        if (matchesName(serviceName, IUTBase.class)) return ChildServiceFacade.getInstance();
        // The web-view adapter and the log adapter come from their own getInstance calls rather
        // than from the facade.
        if (matchesName(serviceName, IWebViewAdapter.class)) return WindVaneAdapter.getInstance();
        if (matchesName(serviceName, IChildTLog.class)) return TLogAdapter2.getInstance();
        // ApiFactory.create is handed the interface itself and builds the object for it; a new
        // create call is made on every lookup of these API names.
        if (matchesName(serviceName, NetApiService.class)) {
            return ApiFactory.create(NetApiService.class);
        }
        if (matchesName(serviceName, ChildApiService.class)) {
            return ApiFactory.create(ChildApiService.class);
        }
        if (matchesName(serviceName, PlayerApiService.class)) {
            return ApiFactory.create(PlayerApiService.class);
        }
        if (matchesName(serviceName, ICacheService.class)) {
            return CacheStore.getInstance();
        }
        if (matchesName(serviceName, IWeex.class)) {
            return ChildServiceFacade.getInstance();
        }
        // Each lookup gets its own YoukuHttpRequest object.
        if (matchesName(serviceName, IHttpRequest.class)) {
            return new YoukuHttpRequest();
        }
        if (matchesName(serviceName, IUps.class)) {
            return ChildServiceFacade.getInstance();
        }
        if (matchesName(serviceName, ICashier.class)) {
            return CashierService.getInstance();
        }
        if (matchesName(serviceName, IBoot.class)) {
            return ChildServiceFacade.getInstance();
        }
        if (matchesName(serviceName, IFont.class)) {
            return ChildServiceFacade.getInstance();
        }
        // IWrapMtop and ITerminal are both served by WrapMtopTerminalImpl, but each lookup builds
        // a separate instance; that class declares no fields, so the instances carry no state of
        // their own.
        if (matchesName(serviceName, IWrapMtop.class)) {
            return new WrapMtopTerminalImpl();
        }
        if (matchesName(serviceName, ITerminal.class)) {
            return new WrapMtopTerminalImpl();
        }
        // Duration, sound, interaction and preload services are each built new here, so two
        // lookups return two different objects.
        if (matchesName(serviceName, IDurationManager.class)) {
            return new DurationManagerAdapter();
        }
        if (matchesName(serviceName, ISound.class)) {
            return new SoundServiceImpl();
        }
        if (matchesName(serviceName, IInteractionManager.class)) {
            return new InteractionManagerDelegate();
        }

        if (matchesName(serviceName, IPreload.class)) {
            return new EduPreloadImpl();
        }
        // While SdkConfig reports downloads disabled, the download service resolves to null
        // instead of the manager, and DownloadInfoServiceImpl then reports every show as having no
        // downloads.
        if (matchesName(serviceName, IDownload.class)) {
            if (!SdkConfig.isDownloadDisabled()) {
                return DownloadManager.getInstance();
            }
            return null;
        }
        // Same gate as IDownload: the download business object is only created while downloads are
        // enabled.
        if (matchesName(serviceName, IDownloadBuss.class)) {
            if (!SdkConfig.isDownloadDisabled()) {
                return new DownloadBussImpl();
            }
            return null;
        }
        // IPlayerUt and IPlayerLog both get a PlayerUtAdapter, a new one per lookup.
        if (matchesName(serviceName, IPlayerUt.class)) {
            return new PlayerUtAdapter();
        }
        if (matchesName(serviceName, IPlayerLog.class)) {
            return new PlayerUtAdapter();
        }
        if (matchesName(serviceName, IScreen.class)) {
            return ChildServiceFacade.getInstance();
        }
        if (matchesName(serviceName, IReward.class)) {
            return ChildServiceFacade.getInstance();
        }
        // Auto-size, playlog and recommend-dialog services are also created new on every lookup.
        if (matchesName(serviceName, IAutoSize.class)) {
            return new ChildAutoSizeService();
        }
        if (matchesName(serviceName, IPlaylogAdapter.class)) {
            return new PlaylogAdapterImpl();
        }
        // The vertical and home CMS helpers are view-holder factories, created new on each lookup.
        if (matchesName(serviceName, ICmsSubAdapterHelperForV.class)) {
            return new VerticalCmsViewHolderFactory();
        }
        if (matchesName(serviceName, ICmsSubAdapterHelperForH.class)) {
            return new HomeCmsViewHolderFactory();
        }

        if (matchesName(serviceName, IBlackRecommendDialog.class)) {
            return new ChildBlackRecommendService();
        }
        // PageFrameHelperImpl declares no fields, so a new one per lookup behaves the same as a
        // shared one would.
        if (matchesName(serviceName, IPageFrameHelper.class)) {
            return new PageFrameHelperImpl();
        }
        if (matchesName(serviceName, IUi.class)) {
            return ChildServiceFacade.getInstance();
        }
        // The UTDID provider is built new on each lookup.
        if (matchesName(serviceName, IUtdid.class)) {
            return new UtdidProvider();
        }
        if (matchesName(serviceName, IDevice.class)) {
            return ChildServiceFacade.getInstance();
        }
        if (matchesName(serviceName, IAudioBar.class)) {
            return ChildServiceFacade.getInstance();
        }
        // inls TTS
        if (matchesName(serviceName, IPlayTTSService.class)) {
            return TtsServiceImpl.getInstance();
        }
        // inls SpeechRecognizer
        if (matchesName(serviceName, ISpeechRecognizerService.class)) {
            return SpeechRecognizerServiceImpl.getInstance();
        }
        //弹层切换服务
        if (matchesName(serviceName, IDialogRouter.class)) {
            // DialogRouterImpl.getInstance() returns the one holder-built router, so every lookup
            // of this name gets the same object.
            return DialogRouterImpl.getInstance();
        }
        // VIP checking gets a new VipCheckImpl per lookup, while VIP rights come from
        // VipRightsManager.getInstance().
        if (matchesName(serviceName, IVipCheck.class)) {
            return new VipCheckImpl();
        }
        if (matchesName(serviceName, ILogin.class)) {
            return ChildServiceFacade.getInstance();
        }
        if (matchesName(serviceName, IVipRights.class)) {
            return VipRightsManager.getInstance();
        }
        if (matchesName(serviceName, IPlay.class)) {
            return ChildServiceFacade.getInstance();
        }
        // ChildCollectionServiceImpl, DownloadInfoServiceImpl and KernelErrorMonitorImpl are
        // holder singletons as well, so each of these three names resolves to one fixed object.
        if (matchesName(serviceName, IChildCollectionService.class)) {
            return ChildCollectionServiceImpl.getInstance();
        }
        if (matchesName(serviceName, IDownLoadInfo.class)) {
            return DownloadInfoServiceImpl.getInstance();
        }
        if (matchesName(serviceName, IKennelErrorMonitorService.class)) {
            return KernelErrorMonitorImpl.getInstance();
        }
        // IDifference and IUserCenterFragment are two faces of UserCenterServiceImpl; each lookup
        // builds a new one, and the class declares no fields.
        if (matchesName(serviceName, IDifference.class)) {
            return new UserCenterServiceImpl();
        }

        if (matchesName(serviceName, IUserCenterFragment.class)) {
            return new UserCenterServiceImpl();
        }
        // The upload API and, further down, the LeXue repository interface are also built by
        // ApiFactory.create on each lookup.
        if (matchesName(serviceName, ChildUploadApi.class)) {
            return ApiFactory.create(ChildUploadApi.class);
        }
        if (matchesName(serviceName, ISwitchConfig.class)) {
            return ChildServiceFacade.getInstance();
        }
        if (matchesName(serviceName, IShare.class)) {
            return ChildServiceFacade.getInstance();
        }
        if (matchesName(serviceName, IFlutterResourceCompat.class)) {
            return ChildServiceFacade.getInstance();
        }
        // The player widget, scan handler, orange config and resource service are all reached
        // through getInstance calls.
        if (matchesName(serviceName, IPlayerWidget.class)) {
            return PlayerWicketService.getInstance();
        }
        if (matchesName(serviceName, IScan.class)) {
            return ChildScanHandler.getInstance();
        }
        if (matchesName(serviceName, IChildOrangeConfig.class)) {
            return ChildOrangeConfig.getInstance();
        }
        if (matchesName(serviceName, IResourceService.class)) {
            return ResourceServiceImpl.getInstance();
        }
        if (matchesName(serviceName, ILeXueRepositoryInterface.class)) {
            return ApiFactory.create(ILeXueRepositoryInterface.class);
        }
        // Names matching none of the checks above resolve to null.
        return null;
    }
}
