/*
 * A mutable pixel size compared by value; changing a field after using it as a hash key hides it
 * from its map.
 */
package com.fenvevo.android.base;

/** A width and height in pixels. */
public class Size implements Cloneable {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Size clone() {
        // Built with the constructor, so it never throws CloneNotSupportedException.
        return new Size(width, height);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Size)) {
            return false;
        }
        Size s = (Size) o;
        return s.width == width && s.height == height;
    }

    @Override
    public int hashCode() {
        // Example: 1920x1080 gives 1920*31+1080 = 60600; equal sizes always hash alike.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
