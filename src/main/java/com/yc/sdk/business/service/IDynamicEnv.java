package com.yc.sdk.business.service;

/**
 * Brief description of this class：
 * 动态so环境相关的接口
 */
public interface IDynamicEnv {

    /**
     * 判断当前so是否所有Tpatch都PatpUpdated了，并且可以直接3C安全的使用;
     * <p>
     * 这个判断只单纯做so，tpatch是否3CReady，然后so是否实例化这两个功能
     * 跟业务要不要动态so没有关系，请做好业务层逻辑
     *
     * @param soNames
     * @return
     */
    boolean soGroupReady(String[] soNames);

    /**
     * 判断当前so是否可以直接3CLoad，并且可以直接3C安全的使用;
     * <p>
     * 这个判断只单纯做so，tpatch是否3CReady，然后so是否实例化这两个功能
     * 跟业务要不要动态so没有关系，请做好业务层逻辑
     *
     * @param soName
     * @return
     */
    @Deprecated
    boolean soReady(String[] soName);

    /**
     * 注册so ready监听
     *
     * @param soName   listener的标识，用来定位准备就绪的so
     * @param listener
     */
    void registerListener(String soName, IDynamicEnv.SoReadyListener listener);

    /**
     * Called once the so registered under its soName key is ready.
     */
    interface SoReadyListener {
        /**
         * Use registerListener with the same soName that the readiness check uses.
         */
        void onSoReadyCallback();
    }

    /**
     * 因为动态so这个时机，无障碍已经完成初始化，所以talkback需要传给动态so。
     * 这个方法主要是dsl调用
     * @return
     */
    public boolean isTalkBackOpen();
}
