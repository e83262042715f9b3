// Stand-in for the native network toolkit service (an engine, not rebuilt here).
package com.youku.arch.ntk;

import android.util.Log;

import com.youku.arch.ntk.bean.ReqCmdInfo;
import com.youku.arch.ntk.bean.ResCmdInfo;
import com.youku.arch.ntk.bean.ResolveResultInfo;

/**
 * Runs network toolkit tasks (resolving through chosen DNS servers, speed tests). The native
 * toolkit is not in this build: a task gets no answer (null), which callers treat as such.
 */
public class NtkService {
    private static final NtkService INSTANCE = new NtkService();

    public static NtkService getInstance() {
        return INSTANCE;
    }

    public ResolveResultInfo execute(ReqCmdInfo request, ResCmdInfo tasks) {
        Log.d("NtkService", "network toolkit not available, cmd " + (request != null ? request.cmd : null));
        return null;
    }
}
