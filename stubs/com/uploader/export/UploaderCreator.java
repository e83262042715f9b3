// Stand-in for the file uploader SDK (outside code, not served by any registry).
package com.uploader.export;

import android.os.Handler;
import android.os.Looper;

/** The file upload service is not part of this build: every upload fails with a TaskError. */
public class UploaderCreator {
    private static final IUploaderManager MANAGER = new IUploaderManager() {
        @Override
        public boolean uploadAsync(final IUploaderTask task, final ITaskListener listener, Handler handler) {
            Handler h = handler != null ? handler : new Handler(Looper.getMainLooper());
            h.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailure(task, new TaskError("100", "0", "upload service is not available"));
                    }
                }
            });
            return true;
        }

        @Override
        public boolean cancelAsync(IUploaderTask task) {
            return false;
        }
    };

    public static IUploaderManager get() {
        return MANAGER;
    }
}
