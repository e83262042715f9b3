/*
 * Decides, once per process, whether this device is sampled in, using rules stored in
 * ClueConfigDatabase. applyConfigs replaces the stored rules with JSON arrays from configuration.
 * init loads the rules into memory and checks them in order: exact utdid list, exact device id
 * list, then per-mille permits for OS version, brand and model, all against one random draw. The
 * first match sets deviceHit, which isDeviceHit reads. Once deviceHit is set, init returns without
 * reloading.
 */
package com.youku.phone.clue;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.analytics.core.model.LogField;
import com.alibaba.analytics.core.model.UTMCLogFields;
import com.alibaba.analytics.utils.v;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 根据设备信息进行采样控制
 */
class DeviceSamplingManager {

    //整体命中
    private static Boolean deviceHit;
    /**
     * Device fields read during init and kept for the process.
     */
    private static String deviceId;
    private static String utdid;
    private static String osVersion;
    private static String brand;
    private static String model;


    //用户队列采样
    private static Set<String> uuidSamples = new HashSet<String>();
    /**
     * Together with uuidSamples, these hold exact ids that sample the device in without a random
     * draw; loadSamplingRules fills them.
     */
    private static Set<String> utdidSamples = new HashSet<String>();
    //os采样队列
    private static List<SamplingRule> osRules = new ArrayList<SamplingRule>();
    //品牌采样队列
    private static List<SamplingRule> brandRules = new ArrayList<SamplingRule>();
    //型号采样队列
    private static List<SamplingRule> modelRules = new ArrayList<SamplingRule>();

    /**
     * Null means init has not decided yet, and this reads as not sampled.
     */
    static boolean isDeviceHit(){
        return deviceHit != null && deviceHit;
    }

    static void applyConfigs(String uuid, String utdid, String os, String brand,String modelConfigs){
        // 先清空
        ClueConfigDatabase database = ClueConfigDatabase.getInstance();
        // If clearing fails, nothing new is written and the old rows stay in the database.
        if(!database.clearDeviceSamplingConfig()){
            return;
        }
        // 插入uuid
        addFixedPermitSamples(uuid, DeviceAttributeField.UUID);
        // 插入utdid
        addFixedPermitSamples(utdid, DeviceAttributeField.UTDID);
        // 插入os
        addRuleSamples(os, DeviceAttributeField.OS);
        // 插入brand
        addRuleSamples(brand, DeviceAttributeField.BRAND);
        // 插入model
        addRuleSamples(modelConfigs, DeviceAttributeField.MODEL);
    }

    /**
     * Each non-empty string in the JSON array is stored with permit 1000, the full per-mille
     * value. Types are stored as lower-case enum names such as "uuid". A parse error is logged
     * only in debug mode and stops the rest of the array.
     */
    private static void addFixedPermitSamples(String samples,
                                              DeviceAttributeField uuidSamples) {
        if(samples == null){
            return;
        }
        try{
            JSONArray array = JSONArray.parseArray(samples);
            if(array == null){
                return;
            }
            for(int i = 0; i < array.size(); i++){
                String sample = array.getString(i);
                if(!TextUtils.isEmpty(sample)){
                    ClueConfigDatabase.getInstance()
                            .insertDeviceSamplingConfig(sample,uuidSamples.name().toLowerCase(), 1000);//默认采样都授权
                }
            }
        }catch (Exception e){
            if(ClueConfig.isDebug()){
                Log.e("Clue","[" + uuidSamples.name() + "] parseConfigs: " + e.getMessage());
            }
        }
    }

    private static void addRuleSamples(String samples,
                                       DeviceAttributeField ruleName) {
        if(samples == null){
            return;
        }
        try{
            JSONArray array = JSONArray.parseArray(samples);
            if(array == null){
                return;
            }
            for(int i = 0; i < array.size(); i++){
                // Each item is an object keyed by the lower-case field name plus "hitPermit", e.g.
                // {"brand":"abc","hitPermit":300} for BRAND. getIntValue reads a missing hitPermit
                // as 0.
                JSONObject item = array.getJSONObject(i);
                //小写，防止有大写和小写
                String key = item.getString(ruleName.name().toLowerCase());
                int sample = item.getIntValue("hitPermit");
                if(!key.isEmpty()){
                    ClueConfigDatabase.getInstance()
                            .insertDeviceSamplingConfig(key,ruleName.name().toLowerCase(),sample);
                }
            }
        }catch (Exception e){
            if(ClueConfig.isDebug()){
                Log.e("Clue","[" + ruleName.name() + "] parseConfigs: " + e.getMessage());
            }
        }
    }

