/*
 * Sets up the image loading stack once at startup. It hands the application to the loader, sets
 * two log levels, chooses disk-cache sizes by device class, attaches a cache-key logger and builds
 * the loader. It then registers three decoders, one of them taken from the built loader instance,
 * and prepares the decoder host. Global image-view settings are applied last. The build call has
 * to come after every builder setting above it, and the decoder registration has to come after the
 * build.
 */
package com.dalroria.android.init.task;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pexode.Pexode;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.init.base.BaseTask;
import com.dalroria.android.phenix.ImgCdnDomainConfig;
import com.dalroria.android.phenix.OssFinalUrlInspector;
import com.dalroria.android.phenix.PhenixCacheKeyLogger;
import com.yc.sdk.base.ChildConfig;

public class ImageLoaderInitTask extends BaseTask {
    private static transient IpChange $ipChange;
    /**
     * Byte sizes: 8388608 is 8 × 1048576, 3145728 is 3 × 1048576 and 2097152 is 2 × 1048576.
     * CACHE_SIZE_MEDIUM holds the same 1048576 as CACHE_SIZE_1MB.
     */
    private static final Integer CACHE_SIZE_8MB = 8388608;
    private static final Integer CACHE_SIZE_1MB = 1048576;
    private static final Integer CACHE_SIZE_3MB = 3145728;
    private static final Integer CACHE_SIZE_MEDIUM = CACHE_SIZE_1MB;
    private static final Integer CACHE_SIZE_2MB = 2097152;

    public ImageLoaderInitTask(String name){
        super(name);
    }
    @Override
    public void run() {
        IpChange change = $ipChange;
        // When the runtime reports support for id "24443", the whole call goes to the change
        // object and none of the setup below runs. Every run and apply method in these tasks opens
        // with this guard under its own id.
        if (AndroidInstantRuntime.support(change, "24443")) {
            change.ipc$dispatch("24443", new Object[]{this});
            return;
        }
        DalroRiaApplication dalroRiaApplication = getApp();
        com.taobao.phenix.intf.b_2.a().a(dalroRiaApplication);
        com.taobao.phenix.common.c_2.setMinLevel(5);
        com.taobao.tao.image.b_2.br(5);
        com.taobao.phenix.compat.f_2.ae(dalroRiaApplication);
        // Only on the special devices are per-cache sizes set here.
        if (ChildConfig.isSpecialDevice()) {
            // Each chained call passes a number and a byte size taken from the constants above,
            // for example 17 with 8388608. The cache builder gets a new d_2 instance in both
            // branches, so the branches differ only in these sizes.
            com.taobao.phenix.intf.b_2.a().diskCacheBuilder().a(new com.taobao.phenix.compat.d_2()).a(17, CACHE_SIZE_8MB.intValue()).a(34, CACHE_SIZE_1MB.intValue()).a(51, CACHE_SIZE_3MB.intValue()).a(68, CACHE_SIZE_MEDIUM.intValue()).a(85, CACHE_SIZE_2MB.intValue());
        } else {
            com.taobao.phenix.intf.b_2.a().diskCacheBuilder().a(new com.taobao.phenix.compat.d_2());
        }
        com.taobao.phenix.intf.b_2.a().a(new PhenixCacheKeyLogger());
        // Build runs after the disk-cache and cache-key logger settings, so all builder
        // configuration must be placed above this call.
        com.taobao.phenix.intf.b_2.a().build();
        Pexode.a(new com.taobao.pexode.decoder.a_2());
        Pexode.a(new com.alibaba.youku.webp4pexode.a_2());
        // This decoder is obtained from the loader instance, so this line depends on the build
        // call above having run.
        Pexode.a(com.taobao.phenix.intf.b_2.a().a_10().a());
        // Prepare is called only after all three decoders have been registered.
        Pexode.prepare(dalroRiaApplication);
        com.taobao.phenix.compat.e_2.a(dalroRiaApplication, null, 20, 1048576);
        ImgCdnDomainConfig.init();
        // The image-view global settings come after the loader is built and the decoders are
        // prepared.
        TUrlImageView.registerActivityCallback(dalroRiaApplication);
        TUrlImageView.skipAutoSizeGlobally(true);
        TUrlImageView.setGlobalFinalUrlInspector(new OssFinalUrlInspector());
    }
}
