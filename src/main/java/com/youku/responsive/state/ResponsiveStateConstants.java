/*
 * Empty subclass exposing the parent state constants in this package.
 */
package com.youku.responsive.state;

public class ResponsiveStateConstants extends com.alibaba.responsive.state.ResponsiveStateConstants {

}
