/*
 * Declares an empty class with no fields or methods.
 */
package com.youku.onepage.service.biz;

public class RootPageServiceProxy {
}
