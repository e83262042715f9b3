// Stand-in for the app update SDK (outside code, not served by any registry).
package com.taobao.update.datasource.mtop;

import android.content.Context;
import com.alibaba.fastjson.JSONObject;

/** Asks the update server for news; there is no server here, so the answer is null. */
public class UpdateBusiness {
    private final Builder builder;

    private UpdateBusiness(Builder builder) {
        this.builder = builder;
    }

    public JSONObject queryUpdateInfo() {
        return null;
    }

    public static class Builder {
        private final Context context;
        private String ttid;
        private String group;
        private boolean outApk;

        private Builder(Context context) {
            this.context = context;
        }

        public static Builder newBuilder(Context context) {
            return new Builder(context);
        }

        public Builder setTtid(String ttid) {
            this.ttid = ttid;
            return this;
        }

        public Builder setGroup(String group) {
            this.group = group;
            return this;
        }

        public Builder setOutApk(boolean outApk) {
            this.outApk = outApk;
            return this;
        }

        public UpdateBusiness build() {
            return new UpdateBusiness(this);
        }
    }
}
