package com.youku.arch.page;

/**
 * A helper that works for a page container (a fragment or an activity), which is handed to it first.
 */
public interface IDelegate {
    void setDelegatedContainer(Object container);
}
