/*
 * Describes a remote install job. It has an outcome code enum that carries a message resource, and
 * a task object holding the target device, the channel and the package to install. There is also a
 * listener interface for progress events and the installer interface that runs one task. The task
 * turns itself into the channel api's per-operation data objects and adds its identifying fields
 * to analytics properties. Closing a task returns its channel to the channel factory.
 */
package com.yunos.tvhelper.youku.remotechannel.api;

import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PropertiesBuilder;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.dalroria.android.R;
import com.yunos.tvhelper.youku.remotechannel.api.RchannelPublic.IRchannel;
import com.yunos.tvhelper.youku.remotechannel.api.RchannelPublic.RchannelConnectDo;
import com.yunos.tvhelper.youku.remotechannel.api.RchannelPublic.RchannelInstallPkgDo;
import com.yunos.tvhelper.youku.remotechannel.api.RchannelPublic.RchannelOpenPkgDo;
import com.yunos.tvhelper.youku.remotechannel.api.RchannelPublic.RchannelQueryPkgDo;

import java.util.Properties;
import java.util.UUID;

public class RinstallerPublic {

    /**
     * error code definition
     * ****************************************************************
     */

    public enum RinstallerErrCode {
        /**
         * mIsErr splits outcomes into successes and failures; only the first two codes, a fresh
         * install and a package already present, are successes.
         */
        SUCC_INSTALLED(false, R.string.rinstaller_msg_succ),
        SUCC_EXISTED(false, R.string.rinstaller_msg_existed),

        FAILED_CONNECT_FAILED(true, R.string.rinstaller_msg_connectfailed),
        FAILED_CONNECTION_ERR(true, R.string.rinstaller_msg_connectionerror),
        FAILED_CHECK_VER(true, R.string.rinstaller_msg_checkverfailed),
        FAILED_INSTALL_REQ(true, R.string.rinstaller_msg_reqinstallfailed),
        FAILED_DOWNLOAD(true, R.string.rinstaller_msg_downloadfailed),
        FAILED_INSTALL(true, R.string.rinstaller_msg_installfailed),
        /**
         * A message id of -1 marks codes with no user-facing string resource, so callers must
         * check it before looking up text.
         */
        NO_NETWORK(true, -1),
        FORCE_STOP(true, -1),
        UNREGISTER_LISTENER(true, -1);

        public final boolean mIsErr;
        public final int mMsgId;

        RinstallerErrCode(boolean isErr, int msgId) {
            mIsErr = isErr;
            mMsgId = msgId;
        }
    }


    /**
     * install task and callback definition
     * ****************************************************************
     */

    public static class RinstallTask implements IDataObj {
        public String mCaller;
        public String mScene;
        /**
         * The channel is left out of JSON output; toString names it by its class instead.
         */
        @JSONField(serialize = false, deserialize = false)
        public IRchannel mRchannel;
        /**
         * Device-specific analytics properties, added to every property set that addUtProp fills.
         */
        public Properties mDevUtProp = new Properties();
        public String mDevIp;
        public String mDevUuid;
        public boolean mIsOpen;
        public String mToInstallPkg;
        public String mPkgAppName;
        public String mPkgUrl;
        public String mPkgMd5;
        public int mPkgSize;
        public int mPkgVerCode;
        public String mPkgVerName;
        public String mPkgIconUrl;
        public String mPkgHisenseAppId;

        /**
         * A random id fixed when the task object is created; addUtProp includes it so events from
         * the same install can be grouped.
         */
        private final String mInstallId = UUID.randomUUID().toString();

        @Override
        @NonNull
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            IRchannel channel = mRchannel;
            sb.append("channel: ").append(channel != null ? channel.getClass().getSimpleName() : "null");
            sb.append(",  ").append(JSON.toJSONString(this));
            sb.append("]");
            return sb.toString();
        }

        /**
         * The field is cleared before the factory call, so a second closeObj finds null and does
         * nothing.
         */
        public void closeObj() {
            IRchannel tmp = mRchannel;
            if (tmp != null) {
                mRchannel = null;
                RchannelApiBu.getApi().factory().freeRchannelIf(tmp);
            }
        }

