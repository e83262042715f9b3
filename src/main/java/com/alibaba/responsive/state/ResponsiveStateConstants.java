/*
 * Declares an empty class with no constants, fields or methods.
 */
package com.alibaba.responsive.state;

public class ResponsiveStateConstants {
}
