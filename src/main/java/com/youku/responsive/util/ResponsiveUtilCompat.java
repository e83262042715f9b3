/*
 * Empty subclass exposing the parent compat helpers in this package.
 */
package com.youku.responsive.util;

public class ResponsiveUtilCompat extends com.alibaba.responsive.util.ResponsiveUtilCompat {

}
