/*
 * Declares the app id and key; the id is the key plus "@android".
 */
package com.dalroria.android.init;

public interface GlobalConstant {
    public static final String APP_ID = "APP_KEY_PLACEHOLDER@android";
    public static final String APP_KEY = "APP_KEY_PLACEHOLDER";
}
