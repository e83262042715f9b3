/*
 * Runs a guide animation on its own drawing thread over a SurfaceView placed above the window. The
 * surface callbacks drive the lifecycle: surfaceCreated sets the volatile run flag and starts a
 * thread. That thread's run initialises the sprite and background, then renders frames until
 * surfaceDestroyed clears the flag and joins it. Each frame paints the background, the stars, the
 * earth sprite, the star trails and the floating planets, then drops finished stars. UI-thread
 * calls such as fireStar, selectGender and moveToNextStatus reach the render thread only through
 * the shared stars list and the sprite.
 */
package com.dalroria.android.guide.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.RequiresApi;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.business.babyinfo.BabyInfo;

import java.util.concurrent.CopyOnWriteArrayList;

public class AnimationView extends SurfaceView implements SurfaceHolder.Callback, Runnable {


    public static final String TAG = "AnimationView";
    public int mScreenHeight;
    public int mScreenWidth;
    private Context mCtx;
    /**
     * Volatile because the surface callbacks write it on the UI thread and the render loop reads
     * it on its own thread.
     */
    private volatile boolean mFlag;
    private SurfaceHolder mSurfaceHolder;
    private Thread mThread;
    private GuideBackground background;
    private Planets floatPlanets;
    private EarthSprite sprite;

    /**
     * Copy-on-write so fireStar can add from the UI thread while the render thread iterates; each
     * for-each loop sees a snapshot.
     */
    private CopyOnWriteArrayList<Star> stars = new CopyOnWriteArrayList<>();


    private Rect mClearRect = new Rect();
    private Paint mClearPaint = new Paint();

    public AnimationView(Context context) {
        super(context);
        init(context);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context ctx) {
        mCtx = ctx;
        setZOrderOnTop(true);
        SurfaceHolder holder = getHolder();
        // The transparent pixel format, together with setZOrderOnTop, puts the surface above the
        // window content.
        holder.setFormat(PixelFormat.TRANSPARENT);
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);

        mClearPaint.setColor(Color.WHITE);
        background = new GuideBackground(mCtx, this);
        sprite = new EarthSprite(mCtx, this);
        floatPlanets = new Planets(mCtx, mScreenWidth, mScreenHeight);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mFlag = true;
        // The size is read from the view here and refreshed by surfaceChanged; fireStar passes
        // these values to each new Star.
        mScreenWidth = getWidth();
        mScreenHeight = getHeight();
        Log.d(TAG, "surfaceCreated: mScreenWidth=" + mScreenWidth + " mScreenHeight" + mScreenHeight);
        mThread = new Thread(this);
        mThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        mScreenWidth = width;
        mScreenHeight = height;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The loop stops after the current frame. The thread is joined, so no render is still
        // running when this returns.
        mFlag = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }


    @Override
    public void run() {
        // Exits at once if the flag was already cleared, so onInit does not run for a surface
        // destroyed before the thread started.
        if (!mFlag) {
            return;
        }
        onInit();
        while (mFlag) {
            long beginTime = System.currentTimeMillis();
            render();
            long costTime = System.currentTimeMillis() - beginTime;
            // at most one frame every 25 ms
            if (costTime < 25L) {
                try {
                    Thread.sleep(25L - costTime);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged; the loop keeps going until the flag is
                    // cleared.
                    e.printStackTrace();
                }
            }

        }
    }

    public void onInit() {
        if (sprite != null) {
            sprite.onInit();
        }
        if (background != null) {
            background.onInit();
        }
    }


    public void render() {

        Canvas canvas = mSurfaceHolder.lockCanvas();
        if (canvas != null) {
            // Every frame starts from a white fill, so nothing drawn in earlier frames remains.
            canvas.drawColor(Color.WHITE);

            // The draw order sets the layering: background, stars, sprite, then star trails above
            // the sprite, then planets on top.
            background.draw(canvas);
            for(Star star : stars) {
                 star.draw(canvas);
            }
            sprite.onDraw(canvas);
            for(Star star : stars) {
                star.drawTrail(canvas);
            }

            floatPlanets.draw(canvas);

            // Stars with status 0 are removed, and i steps back because remove shifts the next
            // star into slot i. With statuses [0,0,1], index 0 is checked twice and both zeros go.
            for(int i = 0; i<stars.size(); i++) {
                if(stars.get(i).mStatus == 0) {
                    stars.remove(i);
                    i--;
                }
            }

            // Always posts, so the surface lock is released even while the surface is being
            // destroyed.
            mSurfaceHolder.unlockCanvasAndPost(canvas);
            if(!mFlag)
                Logger2.debug(TAG,"unlock while stopping");
        } else {
            Logger2.debug(TAG,"canvas is null");
        }

    }

    /**
     * Only the sprite's bitmaps are released here; the run flag and the thread are left to
     * surfaceDestroyed.
     */
    public void onDestory() {
        if (sprite != null)
            sprite.recycleSprites();
    }

    public void fireStar(int count) {
        // At most five stars are alive at once; extra calls are ignored, not queued.
        if(stars.size() >= 5) {
            return;
        }
        stars.add(new Star(mCtx, count, mScreenWidth, mScreenHeight, sprite, background));
    }

    /**
     * Values other than the boy and girl indices leave the sprite unchanged.
     */
    public void selectGender(int mCurrentBabySex) {
        if (mCurrentBabySex == BabyInfo.GENDER_INDEX_BOY) {
            sprite.startBoyAnimation();
        } else if (mCurrentBabySex == BabyInfo.GENDER_INDEX_GIRL){
            sprite.startGirlAnimation();
        }
    }

    private int curStatusPage = 0;

   public int getCurStatusPage() {
        return curStatusPage;
    }

    public void moveToNextStatus(int nextStatus) {
        if (sprite == null) {
            return;
        }
        // The page is recorded before any sprite call, even for values the switch does not handle.
        curStatusPage = nextStatus;
        switch (nextStatus) {
            case 1:
                sprite.stopAgeAnimation();
                break;
            case 2:
                sprite.playAnimation();
                break;
            case 3:
                sprite.resetSprites();
                break;
            case 4:
                sprite.resetTouch();
                break;
            default:
                break;
        }
    }

    public void beginTouchAgePicker() {
        if (sprite != null) {
            sprite.beginTouchAgePicker();
        }
    }

    public void endTouchAgePicker() {
        if (sprite != null) {
            sprite.endTouchAgePicker();
        }
    }

    public void onChangeAge(int age) {
        if (sprite != null) {
            sprite.onChangeAge(age);
        }
    }
}
