// Stand-in for the runtime-permission helper (outside code, not served by any registry): asks Android for the
// permissions through the activity, after an optional rationale dialog, and runs the granted or denied task.
package com.taobao.runtimepermission;

import android.content.Context;

public class RuntimePermissionRequest {

    public static Builder getBuilder(Context context, String[] permissions) {
        return new Builder(context, permissions);
    }

    public static class Builder {

        final Context context;
        final String[] permissions;
        String rationale;
        boolean showRationale;
        String bizName;
        Runnable onGranted;
        Runnable onDenied;

        Builder(Context context, String[] permissions) {
            this.context = context;
            this.permissions = permissions == null ? new String[0] : permissions;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        /** Shows the rationale in a dialog before asking again for a permission the user turned down. */
        public Builder setShowRationale(boolean showRationale) {
            this.showRationale = showRationale;
            return this;
        }

        /** Names the caller, for the log. */
        public Builder setBizName(String bizName) {
            this.bizName = bizName;
            return this;
        }

        public Builder setTaskOnPermissionGranted(Runnable task) {
            this.onGranted = task;
            return this;
        }

        public Builder setTaskOnPermissionDenied(Runnable task) {
            this.onDenied = task;
            return this;
        }

        public void execute() {
            PermissionFragment.request(this);
        }

        void finish(boolean granted) {
            Runnable task = granted ? onGranted : onDenied;
            if (task != null) {
                task.run();
            }
        }
    }
}
