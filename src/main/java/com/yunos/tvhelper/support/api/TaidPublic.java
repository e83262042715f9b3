package com.yunos.tvhelper.support.api;

import android.support.annotation.NonNull;

public class TaidPublic {
    public static interface ITaidListener {
        void onTaidReady();
    }

    /**
     * Phone identity. getTaid is declared non-null; check isTaidAvailable or wait for onTaidReady
     * first.
     */
    public static interface ITaid {
        /**
         * 获得当前手机的 Taid
         * @return 当前手机的 Taid
         */
        @NonNull
        String getTaid();

        /**
         * 判断 Taid 是否已准备好
         * @return Taid 是否可用
         */
        boolean isTaidAvailable();

        /**
         * 注册 Taid 就绪的回调
         */
        void registerListener(ITaidListener listener);

        /**
         * Counterpart of registerListener.
         */
        void unregisterListener(ITaidListener listener);
    }
}
