// Stand-in for the runtime-permission helper's task builder (outside code, not served by any registry): the same
// request as RuntimePermissionRequest, set up through a task object.
package com.taobao.runtimepermission;

import android.app.Activity;

public class PermissionTaskBuilder {

    public static PermissionTask buildPermissionTask(Activity activity, String... permissions) {
        return new PermissionTask(activity, permissions);
    }

    public static class PermissionTask {
        private final RuntimePermissionRequest.Builder builder;
        private String rationale;
        private String trackName;

        PermissionTask(Activity activity, String[] permissions) {
            builder = RuntimePermissionRequest.getBuilder(activity, permissions);
        }

        public String getRationale() {
            return rationale;
        }

        public void setRationale(String rationale) {
            this.rationale = rationale;
            builder.setRationale(rationale);
        }

        public void setShowRationale(boolean showRationale) {
            builder.setShowRationale(showRationale);
        }

        public String getTrackName() {
            return trackName;
        }

        public void setTrackName(String trackName) {
            this.trackName = trackName;
            builder.setBizName(trackName);
        }

        public void setOnGranted(Runnable task) {
            builder.setTaskOnPermissionGranted(task);
        }

        public void setOnDenied(Runnable task) {
            builder.setTaskOnPermissionDenied(task);
        }

        public void execute() {
            builder.execute();
        }
    }
}
