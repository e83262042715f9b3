/*
 * Exposes four designated-mode queries as static methods that forward to a DesignateModeProvider
 * implementation loaded by class name through jOOR. The first call that finds the shared provider
 * field null creates the instance, and later calls reuse it. Any Throwable from loading or from
 * the delegated call is caught and logged, and the method then returns 0 or false instead of
 * failing.
 */
package com.youku.middlewareservice.provider.youku.designatemode;

import android.content.Context;
import android.util.Log;

import org.joor.Reflect;

public class DesignateModeProviderProxy {
        /**
         * Shared by all four methods and null until creation succeeds; a failed creation is not
         * remembered, so the next call retries the reflection.
         */
        private static DesignateModeProvider provider;

        /**
         * @return 模式标识
         */
        public static int getMode(Context context){
            try {
              if (provider == null) {
                  // Creates the implementation with its no-argument constructor. If the class
                  // doesn't implement DesignateModeProvider, the cast on assignment throws inside
                  // the try and is logged.
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.designatemode.DesignateModeProviderImpl").create().get();
              }
                return provider.getMode(context);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.designatemode.DesignateModeProviderImpl  Throwable: " + throwable.toString());
            }
            // Fallback after a failure. 0 comes back whether or not it matches a real mode id, so
            // callers can't tell it from a successful result of 0.
            return 0;
        }

        /**
         * 是否是青少年模式
         */
        public static boolean isAdolescentMode(Context context){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.designatemode.DesignateModeProviderImpl").create().get();
              }
                return provider.isAdolescentMode(context);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.designatemode.DesignateModeProviderImpl  Throwable: " + throwable.toString());
            }
            // A failure reads as not being in adolescent mode.
            return false;
        }

        /**
         * 是否是老年模式
         */
        public static boolean isElderMode(Context context){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.designatemode.DesignateModeProviderImpl").create().get();
              }
                return provider.isElderMode(context);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.designatemode.DesignateModeProviderImpl  Throwable: " + throwable.toString());
            }
            return false;
        }

        /**
         * 是否是围观模式
         */
        public static boolean isBrowseMode(Context context){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.designatemode.DesignateModeProviderImpl").create().get();
              }
                return provider.isBrowseMode(context);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.designatemode.DesignateModeProviderImpl  Throwable: " + throwable.toString());
            }
            return false;
        }
}
