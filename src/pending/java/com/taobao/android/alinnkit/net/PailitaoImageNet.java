package com.taobao.android.alinnkit.net;

import android.content.Context;

import com.taobao.android.alinnkit.core.AliNNBufferType;
import com.taobao.android.alinnkit.core.AliNNForwardType;
import com.taobao.android.alinnkit.core.AliNNNet;
import com.taobao.android.alinnkit.core.AliNNTensor;
import com.taobao.android.alinnkit.core.AliNNYuvFormat;
import com.taobao.android.alinnkit.entity.AliNNOutBuffer;
import com.taobao.android.alinnkit.help.LogUtil;
import com.taobao.android.alinnkit.help.MonitorHelper;

/**
 * Deprecated wrapper around one AliNNNet; every entry point is synchronized, so inference and
 * release never overlap on the same instance.
 */
@Deprecated
public class PailitaoImageNet extends AliNNKitBaseNet {

    private AliNNNet mAliNNNet;
    private final int mRuntimeForwardType;
    private final int mInputWidth;
    private final int mInputHeight;
    private final float[] mMeans;
    private final float[] mNormals;

    /**
     * @param context      Android context
     * @param forwardType  AliNNForwardType forward type
     * @param dir          directory passed to AliNNNet creation
     * @param inputWidth   input image width
     * @param inputHeight  input image height
     * @param means        image channel Preprocessing argument
     * @param normals      image channel Preprocessing argument
     * @param modelPathArr AliNNNet path array.
     * @return PailitaoImageNet instance
     * @throws IllegalArgumentException
     */
    public static PailitaoImageNet prepareNet(Context context, AliNNForwardType forwardType, String dir,
                                              int inputWidth, int inputHeight,
                                              float[] means, float[] normals,
                                              String... modelPathArr)
            throws IllegalArgumentException {
        // Only context, forwardType and the path array are checked; dir, means and normals pass
        // through unchecked.
        if (null == context || null == forwardType || null == modelPathArr) {
            throw new IllegalArgumentException("parameters cannot be null!");
        }

        // Both sizes must be positive; they are the size the crop is scaled to before inference.
        if (inputWidth <= 0 || inputHeight <= 0) {
            throw new IllegalArgumentException("input width must equals height, and must be greater than 0!");
        }
        if (modelPathArr.length <= 0) {
            throw new IllegalArgumentException("the length of parameter modelPaths less than 1!");
        }

        // Only the first model path is loaded; further entries are ignored.
        AliNNNet aliNNNet = AliNNNet.createAliNNNet(context, modelPathArr[0], dir);
        PailitaoImageNet pailitaoImageNet = new PailitaoImageNet(aliNNNet, inputWidth, inputHeight, means, normals);
        // Keeps the file name for monitoring, e.g. "models/net.alinn": lastIndexOf gives 6, index
        // 7, name "net.alinn". With no slash the index is 0 and the whole path is kept; with a
        // trailing slash the index equals the length and the whole path is kept too.
        int index = modelPathArr[0].lastIndexOf("/") + 1;
        pailitaoImageNet.mModelFiles = index >= modelPathArr[0].length() ? modelPathArr[0] : modelPathArr[0].substring(index);
        return pailitaoImageNet;
    }

    public PailitaoImageNet(AliNNNet mAliNNNet, int inputWidth, int inputHeight, float[] means, float[] normals) {
        this.mAliNNNet = mAliNNNet;
        // Always recorded as OpenCL, whatever forwardType prepareNet received, so monitoring
        // always reports GPU use.
        this.mRuntimeForwardType = AliNNForwardType.FORWARD_OPENCL.type;
        this.mInputWidth = inputWidth;
        this.mInputHeight = inputHeight;
        this.mMeans = means;
        this.mNormals = normals;
    }

