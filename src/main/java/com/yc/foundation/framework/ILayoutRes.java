/*
 * Declares one method through which an implementer returns an int layout resource id.
 */
package com.yc.foundation.framework;

public interface ILayoutRes {
    int getLayoutRes();
}
