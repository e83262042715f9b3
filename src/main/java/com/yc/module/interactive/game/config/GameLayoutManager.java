/*
 * Scales each game image to its layout size, then measures collision rectangles from the opaque
 * pixels of the barrier, hero and fuel-bag bitmaps, caching them by name in the GameConfig
 * singleton. config() sizes the images in the shared GameResLoader. calculateCollideBounds() later
 * reads bitmaps back from that loader, falls back to full-size rectangles built from layoutConfig
 * when no bitmap arrives, and shifts positions in GameConfig.getLayout() to match the measured
 * rectangles. It finally offsets the layout for a shorter render area and shrinks the cached
 * barrier rectangle by stateConfig.drag.
 */
package com.yc.module.interactive.game.config;

import android.graphics.Bitmap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.collide.CollideInfoModel;
import com.yc.module.interactive.game.res.GameResLoader;
import com.yc.module.interactive.game.util.GameLog;
import com.yc.module.interactive.game_render.GameRenderLayoutUtil;

/**
 * 配置游戏资源尺寸，并计算碰撞区域与布局偏移。
 */
public class GameLayoutManager {
    /**
     * Checked at the start of each method: when AndroidInstantRuntime.support reports a handler
     * for that method's id, the call and its arguments go to the handler and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Pixel sizes for each resource, and also the source of the fallback collision rectangles in
     * createCollideInfo.
     */
    GameConfig.LayoutConfig layoutConfig;
    GameResLoader resLoader;
    /**
     * Supplies enabled, which picks the barrier shrink style, and drag, the fraction of the
     * barrier rectangle that is kept.
     */
    GameConfig.JumpConfig stateConfig;

    public GameLayoutManager(GameResLoader resLoader, GameConfig.LayoutConfig layoutConfig, GameConfig.JumpConfig stateConfig) {
        this.resLoader = resLoader;
        this.layoutConfig = layoutConfig;
        this.stateConfig = stateConfig;
    }

