/*
 * Binds Java to native sticker and 3D rendering code. Loading the class loads two shared
 * libraries. Every method is an instance-level native call, covering initialization, release,
 * configuration paths, frame drawing and 2D sticker execution.
 */
package com.youku.ai.kit.common.ax3d.jni;

public class Ax3dEngineJni {

    static {
        // Runs once at class initialization and loads AX3DEngineSDK before ai-sdk-ax3d. If either
        // library is missing, an UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("AX3DEngineSDK");
        System.loadLibrary("ai-sdk-ax3d");
    }

    // JNI_Function
    public native int onInitAx3d(String resPath);

    public native void onRelease();

    // Sets the parser configuration path
    public native void setParserConfigurationPath(String parserConfigurationPath);

    public native int onDrawFrame(AIRenderTemplate template[], int imgWidth, int imgHeight, int c, int mipId,
                                  int mapTexId, int ax3dTexId);

    public native int onDrawFrameForFilter(AIRenderTemplate template[], int imgWidth, int imgHeight, int c, int mipId,
                                           int mapTexId, int ax3dTexId);

    /**
     * Takes the same pair of values that an AX3DStickerResConfig holds.
     */
    public native void setSticker2DFilePath(StickerConfig sticker2DInfo,
                                            AX3DStickerItemConfig[] sticker2DBatInfo);

    public native int execStikcer2D(FaceInfo faceInfo, int imgWidth, int imgHeight, int flag,
                                    int sDataAngle, int degree, int ax3dTextureId);
}
