/*
 * Routes UT analytics calls to an implementation class named by a string and built through jOOR
 * reflection. All static methods share one cached provider: whichever call first finds it null
 * creates it, and later calls reuse it. Each method puts creation and the delegated call in a
 * single try that catches any Throwable and logs it under the OneService tag, so nothing
 * propagates to the caller. After a failure, void methods do nothing and the String getters return
 * null.
 */
package com.youku.middlewareservice.provider.youku.analytics;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import java.util.Map;

import org.joor.Reflect;

public class AnalyticsProviderProxy {
        /**
         * Shared by every method here and null until a creation succeeds. A failed creation leaves
         * it null, so each later call to any method tries the reflection again instead of
         * remembering the failure.
         */
        private static YoukuAnalyticsProvider provider;

        /**
         * UT 自定义事件
         */
        public static void utCustomEvent(String pageName,int eventId,String arg1,String arg2,String arg3,Map<String,String> properties){
            try {
              if (provider == null) {
                  // Reflect.on loads the named class, create() calls its no-argument constructor
                  // and get() returns the instance. The assignment casts it to
                  // YoukuAnalyticsProvider, so a class without that interface throws here, inside
                  // the try, and the field stays null.
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl").create().get();
              }
                // Reached only with a non-null provider; an exception from the implementation
                // itself lands in the same catch as a failed creation.
                provider.utCustomEvent(pageName,eventId,arg1,arg2,arg3,properties);
            } catch (Throwable throwable) {
                // The same message is logged whether loading or the delegated call threw; the
                // appended throwable text is what tells the two apart.
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl  Throwable: " + throwable.toString());
            }
        }

        /**
         * UT 采样自定义事件
         */
        public static void utSamplingCustomEvent(String pageName,int eventId,String arg1,String arg2,String arg3,Map<String,String> properties){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl").create().get();
              }
                // Same lazy creation and catch as utCustomEvent; only the delegated method
                // differs, so whatever sampling applies happens in the implementation.
                provider.utSamplingCustomEvent(pageName,eventId,arg1,arg2,arg3,properties);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl  Throwable: " + throwable.toString());
            }
        }

        /**
         * UT 开始会话
         */
        public static void  startSessionForUt(Activity activity,String pageName,String spm,Map<String, String> properties){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl").create().get();
              }
                // The Activity and properties map are passed through unchanged; on failure no
                // session call reaches the implementation and the caller isn't told.
                provider.startSessionForUt(activity,pageName,spm,properties);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl  Throwable: " + throwable.toString());
            }
        }

        /**
         * UT 自定义控件事件
         */
        public static void  utControlClick(String pageName,String controlName,Map<String,String> properties){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl").create().get();
              }
                // Same pattern; a failed click report is logged and otherwise dropped.
                provider.utControlClick(pageName,controlName,properties);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl  Throwable: " + throwable.toString());
            }
        }

        /**
         * UT 忽略页面节点
         */
        public static void ignorePage(Object page){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl").create().get();
              }
                // page is typed Object, so the proxy accepts any value, including null, and leaves
                // its interpretation to the implementation.
                provider.ignorePage(page);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl  Throwable: " + throwable.toString());
            }
        }

        /**
         * UT 页面出现（不跳过）
         */
        public static void pageAppearDonotSkip(Object page){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl").create().get();
              }
                // Same Object parameter and swallow-on-failure behaviour as ignorePage.
                provider.pageAppearDonotSkip(page);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl  Throwable: " + throwable.toString());
            }
        }

        /**
         * UT 页面消失
         */
        public static void pageDisAppear(Object page){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl").create().get();
              }
                provider.pageDisAppear(page);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl  Throwable: " + throwable.toString());
            }
        }

        /**
         * 设置子控件上报SPM数据
         */
        public static void setTrackerTagParam(View view,Map<String, String> params,String pageName){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl").create().get();
              }
                // Arguments go through in the order view, params, pageName, matching the
                // implementation's method.
                provider.setTrackerTagParam(view,params,pageName);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl  Throwable: " + throwable.toString());
            }
        }

        /**
         * 获取页面SPM_URL
         */
        public static String getDefaultTrackerPageSpmUrl(Activity activity){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl").create().get();
              }
                // Returns the implementation's value directly. null comes back both when loading
                // or the call fails and when the implementation itself returns null, and callers
                // can't tell these cases apart.
                return provider.getDefaultTrackerPageSpmUrl(activity);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl  Throwable: " + throwable.toString());
            }
            // Reached only after a caught Throwable, because the try returns on success.
            return null;
        }

        /**
         * 获取页面SPM_PRE
         */
        public static String getDefaultTrackerPageSpmPre(Activity activity){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl").create().get();
              }
                // Same null-on-failure contract as getDefaultTrackerPageSpmUrl.
                return provider.getDefaultTrackerPageSpmPre(activity);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl  Throwable: " + throwable.toString());
            }
            return null;
        }

        /**
         * 获取页面SCM_PRE
         */
        public static String getDefaultTrackerPageScmPre(Activity activity){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl").create().get();
              }
                // Same null-on-failure contract as the two SPM getters.
                return provider.getDefaultTrackerPageScmPre(activity);
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.youku.analytics.YoukuAnalyticsProviderImpl  Throwable: " + throwable.toString());
            }
            return null;
        }
}
