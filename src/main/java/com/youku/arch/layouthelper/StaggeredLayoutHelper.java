package com.youku.arch.layouthelper;

/**
 * The helper of the "staggered" layout type (feeds of cards of different heights).
 */
public class StaggeredLayoutHelper extends BaseStaggeredLayoutHelper {
}
