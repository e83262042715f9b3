/*
 * Defines the contract for remote channels, the per-brand ways of reaching a TV to query, install
 * or open an app. It covers a type enum, UI helper interfaces for brand-specific prompts, the
 * channel operations and a factory. Each operation also has its own callback interface and its own
 * data object. Each data object validates its fields in checkValid, stopping at the first bad
 * field and logging a warning for it, so a request can be rejected before it reaches a channel.
 */
package com.yunos.tvhelper.youku.remotechannel.api;

import android.webkit.URLUtil;

import androidx.annotation.Nullable;

import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.DataObj;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;

import java.io.Serializable;
import java.util.Map;

public class RchannelPublic {

    /**
     * remote channel type enum
     * ****************************************************************
     */

    public enum RchannelType {
        INVALID,
        YUNOS,
        XIAOMI,
        HISENSE,
        LETV,
        TCL,
        KONKA,
        ADB,
        ;

        /**
         * Matches case-insensitively against the constant names, so "xiaomi" gives XIAOMI and
         * "Invalid" gives INVALID. A string StringUtils2 rejects, or a name with no match, gives
         * null, so callers must check the result.
         */
        @Nullable
        public static RchannelType safeValueOf(String name) {
            if (StringUtils2.isValidStr(name)) {
                for (RchannelType v : values()) {
                    if (name.equalsIgnoreCase(v.name())) {
                        return v;
                    }
                }
            }

            return null;
        }
    }


    /**
     * type specified channel api
     * ****************************************************************
     */

    public interface IRchannelUiConfirmCb {
        void onConfirm(boolean confirmed);
    }

    public interface IRchannelUiHelper {
        void closeIf();
    }

    public interface IOnXiaomiRchannelAuthCodeCb {
        void onInputAuthCode(String authCode);
        void onCancelInputAuthCode();
    }

    public interface IRchannelUiHelper_xiaomi extends IRchannelUiHelper {
        void showAuthCodeDlg(IOnXiaomiRchannelAuthCodeCb cb);
        void showAuthCodeTryTooManyTimes(IRchannelUiConfirmCb cb);
    }


    /**
     * rchannel channel api
     * ****************************************************************
     */

    public interface IRchannel {
        /**
         * Each operation pairs a caller-built data object with a callback for its outcome;
         * setUiHelper supplies the UI for prompts such as the auth-code dialog of
         * IRchannelUiHelper_xiaomi.
         */
        RchannelType getType();
        Map<String, Serializable> atts();
        void setUiHelper(IRchannelUiHelper uiHelper);

        void connect(RchannelConnectDo dataObj, IRchannelConnCb cb);
        void queryPkg(RchannelQueryPkgDo dataObj, IRchannelQueryPkgCb cb);
        void installPkg(RchannelInstallPkgDo dataObj, IRchannelInstallPkgCb cb);
        void openPkg(RchannelOpenPkgDo dataObj, IRchannelOpenPkgCb cb);
        void disconnectIf();
    }


    /**
     * rchannel factory
     * ****************************************************************
     */

    public interface IRchannelFactory {
        /**
         * freeRchannelIf is the release path the install and open task objects use in their
         * closeObj.
         */
        IRchannel createRchannel(RchannelType type);
        void freeRchannelIf(IRchannel channel);
    }


    /**
     * connect api
     * ****************************************************************
     */

    public interface IRchannelConnCb {
        void onRchannelConnectResult(boolean ok);
        void onRchannelDisconnected();
    }

    public static class RchannelConnectDo extends DataObj {
        public String mDevAddr;

        @Override
        public boolean checkValid() {
            // Only the address is checked; anything StringUtils2.isIPv4Address rejects makes the
            // request invalid.
            boolean valid = true;
            if (!StringUtils2.isIPv4Address(mDevAddr)) {
                valid = false;
                Logger2.w("", "invalid addr: " + mDevAddr);
            }
            return valid;
        }
    }


