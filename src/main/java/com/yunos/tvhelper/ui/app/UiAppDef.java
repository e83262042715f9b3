/*
 * Defines the app-side UI data types: the pre-projection request with its validation and tracking
 * export, the device picker scene and session result, fragment lifecycle callbacks and an ordered
 * fragment state enum, titlebar styles and slot ids, and device label icons. The data holders
 * render as JSON via fastjson in toString and write key/value pairs into a caller's Properties in
 * toUtProp. For PreProjInfo, call checkValid before toUtProp, because checkValid fills defaults
 * and sets the picker scene that toUtProp reads.
 */
package com.yunos.tvhelper.ui.app;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PropertiesBuilder;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.youku.multiscreen.Client;
import com.dalroria.android.R;
import com.yunos.tvhelper.ui.api.UiApiDef;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.io.Serializable;
import java.util.Properties;

public class UiAppDef {
    ///////////////////////////////////////////////////////////////////////////////
    //// pre proj

    public static class PreProjInfo implements Serializable {
        //// init args

        public String mTitle;
        public String mShowTitle;
        public String mShowId;

        public String mVid;
        public DlnaPublic.DlnaProjScene mProjScene;
        public DlnaPublic.DlnaProjMode mProjMode;

        public DlnaPublic.ProjAdInfo mProjAdInfo;

        // 注意，一旦指定了投屏设备，以下选项都无效
        public DevpickerScene mDevpickeScene;
        public boolean mUseLastDevIfAvailable;
        public Client mDev;

        /**
         * Repairs what it can and rejects the rest: an empty title, vid, show title or show id is
         * logged and replaced with the literal "NULL", so these never cause failure. It returns
         * false when no device is given and the picker scene is null or NONE, or when the
         * projection mode or scene is null; the mode is checked first and only the first missing
         * one is logged.
         */
        public boolean checkValid() {
            if (!StringUtils2.isValidStr(mTitle)) {
                Logger2.w("", "no title");
                mTitle = "NULL";
            }

            if (!StringUtils2.isValidStr(mVid)) {
                Logger2.w("", "no vid");
                mVid = "NULL";
            }

            if (!StringUtils2.isValidStr(mShowTitle)) {
                Logger2.w("", "no show title");
                mShowTitle = "NULL";
            }

            if (!StringUtils2.isValidStr(mShowId)) {
                Logger2.w("", "no show id");
                mShowId = "NULL";
            }

            ///////////////////////////////////////////////////////////////////////////////////////////

            if (null != mDev) {
                // A preset device overrides the picker scene, so it is set to NONE; a caller
                // passing mDev together with DLNA_BTN ends up with NONE, which also leaves the
                // scene non-null for toUtProp.
                mDevpickeScene = DevpickerScene.NONE;
            } else if ((null == mDevpickeScene) || (DevpickerScene.NONE == mDevpickeScene)) {
                Logger2.w("", "invalid devpicker scene");
                return false;
            }

            ///////////////////////////////////////////////////////////////////////////////////////////

            if (null == mProjMode) {
                Logger2.w("", "no proj mode");
            } else if (null == mProjScene) {
                Logger2.w("", "no proj scene");
            } else {
                return true;
            }

            return false;
        }

        ////////////////////////////////////////////////////////////////////////////////
        // toString impl

        @Override
        @NonNull
        public String toString() {
            return JSON.toJSONString(this);
        }

        ////////////////////////////////////////////////////////////////////////////////
        //// ut

        public Properties toUtProp(Properties p) {
            // Writes into the given Properties and returns that same object. Because name() is
            // called on the picker scene, projection mode and projection scene, all three must be
            // non-null, which a true result from checkValid ensures.
            Preconditions.checkTrue(null != p);

            PropertiesBuilder.putKeyValues(p,

                    "preproj_title", this.mTitle,
                    "preproj_vid", this.mVid,
                    "preproj_showtitle", this.mShowTitle,
                    "preproj_showid", this.mShowId,
                    "preproj_devpickerscene", this.mDevpickeScene.name(),
                    "preproj_projmode", this.mProjMode.name(),
                    "preproj_projscene", this.mProjScene.name()

            );

            // Device details are appended only when a device was preset, passed to Client.toUtProp
            // with the tag preproj_dev_info.
            if (null != mDev) {
                mDev.toUtProp(p, "preproj_dev_info");
            }

            return p;
        }

    }

    /**
     * Why the device picker was opened; NONE means no picker, and checkValid accepts it only when
     * a device is already set.
     */
    public enum DevpickerScene {
        NONE,
        DLNA_BTN,
        DLNA_BTN_AD, // 投屏按钮：带广告
        CHANGE_DEV //换设备投屏
    }

    /**
     * Immutable record of one device picker session: the caller, the chosen device and how it was
     * chosen, the stay ticks, the peak online device count, and click counters for search,
     * installer, FAQ and feedback.
     */
    public static class DevpickerResult implements Serializable {
        public final String mCaller;
        public final Client mSelectedDev;
        public final UiApiDef.DevpickerSource mSelectedSource;
        public final long mStayTicks;
        public final int mMaxOnlineDevCnt;
        public final int mDevSearchClkCnt;
        public final int mRinstallerClkCnt;
        public final int mFaqClkCnt;
        public final int mFeedbackClkCnt;

