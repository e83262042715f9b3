/*
 * Encodes ad dot data as delimited strings and sends it through UtTracker.sendTrace as
 * xad_dot_node or xad_dot_offset traces. reportDotNodes groups float ad location nodes by type
 * into per-type range strings, using putDotTimeRanges and appendTimeRange. reportDotOffsets and
 * reportDotMids serialize point offsets and mid lists directly. The node and offset reports catch
 * exceptions raised while building and do not rethrow them to the caller.
 */
package com.youku.xadsdk.base.ut;

import androidx.annotation.NonNull;

import com.alimm.xadsdk.base.model.point.FloatAdLocInfo;
import com.youku.player.goplay.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Report dot.
 */
public class DotReporter {

    /**
     * dot_cnt counts every node, including types that putDotTimeRanges ignores. Any exception,
     * such as from a null list element, cancels the whole send.
     */
    public static void reportDotNodes(@NonNull List<FloatAdLocInfo> dotNodes, String vid, String reqId) {
        try {
            Map<String, String> map = new HashMap<>(16);

            map.put("dot_cnt", String.valueOf(dotNodes.size()));
            map.put("vid", vid);
            map.put("reqid", reqId);

            putDotTimeRanges(map, dotNodes);

            UtTracker.getInstance().sendTrace("xad_dot_node", String.valueOf(10000), "", map);
        } catch (Exception e) {
            // Ignore.
        }
    }

    /**
     * Only types 0, 103, 8 and 104 are kept, written to scene, corner, soft and bottom
     * respectively. Each buffer is created on first use, so a key appears only if at least one
     * node of that type was seen.
     */
    private static void putDotTimeRanges(Map<String, String> map, @NonNull List<FloatAdLocInfo> dotNodes) {
        if (dotNodes.isEmpty()) {
            return;
        }

        StringBuilder sceneBuffer = null;
        StringBuilder cornerBuffer = null;
        StringBuilder softBuffer = null;
        StringBuilder bottomBuffer = null;

        for (int j = 0; j < dotNodes.size(); j++) {
            switch (dotNodes.get(j).getType()) {
                case 0:
                    if (sceneBuffer == null) {
                        sceneBuffer = new StringBuilder();
                    }
                    appendTimeRange(sceneBuffer, dotNodes.get(j).getTimeList());
                    break;
                case 103:
                    if (cornerBuffer == null) {
                        cornerBuffer = new StringBuilder();
                    }
                    appendTimeRange(cornerBuffer, dotNodes.get(j).getTimeList());
                    break;
                case 8:
                    if (softBuffer == null) {
                        softBuffer = new StringBuilder();
                    }
                    appendTimeRange(softBuffer, dotNodes.get(j).getTimeList());
                    break;
                case 104:
                    if (bottomBuffer == null) {
                        bottomBuffer = new StringBuilder();
                    }
                    appendTimeRange(bottomBuffer, dotNodes.get(j).getTimeList());
                    break;
                default:
                    break;
            }
        }
        if (sceneBuffer != null) {
            map.put("scene", sceneBuffer.toString());
        }
        if (cornerBuffer != null) {
            map.put("corner", cornerBuffer.toString());
        }
        if (bottomBuffer != null) {
            map.put("bottom", bottomBuffer.toString());
        }
        if (softBuffer != null) {
            map.put("soft", softBuffer.toString());
        }
    }

    /**
     * Each node adds its first three time values joined by "-", with ";" between nodes; for
     * example, [1,2,3] then [4,5,6] give "1-2-3;4-5-6". An exception from a short or null list is
     * ignored.
     */
    private static void appendTimeRange(StringBuilder buffer, @NonNull ArrayList<Integer> timeList) {
        try {
            if (buffer.length() == 0) {
                buffer.append(timeList.get(0));
                buffer.append("-");
                buffer.append(timeList.get(1));
                buffer.append("-");
                buffer.append(timeList.get(2));
            } else {
                buffer.append(";");
                buffer.append(timeList.get(0));
                buffer.append("-");
                buffer.append(timeList.get(1));
                buffer.append("-");
                buffer.append(timeList.get(2));
            }
        } catch (Exception e) {
            // Ignore.
        }
    }

    /**
     * Each point adds "cut_vid:start-duration-offset;" in whole seconds, where offset is the
     * point's start plus the durations of all earlier points. For example, points (A, 5000, 30000)
     * and (B, 2000, 10000), given as (cut_vid, start, duration), give "A:5-30-5;B:2-10-32;". The
     * int cast applies to start before the division.
     */
    public static void reportDotOffsets(String vid, @NonNull List<Point> point) {
        int startTime = 0;
        try {
            Map<String, String> map = new HashMap<>(16);
            StringBuilder offsetBuffer = new StringBuilder();
            for (Point p : point) {
                int duration = p.duration / 1000;
                int endTime = (int) p.start / 1000;

                offsetBuffer.append(p.cut_vid).append(":")
                        .append(endTime).append("-").append(duration).append("-")
                        .append(endTime + startTime).append(";");

                startTime = startTime + duration;
            }
            map.put("vids", offsetBuffer.toString());
            map.put("vid", vid);
            UtTracker.getInstance().sendTrace("xad_dot_offset", String.valueOf(10000), vid, map);
        } catch (Exception e) {
            // Ignore.
        }
    }

    /**
     * Returns without sending for a null or empty list. Otherwise it joins the mids with ";" (for
     * example, [3, 7] gives "3;7") and sends with the id as arg2.
     */
    public static void reportDotMids(String id, List<Integer> mids) {
        if (mids == null || mids.isEmpty()) {
            return;
        }
        Map<String, String> map = new HashMap<>(16);
        map.put("dot_cnt", String.valueOf(mids.size()));
        map.put("vid", id);
        StringBuilder midsBuffer = new StringBuilder();
        int size = mids.size();
        for (int i = 0; i < size; i++) {
            if (midsBuffer.length() == 0) {
                midsBuffer.append(mids.get(i));
            } else {
                midsBuffer.append(";");
                midsBuffer.append(mids.get(i));
            }
        }
        map.put("mid", midsBuffer.toString());
        UtTracker.getInstance().sendTrace("xad_dot_node", String.valueOf(8), id, map);
    }

}
