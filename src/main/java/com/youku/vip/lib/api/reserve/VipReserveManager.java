package com.youku.vip.lib.api.reserve;

/**
 * 定义 VIP 预约相关接口
 */
public class VipReserveManager {

    /**
     * 预约结果监听
     */
    public interface VipReserveListener {
        /**
         * @param reserved true:已预约/false:未预约
         */
        void onReserved(boolean reserved);
    }

    /**
     * 预约状态变化和删除等
     */
    public interface VipDeleteReserveListener {
        //预约状态变化
        int STATE_CHANGE = 0;
        //数据变化
        int DATA_CHANGE = 1;
        /**
         * The values 2 and 3 report the outcome of a delete. All four constants are the distinct
         * ints 0 to 3 that are passed as operateType.
         */
        int DELETE_SUCCESS = 2;
        int DELETE_FAIL = 3;

        /**
         * 回调
         *
         * @param operateType 0:预约状态变化 1:数据变化 2:删除成功 3:删除失败
         */
        void onChanged(int operateType);
    }

    /**
     * 预约数据变更监听
     */
    public interface VipReserveDataChangeListener {
        /**
         * This takes no arguments, so the listener has to fetch the changed reservation data
         * itself.
         */
        void onDataChanged();
    }
}
