/*
 * Declares a public class with no fields or methods.
 */
package com.dalroria.android.Utils;

public class MutiLoadHelper {
}
