// Stand-in for the runtime-permission helper's older entry (outside code, not served by any registry): the same
// request as RuntimePermissionRequest under the older names.
package com.taobao.runtimepermission;

import android.content.Context;

public class PermissionRequester {

    public static Request request(Context context, String[] permissions) {
        return new Request(context, permissions);
    }

    public static class Request {

        private final RuntimePermissionRequest.Builder builder;

        Request(Context context, String[] permissions) {
            builder = RuntimePermissionRequest.getBuilder(context, permissions);
        }

        public Request setRationale(String rationale) {
            builder.setRationale(rationale);
            return this;
        }

        public Request setRationaleEnabled(boolean enabled) {
            builder.setShowRationale(enabled);
            return this;
        }

        public Request setTag(String tag) {
            builder.setBizName(tag);
            return this;
        }

        public Request setGrantedCallback(Runnable callback) {
            builder.setTaskOnPermissionGranted(callback);
            return this;
        }

        public Request setDeniedCallback(Runnable callback) {
            builder.setTaskOnPermissionDenied(callback);
            return this;
        }

        public void execute() {
            builder.execute();
        }
    }
}