        @Override
        public boolean checkValid() {
            // Same first-failure rule as the channel data objects. The package checks match those
            // of RchannelInstallPkgDo field for field, so a task that passes yields install data
            // that passes too. The device uuid is required here but is not copied into any data
            // object.
            boolean valid = true;

            if (mRchannel == null) {
                valid = false;
                Logger2.w("", "null channel");
            }
            else if (!StringUtils2.isValidStr(mCaller)) {
                valid = false;
                Logger2.w("", "null caller");
            }
            else if (!StringUtils2.isValidStr(mScene)) {
                valid = false;
                Logger2.w("", "null scene");
            }
            else if (!StringUtils2.isIPv4Address(mDevIp)) {
                valid = false;
                Logger2.w("", "invalid dev ip: " + mDevIp);
            }
            else if (!StringUtils2.isValidStr(mDevUuid)) {
                valid = false;
                Logger2.w("", "invalid dev uuid");
            }
            else if (!StringUtils2.isValidStr(mToInstallPkg)) {
                valid = false;
                Logger2.w("", "invalid to install pkg");
            }
            else if (!StringUtils2.isValidStr(mPkgAppName)) {
                valid = false;
                Logger2.w("", "invalid pkg app name");
            }
            else if (!URLUtil.isValidUrl(mPkgUrl)) {
                valid = false;
                Logger2.w("", "invalid pkg url");
            }
            else if (!StringUtils2.isValidStr(mPkgMd5)) {
                valid = false;
                Logger2.w("", "invalid pkg md5");
            }
            else if (mPkgSize <= 0) {
                valid = false;
                Logger2.w("", "invalid pkg size: " + mPkgSize);
            }
            else if (mPkgVerCode == 0) {
                valid = false;
                Logger2.w("", "invalid pkg ver code");
            }
            else if (!StringUtils2.isValidStr(mPkgVerName)) {
                valid = false;
                Logger2.w("", "invalid pkg ver name");
            }
            else if (!URLUtil.isValidUrl(mPkgIconUrl)) {
                valid = false;
                Logger2.w("", "invalid pkg icon url");
            }
            else if (!StringUtils2.isValidStr(mPkgHisenseAppId)) {
                valid = false;
                Logger2.w("", "invalid hisense app id");
            }

            return valid;
        }

        /**
         * Needs a task that passed checkValid, because the channel type is read from mRchannel
         * without a null check. The task's own fields are written first, then the device
         * properties from mDevUtProp are added.
         */
        public void addUtProp(final Properties prop) {
            Preconditions2.assertTrue(prop != null);

            //entity part
            PropertiesBuilder.put(prop,
                    "rinstaller_channel", mRchannel.getType().name(),
                    "rinstaller_caller", mCaller,
                    "rinstaller_scene", mScene,
                    "rinstaller_pkg", mToInstallPkg,
                    "rinstaller_id", mInstallId
            );

            //device part
            PropertiesBuilder.putAll(prop, mDevUtProp);
        }

        /**
         * Each builder creates a new data object per call from the task's current fields, so it
         * reflects any later changes to the task.
         */
        public RchannelConnectDo connDo() {
            RchannelConnectDo dataObj = new RchannelConnectDo();
            dataObj.mDevAddr = mDevIp;
            return dataObj;
        }

        public RchannelQueryPkgDo queryPkgDo() {
            RchannelQueryPkgDo dataObj = new RchannelQueryPkgDo();
            dataObj.mPkg = mToInstallPkg;
            return dataObj;
        }

        /**
         * mToInstallPkg becomes mPkg, and every other field maps by name minus the Pkg prefix,
         * e.g. mPkgMd5 to mMd5.
         */
        public RchannelInstallPkgDo installPkgDo() {
            RchannelInstallPkgDo dataObj = new RchannelInstallPkgDo();
            dataObj.mPkg = mToInstallPkg;
            dataObj.mAppName = mPkgAppName;
            dataObj.mUrl = mPkgUrl;
            dataObj.mMd5 = mPkgMd5;
            dataObj.mSize = mPkgSize;
            dataObj.mVerCode = mPkgVerCode;
            dataObj.mVerName = mPkgVerName;
            dataObj.mIconUrl = mPkgIconUrl;
            dataObj.mHisenseAppId = mPkgHisenseAppId;
            return dataObj;
        }

        /**
         * Open reuses the install package and app name, so the app this task installs is the one
         * it can launch.
         */
        public RchannelOpenPkgDo openPkgDo() {
            RchannelOpenPkgDo dataObj = new RchannelOpenPkgDo();
            dataObj.mPkg = mToInstallPkg;
            dataObj.mAppName = mPkgAppName;
            return dataObj;
        }
    }

    public interface IRinstallerListener {
        /**
         * onRinstallerTaskComplete carries the outcome code, which covers both successful and
         * failed tasks.
         */
        void onRinstallerTaskStart(RinstallTask task);
        void onRinstallerConnected(RinstallTask task);
        void onRinstallerStartDownload(RinstallTask task);
        void onRinstallerDownloadUpdateProg(RinstallTask task, int dwnlProg);
        void onRinstallerStartInstall(RinstallTask task);
        void onRinstallerInstallComplete(RinstallTask task);
        void onRinstallerTaskComplete(RinstallTask task, RinstallerErrCode code);
    }


    /**
     * install worker definition
     * ****************************************************************
     */

    public interface IRinstaller {
        void registerListener(IRinstallerListener listener);
        void unregisterListenerIf(IRinstallerListener listener);

        /**
         * task() is declared non-null, so callers should check hasTask before calling it.
         */
        boolean hasTask();
        @NonNull RinstallTask task();
        void start(RinstallTask task);
        void stopIf();
    }
}
