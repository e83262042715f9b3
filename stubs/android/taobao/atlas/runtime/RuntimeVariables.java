// Stand-in for the bundle framework's runtime globals (outside code, not served by any registry); the framework
// does not run here, so nothing fills them.
package android.taobao.atlas.runtime;

import android.app.Application;

public class RuntimeVariables {

    public static Application androidApplication;
}
