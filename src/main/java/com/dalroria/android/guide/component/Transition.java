/*
 * Builds the frame list for switching the earth animation from one quality state to another.
 * create decodes both integer codes into a level and a side flag, then collects up to three frame
 * groups from EarthSprite: a side sprite of the start level, the level-to-level transition and a
 * side sprite of the target level. It merges them in that order into one bitmap list, named after
 * both states.
 */
package com.dalroria.android.guide.component;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Transition {
    public List<Bitmap> bitmaps;
    public String name;

    public Transition(List<Bitmap> bitmaps, String name) {
        this.bitmaps = bitmaps;
        this.name = name;
    }

    public static Transition create(int fromIndex, int toIndex, EarthSprite earthSprite) {
        // The same code twice, or a code without a mapping, yields null, so callers must handle a
        // missing transition.
        if (fromIndex == toIndex) return null;
        QualityLevel fromLevel = QualityLevel.fromCode(fromIndex);
        QualityLevel toLevel = QualityLevel.fromCode(toIndex);
        if (fromLevel == null || toLevel == null) return null;

        List<FrameGroupMerger.MergeEntry> entries = new ArrayList<>();
        // Example: code 2 to code 6 is level 1 side to level 2 side and collects the level 1
        // sprite, the 1-to-2 transition, then the level 2 sprite; code 1 to code 2 collects only
        // the level 1 sprite.
        if (fromLevel.side) {
            FrameBitmapGroup frameBitmapGroup = earthSprite.getSprite(fromLevel.level);
            entries.add(new FrameGroupMerger.MergeEntry(frameBitmapGroup, true));
        }
        if (fromLevel.level != toLevel.level) {
            entries.add(earthSprite.getTransition(fromLevel.level, toLevel.level));
        }
        if (toLevel.side) {
            FrameBitmapGroup frameBitmapGroup = earthSprite.getSprite(toLevel.level);
            entries.add(new FrameGroupMerger.MergeEntry(frameBitmapGroup, false));
        }
        FrameGroupMerger.MergeEntry[] entryArray = new FrameGroupMerger.MergeEntry[entries.size()];
        entries.toArray(entryArray);

        return new Transition(FrameGroupMerger.mergeAll(entryArray), fromLevel + "--" + toLevel);
    }

    public static class QualityLevel {
        public int level;
        public boolean side;

        public QualityLevel(int level, boolean side) {
            this.level = level;
            this.side = side;
        }

        @Override
        public String toString() {
            // Label used in the transition name; levels other than 1 to 3 give an empty level
            // part.
            return (level == 3 ? "高" : level == 2 ? "中" : level == 1 ? "低" : "") + " " + (side ? "侧身" : "正常");
        }

        public static QualityLevel fromCode(int code) {
            QualityLevel level = null;
            // Codes 1, 2, 4, 6, 5, 7 map to levels 1, 1, 2, 2, 3, 3, with side set for 2, 6 and 7;
            // any other code returns null.
            switch (code) {
                case 1:
                    level = new QualityLevel(1, false);
                    break;
                case 2:
                    level = new QualityLevel(1, true);
                    break;
                case 4:
                    level = new QualityLevel(2, false);
                    break;
                case 6:
                    level = new QualityLevel(2, true);
                    break;
                case 5:
                    level = new QualityLevel(3, false);
                    break;
                case 7:
                    level = new QualityLevel(3, true);
                    break;
                default:
                    break;
            }
            return level;
        }
    }
}
