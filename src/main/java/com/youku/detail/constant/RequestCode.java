/*
 * Declares an empty class with no fields, constants or methods.
 */
package com.youku.detail.constant;

public class RequestCode {
}
