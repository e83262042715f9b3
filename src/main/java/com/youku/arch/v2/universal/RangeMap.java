/*
 * Keeps integer ranges, each tagged with an object, sorted by start after every add. During the
 * sort, each pairwise comparison also checks whether the two ranges overlap. In a debug build an
 * overlap is logged and throws a RuntimeException; otherwise the range is kept and sorting goes
 * on.
 */
package com.youku.arch.v2.universal;

import android.util.Log;

import com.taobao.android.env.AppEnv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * for check the start and end type range, is duplicate.
 */
public class RangeMap<T> {



    private List<Range> ranges = new ArrayList<>();

    class Range<T> implements Comparable<Range>{

        int start;
        int end;
        T obj;
        public Range(int start, int end, T obj) {
            this.start = start;
            this.end = end;
            this.obj = obj;
        }

        /**
         * Returns -1 when the point lies below start, 1 when it lies above end, and 0 inside the
         * inclusive range; for 10..20, point 5 gives -1, point 25 gives 1 and point 10 gives 0.
         */
        public int comparePoint(int point){
            if (start>point){
                return -1;
            }
            if (end<point){
                return 1;
            }
            return 0;
        }

        public int compareRange(Range range){
            if (range.comparePoint(start)*range.comparePoint(end)* this.comparePoint(range.end)* this.comparePoint(range.start)==0){
                if (AppEnv.isDebug()) {
                    Log.e("RangeMap", "add range: 区间重叠!");
                    throw new RuntimeException("RangeMap");
                }
            }
            return range.start - start;
        }
        @Override
        public int compareTo(Range range) {
            return compareRange(range);
        }
    }

    public void add(int start,int end,T obj){
        Range range = new Range(start,end,obj);
        ranges.add(range);
        Collections.sort(ranges,new Comparator<Range>(){
            @Override
            public int compare(Range range, Range range1) {
                // The product is zero when any endpoint of either range falls inside the other;
                // for 10..20 against 15..30, 15 lies within 10..20.
                if (range.comparePoint(range1.start)*range.comparePoint(range1.end)* range1.comparePoint(range.end)* range1.comparePoint(range.start)==0){
                    if (AppEnv.isDebug()){
                        Log.e("RangeMap","add range: 区间重叠!");
                        throw new RuntimeException("RangeMap");
                    }
                }
                return range.start - range1.start;
            }
        });

    }
}
