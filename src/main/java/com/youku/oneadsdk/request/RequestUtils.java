/*
 * Declares a public request utility class that has no members.
 */
package com.youku.oneadsdk.request;

public class RequestUtils {
}
