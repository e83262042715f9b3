/*
 * Declares an empty public class with no fields or methods.
 */
package com.alibaba.responsive.widget.size;

public class ResponsiveRatioConstants {
}