        public DevpickerResult(String caller, Client selectedDev, UiApiDef.DevpickerSource selectedSource,
                               long stayTicks, int maxOnlineDevCnt, int devSearchClkCnt, int rinstallerClkCnt,
                               int faqClkCnt, int feedbackClkCnt) {
            mCaller = caller;
            mSelectedDev = selectedDev;
            mSelectedSource = selectedSource;
            mStayTicks = stayTicks;
            mMaxOnlineDevCnt = maxOnlineDevCnt;
            mDevSearchClkCnt = devSearchClkCnt;
            mRinstallerClkCnt = rinstallerClkCnt;
            mFaqClkCnt = faqClkCnt;
            mFeedbackClkCnt = feedbackClkCnt;
        }

        @Override
        @NonNull
        public String toString() {
            return JSON.toJSONString(this);
        }

        public Properties toUtProp(Properties p) {
            Preconditions.checkTrue(null != p);

            PropertiesBuilder.putKeyValues(p,

                    "devpicker_caller", this.mCaller,
                    "devpicker_stay_ticks", String.valueOf(this.mStayTicks),
                    "devpicker_max_online_dev_cnt", String.valueOf(this.mMaxOnlineDevCnt),
                    "devpicker_dev_search_clk_cnt", String.valueOf(this.mDevSearchClkCnt),
                    "devpicker_rinstaller_clk_cnt", String.valueOf(this.mRinstallerClkCnt),
                    "devpicker_faq_clk_cnt", String.valueOf(this.mFaqClkCnt),
                    "devpicker_feedback_clk_cnt", String.valueOf(this.mFeedbackClkCnt)

            );

            // The source and device keys are written only when a device was picked;
            // mSelectedSource must then be non-null, because name() is called on it.
            if (null != this.mSelectedDev) {
                PropertiesBuilder.putKeyValues(p,

                        "devpicker_selected_source", this.mSelectedSource.name()

                );

                this.mSelectedDev.toUtProp(p, "devpicker_selected_dev");
            }

            return p;
        }

    }

    public interface IOnDevSearchClicked {
        void onDevSearchClicked();
    }

    /**
     * Each callback receives the fragment that raised it.
     */
    public interface IFragmentEvtListener {
        void onFragmentDestroyView(BaseFragment self);

        void onFragmentPause(BaseFragment self);

        void onFragmentResume(BaseFragment self);

        void onFragmentViewCreated(BaseFragment self);
    }

    /**
     * Adds configuration changes and saving state into a non-null Bundle headed for the activity.
     */
    public interface IFragmentEvtListenerEx extends IFragmentEvtListener {
        void onFragmentConfigurationChanged(BaseFragment self, Configuration newConfig);

        void onFragmentSaveStateToActivity(BaseFragment self, @NonNull Bundle outStat);
    }

    ///////////////////////////////////////////////////////////////////////////////
    //// titlebar

    public enum TitlebarDividerStyle {
        DEFAULT,
        NO_DIVIDER
    }

    public enum TitlebarSize {
        DEFAULT,
        LARGE
    }

    public enum TitlebarStyle {
        DEFAULT,
        DARK,
        DARK_2
    }

    public enum TitlebarRoomId {
        CENTER(R.id.titlebar_center),
        LEFT_1(R.id.titlebar_left_1),
        LEFT_2(R.id.titlebar_left_2),
        LEFT_3(R.id.titlebar_left_3),
        RIGHT_1(R.id.titlebar_right_1),
        RIGHT_2(R.id.titlebar_right_2),
        RIGHT_3(R.id.titlebar_right_3);

        /**
         * Layout view id of the titlebar slot that this constant maps to.
         */
        public int mViewId;

        TitlebarRoomId(int viewId) {
            mViewId = viewId;
        }
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        protected SimpleViewHolder() {
            super(null);
        }
    }

    /**
     * Same single method as the API-level IWebviewListener in UiApiDef, declared separately here.
     */
    public interface IWebviewListener {
        void onUpdateTitle(String title);
    }

    /**
     * Fragment states in lifecycle order; each predicate below compares ordinals, so it holds for
     * its own state and all later ones, e.g. VIEW_CREATED gives isCreated() true but isResumed()
     * false.
     */
    public enum FragmentStat {
        IDLE,
        ATTACHED,
        CREATED,
        VIEW_CREATED,
        RESUMED;

        public FragmentStat prevStat() {
            // IDLE has ordinal 0 and no predecessor, so calling prevStat on it fails this
            // precondition; otherwise the method steps back one state, e.g. RESUMED gives
            // VIEW_CREATED.
            Preconditions.checkTrueMsg("have no prev stat", this.ordinal() > 0);
            return values()[this.ordinal() - 1];
        }

        public boolean isActivityAttached() {
            return this.ordinal() >= ATTACHED.ordinal();
        }

        public boolean isCreated() {
            return this.ordinal() >= CREATED.ordinal();
        }

        public boolean haveView() {
            return this.ordinal() >= VIEW_CREATED.ordinal();
        }

        public boolean isResumed() {
            return this.ordinal() >= RESUMED.ordinal();
        }
    }

    public enum DlnaDevLabel {
        /**
         * Each device label carries its icon resource; NONE carries -1 instead of a mipmap id, so
         * check for it before using the id as a resource.
         */
        KUMIAO_EXCLUSIVE(R.mipmap.ic_dev_kumiao_exclusive),
        LAST_USE(R.mipmap.ic_dev_lable_lastuse),
        USED(R.mipmap.ic_dev_lable_used),
        RECOMMEND(R.mipmap.ic_dev_lable_recommend),
        NEW(R.mipmap.ic_dev_lable_new),
        NONE(-1);

        public final int mIcResId;

        DlnaDevLabel(int icResId) {
            mIcResId = icResId;
        }
    }

}