    static void init(){
        //TODO　是否需要考虑多次更新配置的事情
        if(deviceHit != null){
            return;
        }
        //load rules
        loadSamplingRules();
        utdid = (String) v.b(ClueTracer.application).get(LogField.UTDID.toString());
        // The exact-id lists are checked before any random sampling: utdid first, then device id.
        if(!TextUtils.isEmpty(utdid) && utdidSamples.contains(utdid)){
            if(ClueConfig.isDebug()){
                Log.d("Clue", "match utdid");
            }
            deviceHit = true;
            return;
        }
        deviceId = (String) v.b(ClueTracer.application).get(UTMCLogFields.DEVICE_ID.toString());
        if(!TextUtils.isEmpty(deviceId) && uuidSamples.contains(deviceId)){
            if(ClueConfig.isDebug()){
                Log.d("Clue", "match uuid");
            }
            deviceHit = true;
            return;
        }

        // Reassigned by each lookup, so the final debug log shows the model permit.
        int hitPermit;
        //采样优先级：os > brand > model
        int randomHit = ClueUtils.nextInt(1000);
        osVersion = (String) v.b(ClueTracer.application).get(LogField.OSVERSION.toString());
        hitPermit = findOsPermit(osVersion);
        // A permit counts only when its device field is non-empty.
        if(!TextUtils.isEmpty(osVersion) && randomHit < hitPermit){
            deviceHit = true;
            logHitPermit(hitPermit, randomHit);
            return;
        }
        brand = (String) v.b(ClueTracer.application).get(LogField.BRAND.toString());
        hitPermit = findBrandPermit(brand);
        if(!TextUtils.isEmpty(brand) && randomHit < hitPermit){
            deviceHit = true;
            logHitPermit(hitPermit, randomHit);
            return;
        }

        model = (String) v.b(ClueTracer.application).get(LogField.DEVICE_MODEL.toString());
        hitPermit = findModelPermit(model);
        if(!TextUtils.isEmpty(model) && randomHit < hitPermit){
            deviceHit = true;
            logHitPermit(hitPermit, randomHit);
            return;
        }
        deviceHit = false;
        logHitPermit(hitPermit, randomHit);
    }

    private static void logHitPermit(int hitPermit, int randomHit) {
        if(ClueConfig.isDebug()){
            Log.d("Clue", "hitPermit: " + hitPermit
                    + " randomHit: " + randomHit
                    + " , isDeviceHit: " + deviceHit);
        }
    }

    private static int findModelPermit(String model) {
        int permit = -1;
        for( SamplingRule item : modelRules){
            // Model and brand keys match ignoring case. If several rules share a key, the last one
            // in the list wins.
            if(item.key.equalsIgnoreCase(model)){
                permit = item.hitPermit;
                if(ClueConfig.isDebug()){
                    Log.d("Clue", "match model, hitPermit: " + permit);
                }
            }
        }
        return permit;
    }

    private static int findBrandPermit(String brand) {
        int permit = -1;
        for(SamplingRule item : brandRules){
            if(item.key.equalsIgnoreCase(brand)){
                permit = item.hitPermit;
                if(ClueConfig.isDebug()){
                    Log.d("Clue", "match brand, hitPermit: " + permit);
                }
            }
        }
        return permit;
    }

    private static int findOsPermit(String osVersion) {
        //没有匹配时默认不命中
        int permit = -1;
        for(SamplingRule rule : osRules){
            // OS version matches exactly, with case mattering. The last matching rule wins.
            if(rule.key.equals(osVersion)){
                permit = rule.hitPermit;
                if(ClueConfig.isDebug()){
                    Log.d("Clue", "match os, hitPermit: " + permit);
                }
            }
        }
        return permit;
    }

    private static void loadSamplingRules() {
        clearSamplingRules();
        // Records are sorted by type, ignoring case, into the two exact-id sets and the three rule
        // lists. Unknown types are skipped.
        List<SamplingRule> records = ClueConfigDatabase.getInstance().queryDeviceSamplingRecords();
        for(SamplingRule record : records){
            String key = record.key;
            String type = record.type;
            int hitPermit = record.hitPermit;
            if(TextUtils.isEmpty(key)){
                return;
            }
            if(type.equalsIgnoreCase(DeviceAttributeField.UUID.name())){
                uuidSamples.add(key);
            }else if(type.equalsIgnoreCase(DeviceAttributeField.UTDID.name())){
                utdidSamples.add(key);
            }else if(type.equalsIgnoreCase(DeviceAttributeField.OS.name())){
                osRules.add(new SamplingRule(type,key,hitPermit));
            }else if(type.equalsIgnoreCase(DeviceAttributeField.BRAND.name())){
                brandRules.add(new SamplingRule(type,key,hitPermit));
            }else if(type.equalsIgnoreCase(DeviceAttributeField.MODEL.name())){
                modelRules.add(new SamplingRule(type,key,hitPermit));
            }

        }
    }

    /**
     * Clears only the in-memory sets and lists; the database is untouched.
     */
    private static void clearSamplingRules(){
        uuidSamples.clear();
        utdidSamples.clear();
        osRules.clear();
        brandRules.clear();
        modelRules.clear();
    }

    /**
     * One stored row: its type name, the key to match and a per-mille permit.
     */
    static class SamplingRule{
        public SamplingRule(String type, String key , int hitPermit){
            this.type = type;
            this.key = key;
            this.hitPermit = hitPermit;
        }
        String type;
        String key;
        int hitPermit;
    }

    private enum DeviceAttributeField{
        UUID, UTDID, BRAND, MODEL,OS;
    }
}
