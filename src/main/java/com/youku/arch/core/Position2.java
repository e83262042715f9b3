/*
 * Holds a row, column and layer position in which -1 and -2 both count as "not set". The
 * predicates test which coordinates are set: (3, -1, -2) is only-row-valid, (3, 4, -1) has an
 * invalid layer, and (3, 4, 5) has a valid layer. Two positions are equal when all three fields
 * match, and toString prints them as pos@[3, 4, 5].
 */
package com.youku.arch.core;

public class Position2 {

    public Position2(int row, int column, int layer) {
        this.row = row;
        this.column = column;
        this.layer = layer;
    }

    public Position2(Position2 other) {
        this(other.row, other.column, other.layer);
    }

    public boolean isOnlyRowValid() {
        boolean ret = row != -2 && row != -1
                && (column == -2 || column == -1)
                && (layer == -2 || layer == -1);
        return ret;
    }


    public boolean isLayerInvalid(){
        return row!=-2&&row!=-1&&
                column != -2 && column!= -1
                &&(layer == -2 || layer == -1);
    }

    public boolean isLayerValid(){
        return row!=-2&&row!=-1&&
                column != -2 && column!= -1
                &&layer != -2 && layer!= -1;
    }

    public boolean isAllInvalid(){
        return (row == -2 || row == -1) && (
                (column == -2 ) || column == -1)
                &&(layer == -2 || layer == -1);
    }
    public int row;
    public int column;
    public int layer;

    @Override
    public boolean equals(Object obj) {
        final Position2 that = (Position2) obj;
        boolean ret = this == obj || (that.row == this.row
                && that.column == this.column && that.layer == this.layer);


        return ret;
    }

    @Override
    public String toString() {
        return "pos@[" + row + ", " + column + ", " + layer + "]";
    }
}
