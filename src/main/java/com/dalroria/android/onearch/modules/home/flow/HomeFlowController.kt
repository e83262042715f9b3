/*
 * Drives the home page's startup sequence as a chain of steps. Each show method either displays
 * its UI and calls finishStep from that UI's completion callback, or calls finishStep at once when
 * the step is skipped. finishStep records the step and dispatches to the next show method, giving
 * the order privacy dialog, boot video, launch operation, fill-birth dialog, then data listener
 * setup and reload. stepDataLoad is reached only when a caller passes it to finishStep, and it
 * starts the popup queue and the parent message fetch. Subclasses may override showLaunchOperation
 * and showBirthDialog to change those two steps.
 */
package com.dalroria.android.onearch.modules.home.flow

import android.view.View
import android.view.ViewGroup
import com.yc.foundation.util.Logger2
import com.yc.sdk.util.UtUtils
import com.dalroria.android.PrivacyHelp
import com.dalroria.android.R
import com.dalroria.android.dialog.child_fill_birth_and_choose_mode.ChildFillBirthAndChooseModeDialog
import com.dalroria.android.home.HomeSteps
import com.dalroria.android.home.bootvideo.BootVideoUtil
import com.dalroria.android.home.launchoperation.LaunchOperationUtil
import com.dalroria.android.home.load.HomeDataCenter
import com.dalroria.android.init.InitMonitorFacade
import com.dalroria.android.init.base.AppInitializer
import com.dalroria.android.onearch.base.util.NodeJsonHelper
import com.dalroria.android.onearch.modules.home.HomePageActivity
import com.dalroria.android.parent.manager.ParentMessageManager
import com.dalroria.android.utils.ChildSettingsStore
import com.yc.sdk.widget.dialog.util.DialogDisplay

/**
 * 首页启动步骤编排器
 *
 * 流程：
 * 1. stepDidPrivacyDialog - 隐私协议弹窗
 * 2. stepDidShowBootVideo - 开机视频
 * 3. stepDidLaunchOperation - 启动运营位
 * 4. stepDidShowFillBirthDialog - 填写生日弹窗，随后加载数据
 * 5. stepDataLoad - 弹窗队列
 */
open class HomeFlowController(val activity: HomePageActivity) {

    /**
     * Last step passed to finishStep, written before dispatch so it already names that step while
     * the next step runs.
     */
    private var currentStep: Int? = null

    /**
     * Entry point of the chain; only the privacy branch of it is started here, and every later
     * step is reached through finishStep.
     */
    fun startFlow() {
        Logger2.debug(TAG, "startFlow")
        if (PrivacyHelp.shouldShowPrivacy()) {
            finishStep(HomeSteps.stepDidPrivacyDialog)
        } else {
            Logger2.debug(TAG, "startFlow showDialog")
            // The dialog callback marks data for reload, advances the chain, runs the deferred app
            // init and sends the privacy exposure and click events.
            PrivacyHelp.showPrivacyDialog(activity) {
                activity.needReloadData = true
                finishStep(HomeSteps.stepDidPrivacyDialog)
                AppInitializer.getInstance().runDeferredInit()
                UtUtils.sendExposure("page_xkid_privacy", "showcontent", "a2h19.page_xkid_privacy.agree.yes")
                UtUtils.sendExposure("page_xkid_privacy", "showcontent", "a2h19.page_xkid_privacy.agree.no")
                UtUtils.sendExposure("page_xkid_privacy", "showcontent", "a2h19.page_xkid_privacy.agree.close")
                UtUtils.sendClick("page_xkid_privacy", "click", "a2h19.page_xkid_privacy.agree.yes")
            }
            // Reported to the init timer right after the dialog is shown, not from its callback.
            AppInitializer.getInstance().getInitTimer().onDialogShown()
        }
    }

    protected open fun showLaunchOperation() {
        // A non-null saved state means the activity is being recreated, so the launch operation is
        // skipped and the chain goes on.
        if (activity.savedInstanceState != null) {
            finishStep(HomeSteps.stepDidLaunchOperation, "tryShowAd")
        } else {
            // The launch operation shows only while BootVideoUtil.completed is false; otherwise
            // the step finishes at once.
            if (!BootVideoUtil.completed) {
                LaunchOperationUtil.showLaunchOperation(
                    activity.findViewById(android.R.id.content) as ViewGroup?,
                    activity
                ) {
                    finishStep(HomeSteps.stepDidLaunchOperation, "tryShowAd")
                }
            } else {
                finishStep(HomeSteps.stepDidLaunchOperation, "tryShowAd")
            }
        }
    }

