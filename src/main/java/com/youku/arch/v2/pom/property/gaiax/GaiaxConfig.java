package com.youku.arch.v2.pom.property.gaiax;

import java.io.Serializable;

/**
 * The template config of a component, parsed from the "gaiax" text of its data.
 */
public class GaiaxConfig implements Serializable {
}
