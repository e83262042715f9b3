/*
 * Declares an empty class with no fields or methods.
 */
package com.youku.arch.pom.constant;

public class RequestEnum {
}
