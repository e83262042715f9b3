// Stand-in for the MMPC video conference SDK (RTC engine not rebuilt) (outside code, not served by any registry).
package ali.mmpc.interfaces;

import android.content.Context;
import android.view.SurfaceView;

/** Makes the views remote video is drawn in; nothing is drawn here (no RTC engine). */
public class VideoRender {
    public static SurfaceView createRemoteRenderSW_RA(Context context) {
        return new SurfaceView(context);
    }
}
