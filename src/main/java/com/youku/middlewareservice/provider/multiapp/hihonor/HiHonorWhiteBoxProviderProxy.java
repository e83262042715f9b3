/*
 * Answers four Honor device checks through one HiHonorWhiteBoxProviderImpl instance loaded by
 * class name. Each public method follows the same steps: load the instance into the shared field
 * if it is still null, ask it, and on any Throwable log it and answer false.
 */
package com.youku.middlewareservice.provider.multiapp.hihonor;

import android.util.Log;

import org.joor.Reflect;

/**
 * Loads HiHonorWhiteBoxProviderImpl by name on first use and retries while that fails. Errors are
 * logged and swallowed; every check then answers false.
 */
public class HiHonorWhiteBoxProviderProxy {
        /**
         * Shared by all four checks and null until a load succeeds, so a failed load is retried on
         * the next call of any of them.
         */
        private static HiHonorWhiteBoxProvider provider;

        public static boolean isHonorWhiteBox(){
            try {
              if (provider == null) {
                  // create() calls the no-arg constructor and get() casts the result to
                  // HiHonorWhiteBoxProvider, so a class that does not implement it throws here and
                  // is caught below.
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.multiapp.hihonor.HiHonorWhiteBoxProviderImpl").create().get();
              }
                return provider.isHonorWhiteBox();
            } catch (Throwable throwable) {
                // The catch covers both loading and the query, so the same log line appears when
                // the implementation itself throws.
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.multiapp.hihonor.HiHonorWhiteBoxProviderImpl  Throwable: " + throwable.toString());
            }
            // A failure cannot be told apart from a genuine false answer.
            return false;
        }

        public static boolean isHonorWhiteBoxPreinstall(){
            try {
              // Same lazy load as isHonorWhiteBox; whichever check runs first builds the instance
              // for the rest.
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.multiapp.hihonor.HiHonorWhiteBoxProviderImpl").create().get();
              }
                return provider.isHonorWhiteBoxPreinstall();
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.multiapp.hihonor.HiHonorWhiteBoxProviderImpl  Throwable: " + throwable.toString());
            }
            return false;
        }

        public static boolean isHonorShopDevice(){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.multiapp.hihonor.HiHonorWhiteBoxProviderImpl").create().get();
              }
                return provider.isHonorShopDevice();
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.multiapp.hihonor.HiHonorWhiteBoxProviderImpl  Throwable: " + throwable.toString());
            }
            return false;
        }

        public static boolean isHonorPadDevice(){
            try {
              if (provider == null) {
                  provider = Reflect.on("com.youku.middlewareservice_impl.provider.multiapp.hihonor.HiHonorWhiteBoxProviderImpl").create().get();
              }
                return provider.isHonorPadDevice();
            } catch (Throwable throwable) {
                Log.e("OneService", "Create AutoProxyClass instance error, implClassName: com.youku.middlewareservice_impl.provider.multiapp.hihonor.HiHonorWhiteBoxProviderImpl  Throwable: " + throwable.toString());
            }
            return false;
        }
}
