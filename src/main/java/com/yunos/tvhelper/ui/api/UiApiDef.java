/*
 * Declares the contract types passed through the UI API: device picker options and callback,
 * installer scenes and options, a projection booster parameter object with validation and tracking
 * export, and webview and control panel callbacks. The option objects are Serializable and print
 * themselves as JSON via fastjson in toString.
 */
package com.yunos.tvhelper.ui.api;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.DataObj;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PropertiesBuilder;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.io.Serializable;
import java.util.Properties;

public class UiApiDef {
    ///////////////////////////////////////////////////////////////////////////////
    //// api

    public interface IDevpickerListener {
        /**
         * dev is annotated Nullable, so listeners must handle a null device; source records which
         * path produced the selection.
         */
        public void onDevsSelected(@Nullable Client dev, DevpickerSource source);
    }

    public enum DevpickerSource {
        UNKNOWN,
        NORMAL,
        LAST_USE
    }

    public static class DevpickerOpt implements Serializable {
        //// init args

        public boolean mUseLastDevIfAvailable; // 注意，为 false 表示无论怎样都必须选择设备

        @Override
        @NonNull
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    public enum CibnInstallerScene {
        DEVPICKER(true),
        DRM(true),
        DANMAKU(true),
        PLAYSPEED(true),
        UPGRADE_TO_CIBN(true),
        AUTO_INSTALL_DISCOVER(false);

        /**
         * Per-scene switch set in the constructor; every scene is open except
         * AUTO_INSTALL_DISCOVER.
         */
        public final boolean mIsOpen;

        CibnInstallerScene(boolean isOpen) {
            mIsOpen = isOpen;
        }
    }

    public static class CibnInstallerOpt implements Serializable {
        //// init args

        public boolean mOpenActivity;
        public CibnInstallerScene mScene;
        public Client mTargetDev;

        @Override
        @NonNull
        public String toString() {
            return JSON.toJSONString(this);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////
    //// dlna proj booster

    public static class ProjBoosterParam extends DataObj {
        //// init args - 由调用方设置

        public String url;

        public DlnaPublic.DlnaProjMode projMode;

        public String vid; // 用于统计

        public String btnText;
        public String btnColorFg;
        public String btnColorBg;

        ////////////////////////////////////////////////////////////////////////////////
        //// impl data - data obj 检查合法否

        @Override
        public boolean checkValid() {
            // Checks the required fields in order, logs only the first one missing and then
            // returns false; url, projMode, vid and btnText are required, while btnColorFg and
            // btnColorBg are not checked.
            if (!StringUtils2.isValidStr(url)) {
                Logger2.e("", "invalid url");
            } else if (null == projMode) {
                Logger2.e("", "invalid proj mode");
            } else if (!StringUtils2.isValidStr(vid)) {
                Logger2.e("", "invalid vid");
            } else if (!StringUtils2.isValidStr(btnText)) {
                Logger2.e("", "invalid btn text");
            } else {
                return true;
            }

            return false;
        }

        ////////////////////////////////////////////////////////////////////////////////
        //// ut

        public Properties toUtProp(Properties props) {
            // Adds four entries to the caller's Properties and returns that same object;
            // projMode.name() needs a non-null mode, so call this after checkValid returns true.
            // Button colors are not exported.
            PropertiesBuilder.putKeyValues(props,

                    "booster_param_url", this.url,
                    "booster_param_proj_mode", this.projMode.name(),
                    "booster_param_vid", this.vid,
                    "booster_param_btn_text", this.btnText

            );

            return props;
        }

    }

    ///////////////////////////////////////////////////////////////////////////////
    //// webview fragment

    public interface IWebviewListener {
        void onUpdateTitle(String title);
    }

    ///////////////////////////////////////////////////////////////////////////////
    //// control panel

    public interface IControlPanelListener {
        void onExit();

        void startProjRealVideo();

        void onShowDeviceList(Activity activity);

        void showLanguage(Activity activity);

        void showSeries(Activity activity);

        void showQuality(Activity activity);

        void showSpeed(Activity activity);

        /**
         * Hands over the IActionCallback that later receives the language, definition, speed and
         * series choices.
         */
        void setActionCallback(IActionCallback listener);

    }

    public interface IActionCallback {
        void onLanSelected(String lan);

        void onDefinitonSelected(String definition);

        /**
         * Speed arrives as an int, unlike the other choices, which are strings.
         */
        void onSpeedSelected(int speed);

        void onSeriesSelected(String series);
    }

}
