// Stands in for the openad library's size value.
package org.openad.gemo;

public class CGSize {
    public int width;
    public int height;

    public CGSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
