/*
 * Empty class that declares no constants of its own.
 */
package com.youku.responsive.widget;

public class ResponsiveRatioConstants {

}
