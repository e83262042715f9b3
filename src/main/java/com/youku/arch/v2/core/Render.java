/*
 * A serializable holder whose four public fields are set directly; width and height start at 0.
 */
package com.youku.arch.v2.core;

import java.io.Serializable;

/**
 * 节点的渲染配置（"render" 数组的一项），如 weex 模板的类型、地址与尺寸
 */
public class Render implements Serializable {
    public String type;
    public String url;
    public int width;
    public int height;

    public Render() {
    }
}
