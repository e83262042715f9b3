/*
 * Numbers the home screen's startup steps as consecutive ints in declaration order, from 0 for
 * init to 8 for the fill-birth dialog. stepName maps a number back to a readable name.
 */
package com.dalroria.android.home;

/**
 * 主要是处理进入后执行的流程步骤
 */
public class HomeSteps {
    /**
     * The values are non-final statics, each computed at class initialisation from the one before
     * it, so reordering the declarations changes every later number.
     */
    public static int stepInit = 0;
    // dialog 隐私声明
    public static int stepDidPrivacyDialog = stepInit + 1;
    // 引导页
    public static int stepDidGuideActivity = stepDidPrivacyDialog + 1;
    // 权限设置
    public static int stepDidPermission = stepDidGuideActivity + 1;

    // 数据加载
    public static int stepDataLoad = stepDidPermission + 1;

    public static int stepPending = stepDataLoad + 1;

    // 加载运营弹窗
    public static int stepDidLaunchOperation = stepPending + 1;

    // 展示启动视频
    public static int stepDidShowBootVideo = stepDidLaunchOperation + 1;
    //填写生日，选择使用模式的弹框
    public static int stepDidShowFillBirthDialog = stepDidShowBootVideo +1;


    /**
     * Compares the argument against each constant in turn; for example, stepName(4) returns
     * "STEP_DATA_LOAD". stepPending (5) has no branch, so it returns an empty string, as does any
     * unknown number.
     */
    public static String stepName(int step) {
        if (step == stepInit) {
            return "STEP_INIT";
        }
        if (step == stepDidPrivacyDialog) {
            return "STEP_DID_PRIVACY_DIALOG";
        }
        if (step == stepDidGuideActivity) {
            return "STEP_DID_GUIDE_ACTIVITY";
        }
        if (step == stepDidPermission) {
            return "STEP_DID_PERMISSION";
        }
        if (step == stepDataLoad) {
            return "STEP_DATA_LOAD";
        }
        if (step == stepDidLaunchOperation) {
            return "STEP_DID_LAUNCHOPERATION";
        }
        if (step == stepDidShowBootVideo) {
            return "STEP_DID_SHOW_BOOT_VIDEO";
        }
        if (step == stepDidShowFillBirthDialog) {
            return "STEP_DID_SHOW_FILL_BIRTH_AND_CHOOSE_MODE_DIALOG";
        }
        return "";
    }
}
