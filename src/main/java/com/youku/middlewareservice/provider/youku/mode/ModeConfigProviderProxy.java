/*
 * Forwards a Context and a span to a ModeConfigProvider that is created by reflection on first use
 * and cached in a static field, and returns whatever span it computes; failures are logged, not
 * thrown.
 */
package com.youku.middlewareservice.provider.youku.mode;

import android.content.Context;
import android.util.Log;

import org.joor.Reflect;

public class ModeConfigProviderProxy {
        private static ModeConfigProvider provider;

        /**
         * 获取当前模式下的列数
         */
        public static int getSpan(Context context,int span){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.mode.ModeConfigProviderImpl").create().get();
              }
                return provider.getSpan(context,span);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.mode.ModeConfigProviderImpl  Throwable: " + throwable.toString());
            }
            // After a failure the caller gets 0, not the span it passed in; for example,
            // getSpan(ctx, 2) returns 0 when loading fails.
            return 0;
        }
}