    /**
     * query pkg api
     * ****************************************************************
     */

    public interface IRchannelQueryPkgCb {
        /**
         * pkgInfo may be null, as the annotation allows, so handlers must check it before use.
         */
        void onRchannelQueryPkgInfoResult(@Nullable RchannelPkgInfo pkgInfo);
    }

    public static class RchannelQueryPkgDo extends DataObj {
        public String mPkg;

        @Override
        public boolean checkValid() {
            boolean valid = true;
            if (!StringUtils2.isValidStr(mPkg)) {
                valid = false;
                Logger2.w("", "invalid pkg");
            }
            return valid;
        }
    }

    public static class RchannelPkgInfo extends DataObj {
        public String mPkg;
        public boolean mExisted;
        public String mVerName;
        public int mVerCode;

        @Override
        public boolean checkValid() {
            // No field is checked, so every package info passes validation, including one with an
            // empty package name.
            return true;
        }
    }


    /**
     * install pkg api
     * ****************************************************************
     */

    public interface IRchannelInstallPkgCb {
        void onRchannelStartDownload();
        void onRchannelDownloadProg(int percent);
        void onRchannelStartInstall();
        void onRchannelInstallResult(boolean succ);
    }

    public static class RchannelInstallPkgDo extends DataObj {
        public String mPkg;
        public String mAppName;
        public String mUrl;
        public String mMd5;
        public int mSize;
        public int mVerCode;
        public String mVerName;
        public String mIconUrl;
        public String mHisenseAppId;

        @Override
        public boolean checkValid() {
            // Checks run in declaration order and stop at the first failure, so only one warning
            // is logged even when several fields are bad. Size must be positive, but the version
            // code only has to be non-zero, so a negative code passes. Both URLs must satisfy
            // URLUtil.isValidUrl, and the Hisense app id is required for every request whatever
            // the channel type.
            boolean valid = true;

            if (!StringUtils2.isValidStr(mPkg)) {
                valid = false;
                Logger2.w("", "invalid pkg");
            }
            else if (!StringUtils2.isValidStr(mAppName)) {
                valid = false;
                Logger2.w("", "invalid pkg app name");
            }
            else if (!URLUtil.isValidUrl(mUrl)) {
                valid = false;
                Logger2.w("", "invalid pkg url");
            }
            else if (!StringUtils2.isValidStr(mMd5)) {
                valid = false;
                Logger2.w("", "invalid pkg md5");
            }
            else if (mSize <= 0) {
                valid = false;
                Logger2.w("", "invalid pkg size: " + mSize);
            }
            else if (mVerCode == 0) {
                valid = false;
                Logger2.w("", "invalid pkg ver code");
            }
            else if (!StringUtils2.isValidStr(mVerName)) {
                valid = false;
                Logger2.w("", "invalid pkg ver name");
            }
            else if (!URLUtil.isValidUrl(mIconUrl)) {
                valid = false;
                Logger2.w("", "invalid pkg icon url");
            }
            else if (!StringUtils2.isValidStr(mHisenseAppId)) {
                valid = false;
                Logger2.w("", "invalid pkg hisense app id");
            }

            return valid;
        }
    }


    /**
     * open pkg api
     * ****************************************************************
     */

    public interface IRchannelOpenPkgCb {
        void onRchannelOpenPkgResult(boolean succ);
    }

    public static class RchannelOpenPkgDo extends DataObj {
        public String mPkg;
        public String mAppName;

        @Override
        public boolean checkValid() {
            // Both the package name and the app name are required; the package name is checked
            // first.
            boolean valid = true;

            if (!StringUtils2.isValidStr(mPkg)) {
                valid = false;
                Logger2.w("", "invalid pkg");
            }
            else if (!StringUtils2.isValidStr(mAppName)) {
                valid = false;
                Logger2.w("", "invalid app name");
            }

            return valid;
        }
    }
}
