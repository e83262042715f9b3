/*
 * Draws a three-part storage bar under its three size labels. updateDiskInfo reads storage figures
 * on a new background thread, posts the label text and two segment widths back to the UI thread,
 * and invalidates so that dispatchDraw paints the segments over the children. The two widths are
 * the only state shared between the update and the drawing, and both are written and read on the
 * UI thread.
 */
package com.dalroria.android.playback.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.eltevel.download.sdk.SDCardManager;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;

public class DiskInfoProgress extends LinearLayout {
    private static final String TAG = DiskInfoProgress.class.getSimpleName();

    private TextView unusedSizeText, youkuSizeText, otherSizeText;

    private Paint paint;

    /**
     * Pixel width of the first bar segment; together with otherWidth it starts at 0, which
     * suppresses drawing until an update arrives.
     */
    private int youkuWidth;
    private int otherWidth;

    public DiskInfoProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        youkuSizeText = (TextView)findViewById(R.id.playback_video_cache_fragment_text_disk_size_youku);
        otherSizeText = (TextView)findViewById(R.id.playback_video_cache_fragment_text_disk_size_other);
        unusedSizeText = (TextView)findViewById(R.id.playback_video_cache_fragment_text_disk_size_valid);
    }

    /**
     * Each call starts a separate thread, and nothing changes if the storage list is empty. The
     * context must be an Activity, because the result is posted with runOnUiThread.
     */
    public void updateDiskInfo() {
        Thread diskThread = new Thread() {
            @Override
            public void run() {
                if (SDCardManager.getStorageList(getContext()).size() > 0) {
                    SDCardManager sdCardManager = new SDCardManager(DalroRiaApplication.getDownloadManager().getDownloadPath());
                    if (sdCardManager != null) {
                        final String mOtherUsedSize = Util.formatSize(sdCardManager.getOtherUsedSize());
                        final String mYoukuUsedSize = Util.formatSize(sdCardManager.getYoukuUsedSize());
                        // Free space is derived as the total minus the two used figures. Each
                        // figure is formatted with Util.formatSize before it leaves the background
                        // thread.
                        final String mUnusedSize = Util.formatSize(sdCardManager.getTotalSize() - sdCardManager.getOtherUsedSize() - sdCardManager.getYoukuUsedSize());
                        ((Activity) getContext()).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                youkuSizeText.setText("\u5c0f\u5c0f\u4f18\u9177:" + mYoukuUsedSize);
                                otherSizeText.setText("\u5176\u4ed6\u5e94\u7528:" + mOtherUsedSize);
                                unusedSizeText.setText("\u5269\u4f59\u7a7a\u95f4:" + mUnusedSize);

                                // Each width is a percentage scaled onto a fixed span of 447 dp
                                // rather than the view's measured width; for example, 30 percent
                                // gives 0.3 times dpToPx(447) pixels.
                                youkuWidth = (int)(sdCardManager.getYoukuUsedPercent() / 100.0f * Util.dpToPx(447f));
                                otherWidth = (int)(sdCardManager.getOtherUsedPercent() / 100.0f * Util.dpToPx(447f));
                                invalidate();
                                Logger.debug(TAG, "invalidateDiskProgress mYoukuWidth = " + youkuWidth + " mOtherWidth = " + otherWidth);
                            }
                        });

                    }
                }
            }
        };
        diskThread.start();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (youkuWidth == 0 && otherWidth == 0) {
            return;
        }

        paint.setColor(Color.argb(255, 63, 186, 249));
        // All three rectangles share the band from 21 dp to 24 dp down the view. The second starts
        // where the first ends, and the third fills from their sum out to the full view width.
        canvas.drawRect(0, Util.dpToPx(21f), youkuWidth, Util.dpToPx(24f), paint);

        paint.setColor(Color.argb(255, 255, 148, 45));
        canvas.drawRect(youkuWidth, Util.dpToPx(21f), youkuWidth + otherWidth, Util.dpToPx(24f), paint);

        paint.setColor(Color.argb(255, 255, 223, 174));
        canvas.drawRect(youkuWidth + otherWidth, Util.dpToPx(21f), getWidth(), Util.dpToPx(24f), paint);
    }
}
