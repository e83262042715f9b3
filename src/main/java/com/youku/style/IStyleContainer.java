package com.youku.style;

/**
 * A screen (activity or parent fragment) whose pages take their style from it; the page's style
 * visitor keeps it as its container.
 */
public interface IStyleContainer {
}
