/*
 * Draws the game-over tips bitmap and, once a player name is set, a ranking panel with that name
 * and the character 名. onActivate posts the game-over event with the hero's progress ratio and
 * measures both labels. setHero and setDistanceSprite must therefore be called first, and the
 * DistanceSprite's setParent must already have created its paints. The ranking panel also needs
 * onActivate to have run, since both labels are null before then.
 */
package com.yc.module.interactive.game.actor;

import android.graphics.Bitmap;
import android.graphics.Paint;

import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.config.GameConfig;
import com.yc.module.interactive.game.config.ScreenMetrics;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.event.GameEventBus;
import com.yc.module.interactive.game.res.GameResLoader;
import com.yc.module.interactive.game.sprite.ActionSprite;
import com.yc.module.interactive.game.sprite.GameSprite;
import com.yc.module.interactive.game.sprite.TimedProducerSprite;
import com.yc.module.interactive.game.util.FontUtil;

public class GameOverSprite extends ActionSprite {
    TimedProducerSprite hero;
    DistanceSprite distanceSprite;
    private Paint rankPaint, namePaint;
    private FontUtil.TextMetrics nameLabel, rankLabel;
    private String playerName;

    public GameOverSprite() {
    }

    public void setHero(TimedProducerSprite hero) {
        this.hero = hero;
    }

    public void setDistanceSprite(DistanceSprite distanceSprite) {
        this.distanceSprite = distanceSprite;
    }

    @Override
    protected void drawDebugRect(GameCanvas canvas) {
        super.drawDebugRect(canvas);
        GameResLoader loader = GameManager.getResLoader();
        GameConfig.LayoutConfig layout = GameConfig.getLayout();
        Bitmap tips = loader.getSingleBitmap("res_game_over_tips");
        if (tips != null) {
            canvas.drawBitmap(tips, ScreenMetrics.designToPx(94.5f), ScreenMetrics.designToPx(241.5f));
        }
        // Without a name only the tips bitmap is drawn. setPlayerName can be called at any time,
        // and the panel appears on the next draw.
        if (playerName != null) {
            int px = ScreenMetrics.designToPx(layout.ratio + 67.5f);
            //背景
            Bitmap distance_bg = loader.getSingleBitmap("res_distance_bg");
            if (distance_bg != null) {
                canvas.drawBitmap(distance_bg, layout.yQ, px);
            }
            //排名
            Bitmap ranking = loader.getSingleBitmap("res_ranking");
            if (ranking != null) {
                canvas.drawBitmap(ranking, layout.yM, ScreenMetrics.designToPx(67.5f + layout.ratio));
            }
            //名次
            canvas.drawText("名", rankLabel.offset, rankLabel.baseline, rankPaint);
            canvas.drawText(playerName, nameLabel.offset, nameLabel.baseline, namePaint);
        }
    }

    @Override
    public void setParent(GameSprite parent) {
        super.setParent(parent);
    }

    @Override
    public void onActivate() {
        //游戏结束
        GameEventBus.postEvent(10004, 80001, hero.getProgressRatio());
        GameConfig.LayoutConfig layout = GameConfig.getLayout();
        // These are DistanceSprite's own Paint instances, so the rank mark and name use its fonts,
        // alignment and white color. Any change made to them affects both sprites.
        rankPaint = distanceSprite.getUnitPaint();
        rankLabel = FontUtil.measureCurrentMetrics(rankPaint, layout.ratio + 83.5f);
        rankLabel.offset = ScreenMetrics.designToPx(ScreenMetrics.getDesignWidth() - 31.75f);
        namePaint = distanceSprite.getNumberPaint();
        nameLabel = FontUtil.measureCurrentMetrics(namePaint, layout.ratio + 81.5f);
        // The name is centred 72 design units left of the right edge, the same x as the distance
        // number, and the right-aligned rank mark ends 31.75 units in.
        nameLabel.offset = ScreenMetrics.designToPx(ScreenMetrics.getDesignWidth() - 72.0f);
    }

    public void setPlayerName(String name) {
        this.playerName = name;
    }

    @Override
    public void onExit() {
    }
}
