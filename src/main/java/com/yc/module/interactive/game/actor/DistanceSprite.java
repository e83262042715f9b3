/*
 * Shows the hero's distance as a whole number followed by "m", drawn over two loaded bitmaps.
 * setParent builds the paints and label positions, setHero supplies the sprite whose progress
 * ratio is shown, and drawDebugRect paints everything, so both must be called before the first
 * draw. GameOverSprite reuses the two paints through the getters.
 */
package com.yc.module.interactive.game.actor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;

import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.config.GameConfig;
import com.yc.module.interactive.game.config.ScreenMetrics;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.res.GameResLoader;
import com.yc.module.interactive.game.sprite.ActionSprite;
import com.yc.module.interactive.game.sprite.GameSprite;
import com.yc.module.interactive.game.sprite.TimedProducerSprite;
import com.yc.module.interactive.game.util.FontUtil;

public class DistanceSprite extends ActionSprite {
    TimedProducerSprite hero;
    private Paint numberPaint, unitPaint;
    private FontUtil.TextMetrics unitLabel;
    private FontUtil.TextMetrics distanceLabel;

    public DistanceSprite() {
    }

    public void setHero(TimedProducerSprite hero) {
        this.hero = hero;
    }

    @Override
    protected void drawDebugRect(GameCanvas canvas) {
        super.drawDebugRect(canvas);
        GameResLoader loader = GameManager.getResLoader();
        GameConfig.LayoutConfig layout = GameConfig.getLayout();
        Bitmap distance_bg = loader.getSingleBitmap("res_distance_bg");
        if (distance_bg != null) {
            canvas.drawBitmap(distance_bg, layout.yQ, layout.offsetP);
        }
        Bitmap distance = loader.getSingleBitmap("res_distance");
        if (distance != null) {
            canvas.drawBitmap(distance, layout.yM, layout.offsetL);
        }
        // The hero's getProgressRatio value is truncated to an int, so 12.9 shows as 12. The paint
        // is centre-aligned, so the digits stay centred on the same x however many there are.
        canvas.drawText(String.valueOf((int) (float) (int) hero.getProgressRatio()), distanceLabel.offset, distanceLabel.baseline, numberPaint);
        canvas.drawText("m", unitLabel.offset, unitLabel.baseline, unitPaint);
    }

    @Override
    public void setParent(GameSprite parent) {
        super.setParent(parent);
        GameConfig.LayoutConfig layout = GameConfig.getLayout();
        numberPaint = new Paint();
        FontUtil.loadThinNumberFont(numberPaint);
        numberPaint.setAntiAlias(true);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        numberPaint.setColor(Color.WHITE);
        // The offset from this measurement is overwritten on the next line, so only the baseline
        // is used when drawing.
        distanceLabel = FontUtil.measureMetricsForSize(numberPaint, layout.ratio + 26.5f, 25.0f);
        distanceLabel.offset = ScreenMetrics.designToPx(ScreenMetrics.getDesignWidth() - 72f);
        unitPaint = new Paint();
        unitPaint.setTextAlign(Paint.Align.RIGHT);
        FontUtil.loadThinFont(unitPaint);
        unitPaint.setColor(Color.WHITE);
        unitLabel = FontUtil.measureMetricsForSize(unitPaint, layout.ratio + 28.5f, 14.0f);
        // The unit paint is right-aligned, so the "m" ends 34.25 design units left of the right
        // edge, while the number is centred 72 units in. For a 375-wide design these x positions
        // are 340.75 and 303 before conversion to pixels.
        unitLabel.offset = ScreenMetrics.designToPx(ScreenMetrics.getDesignWidth() - 34.25f);
    }

    public Paint getNumberPaint() {
        return numberPaint;
    }

    public Paint getUnitPaint() {
        return unitPaint;
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onExit() {
    }
}
