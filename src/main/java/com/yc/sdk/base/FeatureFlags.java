/*
 * Three global on/off switches, all false until callers set them.
 */
package com.yc.sdk.base;

public class FeatureFlags {

    public static boolean featureOne;

    public static boolean featureTwo;

    public static boolean featureThree;

}
