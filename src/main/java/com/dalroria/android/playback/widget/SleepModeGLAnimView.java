/*
 * Draws an animated night-sky screen with OpenGL ES 2.0: background, two star groups pulsing in
 * opposite phase, four cloud layers scrolling right and wrapping, a swinging moon with a hanging
 * star, a title texture rendered from text, and an unlock button image. onSurfaceCreated uploads
 * the bitmap textures, onSurfaceChanged builds the pixel-space quads, projection and
 * TextureRenderer, and onDrawFrame draws every layer back to front through that one renderer.
 * Positions are pixels with the origin at the lower-left, and one global alpha fades the scene in
 * from the first frame and out after startFadeOut.
 */
package com.dalroria.android.playback.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.playback.utils.GLToolbox;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SleepModeGLAnimView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private static final String logTag = SleepModeGLAnimView.class.getSimpleName();
    /**
     * State for updateFps only: frames counted in the current window and the window's start in
     * System.nanoTime units, where 0 means no window has begun.
     */
    private int frameCount = 0;
    private long fpsWindowStart = 0;

    /**
     * Each quad holds four x,y vertices in pixels, ordered lower-left, lower-right, upper-left,
     * upper-right; every quad built in this class uses that order.
     */
    float[] screenQuad = new float[8];
    float[] titleQuad = new float[8];
    float[] unlockQuad = new float[8];

    /**
     * Slots 0 to 14 are filled by loadTextures, and the draw code refers to them by index, so
     * changing a slot means changing its users too.
     */
    private int[] textureIds = new int[16];
    /**
     * Holds the title texture name; 0 means no title texture exists in the current GL context, so
     * setTitle has nothing to delete.
     */
    private int[] titleTextureId = new int[1];
    /**
     * mvpMatrix is projectionMatrix times viewMatrix, which is reset to identity each frame, so it
     * equals the projection.
     */
    private final float[] mvpMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];

    /**
     * This instance is replaced and initialised in onSurfaceChanged before any frame is drawn.
     */
    private TextureRenderer textureRenderer = new TextureRenderer();

    private Context context;
    /**
     * All three start times are set together on the first drawn frame, so every animation phase
     * starts at that frame rather than at construction.
     */
    private long startTime;
    private long cloudStartTime;
    private long groupStartTime;

    /**
     * Global alpha multiplied into every draw; fading in starts true so the first frames ramp up
     * from 0 over 350 ms, and fade-out lasts 220 ms.
     */
    float alpha = 1f;
    float fadeInDurationMs = 350f;
    boolean fadingIn = true;
    float fadeOutDurationMs = 220f;
    boolean fadingOut = false;
    long fadeOutStartTime = 0;
    Runnable fadeOutCallback = null;

    /**
     * Read on every frame; a non-empty value that differs from displayedTitle is rendered into a
     * new texture.
     */
    public String title = null;
    private String displayedTitle = null;

    /**
     * 0 until the first onDrawFrame stamps the start times, then 1.
     */
    int animationStarted = 0;

    /**
     * Milliseconds for a cloud layer to shift one full screen width; layer 4 is drawn first and
     * moves slowest.
     */
    private int cloud1Period = 10000;
    private int cloud2Period = 16000;
    private int cloud3Period = 24000;
    private int cloud4Period = 34000;

    /**
     * Alpha bounds on a 0 to 255 scale; starPeriod is one full dim-and-brighten cycle in
     * milliseconds.
     */
    private int starAlphaHigh = 255;
    private int starAlphaLow = 75;
    private int starPeriod = 1760;

    private int moonAlphaLow = 75;
    private int moonAlphaHigh = 255;
    private int moonPeriod = 1760;

    /**
     * Swing angles are in degrees and swingPeriod is the time for one direction, so a full
     * back-and-forth takes 3760 ms.
     */
    private int swingStartAngle = -2;
    private int swingEndAngle = 6;
    private int swingPeriod = 1880;

    private int swingStartOffset = -15;
    private int swingEndOffset = 3;

    /**
     * drawMoonWithSwing reads right and bottom of these rects as width and height, not as edges.
     */
    private Rect moonBounds = new Rect(Util.dpToPx(298f), Util.dpToPx(317f), Util.dpToPx(260f), Util.dpToPx(260f));
    private Rect smallStarBounds = new Rect(Util.dpToPx(387f), Util.dpToPx(267f), Util.dpToPx(24f), Util.dpToPx(42f));

    boolean frameDrawn = false;

    /**
     * Each index array pairs position by position with the rows of the matching cloudNRects array.
     */
    private int[] cloud1TextureIndices = {2, 3};
    private int[] cloud2TextureIndices = {4, 5};
    private int[] cloud3TextureIndices = {6, 7, 8};
    private int[] cloud4TextureIndices = {9, 10, 11};

    /**
     * Cloud rows are {x, upper y, width, height} in pixels from the lower-left; the quad spans y
     * from upper y minus height up to upper y.
     */
    private float[][] cloud1Rects = {
            {Util.dpToPx(50f), Util.dpToPx(80f), Util.dpToPx(99f), Util.dpToPx(55f)},
            {Util.dpToPx(407f), Util.dpToPx(43f), Util.dpToPx(61f), Util.dpToPx(34f)}
    };
    private float[][] cloud2Rects = {
            {Util.dpToPx(103f), Util.dpToPx(83f), Util.dpToPx(163f), Util.dpToPx(83f)},
            {Util.dpToPx(335f), Util.dpToPx(102f), Util.dpToPx(256f), Util.dpToPx(96f)}
    };
    private float[][] cloud3Rects = {
            {Util.dpToPx(1f), Util.dpToPx(157f), Util.dpToPx(107f), Util.dpToPx(60f)},
            {Util.dpToPx(216f), Util.dpToPx(120f), Util.dpToPx(81f), Util.dpToPx(46f)},
            {Util.dpToPx(468f), Util.dpToPx(145f), Util.dpToPx(139f), Util.dpToPx(71f)}
    };
    private float[][] cloud4Rects = {
            {Util.dpToPx(87f), Util.dpToPx(184f), Util.dpToPx(114f), Util.dpToPx(64f)},
            {Util.dpToPx(200f), Util.dpToPx(203f), Util.dpToPx(181f), Util.dpToPx(92f)},
            {Util.dpToPx(529f), Util.dpToPx(183f), Util.dpToPx(106f), Util.dpToPx(60f)}
    };
    /**
     * Sized 17 and 26 to match the source arrays; convertRects writes one row per source row, so a
     * longer source array would overflow these.
     */
    public float[][] starRects;
    public float[][] sparkleRects;
    /**
     * Source rows are {left, top, right, bottom} measured from the top edge; convertRects flips
     * them into bottom-up quads.
     */
    public float[][] starRectsSource = {
            {Util.dpToPx(96f), Util.dpToPx(37f), Util.dpToPx(127f), Util.dpToPx(68f)},
            {Util.dpToPx(225f), Util.dpToPx(4f), Util.dpToPx(239f), Util.dpToPx(18f)},
            {Util.dpToPx(50f), Util.dpToPx(96f), Util.dpToPx(80f), Util.dpToPx(126f)},
            {Util.dpToPx(142f), Util.dpToPx(104f), Util.dpToPx(187f), Util.dpToPx(149f)},
            {Util.dpToPx(28f), Util.dpToPx(276f), Util.dpToPx(102f), Util.dpToPx(350f)},
            {Util.dpToPx(152f), Util.dpToPx(300f), Util.dpToPx(167f), Util.dpToPx(315f)},
            {Util.dpToPx(202f), Util.dpToPx(297f), Util.dpToPx(226f), Util.dpToPx(321f)},
            {Util.dpToPx(236f), Util.dpToPx(284f), Util.dpToPx(250f), Util.dpToPx(298f)},
            {Util.dpToPx(274f), Util.dpToPx(74f), Util.dpToPx(350f), Util.dpToPx(150f)},
            {Util.dpToPx(344f), Util.dpToPx(21f), Util.dpToPx(374f), Util.dpToPx(51f)},
            {Util.dpToPx(400f), Util.dpToPx(176f), Util.dpToPx(421f), Util.dpToPx(197f)},
            {Util.dpToPx(475f), Util.dpToPx(29f), Util.dpToPx(490f), Util.dpToPx(44f)},
            {Util.dpToPx(485f), Util.dpToPx(60f), Util.dpToPx(500f), Util.dpToPx(75f)},
            {Util.dpToPx(492f), Util.dpToPx(63f), Util.dpToPx(522f), Util.dpToPx(93f)},
            {Util.dpToPx(534f), Util.dpToPx(54f), Util.dpToPx(565f), Util.dpToPx(85f)},
            {Util.dpToPx(478f), Util.dpToPx(318f), Util.dpToPx(493f), Util.dpToPx(333f)},
            {Util.dpToPx(531f), Util.dpToPx(280f), Util.dpToPx(576f), Util.dpToPx(325f)}
    };
    private float[][] sparkleRectsSource = {
            {Util.dpToPx(150f), Util.dpToPx(25f), Util.dpToPx(165f), Util.dpToPx(40f)},
            {Util.dpToPx(100f), Util.dpToPx(160f), Util.dpToPx(114f), Util.dpToPx(174f)},
            {Util.dpToPx(108f), Util.dpToPx(244f), Util.dpToPx(122f), Util.dpToPx(258f)},
            {Util.dpToPx(181f), Util.dpToPx(185f), Util.dpToPx(196f), Util.dpToPx(200f)},
            {Util.dpToPx(190f), Util.dpToPx(190f), Util.dpToPx(236f), Util.dpToPx(236f)},
            {Util.dpToPx(212f), Util.dpToPx(170f), Util.dpToPx(236f), Util.dpToPx(194f)},
            {Util.dpToPx(240f), Util.dpToPx(0f), Util.dpToPx(276f), Util.dpToPx(36f)},
            {Util.dpToPx(285f), Util.dpToPx(15f), Util.dpToPx(299f), Util.dpToPx(29f)},
            {Util.dpToPx(288f), Util.dpToPx(48f), Util.dpToPx(301f), Util.dpToPx(61f)},
            {Util.dpToPx(271f), Util.dpToPx(310f), Util.dpToPx(286f), Util.dpToPx(325f)},
            {Util.dpToPx(287f), Util.dpToPx(223f), Util.dpToPx(302f), Util.dpToPx(238f)},
            {Util.dpToPx(300f), Util.dpToPx(210f), Util.dpToPx(322f), Util.dpToPx(232f)},
            {Util.dpToPx(327f), Util.dpToPx(41f), Util.dpToPx(342f), Util.dpToPx(56f)},
            {Util.dpToPx(319f), Util.dpToPx(180f), Util.dpToPx(343f), Util.dpToPx(204f)},
            {Util.dpToPx(391f), Util.dpToPx(93f), Util.dpToPx(406f), Util.dpToPx(108f)},
            {Util.dpToPx(403f), Util.dpToPx(65f), Util.dpToPx(418f), Util.dpToPx(80f)},
            {Util.dpToPx(419f), Util.dpToPx(54f), Util.dpToPx(406f), Util.dpToPx(69f)},
            {Util.dpToPx(507f), Util.dpToPx(32f), Util.dpToPx(521f), Util.dpToPx(46f)},
            {Util.dpToPx(524f), Util.dpToPx(10f), Util.dpToPx(544f), Util.dpToPx(30f)},
            {Util.dpToPx(500f), Util.dpToPx(289f), Util.dpToPx(555f), Util.dpToPx(344f)},
            {Util.dpToPx(508f), Util.dpToPx(253f), Util.dpToPx(522f), Util.dpToPx(267f)},
            {Util.dpToPx(520f), Util.dpToPx(286f), Util.dpToPx(534f), Util.dpToPx(300f)},
            {Util.dpToPx(535f), Util.dpToPx(279f), Util.dpToPx(549f), Util.dpToPx(293f)},
            {Util.dpToPx(579f), Util.dpToPx(98f), Util.dpToPx(609f), Util.dpToPx(128f)},
            {Util.dpToPx(595f), Util.dpToPx(200f), Util.dpToPx(615f), Util.dpToPx(220f)},
            {Util.dpToPx(542f), Util.dpToPx(156f), Util.dpToPx(563f), Util.dpToPx(177f)}
    };

    /**
     * setEGLContextClientVersion must run before setRenderer, which starts the render thread that
     * calls back into this class.
     */
    public SleepModeGLAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        starRects = new float[17][8];
        sparkleRects = new float[26][8];
        this.context = context;
        setEGLContextClientVersion(2);
        setRenderer(this);
        setZOrderOnTop(true);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Logger.debug(logTag, "onSurfaceCreated");
        // Local timer for the log message only; it shadows the animation field of the same name.
        long startTime = System.currentTimeMillis();
        GLES20.glClearColor(0, 0, 0, 0);
        loadTextures();
        // A new context means earlier texture names are gone, so the title state is cleared and
        // the next frame renders the title again instead of deleting a stale name.
        titleTextureId[0] = 0;
        displayedTitle = null;
        Logger.debug(logTag, "onSurfaceCreated takes " +
                (System.currentTimeMillis() - startTime) + " ms...");
    }

    private void loadTextures() {
        // Sixteen names are reserved, and loadTexture binds each slot and uploads into it.
        GLES20.glGenTextures(16, textureIds, 0);
        loadTexture(0, R.drawable.playback_sleepmode_sleeping_star);
        loadTexture(1, R.drawable.playback_sleepmode_sleeping_root_bg);
        loadTexture(2, R.drawable.playback_sleepmode_sleeping_cloudy_1_1);
        loadTexture(3, R.drawable.playback_sleepmode_sleeping_cloudy_1_2);
        loadTexture(4, R.drawable.playback_sleepmode_sleeping_cloudy_2_1);
        loadTexture(5, R.drawable.playback_sleepmode_sleeping_cloudy_2_2);
        loadTexture(6, R.drawable.playback_sleepmode_sleeping_cloudy_3_1);
        loadTexture(7, R.drawable.playback_sleepmode_sleeping_cloudy_3_2);
        loadTexture(8, R.drawable.playback_sleepmode_sleeping_cloudy_3_3);
        loadTexture(9, R.drawable.playback_sleepmode_sleeping_cloudy_4_1);
        loadTexture(10, R.drawable.playback_sleepmode_sleeping_cloudy_4_2);
        loadTexture(11, R.drawable.playback_sleepmode_sleeping_cloudy_4_3);
        loadTexture(12, R.drawable.playback_sleepmode_sleeping_moon);
        loadTexture(13, R.drawable.playback_sleepmode_sleeping_star_for_moon);
        loadTexture(14, R.drawable.playback_sleepmode_sleeping_btn_unlock);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport and projection use the size passed in, while the title, unlock and star
        // quads read getWidth and getHeight.
        GLES20.glViewport(0, 0, width, height);
        Logger.debug(logTag, "width = " + width + " height = " + height);
        long startTime = System.currentTimeMillis();

        // Full-screen quad for the background texture.
        screenQuad[0] = 0;
        screenQuad[1] = 0;
        screenQuad[2] = width;
        screenQuad[3] = 0;
        screenQuad[4] = 0;
        screenQuad[5] = height;
        screenQuad[6] = width;
        screenQuad[7] = height;

        titleQuad[0] = 0;
        // A 600 by 50 dp strip whose upper edge sits 25 dp below the top, matching the 600 by 50
        // dp bitmap setTitle renders.
        titleQuad[1] = getHeight() - Util.dpToPx(25f) - Util.dpToPx(50f);

        titleQuad[2] = Util.dpToPx(600f);
        titleQuad[3] = getHeight() - Util.dpToPx(25f) - Util.dpToPx(50f);

        titleQuad[4] =  0;
        titleQuad[5] = getHeight() - Util.dpToPx(25f);

        titleQuad[6] = Util.dpToPx(600f);
        titleQuad[7] = getHeight() - Util.dpToPx(25f);

        // A 146 by 39 dp quad flush with the right edge, its lower edge 22 dp above the bottom.
        unlockQuad[0] = getWidth() - Util.dpToPx(146f);
        unlockQuad[1] = Util.dpToPx(22f);

        unlockQuad[2] = getWidth();
        unlockQuad[3] = Util.dpToPx(22f);

        unlockQuad[4] = getWidth() - Util.dpToPx(146f);
        unlockQuad[5] = Util.dpToPx(22f) + Util.dpToPx(39f);

        unlockQuad[6] = getWidth();
        unlockQuad[7] = Util.dpToPx(22f) + Util.dpToPx(39f);

        // Maps x 0..width and y 0..height with y increasing upward, so all quads use pixel
        // coordinates from the lower-left.
        Matrix.orthoM(projectionMatrix, 0, 0, width, 0, height, -1, 1);

        // Created and initialised on the GL thread here, once a surface exists, since draw calls
        // go through it on every frame.
        textureRenderer = new TextureRenderer();
        textureRenderer.init();
        Logger.debug(logTag, "onSurfaceChanged takes " +
                (System.currentTimeMillis() - startTime) + " ms...");

        // Recomputed on each size change because the flip depends on the current height.
        convertRects(starRects, starRectsSource);
        convertRects(sparkleRects, sparkleRectsSource);
    }

    /**
     * Only sets fields; onDrawFrame computes the fade, and once it finishes, posts the callback on
     * the view's UI thread.
     */
    public void startFadeOut(Runnable fadeOutCallback) {
        fadingOut = true;
        fadeOutStartTime = SystemClock.uptimeMillis();
        this.fadeOutCallback = fadeOutCallback;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        frameDrawn = true;
        // Lazily stamps the common start time on the first frame.
        if (animationStarted == 0) {
            startTime = SystemClock.uptimeMillis();
            cloudStartTime = startTime;
            groupStartTime = startTime;
            animationStarted = 1;
        }
        if (fadingIn) {
            // Alpha rises linearly with elapsed time; at 175 ms it is 175 / 350 = 0.5.
            if (SystemClock.uptimeMillis() - startTime < fadeInDurationMs) {
                alpha = Math.min(1f, (float) (SystemClock.uptimeMillis() - startTime) / fadeInDurationMs);
            } else {
                alpha = 1f;
                fadingIn = false;
            }
        }
        // Applied after the fade-in step, so a fade-out started during fade-in overrides it; at
        // 110 ms alpha is 1 - 110 / 220 = 0.5.
        if (fadingOut) {
            if (SystemClock.uptimeMillis() - fadeOutStartTime < fadeOutDurationMs) {
                alpha = Math.max(0f, 1f - (float) (SystemClock.uptimeMillis() - fadeOutStartTime)
                        / fadeOutDurationMs);
            } else {
                alpha = 0f;
                // Clearing fadingOut after posting means the callback is posted once; alpha then
                // stays 0 on later frames.
                if (fadeOutCallback != null) {
                    post(fadeOutCallback);
                    fadingOut = false;
                }
            }
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        updateFps();

        Matrix.setIdentityM(viewMatrix, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glClearColor(0, 0, 0, 0);

        Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

        // 背景
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source colour is added unscaled and the destination is scaled by one minus source alpha,
        // the premultiplied-alpha blend.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        textureRenderer.vertexCoords = screenQuad;
        textureRenderer.loadBuffers();
        textureRenderer.draw(textureIds[1], mvpMatrix, 1.0f * alpha);

        // 大星闪烁
        drawPulsingQuads(starRects, 14, starAlphaHigh, starAlphaLow, starPeriod, cloudStartTime);

        // 小星闪烁
        drawPulsingQuads(sparkleRects, 15, moonAlphaLow, moonAlphaHigh, moonPeriod, groupStartTime);

        // 最远云
        drawScrollingClouds(cloud4TextureIndices, cloud4Rects, cloudStartTime, cloud4Period);

        // 月亮
        drawMoonWithSwing(null, cloudStartTime);

        // 三层云
        drawScrollingClouds(cloud3TextureIndices, cloud3Rects, cloudStartTime, cloud3Period);

        // 二层云
        drawScrollingClouds(cloud2TextureIndices, cloud2Rects, cloudStartTime, cloud2Period);

        // 一层云
        drawScrollingClouds(cloud1TextureIndices, cloud1Rects, cloudStartTime, cloud1Period);

        // Checked each frame, so a title change is picked up on the GL thread, where texture calls
        // must run.
        if (!TextUtils.isEmpty(title) && !title.equals(displayedTitle)) {
            setTitle(title);
        }
        drawTitle();

        // 唤醒按钮
        textureRenderer.vertexCoords = unlockQuad;
        textureRenderer.loadBuffers();
        textureRenderer.draw(textureIds[14], mvpMatrix, 1.0f * alpha);
    }

    /**
     * Renders the text in white with the application typeface, baseline 19 dp down and 40 dp in,
     * into a transparent bitmap, then swaps the old title texture for a new one holding it.
     */
    private void setTitle(String title) {
        Logger.debug(logTag, "settitle title = " + title);
        Bitmap bitmap = Bitmap.createBitmap(Util.dpToPx(600f), Util.dpToPx(50f), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);

        Paint paint = new Paint();
        paint.setTypeface(DalroRiaApplication.getTypeface());
        paint.setColor(Color.WHITE);
        paint.setTextSize(Util.dpToPx(19f));
        canvas.drawText(title, Util.dpToPx(40f), Util.dpToPx(19f), paint);
        if (titleTextureId[0] != 0) {
            GLES20.glDeleteTextures(1, titleTextureId, 0);
        }
        // A fresh name is generated and bound before the upload, so texImage2D fills the title
        // texture and not a cloud or star slot.
        titleTextureId = new int[1];
        GLES20.glGenTextures(1, titleTextureId, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, titleTextureId[0]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLToolbox.setupTexture();
        displayedTitle = this.title;
    }

    /**
     * Uses whatever title texture currently exists, or texture name 0 before any title has been
     * rendered.
     */
    private void drawTitle() {
        textureRenderer.vertexCoords =titleQuad;
        textureRenderer.loadBuffers();
        textureRenderer.draw(titleTextureId[0], mvpMatrix, 1.0f * alpha);
    }

    private void drawMoonWithSwing(Canvas canvas, long startTime){
        int width = getWidth();
        int height = getHeight();
        float intervalAngle;
        float intervalOffset;
        // angle runs from 0 to 2 over 3760 ms; from 0 to 1 the swing goes from start to end, and
        // from 1 to 2 it comes back.
        float angle = (float)((SystemClock.uptimeMillis() - startTime) % (swingPeriod * 2)) / (float)swingPeriod;
        if (angle < 1) {
            // With -2 and 6 this is -2 + 8 * angle, and the offset is -15 + 18 * angle; at 940 ms
            // angle is 0.5, giving 2 degrees and -6 degrees.
            intervalAngle = swingStartAngle - angle * ((swingStartAngle - swingEndAngle));
            intervalOffset = swingStartOffset - angle * ((swingStartOffset - swingEndOffset));
        } else {
            intervalAngle = swingEndAngle + (angle - 1) * ((swingStartAngle - swingEndAngle));
            intervalOffset = swingEndOffset + (angle - 1) * ((swingStartOffset - swingEndOffset));
        }

        float[] transMatrix = new float[16];
        float[] transMvpMatrix = new float[16];

        Matrix.setIdentityM(transMatrix, 0);
        Matrix.setIdentityM(transMvpMatrix, 0);

        // Matrix calls post-multiply, so a vertex is first rotated by the offset about the star's
        // anchor, moved there, then rotated with the moon about the pivot at (left + width / 2,
        // top - height + 39 dp).
        Matrix.translateM(transMatrix, 0, moonBounds.left + (float)moonBounds.right / 2, moonBounds.top - moonBounds.bottom + Util.dpToPx(39f), 0);
        Matrix.rotateM(transMatrix, 0, intervalAngle, 0,0, 1);
        // The extra swingStartAngle rotation shifts the moon's total tilt from -2..6 to -4..4
        // degrees.
        Matrix.rotateM(transMatrix, 0, swingStartAngle, 0,0, 1);

        // Undoes the pivot translation so the following anchor translation is in screen pixels.
        Matrix.translateM(transMatrix, 0, -(moonBounds.left + (float)moonBounds.right / 2), -(moonBounds.top - moonBounds.bottom + Util.dpToPx(39f)), 0);
        Matrix.translateM(transMatrix, 0, smallStarBounds.left + smallStarBounds.right / 2, smallStarBounds.top, 0);
        Matrix.rotateM(transMatrix, 0, intervalOffset, 0,0, 1);

        // The star hangs down from its anchor: y runs from minus its height to 0, centred
        // horizontally.
        float[] smallStarQuad = {
                -smallStarBounds.right / 2, -smallStarBounds.bottom,
                smallStarBounds.right / 2, -smallStarBounds.bottom,
                -smallStarBounds.right / 2, 0,
                smallStarBounds.right / 2, 0
        };

        textureRenderer.vertexCoords = smallStarQuad;
        textureRenderer.loadBuffers();
        Matrix.multiplyMM(transMvpMatrix, 0, projectionMatrix, 0, transMatrix, 0);
        textureRenderer.draw(textureIds[13], transMvpMatrix, 1.0f * alpha);

        // The moon matrix is rebuilt from identity with the same pivot and rotations, minus the
        // star's own offset swing.
        Matrix.setIdentityM(transMatrix, 0);
        Matrix.setIdentityM(transMvpMatrix, 0);

        Matrix.translateM(transMatrix, 0, moonBounds.left + (float)moonBounds.right / 2, moonBounds.top - moonBounds.bottom + Util.dpToPx(39f), 0);
        Matrix.rotateM(transMatrix, 0, intervalAngle, 0,0, 1);
        Matrix.rotateM(transMatrix, 0, swingStartAngle, 0,0, 1);

        // The pivot lies 39 dp above the moon's lower edge; the quad spans from 39 dp below it to
        // height minus 39 dp above it.
        float[] quad = {
                -moonBounds.right / 2, -Util.dpToPx(39f),
                moonBounds.right / 2, -Util.dpToPx(39f),
                -moonBounds.right / 2, moonBounds.bottom - Util.dpToPx(39f),
                moonBounds.right / 2, moonBounds.bottom - Util.dpToPx(39f)
        };
        textureRenderer.vertexCoords = quad;
        textureRenderer.loadBuffers();

        Matrix.setIdentityM(transMvpMatrix, 0);
        Matrix.multiplyMM(transMvpMatrix, 0, projectionMatrix, 0, transMatrix, 0);
        textureRenderer.draw(textureIds[12], transMvpMatrix, 1.0f * alpha); // moon
    }

    private void drawScrollingClouds(int[] cloudTextureIndexes, float[][] rects, long startTime, int cloudPeriod) {
        Paint cloudPaint = new Paint();
        // Time wraps each period, so offsets repeat exactly every cloudPeriod milliseconds.
        long frameTime = SystemClock.uptimeMillis() - startTime;
        frameTime = frameTime % cloudPeriod;
        int width = getWidth();
        int height = getHeight();
        // Pixels per millisecond such that one period moves a cloud exactly one width; for width
        // 1080 and period 10000, 0.108, so 5000 ms shifts 540 px.
        float speed = (float) width / cloudPeriod;
        for (int i = 0; i < cloudTextureIndexes.length; i++) {
            float intervalFromC1 = frameTime * speed;
            // The remainder keeps the left edge within 0..width, so a cloud leaving on the right
            // reappears from the left.
            float screen1Start = (rects[i][0] + intervalFromC1) % width;
            float[] quad = {
                    screen1Start, rects[i][1] - rects[i][3],
                    screen1Start + rects[i][2], rects[i][1] - rects[i][3],
                    screen1Start, rects[i][1],
                    screen1Start + rects[i][2], rects[i][1]
            };
            textureRenderer.vertexCoords = quad;
            textureRenderer.loadBuffers();
            textureRenderer.draw(textureIds[cloudTextureIndexes[i]], mvpMatrix, 1.0f * alpha);

            // Draw the wrapped-around part at the left edge when the cloud leaves the screen on the right
            if (screen1Start + rects[i][2] > width) {
                // The second copy sits one width to the left, covering the part that spills past
                // the right edge.
                screen1Start = screen1Start - width;
                float[] quad2 = {
                        (float)screen1Start, rects[i][1] - rects[i][3],
                        screen1Start + rects[i][2], rects[i][1] - rects[i][3],
                        (float)screen1Start, rects[i][1],
                        screen1Start + rects[i][2], rects[i][1]
                };
                textureRenderer.vertexCoords = quad2;
                textureRenderer.loadBuffers();
                textureRenderer.draw(textureIds[cloudTextureIndexes[i]], mvpMatrix, 1.0f * alpha);
            }
        }
    }

    /**
     * quads are drawn with texture slot 0 at one shared alpha; the alpha moves linearly from
     * lowerBound to higherBound and back over lowPeriod ms, on a 0 to 255 scale.
     */
    private void drawPulsingQuads(float[][] quads, int i, int lowerBound, int higherBound, int lowPeriod, long startTime) {
        float angle;
        float alphaf;
        // angle runs from 0 to 2; with period 1760 the divisor is 880, so 440 ms gives 0.5.
        angle = (float)((SystemClock.uptimeMillis()
                - startTime) % lowPeriod) / (float)(lowPeriod / 2);
        float baseAlpha = starAlphaHigh;
        if (angle < 1) {
            // For the big stars, 255 to 75, at angle 0.5: (255 - 0.5 * 180) / 255 = 165 / 255. The
            // sparkles, 75 to 255, give 165 / 255 as well, but at 880 ms they are at 1 while the
            // stars are at 75 / 255.
            alphaf = (lowerBound - angle * ((lowerBound - higherBound))) / 255f;
        } else {
            // Second half runs back from higherBound to lowerBound, so each cycle ends where it
            // began.
            alphaf = ((angle - 1) * ((lowerBound - higherBound)) + higherBound) / 255f;
        }

        for (float[] quad : quads) {
            textureRenderer.vertexCoords = quad;
            textureRenderer.loadBuffers();
            textureRenderer.draw(textureIds[0], mvpMatrix, alpha * alphaf); // small stars
        }
    }

    private void loadTexture(int position, int resourceId) {
        loadTexture(position, resourceId, null);
    }

    /**
     * The slot is bound before the upload, and GLToolbox.setupTexture runs while it is still
     * bound.
     */
    private void loadTexture(int position, int resourceId, BitmapFactory.Options options) {
        Bitmap texture = BitmapFactory.decodeResource(getResources(), resourceId, options);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[position]);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, texture, 0);
        GLToolbox.setupTexture();
    }

    private void updateFps() {
        long now = System.nanoTime();
        if (fpsWindowStart == 0) {
            fpsWindowStart = now;
        } else {
            // Logs frames per elapsed second once a window exceeds one second; 61 frames in 1.016
            // s logs about 60.
            if (now - fpsWindowStart > 1000000000L) {
                Logger.debug(logTag, "fps: " + frameCount * 1E09 / (now - fpsWindowStart));
                fpsWindowStart = now;
                frameCount = 0;
            }
        }
        // Counted after a reset too, so the frame that opens a window belongs to it.
        frameCount++;
    }

    /**
     * Flips each top-down {left, top, right, bottom} row into a bottom-up quad; with view height
     * H, y spans H - bottom to H - top.
     */
    private void convertRects(float[][] toConvert, float[][] toSource) {
        int screenHeight = getHeight();
        int screenWidth = getWidth();
        for (int i = 0; i < toSource.length; i ++) {
            toConvert[i] = new float[]{
                    toSource[i][0], screenHeight - toSource[i][3],
                    toSource[i][2], screenHeight - toSource[i][3],
                    toSource[i][0], screenHeight - toSource[i][1],
                    toSource[i][2], screenHeight - toSource[i][1]
            };
        }
    }
}
