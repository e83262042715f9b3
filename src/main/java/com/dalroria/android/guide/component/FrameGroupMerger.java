/*
 * Concatenates the frames of several groups into one new list, in argument order. mergeGroup and
 * mergePair are shorthands for mergeAll with one or two entries.
 */
package com.dalroria.android.guide.component;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class FrameGroupMerger {
    public static List<Bitmap> mergeAll(MergeEntry ... entries) {
        List<Bitmap> bitmaps = new ArrayList<>();
        for (MergeEntry entry : entries) {
            // Null or incomplete groups are skipped without notice, so the result may be shorter
            // than the sum of the sizes, or empty.
            if (entry.group != null && entry.group.isValid()) {
                if (entry.copied) {
                    // When copied is set, the frames come from copyBitmaps; otherwise they come
                    // from the group's live list.
                    bitmaps.addAll(entry.group.copyBitmaps());
                } else {
                    bitmaps.addAll(entry.group.getBitmaps());
                }
            }
        }
        return bitmaps;
    }

    public static List<Bitmap> mergeGroup(FrameBitmapGroup group, boolean copy) {
        return mergeAll(new MergeEntry(group, copy));
    }

    public static List<Bitmap> mergePair(FrameBitmapGroup group, boolean copy, FrameBitmapGroup group2, boolean copy2) {
        return mergeAll(new MergeEntry(group, copy), new MergeEntry(group2, copy2));
    }

    public static class MergeEntry {
        public FrameBitmapGroup group;
        public boolean copied;

        public MergeEntry(FrameBitmapGroup group, boolean copied) {
            this.group = group;
            this.copied = copied;
        }
    }
}
