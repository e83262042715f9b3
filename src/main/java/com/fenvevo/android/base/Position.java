/*
 * Mutable 2D point whose arithmetic methods change this instance in place and return it for
 * chaining, so a caller who wants a new value should copy through the copy constructor first.
 */
package com.fenvevo.android.base;

public class Position implements OscarDto {

    public float x = 0f;
    public float y = 0f;

    public Position() {
    }

    public Position(float x , float y) {
        this.x = x;
        this.y = y;
    }

    public Position(Position p) {
        this.x = p.x;
        this.y = p.y;
    }

    /**
     * Example: calling (1,2).plus((3,4)) turns the receiver itself into (4,6).
     */
    public Position plus(Position p) {
        this.x += p.x;
        this.y += p.y;
        return this;
    }

    public Position less(Position p) {
        this.x -= p.x;
        this.y -= p.y;
        return this;
    }

    public Position multiply(float r) {
        this.x *= r;
        this.y *= r;
        return this;
    }

    public Position except(float r) {
        this.x /= r;
        this.y /= r;
        return this;
    }

}
