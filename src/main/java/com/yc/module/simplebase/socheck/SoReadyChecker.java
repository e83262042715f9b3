/*
 * Checks whether the native library groups a feature needs are downloaded and loaded, and blocks
 * the caller's activity with a dialog until they are. The constructor chooses which groups to
 * watch: video edit always, AX engine only outside the slim app, and AI kit only when isXXYK holds
 * outside the slim app. checkSoReady stores the callback and returns true at once when isSoReady
 * passes; otherwise it shows the dialog and registers one status listener per watched group. Each
 * listener re-runs the full isSoReady check and, on success, closes the dialog and calls
 * onSoReady. release drops the dialog and the callback.
 */
package com.yc.module.simplebase.socheck;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.youku.arch.solid.SoGroupManager;
import com.youku.arch.solid.Status;
import com.youku.arch.solid.lifecycle.OnSoGroupStatusChangeListener;
import com.youku.arch.solid.lifecycle.LifecycleInfo;
import com.youku.arch.solid.lifecycle.SolidResponse;
import com.youku.editmedia.jni.CommonJni;

public class SoReadyChecker {
    private static transient IpChange $ipChange;
    // 是否是小应用
    private boolean usedForSlimApp;
    // AI引擎的守候组信息
    private LifecycleInfo aiKitSoGroup;
    // AX 引擎守候组信息
    private LifecycleInfo axEngineSoGroup;
    // 视频编辑组守候组信息
    private LifecycleInfo videoEditSoGroup;
    // SO未就绪提示Dialog
    private ChildBaseDialog confirmDialog = null;
    // SO加载完成回调
    private SoLoadCallBack soLoadCallBack;

    /**
     * 初始化守候组
     */
    public SoReadyChecker() {
        // The other two groups stay null when not needed, and a null group is skipped both by the
        // readiness checks and when listeners are registered.
        videoEditSoGroup = new LifecycleInfo();
        videoEditSoGroup.name = "VideoEdit";

        usedForSlimApp = SdkServiceLocator.usedForSlimApp();
        if (!usedForSlimApp) {
            axEngineSoGroup = new LifecycleInfo();
            axEngineSoGroup.name = "AX3DEngineSDK";
        }
        if (SdkServiceLocator.isXXYK() && !usedForSlimApp) {
            aiKitSoGroup = new LifecycleInfo();
            aiKitSoGroup.name = "AIKitSo";
        }
    }

