/*
 * Holds the result for one detected face: its box, ID, landmark and visibility arrays, confidence
 * score, head angles, eye data, liveness flags and several extra arrays. Accessors store and
 * return references unchanged. Because android.graphics.Rect is not Serializable, the box is kept
 * in a transient field and travels through serialization as a four-int array. Java serialization
 * calls writeObject, which copies the box into rectBounds before the default write, and
 * readObject, which rebuilds the Rect after the default read.
 */
package com.youku.ai.kit.common.face.entity;

import android.graphics.Rect;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

public class FaceDetectOutputParam implements Serializable {

    private static final long serialVersionUID = 192610411852373505L;
    /**
     * Transient, so default serialization skips it; writeObject and readObject carry its value
     * through rectBounds instead.
     */
    private transient Rect rect;
    /* left, top, right, bottom of rect, written in place of the rect when serializing */
    private int[] rectBounds;
    private int faceID;

    private float[] keyPoints;
    private float[] visibilities;

    private float score;
    private float yaw;    // 左右
    private float pitch;  // 上下
    private float roll;   // 旋转

    /* 额外人脸特征点 */
    private float[] extraFacePoints;

    /* 眼球轮廓点 */
    private float[] eyeballContourPoints;

    /* 眼球中心点 */
    private float[] eyeballCenterPoints;

    /* 左眼球置信度 */
    private float leftEyeballScore;

    /* 右眼球置信度 */
    private float rightEyeballScore;

    /* 面部活体信息 */
    private long faceAction;

    /* 面部活体信息 */
    private Map<String, Boolean> faceActionMap;

    // others
    private int[] intArray;
    private float[] floatArray;
    private float[] floatExtra;
    private float[] floatEyeballs;

    public FaceDetectOutputParam() {
    }

    /**
     * Invoked by ObjectOutputStream when this object is written. It recomputes rectBounds from the
     * current rect on every write, so a rect swapped in by setRect after an earlier write is still
     * saved correctly.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Must run before defaultWriteObject, which writes only the non-transient fields. For
        // example, a Rect(10, 20, 110, 220) becomes {10, 20, 110, 220}, and a null rect writes
        // null.
        rectBounds = rect == null ? null : new int[]{rect.left, rect.top, rect.right, rect.bottom};
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Has to come first, since it fills rectBounds along with every other non-transient field.
        in.defaultReadObject();
        // Rebuilds the box in left, top, right, bottom order, so {10, 20, 110, 220} gives back
        // Rect(10, 20, 110, 220). A null array, or one shorter than four, leaves rect null instead
        // of throwing ArrayIndexOutOfBoundsException.
        rect = rectBounds == null || rectBounds.length < 4 ? null
                : new Rect(rectBounds[0], rectBounds[1], rectBounds[2], rectBounds[3]);
    }

    public Rect getRect() {
        return rect;
    }

    /**
     * Only sets the transient field. rectBounds is not touched here and is refreshed on the next
     * serialization.
     */
    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public int getFaceID() {
        return faceID;
    }

    public void setFaceID(int faceID) {
        this.faceID = faceID;
    }

    public float[] getKeyPoints() {
        return keyPoints;
    }

    public void setKeyPoints(float[] keyPoints) {
        this.keyPoints = keyPoints;
    }

    public float[] getVisibilities() {
        return visibilities;
    }

    public void setVisibilities(float[] visibilities) {
        this.visibilities = visibilities;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getYaw() {
        return yaw;
    }

    public void setYaw(float yaw) {
        this.yaw = yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getRoll() {
        return roll;
    }

    public void setRoll(float roll) {
        this.roll = roll;
    }

    public float[] getExtraFacePoints() {
        return extraFacePoints;
    }

    public void setExtraFacePoints(float[] extraFacePoints) {
        this.extraFacePoints = extraFacePoints;
    }

    public float[] getEyeballContourPoints() {
        return eyeballContourPoints;
    }

    public void setEyeballContourPoints(float[] eyeballContourPoints) {
        this.eyeballContourPoints = eyeballContourPoints;
    }

    public float[] getEyeballCenterPoints() {
        return eyeballCenterPoints;
    }

    public void setEyeballCenterPoints(float[] eyeballCenterPoints) {
        this.eyeballCenterPoints = eyeballCenterPoints;
    }

    public float getLeftEyeballScore() {
        return leftEyeballScore;
    }

    public void setLeftEyeballScore(float leftEyeballScore) {
        this.leftEyeballScore = leftEyeballScore;
    }

    public float getRightEyeballScore() {
        return rightEyeballScore;
    }

    public void setRightEyeballScore(float rightEyeballScore) {
        this.rightEyeballScore = rightEyeballScore;
    }

    public long getFaceAction() {
        return faceAction;
    }

    public void setFaceAction(long faceAction) {
        this.faceAction = faceAction;
    }

    public Map<String, Boolean> getFaceActionMap() {
        return faceActionMap;
    }

    /**
     * The map is written with this object by defaultWriteObject. It must therefore be a
     * Serializable implementation such as HashMap, or writing throws NotSerializableException.
     */
    public void setFaceActionMap(Map<String, Boolean> faceActionMap) {
        this.faceActionMap = faceActionMap;
    }

    public int[] getIntArray() {
        return intArray;
    }

    public void setIntArray(int[] intArray) {
        this.intArray = intArray;
    }

    public float[] getFloatArray() {
        return floatArray;
    }

    public void setFloatArray(float[] floatArray) {
        this.floatArray = floatArray;
    }

    public float[] getFloatExtra() {
        return floatExtra;
    }

    public void setFloatExtra(float[] floatExtra) {
        this.floatExtra = floatExtra;
    }

    public float[] getFloatEyeballs() {
        return floatEyeballs;
    }

    public void setFloatEyeballs(float[] floatEyeballs) {
        this.floatEyeballs = floatEyeballs;
    }
}
