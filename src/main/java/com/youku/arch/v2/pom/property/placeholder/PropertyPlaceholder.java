/*
 * Declares an empty class with no members or behavior.
 */
package com.youku.arch.v2.pom.property.placeholder;

public class PropertyPlaceholder {
}
