/*
 * Finds a pre-install channel id or pid by running a chain of loaders picked for the device maker.
 * The static initializer fills one shared loader list once: CommonConfig's loaders, then one set
 * chosen from Build.MANUFACTURER, or, for unlisted makers, from an OS check and Build.BRAND.
 * getChannelId and getPid each start a ChainLink at index 0 that carries three candidate keys.
 * Each loader looks those keys up in its own source and either returns a value or calls proceed to
 * pass them on, and running past the last loader yields null.
 */
package com.youku.manufacture.channel;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.appnewmanufacture.sdk.BuildConfigReader;
import com.youku.manufacture.channel.configs.CommonConfig;
import com.youku.manufacture.channel.configs.DefaultConfig;
import com.youku.manufacture.channel.configs.LenovoConfig;
import com.youku.manufacture.channel.configs.MeizuConfig;
import com.youku.manufacture.channel.configs.OppoConfig;
import com.youku.manufacture.channel.configs.VivoConfig;
import com.youku.manufacture.channel.configs.XiaomiConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joor.Reflect;

/**
 * 用于获取预装设备编号
 *
 */
public class ChannelManufactureConfig {

    /**
     * Loaders are tried in list order from index 0; the list is static, so any change to it
     * affects every later lookup.
     */
    private static List<ChannelLoader<String[]>> loaders = new ArrayList<>();

    static {
        initLoaders();
    }


    private static void initLoaders() {

        CommonConfig.instance.registerLoaderTo(loaders);
        Log.e("YoukuChannelUtil", "manufacture is " +  Build.MANUFACTURER.toLowerCase());

        // Locale.ROOT keeps the lower-casing independent of the device language, so the case
        // labels still match; unlisted makers go to registerFallbackLoaders.
        switch (Build.MANUFACTURER.toLowerCase(Locale.ROOT)) {
            case "vivo":
                VivoConfig.instance.registerLoaderTo(loaders);
                break;
            case "xiaomi":
                XiaomiConfig.instance.registerLoaderTo(loaders);
                break;
            case "oppo":
                OppoConfig.instance.registerLoaderTo(loaders);
                break;
            default:
                registerFallbackLoaders(loaders);
        }


    }

    private static void registerFallbackLoaders(List<ChannelLoader<String[]>> loaders) {
        // The OS check comes before any brand test, so a device passing it gets MeizuConfig's
        // loaders whatever its brand.
        if (MeizuConfig.isMeizuOS()) {
            MeizuConfig.instance.registerLoaderTo(loaders);
        } else {
            // Falls back to Build.MANUFACTURER when Build.BRAND is unset, so brand is null only
            // if both are null.
            String brand = TextUtils.isEmpty(Build.BRAND) ? Build.MANUFACTURER : Build.BRAND;
            Log.e("YoukuChannelUtil", "handleOtherBrands:" + Build.MANUFACTURER + ":" + brand);
            if (brand == null) {
                DefaultConfig.instance.registerLoaderTo(loaders);
            } else {
                brand = brand.toLowerCase();
                switch (brand) {
                    case "lenovo":
                        LenovoConfig.instance.registerLoaderTo(loaders);
                        break;
                    default:
                        DefaultConfig.instance.registerLoaderTo(loaders);
                }
            }
        }
    }

    /**
     * 获取CID
     */
    public static String getChannelId() {
        // The first key is built from the app id: a.b gives ro.channel.a.b. Each loader tries all
        // three keys before proceeding, so an earlier loader's generic key beats a later loader's
        // app-specific one.
        String appId = BuildConfigReader.getOrDefault("APPLICATION_ID", "com.youku.phone");
        String cid = new ChainLink<>(loaders, 0,
                                     new String[]{
                                             "ro.channel." + appId,
                                             "ro.channelid.youku",
                                             "com.youku.phone.channel_id"}).proceed();
        // This only logs the result; a null or empty value is returned unchanged and marks a
        // device that was not pre-installed.
        Log.e("YoukuChannelUtil", "getChannelId is " + cid + ";该设备是" + (TextUtils.isEmpty(cid) ? "非预装" : "预装") + "设备");
        return cid;
    }

    /**
     * 获取PID
     */
    public static String getPid() {
        String appId = BuildConfigReader.getOrDefault("APPLICATION_ID", "com.youku.phone");
        String pid = new ChainLink<>(loaders, 0,
                                     new String[]{
                                             "ro.pid." + appId,
                                             "ro.pid.youku",
                                             "com.youku.phone.pid"}).proceed();
        Log.e("YoukuChannelUtil", "getPid is " + pid + ";该设备是" + (TextUtils.isEmpty(pid) ? "非预装" : "预装") + "设备");
        return pid;
    }

    interface AbsChain<T> {
        /**
         * 继续处理
         */
        String proceed();

