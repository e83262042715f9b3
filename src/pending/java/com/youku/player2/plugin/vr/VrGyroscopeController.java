/*
 * Turns head-tracker readings and touch drags into one 4x4 view rotation for a 360-degree video
 * player. Once registerGyroscopeSensor2 starts tracking, readerTask runs on a private
 * HandlerThread. Each tick it builds baseMatrix from the tracker, applies either the recenter
 * offset or a recenter slerp, then applies the pan rotation, and pushes the result to the player.
 * setRecentering and panGuesture change the offset and pan matrices from other threads, and
 * matrixLock guards the matrix products they share with readerTask. All the matrix fields are
 * static, so every instance reads and writes the same orientation state.
 */
package com.youku.player2.plugin.vr;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.DisplayMetrics;

import com.draralor.utils.Logger;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.Player;
import com.youku.sensor.HeadTracker;
import com.youku.sensor.TemplateLoader;

public class VrGyroscopeController {
    /**
     * Fetched only when still null in initGyroscope2, so every instance reuses the first tracker
     * obtained.
     */
    private static HeadTracker headTracker;
    /**
     * Final output of each tick, equal to recenterBaseMatrix times panMatrix; it is what the
     * player and the perspective listener receive.
     */
    private static float[] rotationMatrix = new float[16];
    /**
     * Raw tracker orientation, or identity when gyroEnabled is false.
     */
    private static float[] headMatrix = new float[16];
    /**
     * flipMatrix times headMatrix, then post-rotated 180 degrees about Y; copied into baseMatrix
     * on every tick.
     */
    private static float[] orientedMatrix = new float[16];
    /**
     * Either orientedMatrix times offsetMatrix, or the current slerp frame while a recenter
     * animation runs.
     */
    private static float[] recenterBaseMatrix = new float[16];
    private static float[] baseMatrix = new float[16];
    /**
     * In gyro mode each pan event post-multiplies one small rotation into this matrix, so pans
     * accumulate until resetPanMatrix; in non-gyro mode it is rebuilt from panYaw and panPitch.
     */
    private static float[] panDeltaMatrix = new float[16];
    /**
     * Snapshot of panDeltaMatrix, copied under matrixLock so readerTask never multiplies by a
     * half-written matrix.
     */
    private static float[] panMatrix = new float[16];
    private static float[] flipMatrix = new float[16];
    private static float[] offsetMatrix = new float[16];
    /**
     * Running totals in degrees, used only when gyroEnabled is false.
     */
    private static float panYaw = 0.0f;
    private static float panPitch = 0.0f;
    /**
     * True while a recenter slerp is being played back by readerTask; it is cleared when
     * recenterStep reaches recenterFrames, or by setRecentering(false), resetOffset or
     * resetGyroscope.
     */
    private static boolean animating = false;
    private static final Object matrixLock = new Object();
    private double gyroMin = 0.0d;
    private double gyroMax = 1.0d;
    private float[] recenterStartMatrix = new float[16];
    private float[] recenterTargetMatrix = new float[16];
    private float[] recenterCurrentMatrix = new float[16];
    private float[] slerpFrom = new float[4];
    private float[] slerpTo = new float[4];
    private float[] slerpResult = new float[4];
    /**
     * Number of reader ticks a recenter animation spans: 45 when playing, 15 otherwise. At 10 ms
     * and 33 ms per tick, both come to roughly half a second.
     */
    private int recenterFrames = 45;
    private int recenterStep = 0;
    /**
     * Counts reader ticks between perspective callbacks.
     */
    private int updateCounter = 0;
    /**
     * Degrees of rotation per unit of pan input; set in the constructor.
     */
    private float panScale = 1.0f;
    /**
     * Starts true, so nothing is pushed to the player until registerGyroscopeSensor2 clears it.
     */
    private boolean isStopped = true;
    private boolean gyroEnabled = true;
    private Context mContext;
    private HandlerThread readerThread;
    private Handler readerHandler;
    private OnVRPerspectiveUpdatedListener perspectiveListener;
    Player mPlayer;
    /**
     * Compared with SCREEN_ORIENTATION_PORTRAIT in panGuesture to choose an axis mapping. While it
     * holds UNSPECIFIED, the non-portrait branches are taken.
     */
    private Integer screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    static {
        // The static block starts every shared matrix as identity, so a tick before any input
        // yields an unrotated view.
        Matrix.setIdentityM(rotationMatrix, 0);
        Matrix.setIdentityM(headMatrix, 0);
        Matrix.setIdentityM(orientedMatrix, 0);
        Matrix.setIdentityM(recenterBaseMatrix, 0);
        Matrix.setIdentityM(baseMatrix, 0);
        Matrix.setIdentityM(panDeltaMatrix, 0);
        Matrix.setIdentityM(panMatrix, 0);
        Matrix.setIdentityM(flipMatrix, 0);
        // Diagonal (-1, 1, -1, 1) negates X and Z, which is the same as a 180-degree rotation
        // about Y.
        flipMatrix[0] = -1.0f;
        flipMatrix[5] = 1.0f;
        flipMatrix[10] = -1.0f;
        flipMatrix[15] = 1.0f;
        Matrix.setIdentityM(offsetMatrix, 0);
        panYaw = 0.0f;
        panPitch = 0.0f;
    }

