/*
 * Declares an empty public class with no fields, methods or constructors beyond the default one.
 */
package com.youku.ai.kit.common.ax3d;

public class ResFileManage {

}
