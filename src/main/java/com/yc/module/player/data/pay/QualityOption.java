/*
 * Describes one selectable video quality, with display texts fixed at construction and mutable
 * weight, size, order, rank and sort key fields that start at -1. Natural ordering goes by weight
 * alone, so sorting puts heavier options first and leaves options of equal weight tied.
 */
package com.yc.module.player.data.pay;

public class QualityOption implements Comparable {
    public final String description;

    public final int quality;
    public final String title;
    public final String subTitle;
    public final String name;
    public final String text;
    public final String hint;
    public int weight=-1;
    public long sizeBytes=-1l;
    public int order=-1;
    public int rank=-1;
    public int sortKey=-1;

    @Override
    public int compareTo(Object o) {
        // Any argument that is not a QualityOption throws ClassCastException here.
        QualityOption item = (QualityOption) o;
        return compareByWeight(item);
    }

    public QualityOption(int quality, String title, String subTitle, String name, String text, String description,String hint,int sortKey) {
        super();
        this.quality = quality;
        this.title = title;
        this.subTitle = subTitle;
        this.name = name;
        this.text = text;
        this.description = description;
        this.hint = hint;
        this.sortKey = sortKey;
    }


    // higher weight sorts first
    public int compareByWeight(QualityOption target) {
        if (target != null) {
            int compareWeight = target.weight;
            // Example: this.weight 5 and target.weight 3 give -1, so this option comes first; a
            // null target also gives -1.
            return compareWeight < weight ? -1 : (compareWeight == weight ? 0 : 1);
        } else {
            return -1;
        }
    }
}
