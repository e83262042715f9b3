/*
 * Empty subclass exposing the parent responsive state in this package.
 */
package com.youku.responsive.state;

public class ResponsiveState extends com.alibaba.responsive.state.ResponsiveState {

}
