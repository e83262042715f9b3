/*
 * Extends AliNNKitBaseNet with two AliNN network instances and a static native bounding-box
 * helper.
 */
package com.youku.ai.kit.common.face;

import com.taobao.android.alinnkit.alinn.AliNNNetInstance;
import com.taobao.android.alinnkit.net.AliNNKitBaseNet;

public class MokuFaceDetectionNet extends AliNNKitBaseNet {

    static native float[] nativeGetBbox(float[] tensorBox, float[] priorBox, int inputImageWidth, int inputImageHeight, float[] tmpCache);

    private AliNNNetInstance primaryInstance;
    private AliNNNetInstance secondaryInstance;

    @Override
    public void release() {
        if (null != primaryInstance) {
            primaryInstance.release();
        }
        if (null != secondaryInstance) {
            secondaryInstance.release();
        }
    }
}
