/*
 * Holds the string names used by the H5 bridge. Command names that pages send to native code are
 * built as a prefix plus a name. Notification names, with the key they are sent under, go back
 * from native code to pages. For example getDeviceInfoAction is "common." plus "getDeviceInfo",
 * giving "common.getDeviceInfo".
 */
package com.dalroria.android.TvHelper.wvplugin;

public class H5Action {

    /**
     * The prefixes must stay declared above the names built from them. Static fields are set in
     * textual order, so a prefix moved below would still be null when used and give names like
     * "nullgetDeviceInfo". The fields are not final, and reassigning a prefix later leaves names
     * already built unchanged.
     */
    public static String commonPrefix = "common.";
    public static String appPrefix = "app.";
    public static String moviePrefix = "movie.";
    public static String mtopPrefix = "mtop.";

    //---------------------------------------------------------------------------------------------------
    // 1. 通用命令
    // js -> java
    //---------------------------------------------------------------------------------------------------
    public static String getDeviceInfoAction = commonPrefix + "getDeviceInfo"; // 获取设备信息命令
    public static String closePageAction = commonPrefix + "closePage"; // 关闭页面命令
    public static String getUserInfoAction = commonPrefix + "getUserInfo"; // 获取用户信息
    public static String tryLoginAction = commonPrefix + "tryLogin"; // 登录命令
    public static String appInfoAction = commonPrefix + "appInfo"; // 获取版本信息命令
    public static String getTvSystemInfoAction = commonPrefix + "getTVSystemInfo";//获取TV型号
    public static String openBizTypeAction = commonPrefix + "openBizType";//打开业务类型
    public static String payOrderAction = commonPrefix + "payOrder";//支付
    public static String isLoginAction = commonPrefix + "isLogin";//是否登录
    public static String openNewPageAction = commonPrefix + "openNewPage";//打开一个新页面
    public static String setToolBarButtonsAction = commonPrefix + "setToolBarButtons";//设置工具栏按钮
    public static String notifyUtEventAction = commonPrefix + "notifyUTEvent";//日志上报
    public static String openBillDetailAction = commonPrefix + "openBillDetail";//打开账单详情
    public static String startUseRemoteAccessAction = commonPrefix + "startUseRemoteAccess";//打开远程设置界面
    public static String startScanConnectAction = commonPrefix + "startScanConnect";//打开设备的扫一扫界面
    public static String getNetworkTypeAction = commonPrefix + "getNetworkType";
    public static String getAccountYtidAction = commonPrefix + "getAccountYtid";
    public static String searchDeviceAction = commonPrefix + "searchDevice";
    public static String getDeviceListAction = commonPrefix + "getDeviceList";
    public static String getConnectDeviceAction = commonPrefix + "getConnectDevice";
    public static String connectDeviceAction = commonPrefix + "connectDevice";
    public static String startAsrAction = commonPrefix + "startAsr"; //开启语音识别功能
    public static String stopAsrAction = commonPrefix + "stopAsr";// 取消语音识别功能
    public static String sendEventKeyAction = commonPrefix + "sendEventKey"; // 给电视发送键值事件
    public static String notifyUiAction = commonPrefix + "notifyUiAction"; // runs the page's registered UI actions


    //---------------------------------------------------------------------------------------------------
    // 2. 通用通知
    // java -> js
    //---------------------------------------------------------------------------------------------------
    //callback value key
    public static String notifyKey = "notify";
    //notify value
    public static String loginStateUpdateAction = "common.onLoginStateUpdate";
    /**
     * The notification values are written out in full and not built from commonPrefix, so changing
     * commonPrefix leaves them as they are.
     */
    public static String deviceListChangeAction = "common.onDeviceListChange";
    public static String deviceConnectChangeAction = "commmon.onDeviceConnectChange";


}