    /**
     * 获取AI引擎SO是否下载成功
     *
     * @return true Ai 引擎下载成功，false 未成功
     */
    public boolean isAiKitSoReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28549")) {
            return ((Boolean) ipChange.ipc$dispatch("28549", new Object[]{this})).booleanValue();
        }
        // Outside XXYK, or with no AI kit group, this counts as ready; otherwise only DOWNLOADED
        // counts, so a null status, UN_KNOW or any other status gives false.
        if (!SdkServiceLocator.isXXYK() || this.aiKitSoGroup == null) {
            return true;
        }
        Status status = SoGroupManager.getSoGroupStatus(this.aiKitSoGroup);
        return status != null && status != Status.UN_KNOW && status == Status.DOWNLOADED;
    }

    /**
     * 判断so状态
     *
     * @return true 已就绪可以继续功能, false 需要下载so
     */
    public boolean checkSoReady(final Activity activity, SoLoadCallBack loadCallBack) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28553")) {
            return ((Boolean) ipChange.ipc$dispatch("28553", new Object[]{this, activity, loadCallBack})).booleanValue();
        }
        // Stored before the readiness check so the listeners registered below can report to it; a
        // later call replaces it.
        soLoadCallBack = loadCallBack;
        if (isSoReady()) {
            return true;
        }
        // Both confirm and close dismiss the dialog and finish the activity, so the user cannot go
        // on without the libraries; the dialog is made non-cancelable right after it is shown.
        confirmDialog = DialogBuilder.create(activity).setContentTextRes(R.string.child_dub_not_ready_tips).setTitleText(activity.getString(R.string.child_confirm)).
                setTitle(activity.getString(R.string.child_dub_not_ready_title)).setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfirm(Dialog dialog) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "28538")) {
                    ipChange2.ipc$dispatch("28538", new Object[]{this, dialog});
                    return;
                }
                dialog.dismiss();
                activity.finish();
            }

            @Override
            public void onClose(Dialog dialog) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "28537")) {
                    ipChange2.ipc$dispatch("28537", new Object[]{this, dialog});
                    return;
                }
                super.onClose(dialog);
                dialog.dismiss();
                activity.finish();
            }
        }).show();
        confirmDialog.setCancelable(false);
        // Each watched group gets its own listener, but every listener checks all groups through
        // isSoReady, so the dialog closes only once every required group is ready and loaded.
        SoGroupManager.registerStatusListener(this.videoEditSoGroup, new OnSoGroupStatusChangeListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onResponse(SolidResponse solidResponse) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "28542")) {
                    ipChange2.ipc$dispatch("28542", new Object[]{this, solidResponse});
                    return;
                }
                if (SoReadyChecker.this.isSoReady()) {
                    if (SoReadyChecker.this.confirmDialog != null && SoReadyChecker.this.confirmDialog.isShowing()) {
                        SoReadyChecker.this.confirmDialog.dismiss();
                    }
                    if (SoReadyChecker.this.soLoadCallBack != null) {
                        SoReadyChecker.this.soLoadCallBack.onSoReady();
                    }
                }
            }
        });
        if (this.axEngineSoGroup != null) {
            SoGroupManager.registerStatusListener(this.axEngineSoGroup, new OnSoGroupStatusChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onResponse(SolidResponse solidResponse) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "28545")) {
                        ipChange2.ipc$dispatch("28545", new Object[]{this, solidResponse});
                        return;
                    }
                    if (SoReadyChecker.this.isSoReady()) {
                        if (SoReadyChecker.this.confirmDialog != null && SoReadyChecker.this.confirmDialog.isShowing()) {
                            SoReadyChecker.this.confirmDialog.dismiss();
                        }
                        if (SoReadyChecker.this.soLoadCallBack != null) {
                            SoReadyChecker.this.soLoadCallBack.onSoReady();
                        }
                    }
                }
            });
        }
        if (this.aiKitSoGroup != null) {
            SoGroupManager.registerStatusListener(this.aiKitSoGroup, new OnSoGroupStatusChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onResponse(SolidResponse solidResponse) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "28547")) {
                        ipChange2.ipc$dispatch("28547", new Object[]{this, solidResponse});
                        return;
                    }
                    if (SoReadyChecker.this.isSoReady()) {
                        if (SoReadyChecker.this.confirmDialog != null && SoReadyChecker.this.confirmDialog.isShowing()) {
                            SoReadyChecker.this.confirmDialog.dismiss();
                        }
                        if (SoReadyChecker.this.soLoadCallBack != null) {
                            SoReadyChecker.this.soLoadCallBack.onSoReady();
                        }
                    }
                }
            });
            // Both paths return false, so the caller has to wait for onSoReady instead of going
            // on.
            return false;
        }
        return false;
    }

    public void release(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28554")) {
            ipChange.ipc$dispatch("28554", new Object[]{this, activity});
            return;
        }
        // The dialog is cleared only while it is still showing; clearing the callback stops later
        // status responses from reaching the old callback.
        if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
            this.confirmDialog.dismiss();
            this.confirmDialog = null;
        }
        this.soLoadCallBack = null;
    }

    /**
     * Slim-app path that loads two native libraries by name; any Throwable, such as a missing
     * library, is logged and turned into false instead of being thrown on.
     */
    private boolean loadSlimSo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28551")) {
            return ((Boolean) ipChange.ipc$dispatch("28551", new Object[]{this})).booleanValue();
        }
        try {
            System.loadLibrary("audioprocess");
            System.loadLibrary("codec");
            return true;
        } catch (Throwable th) {
            Log.e("initSlimSo", Log.getStackTraceString(th));
            return false;
        }
    }

    /**
     * 判断SO是否下载完成
     *
     * @return True So下载完成，False:有SO未下载成功
     */
    private boolean isSoReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28552")) {
            return ((Boolean) ipChange.ipc$dispatch("28552", new Object[]{this})).booleanValue();
        }

        // AI引擎SO是否准备完成
        if (!this.isAiKitSoReady()) {
            return false;
        }

        // A null or UN_KNOW status skips the download checks and goes straight to loading: the
        // slim loader when there is no AX group, CommonJni.loadLibraries otherwise. This check
        // therefore also loads the libraries.
        final Status status = SoGroupManager.getSoGroupStatus(this.videoEditSoGroup);
        if (status == null || status == Status.UN_KNOW) {
            return this.axEngineSoGroup == null ? loadSlimSo() : CommonJni.loadLibraries();
        }

        // Any known status other than DOWNLOADED means the download is still pending, so the
        // caller keeps waiting for a listener response.
        if (status != Status.DOWNLOADED) {
            Log.e("DubSoReadyChecker", "so group" + this.videoEditSoGroup.name + " is not downloaded");
            return false;
        }

        // In the slim app there is no AX group to check, so a downloaded video edit group is
        // enough to try loading.
        if (this.axEngineSoGroup == null) {
            return loadSlimSo();
        }

        // Example: outside the slim app, with video edit DOWNLOADED but the AX group in any other
        // status, this returns false and no loading is attempted.
        Status axEngineSoGroupStatus = SoGroupManager.getSoGroupStatus(this.axEngineSoGroup);
        if (axEngineSoGroupStatus != Status.DOWNLOADED) {
            Log.e("DubSoReadyChecker", "so group" + this.axEngineSoGroup.name + " is not downloaded");
            return false;
        }

        // Readiness includes the load itself, so a failed load reports not ready even when every
        // group is downloaded.
        return CommonJni.loadLibraries();
    }

    /**
     * SO加载接口
     */
    public interface SoLoadCallBack {
        /**
         * Called from a group status listener once isSoReady passes, after the dialog has been
         * closed.
         */
        void onSoReady();
    }
}
