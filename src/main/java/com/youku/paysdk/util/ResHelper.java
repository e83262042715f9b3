/*
 * Declares an empty class with no fields or methods.
 */
package com.youku.paysdk.util;

public class ResHelper {
}
