package com.youku.light;

/**
 * Stand-in for the light pre-render library (not in this build): an element a card draws without
 * a view of its own, which CSS can restyle.
 */
public interface IPreRender {
}
