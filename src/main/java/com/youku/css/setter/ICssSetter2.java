package com.youku.css.setter;

/**
 * An ICssSetter that also restores its own look when a css entry is removed.
 */
public interface ICssSetter2 extends ICssSetter {

    void resetCss(String css);
}
