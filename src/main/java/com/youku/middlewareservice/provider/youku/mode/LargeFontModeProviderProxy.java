/*
 * Three static large-font queries, the font scale and two on/off checks, each delegate to one
 * LargeFontModeProvider instance that the first caller creates by reflection and all later calls
 * share. Creation and delegation sit in one try per method, so a failure is logged under the
 * OneService tag and the method returns its fallback.
 */
package com.youku.middlewareservice.provider.youku.mode;

import android.util.Log;

import org.joor.Reflect;

public class LargeFontModeProviderProxy {
        /**
         * Stays null while creation keeps failing, so every call retries the reflective lookup
         * until one succeeds.
         */
        private static LargeFontModeProvider provider;

        public static float getFontScale(){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.mode.LargeFontModeProviderImpl").create().get();
              }
                return provider.getFontScale();
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.mode.LargeFontModeProviderImpl  Throwable: " + throwable.toString());
            }
            // The fallback scale is 0.0f, so a caller that multiplies a text size by the result
            // gets 0 after a failure; for example, 14f times 0.0f is 0f.
            return 0.0f;
        }

        public static boolean isLargeMode(){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.mode.LargeFontModeProviderImpl").create().get();
              }
                return provider.isLargeMode();
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.mode.LargeFontModeProviderImpl  Throwable: " + throwable.toString());
            }
            // A failure reads as large mode being off.
            return false;
        }

        public static boolean isNeedChangeLayout(){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.mode.LargeFontModeProviderImpl").create().get();
              }
                return provider.isNeedChangeLayout();
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.mode.LargeFontModeProviderImpl  Throwable: " + throwable.toString());
            }
            // A failure reads as no layout change being needed.
            return false;
        }
}