    /**
     * Sizes single images and frame sequences by name. The hero sequences Walking, JumpStart and
     * Fail share buttonWidthA by buttonHeightA, which createCollideInfo reuses for the hero's
     * fallback box.
     */
    public void config() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26358")) {
            ipChange.ipc$dispatch("26358", new Object[]{this});
            return;
        }
        this.resLoader.configSingle("Background", this.layoutConfig.layoutWidth, this.layoutConfig.headerHeight);
        this.resLoader.configSingle("Barrier", this.layoutConfig.buttonWidthB, this.layoutConfig.buttonHeightB);
        this.resLoader.configSequence("Walking", this.layoutConfig.buttonWidthA, this.layoutConfig.buttonHeightA);
        this.resLoader.configSequence("JumpStart", this.layoutConfig.buttonWidthA, this.layoutConfig.buttonHeightA);
        // Pauses 40 ms before the Fail sequence; an interrupt is swallowed and configuration still
        // finishes.
        try {
            Thread.sleep(40L);
        } catch (Exception e) {
        }
        this.resLoader.configSequence("Fail", this.layoutConfig.buttonWidthA, this.layoutConfig.buttonHeightA);
        this.resLoader.configSingle("FuelBag", this.layoutConfig.widthC, this.layoutConfig.widthD);
        this.resLoader.configSingle("res_fuel_bag_score_value", this.layoutConfig.heightE, this.layoutConfig.heightF);
        this.resLoader.configSingle("res_distance", this.layoutConfig.sizeN, this.layoutConfig.sizeO);
        this.resLoader.configSingle("res_ranking", this.layoutConfig.sizeN, this.layoutConfig.sizeO);
        this.resLoader.configSingle("res_distance_bg", this.layoutConfig.yR, this.layoutConfig.sizeS);
        this.resLoader.configSingle("res_game_over_tips", this.layoutConfig.yT, this.layoutConfig.heightU);
    }

    /**
     * All three rectangles are cached before adjustBarrierCollide reads Barrier back, and the hero
     * rectangle is measured on frame 0 of Walking only.
     */
    public void calculateCollideBounds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26370")) {
            ipChange.ipc$dispatch("26370", new Object[]{this});
            return;
        }
        GameLog.log("startCalculateCollideAndOriginalConfig");
        computeCollideBounds("Barrier", this.resLoader.getSingleBitmap("Barrier"));
        computeCollideBounds("Hero", this.resLoader.getSequenceBitmap("Walking", 0));
        computeCollideBounds("FuelBag", this.resLoader.getSingleBitmap("FuelBag"));
        adjustLayoutForNavigationBar();
        GameLog.log("end-startCalculateCollideAndOriginalConfig");
        adjustBarrierCollide();
    }

    /**
     * Reads the rectangle that computeCollideBounds or createCollideInfo cached under Barrier;
     * both shrink methods return at once on a null entry.
     */
    private void adjustBarrierCollide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26357")) {
            ipChange.ipc$dispatch("26357", new Object[]{this});
            return;
        }
        CollideInfoModel barrier = GameConfig.getInstance().getCached("Barrier");
        if (this.stateConfig.enabled) {
            shrinkCollideFromEdge(barrier);
        } else {
            shrinkCollideCentered(barrier);
        }
    }

    /**
     * Keeps drag of the width and height and trims the rest from the left and top only, so right
     * and bottom stay fixed. Example: 100 by 60 with drag 0.8 keeps 80 by 48 (the casts truncate),
     * so left moves by 20 and top by 12.
     */
    private void shrinkCollideFromEdge(CollideInfoModel collideInfoModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26368")) {
            ipChange.ipc$dispatch("26368", new Object[]{this, collideInfoModel});
            return;
        }
        if (collideInfoModel == null) {
            return;
        }
        int width = collideInfoModel.relativeRight - collideInfoModel.relativeLeft;
        int height = collideInfoModel.relativeBottom - collideInfoModel.relativeTop;
        int keptWidth = (int) (width * this.stateConfig.drag);
        int keptHeight = (int) (height * this.stateConfig.drag);
        int trimX = width - keptWidth;
        // A drag above 1 makes the kept size exceed the original; the trim clamps to 0, so the
        // rectangle never grows.
        if (trimX < 0) {
            trimX = 0;
        }
        int trimY = height - keptHeight;
        if (trimY < 0) {
            trimY = 0;
        }
        collideInfoModel.relativeLeft += trimX;
        collideInfoModel.relativeTop += trimY;
        // If trimming uses up the whole width (drag 0 or below), left ends at right - 1, leaving a
        // rectangle one pixel wide.
        if (collideInfoModel.relativeLeft >= collideInfoModel.relativeRight) {
            int right = collideInfoModel.relativeRight;
            collideInfoModel.relativeLeft = right;
            collideInfoModel.relativeLeft = right - 1;
        }
        if (collideInfoModel.relativeTop >= collideInfoModel.relativeBottom) {
            int bottom = collideInfoModel.relativeBottom;
            collideInfoModel.relativeTop = bottom;
            collideInfoModel.relativeTop = bottom - 1;
        }
    }

    /**
     * Trims half the removed amount from each side, so the rectangle shrinks about its centre.
     * Example: width 100 with drag 0.8 keeps 80, trimX is 10, so left 0 becomes 10 and right 100
     * becomes 90; an odd remainder is dropped by the integer division.
     */
    private void shrinkCollideCentered(CollideInfoModel collideInfoModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26366")) {
            ipChange.ipc$dispatch("26366", new Object[]{this, collideInfoModel});
            return;
        }
        if (collideInfoModel == null) {
            return;
        }
        int width = collideInfoModel.relativeRight - collideInfoModel.relativeLeft;
        int height = collideInfoModel.relativeBottom - collideInfoModel.relativeTop;
        int keptWidth = (int) (width * this.stateConfig.drag);
        int keptHeight = (int) (height * this.stateConfig.drag);
        int trimX = (width - keptWidth) / 2;
        int trimY = (height - keptHeight) / 2;
        if (trimX < 0) {
            trimX = 0;
        }
        if (trimY < 0) {
            trimY = 0;
        }
        collideInfoModel.relativeLeft += trimX;
        collideInfoModel.relativeRight -= trimX;
        collideInfoModel.relativeTop += trimY;
        collideInfoModel.relativeBottom -= trimY;
        // The same one-pixel floor as the edge version applies when the trims cross.
        if (collideInfoModel.relativeLeft >= collideInfoModel.relativeRight) {
            int right = collideInfoModel.relativeRight;
            collideInfoModel.relativeLeft = right;
            collideInfoModel.relativeLeft = right - 1;
        }
        if (collideInfoModel.relativeTop >= collideInfoModel.relativeBottom) {
            int bottom = collideInfoModel.relativeBottom;
            collideInfoModel.relativeTop = bottom;
            collideInfoModel.relativeTop = bottom - 1;
        }
    }

    /**
     * Fallback when no bitmap is available: caches a full-size rectangle with its origin at 0,0,
     * taken from the configured resource size. The hashCode switch followed by equals selects one
     * of three names; any other name leaves i at -1 and nothing is cached.
     */
    private void createCollideInfo(String name) {
        int i = -1;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26363")) {
            ipChange.ipc$dispatch("26363", new Object[]{this, name});
            return;
        }
        CollideInfoModel collideInfoModel = null;
        switch (name.hashCode()) {
            case 1146918482:
                if (name.equals("FuelBag")) {
                    i = 0;
                    break;
                }
                break;
            case 1331510167:
                if (name.equals("Barrier")) {
                    i = 1;
                    break;
                }
                break;
            case 2245658:
                if (name.equals("Hero")) {
                    i = 2;
                    break;
                }
                break;
        }
        switch (i) {
            case 0:
                collideInfoModel = new CollideInfoModel();
                collideInfoModel.relativeLeft = 0;
                collideInfoModel.relativeTop = 0;
                // The fuel bag's height comes from widthD, the same value config() passed as its
                // image height.
                collideInfoModel.relativeRight = this.layoutConfig.widthC;
                collideInfoModel.relativeBottom = this.layoutConfig.widthD;
                break;
            case 1:
                collideInfoModel = new CollideInfoModel();
                collideInfoModel.relativeLeft = 0;
                collideInfoModel.relativeTop = 0;
                collideInfoModel.relativeRight = this.layoutConfig.buttonWidthB;
                collideInfoModel.relativeBottom = this.layoutConfig.buttonHeightB;
                break;
            case 2:
                collideInfoModel = new CollideInfoModel();
                collideInfoModel.relativeLeft = 0;
                collideInfoModel.relativeTop = 0;
                collideInfoModel.relativeRight = this.layoutConfig.buttonWidthA;
                collideInfoModel.relativeBottom = this.layoutConfig.buttonHeightA;
                break;
        }
        if (collideInfoModel != null) {
            GameConfig.getInstance().putCached(name, collideInfoModel);
        }
    }

    /**
     * Polls the loader for the barrier image or the first Walking frame, sleeping 10 ms before
     * every attempt. attempt runs from 0 to 50, so there are at most 51 tries, about 510 ms of
     * sleep, before null is returned; any other name returns null after the first sleep.
     */
    private Bitmap loadBitmapWithRetry(String name) {
        Bitmap bitmap;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26372")) {
            return (Bitmap) ipChange.ipc$dispatch("26372", new Object[]{this, name});
        }
        int attempt = 0;
        do {
            int nextAttempt = attempt + 1;
            try {
                Thread.sleep(10L);
            } catch (Exception e) {
            }
            char c = 65535;
            switch (name.hashCode()) {
                case 1331510167:
                    if (name.equals("Barrier")) {
                        c = 0;
                        break;
                    }
                    break;
                case 2245658:
                    if (name.equals("Hero")) {
                        c = 1;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    bitmap = this.resLoader.getSingleBitmap(name);
                    break;
                case 1:
                    bitmap = this.resLoader.getSequenceBitmap("Walking", 0);
                    break;
                default:
                    return null;
            }
            if (bitmap != null) {
                return bitmap;
            }
            attempt = nextAttempt;
        } while (attempt <= 50);
        return bitmap;
    }

    /**
     * Scans every pixel and keeps the tightest box around those with nonzero alpha; right and
     * bottom are inclusive pixel indices. Example: a 10 by 10 image whose only opaque pixels are
     * (2,3) and (7,8) yields left 2, top 3, right 7, bottom 8.
     */
    private void computeCollideBounds(String name, Bitmap bitmap) {
        int rowBottom;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26361")) {
            ipChange.ipc$dispatch("26361", new Object[]{this, name, bitmap});
            return;
        }
        if (name == null) {
            return;
        }
        // A null bitmap starts polling; if that still yields nothing, createCollideInfo supplies a
        // full-size rectangle.
        Bitmap source = bitmap == null ? loadBitmapWithRetry(name) : bitmap;
        if (source != null) {
            // The box starts inverted, so the first opaque pixel sets all four edges; a fully
            // transparent image keeps left = width, top = height, right = 0, bottom = 0.
            int left = source.getWidth();
            int top = source.getHeight();
            int right = 0;
            int bottom = 0;
            // 取所有非透明像素的包围框
            for (int y = 0; y < source.getHeight(); y++) {
                int rowLeft = left;
                int rowTop = top;
                int rowRight = right;
                rowBottom = bottom;
                for (int x = 0; x < source.getWidth(); x++) {
                    // Bits 24 to 31 of an ARGB pixel hold its alpha; any value above 0 counts as
                    // solid.
                    if (((source.getPixel(x, y) >> 24) & 255) > 0) {
                        if (x < rowLeft) {
                            rowLeft = x;
                        }
                        if (x > rowRight) {
                            rowRight = x;
                        }
                        if (y < rowTop) {
                            rowTop = y;
                        }
                        if (y > rowBottom) {
                            rowBottom = y;
                        }
                    }
                }
                // The per-row copies carry the running box into the next row, so the result spans
                // all rows.
                int nextTop = rowTop;
                right = rowRight;
                bottom = rowBottom;
                top = nextTop;
                left = rowLeft;
            }
            CollideInfoModel collideInfoModel = new CollideInfoModel();
            collideInfoModel.relativeLeft = left;
            collideInfoModel.relativeTop = top;
            collideInfoModel.relativeRight = right;
            collideInfoModel.relativeBottom = bottom;
            GameConfig.getInstance().putCached(name, collideInfoModel);
            // Layout shifts apply only to measured bitmaps; the fallback path through
            // createCollideInfo leaves the layout unchanged.
            updateLayoutForSprite(name, collideInfoModel);
            return;
        }
        createCollideInfo(name);
    }

    /**
     * When the render area is shorter than the screen, half the difference is added to offsetL and
     * offsetP. Example: a 2340 px screen and a 2200 px render area give an offset of 70. The
     * additions accumulate, so each call shifts the offsets again.
     */
    private void adjustLayoutForNavigationBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26350")) {
            ipChange.ipc$dispatch("26350", new Object[]{this});
            return;
        }
        int screenHeight = ScreenMetrics.getScreenHeight();
        int renderHeight = GameRenderLayoutUtil.getScreenHeight(GameManager.getContext());
        if (renderHeight < screenHeight) {
            int offset = (screenHeight - renderHeight) / 2;
            GameConfig.LayoutConfig layout = GameConfig.getLayout();
            layout.offsetL += offset;
            layout.offsetP += offset;
            layout.counter = offset;
            // counter keeps the raw pixel offset, and ratio keeps the same offset converted by
            // ScreenMetrics.pxToDesign.
            layout.ratio = ScreenMetrics.pxToDesign(offset);
        }
    }

    /**
     * Compensates for transparent padding below the opaque pixels: Barrier's buttonYB grows by
     * buttonHeightB minus the measured bottom. Example: buttonHeightB 120 and bottom 109 add 11.
     */
    private void updateLayoutForSprite(String name, CollideInfoModel collideInfoModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26352")) {
            ipChange.ipc$dispatch("26352", new Object[]{this, name, collideInfoModel});
            return;
        }
        // Adjusts the layout from GameConfig.getLayout() and the jump config from
        // GameConfig.getJumpConfig(), not the instance fields.
        GameConfig.LayoutConfig layout = GameConfig.getLayout();
        GameConfig.JumpConfig jumpConfig = GameConfig.getJumpConfig();
        char c = 65535;
        switch (name.hashCode()) {
            case 1331510167:
                if (name.equals("Barrier")) {
                    c = 0;
                    break;
                }
                break;
            case 2245658:
                if (name.equals("Hero")) {
                    c = 1;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                layout.buttonYB = layout.buttonYB + (layout.buttonHeightB - collideInfoModel.relativeBottom);
                return;
            case 1:
                // For Hero, iconSize loses the transparent columns on the left, buttonYA gains the
                // bottom gap, and gravity grows by that gap converted with
                // ScreenMetrics.pxToRatio.
                layout.iconSize -= collideInfoModel.relativeLeft;
                int bottomGap = layout.buttonHeightA - collideInfoModel.relativeBottom;
                layout.buttonYA += bottomGap;
                jumpConfig.setGravity(jumpConfig.getGravity() + ScreenMetrics.pxToRatio(bottomGap));
                return;
            default:
                return;
        }
    }
}
