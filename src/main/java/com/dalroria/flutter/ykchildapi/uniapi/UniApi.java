/*
 * Process-wide holder for the UniApi configuration. A lazily created singleton accepts one
 * UniApiConfig, usually made with Builder, and fills in a DefaultHttpAdapter when none is set.
 * init must run before getConfig returns anything but null. Later init calls are ignored, so the
 * first config stays for the life of the process.
 */
package com.dalroria.flutter.ykchildapi.uniapi;

import android.content.Context;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.flutter.ykchildapi.uniapi.logger.ILogger;
import com.dalroria.flutter.ykchildapi.uniapi.network.DefaultHttpAdapter;
import com.dalroria.flutter.ykchildapi.uniapi.network.IHttpAdapter;

import java.util.concurrent.atomic.AtomicBoolean;

public class UniApi {
  private transient static  com.android.alibaba.ip.runtime.IpChange $ipChange;


  private UniApiConfig config;
    /**
     * Guards init so that only the first caller stores a config, even when several threads race.
     */
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * INSTANCE is created when getInstance first touches Holder. JVM class initialization makes
     * that creation happen once.
     */
    private static class Holder {
        private static UniApi INSTANCE = new UniApi();
    }

    private UniApi() {
    }

    public static UniApi getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "61")) {
            return (UniApi) ipChange.ipc$dispatch("61", new Object[0]);
        }

    return Holder.INSTANCE;
    }

    public void init(UniApiConfig uniApiConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "62")) {
            ipChange.ipc$dispatch("62", new Object[]{this, uniApiConfig});
            return;
        }
 // 只初始化一次
        if (initialized.compareAndSet(false, true)) {
            config = uniApiConfig;
            // Only a missing adapter gets a default; the logger and context stay as given.
            if (config.httpAdapter == null) {
                config.httpAdapter = new DefaultHttpAdapter();
            }
        }
    }

    public UniApiConfig getConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60")) {
            return (UniApiConfig) ipChange.ipc$dispatch("60", new Object[]{this});
        }

    return config;
    }

    /**
     * Only the context can be set here. build returns the same config instance each time, so a
     * later setContext also changes configs already handed out.
     */
    public static class Builder {
      private transient static  com.android.alibaba.ip.runtime.IpChange $ipChange;


      private UniApiConfig config = new UniApiConfig();

        public Builder setContext(Context context) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "57")) {
                return (Builder) ipChange.ipc$dispatch("57", new Object[]{this, context});
            }

        config.context = context;
            return this;
        }

        public UniApiConfig build() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "56")) {
              return (UniApiConfig) ipChange.ipc$dispatch("56", new Object[]{this});
          }

        return config;
        }
    }

    /**
     * Fields are private, but the outer UniApi class reads and writes them directly; only the
     * adapter and logger have getters.
     */
    public static class UniApiConfig {
      private transient static  com.android.alibaba.ip.runtime.IpChange $ipChange;


      private Context context;
        private IHttpAdapter httpAdapter;
        private ILogger logger;

        public IHttpAdapter getHttpAdapter() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "54")) {
              return (IHttpAdapter) ipChange.ipc$dispatch("54", new Object[]{this});
          }

        return httpAdapter;
        }

        public ILogger getLogger() {
          IpChange ipChange = $ipChange;
          if (AndroidInstantRuntime.support(ipChange, "55")) {
              return (ILogger) ipChange.ipc$dispatch("55", new Object[]{this});
          }

        return logger;
        }
    }
}
