/*
 * Draws one animated sprite on a canvas each frame for the hosting AnimationView, bobbing it
 * vertically and choosing what to show from two layers of state. The outer status picks one of
 * five things: the default still, the loop frame sequence, the boy or girl sequence, or the age
 * layer. The age layer's currentStatus picks a still per age state, plays transition frames
 * between ages or draws Animator objects. Frames come from FrameBitmapGroup objects and downloaded
 * directories loaded in the background, and until the downloads exist onDraw shows the default
 * asset and polls for them. Status requests and bitmap releases made while a sequence is playing
 * are queued and applied when that sequence ends.
 */
package com.dalroria.android.guide.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.dalroria.android.R;
import com.dalroria.android.download.resource.ResBitmapPaths;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class EarthSprite {
    /**
     * Height in pixels of the destination rectangle every draw method uses, read once from a
     * dimension resource; spriteWidth is also the width passed to every loader call.
     */
    public final int spriteHeight;
    /**
     * Set by measureSprite from the default bitmap; both stay 0 when that bitmap failed to load.
     */
    public  float offsetX;
    public  float offsetY;
    private static HashMap<Integer, String> statusNames = new HashMap<>();
    private static final String TAG = "EarthSprite";
    /**
     * Outer state read by onDraw: 1 default still, 2 loop frames, 3 age layer via drawStatus, 9
     * boy frames, 10 girl frames. Change it through setStatus so requests made during a sequence
     * are queued instead of cutting it off.
     */
    private AtomicInteger status = new AtomicInteger();
    private Context mContext;
    /**
     * Stills drawn by drawStatus for age states 2, 4, 5, 6 and 7; they are assigned on a pool
     * thread, so they can still be null on early frames, where drawBitmap falls back to the
     * default bitmap.
     */
    private Bitmap status2Bitmap;
    private Bitmap status4Bitmap;
    private Bitmap status5Bitmap;
    private Bitmap status6Bitmap;
    private Bitmap status7Bitmap;
    /**
     * False until ResBitmapPaths reports the sprite download; onDraw re-checks it on every frame
     * while false and calls onResourcesReady once it turns true.
     */
    private boolean resourcesReady;
    /**
     * Status asked for while another sequence was playing; drawFrames applies it when that
     * sequence ends and then resets it to 1.
     */
    private int pendingStatus;
    private AnimationView mainView;
    private int lastAgeStatus;
    /**
     * Age state the transition frames in ageBitmaps lead to; set to -1 once all of them have been
     * drawn.
     */
    private int ageNextStatus;
    /**
     * Lets onDraw start the loop sequence on its own at most once.
     */
    private boolean loopStarted;
    /**
     * Phase in radians of the vertical bob, advanced by 0.03 per drawn frame even while bobbing is
     * switched off.
     */
    private float angle;
    private float baseY;

    public final int spriteWidth;

    private FrameBitmapGroup sprite1ce = new FrameBitmapGroup(25, "pic/sprite/1ce");
    private FrameBitmapGroup sprite2ce = new FrameBitmapGroup(25, "pic/sprite/2ce");
    private FrameBitmapGroup sprite3ce = new FrameBitmapGroup(25, "pic/sprite/3ce");
    private FrameBitmapGroup sprite12 = new FrameBitmapGroup(51, "pic/sprite/1-2");
    private FrameBitmapGroup sprite13 = new FrameBitmapGroup(51, "pic/sprite/1-3");
    private FrameBitmapGroup sprite23 = new FrameBitmapGroup(51, "pic/sprite/2-3");
    private CopyOnWriteArrayList<Bitmap> boyFrames = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<Bitmap> girlFrames = new CopyOnWriteArrayList<>();
    /**
     * Sequence played in outer status 2; setStatus refuses status 2 while this group is not valid.
     */
    private FrameBitmapGroup loopSprite = new FrameBitmapGroup(76, "pic/sprite/1loop");

    /**
     * Counts default frames drawn; past 200 drawDefault starts the loop. Reset whenever setStatus
     * starts a sequence.
     */
    private int idleFrameCount = 0;
    private int frameIndex = 0;
    private AtomicBoolean running = new AtomicBoolean(true);
    /**
     * Release work deferred until the running sequence ends: 3 recycles the boy and girl lists, 4
     * releases everything, and onFramesFinished also handles 1 and 2. Each request overwrites the
     * last, so only the latest one runs.
     */
    private AtomicInteger pendingAction = new AtomicInteger();
    private Paint paint = new Paint();
    private int ageFrameIndex = 0;
    private ArrayList<Bitmap> ageBitmaps = new ArrayList<>();
    /**
     * Inner age state read by drawStatus: 1 idle still, 2, 4, 5, 6 and 7 stills, 8 transition
     * frames from ageBitmaps, 9 the Animator list.
     */
    private int currentStatus = 1;

    private CopyOnWriteArrayList<Bitmap> spareBitmaps = new CopyOnWriteArrayList<>();

    private Bitmap defaultBitmap;
    private Bitmap currentBitmap;
    private Bitmap idleBitmap;
    private List<Animator> animators = new ArrayList<Animator>();
    /**
     * 1 normally; 2 while a queued status waits, so the rest of the running sequence plays at
     * double speed.
     */
    private int frameStep = 1;

    private boolean firstDraw = true;

    public EarthSprite(Context context, AnimationView view) {
        this.mainView = view;
        DebugTimer.log("EarthSprite new ");
        mContext = context;
        spriteWidth = mContext.getResources().getDimensionPixelSize(R.dimen.new_guide_earth_sprite_width);
        spriteHeight = mContext.getResources().getDimensionPixelSize(R.dimen.new_guide_earth_sprite_height);

        status.set(1);
        x = 0;
        // Provisional only: onDraw overwrites y from baseY on every frame, and baseY stays 0 until
        // onInit runs.
        y = view.mScreenWidth / 2 - view.mScreenHeight / 2;

        paint.setAntiAlias(true);

        Logger2.debug(TAG, "loadBitmapFromAsset");
        defaultBitmap = loadAsset("pic/sprite/default2.png");
        currentBitmap = defaultBitmap;
        idleBitmap = currentBitmap;

        resourcesReady = ResBitmapPaths.isSpriteDownloaded();

        // Needs defaultBitmap, so it has to follow the asset load above.
        measureSprite();
        if (resourcesReady) {
            ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
                @Override
                public void run() {

                    status2Bitmap = loadDownloaded("pic/sprite/1ce/25.webp");
                    status4Bitmap = loadDownloaded("pic/sprite/2-3/1.webp");
                    status5Bitmap = loadDownloaded("pic/sprite/2-3/51.webp");
                    status6Bitmap = loadDownloaded("pic/sprite/2ce/25.webp");
                    status7Bitmap = loadDownloaded("pic/sprite/3ce/25.webp");
                }
            });

            loadLoopSprite();

            loadSprites();
        }

        DebugTimer.log("EarthSprite end ");
    }

    /**
     * Centres the sprite vertically. Example: screen height 1920 and sprite height 400 give baseY
     * 960 - 200 = 760.
     */
    public void onInit() {
        x = 0;
        baseY = mainView.mScreenHeight / 2 - spriteHeight / 2;
        Logger2.error(TAG, "mBaseY=" + baseY + " mMainView.mScreenHeight=" + mainView.mScreenHeight + " mSpriteHeight=" + spriteHeight);
    }

    public void loadLoopSprite() {
        loopSprite.load(spriteWidth, false);
    }

    private void log(String msg) {
        Logger2.debug(TAG, msg);
    }

    /**
     * Asks for outer status 3, which is queued if a sequence is playing, and drops the age layer
     * straight to idle without any transition frames.
     */
    public void stopAgeAnimation() {
        setStatus(3);
        currentStatus = 1;
    }

    /**
     * Draws the age layer. State 8 advances the transition one frame, state 9 draws the Animators,
     * and any value without a case draws nothing.
     */
    private void drawStatus(Canvas canvas) {
        if (lastStatus != currentStatus) {
            lastStatus = currentStatus;
        }
        switch (currentStatus) {
            case 1:
                drawBitmap(idleBitmap, canvas);
                break;
            case 2:
                drawBitmap(status2Bitmap, canvas);
                break;
            case 4:
                drawBitmap(status4Bitmap, canvas);
                break;
            case 5:
                drawBitmap(status5Bitmap, canvas);
                break;
            case 6:
                drawBitmap(status6Bitmap, canvas);
                break;
            case 7:
                drawBitmap(status7Bitmap, canvas);
                break;
            case 8:
                drawAgeFrames(canvas);
                break;
            case 9:
                drawAnimators(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * Draws one transition frame per call and then moves on; after the last frame the layer
     * settles on ageNextStatus. Example: with 51 frames, the call that draws index 50 raises the
     * index to 51, which resets it to 0 and switches to the target state.
     */
    private void drawAgeFrames(Canvas canvas) {
        if (ageFrameIndex >= 0 && ageFrameIndex < ageBitmaps.size()) {
            Bitmap bmp = getCurrentAgeBitmap();
            if (bmp != null) {
                srcRect.set(0, 0, bmp.getWidth(), bmp.getHeight());
                mDstRect.set((int) x, (int) y, (int) x + spriteWidth, (int) y + spriteHeight);
                try {
                    canvas.drawBitmap(bmp, srcRect, mDstRect, paint);
                } catch (RuntimeException e) {
                    Logger2.error(TAG, e.toString());
                }
            }
        }
        ageFrameIndex++;
        if (ageFrameIndex >= ageBitmaps.size()) {
            ageFrameIndex = 0;
            currentStatus = ageNextStatus;
            ageNextStatus = -1;
        }
    }

    /**
     * Returns the current frame or, when that slot is null, the one just before it; when both are
     * null the frame is skipped but the index still advances.
     */
    private Bitmap getCurrentAgeBitmap() {
        Bitmap bmp = ageBitmaps.get(ageFrameIndex);
        if (bmp != null) {
            return bmp;
        }
        for (int i = ageFrameIndex - 1; i >= 0 && (ageFrameIndex - i) < 2; i--) {
            bmp = ageBitmaps.get(i);
            if (bmp != null) {
                return bmp;
            }
        }
        return null;
    }

    /**
     * Substitutes the default bitmap for a null or recycled still, and draws nothing if the
     * default is unusable too.
     */
    private void drawBitmap(Bitmap earth01, Canvas canvas) {
        if (earth01 == null || earth01.isRecycled()) {
            earth01 = defaultBitmap;
        }
        if (earth01 != null && !earth01.isRecycled()) {
            srcRect.set(0, 0, earth01.getWidth(), earth01.getHeight());
            mDstRect.set((int) x, (int) y, (int) x + spriteWidth, (int) y + spriteHeight);
            try {
                canvas.drawBitmap(earth01, srcRect, mDstRect, paint);
            } catch (RuntimeException e) {
                Logger2.error(TAG, e.toString());
            }
        }
    }

    /**
     * Moves the age layer toward toStatus. Outside a transition it starts a new one. During a
     * transition it appends the frames Transition.create gives from the already queued target on
     * to toStatus, so both play back to back. Example: during 1 to 4, a request for 5 appends the
     * 4-to-5 frames and makes 5 the target.
     */
    public void switchStatus(int toStatus) {
        if (currentStatus == toStatus) {
            return;
        }
        if (currentStatus != 8) {
            startAgeSwitch(currentStatus, toStatus);
        } else if (ageFrameIndex >= 0 && ageFrameIndex < ageBitmaps.size()) {
            if (ageNextStatus == toStatus) {
                return;
            }
            Transition transition = findAgeAnimation(ageNextStatus, toStatus);
            if (transition == null) {
                return;
            }
            log("mAgeNextStatus " + ageNextStatus + " toAgeStatus" + toStatus);
            log("ageModeSwitch " + transition.name);
            List<Bitmap> bitmapList = transition.bitmaps;
            if (ListUtil.isNotEmpty(bitmapList)) {
                ageBitmaps.addAll(bitmapList);
            } else {
                Logger2.error("bitmapList is null");
            }
            // The target is updated even when the appended list is empty, so the layer still ends
            // on toStatus.
            ageNextStatus = toStatus;
        }
    }

    private Transition findAgeAnimation(int fromStatus, int mAgeNextStatus) {
        return Transition.create(fromStatus, mAgeNextStatus, this);
    }

    /**
     * Always discards the old frames first. A missing transition leaves currentStatus as it was;
     * an empty one jumps straight to the target without entering state 8.
     */
    private void startAgeSwitch(int fromAgeStatus, int toAgeStatus) {
        ageBitmaps.clear();
        ageFrameIndex = 0;
        Transition transition = findAgeAnimation(fromAgeStatus, toAgeStatus);
        if (transition == null) {
            return;
        }
        log("from status " + fromAgeStatus + "toStatus " + toAgeStatus);
        log("ageGenSwitchAnimation " + transition.name);
        List<Bitmap> bitmapList = transition.bitmaps;
        if (ListUtil.isNotEmpty(bitmapList)) {
            lastAgeStatus = fromAgeStatus;
            ageNextStatus = toAgeStatus;
            ageBitmaps.addAll(bitmapList);
            currentStatus = 8;
        } else {
            currentStatus = toAgeStatus;
        }
    }

    /**
     * From idle it only releases the age groups. Otherwise it wraps the merged frames for the
     * current age state in an Animator drawn through age state 9, whose end releases them. In both
     * cases it then starts loading the boy and girl lists.
     */
    public void playAnimation() {
        if (currentStatus == 1) {
            onAnimationEnd();
        } else {
            // getAnimationFrames yields null for any state other than 2, 4, 5, 6 and 7.
            Animator animator = new Animator(9, getAnimationFrames(currentStatus));
            animator.setListener(new Animator.AnimationListener() {
                @Override
                public void onStart(Animator animator) {
                }

                @Override
                public void onEnd(Animator animator) {
                    onAnimationEnd();
                }
            });
            currentStatus = 9;

            animators.add(animator);
        }
        loadFrameLists();
    }

    /**
     * Sets status directly rather than through setStatus, so pendingStatus and frameStep keep
     * their values.
     */
    private void onAnimationEnd() {

        releaseSprites();

        status.set(1);
    }

    /**
     * States 6 and 7 merge two groups; 2, 4 and 5 use one each.
     */
    private List<Bitmap> getAnimationFrames(int status) {
        switch (status) {
            case 2:
                return FrameGroupMerger.mergeGroup(sprite1ce, true);
            case 4:
                return FrameGroupMerger.mergeGroup(sprite12, true);
            case 5:
                return FrameGroupMerger.mergeGroup(sprite13, true);
            case 6:
                return FrameGroupMerger.mergePair(sprite2ce, true, sprite12, true);
            case 7:
                return FrameGroupMerger.mergePair(sprite3ce, true, sprite13, true);
        }
        return null;
    }

    /**
     * Recycles the boy and girl frames at once when idle; while a sequence is playing, which may
     * be one of those lists, it defers the work as action 3.
     */
    public void resetSprites() {
        if (status.get() == 1) {
            recycleList(boyFrames);
            recycleList(girlFrames);
        } else {
            pendingAction.set(3);
        }
    }

    public void startBoyAnimation() {
        setStatus(9);
    }

    public void startGirlAnimation() {
        setStatus(10);
    }

    public void loadSprites() {
        sprite1ce.load(spriteWidth, false);
        sprite2ce.load(spriteWidth, false);
        sprite3ce.load(spriteWidth, false);
        sprite13.load(spriteWidth, false);
        sprite12.load(spriteWidth, false);
        sprite23.load(spriteWidth, false);
    }

    /**
     * Requests 23 frames each from the downloaded boy and girl directories. The lists fill
     * asynchronously, so setStatus refuses 9 and 10 until a list holds at least 23 entries.
     */
    public void loadFrameLists() {
        loadFrames("pic/sprite/boy", boyFrames, false, null, 23, true);
        loadFrames("pic/sprite/girl", girlFrames, false, null, 23, true);
    }

    private void loadFrames(String subPath, CopyOnWriteArrayList frameList, boolean needRegister, FrameAnimResLoader.ILoadedAction action, int frameCount, boolean scaled) {
        FrameAnimResLoader.loadAsync(ResBitmapPaths.getResBitmapDir() + subPath, frameList, needRegister, action, frameCount, spriteWidth, scaled);
    }

    /**
     * Scratch rectangles shared by all draw methods and reset before every drawBitmap call.
     */
    public Rect srcRect = new Rect();
    public Rect mDstRect = new Rect();
    /**
     * Top-left corner of the destination rectangle; x stays 0 and y is recomputed by every onDraw.
     */
    public float x = 0;
    public float y = 0;


    // Measures the opaque column in the middle of the default bitmap.
    private void measureSprite() {
        if (defaultBitmap == null) {
            return;
        }
        int width = defaultBitmap.getWidth();
        int height = defaultBitmap.getHeight();
        int count = 0, top = 0;
        boolean findFlag = false;
        // Counts every non-zero pixel down the middle column, gaps included, and keeps the row of
        // the first. Example: non-zero rows 10 to 109 give count 100, so offsetX 50 and offsetY
        // 10; an odd count of 101 also gives 50 through integer division.
        for (int i = 0; i < height; i++) {
            if (defaultBitmap.getPixel(width / 2, i) != 0) {
                count++;
                if (!findFlag) {
                    top = i;
                    findFlag = true;
                }
            }
        }

        offsetX = count / 2;
        offsetY = top;
    }


    private Bitmap loadAsset(String path) {
        return FrameAnimResLoader.loadAssetBitmap(path, spriteWidth);
    }

    /**
     * Resolves the path under the downloaded resource directory, while loadAsset reads from the
     * app's assets.
     */
    private Bitmap loadDownloaded(String path) {
        return FrameAnimResLoader.loadBitmap(ResBitmapPaths.getResBitmapDir() + path, spriteWidth);
    }

    /**
     * Updates the bob, may start the loop, then draws according to status. With bobbing on, y
     * swings up to 30 pixels either side of baseY, one full cycle about every 209 frames (2π /
     * 0.03).
     */
    public void onDraw(Canvas canvas) {
        if (SimpleBaseFlags.flag03) {
            y = baseY;
            angle += 0.03f;
        } else {
            y = baseY + 30 * (float) Math.sin(angle);
            angle += 0.03f;
        }

        // The loop starts on its own only after at least one default frame has been drawn and once
        // its frames are valid.
        if (status.get() == 1 && !firstDraw) {
            if (!loopStarted && loopSprite.isValid()) {
                loopStarted = true;
                setStatus(2);
            }
        }

        // Until the download exists only the default is drawn; the frame on which it appears
        // triggers onResourcesReady and still shows the default.
        if (!resourcesReady) {
            drawDefault(canvas);
            resourcesReady = ResBitmapPaths.isSpriteDownloaded();
            if (resourcesReady) {
                onResourcesReady();
            }
            return;
        }

        switch (status.get()) {
            case 1:
                drawDefault(canvas);
                break;
            case 2:
                drawFrames(canvas, loopSprite.getBitmaps());
                break;
            case 3:
                drawStatus(canvas);
                break;
            case 9:
                drawFrames(canvas, boyFrames);
                break;
            case 10:
                drawFrames(canvas, girlFrames);
                break;
        }
    }

    /**
     * Reloads what the view's current page needs. Pages 0 and 1 reload the boy and girl lists when
     * either is short. Pages 0 to 2 reload all six age groups when any of them is invalid. Other
     * pages skip both, and the loop group is checked on every page.
     */
    private void onResourcesReady() {
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {

                status2Bitmap = loadDownloaded("pic/sprite/1ce/25.webp");
                status4Bitmap = loadDownloaded("pic/sprite/2-3/1.webp");
                status5Bitmap = loadDownloaded("pic/sprite/2-3/51.webp");
                status6Bitmap = loadDownloaded("pic/sprite/2ce/25.webp");
                status7Bitmap = loadDownloaded("pic/sprite/3ce/25.webp");
            }
        });
        int curStatus = mainView.getCurStatusPage();
        switch (curStatus) {
            case 0:
            case 1:
                if (boyFrames.size() < 23 || girlFrames.size() < 23) {
                    recycleList(boyFrames);
                    recycleList(girlFrames);
                    loadFrameLists();
                }
                // fall through: the age sprites are checked as well
            case 2:
                if (!sprite3ce.isValid() || !sprite13.isValid()
                        || !sprite12.isValid() || !sprite1ce.isValid()
                        || !sprite23.isValid() || !sprite2ce.isValid()) {
                    releaseSprites();
                    loadSprites();
                }
                break;
            default:
                break;
        }
        if (!loopSprite.isValid()) {
            loopSprite.release();
            loadLoopSprite();
        }
    }

    /**
     * Draws each live Animator whose status is 9 at the sprite position and removes those that are
     * no longer alive.
     */
    private void drawAnimators(Canvas canvas) {
        for (int i = 0; i < animators.size(); i++) {
            Animator animator = animators.get(i);
            if (animator != null && animator.isAlive) {
                if (animator.getStatus() == 9) {
                    animator.draw(canvas, x, y, spriteWidth, spriteHeight);
                }
            }
            if (!animator.isAlive) {
                animators.remove(animator);
            }
        }
    }

    /**
     * Draws the default still, and the first call also ends the DebugTimer. Every call counts a
     * frame, and from the 201st on each call tries to start the loop until it is valid.
     */
    private void drawDefault(Canvas canvas) {
        if (firstDraw) {
            DebugTimer.end();
            firstDraw = false;
        }
        srcRect.set(0, 0, defaultBitmap.getWidth(), defaultBitmap.getHeight());
        mDstRect.set((int) x, (int) y, (int) x + spriteWidth, (int) y + spriteHeight);
        try {
            canvas.drawBitmap(defaultBitmap, srcRect, mDstRect, paint);
        } catch (RuntimeException e) {
            Logger2.error(TAG, e.toString());
        }
        idleFrameCount++;
        if (idleFrameCount > 200) {
            if (loopSprite.isValid()) {
                setStatus(2);
            }
        }
    }

    /**
     * Outside status 1 the request is only queued and the running sequence speeds up. From 1 it
     * switches at once, but 2, 9 and 10 are ignored until their frames are ready. Example: during
     * the boy frames, setStatus(2) stores 2 and sets frameStep to 2; drawFrames applies it when
     * those frames end.
     */
    private void setStatus(int newStatus) {
        if (status.get() == newStatus) {
            return;
        }
        if (status.get() != 1) {
            pendingStatus = newStatus;
            frameStep = 2;
            return;
        }
        switch (newStatus) {
            case 1:
                status.set(1);
                break;
            case 2:
                if (loopSprite.isValid()) {
                    idleFrameCount = 0;
                    frameIndex = 0;
                    status.set(2);
                }
                break;
            case 3:
                status.set(3);
                break;
            case 9:
                if (boyFrames.size() >= 23) {
                    idleFrameCount = 0;
                    frameIndex = 0;
                    status.set(9);
                }
                break;
            case 10:
                if (girlFrames.size() >= 23) {
                    idleFrameCount = 0;
                    frameIndex = 0;
                    status.set(10);
                }
                break;

        }
    }

    /**
     * Draws frame frameIndex, then advances by frameStep. Past the end it returns to status 1 so
     * setStatus can apply the queued status, then resets the queue and speed and runs any deferred
     * release. Example: a 76-frame loop at step 2 from index 40 ends after 18 calls.
     */
    private void drawFrames(Canvas canvas, List<Bitmap> frames) {
        if (frameIndex >= 0 && frameIndex < frames.size()) {
            Bitmap bmp = pickFrame(frames);
            if (bmp == null || bmp.isRecycled()) {
                bmp = defaultBitmap;
            }
            srcRect.set(0, 0, bmp.getWidth(), bmp.getHeight());
            mDstRect.set((int) x, (int) y, (int) x + spriteWidth, (int) y + spriteHeight);
            try {
                canvas.drawBitmap(bmp, srcRect, mDstRect, paint);
            } catch (RuntimeException e) {
                Logger2.error(TAG, e.toString());
            }
        }
        frameIndex += frameStep;
        if (frameIndex >= frames.size()) {
            status.set(1);
            setStatus(pendingStatus);
            pendingStatus = 1;

            frameStep = 1;

            onFramesFinished();
        }
    }

    /**
     * Returns the last frame as it is; elsewhere it returns the current frame or, if that is null,
     * the previous one. At index 0 of a list longer than one it returns null, so drawFrames shows
     * the default bitmap there.
     */
    private Bitmap pickFrame(List<Bitmap> frames) {
        if (frames.size() - 1 == frameIndex) {
            return frames.get(frameIndex);
        }
        for (int i = 0; i < 2; i++) {
            if (i < frames.size() && frameIndex > 0) {
                Bitmap bitmap = frames.get(frameIndex - i);
                if (bitmap != null) {
                    return bitmap;
                }
            }
        }
        return null;
    }

    /**
     * When idle it recycles the shared BitmapCache. During a sequence it instead queues action 4,
     * which releases the six age groups, both frame lists and the loop group.
     */
    public void recycleSprites() {
        if (status.get() == 1) {
            BitmapCache.getInstance().recycle();
        } else {
            pendingAction.set(4);
        }
    }

    private void releaseSprites() {

        sprite1ce.release();
        sprite2ce.release();
        sprite3ce.release();
        sprite12.release();
        sprite13.release();
        sprite23.release();
    }

    /**
     * Takes the deferred action and clears it in one atomic step; 0 means nothing was queued.
     */
    private void onFramesFinished() {
        int action = pendingAction.getAndSet(0);
        switch (action) {
            case 1:
                loopSprite.release();
                break;
            case 2:
                releaseSprites();
                break;
            case 3:
                recycleList(boyFrames);
                recycleList(girlFrames);
                break;
            case 4:
                releaseSprites();
                recycleList(boyFrames);
                recycleList(girlFrames);
                loopSprite.release();
                break;
        }
    }

    /**
     * Recycles each live bitmap and empties the list, so setStatus refuses 9 or 10 until
     * loadFrameLists refills it.
     */
    public void recycleList(List<Bitmap> frames) {
        if (frames.size() == 0) {
            return;
        }
        for (Bitmap b : frames) {
            if (b != null && !b.isRecycled()) {
                b.recycle();
            }
        }
        frames.clear();
    }

    /**
     * Moves age states 1, 4 and 5 to 2, 6 and 7 respectively and leaves every other state alone.
     */
    public void beginTouchAgePicker() {
        log("beginTouchAgePicker " + currentStatus);
        switch (currentStatus) {
            case 1:
                switchStatus(2);
                break;
            case 4:
                switchStatus(6);
                break;
            case 5:
                switchStatus(7);
                break;
            default:
                break;
        }
    }

    /**
     * Maps age in whole calendar years to a state: up to 3 gives 1, 4 to 6 gives 4, older gives 5.
     * Example: five years before the current one gives age 5 and state 4, and a future year gives
     * a negative age and state 1.
     */
    public void onChangeAge(int year) {
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        int age = thisYear - year;
        if (age <= 3) {
            log("onChangeAge low");
            switchStatus(1);
        } else if (age <= 6) {
            log("onChangeAge mid");
            switchStatus(4);
        } else {
            log("onChangeAge high");
            switchStatus(5);
        }
    }

    /**
     * Returns sprite1ce, sprite2ce or sprite3ce for 1, 2 or 3, and null for any other index.
     */
    public FrameBitmapGroup getSprite(int index) {
        switch (index) {
            case 1:
                return sprite1ce;
            case 2:
                return sprite2ce;
            case 3:
                return sprite3ce;
        }
        return null;
    }

    /**
     * Each page pair shares one group in both directions, with the flag true when going from the
     * higher page to the lower and false the other way; any other pair gives null.
     */
    public FrameGroupMerger.MergeEntry getTransition(int oldPage, int newPage) {
        if (oldPage == 3 && newPage == 2) {
            return new FrameGroupMerger.MergeEntry(sprite23, true);
        }
        if (oldPage == 2 && newPage == 3) {
            return new FrameGroupMerger.MergeEntry(sprite23, false);
        }
        if (oldPage == 3 && newPage == 1) {
            return new FrameGroupMerger.MergeEntry(sprite13, true);
        }
        if (oldPage == 1 && newPage == 3) {
            return new FrameGroupMerger.MergeEntry(sprite13, false);
        }
        if (oldPage == 2 && newPage == 1) {
            return new FrameGroupMerger.MergeEntry(sprite12, true);
        }
        if (oldPage == 1 && newPage == 2) {
            return new FrameGroupMerger.MergeEntry(sprite12, false);
        }
        return null;
    }

    public void resetTouch() {
    }

    public void endTouchAgePicker() {
    }

    /**
     * Last age state drawStatus saw; being static, it is shared by all instances.
     */
    static int lastStatus = 0;


}
