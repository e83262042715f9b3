// Stand-in for the file uploader SDK (outside code, not served by any registry).
package com.uploader.export;

import android.os.Handler;

public interface IUploaderManager {
    boolean uploadAsync(IUploaderTask task, ITaskListener listener, Handler handler);

    boolean cancelAsync(IUploaderTask task);
}
