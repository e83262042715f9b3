/*
 * Declares an empty class with no fields or methods.
 */
package com.youku.paysdk.data;

public class Rsa {

}
