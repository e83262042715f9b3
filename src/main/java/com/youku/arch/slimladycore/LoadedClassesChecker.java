/*
 * Reports which classes from the app's dex are already loaded and linked by a class loader, using
 * a native library that reads the loader's classTable field. The singleton's construction does the
 * setup. It fetches ClassLoader.classTable reflectively, loads the native library, and records
 * this class's own status value as the reference for "linked". It then asks native code whether
 * the hook is active. listDexClassNames enumerates the APK's dex entries and passes them to
 * filterLoadedClasses. That method narrows them natively, then keeps interfaces and classes whose
 * status matches the reference. If setup fails, hookActive stays false and every filter call
 * returns an empty list.
 */
package com.youku.arch.slimladycore;

import android.content.Context;
import android.util.Log;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

/**
 * 快速的ClassLoader.findLoadedClass，需要初始化。
 */
public class LoadedClassesChecker {

    /**
     * 单例
     */
    public static LoadedClassesChecker getInstance() {
        return LoadedClassesChecker.SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final LoadedClassesChecker INSTANCE = new LoadedClassesChecker();
    }

    private LoadedClassesChecker() {
        init();
    }

    /**
     * 初始化ClassLoader的classTable字段，初始化系统加载库
     */
    private void init() {
        try {
            // Class.getDeclaredField is fetched as a Method and invoked on ClassLoader.class. Any
            // failure here or in loading the library returns early with hookActive false.
            Method getDeclaredField = Class.class.getDeclaredMethod("getDeclaredField", String.class);
            classTableField = (Field) getDeclaredField.invoke(ClassLoader.class, "classTable");
            classTableField.setAccessible(true);

            System.loadLibrary("slimladycore");
        } catch (Throwable t) {
            return;
        }

        try {
            statusField = Class.class.getDeclaredField("status");
            statusField.setAccessible(true);
            // This class is in the middle of constructing its own instance, so its status is the
            // reference that filterLoadedClasses compares other classes against.
            classStatus = statusField.getInt(this.getClass());
        } catch (Throwable t) {
            Log.e("slimlady_core", "获取当前类的status失败");
            return;
        }

        if (isHookEnabled()) {
            hookActive = true;
        }

    }

    /**
     * 遍历当前apk的所有类，返回其中已经加载的类
     */
    public List<String> listDexClassNames(Context context) {
        String apkPath = context.getPackageCodePath();
        List<String> allDexClasses = new ArrayList<String>();
        try {
            // If the dex cannot be opened, the IOException is only printed. The empty name list
            // then makes filterLoadedClasses return an empty result.
            DexFile dexFile = new DexFile(apkPath);
            try {
                Enumeration<String> entries = dexFile.entries();
                while (entries.hasMoreElements()) {
                    allDexClasses.add(entries.nextElement());
                }
            } finally {
                dexFile.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only classes known to this class's own loader are checked.
        ClassLoader classLoader = this.getClass().getClassLoader();

        return filterLoadedClasses(classLoader, allDexClasses);
    }

    /**
     * 过滤已经并且是完成链接的类
     */
    public List<String> filterLoadedClasses(ClassLoader classLoader, List<String> classList) {
        List<String> loadedClass = new ArrayList<String>();
        boolean isInterface;
        boolean isDone;
        if (!hookActive) {
            return loadedClass;
        }
        if (classLoader == null || classList == null || classList.size() == 0) {
            return loadedClass;
        }
        long classTable = 0l;
        try {
            // The field holds a native pointer as a long. Zero, whether stored or left after a
            // failed read, ends the check with an empty list.
            classTable = classTableField.getLong(classLoader);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        if (classTable == 0l) {
            return loadedClass;
        }

        // Native code returns the subset of the given names found in the table. A null result
        // counts as none found.
        String[] classNameArray = nGetLoadedClasses(classTable, classList.toArray(new String[classList.size()]));
        if (classNameArray != null) {
            loadedClass.addAll(Arrays.asList(classNameArray));
        }

        List<String> loadedAndDone = new ArrayList<>();

        //过滤掉没有链接的class
        for (String className : loadedClass) {

            try {
                // Passing false avoids running static initializers of the classes being checked.
                Class<?> c = Class.forName(className, false, classLoader);
                isInterface = c.isInterface();
                // Interfaces are accepted without comparing status.
                if (isInterface) {
                    isDone = true;
                } else {
                    int status = statusField.getInt(c);
                    // A class counts as done only when its status equals the reference exactly.
                    isDone = classStatus == status;
                }

                if (isDone) {
                    loadedAndDone.add(className);
                }

            } catch (Throwable t) {

            }
        }

        return loadedAndDone;
    }

    /**
     * 判断是否启用了hook
     */
    public boolean isEnabled() {
        return hookActive;
    }

    /**
     * Set only in init. If it stays null, hookActive also stays false, so filterLoadedClasses
     * never reads it.
     */
    private Field classTableField;
    private Field statusField;// for checking class has done linking
    /**
     * Status of this class read during init, used as the value meaning linked.
     */
    private int classStatus;
    /**
     * True only when every init step succeeded and native code reports the hook enabled.
     */
    private boolean hookActive;

    /**
     * 判断是否启用hook
     *
     * @return true 启用，false 没有启用
     */
    private native boolean isHookEnabled();

    /**
     * 查看过滤已经加载的类
     */
    private native String[] nGetLoadedClasses(long classTable, String[] classNames);

    private native boolean nIsClassLoaded(long list, String className);
}