    /**
     * AliNNKit inference
     *
     * @param aliNNYuvFormat yuv image format
     * @param imgData        yuv byte[] data
     * @param imgWidth       yuv image width
     * @param imgHeight      yuv image height
     * @param cropWidth      crop image width
     * @param cropHeight     crop image height
     * @param rotatedDegree  rotate clockwise degree
     * @param layerNames     array of layer name
     * @param asTensor       true to return out tensors, false to return out buffers
     * @return inference out tensor or out buffer
     */
    private synchronized Object[] inferenceMultiOutputs(AliNNYuvFormat aliNNYuvFormat, byte[] imgData, int imgWidth, int imgHeight, int cropWidth, int cropHeight, int rotatedDegree, String[] layerNames, boolean asTensor) {
        // After release() calls return null instead of throwing.
        if (null == mAliNNNet) {
           return null;
        }

        // YUV420SP holds a full-size Y plane plus a half-size interleaved UV plane, so at least
        // width*height*3/2 bytes, e.g. 640x480 needs 460800.
        if (null == imgData || imgData.length <= 0 || imgWidth <= 0 || imgHeight <= 0 ||
                imgData.length < (imgWidth * imgHeight * 3 / 2)) {
            throw new RuntimeException("yuv420sp buffer or image width/height parameters invalid!");
        }

        // The crop must fit inside the source image.
        if (cropWidth <= 0 || cropHeight <= 0
                || cropWidth > imgWidth || cropHeight > imgHeight) {
            throw new RuntimeException("target width/height parameters invalid!");
        }
        // Only right-angle clockwise rotations are accepted.
        if (rotatedDegree != 0 && rotatedDegree != 90 && rotatedDegree != 180 && rotatedDegree != 270) {
            throw new RuntimeException("rotating clockwise degree parameter invalid!");
        }
        // Only null is rejected; an empty array is passed on.
        if (null == layerNames) {
            throw new RuntimeException("output layerNames size must equals output bufferTypes size, and cannot be null or empty!");
        }
        Object[] aliNNTensors = null;
        long tick = System.currentTimeMillis();
        // The format crosses to native code as its ordinal, so reordering AliNNYuvFormat constants
        // changes what native code receives.
        AliNNTensor aliNNTensor = AliNNTensor.nativeCreateFromYUV420SPWithClipScaleAngle(
                aliNNYuvFormat.ordinal(), imgData, imgWidth, imgHeight, cropWidth, cropHeight, mInputWidth, mInputHeight, rotatedDegree);
        long create = System.currentTimeMillis() - tick;
        LogUtil.i("AliNNJava", "AliNNTensor CreateFromYUV420SP elapsed=%dms", create);
        // Returns without a monitoring record when the input tensor could not be built.
        if (null == aliNNTensor) {
            return null;
        }

        tick = System.currentTimeMillis();
        if (asTensor) {
            aliNNTensors = mAliNNNet.inference2OutTensors(aliNNTensor, this.mMeans, this.mNormals, layerNames);
        } else {
            aliNNTensors = mAliNNNet.inference(aliNNTensor, this.mMeans, this.mNormals, layerNames);
        }

        long infer = System.currentTimeMillis() - tick;
        LogUtil.i("AliNNJava", "AliNNNet Inference elapsed=%dms", infer);
        // The input tensor is released here; the returned outputs belong to the caller.
        aliNNTensor.release();

        // 异常监控
        if (MonitorHelper.Stat.isEnabled()) {
            MonitorHelper.Stat stat = new MonitorHelper.Stat();
            stat.infTime = infer;
            String modelName = "pltImageSearch";
            String commonStage = "0";
            String secondStage = "0";
            String errorCode = "0";
            float baseScore = 0f;
            float detScore = 0f;
            // Always true, since the constructor fixes the type to OpenCL.
            boolean isUseGpu = mRuntimeForwardType != AliNNForwardType.FORWARD_OPENCL.type ? false : true;
            if (null == aliNNTensors || aliNNTensors.length <= 0) {
                // No outputs at all.
                errorCode = "10001";
                baseScore = 0f;
                detScore = 1f;
                stat.commit(modelName, commonStage, mModelFiles,
                        errorCode, baseScore, detScore, isUseGpu);
            } else {
                if (aliNNTensors.length != layerNames.length) {
                    // Output count differs from the requested layer count.
                    errorCode = "10002";
                    baseScore = 0f;
                    detScore = 1f;
                    stat.commit(modelName, commonStage, mModelFiles,
                            errorCode, baseScore, detScore, isUseGpu);
                } else {
                    // Success is reported with error code "0".
                    errorCode = secondStage;
                    baseScore = 1f;
                    detScore = 0f;
                    stat.commit(modelName, commonStage, mModelFiles,
                            errorCode, baseScore, detScore, isUseGpu);
                }
            }
        }
        return aliNNTensors;
    }

    /**
     * AliNNKit infer for buffer
     *
     * @param aliNNYuvFormat yuv image format
     * @param imgData        yuv byte[] data
     * @param imgWidth       yuv image width
     * @param imgHeight      yuv image height
     * @param cropWidth      crop image width
     * @param cropHeight     crop image height
     * @param rotatedDegree  rotate clockwise degree
     * @param layerNames     array of layer name
     * @param aliNNBufferType     layer name output data type
     * @return inference out buffer
     */
    public synchronized AliNNOutBuffer[] inference(AliNNYuvFormat aliNNYuvFormat, byte[] imgData, int imgWidth, int imgHeight, int cropWidth, int cropHeight, int rotatedDegree, String[] layerNames, AliNNBufferType[] aliNNBufferType) {
       // The cast succeeds only if the returned array's runtime type is AliNNOutBuffer[]; null
       // passes through.
       return (AliNNOutBuffer[]) inferenceMultiOutputs(aliNNYuvFormat, imgData, imgWidth, imgHeight, cropWidth, cropHeight, rotatedDegree, layerNames, false);
    }

    /**
     * AliNNKit inference for Tensor
     *
     * @param aliNNYuvFormat aliNNYuvFormat yuv image format
     * @param imgData        yuv byte[] data
     * @param imgWidth       yuv image width
     * @param imgHeight      yuv image height
     * @param cropWidth      crop image width
     * @param cropHeight     crop image height
     * @param rotatedDegree  rotate clockwise degree
     * @param layerNames     array of layer name
     * @param aliNNBufferType layer name output data type
     * @return inference out tensors
     */
    public synchronized AliNNTensor[] inference2OutTensors(AliNNYuvFormat aliNNYuvFormat, byte[] imgData, int imgWidth, int imgHeight, int cropWidth, int cropHeight, int rotatedDegree, String[] layerNames, AliNNBufferType[] aliNNBufferType) {
        // The cast succeeds only if the returned array's runtime type is AliNNTensor[]; null
        // passes through.
        return (AliNNTensor[]) inferenceMultiOutputs(aliNNYuvFormat, imgData, imgWidth, imgHeight, cropWidth, cropHeight, rotatedDegree, layerNames, true);
    }

    /**
     * release the underlying AliNNNet
     */
    @Override
    public synchronized void release() {
        // Safe to call repeatedly; the field is cleared so later inference calls return null.
        if (null != mAliNNNet) {
            mAliNNNet.release();
            mAliNNNet = null;
        }
    }

}
