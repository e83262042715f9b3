/*
 * Holds one Mtop instance in a companion object. It is set either by init, from a context, version
 * and ttid, or by passing in an existing instance through setMtopInstance. Both paths register the
 * remote loader factory and set inited. getMtopInstance runs init with AppInfoProvider2 values
 * when neither path has run yet.
 */
package com.dalroria.android.onearch.base.data_loader.remote

import android.content.Context
import com.youku.arch.v3.data.Repository
import com.youku.arch.v3.util.OneArchLog
import com.youku.middlewareservice.provider.info.AppInfoProvider2
import mtopsdk.common.log.TLogAdapterImpl
import mtopsdk.common.util.TBSdkLog
import mtopsdk.mtop.intf.Mtop
import mtopsdk.mtop.intf.MtopSetting

class RemoteDataSource2 {

    companion object instance {

        /**
         * This is null until a setup path runs, and setMtopInstance may store null on purpose.
         */
        private var mtopInstance: Mtop? = null

        @Volatile
        private var inited: Boolean = false

        @Synchronized
        fun getMtopInstance(): Mtop? {
            // Falls back to app-provided context, version and ttid when neither init nor
            // setMtopInstance has run.
            if (!inited) {
                init(AppInfoProvider2.getAppContext(), AppInfoProvider2.getVersionName(), AppInfoProvider2.getTTID())
            }
            return mtopInstance
        }

        /**
         * 初始化Remote模块
         *
         * @param context      app context
         * @param version      app版本号
         * @param ttid         app ttid
         */
        fun init(context: Context, version: String, ttid: String) {
            OneArchLog.d("OneArchMtopManager", "init mtop")
            initMtop(context, version, ttid)
        }

        private fun initMtop(context: Context, version: String, ttid: String) {
            registerDataLoader()
            TBSdkLog.setLogAdapter(TLogAdapterImpl())
            MtopSetting.setAppKeyIndex("INNER", 0, 2)
            MtopSetting.setAppVersion("INNER", version)
            // The app key index and version are set for "INNER" before the instance is created.
            // The instance stored is the one returned by registerTtid.
            mtopInstance = Mtop.instance("INNER", context, ttid).registerTtid(ttid)
            // inited is set last, so if any Mtop call above throws, the flag stays false and the
            // next getMtopInstance tries init again.
            inited = true
        }

        fun setMtopInstance(mtop: Mtop?) {
            registerDataLoader()
            mtopInstance = mtop
            inited = true
        }

        private fun registerDataLoader() {
            Repository.remoteDataLoaderCreator = OneArchMtopManagerRemoteLoaderFactory
        }


    }

}
