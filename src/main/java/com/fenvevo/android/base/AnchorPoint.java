/*
 * Plain mutable pair of float coordinates, zero by default, with a convenience constructor.
 */
package com.fenvevo.android.base;

public class AnchorPoint  implements OscarDto{

    public float x = 0f;
    public float y = 0f;

    public AnchorPoint() {
    }

    public AnchorPoint(float x , float y) {
        this.x = x;
        this.y = y;
    }

}
