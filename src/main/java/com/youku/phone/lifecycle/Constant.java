/*
 * Declares an empty, package-private final class with no members.
 */
package com.youku.phone.lifecycle;

final class Constant {}