    public VrGyroscopeController(PlayerContext playerContext) {
        // Keeps the application context, so the controller does not retain the caller's context.
        mContext = playerContext.getContext().getApplicationContext();
        mPlayer = playerContext.getPlayer();
        // Must run before anything posts to readerHandler, because register and quit use the
        // handler it creates.
        initGyroscope2();
        this.gyroEnabled = isGyroscopeSupported();
        // For example, with density 3, dpToPx(1) is 3.5, so panScale is 0.18 / 3.5, about 0.051
        // degrees per unit, and a 100-unit drag turns about 5.1 degrees.
        this.panScale = 0.18f / dpToPx(1.0f);
    }

    /**
     * Returns density times the value plus 0.5, without truncation; with density 2, an input of 1
     * gives 2.5.
     */
    public static float dpToPx(float paramFloat) {
        DisplayMetrics localDisplayMetrics = Resources.getSystem().getDisplayMetrics();
        return 0.5f + localDisplayMetrics.density * paramFloat;
    }

    /**
     * Each call starts a new HandlerThread named GyroscopeReader, and readerTask is scheduled on
     * its looper.
     */
    private void initGyroscope2() {
        Logger.d("PluginGestureManager", "~~~~~~~~~~~~~~~~~~~~~~~~~~~initGyroscope()");
        if (headTracker == null) {
            headTracker = HeadTracker.getInstance(mContext);
        }
        readerThread = new HandlerThread("GyroscopeReader");
        readerThread.start();
        readerHandler = new Handler(readerThread.getLooper());
    }

