/*
 * Files groups whose calculate mode is "client" into a two-level cache, first by type level and
 * then by first result key, so AntImpl can keep them out of its main indexes. AntImpl fills a
 * fresh map on each reload and assigns it to cache; reset restores an empty immutable map.
 */
package com.tmall.wireless.ant.internal;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.tmall.wireless.ant.internal.store.AntStore;
import com.tmall.wireless.ant.model.ExperimentGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class ClientCalculateEffective {
    enum CacheLevel{
        EXPT("expt"),DY("dy"),PUB("pub"),FLOW("flow");
        final String type;
        CacheLevel(String type) {
            this.type = type;
        }
    }

    // calculate cache with bucket
    Map<CacheLevel,Map<String,List<ExperimentGroup>>> cache = Collections.emptyMap();

    /**
     * Not read by any method shown here.
     */
    private ArrayMap<String,Long> timestamps = new ArrayMap<>();
    private AntStore store;

    public ClientCalculateEffective(AntStore store) {
        this.store = store;
    }

    /**
     * 把客户端计算生效的组按照 type (CacheLevel) 和 bucket 进行分类
     *
     * 对于无需客户端进行计算生效的组 return false.
     * 其余情况 return true
     */
    boolean indexClientGroup(ExperimentGroup group,Map<CacheLevel, Map<String, List<ExperimentGroup>>> cache) {
        // True for every client-mode group, even one with an empty first key, which is not cached.
        // type is upper-cased to an enum name, so "pub" gives PUB; any other value makes valueOf
        // throw, and AntImpl treats that as a load failure. Only the first result key is used.
        boolean result = false;
        if("client".equals(group.calculateMode)){
            String bucket = group.results.keyAt(0);
            if(TextUtils.isEmpty(bucket)){
                return true;
            }

            Map<String, List<ExperimentGroup>> groupsByBucket = cache.get(CacheLevel.valueOf(group.type.toUpperCase()));
            if(groupsByBucket == null){
                groupsByBucket = new ArrayMap<String, List<ExperimentGroup>>();
                cache.put(CacheLevel.valueOf(group.type.toUpperCase()), groupsByBucket);
            }

            if(groupsByBucket.containsKey(bucket)){
                groupsByBucket.get(bucket).add(group);
            }
            else{
                List<ExperimentGroup> groupList = new ArrayList<ExperimentGroup>();
                groupList.add(group);
                groupsByBucket.put(bucket, groupList);
            }

            result = true;
        }

        return result;
    }

    void reset(){
        // Nothing is written to this empty map, since indexClientGroup writes only to the map
        // passed in.
        cache = Collections.emptyMap();
    }
}
