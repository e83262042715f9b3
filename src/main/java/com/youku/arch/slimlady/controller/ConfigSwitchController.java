/*
 * Decides per call whether a switch is on by combining an enabled flag with one-in-N random
 * sampling. The flag and rate start from constructor arguments. They are then overwritten by the
 * "SLIM_LADY" Orange config group, once at construction and again on each update delivered to the
 * registered listener.
 */
package com.youku.arch.slimlady.controller;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.Random;

/**
 * 通过orange配置Switch创建
 */
public class ConfigSwitchController implements ISwitchController{
    private boolean mEnabled;
    private int sampleRate;//采样率
    private Random mRandom=new Random();

    public ConfigSwitchController(){
        // Defaults to disabled with a rate of 10000, about one true result per 10000 calls once
        // enabled.
        this(false,10000);
    }
    public ConfigSwitchController(boolean enabled,int sample){
        mEnabled=enabled;
        sampleRate=sample;
        // Current config is applied right away, so stored values replace the constructor arguments
        // when their keys are present.
        applyConfig(OrangeConfig.getInstance().getConfigs("SLIM_LADY"));
        OrangeConfig.getInstance().registerListener(new String[]{"SLIM_LADY"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> configs) {
                applyConfig(configs);
            }
        }, false);
    }
    private void applyConfig(Map<String, String> configs){
        if(configs==null){
            return;
        }
        // Only keys that are present change state. Any value other than exactly "true", such as
        // "TRUE" or "1", disables the switch.
        if(configs.containsKey("KEY_SWITCH")){
            String enable=configs.get("KEY_SWITCH");
            if("true".equals(enable)){
                mEnabled=true;
            }else{
                mEnabled=false;
            }
        }
        if(configs.containsKey("KEY_SAMPLE")){
            String sample=configs.get("KEY_SAMPLE");
            try {
                sampleRate = Integer.parseInt(sample);
            } catch (Exception e) {
                // An unparsable value such as "abc" or null resets the rate to 10000 instead of
                // keeping the previous one.
                sampleRate=10000;
            }
        }
    }

    @Override
    public boolean isEnabled() {
        if(!mEnabled){
            return false;
        }
        // Random.nextInt throws on a bound of zero or less, so such rates mean disabled.
        if(sampleRate<=0){
            return false;
        }
        // nextInt(N) yields 0..N-1, so the result is true with probability 1/N. For example, N=1
        // is always true and N=100 is about 1%.
        int nextInt = mRandom.nextInt(sampleRate);
        return nextInt==0;
    }
}
