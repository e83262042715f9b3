package com.youku.middlewareservice.provider.push.guide;

/**
 * 消息通知开启引导服务
 */
public interface YKPushGuideProvider {

    /**
     * 是否获取到消息通知权限
     *
     * @return true：已经获取权限
     */
    public Boolean hasPushPermission();

    /**
     * 是否获取到消息通知权限
     *
     * @param callBack 请求结果回调
     */
    public void hasPushPermission(YKPushGuideBusinessType.YKPrivateMsgPushPermissionCallBack callBack);

    /**
     * 是否获取到消息通知权限
     *
     * @param type 业务类型
     * @return true：已经获取权限
     */
    public Boolean hasPushPermissionWithType(String type);

    /**
     * 是否获取到消息通知权限
     *
     * @param type     业务类型
     * @param callBack 请求结果回调
     */
    public void hasPushPermissionWithType(String type, YKPushGuideBusinessType.YKPrivateMsgPushPermissionCallBack callBack);

    /**
     * 显示开启消息通知引导弹窗
     *
     * @param source 业务方业务具体唯一值
     */
    public void showPushPermissionGuideWithSource(String source);


    /**
     * 显示开启消息通知引导弹窗
     *
     * @param type   业务类型
     * @param source 业务方业务具体唯一值
     */
    public void showPushPermissionGuideWithSourceAndType(String type, String source);

}
