package com.youku.css.setter;

import com.youku.css.dto.Css;

/**
 * A view that applies a css entry itself instead of the default setters.
 */
public interface ICssSetter {

    void setCss(String css, Css dto);
}
