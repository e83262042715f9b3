/*
 * Parses one experiment's positional string list into buckets and assigns a user value to a
 * bucket. parse builds the object. hitWhiteListExp checks the value against each bucket's white
 * list. getCurExpInfo checks the white lists and then falls back to hash ranges, recording the
 * chosen bucket in the caller's map. Buckets are tried in parse order and the first match wins.
 */
package com.youku.nobelsdk;

import android.text.TextUtils;

import com.youku.nobelsdk.util.CommonUtils2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ExpInfo implements Serializable {
    public static final String HASH_TYPE_UTDID = "1";
    public static final String HASH_TYPE_UID = "2";
    public String expId;
    public String expStatus;
    /**
     * Stays -1 when index 3 is missing or not an integer; the bucket logic here never reads it.
     */
    public int ruleRate = -1;
    public String ruleId;
    public List<Bucket> bucketInfoList = new ArrayList(5);
    public String hashType;
    public String spmAB;
    public String type;
    public String tag;

    /**
     * Field positions: 0 id, 1 status, 2 rule id, 3 rate, 4 bucket names, 5 ranges, 6 hash type, 7
     * spmAB, 8 type, 9 tag, 10 white lists. Missing indices read as "". Lists 4, 5 and 10 are
     * comma-separated and aligned by index.
     */
    public static ExpInfo parse(List<String> nobelData) {
        ExpInfo info = new ExpInfo();
        info.expId = getValue(nobelData, 0);
        info.expStatus = getValue(nobelData, 1);
        info.ruleId = getValue(nobelData, 2);

        try {
            // Integer.valueOf("") throws NumberFormatException, which is caught here, leaving
            // ruleRate at -1.
            info.ruleRate = Integer.valueOf(getValue(nobelData, 3));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        List<String> buckets = CommonUtils2.split(getValue(nobelData, 4), ",");
        List<String> ranges = CommonUtils2.split(getValue(nobelData, 5), ",");
        List<String> whiteList = CommonUtils2.split(getValue(nobelData, 10), ",");

        // A bucket is kept only if it has a range at the same index. Extra names are dropped, and
        // a missing white-list entry becomes "". For example, buckets "a,b,c" with ranges
        // "0-50,50-100" give only a and b.
        for(int i = 0; i < buckets.size(); ++i) {
            if (i < ranges.size()) {
                String whiteStr = "";
                if (i < whiteList.size()) {
                    whiteStr = whiteList.get(i);
                }

                info.bucketInfoList.add(new Bucket(buckets.get(i), ranges.get(i), whiteStr));
            }
        }

        info.hashType = getValue(nobelData, 6);
        info.spmAB = getValue(nobelData, 7);
        info.type = getValue(nobelData, 8);
        info.tag = getValue(nobelData, 9);
        return info;
    }

    /**
     * Returns the name of the first bucket whose white list contains value, or "" if none does.
     */
    public String hitWhiteListExp(String value) {
        Iterator<Bucket> iterator = this.bucketInfoList.iterator();

        Bucket bucket;
        do {
            if (!iterator.hasNext()) {
                return "";
            }

            bucket = iterator.next();
        } while(!bucket.whiteList.contains(value));

        return bucket.bucketName;
    }

    private static String getValue(List<String> nobelData, int index) {
        if (index >= nobelData.size()) {
            return "";
        } else {
            return nobelData.get(index);
        }
    }

    /**
     * White lists win over hashing: the first pass returns on any white-list hit, and only then
     * are hash ranges tested. On a hit, either pass maps expId to the bucket name in curExpInfo
     * and returns "expId:bucket". With no hit the map is untouched and "" is returned.
     */
    public String getCurExpInfo(String value, Map<String, String> curExpInfo) {
        String result = "";
        Iterator<Bucket> iterator = this.bucketInfoList.iterator();

        Bucket bucket;
        while(iterator.hasNext()) {
            bucket = iterator.next();
            if (bucket.whiteList.contains(value)) {
                curExpInfo.put(this.expId, bucket.bucketName);
                result = this.expId + ":" + bucket.bucketName;
                return result;
            }
        }

        iterator = this.bucketInfoList.iterator();

        do {
            if (!iterator.hasNext()) {
                return result;
            }

            bucket = iterator.next();
        } while(!bucket.inRange(value, this.expId));

        curExpInfo.put(this.expId, bucket.bucketName);
        result = this.expId + ":" + bucket.bucketName;
        return result;
    }

    private static class Range2 {
        public int min = -1;
        public int max = -1;

        /**
         * Parses "min-max" and multiplies both by 10, so "0-50" becomes 0 and 500, with 500
         * exclusive in inRange. A missing or non-numeric part leaves -1. A bad max after a good
         * min keeps the min.
         */
        public Range2(String value) {
            List<String> strings = CommonUtils2.split(value, "-");

            try {
                if (strings.size() > 0) {
                    this.min = Integer.valueOf(strings.get(0)) * 10;
                }

                if (strings.size() > 1) {
                    this.max = Integer.valueOf(strings.get(1)) * 10;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        }
    }

    private static class Bucket {
        public List<Range2> ranges = new ArrayList();
        public List<String> whiteList = new ArrayList();
        public String bucketName;

        public Bucket(String name, String range, String whiteStr) {
            this.bucketName = name;
            // Several ranges in one bucket are joined by '#', for example "0-10#50-60".
            List<String> these = CommonUtils2.split(range, "#");
            Iterator<String> iterator = these.iterator();

            while(iterator.hasNext()) {
                String thisRange = iterator.next();
                this.ranges.add(new Range2(thisRange));
            }

            if (!TextUtils.isEmpty(whiteStr)) {
                List<String> these2 = CommonUtils2.split(whiteStr, "#");
                iterator = these2.iterator();

                while(iterator.hasNext()) {
                    String thisWhite = iterator.next();
                    if (!TextUtils.isEmpty(thisWhite)) {
                        this.whiteList.add(thisWhite);
                    }
                }
            }

        }

        public boolean inRange(String value, String expId) {
            boolean result = false;
            // The hash input is the value joined to expId by an underscore, so one user can land
            // in different buckets across experiments.
            int bucketId = CommonUtils2.hashBucket(value + "_" + expId);
            Iterator<Range2> iterator = this.ranges.iterator();

            while(iterator.hasNext()) {
                Range2 range = iterator.next();
                // The lower bound is inclusive and the upper exclusive. A range left at -1 and -1
                // can never match.
                if (bucketId >= range.min && bucketId < range.max) {
                    result = true;
                    break;
                }
            }

            return result;
        }
    }
}