        /**
         * Returns the parameter passed along the chain.
         */
        T getParam();
    }

    /**
     * Returning without calling chain.proceed() ends the lookup with that result, even when it is
     * null or empty.
     */
    public interface ChannelLoader<T> {
        String process(AbsChain<T> chain);
    }

    /**
     * Each proceed builds the link for the next index, so all links share one list and one key
     * array; n loaders that all defer create n+1 links, nested n calls deep.
     */
    static class ChainLink<T> implements AbsChain<T> {
        private final List<? extends ChannelLoader<T>> loaders;
        private final int                              mIndex;
        private       T                                param;

        public ChainLink(List<? extends ChannelLoader<T>> loaders, int mIndex, T param) {
            this.loaders = loaders;
            try {
                // This is read in every link's constructor. When it is true, the shared static
                // list is cleared, so the first link's proceed finds no loader and this lookup and
                // every later one return null. Errors reading the flag are swallowed and the list
                // is left alone.
                boolean isPidDefault = BuildConfigReader.getOrDefault("isPidDefault", false);
                if (isPidDefault) {
                    Log.e("YoukuChannelUtil", "有配置 isPidDefault true，忽略预装渠道号，强制上报打包渠道号");
                    this.loaders.clear();
                }
            } catch (Throwable t) {
                //忽略
            }
            this.mIndex = mIndex;
            this.param = param;
        }

        @Override
        public String proceed() {
            if (mIndex < loaders.size()) {
                ChannelLoader<T> loader = loaders.get(mIndex);
                ChainLink<T> next = new ChainLink<>(loaders, mIndex + 1, param);
                return loader.process(next);
            } else {
                return null;
            }
        }

        @Override
        public T getParam() {
            return param;
        }

    }

    public static class FileLoader implements ChannelLoader<String[]> {

        /**
         * SystemFileLoader hides this static field with its own. Log lines read the tag through
         * the overridable getTag, which already returns the subclass tag inside the constructor
         * because static fields are set at class initialization.
         */
        private static String TAG = "FileLoader";
        String filePath;
        File   file;

        public FileLoader(String filePath) {
            Log.e("YoukuChannelUtil", getTag() + " require file form path " + filePath);
            this.filePath = filePath;
            file = new File(filePath);
        }

        @Override
        public String process(AbsChain<String[]> chain) {

            if (!file.exists()) {
                Log.e("YoukuChannelUtil", getTag() + " file not exist, continue to next loader");
                return chain.proceed();
            } else {
                String[] keys = chain.getParam();
                // Each key reopens and reads the whole file; the first key that yields a non-empty
                // value is returned, otherwise the chain continues.
                for (String key : keys) {
                    String value = "";
                    BufferedReader reader = null;
                    try {
                        InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(file), "utf-8");
                        reader = new BufferedReader(inputStreamReader);

                        String line;
                        while ((line = reader.readLine()) != null) {
                            // Substring match with no early exit, so the last matching line wins.
                            // For example, "ro.pid.x = 42" gives 42, "k=a=b" gives a, and a
                            // matching line without = leaves the value unchanged.
                            if (line.contains(key)) {
                                String[] split = line.split("=");
                                if (split.length >= 2) {
                                    value = split[1].trim();
                                }
                            }
                        }
                        reader.close();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.e("YoukuChannelUtil", getTag() + " file " + filePath + ":key:" + key + " got value=" + value);
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                }
                return chain.proceed();
            }
        }

        public String getTag() {
            return TAG;
        }
    }

    public static class SystemFileLoader extends FileLoader {

        private static String TAG = "SystemFileLoader";

        public SystemFileLoader(String propertyKey, String path) {
            // The named system property, if set and non-empty, is prefixed to the path: a value of
            // /data with path /ch.txt gives /data/ch.txt, otherwise /ch.txt is used.
            super((TextUtils.isEmpty(System.getProperty(propertyKey)) ? "" : System.getProperty(propertyKey)) + path);
        }

        @Override
        public String getTag() {
            return TAG;
        }
    }

    public static class SystemPropertiesLoader implements ChannelLoader<String[]> {

        String className;

        public SystemPropertiesLoader(String cls) {
            this.className = cls;
        }

        @Override
        public String process(AbsChain<String[]> chain) {
            // For each key in order, jOOR calls a static get(key) on the class named at
            // construction; the first non-empty result is returned, otherwise the chain continues.
            String[] keys = chain.getParam();
            for (String key : keys) {
                try {
                    Reflect reflect = Reflect.on(className);
                    String value = reflect.call("get", key).get();
                    Log.e("YoukuChannelUtil", "SystemPropertiesLoader:" + className + ":key:" + key + " got value=" + value);
                    if (!TextUtils.isEmpty(value)) {
                        return value;
                    }
                } catch (Throwable t) {
                    //忽略
                }
            }
            return chain.proceed();
        }
    }


}
