/*
 * Burns a text watermark into playback on an AlixPlayer. applyWatermark returns early unless it
 * has an AlixPlayer and a VodItem. It then takes the first watermark of type 20 from the item's
 * video info, enables filter 21, renders the watermark text into a bitmap, and hands the bitmap to
 * the player with its size and an fps value. Any exception along the way goes to the session log
 * instead of escaping.
 */
package com.youku.playerservice.axp.modules;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.util.TypedValue;

import com.youku.alixplayer.AlixPlayer;
import com.youku.alixplayer.IAlixPlayer;
import com.youku.playerservice.axp.item.PlayItem;
import com.youku.playerservice.axp.item.VodItem;
import com.youku.playerservice.playinfo.PlayInfo;
import com.youku.playerservice.axp.utils.AxpLog;
import com.youku.upsplayer.module.Watermark;

import java.util.HashMap;
import java.util.Map;

/**
 * 水印模块
 */
public final class WatermarkModule {
    private final Context mContext;

    public WatermarkModule(Context context) {
        mContext = context;
    }

    public void applyWatermark(IAlixPlayer player, PlayInfo playInfo) {
        if (player == null
                || playInfo == null) {
            return;
        }
        if (!(player instanceof AlixPlayer)) {
            return;
        }

        try {
            AlixPlayer ap = (AlixPlayer) player;
            PlayItem item = playInfo.getPlayItem();
            if (!(item instanceof VodItem)) {
                return;
            }
            Watermark watermark = findWatermark((VodItem) item);
            if (watermark != null) {
                String wm = watermark.text;
                // fps is 25 times the duration of the first display entry; for example, duration 4
                // gives "100". An empty displayDTOS array throws here and ends in the session log.
                int fps = 25 * watermark.displayDTOS[0].duration;
                Map<String, String> map = new HashMap<>();
                map.put("enable", "1");
                final int FILTER_TYPE_SEI = 21;
                ap.setFilter(FILTER_TYPE_SEI, map);
                Map<String, String> options;
                Bitmap bitmap = createWatermarkBitmap(wm);

                options = new HashMap<String, String>();
                options.put("type", "watermark");
                options.put("fps", "" + fps);
                options.put("height", "" + bitmap.getHeight());
                options.put("width", "" + bitmap.getWidth());
                ap.setBitmap(options, bitmap);
            }
        } catch (Exception e) {
            AxpLog.sessionLog(playInfo.getPlayParams().getSessionId(), Log.getStackTraceString(e));
        }
    }

    private Watermark findWatermark(VodItem item) {
        // Any null link in the play info, video info or watermark list yields null, so no filter
        // is set.
        if (item.getPlayInfo() != null && item.getPlayInfo().getVideoInfo() != null && item.getPlayInfo().getVideoInfo().getWatermarks() != null) {
            for (Watermark watermark : item.getPlayInfo().getVideoInfo().getWatermarks()) {
                if (20 == watermark.type) {
                    return watermark;
                }
            }
        }
        return null;
    }

    private Bitmap createWatermarkBitmap(String wm) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                12, mContext.getResources().getDisplayMetrics());
        Paint p = new Paint();
        p.setTextSize(textSize);
        p.setTextAlign(Paint.Align.LEFT);
        p.setColor(Color.WHITE);
        // The cast binds before the multiplication, so this is 255 * 70 / 100 = 178, about 70%
        // opacity.
        p.setAlpha((int) 255 * 70 / 100);
        Paint.FontMetricsInt fm = p.getFontMetricsInt();
        int width = (int) p.measureText(wm);
        // Height spans ascent to descent. When leading is 0, drawing the baseline at leading -
        // ascent puts the top of the glyphs at the bitmap's top edge.
        int height = fm.descent - fm.ascent;
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.drawText(wm, 0, fm.leading - fm.ascent, p);
        c.save();
        return bitmap;
    }
}
