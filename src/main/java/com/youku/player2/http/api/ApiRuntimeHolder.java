/*
 * Empty class whose instances are handed to failure callbacks; it holds no state.
 */
package com.youku.player2.http.api;

public class ApiRuntimeHolder {
}