    /**
     * Returns true only when a PackageManager exists, the accelerometer feature is present, and
     * either the gyroscope feature or an uncalibrated gyroscope sensor is available; otherwise
     * panning uses the non-gyro yaw/pitch path.
     */
    private boolean isGyroscopeSupported() {
        PackageManager localPackageManager = mContext.getPackageManager();
        Sensor localSensor = ((SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE))
                .getDefaultSensor(Sensor.TYPE_GYROSCOPE_UNCALIBRATED);
        boolean bool = false;
        if (localPackageManager != null) {
            if (!localPackageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) {
                bool = false;
            } else if (!localPackageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_GYROSCOPE)
                    && localSensor == null) {
                bool = false;
            } else {
                bool = true;
            }
        }
        return bool;
    }

    public void setPerspectiveListener(OnVRPerspectiveUpdatedListener listener) {
        this.perspectiveListener = listener;
    }

    /**
     * Slerps from slerpFrom to slerpTo, both filled by setRecentering, at t = recenterStep /
     * recenterFrames, and writes the result as a matrix into the given array. For example, step 9
     * of 45 gives t = 0.2.
     */
    public void interpolateMatrix(float[] rotationMatrix, int recenterStep, int recenterFrames) {
        TemplateLoader.slerp(slerpFrom, slerpTo, slerpResult, recenterStep * 1.0f / recenterFrames);
        TemplateLoader.quaternionToMatrix(slerpResult, rotationMatrix);
    }

    /**
     * With true, it animates from the pose now on screen to a recentered pose. The start is the
     * current slerp frame if an animation is already running, otherwise baseMatrix times
     * offsetMatrix times panMatrix, the same product the reader last displayed. The offset is then
     * recomputed, and the target is baseMatrix times the new offset. With false, the new offset
     * takes effect at once without animation. Either way the pan is cleared, so the recentered
     * view carries no leftover drag.
     */
    public void setRecentering(boolean isRecentering) {
        synchronized (matrixLock) {
        if (isRecentering) {
            recenterFrames = (isPlaying() ? 45 : 15);
            if (animating) {
                System.arraycopy(recenterCurrentMatrix, 0, recenterStartMatrix, 0, 16);
            } else {
                Matrix.multiplyMM(recenterStartMatrix, 0, baseMatrix, 0, offsetMatrix, 0);
                Matrix.multiplyMM(recenterStartMatrix, 0, recenterStartMatrix, 0, panMatrix, 0);
            }
            updateOffsetMatrix();
            Matrix.multiplyMM(recenterTargetMatrix, 0, baseMatrix, 0, offsetMatrix, 0);
            TemplateLoader.matrixToQuaternion(recenterStartMatrix, slerpFrom);
            TemplateLoader.matrixToQuaternion(recenterTargetMatrix, slerpTo);
            animating = true;
            recenterStep = 0;
        } else {
            updateOffsetMatrix();
            animating = false;
        }
        resetPanMatrix();
        }
    }

    /**
     * Sets offsetMatrix to the inverse of baseMatrix, post-rotated by minus the device rotation
     * about Z. baseMatrix times the offset then reduces to a pure roll of minus the device
     * rotation, so the current head direction becomes straight ahead.
     */
    private void updateOffsetMatrix() {
        float[] invertOffset = new float[16];
        Matrix.setIdentityM(invertOffset, 0);
        Matrix.invertM(invertOffset, 0, baseMatrix, 0);
        float rotation = headTracker != null ? headTracker.getDeviceRotation() : 0;
        Matrix.rotateM(invertOffset, 0, -rotation, 0, 0, 1);
        System.arraycopy(invertOffset, 0, offsetMatrix, 0, 16);
    }

    /**
     * Restarts the tracker's reference when one exists, then drops the pan, the offset and any
     * running recenter animation.
     */
    public void resetGyroscope() {

        if (headTracker != null) {
            headTracker.reset();
        }
        resetPanMatrix();
        resetOffset();
    }

    /**
     * Setting the offset to identity makes the view follow the raw oriented head matrix again.
     */
    public void resetOffset() {

        Matrix.setIdentityM(offsetMatrix, 0);
        animating = false;
    }

    /**
     * Clears both pan matrices and the non-gyro angle totals together, so the next pan in either
     * mode starts from zero.
     */
    public void resetPanMatrix() {

        Matrix.setIdentityM(panDeltaMatrix, 0);
        Matrix.setIdentityM(panMatrix, 0);
        panYaw = 0.0f;
        panPitch = 0.0f;
    }

    protected Runnable readerTask = new Runnable() {
        // Posts the next run before doing any work, so the loop keeps going whatever branch this
        // tick takes: every 10 ms while playing, else every 33 ms (1000 / 30 in integer division).
        public void run() {

            if (isPlaying()) {
                readerHandler.postDelayed(this, 10l);
            } else {
                readerHandler.postDelayed(this, 1000 / 30);
            }

            if (gyroEnabled) {
                headTracker.getHeadMatrix(headMatrix, 0);
                // A NaN first element marks a bad reading. The tracker is restarted, the NaN then
                // flows into rotationMatrix, and the isNaN check below keeps that tick's matrix
                // from the player.
                if (Float.isNaN(headMatrix[0])) {
                    headTracker.restart();
                    Logger.d("PluginGesturePanorama", "matrix is invalid");
                }
            } else {
                Matrix.setIdentityM(headMatrix, 0);
            }

            // Holds matrixLock for the whole product chain, so setRecentering and panGuesture
            // never see or change the matrices partway through a tick.
            synchronized (matrixLock) {
            Matrix.multiplyMM(orientedMatrix, 0, flipMatrix, 0, headMatrix, 0);
            Matrix.rotateM(orientedMatrix, 0, 180.0f, 0.0f, 1.0f, 0.0f);
            System.arraycopy(orientedMatrix, 0, baseMatrix, 0, 16);

            // During an animation the live head orientation is ignored. For example, with 15
            // frames, steps 0 to 14 show t = 0 to 14/15, the step then reaches 15 and clears
            // animating, and the next tick switches back to orientedMatrix times offsetMatrix.
            if (animating) {
                interpolateMatrix(recenterCurrentMatrix, recenterStep, recenterFrames);
                System.arraycopy(recenterCurrentMatrix, 0, recenterBaseMatrix, 0, 16);
                recenterStep += 1;
                if (recenterStep == recenterFrames) {
                    animating = false;
                }
            } else {
                Matrix.multiplyMM(recenterBaseMatrix, 0, orientedMatrix, 0, offsetMatrix, 0);
            }

            Matrix.multiplyMM(rotationMatrix, 0, recenterBaseMatrix, 0, panMatrix, 0);
            }
            // push the rotation to the player
            if (!isStopped && !Float.isNaN(rotationMatrix[0])) {
                // The push is skipped while the player state equals 9 or a seek is in progress;
                // the matrix is still computed and still feeds the listener.
                if (mPlayer.getCurrentState() != 9 && !mPlayer.isSeeking()) {
                    mPlayer.setRotationMatrix(16, rotationMatrix);
                } else {
                    if (Logger.DEBUG) {
                        Logger.d("PluginGesturePanorama", "jcvr STATE_PAUSED or Seeking，return");
                    }
                }
            }

            if (perspectiveListener != null) {
                updateCounter++;
                // Fires the callback every 3rd tick when not playing (3 × 33 ms = 99 ms) and every
                // 10th tick when playing (10 × 10 ms = 100 ms), so the listener gets about ten
                // updates a second either way.
                if ((!isPlaying() && updateCounter >= 3) || (isPlaying() && updateCounter >= 10)) {
                    updateCounter = 0;
                    if (perspectiveListener != null) {
                        perspectiveListener.onVRPerspectiveUpdated(TemplateLoader.toPerspective(rotationMatrix));
                    }
                }
            }
        }
    };

    /**
     * Does nothing without a tracker. Stopping before starting gives a fresh tracking session even
     * if one is already running, and removing the pending task first keeps exactly one reader loop
     * alive.
     */
    public void registerGyroscopeSensor2() {
        Logger.d("PluginGestureManager", "registerGyroscopeSensor()");
        if (headTracker != null) {
            isStopped = false;
            headTracker.stopTracking();
            headTracker.startTracking();
            readerHandler.removeCallbacks(readerTask);
            readerHandler.postDelayed(readerTask, 10l);
        }
    }

    /**
     * Stops tracking and the reader loop, then resets the tracker reference, the pan and the
     * offset, so the next registration starts from a neutral view.
     */
    public void unRegisterGyroscopeSensor2() {
        Logger.d("PluginGestureManager", "unRegisterGyroscopeSensor()");
        if (headTracker != null) {
            headTracker.stopTracking();
            readerHandler.removeCallbacks(readerTask);
        }
        resetGyroscope();
    }

    /**
     * With true, the reader thread's looper is quit, so later posts to readerHandler no longer run
     * and this instance's loop cannot resume. With false, only the pending task is removed. Both
     * paths stop tracking and set isStopped, so a tick already in progress does not push to the
     * player.
     */
    public void quitGyroscopeReaderThread(boolean paramBoolean) {
        Logger.d("PluginGestureManager", "quitGyroscopeReaderThread :");
        if (paramBoolean) {
            readerThread.quit();
        } else {
            readerHandler.removeCallbacks(readerTask);
        }
        if (headTracker != null) {
            headTracker.stopTracking();
        }
        isStopped = true;
    }

    private boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    /**
     * Only type 2 is handled; any other type leaves the view untouched. Both angles are first
     * scaled by panScale into degrees.
     */
    public void panGuesture(int type, float xAngle, float yAngle) {
        if (type != 2) {
            return;
        }
        xAngle *= panScale;
        yAngle *= panScale;
        
        if (gyroEnabled) {
            //陀螺仪
            float deviceRotation = 0;
            int displayRotation = 0;
            if (headTracker != null) {
                deviceRotation = headTracker.getDeviceRotation();
                displayRotation = headTracker.getDisplayRotation();
            }
            Logger.d("PluginGesturePanorama", "jcvr xAngle is:[" + xAngle + "]," + "yAngle is:[" + yAngle
                    + "],displayRotation is:[" + displayRotation + "],deviceRotation is:[" + deviceRotation + "]");
            // The device rotation in degrees picks one of four bands. 0 to 45 and 315 to 360 form
            // one band, 45 and 315 included; 135 and 225 fall in the 135 to 225 band. Values
            // outside 0 to 360 match no band and add no rotation, though panMatrix is still
            // refreshed below.
            if ((deviceRotation >= 0 && deviceRotation <= 45) || (deviceRotation >= 315 && deviceRotation <= 360)) {
                // displayRotation 0 to 3 selects the mapping; any other value adds nothing. In
                // each case, comparing |xAngle| with |yAngle| chooses between one rotation about Y
                // and one about X, and the table fixes which component and sign feed it. For
                // example, band 0 to 45 with display 0, xAngle 0.5 and yAngle 0.1 rotates 0.5
                // degrees about Y. When the two magnitudes are equal, the else branch is taken.
                switch (displayRotation) {
                    case 0:
                            if (Math.abs(xAngle) > Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, xAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, -yAngle, 1, 0, 0);
                            }
                        break;
                    case 1:
                        if (Math.abs(xAngle) > Math.abs(yAngle)) {
                            Matrix.rotateM(panDeltaMatrix, 0, -yAngle, 0, 1, 0);
                        } else {
                            Matrix.rotateM(panDeltaMatrix, 0, xAngle, 1, 0, 0);
                        }
                        break;
                    case 2:
                        if (Math.abs(xAngle) > Math.abs(yAngle)) {
                            Matrix.rotateM(panDeltaMatrix, 0, -xAngle, 0, 1, 0);
                        } else {
                            Matrix.rotateM(panDeltaMatrix, 0, yAngle, 1, 0, 0);
                        }
                        break;
                    case 3:
                            if (Math.abs(xAngle) > Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, yAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, -xAngle, 1, 0, 0);
                            }
                        break;
                    default:
                        break;
                }
            } else if (deviceRotation > 45 && deviceRotation < 135) {
                // In this band and the next two, the mapping also depends on whether
                // screenOrientation is portrait. The non-portrait branches flip the comparison to
                // |xAngle| < |yAngle|, so the other drag component decides which axis turns.
                switch (displayRotation) {
                    case 0:
                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            if (Math.abs(xAngle) > Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, -yAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, xAngle, 1, 0, 0);
                            }
                        } else {
                            if (Math.abs(xAngle) < Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, -yAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, -xAngle, 1, 0, 0);
                            }
                        }
                        break;
                    case 1:
                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            if (Math.abs(xAngle) > Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, -xAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, yAngle, 1, 0, 0);
                            }
                        } else {
                            if (Math.abs(xAngle) < Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, -xAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, -yAngle, 1, 0, 0);
                            }
                        }
                        break;
                    case 2:
                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            if (Math.abs(xAngle) > Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, yAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, -xAngle, 1, 0, 0);
                            }
                        } else {
                            if (Math.abs(xAngle) < Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, yAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, xAngle, 1, 0, 0);
                            }
                        }
                        break;
                    case 3:
                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            if (Math.abs(xAngle) > Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, xAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, -yAngle, 1, 0, 0);
                            }
                        } else {
                            if (Math.abs(xAngle) < Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, xAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, yAngle, 1, 0, 0);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else if (deviceRotation >= 135 && deviceRotation <= 225) {
                switch (displayRotation) {
                    case 0:
                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            if (Math.abs(xAngle) < Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, -xAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, yAngle, 1, 0, 0);
                            }
                        } else {
                            if (Math.abs(xAngle) > Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, -xAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, yAngle, 1, 0, 0);
                            }
                        }
                        break;
                    case 1:
                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            if (Math.abs(xAngle) < Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, yAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, xAngle, 1, 0, 0);
                            }
                        } else {
                            if (Math.abs(xAngle) > Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, yAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, -xAngle, 1, 0, 0);
                            }
                        }
                        break;
                    case 2:
                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            if (Math.abs(xAngle) < Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, xAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, -yAngle, 1, 0, 0);
                            }
                        } else {
                            if (Math.abs(xAngle) > Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, xAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, -yAngle, 1, 0, 0);
                            }
                        }
                        break;
                    case 3:
                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            if (Math.abs(xAngle) < Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, -yAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, xAngle, 1, 0, 0);
                            }
                        } else {
                            if (Math.abs(xAngle) > Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, -yAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, xAngle, 1, 0, 0);
                            }
                        }
                        break;
                    default:
                        break;
                }
            } else if (deviceRotation > 225 && deviceRotation < 315) {
                switch (displayRotation) {
                    case 0:
                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            if (Math.abs(xAngle) > Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, yAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, -xAngle, 1, 0, 0);
                            }
                        } else {
                            if (Math.abs(xAngle) < Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, yAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, xAngle, 1, 0, 0);
                            }
                        }
                        break;
                    case 1:

                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            if (Math.abs(xAngle) > Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, xAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, -yAngle, 1, 0, 0);
                            }
                        } else {
                            if (Math.abs(xAngle) < Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, xAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, yAngle, 1, 0, 0);
                            }
                        }
                        break;
                    case 2:
                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            if (Math.abs(xAngle) > Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, -yAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, xAngle, 1, 0, 0);
                            }
                        } else {
                            if (Math.abs(xAngle) < Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, -yAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, -xAngle, 1, 0, 0);
                            }
                        }
                        break;
                    case 3:

                        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            if (Math.abs(xAngle) > Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, -xAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, yAngle, 1, 0, 0);
                            }
                        } else {
                            if (Math.abs(xAngle) < Math.abs(yAngle)) {
                                Matrix.rotateM(panDeltaMatrix, 0, -xAngle, 0, 1, 0);
                            } else {
                                Matrix.rotateM(panDeltaMatrix, 0, -yAngle, 1, 0, 0);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            // Only this copy is done under the lock. readerTask picks up the accumulated pan on
            // its next tick as rotationMatrix = recenterBaseMatrix × panMatrix.
            synchronized (matrixLock) {
                System.arraycopy(panDeltaMatrix, 0, panMatrix, 0, 16);
            }
        } else {
            // Without a gyroscope, the totals are kept as angles and the matrix is rebuilt from
            // identity as pitch about X followed by yaw about Y, so pitch never tilts the yaw
            // axis. For example, two drags of 40 units at panScale 0.05 give a yaw of 4 degrees.
            panYaw += xAngle;
            panPitch += yAngle;
            Matrix.setIdentityM(panDeltaMatrix, 0);
            Matrix.rotateM(panDeltaMatrix, 0, panPitch, 1, 0, 0);
            Matrix.rotateM(panDeltaMatrix, 0, panYaw, 0, 1, 0);
            synchronized (matrixLock) {
                System.arraycopy(panDeltaMatrix, 0, panMatrix, 0, 16);
            }
        }
    }

    /**
     * Called on the reader thread, about ten times a second while registered, with the single
     * value that TemplateLoader.toPerspective derives from the current rotationMatrix.
     */
    public static interface OnVRPerspectiveUpdatedListener {
        void onVRPerspectiveUpdated(float f);
    }
}
