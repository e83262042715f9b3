/*
 * Answers whether elder mode is on by delegating to a mode provider built by reflection on first
 * use and kept in a static field; unlike DesignateModeProviderProxy, no Context is passed.
 */
package com.youku.middlewareservice.provider.youku.mode;

import android.util.Log;

import org.joor.Reflect;

public class ElderModeProviderProxy {
        private static ElderModeProvider provider;

        /**
         * 是否是老年模式
         */
        public static boolean isElderMode(){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.mode.ElderModeProviderImpl").create().get();
              }
                return provider.isElderMode();
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.mode.ElderModeProviderImpl  Throwable: " + throwable.toString());
            }
            // Any failure while loading or calling reads as elder mode being off.
            return false;
        }
}
