/*
 * Groups small value types that fastjson fills from book and page JSON: image and sound
 * references, author names, ARGB colours, sizes and margins. Only ARGB, Size and Margins carry
 * logic, for colour packing, equality and text output.
 */
package com.youku.pbplayer.core.data;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.alibaba.fastjson.annotation.JSONField;

public class CustomData {

    public static final class ImageInfo {
        @JSONField(name = "path")
        public String path;
    }

    public static final class SoundInfo {

        @JSONField(name = "path")
        public String path;

        @JSONField(name = "duration")
        public long duration;

        @JSONField(name = "audio_id")
        public String audioId;
    }

    public static final class AuthorInfo {

        @JSONField(name = "authorName")
        public String authorName;
    }

    public static final class ARGB {

        @JSONField(name = "A")
        @IntRange(from = 0, to = 255)
        public int alpha;

        @JSONField(name = "R")
        @IntRange(from = 0, to = 255)
        public int red;

        @JSONField(name = "G")
        @IntRange(from = 0, to = 255)
        public int green;

        @JSONField(name = "B")
        @IntRange(from = 0, to = 255)
        public int blue;


        @ColorInt
        public int getColor() {
            // Packs the components as 0xAARRGGBB. Example: A 255, R 16, G 32 and B 48 give
            // 0xFF102030. The inputs are not masked, so @IntRange is only a hint, and a component
            // above 255 spills into the byte above it.
            return (alpha << 24) | (red << 16) | (green << 8) | blue;
        }
    }

    /**
     * Width and height map to the JSON keys x and y.
     */
    public static final class Size {
        @JSONField(name = "x")
        public int mWidth;

        @JSONField(name = "y")
        public int mHeight;

        @Override
        public boolean equals(Object o) {
            if (o == null) {
                return false;
            }
            if (this == o) {
                return true;
            } else if (o instanceof Size) {
                Size size = (Size) o;
                return mWidth == size.mWidth && mHeight == size.mHeight;
            }

            return false;
        }

        @Override
        public String toString() {
            // Prints as width x height, for example "1024x768".
            return mWidth + "x" + mHeight;
        }
    }

    /**
     * Margin values with no JSONField names.
     */
    public static final class Margins {

        public int mLeftMils;
        public int mTopMils;
        public int mRightMils;
        public int mBottomMils;

        @Override
        public boolean equals(Object o) {
            if( this == o) return true;
            if( o == null) return false;
            // Equality requires the exact same class and all four values to match.
            if( getClass() != o.getClass()) return false;

            Margins that = (Margins) o;
            if( mBottomMils != that.mBottomMils) return false;
            if( mLeftMils != that.mLeftMils) return false;
            if( mRightMils != that.mRightMils) return false;
            if( mTopMils != that.mTopMils) return false;
            return true;
        }

        @Override
        public String toString() {
            return "Margins{" +
                    "leftMils: " + mLeftMils +
                    ", topMils: " + mTopMils +
                    ", rightMils: " + mRightMils +
                    ", bottomMils: " + mBottomMils +
                    '}';
        }
    }
}
