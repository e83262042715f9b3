package com.youku.arch.v2.weex;

import com.alibaba.kaleidoscope.dto.KaleidoscopeConfigDTO;

/**
 * What a weex card renders: the page url and its size, taken from the component's render.
 */
public class WeexConfig extends KaleidoscopeConfigDTO {
    public String weexUrl;
    public int width;
    public int height;
}
