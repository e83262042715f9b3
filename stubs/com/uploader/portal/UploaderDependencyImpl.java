// Stand-in for the file uploader SDK (outside code, not served by any registry).
package com.uploader.portal;

import android.content.Context;

/** The uploader's dependencies bundled. */
public class UploaderDependencyImpl {
    public final Context context;
    public final UploaderEnvironmentImpl2 environment;
    public final UploaderLogImpl log;
    public final UploaderStatisticsImpl statistics;

    public UploaderDependencyImpl(Context context, UploaderEnvironmentImpl2 environment, UploaderLogImpl log,
            UploaderStatisticsImpl statistics) {
        this.context = context;
        this.environment = environment;
        this.log = log;
        this.statistics = statistics;
    }
}
