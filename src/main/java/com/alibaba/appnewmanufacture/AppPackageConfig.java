/*
 * Holds the package name whose BuildConfig class BuildConfigReader loads by reflection.
 */
package com.alibaba.appnewmanufacture;

public class AppPackageConfig {
    public static String packageName = "com.youku.phone";

}
