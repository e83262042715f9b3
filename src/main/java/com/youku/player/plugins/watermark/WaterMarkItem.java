package com.youku.player.plugins.watermark;

import android.content.Context;

import com.youku.upsplayer.module.DisplayDTOS;
import com.youku.upsplayer.module.Watermark;

import java.util.ArrayList;
import java.util.List;

/**
 * One watermark to draw over the video: its image (rsType 0) or text, the corner it sits in
 * (refCoord 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left), what it is placed against
 * (refWnd 0 the player, 1 the video picture) and the spans of play time it shows in.
 */
public class WaterMarkItem {

    /** Place and size of a watermark during one span: start and duration in seconds, place in dp, size in px. */
    public static class WaterMarkBounds {
        public int start;
        public int duration;
        public int posX;
        public int posY;
        public int width;
        public int height;
    }

    public int type;
    public String text;
    public int rsType;
    public String rsUrl;
    public int refWnd;
    public int refCoord;
    public int displayMode;
    public final List<WaterMarkBounds> bounds = new ArrayList<>();

    public WaterMarkItem(Context context, Watermark watermark) {
        type = watermark.type;
        text = watermark.text;
        rsType = watermark.rsType;
        rsUrl = watermark.rsUrl;
        refWnd = watermark.refWnd;
        refCoord = watermark.refCoord;
        displayMode = watermark.displayMode;
        if (watermark.displayDTOS != null) {
            for (DisplayDTOS dto : watermark.displayDTOS) {
                if (dto == null) {
                    continue;
                }
                WaterMarkBounds b = new WaterMarkBounds();
                b.start = dto.start;
                b.duration = dto.duration;
                b.posX = dto.posX;
                b.posY = dto.posY;
                b.width = WaterMarkLayoutUtil.dip2px(context, dto.width);
                b.height = WaterMarkLayoutUtil.dip2px(context, dto.height);
                bounds.add(b);
            }
        }
    }

    /**
     * The span that covers a play position (ms), or null when the watermark is not shown then. A
     * span with no duration lasts to the end.
     */
    public WaterMarkBounds findBounds(int positionMs) {
        long seconds = positionMs / 1000L;
        for (WaterMarkBounds b : bounds) {
            if (seconds >= b.start && (b.duration <= 0 || seconds < (long) b.start + b.duration)) {
                return b;
            }
        }
        return null;
    }
}