    private fun showBootVideo() {
        // Same recreation check as showLaunchOperation; the boot video's callback advances to the
        // launch operation step.
        if (activity.savedInstanceState != null) {
            finishStep(HomeSteps.stepDidShowBootVideo, "tryShowBootVideo")
        } else {
            BootVideoUtil.showBootVideo(
                activity.findViewById(android.R.id.content) as ViewGroup?,
                activity
            ) {
                finishStep(HomeSteps.stepDidShowBootVideo, "tryShowBootVideo")
            }
        }
    }

    protected open fun showBirthDialog() {
        // The first-open flag is cleared before the dialog is shown, not when it is closed.
        if (ChildSettingsStore.isFirstOpen()) {
            ChildSettingsStore.setFirstOpen(false)
            DialogDisplay.showImmersive(
                ChildFillBirthAndChooseModeDialog(activity) {
                    finishStep(HomeSteps.stepDidShowFillBirthDialog)
                }, activity
            )
            AppInitializer.getInstance().getInitTimer().onDialogShown()
        } else {
            finishStep(HomeSteps.stepDidShowFillBirthDialog)
        }
    }

    /**
     * Records and dispatches synchronously, so the next step's show method runs inside this call
     * on the caller's thread; msg only adds to the log line.
     */
    fun finishStep(step: Int, msg: String = "") {
        Logger2.debug(TAG, "finishStep: $step ${HomeSteps.stepName(step)} $msg")
        currentStep = step
        dispatchStep(step)
    }

    /**
     * Maps a finished step to the next action; a step value with no branch does nothing, which
     * ends the chain.
     */
    private fun dispatchStep(step: Int) {
        when (step) {
            HomeSteps.stepDidPrivacyDialog -> {
                showBootVideo()
            }
            HomeSteps.stepDidShowBootVideo -> {
                showLaunchOperation()
            }
            HomeSteps.stepDidLaunchOperation -> {
                showBirthDialog()
            }
            HomeSteps.stepDidShowFillBirthDialog -> {
                // The listener is registered before reloadData so the reload's result reaches
                // loadData. When remote is true, first-load timing is recorded.
                HomeDataCenter.getInstance().setListener { remote, homeData ->
                    if (remote) {
                        AppInitializer.getInstance().getInitTimer().updateChildDuration()
                        InitMonitorFacade.recordAndLogTimed("home_data_callback first")
                    }
                    val nodeDTO = NodeJsonHelper.getNodeData(homeData, activity.msCode)
                    activity.loadData(nodeDTO)
                }

                // needReloadData is set here only by the privacy dialog callback; clearing it
                // after the reload keeps a later dispatch of this step from reloading again.
                if (activity.needReloadData) {
                    activity.reloadData()
                    activity.needReloadData = false
                }

                // Once this step is reached, any boot video root view still attached to the
                // content view is removed.
                val viewGroup = activity.findViewById(android.R.id.content) as ViewGroup?
                if (viewGroup != null) {
                    val bootVideoRootLayoutView = viewGroup.findViewById<View>(R.id.home_boot_video_root_layout)
                    if (bootVideoRootLayoutView != null) {
                        viewGroup.removeView(bootVideoRootLayoutView)
                    }
                }
            }
            HomeSteps.stepDataLoad -> {
                // runOnUiThread runs the block at once when already on the UI thread, else posts
                // it; the started check avoids a second start when this step is dispatched again.
                activity.runOnUiThread {
                    val manager = activity.popManagerWrapper.getPopupManager()
                    if (manager != null && !manager.started) {
                        val m = activity.popManagerWrapper.getPopupManager()
                        m?.start()
                    }
                }
                // The fetch starts right after the popup block is queued, without waiting for it
                // to run.
                ParentMessageManager.getInstance().fetchParentMsg()
            }
        }
    }

    companion object {
        private val TAG = HomeFlowController::class.java.name
    }
}
